/*
 * Login step. check() passes unless UserPrefs reports the user as logged out. doValid() always
 * opens LoginActivity, whatever the canNextStep flag is.
 */
package com.lantania.bdt.util.valid;

import android.app.Activity;
import android.content.Intent;

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 登录判定
 */
public class LoginValid  extends Valid{
    public static final int SOURCE_PRODUCT = 1000;
    public static final int SOURCE_OTHER = 1001;

    private Activity activity;
    private int source;
    private boolean isSingle;

    public LoginValid(Activity activity, int source, boolean isSingle, boolean isNeeded){
        super(isNeeded);
        this.activity = activity;
        this.source = source;
        this.isSingle = isSingle;
    }

    @Override
    public boolean check() {
        return ! UserPrefs.isLoggedOut();
    }

    @Override
    public void doValid() {
        // activity must be a BaseActicity, because it is cast for startActivityWithAnim.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("source", "source_valid");
        // Passes isSingle to the login screen under the "single" key.
        intent.putExtra("single", isSingle);
        ((BaseActicity)activity).startActivityWithAnim(intent);
    }
}
