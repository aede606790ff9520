/*
 * Runs the launch screen: it reads optional deep-link parameters, forwards them to MainActivity
 * and closes when the app already has a task, and otherwise decides when to leave the splash. On a
 * first launch it stores bundled agreement defaults and proceeds at once. On later launches a
 * 2-second animation and an app-config request run together, and whichever finishes first calls
 * enterNextPage, guarded by hasEnteredNext. enterNextPage walks a fixed chain of gates: privacy
 * dialog, protocol dialog, guide, then the splash ad fragment. Each dialog's confirm clears its
 * own flag and re-enters the chain.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.SplashAdFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AppConfigRequest;
import com.lantania.bdt.result.ResultInitConfig;
import com.lantania.bdt.widget.AgreementDialog;
import com.lantania.bdt.widget.OptionsDialog;

import java.util.HashSet;
import java.util.Set;

public class FlashActivity extends BaseActicity implements Animation.AnimationListener {

    private RelativeLayout splashLayout;
    /**
     * Set only when the activity is launched by an ACTION_VIEW link with query parameters;
     * otherwise these stay null, null and false. The same three values go to MainActivity or to
     * SplashAdFragment.
     */
    private String optType;
    private boolean isNeedLogin;
    private String url;

    private OptionsDialog protocolDialog;
    private AgreementDialog privacyDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash;
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                // opened from a url scheme link
                Uri data = intent.getData();
                if (data != null) {
                    optType = data.getQueryParameter("optType");
                    isNeedLogin = data.getBooleanQueryParameter("isNeedLogin", false);
                    url = data.getQueryParameter("url");
                }
            }
        }

        // A link that arrives while the app already has a task (this activity is not its root) is
        // handed to MainActivity with valueSelect 0. The check below then finishes this instance,
        // so the splash flow does not run a second time.
        if (!TextUtils.isEmpty(optType) && !isTaskRoot()) {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("optType", optType);
            i.putExtra("isNeedLogin", isNeedLogin);
            i.putExtra("url", url);
            i.putExtra("valueSelect", 0);
            startActivity(i);
        }

        if (!isTaskRoot()) {
            finish();
            return;
        }

        splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_connector);
        animation.setAnimationListener(this);
        // Overrides the loaded duration to 2000 ms; onAnimationEnd is the fallback that leaves the
        // splash if the config request has not already done so.
        animation.setDuration(2000L);

        // On a first launch the bundled defaults set the new-privacy flag, so enterNextPage shows
        // the privacy dialog immediately; neither the config request nor the animation starts on
        // this path.
        if (UserPrefs.isFirstPrivacy()) {
            initAgreementSettings();
            enterNextPage(); // 首次启动，直接进入下一步
        } else {
            requestInitConfig();
            splashLayout.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skipped when the config callback already entered the next step. Whichever of the two
        // fires first reads the privacy flags, and a config that arrives later updates the stored
        // flags without re-entering.
        if (!hasEnteredNext && !UserPrefs.isFirstPrivacy()) {
            enterNextPage();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 初始启动，设置隐私弹窗
     */
    private void initAgreementSettings() {
        String privacyContent = getString(R.string.privacy_content);

        Set<String> tips = new HashSet<String>();
        // Tips are stored as name;link strings, the same shape requestInitConfig builds from
        // server tips. The bundled version is "1", so a server version other than "1" replaces
        // them.
        tips.add("隐私政策;https://insurance.example/msconsumer/app/privateProtocol.html");
        tips.add("用户协议;https://insurance.example/msconsumer/app/userProtocol.html");

        UserPrefs.setPrivacyTips(tips);
        UserPrefs.setPrivacyVersion("1");
        UserPrefs.setPrivacyContent(privacyContent);
        UserPrefs.setNewPrivacy(true);
    }

    private void requestInitConfig() {
        AppConfigRequest request = new AppConfigRequest();

        HttpRequests.sendRequest(request, ResultInitConfig.class, new HttpTask.Callback<ResultInitConfig>() {
            @Override
            public void OnFailed(ResultInitConfig result) {
                if (UserPrefs.isFirstPrivacy()) {
                    enterNextPage();
                }
            }

            @Override
            public void OnSuccess(ResultInitConfig result) {
                // A server protocol version that differs from the stored one replaces the content
                // and tips and marks the agreement as new, so enterNextPage shows the privacy
                // dialog.
                if (!UserPrefs.getPrivacyVersion().equals(result.data.protocol.version)) {
                    UserPrefs.setNewPrivacy(true);
                    UserPrefs.setPrivacyVersion(result.data.protocol.version);
                    UserPrefs.setPrivacyContent(result.data.protocol.content);

                    Set<String> tips = new HashSet<String>();
                    for (int i = 0; i < result.data.protocol.tips.size(); i++) {
                        ResultInitConfig.ProtocolTip tip = result.data.protocol.tips.get(i);
                        tips.add(tip.name + ";" + tip.link);
                    }
                    UserPrefs.setPrivacyTips(tips);
                }

                // In the first-privacy case enterNextPage is called even if it already ran;
                // otherwise only the first caller proceeds.
                if (UserPrefs.isFirstPrivacy()) {
                    enterNextPage();
                } else if (!hasEnteredNext) {
                    enterNextPage();
                }
            }
        });
    }

    /**
     * Back presses are ignored while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
    }

    private void showProtocolDialog() {
        protocolDialog = new OptionsDialog(this, true, true, true, true, new OptionsDialog.ActionListener() {
            @Override
            public void onAction() {
                // Clearing the permission-tips flag before re-entering enterNextPage lets the
                // chain pass this gate; app initialization runs here once the user confirms.
                UserPrefs.setPermissionTips(false);
                BDTApplication.getInstance().init();
                enterNextPage();
            }
        });
        protocolDialog.show();
    }

    private void showPrivacyDialog() {
        privacyDialog = new AgreementDialog(this);
        privacyDialog.setConfirmListener(new AgreementDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Both flags are cleared before enterNextPage runs again, so the chain moves on to
                // the protocol gate instead of reopening this dialog. Cancelling finishes this
                // activity.
                UserPrefs.setFirstPrivacyShown(false);
                UserPrefs.setNewPrivacy(false);
                enterNextPage();
            }
        });
        privacyDialog.setCancelListener(new AgreementDialog.CancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        privacyDialog.show();
    }

    private void openGuide() {
        startActivityWithAnim(this, GuideActivity.class, null);
    }

    /**
     * Set at the start of enterNextPage and read by onAnimationEnd and the config callback, so the
     * splash advances only once.
     */
    private boolean hasEnteredNext = false;

    private void enterNextPage() {
        hasEnteredNext = true;

        if (UserPrefs.isNewPrivacy()) {
            showPrivacyDialog();
            return;
        }

        if (UserPrefs.isPermissionTips()) {
            // 等待协议弹窗确认完毕再进行初始化
            showProtocolDialog();
            return;
        }

        // Shows the guide until GuideActivity stores 74 as the last version. For example, a stored
        // 73 opens the guide and finishes here without loading the ad.
        if (74 > UserPrefs.getLastVersion()) {
            openGuide();
            finish();
            return;
        }

        // A callback that arrives after destruction must not add the fragment; isDestroyed exists
        // only from API 17.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        SplashAdFragment adFragment = new SplashAdFragment();
        Bundle mbundle = new Bundle();
        mbundle.putString("optType", optType);
        mbundle.putBoolean("isNeedLogin", isNeedLogin);
        mbundle.putString("url", url);
        adFragment.setArguments(mbundle);
        transaction.add(R.id.fl_splash_ad, adFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the state has
        // been saved, at the cost of the add possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
