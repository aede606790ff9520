/*
 * Nullable title with a non-null, possibly empty list of HomeNoticeBean entries.
 */
package com.lantania.bdt.result

data class DTOHomeNotice(
    val title: String?,
    val data: List<HomeNoticeBean>
)
