/*
 * Persists login and profile values in the private User_Config file through one static
 * SharedPreferences and one shared Editor. Install-wide flags, such as privacy and permission
 * choices, live in a separate install_config file reached through the application instance.
 * initialize must run before any User_Config accessor, since those use the static fields directly.
 * saveLogin stores or blanks a session, and resetUserData wipes User_Config but carries chosen
 * values across the wipe; both also touch push aliasing, and saveLogin touches analytics login.
 * Because the editor is shared, any apply() also commits puts another method had queued on it.
 */
package com.lantania.bdt.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.dto.DTOLogin;
import com.lantania.bdt.dto.DTOUserMsgId;
import com.lantania.bdt.widget.PushManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户配置信息类
 */
public class UserPrefs {

    /**
     * Null until initialize runs; every User_Config getter reads through it.
     */
    private static SharedPreferences preferences;
    /**
     * One editor reused by all User_Config setters. Puts queue on it until the next apply(), which
     * updates the in-memory values at once and writes to disk asynchronously.
     */
    private static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public static void initialize(Context context) {
        // Only the first call takes effect; later calls, even with another Context, keep the first
        // file handle and editor.
        if (preferences == null) {
            preferences = context.getSharedPreferences("User_Config", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * 清空用户数据，保留部分配置
     */
    public static void resetUserData() {
        // Values to keep are read before clear() wipes them. The two message-id getters read under
        // the current user_phone, so the logged-in number must still be stored at this point.
        String jpushId = getUserJpushId();
        String wel = getWelCode();
        int lastVersion = getLastVersion();
        String sysMsgId = getSysMessageId();
        String myMsgId = getMyMessageId();

        // These getters default to null. TextUtils.isEmpty treats null and empty alike, so values
        // that were never set are not written back.
        String customerMobile = getCustomerServiceMobile();
        String customerQQ = getCustomerServiceQq();
        String customerWeiXin = getCustomerServiceWeixin();
        String customerWeiXinQrcode = getCustomerServiceWeixinQrcode();
        String customerEmail = getCustomerServiceEmail();
        String userPhone = getUserPhone();
        String fittrackurl = getFittrackUrl();
        String disabledUrl = getDisabledUrl();
        String calculatorUrl = getCalculatorUrl();

        // The wipe is applied before any value is written back, so it cannot remove the values
        // restored below.
        editor.clear();
        editor.apply();

        // Blanks the token and codes, so isLoggedOut returns true afterwards. It also sets
        // MyAssetsIsOpen to false rather than leaving the default of true, and it skips analytics
        // login because the user code is empty.
        saveLogin(null);

        if (!TextUtils.isEmpty(fittrackurl)) {
            setFittrackUrl(fittrackurl);
        }

        if (!TextUtils.isEmpty(disabledUrl)) {
            setDisabledUrl(disabledUrl);
        }

        if (!TextUtils.isEmpty(calculatorUrl)) {
            setCalculatorUrl(calculatorUrl);
        }

        if (!TextUtils.isEmpty(wel)) {
            setWelCode(wel);
        }
        if (!TextUtils.isEmpty(jpushId)) {
            setUserJpushId(jpushId);
        }
        // 0 is the getter's default, so a version that was never saved is not written back.
        if (lastVersion != 0) {
            setLastVersion(lastVersion);
        }
        // The ids go back under the old phone's prefix. For example, phone 12345 restores key
        // 12345sys_message_id, which getSysMessageId finds again only once user_phone is 12345
        // again.
        if (!TextUtils.isEmpty(sysMsgId)) {
            setSysMessageId(userPhone, sysMsgId);
        }
        if (!TextUtils.isEmpty(myMsgId)) {
            setMyMessageId(userPhone, myMsgId);
        }
        if (!TextUtils.isEmpty(customerMobile)) {
            setCustomerServiceMobile(customerMobile);
        }
        if (!TextUtils.isEmpty(customerQQ)) {
            setCustomerServiceQq(customerQQ);
        }
        if (!TextUtils.isEmpty(customerWeiXin)) {
            setCustomerServiceWeixin(customerWeiXin);
        }
        if (!TextUtils.isEmpty(customerEmail)) {
            setCustomerServiceEmail(customerEmail);
        }
        // user_phone itself is not restored, so getUserPhone returns empty after the reset. The
        // number survives only in these four keys.
        if (!TextUtils.isEmpty(userPhone)) {
            setLastMobile(userPhone);
            setHomePhone(userPhone);
            setProductPhone(userPhone);
            setStudyPhone(userPhone);
        }
        if (!TextUtils.isEmpty(customerWeiXinQrcode)) {
            setCustomerServiceWeixinQrcode(customerWeiXinQrcode);
        }

        // Sent after the preference writes, so any receiver that reads UserPrefs sees the cleared
        // session; the extra LoginType carries 1.
        Intent intent = new Intent("LoginAction");
        intent.putExtra("LoginType", 1);
        LocalBroadcastManager.getInstance(BDTApplication.getInstance()).sendBroadcast(intent);
        // The stored contacts are replaced with an empty list, and the push alias is then cleared
        // with an empty string and no tags.
        DatabaseManager.getInstance().saveContacts(new ArrayList<>());

        PushManager.getInstance().setAlias("", null);
    }

    public static String getSalesToken() {
        return preferences.getString("sales_token", "");
    }

    public static void setSalesToken(String salesToken) {
        editor.putString("sales_token", salesToken);
        editor.apply();
    }

    /**
     * Both branches queue puts on the shared editor, and a final apply() commits them.
     * setMyAssetsOpen, and on login setBuyState, call apply() themselves, which also commits
     * whatever was queued before them.
     */
    public static void saveLogin(DTOLogin dtoLogin) {
        // Each login or logout sets MyAssetsIsOpen to false, whatever the user had chosen.
        setMyAssetsOpen(false);
        // Null means logout. These six keys become empty strings rather than being removed, and
        // the getters return empty for either case.
        if (dtoLogin == null) {
            editor.putString("User_Token", "");
            editor.putString("User_Code", "");
            editor.putString("User_AgentCode", "");
            editor.putString("is_certstate", "");
            editor.putString("is_inner", "");
            editor.putString("buy_state", "");
        } else {
            // Fields are stored as they come. Putting a null string removes its key, so the
            // matching getter then returns its default.
            editor.putString("showEye", dtoLogin.showEye);
            editor.putString("User_Token", dtoLogin.token);
            editor.putString("User_Code", dtoLogin.user);
            editor.putString("User_AgentCode", dtoLogin.agentCode);
            editor.putString("is_certstate", dtoLogin.certState);
            editor.putString("is_inner", dtoLogin.isInnner);
            editor.putString("buy_state", dtoLogin.allowInsure);
            editor.putString("user_role", dtoLogin.userRole);
            // Writes buy_state a second time and applies at once, committing the puts above before
            // the push alias is set.
            setBuyState(dtoLogin.allowInsure);
            // Uses the user code as the push alias, with an empty tag list.
            PushManager.getInstance().setAlias(dtoLogin.user, new ArrayList<>());
        }
        editor.apply();
        // apply() has already updated the in-memory map, so this read sees the code just stored.
        // An empty code, as after logout, skips the analytics login.
        if (!TextUtils.isEmpty(getUserCode())) {
            SensorsDataAPI.sharedInstance().login(getUserCode());
        }
    }

    /**
     * 是否未登录
     */
    public static boolean isLoggedOut() {
        // The default is null here, but isEmpty treats null and empty alike, so a missing key and
        // a blanked token both count as logged out.
        return TextUtils.isEmpty(preferences.getString("User_Token", null));
    }

    /**
     * 用户令牌Token
     */
    public static String getUserToken() {
        return preferences.getString("User_Token", "");
    }

    /**
     * 用户编码
     */
    public static String getUserCode() {
        return preferences.getString("User_Code", "");
    }

    /**
     * 用户代理人编码
     */
    public static String getAgentCode() {
        return preferences.getString("User_AgentCode", "");
    }

    /**
     * 认证状态
     */
    public static void setCertState(String certstate) {
        editor.putString("is_certstate", certstate).apply();
    }

    public static void setRealNameState(boolean hasCert) {
        editor.putBoolean("Realnamestate", hasCert);
        editor.apply();
    }

    public static String getKaoqin() {
        return preferences.getString("kaoqin", "");
    }

    public static void setKaoqin(String kao) {
        editor.putString("kaoqin", kao);
        editor.apply();
    }

    /**
     * install_config is not the file resetUserData clears, so these flags persist across logout.
     * Each call opens the file through the application instance instead of the static fields, so
     * these methods do not depend on initialize.
     */
    public static void setNewPrivacy(boolean flag) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences
                ("install_config", Context.MODE_PRIVATE).edit();
        config_editor.putBoolean("new_privacy", flag);
        config_editor.apply();
    }

    public static boolean isNewPrivacy() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getBoolean(
                        "new_privacy", false);
    }

    public static void setPermissionTips(boolean flag) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences(
                "install_config", Context.MODE_PRIVATE).edit();
        config_editor.putBoolean("permission_tips", flag);
        config_editor.apply();
    }

