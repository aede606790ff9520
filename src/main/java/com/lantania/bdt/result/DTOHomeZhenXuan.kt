package com.lantania.bdt.result

/**
 * 珍选
 */
data class DTOHomeZhenXuan(
    val caption: String?,//标题
    val A: ZhenXuan,
    val B: ZhenXuan,
    val C: ZhenXuan
)
