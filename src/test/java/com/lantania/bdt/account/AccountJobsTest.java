/*
 * Robolectric tests of the login, registration, password, phone, logout, identity and WeChat
 * flows. Each test first scripts the server's JSON answer for every path the flow may call, then
 * builds a screen, types and clicks as a user would, and waits through the base class's stepping
 * helpers. Finally it checks the JSON body or headers the app sent, the values saved in UserPrefs,
 * the toast shown or the next screen opened. Every step runs the main looper 50 ms on, set by the
 * instance initializer, so a 500-step await covers 25 s of looper time.
 */
package com.lantania.bdt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.AuthenticationActivity;
import com.lantania.bdt.activity.AuthenticationSuccessActivity;
import com.lantania.bdt.activity.BindUserInfoActivity;
import com.lantania.bdt.activity.CertificationActivity;
import com.lantania.bdt.activity.FindPasswordActivity;
import com.lantania.bdt.activity.FindPasswordNextActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.PersonalActivity;
import com.lantania.bdt.activity.RegisteActivity;
import com.lantania.bdt.activity.SetNewTelActivity;
import com.lantania.bdt.activity.SetPasswordActivity;
import com.lantania.bdt.activity.SetWelcomeCodeActivity;
import com.lantania.bdt.activity.SettingActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.widget.BDTCodeInputLayout;
import com.lantania.bdt.widget.BDTCommonlyInputLayout;
import com.lantania.bdt.widget.BDTPassInputLayout;
import com.lantania.bdt.widget.BDTPhoneInputLayout;
import com.lantania.bdt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.ReceivedRequest;

