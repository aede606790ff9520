/*
 * Immutable record of four nullable strings; data class gives value equality.
 */
package com.lantania.bdt.result

data class DTOHomeCompany(
    val code: String?,
    val name: String?,
    val logo: String?,
    val shortname: String?
)
