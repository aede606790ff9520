package com.lantania.bdt.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.FlashActivity;
import com.lantania.bdt.activity.GuideActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.widget.AgreementDialog;
import com.lantania.bdt.widget.OptionsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The start path (JOBS.md A1-A3): the launcher FlashActivity inside BDTApplication, on the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobTestSupport {

    private static final String CONFIG = "/msconsumer/api/app/config";
    private static final String ADVERT = "/msconsumer/api/advertmanager/queryAdvert";

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // UserPrefs keeps the first application's User_Config for the whole process; each test's
        // application starts from its own, as a fresh install does
        Field preferences = UserPrefs.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        UserPrefs.initialize(app);
        // Protocol version "1" equals the privacy_version that consented() stores, so a consented
        // start does not show the agreement again.
        server.answer(CONFIG, "{\"state\":\"0\",\"data\":{\"protocol\":{\"version\":\"1\",\"content\":\"请阅读《用户协议》\","
                + "\"tips\":[{\"name\":\"《用户协议》\",\"link\":\"" + server.url() + "/msconsumer/app/userProtocol.html\"}]}}}");
    }

    // A1: first launch shows the privacy agreement; agreeing goes on to the permission notice,
    // whose confirm stores permission_tips=false and opens the next page (the guide on a first run)
    @Test
    public void acceptPrivacyAndPermissionNotice() {
        FlashActivity flash = launch();

        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // The configured content lacks this phrase, so the first-launch text is not taken only
        // from the config answer.
        assertTrue(text(agreement, R.id.content).contains("隐私政策"));
        assertEquals("同意", text(agreement, R.id.tv_agree));
        agreement.findViewById(R.id.tv_agree).performClick();
        idle();

        // is_first_privacy defaults to true here, so false proves agreeing wrote it.
        assertFalse(installConfig().getBoolean("is_first_privacy", true));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof OptionsDialog);
        assertTrue(notice.isShowing());
        assertEquals("确定", text(notice, R.id.tv_operate));
        notice.findViewById(R.id.tv_operate).performClick();
        idle();

        assertFalse(installConfig().getBoolean("permission_tips", true));
        // No last_version is stored yet, so this counts as a first run and the guide opens.
        assertEquals(GuideActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
    }

    // A1: declining the privacy agreement closes the app
    @Test
    public void declinePrivacyClosesApp() {
        FlashActivity flash = launch();

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_agree).performClick();
        idle();

        assertTrue(flash.isFinishing());
        // Nothing may be started after declining.
        assertEquals(null, shadowOf(flash).getNextStartedActivity());
    }

    // A1: a new policy version from the server shows the agreement again with its text, also
    // when a tip's name is not found in that text (at the latest on the start after the answer)
    @Test
    public void newPolicyVersionShowsAgreementAgain() {
        // Consent to version 1 first, so only the version change can bring the agreement back.
        consented();
        server.answer(CONFIG, "{\"state\":\"0\",\"data\":{\"protocol\":{\"version\":\"2\",\"content\":\"隐私政策已更新，请阅读\","
                + "\"tips\":[{\"name\":\"《隐私政策》\",\"link\":\"" + server.url() + "/msconsumer/app/privateProtocol.html\"}]}}}");
        // The first start fetches the config and stores version 2 in the background; polls up to
        // 400 × 25 ms for it.
        launch();
        for (int i = 0; i < 400 && !"2".equals(UserPrefs.getPrivacyVersion()); i++) {
            sleep();
            idle();
        }
        // The second start compares against the stored version 2 and shows the agreement.
        launch();
        for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() instanceof AgreementDialog); i++) {
            sleep();
            idle();
        }

        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertEquals("隐私政策已更新，请阅读", text(agreement, R.id.content));
    }

    // A2: after consent, a first run (last_version < 74) shows the guide; swiping to the last
    // page and tapping enter stores last_version=74 and opens MainActivity
    @Test
    public void firstRunGuide() {
        consented();
        FlashActivity flash = launch();
        awaitStarted(flash);

        Intent toGuide = shadowOf(flash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // the user's swipes
        idle();
        TextView enter = pager.findViewById(R.id.tv_guide_enter);
        assertTrue(enter.isShown());
        assertEquals("立即体验", enter.getText().toString());
        enter.performClick();
        idle();

        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Stored in User_Config, not install_config.
        assertEquals(74, userConfig().getInt("last_version", 0));
        assertTrue(guide.isFinishing());
    }

    // A3: the stand-in's splash advert shows with its skip countdown; tapping it opens its target
    @Test
    public void splashAdvertShownAndTapped() throws Exception {
        consented();
        // last_version 74 counts as having seen the guide, so the start goes on to the advert.
        userConfig().edit().putInt("last_version", 74).commit();
        // A real 4×4 PNG on disk; its absolute path serves as pictureurl so the image loads from a
        // local file.
        File picture = File.createTempFile("splash", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        server.answer(ADVERT, "{\"state\":\"0\",\"data\":[{\"pictureurl\":\"" + picture.getAbsolutePath()
                + "\",\"jumpurl\":\"https://ad.example/page\"}]}");
        FlashActivity flash = launch();

        TextView skip = awaitVisible(flash, R.id.skip_button);
        // The splash advert is requested with advertType "F".
        assertEquals("F", server.lastRequest(ADVERT).json().get("advertType").getAsString());
        // 1100 ms passes at least one countdown tick; the label must still begin with the skip
        // text.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(skip.getText().toString().startsWith("跳过"));
        flash.findViewById(R.id.iv_splash_image).performClick();
        idle();

        // MainActivity first, the advert's page over it (getNextStartedActivity gives the latest)
        Intent web = shadowOf(flash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://ad.example/page"));
        assertEquals(MainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flash.isFinishing());
    }

    // A3: with no advert the app goes straight to MainActivity
    @Test
    public void noAdvertOpensMainAtOnce() {
        consented();
        userConfig().edit().putInt("last_version", 74).commit();
        server.answer(ADVERT, "{\"state\":\"0\",\"data\":[]}");
        FlashActivity flash = launch();
        awaitStarted(flash);

        Intent main = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // valueSelect 0 opens MainActivity on the home tab.
        assertEquals(0, main.getIntExtra("valueSelect", -1));
        assertTrue(flash.isFinishing());
    }

    private FlashActivity launch() {
        // The same intent the home screen sends: ACTION_MAIN with CATEGORY_LAUNCHER.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FlashActivity.class);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, launcher).setup().get();
        idle();
        return flash;
    }

    /** The install state after the user agreed to the privacy policy and the permission notice. */
    private void consented() {
        installConfig().edit().putBoolean("is_first_privacy", false).putBoolean("new_privacy", false)
                .putString("privacy_version", "1").putBoolean("permission_tips", false).commit();
    }

    private SharedPreferences installConfig() {
        return app.getSharedPreferences("install_config", Context.MODE_PRIVATE);
    }

    private SharedPreferences userConfig() {
        return app.getSharedPreferences("User_Config", Context.MODE_PRIVATE);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lets HTTP (on Schedulers.io()) and the splash animation run until the activity starts another. */
    private static void awaitStarted(Activity activity) {
        // Each round sleeps 25 ms of real time for background threads and advances the main looper
        // 50 ms; 400 rounds of 25 ms give the 10 s in the message.
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            sleep();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull("nothing started within 10 s", shadowOf(activity).peekNextStartedActivity());
    }

    private static TextView awaitVisible(Activity activity, int id) {
        for (int i = 0; i < 400; i++) {
            TextView view = activity.findViewById(id);
            if (view != null && view.isShown()) return view;
            sleep();
            idle();
        }
        throw new AssertionError("view not shown within 10 s");
    }

    /**
     * A real sleep lets Schedulers.io() threads make progress while the main looper is paused.
     */
    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
