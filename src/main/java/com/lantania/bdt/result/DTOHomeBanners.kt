/*
 * Nullable title with a non-null, possibly empty list of DTOHomeBanner.
 */
package com.lantania.bdt.result

data class DTOHomeBanners(
    val title: String?,
    val data: List<DTOHomeBanner>
)