    /**
     * Returns true when never set, as do isFirstPrivacy and the four permission checks below.
     */
    public static boolean isPermissionTips() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getBoolean(
                        "permission_tips", true);
    }

    public static boolean isAlwaysTrue() {
        return true;
    }

    public static void setFirstPrivacyShown(boolean flag) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences
                ("install_config", Context.MODE_PRIVATE).edit();
        config_editor.putBoolean("is_first_privacy", flag);
        config_editor.apply();
    }

    public static boolean isFirstPrivacy() {

        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getBoolean
                        ("is_first_privacy", true);
    }

    public static void setPrivacyVersion(String version) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences
                ("install_config", Context.MODE_PRIVATE).edit();
        config_editor.putString("privacy_version", version);
        config_editor.apply();
    }

    public static void setPrivacyContent(String content) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences
                ("install_config", Context.MODE_PRIVATE).edit();
        config_editor.putString("privacy_content", content);
        config_editor.apply();
    }

    /**
     * SharedPreferences rules forbid changing this set after storing it, and also forbid changing
     * the set that getPrivacyTips returns.
     */
    public static void setPrivacyTips(Set<String> content) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences
                ("install_config", Context.MODE_PRIVATE).edit();
        config_editor.putStringSet("privacy_tips", content);
        config_editor.apply();
    }

    /**
     * Falls back to a new empty set, so a missing key never yields null.
     */
    public static Set<String> getPrivacyTips() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getStringSet
                        ("privacy_tips", new HashSet<>());
    }

    public static String getPrivacyVersion() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getString
                        ("privacy_version", "");
    }

    public static String getPrivacyContent() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getString
                        ("privacy_content", "");
    }

    public static void setAddressPermission(boolean flag) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences(
                "install_config", Context.MODE_PRIVATE).edit();
        config_editor.putBoolean("ADDRESSPERMISSION", flag);
        config_editor.apply();
    }

    public static boolean isAddressPermission() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getBoolean
                        ("ADDRESSPERMISSION", true);
    }

    public static void setCallPermission(boolean flag) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences(
                "install_config", Context.MODE_PRIVATE).edit();
        config_editor.putBoolean("CALLPERMISSION", flag);
        config_editor.apply();
    }

    public static boolean isCallPermission() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getBoolean
                        ("CALLPERMISSION", true);
    }

    public static void setCameraPermission(boolean flag) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences(
                "install_config", Context.MODE_PRIVATE).edit();
        config_editor.putBoolean("CAMERAPERMISSION", flag);
        config_editor.apply();
    }

    public static boolean isCameraPermission() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getBoolean
                        ("CAMERAPERMISSION", true);
    }

    public static void setContactPermission(boolean flag) {
        SharedPreferences.Editor config_editor = BDTApplication.getInstance().getSharedPreferences(
                "install_config", Context.MODE_PRIVATE).edit();
        config_editor.putBoolean("CONTACTPERMISSION", flag);
        config_editor.apply();
    }

    public static boolean isContactPermission() {
        return BDTApplication.getInstance()
                .getSharedPreferences("install_config", Context.MODE_PRIVATE).getBoolean
                        ("CONTACTPERMISSION", true);
    }

    public static void setUserLoginType(Boolean isAutoLogin) {
        editor.putBoolean("userLoginType", isAutoLogin).apply();
    }

    public static String getWelCode() {
        return preferences.getString("wel_code", "");
    }

    public static void setWelCode(String wel_code) {
        editor.putString("wel_code", wel_code);
        editor.apply();
    }

    /**
     * 会员真实姓名
     */
    public static String getRealName() {
        return preferences.getString("real_name", "");
    }

    public static void setRealName(String real_name) {
        editor.putString("real_name", real_name);
        editor.apply();
    }

    /**
     * Writes the same key as setRealName.
     */
    public static void updateRealName(String real_name) {
        editor.putString("real_name", real_name);
        editor.apply();
    }

    /**
     * 购买状态
     */
    public static String getBuyState() {
        return preferences.getString("buy_state", "");
    }

    public static void setBuyState(String is_buy) {
        editor.putString("buy_state", is_buy).apply();
    }

    public static Boolean getTrueFlag() {
        return Boolean.TRUE;
    }

    /**
     * Defaults to null, unlike most getters here, which default to an empty string, so callers
     * must handle null.
     */
    public static String getQianMing() {
        return preferences.getString("QianMing", null);
    }

    public static void setQianMing(String qianmingurl) {
        editor.putString("QianMing", qianmingurl);
        editor.apply();
    }

    public static String getShowEye() {
        return preferences.getString("showEye", "");
    }

    public static void setShowEye(String showeye) {
        editor.putString("showEye", showeye).apply();
    }

    public static String getUserSource() {
        return preferences.getString("userSource", "");
    }

    /**
     * The constant is on the left of equals, so a missing source gives false rather than an
     * exception.
     */
    public static boolean isPublicSource() {
        return "public".equals(getUserSource());
    }

    public static void setUserSource(String userSource) {
        editor.putString("userSource", userSource);
        editor.apply();
    }

    /**
     * 微信是否绑定
     */
    public static boolean isWxBinded() {
        return preferences.getBoolean("wx_binded", false);
    }

    public static void setWxBinded(boolean binded) {
        editor.putBoolean("wx_binded", binded);
        editor.apply();
    }

    /**
     * 是否有证件信息
     */
    public static boolean isHaveCer() {
        return preferences.getBoolean("have_cer", false);
    }

    public static void setHaveCer(boolean haveCer) {
        editor.putBoolean("have_cer", haveCer);
        editor.apply();
    }

    public static String getHaveCerUrl() {
        return preferences.getString("have_cerurl", "");
    }

    public static void setHaveCerUrl(String herCerurl) {
        editor.putString("have_cerurl", herCerurl);
        editor.apply();
    }

    public static String getCardNo() {
        return preferences.getString("cardNo", "");
    }

    public static void setCardNo(String cardNo) {
        editor.putString("cardNo", cardNo);
        editor.apply();
    }

    public static boolean isFeeSwitch() {
        return preferences.getBoolean("FeeSwitch", false);
    }

    public static void setFeeSwitch(boolean show) {
        editor.putBoolean("FeeSwitch", show);
        editor.apply();
    }

    public static String getTeamIcon() {
        return preferences.getString("TeamIcon", "");
    }

    public static void setTeamIcon(String teamIcon) {
        editor.putString("TeamIcon", teamIcon).apply();
    }

    /**
     * Defaults to null when no icon was stored.
     */
    public static String getUserIcon() {
        return preferences.getString("UserIcon", null);
    }

    public static void setUserIcon(String UserIcon) {
        editor.putString("UserIcon", UserIcon);
        editor.apply();
    }

    /**
     * The key is the current user_phone followed by sys_message_id, so each phone keeps its own
     * id; with no phone stored the key is just the suffix. Defaults to the string 0.
     */
    public static String getSysMessageId() {
        return preferences.getString(getUserPhone() + "sys_message_id", "0");
    }

    /**
     * 按手机号保存系统消息ID
     */
    public static void setSysMessageId(String userPhone, String messageId) {
        editor.putString(userPhone + "sys_message_id", messageId).apply();
    }

    /**
     * Same per-phone key scheme as getSysMessageId, with the my_message_id suffix and the same
     * default of 0.
     */
    public static String getMyMessageId() {
        return preferences.getString(getUserPhone() + "my_message_id", "0");
    }

    /**
     * 按手机号保存个人消息ID
     */
    public static void setMyMessageId(String userPhone, String messageId) {
        editor.putString(userPhone + "my_message_id", messageId).apply();
    }

    /**
     * Copies the ids from the first stored row for this phone into preferences. With no rows, the
     * ids already stored are left as they are.
     */
    public static void syncMessageIds(String userPhone) {
        if (DatabaseManager.getInstance().queryMessageIds(userPhone).size() != 0) {
            DTOUserMsgId beanMsgId = DatabaseManager.getInstance().queryMessageIds(userPhone)
                    .get(0);
            UserPrefs.setMyMessageId(userPhone, beanMsgId.myMsgId);
            UserPrefs.setSysMessageId(userPhone, beanMsgId.sysMsgId);
        }
    }

    public static String getDisabledUrl() {
        return preferences.getString("disabledUrl", "");
    }

    public static void setDisabledUrl(String disabledurl) {
        editor.putString("disabledUrl", disabledurl).apply();
    }

    public static String getCalculatorUrl() {
        return preferences.getString("calculatorUrl", "");
    }

    public static void setCalculatorUrl(String calculatorurl) {
        editor.putString("calculatorUrl", calculatorurl).apply();
    }

    public static String getFittrackUrl() {
        return preferences.getString("fittrackUrl", "");
    }

    public static void setFittrackUrl(String fittrackurl) {
        editor.putString("fittrackUrl", fittrackurl).apply();
    }

    /**
     * 上次登录的手机号码
     */
    public static String getLastMobile() {
        return preferences.getString("lastMobile", "");
    }

    public static void setLastMobile(String mobile) {
        editor.putString("lastMobile", mobile).apply();
    }

    /**
     * Defaults to true, but saveLogin writes false on every call, so the default shows only before
     * the first login or logout.
     */
    public static boolean isMyAssetsOpen() {
        return preferences.getBoolean("MyAssetsIsOpen", true);
    }

    public static void setMyAssetsOpen(boolean MyAssetsIsOpen) {
        editor.putBoolean("MyAssetsIsOpen", MyAssetsIsOpen).apply();
    }

    /**
     * 用户手机
     */
    public static String getUserPhone() {
        // Also serves as the key prefix for both message ids.
        return preferences.getString("user_phone", "");
    }

    public static void setUserPhone(String userPhone) {
        editor.putString("user_phone", userPhone);
        editor.apply();
    }

    public static void setUserPass(String userPass) {
        editor.remove("user_pass");
        editor.apply();
    }

    /**
     * 上次保存的APP版本号
     */
    public static int getLastVersion() {
        // resetUserData treats this default of 0 as never set.
        return preferences.getInt("last_version", 0);
    }

    public static void setLastVersion(int version) {
        editor.putInt("last_version", version);
        editor.apply();
    }

    /**
     * 用户极光ID
     */
    public static String getUserJpushId() {
        return preferences.getString("user_jpush_id", "");
    }

    public static void setUserJpushId(String jpushId) {
        editor.putString("user_jpush_id", jpushId);
        editor.apply();
    }

    /**
     * The customer-service getters below all default to null, which resetUserData checks before
     * writing them back.
     */
    public static String getCustomerServiceMobile() {
        return preferences.getString("customer_service_mobile", null);
    }

    public static void setCustomerServiceMobile(String mobile) {
        editor.putString("customer_service_mobile", mobile).apply();
    }

    public static String getCustomerServiceWeixin() {
        return preferences.getString("customer_service_weixin", null);
    }

    public static void setCustomerServiceWeixin(String weixin) {
        editor.putString("customer_service_weixin", weixin).apply();
    }

    public static String getCustomerServiceWeixinQrcode() {
        return preferences.getString("customer_service_weixin_qrcode", null);
    }

    public static void setCustomerServiceWeixinQrcode(String url) {
        editor.putString("customer_service_weixin_qrcode", url).apply();
    }

    public static String getCustomerServiceQq() {
        return preferences.getString("customer_service_qq", null);
    }

    public static void setCustomerServiceQq(String qq) {
        editor.putString("customer_service_qq", qq).apply();
    }

    public static String getCustomerServiceEmail() {
        return preferences.getString("customer_service_email", null);
    }

    public static void setCustomerServiceEmail(String email) {
        editor.putString("customer_service_email", email).apply();
    }

    /**
     * 是否设置了密码
     */
    public static Boolean isPasswordSet() {
        // Returns a boxed Boolean, though the stored value is a primitive that defaults to false.
        return preferences.getBoolean("isSetPass", false);
    }

    /**
     * The argument must be non-null, since putBoolean takes a primitive and unboxing null throws;
     * the same holds for setUserLoginType and setHaveTeam.
     */
    public static void setPasswordSet(Boolean isSetPass) {
        editor.putBoolean("isSetPass", isSetPass);
        editor.apply();
    }

    public static boolean isHaveTeam() {
        return preferences.getBoolean("isHaveTeam", false);
    }

    public static void setHaveTeam(Boolean isHaveTeam) {
        editor.putBoolean("isHaveTeam", isHaveTeam).apply();
    }

    /**
     * 搜索提示
     */
    public static String getSearchTips() {
        return preferences.getString("SearchTips", null);
    }

    public static void setSearchTips(String searchtips) {
        editor.putString("SearchTips", searchtips).apply();
    }

    public static String getSupportDeleteUser() {
        return preferences.getString("support_delete_user", "");
    }

    public static void setSupportDeleteUser(String searchtips) {
        editor.putString("support_delete_user", searchtips).apply();
    }

    public static void setHomePhone(String homephone) {
        editor.putString("HomePhone", homephone).apply();
    }

    public static void setStudyPhone(String homephone) {
        editor.putString("StudyPhone", homephone).apply();
    }

    public static String getProductPhone() {
        return preferences.getString("ProductPhone", "");
    }

    public static void setProductPhone(String productPhone) {
        editor.putString("ProductPhone", productPhone).apply();
    }

    public static String getShowCenterTab() {
        return preferences.getString("showCenterTab", "");
    }

    public static void setShowCenterTab(String showCenterTab) {
        editor.putString("showCenterTab", showCenterTab).apply();
    }

    /**
     * 邮箱
     */
    public static String getEmail() {
        return preferences.getString("email", "");
    }

    public static void setEmail(String email) {
        editor.putString("email", email);
        editor.apply();
    }

    public static String getDefineName() {
        return preferences.getString("define_name", "");
    }

    public static String getDefinePhone() {
        return preferences.getString("define_phone", "");
    }

    public static void setDefinePhone(String definePhone) {
        editor.putString("define_phone", definePhone);
        editor.apply();
    }

    /**
     * 首页 tab 名称
     */
    public static String getHomeTabName() {
        return preferences.getString("home_tab_name", "");
    }

    public static void setHomeTabName(String tabName) {
        editor.putString("home_tab_name", tabName).apply();
    }

    public static String getHomeTabLink() {
        return preferences.getString("home_tab_link", "");
    }

    public static void setHomeTabLink(String tabLink) {
        editor.putString("home_tab_link", tabLink).apply();
    }

    /**
     * 微信授权码
     */
    public static String getWxCode() {
        return preferences.getString("WXCode", null);
    }

    public static void setWxCode(String qianmingurl) {
        editor.putString("WXCode", qianmingurl);
        editor.apply();
    }

    /**
     * 微信openid
     */
    public static String getWxOpenid() {
        return preferences.getString("wx_openid", "");
    }

    public static void setWxOpenid(String openid) {
        editor.putString("wx_openid", openid).apply();
    }

    /**
     * 身份证号码
     */
    public static String getIdNo() {
        return preferences.getString("id_no", "");
    }

    public static void setIdNo(String name) {
        editor.putString("id_no", name);
        editor.apply();
    }

    public static void setVideoClassId(String videoClassId) {
        editor.putString("video_class_id", videoClassId).apply();
    }

    public static void setYuanbaoUrl(String yuanbaoUrl) {
        editor.putString("yuanbaourl", yuanbaoUrl).apply();
    }

    /**
     * 是否认证成功（认证状态 1-认证成功）
     */
    public static boolean isCertified() {
        // A missing key reads as empty, so it counts as not certified, like any value other than
        // exactly 1.
        return "1".equals(preferences.getString("is_certstate", ""));
    }

    /**
     * Writes define_name, which getDefineName reads back.
     */
    public static void setRealNameInfo(String defineName) {
        editor.putString("define_name", defineName).apply();
    }

    /**
     * 用户类别（登录时存下的 user_role）
     */
    public static String getCategory() {
        // user_role is written only when saveLogin gets a non-null login, and clear() in
        // resetUserData removes it.
        return preferences.getString("user_role", "");
    }

    /**
     * Reads the flag stored by setRealNameState, which is separate from the is_certstate string
     * that isCertified checks.
     */
    public static boolean isRealNameVerified() {
        return preferences.getBoolean("Realnamestate", false);
    }

    /**
     * 时光轴页面地址
     */
    public static String getTimelineUrl() {
        return preferences.getString("timeline_url", "");
    }

}
