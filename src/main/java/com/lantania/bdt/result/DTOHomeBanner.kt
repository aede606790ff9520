/*
 * Immutable record of ten nullable fields; needLogin is Boolean?, so null differs from false.
 */
package com.lantania.bdt.result

data class DTOHomeBanner(
    val address: String?,
    val needLogin: Boolean?,
    val imageUrl: String?,
    val name: String?,
    val link: String?,
    val picname: String?,
    val edition: String?,
    val orders: String?,
    val id: String?,
    val remarks: String?
)
