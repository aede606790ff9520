/*
 * Nullable title with a non-null, possibly empty list of DTOHomeLearn.
 */
package com.lantania.bdt.result

data class DTOHomeLearncenter(
    val title: String?,
    val data: List<DTOHomeLearn>
)
