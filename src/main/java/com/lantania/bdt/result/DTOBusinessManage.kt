package com.lantania.bdt.result

/**
 * 出单人员，保单继续率
 */
data class DTOBusinessManage(val isLeader: Boolean?,//是否是银保部员工
                             val policyNumber: String?,//本月签单人数
                             val hxRenewNumber: String?,//保单继续率
                             val isHaveTeam: Boolean?)//true : 展示保单继续率 false :不展示
