package com.lantania.bdt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.dto.DTOLogin;
import com.lantania.bdt.prefs.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.ReceivedRequest;
import server.StandInServer;

/** What the job tests share: the stand-in server for each test, a logged-in user, and waiting for what the user sees. */
public abstract class JobTestSupport {

    protected static final String API = "/msconsumer/api";
    /** A 2x1 PNG, as the image-code request answers it. */
    protected static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGP4z8AARAAI/gH/xp559wAAAABJRU5ErkJggg==";

    protected StandInServer server;
    /** How far one step() runs the main looper's clock on (ms). */
    protected int tick = 100;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        server.pointAppHere();
        logIn();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected static void logIn() {
        DTOLogin login = new DTOLogin();
        login.token = "tok-1";
        login.user = "U1";
        UserPrefs.saveLogin(login);
    }

    /** A user past the first run: privacy agreed, permission notice and this version's guide seen. */
    protected static void pastFirstRun() {
        UserPrefs.setFirstPrivacyShown(false);
        UserPrefs.setNewPrivacy(false);
        UserPrefs.setPrivacyVersion("1");
        UserPrefs.setPermissionTips(false);
        UserPrefs.setLastVersion(74);
    }

    /** What the main screen asks for on start (Home and Me tabs), answered plainly. */
    protected void answerMain() {
        answerHome();
        server.answer(API + "/v1/myhome/menus", "{\"state\":\"0\",\"data\":{\"preferential\":\"false\"}}");
    }

    /** The same, but the menus (the centre tab) left unanswered. */
    protected void answerHome() {
        pastFirstRun();
        server.answer(API + "/app/config", "{\"state\":\"0\",\"data\":{\"protocol\":{\"version\":\"1\",\"content\":\"\",\"tips\":[]}}}");
        server.answer(API + "/v1/app/checkVersion", "{\"state\":\"0\",\"data\":{\"isUpdate\":\"0\"}}");
        server.answer(API + "/advertmanager/queryAdvert", "{\"state\":\"0\",\"data\":[]}");
        server.answer(API + "/home/query", "{\"state\":\"0\",\"data\":{\"banner\":{\"data\":[]},"
                + "\"planbook\":{\"data\":[]},\"notice\":{\"data\":[]},\"searchBar\":{\"defaultsearch\":\"重疾险\"},"
                + "\"signUrl\":\"\",\"menus\":[]}}");
        server.answer(API + "/v1/myhome/home", "{\"state\":\"0\",\"data\":{\"agentname\":\"王小明\",\"mobile\":\"13800000000\",\"remind\":{\"policyNumber\":\"0\"}}}");
    }

    // ---- the main looper, while the stand-in answers on its own threads ----

    /** Runs what is due on the main looper now. */
    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Gives the stand-in's answers a moment to come back and runs the main looper's clock on by a tick. */
    protected void step() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(tick));
    }

    protected void steps(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) step();
    }

    /** Lets requests come back: at least 50 steps, then until the stand-in has seen no new request for 25 (at most 750). */
    protected void settle() throws InterruptedException {
        for (int i = 0, quiet = 0, seen = -1; i < 750 && (i < 50 || quiet < 25); i++) {
            step();
            int n = server.requests().size();
            quiet = n == seen ? quiet + 1 : 0;
            seen = n;
        }
    }

    /** Steps until the condition holds (at most 500 steps). */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("condition not reached", i < 500);
            step();
        }
    }

    /** Steps until what gives something (at most 500 steps); returns it. */
    protected <T> T await(Supplier<T> what) throws InterruptedException {
        T t;
        for (int i = 0; (t = what.get()) == null; i++) {
            assertTrue("never came", i < 500);
            step();
        }
        return t;
    }

    protected ReceivedRequest awaitRequest(String path) throws InterruptedException {
        return await(() -> server.lastRequest(path));
    }

    /** The dialog on top once it shows the given view (a loading dialog may come first). */
    protected Dialog awaitDialog(int viewId) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The picture-code prompt a send-code button opens: once its picture came, the user types the code and goes on. */
    protected void answerCaptcha(String code) throws InterruptedException {
        Dialog captcha = awaitDialog(R.id.edt_vcode);
        await(() -> ((ImageView) captcha.findViewById(R.id.img_code)).getDrawable() != null);
        ((EditText) captcha.findViewById(R.id.edt_vcode)).setText(code);
        captcha.findViewById(R.id.txt_go).performClick();
    }

    // ---- screens opened ----

    /** The next screen of that class the app opened (other intents skipped), or null. */
    private static Intent started(Class<? extends Activity> screen) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    /** The screen of that class the app has opened already. */
    protected static Intent nextStarted(Class<? extends Activity> screen) {
        Intent next = started(screen);
        assertNotNull(screen.getSimpleName() + " not opened", next);
        return next;
    }

    /** Waits until the app opens a screen of that class; returns its intent. */
    protected Intent awaitStarted(Class<? extends Activity> screen) throws InterruptedException {
        return await(() -> started(screen));
    }

    /** The screen the app opens next of that class, built with the intent the app made. */
    protected <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, awaitStarted(screen)).setup().get();
    }

    // ---- what the user sees ----

    /** A shown TextView under v reading exactly text, or null. */
    protected static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until a TextView under root shows the text, laid out with a size; returns it. */
    protected TextView awaitText(View root, String text) throws InterruptedException {
        return await(() -> {
            TextView found = find(root, text);
            return found != null && found.getWidth() > 0 && found.getHeight() > 0 ? found : null;
        });
    }

    protected TextView awaitText(Activity screen, String text) throws InterruptedException {
        return awaitText(screen.getWindow().getDecorView(), text);
    }

    /** The row of the list (its child) that shows the text, or null. */
    protected static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits until a row of the list shows the text, on screen; returns that row. */
    protected View awaitRow(ViewGroup list, String text) throws InterruptedException {
        return await(() -> {
            View row = row(list, text);
            return row != null && row.getHeight() > 0 ? row : null;
        });
    }

    /** The row holding v: v or the nearest view around it that takes taps. */
    protected static View rowOf(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** Taps the row that holds this view. */
    protected static void clickRow(View v) {
        rowOf(v).performClick();
    }

    /** Taps the shown view v (or the row holding it that takes the tap) and runs the looper; returns what was tapped. */
    protected static View tap(View v) {
        assertTrue("not shown: " + v, v != null && v.isShown());
        View row = rowOf(v);
        row.performClick();
        idle();
        return row;
    }
}
