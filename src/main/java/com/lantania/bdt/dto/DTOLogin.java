package com.lantania.bdt.dto;

/**
 * 登录模型
 */

public class DTOLogin {
    /**
     * Login result. Flag fields are strings holding digit codes.
     */
    public String token;
    public String user;//": "张三",
    public String agentCode;//": "agent00001",
    public String certState;//": "1" ; 0-认证中；1-认证成功；2-认证失败
    public String isHaveTeam;//": "1" ; 0-注册不含团队;1-注册含团队
    public String preferential;//": "1" ;0-无优惠活动；1-双十一活动（活动过后置为0）
    public String preferentialUrl;// 优惠活动的跳转链接
    public String openid; // 微信ID s
    public String userRole; // 0-普通用户；1 内部用户；2 普通用户;
    public String nickName; // 微信昵称
    public String headImgUrl;//微信头像
    public String showEye;//是否显示
    public String preferentialName;//最新活动名称
    public String isInnner;//是否显示
    public String isSupportDelete;//是否显示
    /**
     * The code "-1" means not allowed and "0" means allowed.
     */
    public String allowInsure;  //是否可以对这个产品投保 -1 不可以 0 可以
    public String payState;//订单状态ID
    public String realstate;//是否业务员

    /**
     * Set locally after login, so it stays null until the app assigns it.
     */
    public String userSource; // 后台返回的信息不包含此字段，手动添加该字段：0-手机/密码号登陆；1-微信登陆
}
