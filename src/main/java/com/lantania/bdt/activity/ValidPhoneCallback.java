/*
 * Handles the server's account-existence reply for an SMS-code request. It keeps the activity and
 * the request, so CodeSelectListener can later send the SMS to that same number.
 */
package com.lantania.bdt.activity;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.request.AccountExistRequest;
import com.lantania.bdt.result.ResultValidPhoneExists;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.ToastUtil;

class ValidPhoneCallback implements Callback<ResultValidPhoneExists> {
    final LoginActivity activity;

    final AccountExistRequest request;

    ValidPhoneCallback(LoginActivity activity, AccountExistRequest stateRequest) {
        this.activity = activity;
        this.request = stateRequest;
    }


    @Override
    public void OnFailed(ResultValidPhoneExists result) {
    }

    @Override
    public void OnSuccess(ResultValidPhoneExists result) {
        // If the account exists, the image-code dialog opens; otherwise a toast says the account
        // was not found and no SMS is sent. Failures do nothing.
        if (result.data.exist) {
            // 如果存在该账户，则弹出图片验证码校验
            DialogUtil.showVCodeAlert(activity, new CodeSelectListener(this));
        } else {
            ToastUtil.Toast(BDTApplication.getInstance(),
                    "账户不存在，请核实账户是否有误");
        }
    }
}
