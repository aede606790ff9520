/*
 * Immutable record; score and id are nullable Int, showstatus nullable Boolean, rest strings.
 */
package com.lantania.bdt.result

data class DTOHomeLearn(
    val title: String?,
    val picurl: String?,
    val score: Int?,
    val createdate: String?,
    val jumpurl: String?,
    val showtype: String?,
    val showstatus: Boolean?,
    val id: Int?
)
