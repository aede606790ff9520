package com.lantania.bdt.result

import com.lantania.bdt.dto.DTOFunction

// 首页返回参数
data class DTOHomeResult(
    val companies: DTOHomeCompanies, // 签约公司
    val banner: DTOHomeBanners, // 轮播
    val planbook: DTOHomePlanBooks, // 计划书
    val hotproduct: DTOHomeHotProduct, // 热卖产品
    val activity: DTOHomeActivities,  // 健康活动
    val notice: DTOHomeNotice,  // 公告+反馈
    val searchBar: DTOSearch,   // 搜索框
    val companyLink: String, //URL链接
    val signUrl: String, //公司详情URL链接
    val znxbUrl: String, //正能量boxURL链接
    val fittrackUrl: String?, //行走计划urlUrl链接
    val disabledUrl: String?, //智能扫描
    val calculatorUrl: String?, //计算器
    val plansBookUrl: String?, //多产品计划书
    val productCompareUrl: String?, //产品对比
    val danPinPlanBookUrl: String?, //单产品计划书
    val zhenxuan: DTOHomeZhenXuan?,//珍选
    val rankInfo: List<RankInfo>?,//排名
    val menus: List<DTOFunction>?,//所有菜单
    val zhenxuandata:Zhenxuandata?,//新珍选
    val rankShareUrl: String?, //排名分享URL链接
)
