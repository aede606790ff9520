/*
 * Collects an email address, checks it against a local regular expression, and sends it to the
 * server in an AlterEmailRequest. On a successful reply the address is saved to UserPrefs and the
 * screen closes. On a failed reply the server's message is shown and the screen stays open.
 * initView fills the input from the stored email when one exists, and wires the title bar's
 * right-hand text so that tapping it triggers the request. The request is asynchronous, so its
 * outcome is handled only inside the callback.
 */
package com.lantania.bdt.activity;

import android.text.TextUtils;
import android.widget.ScrollView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AlterEmailRequest;
import com.lantania.bdt.result.ResultSetPwd;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTEmailInputLayout;
import com.lantania.bdt.widget.BDTTitleView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailActivity extends BaseActicity {



    private BDTTitleView titleView;
    private BDTEmailInputLayout emailInput;
    private ScrollView scrollView;

    public static boolean validateEmail(String email) {
        String lads = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        boolean flag=false;
        try{
            Pattern regex = Pattern.compile(lads);
            Matcher matcher = regex.matcher(email);
            flag=matcher.matches();
        }catch(Exception e){
            flag=false;
        }
        return flag;
    }


    /**
     * Validation stops here with a toast, so no request is sent for an address the regex rejects.
     * The input is read again for the request and again on success, so the value sent and the
     * value stored are whatever the field holds at each of those moments.
     */
    private void requestPassword() {
        String email = emailInput.getText();
       if(!validateEmail(email)){
           ToastUtil.Toast(this, "请输入正确的邮箱号");
           return;
       }
        showLoading("努力加载中...");
        AlterEmailRequest request = new AlterEmailRequest();
        request.email = emailInput.getText();
        HttpRequests.sendRequest(request, ResultSetPwd.class, new HttpTask.Callback<ResultSetPwd>() {
            @Override
            public void OnFailed(ResultSetPwd result) {
                dismissLoading();
                ToastUtil.Toast(EmailActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultSetPwd result) {
                dismissLoading();
                UserPrefs.setEmail(emailInput.getText());
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131492930;
    }

    @Override
    protected void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleView = (BDTTitleView) findViewById(R.id.titleView);
        titleView.setTitleTextRightVisible(true);
        titleView.setTitleTextRight("完成");
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                requestPassword();
            }
        });
        emailInput = (BDTEmailInputLayout) findViewById(R.id.emailInput);
        emailInput.attachToScrollView(scrollView, emailInput, null);

        String email = UserPrefs.getEmail();
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void bindListeners() {

    }

    @Override
    protected boolean needTitleBar() {
        return true;
    }
}
