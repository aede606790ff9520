/*
 * Drives MainActivity and the launcher under Robolectric against a scripted HTTP server. Each test
 * registers canned JSON answers with server.answer before building the activity that requests
 * them, then calls settle() before it reads views, shown fragments, started intents or recorded
 * request bodies. Tab switching is checked through assertShown, which inspects every fragment
 * placed in R.id.content. Deep links go through launchLink, which starts FlashActivity with an
 * ACTION_VIEW intent and then builds the MainActivity that the launcher asked for. The update test
 * runs AppUpdateService by hand and polls until the install activity starts.
 */
package com.lantania.bdt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.FlashActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.fragment.HomeFragment;
import com.lantania.bdt.fragment.MineFragment;
import com.lantania.bdt.fragment.ProductListFragment;
import com.lantania.bdt.fragment.studycenter.FragmentCenter;
import com.lantania.bdt.fragment.studycenter.FragmentSheQu;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.AppUpdate.AppUpdateService;
import com.lantania.bdt.widget.AppUpdateDialog;
import com.lantania.bdt.widget.BDTPassInputLayout;
import com.lantania.bdt.widget.BDTPhoneInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * The app's shell: the main tabs (A5), the home page (A8), a deep link through the launcher (A4), and an expired
 * login answered 401 on a tab's request, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends JobTestSupport {

    /**
     * Runs before each test and registers the home answers from the base class; each test adds
     * answers for its own paths after this.
     */
    @Before
    public void setUp() {
        answerHome();
    }

    @Test
    public void switchTabs_showsEachTabsPage_centreAndCommunityForLoggedInUser() throws Exception {
        // With preferential "true", the centre tab is expected to be visible and labelled with
        // preferentialName. The answer must be registered before the activity is built.
        server.answer(API + "/v1/myhome/menus", "{\"state\":\"0\",\"data\":{\"preferential\":\"true\","
                + "\"preferentialName\":\"双十一专享\",\"preferentialUrl\":\"" + server.url() + "/act\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits out the work started by setup before any view is read.
        settle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_center).getVisibility());
        assertEquals("双十一专享", ((TextView) main.findViewById(R.id.text_center)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_community).getVisibility());
        // On start, the home tab is the one expected to be shown.
        assertShown(main, HomeFragment.class);

        // Each row pairs a bottom-bar view with the fragment class it must bring up. Home comes
        // last, so the loop also checks switching back after the other tabs were added.
        Object[][] tabs = {
                {R.id.layout_insurance, ProductListFragment.class},
                {R.id.layout_center, FragmentCenter.class},
                {R.id.layout_community, FragmentSheQu.class},
                {R.id.layout_me, MineFragment.class},
                {R.id.layout_home, HomeFragment.class},
        };
        for (Object[] tab : tabs) {
            // Each click is settled before checking, because assertShown requires that the clicked
            // fragment is the only visible one in R.id.content.
            main.findViewById((Integer) tab[0]).performClick();
            settle();
            assertShown(main, (Class<?>) tab[1]);
        }
        // the Me tab filled from myhome/home
        assertEquals("王小明", ((TextView) main.findViewById(R.id.agent_name_text)).getText().toString());
    }

    @Test
    public void switchTabs_centreHiddenWithoutPreferential_communityAndCentreHiddenLoggedOut() throws Exception {
        // With preferential "false", the centre tab is hidden while the logged-in user still sees
        // the community tab.
        server.answer(API + "/v1/myhome/menus", "{\"state\":\"0\",\"data\":{\"preferential\":\"false\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.layout_center).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_community).getVisibility());

        // saveLogin(null) drops the stored login, and a second MainActivity is built in that
        // state; both the centre and community tabs must then be gone.
        UserPrefs.saveLogin(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.layout_center).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_community).getVisibility());
    }

    @Test
    public void browseHomePage_showsItsData_menuOpensItsPage() throws Exception {
        // The home answer has two banners, two hot products, two notices, two selections, an empty
        // planbook and two menus. One menu has optType h5 and a url; the other has optType app and
        // no url.
        server.answer(API + "/home/query", "{\"state\":\"0\",\"data\":{"
                + "\"banner\":{\"data\":[{\"name\":\"春季\",\"address\":\"\",\"link\":\"3\"},{\"name\":\"夏季\",\"address\":\"\",\"link\":\"1\"}]},"
                + "\"hotproduct\":{\"data\":[{\"productname\":\"安心重疾\",\"productcode\":\"P1\"},{\"productname\":\"畅行意外\",\"productcode\":\"P2\"}]},"
                + "\"notice\":{\"data\":[{\"content\":\"五月新品上线\"},{\"content\":\"系统维护通知\"}]},"
                + "\"zhenxuandata\":{\"list\":[{\"productName\":\"甄选一号\",\"productCode\":\"Z1\"},{\"productName\":\"甄选二号\",\"productCode\":\"Z2\"}]},"
                + "\"planbook\":{\"data\":[]},\"searchBar\":{\"defaultsearch\":\"重疾险\"},\"signUrl\":\"\",\"menus\":["
                + "{\"title\":\"展业百宝\",\"optType\":\"h5\",\"menukey\":\"baibao\",\"url\":\"https://tools.broker.example/box\"},"
                + "{\"title\":\"我的收藏\",\"optType\":\"app\",\"menukey\":\"myFavorite\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        View page = main.getWindow().getDecorView();
        // Two banner entries give two indicator children. A banner height above zero shows that it
        // was laid out.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.banner_home_indicator)).getChildCount());
        assertTrue(main.findViewById(R.id.banner_home_banner).getHeight() > 0);
        // One name from each section must be found somewhere in the decor view, including the
        // title of the app-type menu.
        for (String word : new String[] {"安心重疾", "五月新品上线", "甄选一号", "我的收藏"}) {
            assertNotNull(word + " not shown", find(page, word));
        }
        ((View) find(page, "展业百宝").getParent()).performClick();

        // Clicking the parent of the h5 menu title opens the JS bridge web page. Its url extra
        // keeps the menu's host and gains a token query parameter.
        Intent box = nextStarted(HBJSBridgeWebViewActivity.class);
        Uri url = Uri.parse(box.getStringExtra("url"));
        assertEquals("tools.broker.example", url.getHost());
        assertEquals("tok-1", url.getQueryParameter("token"));
    }

    @Test
    public void deepLink_urlOpensWebPageWithToken() throws Exception {
        // The target url is URL-encoded so that its own query (id=7) travels as the value of one
        // url parameter of the bdt link.
        MainActivity main = launchLink("bdt://open?url=" + URLEncoder.encode("https://bdt-web.example/act?id=7", "utf-8"));

        // The opened page keeps the target's host and id and gains the token.
        Intent web = nextStarted(WebViewActivity.class);
        Uri page = Uri.parse(web.getStringExtra("url"));
        assertEquals("bdt-web.example", page.getHost());
        assertEquals("7", page.getQueryParameter("id"));
        assertEquals("tok-1", page.getQueryParameter("token"));
    }

    @Test
    public void deepLink_needLoginWhileLoggedOut_asksLoginFirstThenOpensPage() throws Exception {
        // While logged out, a link with isNeedLogin=true must route to LoginActivity before the
        // page opens.
        UserPrefs.saveLogin(null);
        MainActivity main = launchLink("bdt://open?isNeedLogin=true&url="
                + URLEncoder.encode("https://bdt-web.example/act?id=7", "utf-8"));

        Intent toLogin = nextStarted(LoginActivity.class);

        // the user logs in with phone and password
        server.answer(API + "/agent/login", "{\"state\":\"0\",\"msg\":\"登录成功\",\"data\":{\"token\":\"tok-9\",\"user\":\"U9\"}}");
        // The login screen is built from the exact intent the flow started, so whatever that
        // intent carries reaches it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((BDTPhoneInputLayout) login.findViewById(R.id.phone_input)).phoneInput.setText("13800000000");
        ((BDTPassInputLayout) login.findViewById(R.id.pass_input_layout)).passwordInput.setText("secret1");
        settle();
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // The phone number is sent as the name field of the login body.
        assertEquals("13800000000", server.lastRequest(API + "/agent/login").json().get("name").getAsString());

        // After login, the pending page opens carrying tok-9, the token from this login answer.
        Intent web = nextStarted(WebViewActivity.class);
        assertEquals("tok-9", Uri.parse(web.getStringExtra("url")).getQueryParameter("token"));
    }

    @Test
    public void http401_onMeTab_logsOutAndOpensLogin() throws Exception {
        // The Me tab's request is answered with status 401 and an empty body.
        server.answer(API + "/v1/myhome/home", 401, "");
        // valueSelect 4 opens MainActivity on the Me tab, so its myhome/home request is made
        // during start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("valueSelect", 4);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();

        // The request must have been made, the stored login cleared and LoginActivity started.
        assertNotNull(server.lastRequest(API + "/v1/myhome/home"));
        assertTrue(UserPrefs.isLoggedOut());
        nextStarted(LoginActivity.class);
    }

    @Test
    public void checkForUpdate_newerVersionShowsNotes_updateDownloadsAndInstalls() throws Exception {
        // The APK path answers with a short text body, so the saved file can be compared with it
        // byte for byte.
        server.answer("/download/bdt-7.5.0.apk", "PK-new-apk-bytes");
        server.answer(API + "/v1/app/checkVersion", "{\"state\":\"0\",\"data\":{\"inner_version\":75,"
                + "\"release_version\":\"7.5.0\",\"force_update\":\"0\",\"description\":\"新增保单视频上传\","
                + "\"download_url\":\"${server}/download/bdt-7.5.0.apk\"}}");
        Application app = RuntimeEnvironment.getApplication();
        // The storage write permission is granted before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        // The version answer must bring up a showing AppUpdateDialog with its title and the
        // description text.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof AppUpdateDialog && update.isShowing());
        assertNotNull(find(update.getWindow().getDecorView(), "发现新版本"));
        assertNotNull(find(update.getWindow().getDecorView(), "新增保单视频上传"));
        // Tapping update shows the progress layout at once and queues AppUpdateService as a
        // started service.
        update.findViewById(R.id.update_btn).performClick();
        assertTrue(update.findViewById(R.id.progress_layout).isShown());

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and given startId 1.
        Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1);
        Intent install = null;
        // Settles up to 500 times until the service's download leads to a started activity. If
        // none starts, install stays null and the next line fails.
        for (int i = 0; i < 500 && install == null; i++) {
            settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        // The install intent uses the APK MIME type. Its data points at the file under the app's
        // files dir, whose content must equal the served bytes.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // At the end, the dialog shows 100% and its button is relabelled for installing.
        assertEquals("新版本已下载100%，请稍候...", ((TextView) update.findViewById(R.id.percent_text)).getText().toString());
        assertEquals("立即安装", ((TextView) update.findViewById(R.id.update_btn)).getText().toString());
        assertTrue(install.getDataString().endsWith("/DownLoad/BaoDaiTong-v7.5.0.apk"));
        assertEquals("PK-new-apk-bytes", new String(Files.readAllBytes(
                new File(app.getFilesDir(), "DownLoad/BaoDaiTong-v7.5.0.apk").toPath()), "utf-8"));
    }

    /** Starts the launcher with the link an outside app sends, and follows it to MainActivity. */
    private MainActivity launchLink(String link) throws Exception {
        // setClass aims the view intent straight at FlashActivity while keeping ACTION_VIEW and
        // the link as its data.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), FlashActivity.class);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, view).setup().get();
        Intent toMain = null;
        // Settles up to 100 times until the launcher starts something; the assertions then require
        // that it is MainActivity.
        for (int i = 0; i < 100 && toMain == null; i++) {
            settle();
            toMain = shadowOf(flash).getNextStartedActivity();
        }
        assertNotNull("the launcher never opened MainActivity", toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // MainActivity is built from the launcher's intent, so whatever the launcher put in it
        // reaches the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        settle();
        return main;
    }

    /**
     * Among the fragments in R.id.content, only one of the given class may be visible. The
     * fragment's simple name is the assertion message, so a failure names the wrong fragment.
     * Fragments in other containers are skipped.
     */
    private static void assertShown(FragmentActivity main, Class<?> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() != R.id.content) continue;
            assertEquals(f.getClass().getSimpleName(), f.getClass() == tab, f.isVisible());
        }
        // Looks up the tab by its simple name as tag. A tab that was never added fails here,
        // rather than passing the loop with nothing to check.
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab.getSimpleName());
        assertNotNull(tab.getSimpleName() + " not added", shown);
        assertTrue(tab.getSimpleName() + " not shown", shown.isVisible());
    }
}
