/*
 * Exercises the Me tab and the screens reached from it: personal info, settings and their
 * sub-pages. Each test registers server answers, navigates by clicks like a user, then checks
 * requests sent, text shown, intents started and UserPrefs values. setUp answers the home endpoint
 * with a profile and finance block, which meTab waits for before returning. personal() and
 * settings() build on meTab, and open() clicks a view and then builds the screen that click
 * started. pickImageAndCrop feeds an album result and confirms the crop dialog for both image
 * uploads.
 */
package com.lantania.bdt.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.AboutActivity;
import com.lantania.bdt.activity.AddressActivity;
import com.lantania.bdt.activity.ContactUsActivity;
import com.lantania.bdt.activity.EmailActivity;
import com.lantania.bdt.activity.FeedbackActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.PermissionManagementActivity;
import com.lantania.bdt.activity.PersonalActivity;
import com.lantania.bdt.activity.SetQRCodeActivity;
import com.lantania.bdt.activity.SettingActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.widget.BDTEmailInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Group C, the Me tab and what hangs off it (C23-C34), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends JobTestSupport {

    @Before
    public void setUp() {
        answerMain();
        // Balance and amount come as strings and are shown verbatim; reservedAmount is a number.
        server.answer(API + "/v1/myhome/home", "{\"state\":\"0\",\"data\":{\"agentname\":\"王小明\",\"mobile\":\"13800000000\","
                + "\"remind\":{\"policyNumber\":\"0\"},\"finance\":{\"balance\":\"1234.50\",\"amount\":\"88.00\",\"reservedAmount\":12.5}}}");
    }

    @Test
    public void c23_viewMeDashboard_eyeIconHidesAmounts() throws Exception {
        // Assets start visible, so the real amounts show before the eye icon is clicked.
        UserPrefs.setMyAssetsOpen(true);
        MainActivity main = meTab();

        assertEquals("王小明", text(main, R.id.agent_name_text));
        assertEquals("1234.50", text(main, R.id.balance_text));
        assertEquals("88.00", text(main, R.id.amount_text));

        main.findViewById(R.id.eye_icon).performClick();
        // Hidden amounts turn into four asterisks, and the hidden choice is saved to UserPrefs.
        assertEquals("****", text(main, R.id.balance_text));
        assertFalse(UserPrefs.isMyAssetsOpen());
    }

    @Test
    public void c27_setEmail_sendsAddressAndKeepsIt() throws Exception {
        // The path is Me tab, then avatar, then personal info, then the mail setting item.
        EmailActivity email = open(personal(), R.id.rd_mail_setting, EmailActivity.class);
        ((BDTEmailInputLayout) email.findViewById(R.id.emailInput)).setText("wang@mail.example.com");
        server.answer(API + "/agent/alter/alterEmail", "{\"state\":\"0\",\"msg\":\"ok\"}");
        // rightTextView is the confirm action; after a successful save the screen finishes, which
        // is what await waits for.
        email.findViewById(R.id.rightTextView).performClick();

        await(email::isFinishing);
        assertEquals("wang@mail.example.com", server.lastRequest(API + "/agent/alter/alterEmail").json().get("email").getAsString());
        // A successful save also stores the address locally, not only on the server.
        assertEquals("wang@mail.example.com", UserPrefs.getEmail());
    }

    @Test
    public void c28_manageAddresses_deleteSendsIdAndReloads() throws Exception {
        // One address with id 5. The row shows province, city, county and street joined with no
        // separators.
        server.answer(API + "/agent/address/list", "{\"state\":\"0\",\"data\":{\"addressList\":[{\"id\":5,\"name\":\"张三\","
                + "\"mobile\":\"13900000000\",\"tag\":\"家\",\"province\":\"广东省\",\"city\":\"深圳市\",\"county\":\"南山区\","
                + "\"address\":\"科技路1号\",\"state\":true}]}}");
        AddressActivity address = open(personal(), R.id.rb_take_goods_adress, AddressActivity.class);
        RecyclerView list = address.findViewById(2131296401);
        // The list fills once its request returns, so the test waits for exactly one child.
        await(() -> list.getChildCount() == 1);
        assertEquals("张三", text(list, R.id.addresslist_name));
        assertEquals("广东省深圳市南山区科技路1号", text(list, R.id.addresslist_address));

        server.answer(API + "/agent/address/delete", "{\"state\":\"0\"}");
        // The list is re-answered empty before the delete click, so the reload after deletion
        // leaves no rows.
        server.answer(API + "/agent/address/list", "{\"state\":\"0\",\"data\":{\"addressList\":[]}}");
        list.getChildAt(0).findViewById(R.id.addresslist_delete).performClick();
        await(() -> list.getChildCount() == 0);
        // The id is sent as the number 5 taken from the listed address.
        assertEquals(5, server.lastRequest(API + "/agent/address/delete").json().get("id").getAsInt());
    }

    @Test
    public void c32_sendFeedback_thenRepliesShown() throws Exception {
        // Feedback is reached from settings; both answers are registered before submitting because
        // replies are fetched after a successful submit.
        FeedbackActivity feedback = open(settings(), R.id.feedback_layout, FeedbackActivity.class);
        server.answer(API + "/v1/feedback/feedBack", "{\"state\":\"0\"}");
        server.answer(API + "/v1/feedback/myReply", "{\"state\":\"0\",\"data\":[{\"content\":\"首页太慢\",\"reply\":\"已优化\","
                + "\"reply_time\":\"2026-12-01\",\"crete_time\":\"2026-11-30\"}]}");
        ((EditText) feedback.findViewById(R.id.suggest_content_et)).setText("首页太慢");
        ((EditText) feedback.findViewById(R.id.suggest_contact_et)).setText("13800000000");
        feedback.findViewById(R.id.submit_suggest_btn).performClick();

        // The success toast marks the submit as done before the request body is read.
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("首页太慢", server.lastRequest(API + "/v1/feedback/feedBack").json().get("feedback").getAsString());
        assertEquals("13800000000", server.lastRequest(API + "/v1/feedback/feedBack").json().get("contact").getAsString());
        // First waits for the replies request, then lets the reply list render before searching it
        // for the reply text.
        awaitRequest(API + "/v1/feedback/myReply");
        settle();
        assertNotNull(find(feedback.findViewById(R.id.my_reply_fr), "已优化"));
    }

    @Test
    public void c33_permissionSwitch_turnsLocationOff() throws Exception {
        // Location permission starts on, so one click must turn it off in prefs and swap the icon
        // to the off drawable.
        UserPrefs.setAddressPermission(true);
        PermissionManagementActivity perms = open(settings(), R.id.permission_layout, PermissionManagementActivity.class);
        perms.findViewById(R.id.location_switch).performClick();
        assertFalse(UserPrefs.isAddressPermission());
        assertEquals(R.drawable.off_the_state_blue,
                shadowOf(((android.widget.ImageView) perms.findViewById(R.id.location_switch)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void c30_contactService_showsNumbersAndCallsPhone() throws Exception {
        // the service contacts come with the version check at start
        server.answer(API + "/v1/app/checkVersion", "{\"state\":\"0\",\"data\":{\"isUpdate\":\"0\","
                + "\"mobile\":\"400-800-1234\",\"email\":\"help@service.example.com\"}}");
        // Both the app's own call flag and the system CALL_PHONE grant are set, so tapping the
        // number can start an ACTION_CALL at once.
        UserPrefs.setCallPermission(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactUsActivity contact = open(settings(), R.id.contact_we, ContactUsActivity.class);
        // The phone number and mail address come from the version-check answer registered above.
        assertEquals("400-800-1234", text(contact, R.id.phone_text));
        assertEquals("help@service.example.com", text(contact, R.id.mail_text));

        contact.findViewById(R.id.phone_layout).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI keeps the number exactly as shown, dashes included.
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void c31_aboutPage_brandOpensBrandPage() throws Exception {
        AboutActivity about = open(settings(), R.id.about_us, AboutActivity.class);
        assertEquals("7.4.0", text(about, R.id.tview_app_version));
        about.findViewById(R.id.tview_brand).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        // The brand link opens the in-app web screen rather than an external browser.
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the path suffix is checked; the host part comes from elsewhere.
        assertTrue(web.getStringExtra("url").endsWith("/msconsumer/bxb/html/index/brand.html"));
    }

    @Test
    public void c34_clearCache_emptiesCacheDir() throws Exception {
        // Writes 3 × 1024 × 1024 = 3,145,728 zero bytes into the cache dir, so the size label
        // reads in megabytes and ends in "M".
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity settings = settings();
        assertTrue(text(settings, R.id.cache_size).endsWith("M"));

        settings.findViewById(R.id.clear_cache_layout).performClick();
        // Clearing needs confirmation: the sure button of the dialog just shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        await(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(junk.exists());
        // Once the cache is emptied, the label drops to "0K".
        assertEquals("0K", text(settings, R.id.cache_size));
    }

    @Test
    public void c24_joinGroupAlert_choiceIsReported() throws Exception {
        // A showAlert answer with code "200" and a message makes the join-group alert appear as
        // soon as the Me tab loads.
        server.answer(API + "/applygroup/showAlert", "{\"state\":\"0\",\"code\":\"200\",\"data\":\"资料不完整\"}");
        server.answer(API + "/applygroup/applyGroup", "{\"state\":\"0\"}");
        meTab();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("申请加入", ((TextView) alert.findViewById(R.id.txt_go)).getText().toString());

        alert.findViewById(R.id.txt_go).performClick();
        // Choosing to join sends atype "2", and the alert closes afterwards.
        assertEquals("2", awaitRequest(API + "/applygroup/applyGroup").json().get("atype").getAsString());
        assertFalse(alert.isShowing());
    }

    @Test
    public void c26_editNickname_opensNicknamePageWithCurrentName() throws Exception {
        // Re-registered with a nickname, so the nickname page receives it as its default
        // parameter.
        server.answer(API + "/v1/myhome/home", "{\"state\":\"0\",\"data\":{\"agentname\":\"王小明\",\"nickname\":\"小明哥\","
                + "\"remind\":{\"policyNumber\":\"0\"},\"finance\":{}}}");
        PersonalActivity personal = personal();
        personal.findViewById(R.id.rl_personal_name).performClick();
        Intent web = shadowOf(personal).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL itself is the failure message, so a mismatch shows what was actually opened.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith(
                "/msconsumer/bxb/activity/index.html#/userinfo/changeNickname?token=tok-1&default=小明哥"));
    }

    @Test
    public void c25_changeAvatar_fromAlbumCroppedAndUploaded() throws Exception {
        // The upload answer is an image URL, which the screen must store as the user icon.
        server.answer(API + "/v1/mycard/savePicture", "{\"state\":\"0\",\"data\":\"" + server.url() + "/img/me.png\"}");
        PersonalActivity personal = personal();
        // The avatar opens a chooser, and tv_album picks the album, which starts an ACTION_PICK.
        personal.findViewById(R.id.iv_avatar).performClick();
        personal.findViewById(R.id.tv_album).performClick();
        pickImageAndCrop(personal);

        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.lastRequest(API + "/v1/mycard/savePicture"));
        assertEquals(server.url() + "/img/me.png", UserPrefs.getUserIcon());
    }

    @Test
    public void c29_uploadWeChatQrCode_fromAlbum() throws Exception {
        server.answer(API + "/v1/mycard/saveWxcode", "{\"state\":\"0\",\"data\":\"" + server.url() + "/img/wx.png\"}");
        // Storage permission is granted before the QR screen is opened, since the upload there
        // works from a picked image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetQRCodeActivity qr = open(personal(), R.id.rb_set_qr_code, SetQRCodeActivity.class);
        qr.findViewById(R.id.uploadButton).performClick();
        pickImageAndCrop(qr);

        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.lastRequest(API + "/v1/mycard/saveWxcode"));
        assertEquals(server.url() + "/img/wx.png", UserPrefs.getWxCode());
    }

    @Test
    public void a6_checkForUpdateInSettings_sameVersionIsNewest() throws Exception {
        // Answers with inner_version 74 and release "7.4.0"; the test expects the newest-version
        // toast and checks that the request sent inner_version 74.
        server.answer(API + "/v1/app/checkVersion", "{\"state\":\"0\",\"data\":{\"inner_version\":74,\"release_version\":\"7.4.0\"}}");
        SettingActivity settings = settings();
        settings.findViewById(R.id.update_layout).performClick();
        await(() -> "当前版本为最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("74", server.lastRequest(API + "/v1/app/checkVersion").json().get("inner_version").getAsString());
    }

    /** Answers the album pick the screen asked for with a picture, and confirms the crop dialog. */
    private void pickImageAndCrop(Activity screen) throws Exception {
        // Takes the latest activity started for a result, which must be the album pick.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 200 × 200 solid red PNG in the files dir stands for the picked photo.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands back RESULT_OK with the file URI as data, as a picker would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Idling the main looper runs the result handling, so the crop dialog exists before its
        // button is clicked.
        shadowOf(getMainLooper()).idle();
        // rightButton confirms the crop, which starts the upload the callers wait on.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
    }

    // ---- how the user gets there ----

    /** MainActivity opened on the Me tab. */
    private MainActivity meTab() throws Exception {
        // valueSelect 4 opens the main screen on the Me tab, so no tab click is needed, unlike the
        // product tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("valueSelect", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until the home request has gone out, then settles so its data is on screen.
        awaitRequest(API + "/v1/myhome/home");
        settle();
        return main;
    }

    /** Me tab -> avatar -> PersonalActivity. */
    private PersonalActivity personal() throws Exception {
        return open(meTab(), R.id.avatar_img, PersonalActivity.class);
    }

    /** Me tab -> settings button -> SettingActivity. */
    private SettingActivity settings() throws Exception {
        return open(meTab(), R.id.setting_btn, SettingActivity.class);
    }

    /** Clicks the view and builds the screen it opened, with the intent the click made. */
    private <T extends Activity> T open(Activity from, int viewId, Class<T> screen) throws Exception {
        // The click starts the target screen; open(screen) then builds it from the intent that
        // click produced.
        from.findViewById(viewId).performClick();
        T shown = open(screen);
        settle();
        return shown;
    }

    /**
     * Searches only under the given view, for example a list row. It throws if the id is missing
     * or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole activity window, with the same cast and the same failure on a missing id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
