/*
 * The README's start command: runs the app the way Android starts it, with Robolectric as the
 * host, against the stand-in server seeded from stubs/server/data/, and prints each screen it
 * reaches (activity, dialogs, visible texts). Not a test: `mvn test` leaves it out (no "Test" in
 * its name); run it with
 *   mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * It does the host's part only: BDTApplication, then FlashActivity from the launcher intent, then
 * each activity the app starts, with the clock running (animations, the advert's countdown). What
 * the user decides stays the user's: without consent it prints the privacy agreement and stops.
 * -Dstart.consent=agree gives the user's answers of a first run: agree to the privacy agreement,
 * confirm the permission notice, swipe the guide to its last page and tap enter. The run then
 * starts the app a second time from the launcher, as the user who comes back sees it.
 */
package server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.FlashActivity;
import com.lantania.bdt.activity.GuideActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.widget.AgreementDialog;
import com.lantania.bdt.widget.OptionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final boolean consent = "agree".equals(System.getProperty("start.consent"));
    private final List<Dialog> answered = new ArrayList<>();
    private final List<RuntimeException> crashes = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            server.seed(new File(StandInServer.HOME, "data"));
            server.pointAppHere();
            say("application " + RuntimeEnvironment.getApplication().getClass().getName() + ", server " + server.url());
            launch();
            if (consent) {
                say("-- the app is started again from the launcher");
                launch();
            }
        } finally {
            server.shutdown();
        }
        if (!crashes.isEmpty()) {
            throw crashes.get(0);
        }
    }

    /** FlashActivity from the launcher intent, then the chain of activities the app starts. */
    private void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), FlashActivity.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what an earlier launch left unanswered
        }
        while (intent != null) {
            try {
                Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
                intent = follow(activity);
            } catch (RuntimeException e) {
                // the chain ends here; the run goes on and fails at its end
                say("!! " + intent.getComponent().getClassName() + " crashed: " + e);
                crashes.add(e);
                intent = null;
            }
        }
    }

    /**
     * Runs the activity with the clock going, printing it whenever what it shows changes, until
     * it starts another activity (returned) or waits for the user (null).
     */
    private Intent follow(Activity activity) {
        String name = activity.getClass().getSimpleName();
        String shown = null;
        int still = 0;
        for (int i = 0; i < 600; i++) {
            String now = screen(activity);
            if (!now.equals(shown)) {
                say("== " + name + now);
                shown = now;
                still = 0;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                List<Intent> started = new ArrayList<>();
                for (; next != null; next = shadowOf(activity).getNextStartedActivity()) started.add(0, next);
                Intent last = null;
                for (Intent s : started) {
                    // an intent for the system (e.g. the permission request) is the host's to show
                    say("-> " + (s.getComponent() != null ? s.getComponent().getClassName() : "system: " + s.getAction()) + extras(s));
                    if (s.getComponent() != null) last = s;
                }
                if (last != null) return activity instanceof MainActivity ? null : last;
            }
            if (activity.isFinishing()) {
                say("-- " + name + " finished");
                return null;
            }
            if (!answer(activity)) {
                return null;
            }
            // MainActivity is where the start path ends: shown once its requests have settled
            if (activity instanceof MainActivity && ++still > 60) {
                return null;
            }
            sleep();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        say("-- " + name + " still showing after 30 s");
        return null;
    }

    /** The user's part, given only with -Dstart.consent=agree. False: stop, the user decides. */
    private boolean answer(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AgreementDialog && dialog.isShowing() && !answered.contains(dialog)) {
            if (!consent) {
                say("-- the privacy agreement waits for the user's answer (-Dstart.consent=agree gives it)");
                return false;
            }
            answered.add(dialog);
            say("-- user: agree");
            dialog.findViewById(R.id.tv_agree).performClick();
        } else if (dialog instanceof OptionsDialog && dialog.isShowing() && !answered.contains(dialog)) {
            answered.add(dialog);
            say("-- user: confirm the permission notice");
            dialog.findViewById(R.id.tv_operate).performClick();
        } else if (activity instanceof GuideActivity && consent) {
            ViewPager pager = activity.findViewById(R.id.vp_guide);
            if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                say("-- user: swipe");
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                say("-- user: enter");
                pager.findViewById(R.id.tv_guide_enter).performClick();
            }
        } else if (activity instanceof GuideActivity) {
            say("-- the guide waits for the user");
            return false;
        }
        return true;
    }

    /** The visible texts of the activity and of each dialog showing over it. */
    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("\n   dialog ").append(dialog.getClass().getSimpleName()).append(':');
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n     ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static String extras(Intent intent) {
        if (intent.getExtras() == null) return "";
        StringBuilder out = new StringBuilder();
        for (String key : intent.getExtras().keySet()) {
            out.append(out.length() == 0 ? " {" : ", ").append(key).append('=').append(intent.getExtras().get(key));
        }
        return out.append('}').toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void say(String line) {
        System.out.println(line);
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
