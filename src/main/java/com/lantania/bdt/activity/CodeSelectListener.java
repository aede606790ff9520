/*
 * Forwards the choice made in the image-code dialog to the login activity, which then requests the
 * SMS code for the phone number this callback already checked.
 */
package com.lantania.bdt.activity;

import android.app.Dialog;

import com.lantania.bdt.util.OnCodeSelectListener;

class CodeSelectListener implements OnCodeSelectListener {

    final ValidPhoneCallback callback;
    CodeSelectListener(ValidPhoneCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public void onSelect(Dialog dialog, String codeSelect, String imgVCode) {
        this.callback.activity.sendSmsCodeAfterVerify(dialog, callback.request.phone, codeSelect, imgVCode);
    }
}
