/*
 * Pairs a nullable rank type with its nullable content text.
 */
package com.lantania.bdt.result

data class RankInfo(
        val type: String?,
        val content:String?
)
