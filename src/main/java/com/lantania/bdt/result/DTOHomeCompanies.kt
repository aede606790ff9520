/*
 * Nullable title with a non-null, possibly empty list of DTOHomeCompany.
 */
package com.lantania.bdt.result

data class DTOHomeCompanies(
    val title: String?,
    val data: List<DTOHomeCompany>
)
