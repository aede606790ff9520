package com.lantania.bdt.result

// 计划书json
data class DTOHomePlanBook(
    val productcode:String?,
    val fee:String?,
    val productname:String?,
    val link:String?,
    val contentone:String?,
    val comname:String?,
    val comshortname:String?,
    val hotimg:String?,
    val comcode:String?,
)
