package com.lantania.bdt.result

//广告
data class DTOAdBanner(val pictureurl: String?,
                       val needLogin: Boolean?,
                       val jumpurl: String?,
                       val showOrder: String?)