/** Group B: login, account and identity jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestSupport {

    { tick = 50; }

    @Before
    public void setUp() {
        pastFirstRun();
        UserPrefs.saveLogin(null); // logged out unless the test logs in
    }

    /**
     * Password login: the answer must be registered before the click, because the click sends the
     * request at once.
     */
    @Test
    public void b09_logInWithPhoneAndPassword() throws Exception {
        server.answer(API + "/agent/login", "{\"state\":\"0\",\"data\":{\"token\":\"tok-9\",\"user\":\"U9\",\"realstate\":\"true\"}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen opens on another tab, so the password tab is chosen first; the assertion
        // shows the login button is only reachable after that.
        login.findViewById(R.id.password_tab).performClick();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
        ((BDTPhoneInputLayout) login.findViewById(R.id.phone_input)).phoneInput.setText("13800000001");
        ((BDTPassInputLayout) login.findViewById(R.id.pass_input_layout)).passwordInput.setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Finishing the login screen is the only sign of success the test waits on; if login fails
        // the screen stays and await fails after 500 steps.
        await(login::isFinishing);

        // lastRequest keeps the newest body for the path, so the checks see exactly what the last
        // click sent, under the keys name and pass.
        JsonObject sent = server.lastRequest(API + "/agent/login").json();
        assertEquals("13800000001", sent.get("name").getAsString());
        assertEquals("secret1", sent.get("pass").getAsString());
        // The saved token comes from data.token in the scripted answer, which shows the app stored
        // the server's value and not a local one.
        assertEquals("tok-9", UserPrefs.getUserToken());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * SMS-code login: sending a code goes through a picture-code prompt before the SMS request, so
     * all four answers are set up front.
     */
    @Test
    public void b10_logInWithSmsCode() throws Exception {
        server.answer(API + "/agent/accountExist", "{\"state\":\"0\",\"data\":{\"exist\":true}}");
        // This path sits outside the API prefix; its img is what answerCaptcha waits for in the
        // prompt, and its code value must come back in the SMS request.
        server.answer("/msconsumer/image/randomCode", "{\"state\":\"0\",\"data\":{\"code\":\"k-77\",\"img\":\"" + PNG + "\"}}");
        server.answer(API + "/v1/sms/getVercode", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/agent/login/smsLogin", "{\"state\":\"0\",\"data\":{\"token\":\"tok-10\",\"user\":\"U10\"}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.code_tab).performClick();
        BDTCodeInputLayout code = login.findViewById(R.id.code_input);
        ((BDTPhoneInputLayout) login.findViewById(R.id.phone_code_input)).phoneInput.setText("13800000002");
        // The send button opens the picture-code prompt instead of sending the SMS directly;
        // answerCaptcha waits for it, types the code and confirms.
        code.sendButton.performClick();

        answerCaptcha("ab12");
        // awaitRequest steps until the server has seen the SMS request, because it goes out only
        // after the prompt is confirmed.
        JsonObject sms = awaitRequest(API + "/v1/sms/getVercode").json();
        assertEquals("13800000002", sms.get("mobile").getAsString());
        // Type "9" is the value this flow sends; b12 expects the same for the phone binding that
        // ends in an SMS login.
        assertEquals("9", sms.get("type").getAsString());
        // The key returned with the picture (k-77) and the letters the user typed (ab12) travel
        // together, so the server can match the typed code to the picture it issued.
        assertEquals("k-77", sms.get("code").getAsString());
        assertEquals("ab12", sms.get("imgVerCode").getAsString());

        code.codeInput.setText("246810");
        login.findViewById(R.id.btn_code_login).performClick();
        // Same success signal as the password login: the login screen finishing.
        await(login::isFinishing);
        JsonObject sent = server.lastRequest(API + "/agent/login/smsLogin").json();
        assertEquals("13800000002", sent.get("mobile").getAsString());
        assertEquals("246810", sent.get("vercode").getAsString());
        assertEquals("tok-10", UserPrefs.getUserToken());
    }

    /**
     * Registration starts on the login screen's register link; the account-exists answer says
     * false, so the number counts as new.
     */
    @Test
    public void b13_registerAnAccount() throws Exception {
        server.answer(API + "/agent/accountExist", "{\"state\":\"0\",\"data\":{\"exist\":false}}");
        server.answer("/msconsumer/image/randomCode", "{\"state\":\"0\",\"data\":{\"code\":\"k-13\",\"img\":\"" + PNG + "\"}}");
        server.answer(API + "/v1/sms/getVercode", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/agent/register", "{\"state\":\"0\",\"data\":{\"token\":\"tok-13\",\"user\":\"U13\"}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // open() waits until the app starts RegisteActivity and builds it from the app's own
        // intent, so any extras the login screen put there arrive too.
        RegisteActivity reg = open(RegisteActivity.class);

        ((BDTPhoneInputLayout) reg.findViewById(R.id.et_register_mobile)).phoneInput.setText("13800000013");
        BDTCodeInputLayout code = reg.findViewById(R.id.et_vercode);
        code.sendButton.performClick();
        answerCaptcha("cd34");
        assertEquals("13800000013", awaitRequest(API + "/v1/sms/getVercode").json().get("mobile").getAsString());

        code.codeInput.setText("135790");
        ((BDTPassInputLayout) reg.findViewById(R.id.et_register_psw)).passwordInput.setText("abc123");
        ((BDTPassInputLayout) reg.findViewById(R.id.et_register_confirm_psw)).passwordInput.setText("abc123");
        // The agreement row is tapped before submitting, so the registration runs with the
        // agreement given.
        reg.findViewById(R.id.layout_agreement).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        // Success is taken from MainActivity being started; the request body is read only after
        // that, when it has surely been answered.
        awaitStarted(MainActivity.class);

        JsonObject sent = server.lastRequest(API + "/agent/register").json();
        assertEquals("13800000013", sent.get("mobile").getAsString());
        assertEquals("abc123", sent.get("password").getAsString());
        // The body must carry the SMS code typed after the picture-code step, alongside the number
        // and password.
        assertEquals("135790", sent.get("vercode").getAsString());
        assertEquals("tok-13", UserPrefs.getUserToken());
    }

    /**
     * Forgotten password across two screens: the first verifies the SMS code, the second sends the
     * new password.
     */
    @Test
    public void b14_resetForgottenPassword() throws Exception {
        server.answer(API + "/agent/accountExist", "{\"state\":\"0\",\"data\":{\"exist\":true}}");
        server.answer("/msconsumer/image/randomCode", "{\"state\":\"0\",\"data\":{\"code\":\"k-14\",\"img\":\"" + PNG + "\"}}");
        server.answer(API + "/v1/sms/getVercode", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/v1/sms/verifySmsCode", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/v1/changepwd", "{\"state\":\"0\",\"data\":{}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_password).performClick();
        FindPasswordActivity find = open(FindPasswordActivity.class);

        ((BDTPhoneInputLayout) find.findViewById(R.id.phone_input_lo)).phoneInput.setText("13800000014");
        BDTCodeInputLayout code = find.findViewById(R.id.code_input_lo);
        code.sendButton.performClick();
        answerCaptcha("ef56");
        // This flow sends SMS type "2", unlike login's "9" and the phone change's "6".
        assertEquals("2", awaitRequest(API + "/v1/sms/getVercode").json().get("type").getAsString());

        code.codeInput.setText("112233");
        find.findViewById(R.id.btn_next).performClick();
        // open() returns only once the second screen has been started, which the app does after
        // the verify request, so that request is already on record for the next check.
        FindPasswordNextActivity next = open(FindPasswordNextActivity.class);
        assertEquals("112233", server.lastRequest(API + "/v1/sms/verifySmsCode").json().get("smscode").getAsString());
        ((BDTPassInputLayout) next.findViewById(R.id.new_password_lt)).passwordInput.setText("new456x");
        ((BDTPassInputLayout) next.findViewById(R.id.confirm_password_lt)).passwordInput.setText("new456x");
        next.findViewById(R.id.btn_next).performClick();
        awaitStarted(LoginActivity.class);

        JsonObject sent = server.lastRequest(API + "/v1/changepwd").json();
        assertEquals("13800000014", sent.get("mobile").getAsString());
        assertEquals("new456x", sent.get("password").getAsString());
        // The code typed on the first screen reaches the change request, so it must be handed to
        // the second screen along with the number, as the extras in
        // b14_mistypedConfirmationIsNotSent show.
        assertEquals("112233", sent.get("vercode").getAsString());
        assertEquals("密码找回成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The same reset started from the change-password screen, for a user whose number is already
     * stored, so the number field comes filled in.
     */
    @Test
    public void b14_resetPasswordFromChangePassword_sendsTheAccountsNumber() throws Exception {
        // The saved number is the only source of the phone here; the test never types one.
        UserPrefs.setUserPhone("13800000015");
        server.answer(API + "/agent/accountExist", "{\"state\":\"0\",\"data\":{\"exist\":true}}");
        server.answer("/msconsumer/image/randomCode", "{\"state\":\"0\",\"data\":{\"code\":\"k-15\",\"img\":\"" + PNG + "\"}}");
        server.answer(API + "/v1/sms/getVercode", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/v1/sms/verifySmsCode", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/v1/changepwd", "{\"state\":\"0\",\"data\":{}}");
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        set.findViewById(R.id.tvForgetPwd).performClick();
        FindPasswordActivity find = open(FindPasswordActivity.class);

        // the locked field shows the number masked; the requests carry the real one
        assertEquals("138****0015", ((BDTPhoneInputLayout) find.findViewById(R.id.phone_input_lo)).phoneInput.getText().toString());
        // From here the steps match the forgotten-password test; only the number's source differs.
        BDTCodeInputLayout code = find.findViewById(R.id.code_input_lo);
        code.sendButton.performClick();
        answerCaptcha("kl12");
        awaitRequest(API + "/v1/sms/getVercode");
        code.codeInput.setText("223344");
        find.findViewById(R.id.btn_next).performClick();
        FindPasswordNextActivity next = open(FindPasswordNextActivity.class);
        // The verify request carries the full saved number even though the field showed it masked,
        // so the masking is only for display.
        assertEquals("13800000015", server.lastRequest(API + "/v1/sms/verifySmsCode").json().get("mobile").getAsString());
        ((BDTPassInputLayout) next.findViewById(R.id.new_password_lt)).passwordInput.setText("new789y");
        ((BDTPassInputLayout) next.findViewById(R.id.confirm_password_lt)).passwordInput.setText("new789y");
        next.findViewById(R.id.btn_next).performClick();
        awaitStarted(LoginActivity.class);
        assertEquals("13800000015", server.lastRequest(API + "/v1/changepwd").json().get("mobile").getAsString());
    }

    /**
     * Builds the second screen directly with the extras the first screen would pass, to test only
     * the confirmation check.
     */
    @Test
    public void b14_mistypedConfirmationIsNotSent() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FindPasswordNextActivity.class)
                .putExtra("phone", "13800000014").putExtra("code", "112233");
        FindPasswordNextActivity next = Robolectric.buildActivity(FindPasswordNextActivity.class, open).setup().get();
        ((BDTPassInputLayout) next.findViewById(R.id.new_password_lt)).passwordInput.setText("new456x");
        ((BDTPassInputLayout) next.findViewById(R.id.confirm_password_lt)).passwordInput.setText("new456y");
        next.findViewById(R.id.btn_next).performClick();
        // An absent request can't be awaited, so settle() steps at least 50 times and then until
        // the server has seen no new request for 25 steps, before checking that nothing went out.
        settle();

        assertNull(server.lastRequest(API + "/v1/changepwd"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Changing the password of a signed-in user from the personal page; logIn() is needed because
     * setUp cleared the login.
     */
    @Test
    public void b15_changeLoginPassword() throws Exception {
        logIn();
        server.answer(API + "/v1/replacepwd", "{\"state\":\"0\",\"data\":\"\"}");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.rb_set_password).performClick();
        SetPasswordActivity set = open(SetPasswordActivity.class);

        ((EditText) set.findViewById(R.id.etOldPwd)).setText("old123a");
        ((EditText) set.findViewById(R.id.etNewPwd)).setText("new123b");
        ((EditText) set.findViewById(R.id.etOkNewPwd)).setText("new123b");
        set.findViewById(R.id.btnChangePwd).performClick();
        // After a successful change the app opens MainActivity; the intent is kept to check its
        // extra.
        Intent main = awaitStarted(MainActivity.class);

        JsonObject sent = server.lastRequest(API + "/v1/replacepwd").json();
        assertEquals("old123a", sent.get("oldpassword").getAsString());
        assertEquals("new123b", sent.get("newpassword").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change also logs the user out, so the old token can no longer be used in
        // the app.
        assertTrue(UserPrefs.isLoggedOut());
        // The valueSelect extra must be 3; -1 as the default makes a missing extra fail the check.
        assertEquals(3, main.getIntExtra("valueSelect", -1));
    }

    /**
     * Changing the bound phone: the new number is typed, checked through a picture code and an SMS
     * code, then sent with that code.
     */
    @Test
    public void b16_changeBoundPhoneNumber() throws Exception {
        logIn();
        // The account-exists answer says false, so the new number counts as not yet taken.
        server.answer(API + "/agent/accountExist", "{\"state\":\"0\",\"data\":{\"exist\":false}}");
        server.answer("/msconsumer/image/randomCode", "{\"state\":\"0\",\"data\":{\"code\":\"k-16\",\"img\":\"" + PNG + "\"}}");
        server.answer(API + "/v1/sms/getVercode", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/agent/changePhone", "{\"state\":\"0\",\"data\":\"\"}");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.tv_phone).performClick();
        SetNewTelActivity tel = open(SetNewTelActivity.class);

        ((EditText) tel.findViewById(R.id.etPhone)).setText("13900000016");
        tel.findViewById(R.id.btnGetCode).performClick();
        answerCaptcha("gh78");
        JsonObject sms = awaitRequest(API + "/v1/sms/getVercode").json();
        // Type "6" is what this flow sends, and the SMS goes to the new number, not the stored
        // one.
        assertEquals("6", sms.get("type").getAsString());
        assertEquals("13900000016", sms.get("mobile").getAsString());

        ((EditText) tel.findViewById(R.id.etCode)).setText("665544");
        tel.findViewById(R.id.btnGetPwd).performClick();
        Intent main = awaitStarted(MainActivity.class);
        JsonObject sent = server.lastRequest(API + "/agent/changePhone").json();
        assertEquals("13900000016", sent.get("mobile").getAsString());
        assertEquals("665544", sent.get("vercode").getAsString());
        // The app goes back to MainActivity with showLogin set, so the user is asked to log in
        // again; false as the default makes a missing extra fail.
        assertTrue(main.getBooleanExtra("showLogin", false));
    }

    /**
     * Logout from settings: the row shows for the signed-in user, and a confirm dialog must be
     * accepted before anything is sent.
     */
    @Test
    public void b18_logOut() throws Exception {
        logIn();
        server.answer(API + "/agent/logout", "{\"state\":\"0\",\"data\":{}}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.logout_layout).getVisibility());
        setting.findViewById(R.id.logout).performClick();
        // awaitDialog skips any loading dialog and returns the first showing dialog that holds the
        // message view.
        Dialog confirm = awaitDialog(R.id.tv_msg);
        assertEquals("您确定要退出当前账号?", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();

        // Opening LoginActivity is the end of the logout; by then the request has been sent, the
        // login cleared and the settings screen finished.
        awaitStarted(LoginActivity.class);
        assertNotNull(server.lastRequest(API + "/agent/logout"));
        assertTrue(UserPrefs.isLoggedOut());
        assertTrue(setting.isFinishing());
    }

    /**
     * The push alias follows the account: it is set to the user code from the login answer
     * (data.user) and emptied on logout.
     */
    @Test
    public void a7_pushAlias_userCodeAtLoginClearedAtLogout() throws Exception {
        server.answer(API + "/agent/login", "{\"state\":\"0\",\"data\":{\"token\":\"tok-7\",\"user\":\"U7\"}}");
        server.answer(API + "/agent/logout", "{\"state\":\"0\",\"data\":{}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.password_tab).performClick();
        ((BDTPhoneInputLayout) login.findViewById(R.id.phone_input)).phoneInput.setText("13800000007");
        ((BDTPassInputLayout) login.findViewById(R.id.pass_input_layout)).passwordInput.setText("secret7");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        // U7 comes from the scripted login answer, not from anything typed, so this shows the app
        // uses the server's user code as the alias.
        assertEquals("U7", pushAlias());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout).performClick();
        awaitDialog(R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
        awaitStarted(LoginActivity.class);
        // After logout the alias is the empty string, not null.
        assertEquals("", pushAlias());
    }

    /** The alias the JPush client (stand-in) holds for this device. */
    private static Object pushAlias() throws Exception {
        // The alias is a private static field of JPushInterface in the test build; reflection
        // reads it, and get(null) works because the field is static.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        return alias.get(null);
    }

    /**
     * Cancelling the account opens a web page rather than sending a request, so no answer is
     * scripted.
     */
    @Test
    public void b19_cancelAccount() throws Exception {
        logIn();
        // The flag is stored as the string "true"; the row is checked to be visible once it is
        // set.
        UserPrefs.setSupportDeleteUser("true");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View cancel = setting.findViewById(R.id.cancel_account);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();

        String url = awaitStarted(WebViewActivity.class).getStringExtra("url");
        // The page address is the server's base URL, a fixed path and the signed-in user's token
        // (tok-1 from logIn), so the page acts for that user.
        assertEquals(server.url() + "/msconsumer/bxb/activity/index.html#/account/cancel?token=tok-1", url);
        assertTrue(setting.isFinishing());
    }

    /**
     * Setting a welcome code: the app checks the typed code with the server and asks the user to
     * confirm the name it returns.
     */
    @Test
    public void b22_setWelcomeCode() throws Exception {
        logIn();
        // The user source is set before the settings screen is built, as the welcome-code row is
        // used right after.
        UserPrefs.setUserSource("hc");
        server.answer(API + "/crm/checkCvrCode", "{\"state\":\"0\",\"data\":{\"code\":\"AB12\",\"user_name\":\"李雷\"}}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.welcome_code_layout).performClick();
        SetWelcomeCodeActivity wel = open(SetWelcomeCodeActivity.class);

        ((EditText) wel.findViewById(R.id.et_code)).setText("ab12");
        wel.findViewById(R.id.va_next).performClick();
        Dialog confirm = awaitDialog(R.id.tv_name);
        // The code is sent as typed, in lower case, under user_code.
        assertEquals("ab12", server.lastRequest(API + "/crm/checkCvrCode").json().get("user_code").getAsString());
        // The dialog text is built from the answer's user_name and code, so it shows the server's
        // upper-case AB12, not what was typed.
        assertEquals("您是李雷，邀请码是【AB12】", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        confirm.findViewById(R.id.tv_agree).performClick();
        // One step lets the agree tap's work run before the saved code is read.
        step();
        // The stored code is the server's AB12, not the typed ab12.
        assertEquals("AB12", UserPrefs.getWelCode());
        assertTrue(wel.isFinishing());
    }

    /**
     * Real-name check: authRealName submits name and ID number, then the success screen loads the
     * masked result with getState.
     */
    @Test
    public void b20_realNameVerification() throws Exception {
        logIn();
        server.answer(API + "/v1/realname/authRealName", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/v1/realname/getState", "{\"state\":\"0\",\"data\":{\"realName\":\"张三\",\"idCardNo\":\"110105********002X\"}}");
        // the intent PersonalActivity's real-name row builds for a user not yet verified
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("source", "source_real_name");
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, open).setup().get();

        ((BDTCommonlyInputLayout) auth.findViewById(R.id.hrhb_certification_et_name)).editText.setText("张三");
        ((EditText) auth.findViewById(R.id.hrhb_certification_et_num)).setText("11010519491231002X");
        auth.findViewById(R.id.hrhb_certification_tv_real_name).performClick();
        // open() waits until the success screen is started, which happens only after authRealName
        // has been answered, so the request and prefs can be read at once.
        AuthenticationSuccessActivity done = open(AuthenticationSuccessActivity.class);
        JsonObject sent = server.lastRequest(API + "/v1/realname/authRealName").json();
        assertEquals("张三", sent.get("realname").getAsString());
        assertEquals("11010519491231002X", sent.get("idno").getAsString());
        assertTrue(UserPrefs.isRealNameVerified());

        TextView idCard = done.findViewById(R.id.idcard_tv);
        // The ID text fills in only when the getState answer arrives, after the screen is created,
        // so the test waits for non-empty text before comparing.
        await(() -> idCard.getText().length() > 0);
        assertEquals("张三", ((TextView) done.findViewById(R.id.name_view)).getText().toString());
        // The screen shows the masked number exactly as the server returned it.
        assertEquals("110105********002X", idCard.getText().toString());
    }

    /**
     * Agent certification: the screen fetches a captcha image on start, and its sessionId must
     * come back with the form.
     */
    @Test
    public void b21_agentCertification() throws Exception {
        logIn();
        // the captcha comes by a GET, whose answer the app reads as plain
        server.answer(API + "/agent/getRandomImage", "{\"state\":\"0\",\"data\":{\"sessionId\":\"s-21\",\"alteonP\":\"p-21\",\"data64\":\"" + PNG + "\"}}");
        server.answer(API + "/agent/authenticate", "{\"state\":\"0\",\"data\":\"\"}");
        // Me's certification row opens the screen with a plain intent
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        // The captcha request goes out on creation; after it is seen, one more step lets its
        // answer reach the screen before the form is filled.
        awaitRequest(API + "/agent/getRandomImage");
        step();

        ((BDTCommonlyInputLayout) cert.findViewById(R.id.input_agent_name)).editText.setText("李四");
        ((EditText) cert.findViewById(R.id.input_agent_id)).setText("11010519491231002X");
        ((BDTCommonlyInputLayout) cert.findViewById(R.id.input_code)).editText.setText("x7k9");
        // The agreement box must be ticked; the next check reads the drawable's resource to show
        // it changed to the selected image.
        cert.findViewById(R.id.iv_agree_checkbox).performClick();
        // the box shows the agreement as given
        assertEquals(R.drawable.new_agreement_selected,
                shadowOf(((ImageView) cert.findViewById(R.id.iv_agree_checkbox)).getDrawable()).getCreatedFromResId());
        cert.findViewById(R.id.btn_submit).performClick();
        // Success closes the screen; the toast and the body are read after that.
        await(cert::isFinishing);

        JsonObject sent = server.lastRequest(API + "/agent/authenticate").json();
        assertEquals("李四", sent.get("name").getAsString());
        assertEquals("11010519491231002X", sent.get("idNo").getAsString());
        assertEquals("x7k9", sent.get("verifyCode").getAsString());
        // sessionId s-21 is taken from the captcha answer, tying the typed code to the image the
        // server issued.
        assertEquals("s-21", sent.get("sessionId").getAsString());
        assertEquals("执业认证成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * WeChat login: the test hands WXEntryActivity the SDK's response directly, since no WeChat
     * app runs under Robolectric.
     */
    @Test
    public void b11_logInWithWeChat() throws Exception {
        // The answer carries a token and an empty openid, so the app logs in at once instead of
        // asking to bind a phone.
        server.answer(API + "/agent/login/wx", "{\"state\":\"0\",\"data\":{\"token\":\"tok-11\",\"user\":\"U11\",\"openid\":\"\"}}");
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onResp(weChatAuth("wx-code-11"));

        awaitStarted(MainActivity.class);
        JsonObject sent = server.lastRequest(API + "/agent/login/wx").json();
        assertEquals("wx-code-11", sent.get("code").getAsString());
        // Action "1" marks a login; b17 shows "2" for binding to an account already signed in.
        assertEquals("1", sent.get("action").getAsString());
        assertEquals("tok-11", UserPrefs.getUserToken());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
    }

    /**
     * A WeChat login whose answer has an openid but no token: the app opens the bind screen so the
     * user can attach a phone number.
     */
    @Test
    public void b12_bindPhoneAfterFirstWeChatLogin() throws Exception {
        server.answer(API + "/agent/login/wx", "{\"state\":\"0\",\"data\":{\"openid\":\"oid-12\",\"nickName\":\"微信小王\",\"headImgUrl\":\"\"}}");
        server.answer("/msconsumer/image/randomCode", "{\"state\":\"0\",\"data\":{\"code\":\"k-12\",\"img\":\"" + PNG + "\"}}");
        server.answer(API + "/v1/sms/getVercode", "{\"state\":\"0\",\"msg\":\"已发送\",\"data\":{}}");
        server.answer(API + "/agent/login/smsLogin", "{\"state\":\"0\",\"data\":{\"token\":\"tok-12\",\"user\":\"U12\"}}");
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onResp(weChatAuth("wx-code-12"));
        // The bind screen shows the WeChat nickname from the answer, so the data must travel in
        // the intent the app built, which open() reuses.
        BindUserInfoActivity bind = open(BindUserInfoActivity.class);
        assertEquals("微信小王", ((TextView) bind.findViewById(R.id.tv_nickname)).getText().toString());

        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000012");
        bind.findViewById(R.id.tv_sendcode).performClick();
        answerCaptcha("ij90");
        assertEquals("9", awaitRequest(API + "/v1/sms/getVercode").json().get("type").getAsString());

        ((EditText) bind.findViewById(R.id.et_vercode)).setText("998877");
        // The agreement is ticked before submitting, as in registration.
        bind.findViewById(R.id.iv_agree).performClick();
        bind.findViewById(R.id.btn_submit).performClick();
        awaitStarted(MainActivity.class);
        ReceivedRequest sent = server.lastRequest(API + "/agent/login/smsLogin");
        // The openid from the WeChat answer goes in the bdb-openid header of the SMS login, which
        // binds the WeChat account to the phone.
        assertEquals("oid-12", sent.header("bdb-openid"));
        assertEquals("13800000012", sent.json().get("mobile").getAsString());
        assertEquals("998877", sent.json().get("vercode").getAsString());
        assertEquals("tok-12", UserPrefs.getUserToken());
    }

    /**
     * Binding then unbinding WeChat for a signed-in user, through the same personal-page row.
     */
    @Test
    public void b17_bindAndUnbindWeChat() throws Exception {
        logIn();
        server.answer(API + "/agent/login/wx", "{\"state\":\"0\",\"data\":{\"openid\":\"oid-17\",\"headImgUrl\":\"https://img.example/a.png\"}}");
        server.answer(API + "/agent/bindWx", "{\"state\":\"0\",\"data\":\"\"}");
        server.answer(API + "/agent/removeBind", "{\"state\":\"0\",\"data\":\"\"}");
        // WeChat answers the authorisation the Personal page's WeChat row asked for
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onResp(weChatAuth("wx-code-17"));
        // With a user signed in, the WeChat answer binds instead of logging in: the app sends
        // action "2", then bindWx, and the screen finishes.
        await(wx::isFinishing);
        assertEquals("2", server.lastRequest(API + "/agent/login/wx").json().get("action").getAsString());
        // bindWx carries the openid from the WeChat answer in the bdb-openid header, not in the
        // body.
        assertEquals("oid-17", server.lastRequest(API + "/agent/bindWx").header("bdb-openid"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The prefs now mark WeChat as bound, so the personal page built next treats its row as an
        // unbind.
        assertTrue(UserPrefs.isWxBinded());

        // the same row now unbinds
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.rl_wx_auth_code_authentication).performClick();
        // Unbinding asks for confirmation first; the dialog is found by its centre text view, and
        // tapping go sends removeBind.
        Dialog confirm = awaitDialog(R.id.txt_center);
        confirm.findViewById(R.id.txt_go).performClick();
        // The toast is waited on rather than the request, because it shows only after removeBind
        // has been answered.
        await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.lastRequest(API + "/agent/removeBind"));
    }

    // ---- helpers ----

    /** What the WeChat SDK hands WXEntryActivity after the user allowed the login. */
    private static SendAuth.Resp weChatAuth(String code) {
        // The response as the SDK would hand it after the user allowed login: ERR_OK plus the code
        // that the app sends to /agent/login/wx as code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The state string is set to a fixed value here; the tests never check it.
        resp.state = "baodaibang";
        return resp;
    }
}
