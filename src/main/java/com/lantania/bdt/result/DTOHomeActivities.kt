/*
 * Groups one home-page activity record with the heading text shown above it.
 */
package com.lantania.bdt.result

data class DTOHomeActivities(val title: String?,//图文一，轮播图顶部展示文字
                             val data: DTOHomeActivity)
