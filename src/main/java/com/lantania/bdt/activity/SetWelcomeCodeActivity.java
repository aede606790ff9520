/*
 * Looks up an entered invitation code or employee number on the server and asks the user to
 * confirm the name it belongs to. A successful check opens a custom dialog built from the code and
 * user name the server returned. The dialog has two steps: "not me" rewrites the message and hides
 * itself. After that, the confirm button only closes the dialog. If the user confirms straight
 * away, the server's code is saved in UserPrefs, returned to the caller under "code", and the
 * activity finishes.
 */
package com.lantania.bdt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CheckCvrCodeRequest;
import com.lantania.bdt.result.ResultCheckWelCode;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.ToastUtil;
import com.tencent.qcloud.xiaoshipin.R;

public class SetWelcomeCodeActivity extends BaseActicity implements View.OnClickListener {
    
    private EditText codeInput;
    
    /**
     * Kept as a field so listeners created before builder.create() can cancel the dialog; it is
     * replaced on each showConfirmDialog call.
     */
    AlertDialog confirmDialog;

    @Override
    protected void initData() {
    
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_welcomecode;
    }
    
    private void checkWelcomeCode(String code) {
        CheckCvrCodeRequest request = new CheckCvrCodeRequest();
        // The text is sent exactly as typed, with no trimming.
        request.userCode = code;
        
        showLoading("努力加载中...");
        
        HttpRequests.sendRequest(request, ResultCheckWelCode.class, new HttpTask.Callback<ResultCheckWelCode>() {
            @Override
            public void OnFailed(ResultCheckWelCode result) {
                dismissLoading();
                ToastUtil.Toast(SetWelcomeCodeActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(final ResultCheckWelCode result) {
                dismissLoading();
                // The dialog, and anything later saved, uses the code the server returned, which
                // may differ from the typed text.
                showConfirmDialog(result.data.code,result.data.user_name);
            }
        });
    }
    
    protected void showConfirmDialog(final String code,String userName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(SetWelcomeCodeActivity.this);
        View loginView = inflater.inflate(R.layout.view_confirm,null);
        final TextView messageView = (TextView) loginView.findViewById(R.id.tv_name);

        // The pattern matches codes that contain at least one Latin letter, so "AB123" gets the
        // invitation-code wording and "10086" gets the employee-number wording.
        if (IdcardUtils.match(".*[A-Za-z]+.*",code)){
            messageView.setText("您是"+userName+"，邀请码是【"+code+"】");
        }else {
            messageView.setText("您是"+userName+"，工号是【"+code+"】");
        }

        final TextView confirmButton = (TextView) loginView.findViewById(R.id.tv_agree);
        final TextView notButton = (TextView) loginView.findViewById(R.id.tv_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button's visibility records the dialog state: GONE means the user
                // already rejected the match, so confirming only closes the dialog and nothing is
                // saved.
                if (notButton.getVisibility() == View.GONE){
                    confirmDialog.cancel();
                    return;
                }else {
                    // On acceptance, the code is saved and returned in the result intent, and the
                    // dialog is cancelled before finish() so it is not left attached to a
                    // finishing activity.
                    ToastUtil.Toast(getApplication(), "设置成功！");
                    UserPrefs.setWelCode(code);
                    Intent data = new Intent();
                    data.putExtra("code",code);
                    setResult(RESULT_OK,data);
                    confirmDialog.cancel();

                    finish();
                }
                
            }
        });
        
        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same letter test picks which correction message replaces the confirmation
                // text.
                if (IdcardUtils.match(".*[A-Za-z]+.*",code)){
                    messageView.setText("请修改邀请码，如姓名与邀请码关联有误请联系HR");
                }else {
                    messageView.setText("请修改工号，如姓名与工号关联有误，请联系综合支持");
                }

                notButton.setVisibility(View.GONE);
            }
        });
        
        notButton.setText("不是");
        
        builder.setView(loginView);
        confirmDialog = builder.create();
        confirmDialog.show();
        // The window attributes are changed after show(). A ColorDrawable of 0 is fully
        // transparent, so only the layout's own background shows. The width is 86% of the screen:
        // for a 1080-pixel screen, 928.8 is cast to 928.
        WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        lp.width = (int)(BDTApplication.screenWidth * 0.86); // 宽度设置为屏幕的0.86
        confirmDialog.getWindow().setAttributes(lp);
    }
    
    @Override
    protected void initView() {
        findViewById(R.id.va_next).setOnClickListener(this);
        
        codeInput = (EditText)findViewById(R.id.et_code);
        
        // Prefills any previously saved code and places the cursor after its last character.
        String code = UserPrefs.getWelCode();
        if (!TextUtils.isEmpty(code)) {
            codeInput.setText(code);
            codeInput.setSelection(code.length());
        }
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            case R.id.va_next:
                // Only an empty field is rejected; text made of spaces is still sent to the
                // server.
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtil.Toast(SetWelcomeCodeActivity.this, "请输入邀请码");
                    return;
                }
                checkWelcomeCode(codeInput.getText().toString());
                break;
            
            default:
                break;
        }
    }
    
    @Override
    protected void bindListeners() {
    }
}
