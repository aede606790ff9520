/*
 * Pairs a home notice's text with its link URL, and both may be null.
 */
package com.lantania.bdt.result

data class HomeNoticeBean(val content: String?,
                              val linkurl: String?
)
