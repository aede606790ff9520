/*
 * Hosts a payment-password entry box and reports the outcome through OnPayListener: finishing the
 * entry passes true with the typed text, and either close control passes false with "". The
 * forget-password link calls OnForgetListener instead. Both listeners are optional, and each
 * callback is skipped while its listener is null.
 */
package com.lantania.bdt.fragment;

import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.widget.PayPwdEditText;

public class PayPasswordFragment extends BaseFragment {

    private OnPayListener payListener;

    public void setOnPayListener(OnPayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Stays null until initView2 binds it.
     */
    public PayPwdEditText payPwdEditText;

    private TextView forgetPwdText;

    private OnForgetListener forgetListener;

    public void setOnForgetListener(OnForgetListener forgetListener) {
        this.forgetListener = forgetListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_pw;
    }
    @Override
    protected void initView2() {
        payPwdEditText = (PayPwdEditText) findView(R.id.ppet);
        //设置边框
        payPwdEditText.initStyle(R.drawable.bg_rect, 6, 0.5f, 2131099997, 2131099999, 20);

        //设置输入完成监听
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(String str) {
                // A listener set after entry finishes does not receive that result, because only
                // the listener present at completion is called.
                if (payListener != null) {
                    payListener.onPayResult(true, payPwdEditText.getPwdText());
                }
            }
        });

        findView(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPayResult(false, "");
                }
            }
        });

        findView(R.id.close_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPayResult(false, "");
                }
            }
        });

        forgetPwdText = (TextView) findView(R.id.forget_pwd_txt);
        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgetListener != null) {
                    forgetListener.onForgetClick();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {

    }

    /**
     * isPruePay is true when the user finished entering a password and false when they closed the
     * panel, in which case payPwd is "".
     */
    public interface OnPayListener {
        void onPayResult(Boolean isPruePay, String payPwd);
    }

    public interface OnForgetListener {
        void onForgetClick();
    }
}
