/*
 * Lets the user set a six-character payment password and send it to the server. Two inputs feed a
 * shared watcher routine that enables the submit button only while both fields hold text. Tapping
 * submit then runs the full checks, sends only the first field in a SetPayPwdRequest and shows a
 * loading indicator until the callback returns. On success it marks the password as set in
 * UserPrefs and closes the screen; on failure it shows the server's message.
 */
package com.lantania.bdt.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.SetPayPwdRequest;
import com.lantania.bdt.result.ResultSetPwd;
import com.lantania.bdt.util.ToastUtil;
import com.tencent.qcloud.xiaoshipin.R;

public class SetPayPassActivity extends BaseActicity {
    
    /**
     * Intent extra key; initView reads it as a boolean into isFromBankCard, defaulting to false
     * when the caller did not supply it.
     */
    public static String FROM_BANK_CARD_EXTRA = "FROMBANKCARD";
    
    private EditText passwordInput;
    
    private EditText confirmInput;
    
    private TextView submitButton;
    
    private TextView cancelButton;
    
    private boolean isFromBankCard;
    
    @Override
    protected void initData() {
        
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pass;
    }
    
    /**
     * Checks emptiness only, so "12" and "3" already enable the button; length and equality are
     * checked later by validateInputs when the button is tapped.
     */
    private void updateSubmitButton() {
        if (TextUtils.isEmpty(passwordInput.getText().toString())
                || TextUtils.isEmpty(confirmInput.getText().toString())) {
            submitButton.setBackgroundResource(R.drawable.bkg_false_btn);
            submitButton.setTextColor(getResources().getColor(R.color.white_60_transparent));
            submitButton.setEnabled(false);
            
        } else {
            submitButton.setBackgroundResource(R.drawable.selector_blue_btn);
            submitButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setEnabled(true);
        }
    }
    
    @Override
    protected void initView() {
        isFromBankCard = getIntent().getBooleanExtra(FROM_BANK_CARD_EXTRA, false);
        
        passwordInput = (EditText)findViewById(R.id.passwordInput);
        confirmInput = (EditText)findViewById(R.id.confirmInput);
        submitButton = (TextView)findViewById(R.id.tv_submit);
        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        
        // The finish() listener attached below only has an effect if something makes this button
        // visible again.
        cancelButton.setVisibility(View.GONE);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        // Set by hand because the watchers below fire only on edits, so the initial empty state
        // must match the empty branch of updateSubmitButton.
        submitButton.setBackgroundResource(R.drawable.bkg_false_btn);
        submitButton.setTextColor(getResources().getColor(R.color.white_60_transparent));
        submitButton.setEnabled(false);
        
        // Both fields call the same routine, so editing either one re-evaluates the button against
        // the current text of both.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        
    }
    
    @Override
    protected void bindListeners() {
        // Relies on initView having already assigned submitButton; called earlier, this would
        // throw a NullPointerException.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The enabled button only guarantees that both fields are non-empty; this call
                // enforces the remaining rules and stops before any request is sent.
                if (!validateInputs()) {
                    return;
                }
                
                showLoading("努力加载中...");
                
                SetPayPwdRequest request = new SetPayPwdRequest();
                // Only the first field is sent; the confirmation field is used solely in the local
                // equality check.
                request.pass = passwordInput.getText().toString().trim();
                
                HttpRequests.sendRequest(request, ResultSetPwd.class, new HttpTask.Callback<ResultSetPwd>() {
                    @Override
                    public void OnFailed(ResultSetPwd result) {
                        // The loading indicator is dismissed on both paths so a failed request
                        // does not leave it on screen.
                        dismissLoading();
                        ToastUtil.Toast(SetPayPassActivity.this, result.msg);
                    }

                    @Override
                    public void OnSuccess(ResultSetPwd result) {
                        dismissLoading();
                        // The flag is written before finish() so it is already stored when the
                        // screen closes.
                        UserPrefs.setPasswordSet(Boolean.TRUE);
                        ToastUtil.Toast(SetPayPassActivity.this, "设置成功");
                        SetPayPassActivity.this.finish();
                    }
                });
            }
        });
    }
    
    /**
     * Checks run in order and stop at the first failure, so the user sees exactly one toast. The
     * length check counts characters, not digits, so "abc123" passes. For example, "123456" and
     * "123465" pass the first three checks and fail only on the equality check.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(passwordInput.getEditableText().toString())) {
            ToastUtil.Toast(SetPayPassActivity.this, "请输入交易密码");
            return false;
        }
        if (passwordInput.getEditableText().toString().length() != 6) {
            ToastUtil.Toast(SetPayPassActivity.this, "请输入6位数字密码");
            return false;
        }
        if (TextUtils.isEmpty(confirmInput.getEditableText().toString())) {
            ToastUtil.Toast(SetPayPassActivity.this, "请再次输入交易密码");
            return false;
        }
        if (!TextUtils.equals(passwordInput.getEditableText().toString(),
                confirmInput.getEditableText().toString())) {
            ToastUtil.Toast(SetPayPassActivity.this, "两次输入的密码不一样");
            return false;
        }
        return true;
    }
    
}
