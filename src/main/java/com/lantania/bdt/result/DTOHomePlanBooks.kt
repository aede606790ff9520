package com.lantania.bdt.result

// 产品计划书集合
data class DTOHomePlanBooks(
    val title:String?,
    val data: List<DTOHomePlanBook>
)
