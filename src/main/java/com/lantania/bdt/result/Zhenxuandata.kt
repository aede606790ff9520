/*
 * Pairs a nullable string with a nullable list of ZhenXuan entries.
 */
package com.lantania.bdt.result

data class Zhenxuandata(val zhenxuandata: String?, val list: List<ZhenXuan>?)
