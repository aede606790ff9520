/*
 * Immutable record of five nullable strings; each field may be null.
 */
package com.lantania.bdt.result

data class DTOHomeActivity(
    val picurl: String?,
    val nexturl: String?,
    val showtype: String?,
    val title: String?,
    val content: String?
)
