/*
 * Names the analytics events the app reports and forwards them to the Sensors Data SDK. Each
 * constant holds the exact event string that gets recorded. The two addEvent overloads pass any
 * name to the SDK's shared instance, with or without a JSON object of properties. Renaming a
 * constant is harmless, but changing its value changes the recorded event name, so data under the
 * old name stops growing.
 */
package com.lantania.bdt.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AnalysisUtil {

    public static final String EVENT_SHARE = "share";

    /**
     * Product list events: one for viewing the list and two for actions on a product in it, as the
     * value strings show.
     */
    public static final String EVENT_PRODUCT_LIST = "ListPageView";
    public static final String EVENT_PRODUCT_LIST_CLICK = "ListPageProductClick";
    public static final String EVENT_PRODUCT_LIST_SHARE = "ListPageProductShare";

    public static final String EVENT_NEWS = "InformationView";
    /**
     * Constant names and values differ in this group: EVENT_REGISTE sends Reg_RegPageView and
     * EVENT_MINE_PAGE sends Login_OwnPageView, so search reports by the value string.
     */
    public static final String EVENT_REGISTE = "Reg_RegPageView";
    public static final String EVENT_LOGIN_VIEW = "Login_LoginPageView";
    public static final String EVENT_REGISTE_SUCCESS = "Reg_RegSuccess";
    public static final String EVENT_LOGIN = "Login_Login";
    public static final String EVENT_BIND_PHONE = "Reg_BindMobilePhone";
    public static final String EVENT_MINE_PAGE = "Login_OwnPageView";

    public static final String EVENT_OWN_MEMBER = "Own_Member";
    public static final String EVENT_OWN_HONOR = "Own_Honor";
    public static final String EVENT_OWN_INFO = "Own_Information";
    public static final String EVENT_OWN_SERVICE = "Own_Service";
    /**
     * EVENT_OWN_SETTING sends Own_Install, not a name that contains Setting.
     */
    public static final String EVENT_OWN_SETTING = "Own_Install";

    /**
     * These values do not mirror their constant names: EVENT_OWN_COMMISSION sends
     * Own_Commission_Notstarted and EVENT_OWN_ALL_ORDER sends Own_Orderrecord_Summaro.
     */
    public static final String EVENT_OWN_COMMISSION = "Own_Commission_Notstarted";
    public static final String EVENT_OWN_BONUS = "Own_Bonus";
    public static final String EVENT_OWN_ALL_ORDER = "Own_Orderrecord_Summaro";
    public static final String EVENT_PERSONAL_INFO = "Own_PersonalDocument";

    /**
     * From here on, each constant's suffix after EVENT_ matches its value except that the constant
     * writes OWN in upper case.
     */
    public static final String EVENT_OWN_Commission_Rummary = "Own_Commission_Rummary";
    public static final String EVENT_OWN_Commission_Transactionrecor = "Own_Commission_Transactionrecor";
    public static final String EVENT_OWN_Commission_Withdrawal = "Own_Commission_Withdrawal";
    public static final String EVENT_OWN_Commission_Reservedtax = "Own_Commission_Reservedtax";
    public static final String EVENT_OWN_Commission_Display = "Own_Commission_Display";
    public static final String EVENT_OWN_Commission_Hide = "Own_Commission_Hide";

    public static final String EVENT_OWN_Orderrecord_Notrenewed = "Own_Orderrecord_Notrenewed";
    public static final String EVENT_OWN_Orderrecord_Unpaid = "Own_Orderrecord_Unpaid";
    public static final String EVENT_OWN_Orderrecord_Notvisit = "Own_Orderrecord_Notvisit";

    public static final String EVENT_OWN_Marketingtools = "Own_Marketingtools";
    public static final String EVENT_OWN_Banner = "Own_Banner";
    public static final String EVENT_OWN_Commonfunctions = "Own_Commonfunctions";


    public static final String EVENT_PHONE_SERVICE = "Phone_Service";

    public static final String EVENT_COMMUNITY_ACTION = "CommunityActionApp";

    /**
     * Search events cover the search field, the search button, a tap on a result and the request
     * itself, going by the values.
     */
    public static final String EVENT_SEARCH_CLICK = "SearchColumClick";
    public static final String EVENT_SEARCH_BTN_CLICK = "SearchButtonClick";
    public static final String EVENT_SEARCH_RESULT_CLICK = "SearchResultClick";
    public static final String EVENT_SEARCH_RESULT = "SearchRequest";

    /**
     * The values carry the Applicant_ prefix even though the constant names use INS; for example,
     * EVENT_INS_DETAIL sends Applicant_InsuranceView.
     */
    public static final String EVENT_INS_DETAIL = "Applicant_InsuranceView";
    public static final String EVENT_INS_INPUT = "Applicant_InfoInput";
    public static final String EVENT_INS_MAKE_ORDER_DETAIL = "Applicant_InfoInputAll";
    public static final String EVENT_INS_MAKE_ORDER_CONFIRM = "Applicant_InsuranceSure";

    public static final String EVENT_OccupationalclassificationPageview = "OccupationalclassificationPageview";
    public static final String EVENT_OrderPageView = "OrderPageView";

    public static final String EVENT_OnlineRenewalPageView = "OnlineRenewalPageView";
    public static final String EVENT_ReturnVisitPageView = "ReturnVisitPageView";

    /**
     * EVENT_MAKE_INS_CLICK and EVENT_CAL_INS_CLICK both send Applicant_ names. Among the HomePage_
     * values that follow, two use lowercase top and mid.
     */
    public static final String EVENT_MAKE_INS_CLICK = "Applicant_ApplicantNowClick";
    public static final String EVENT_CAL_INS_CLICK = "Applicant_InsuranceNowClick";
    public static final String EVENT_HOME_TOP_BANNER_CLICK = "HomePage_top_BannerClick";
    public static final String EVENT_HOME_MIDDLE_BANNER_CLICK = "HomePage_mid_BannerClick";
    public static final String EVENT_HOME_ICON_CLICK = "HomePage_IconClick";
    public static final String EVENT_HOME_MSG_CLICK = "HomePage_MessageClick";
    public static final String EVENT_HOME_SEARCH_CLICK = "HomePage_SearchClick";
    public static final String EVENT_HOME_CUSTOMER_SERVICE_CLICK = "HomePage_ServiceClick";
    public static final String EVENT_HOME_TAB_CLICK = "HomePage_TabClick";
    public static final String EVENT_EarnmoreClicks = "EarnmoreClicks";
    public static final String EVENT_ClickCommunityButton = "ClickCommunityButton";

    /**
     * Start page events: a view, a click and a picture click.
     */
    public static final String EVENT_StartPageView = "StartPageView";
    public static final String EVENT_StartPageClick = "StartPageClick";
    public static final String EVENT_StartPagePictureClick = "StartPagePictureClick";

    /**
     * Events for the home page pop-up view, its close button and its picture, followed by sign-in
     * events. Each value equals the constant name after EVENT_.
     */
    public static final String EVENT_HomePagePopUpView = "HomePagePopUpView";
    public static final String EVENT_HomePagePopUpCloseButtonClick = "HomePagePopUpCloseButtonClick";
    public static final String EVENT_HomePagePopUpPictureClick = "HomePagePopUpPictureClick";
    public static final String EVENT_SigninPageView = "SigninPageView";
    public static final String EVENT_SigninSuccess = "SigninSuccess";
    public static final String EVENT_SigninRecord = "SigninRecord";
    public static final String EVENT_IconClickSignin = "IconClickSignin";
    public static final String EVENT_AdClick = "AdClick";




    /**
     * Sends the event with extra attributes taken from the properties JSON object.
     */
    public static void addEvent(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    /**
     * Sends the event with no extra properties.
     */
    public static void addEvent(String event) {
        SensorsDataAPI.sharedInstance().track(event);
    }
}
