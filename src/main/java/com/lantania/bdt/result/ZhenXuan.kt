/*
 * Plain value holder of six nullable string fields, such as productCode and fee.
 */
package com.lantania.bdt.result

data class ZhenXuan(
    val productCode: String?,
    val tuiGuangFei: String?,
    val pictureUrl: String?,
    val productName: String?,
    val fee: String?,
    val contentone: String?
)
