/*
 * Describes one company entry with its logo, names, code, description and insure URL, all
 * nullable.
 */
package com.lantania.bdt.result

data class DTOQuickIns(
        val comlogo: String?,
        val insureurl: String?,
        val comname: String?,
        val comshortname: String?,
        val comcode: String?,
        val desc: String?
)
