/*
 * Holds one poster product's QR code, fee, promotion fee, name and URL, all nullable.
 */
package com.lantania.bdt.result

data class DTOPosterProduct(
        val QRcode: String?,
        val fee: String?,
        val proName: String?,
        val url: String?,
        val promotionFee: String?
) {

}
