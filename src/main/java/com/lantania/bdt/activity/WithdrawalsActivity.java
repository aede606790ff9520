/*
 * Drives a withdrawal screen: it reads the user's asset figures from the launching intent, loads
 * the bound bank card over HTTP on every resume, checks the typed amount as it changes, and
 * submits the withdrawal after a pay-password step. The amount field's watcher trims and
 * normalizes input, stores the accepted text in inputAmount and enables the submit button only
 * when the value lies between the minimum and the balance. Submitting opens a confirmation alert
 * and then the password fragment. Its pay callback hides both fragments and sends the request with
 * the password, and the response code decides between a retry dialog, the result fragment or a
 * toast. The two fragments share one container and are toggled by hide/show transactions, so they
 * must exist before any of the show/hide helpers run.
 */
package com.lantania.bdt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.PayPasswordFragment;
import com.lantania.bdt.fragment.WithdrawResultFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CashOutlayRequest;
import com.lantania.bdt.request.HavePayPwdRequest;
import com.lantania.bdt.request.MyCardRequest;
import com.lantania.bdt.result.ResultCashOutlay;
import com.lantania.bdt.result.ResultMyAssets;
import com.lantania.bdt.result.ResultMyBankInfo;
import com.lantania.bdt.result.ResultSetPwd;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.tencent.qcloud.xiaoshipin.R;

public class WithdrawalsActivity extends BaseActicity {

    private BDTTitleView titleView;
    private ImageView bankLogoView;
    private TextView bankNameView;
    private TextView bankCardView;
    private EditText amountEdit;
    private ImageView clearButton;
    private TextView availableHintView;
    private TextView amountHintView;
    private TextView submitButton;
    /**
     * Intent extra key under which the caller must put a Serializable ResultMyAssets.MyAssets.
     * initView casts and dereferences it at once, so its balance, minWithdrawAmount and
     * withdrawCost strings must parse as doubles.
     */
    public static String assetsExtraKey = "CANDOMONET";
    private ResultMyAssets.MyAssets myAssets;
    /**
     * Set only by a successful card load with non-null data, and passed on to the result fragment
     * after a withdrawal.
     */
    private ResultMyBankInfo.DataBankInfo bankInfo;

    private TextView minAmountView;
    private TextView freeTimesView;

    private TextView serviceLinkView;
    /**
     * Maximum digits kept after the decimal point by the amount watcher; it also bounds what
     * inputAmount can carry to the server.
     */
    private int decimalPlaces = 2;
    /**
     * Both fragments are either found by the tags "input" and "result" or created in initView;
     * every show/hide helper dereferences them.
     */
    private PayPasswordFragment inputFragment;
    private WithdrawResultFragment resultFragment;
    /**
     * Raw text of the amount field, refreshed on each non-empty edit in afterTextChanged and sent
     * unchanged as the request amount, for example "12.3" rather than a formatted value.
     */
    private String inputAmount;

    /**
     * 加载银行卡信息
     */
    private void loadBankInfo() {
        // Both callbacks call dismissLoading before anything else, so the spinner closes whether
        // the request succeeds or fails.
        showLoading("努力加载中...");
        MyCardRequest request = new MyCardRequest();
        HttpRequests.sendRequest(request, ResultMyBankInfo.class, new HttpTask.Callback<ResultMyBankInfo>() {
            @Override
            public void OnFailed(ResultMyBankInfo resultMyBankInfo) {
                dismissLoading();
                ToastUtil.Toast(WithdrawalsActivity.this, resultMyBankInfo.msg);
            }

            @Override
            public void OnSuccess(ResultMyBankInfo resultMyBankInfo) {
                dismissLoading();
                // When data is null nothing is updated, so the card name, logo and bankInfo from
                // an earlier resume stay in place.
                if (resultMyBankInfo.data != null) {
                    bankInfo = resultMyBankInfo.data;
                    bankNameView.setText(resultMyBankInfo.data.bankName);
                    bankLogoView.setImageDrawable(CommonUtil.getChoiceBankLogo(WithdrawalsActivity.this, resultMyBankInfo.data.bankCode));
                    if (!TextUtils.isEmpty(bankInfo.cardNo)) {
                        String cardNo = resultMyBankInfo.data.cardNo;
                        // Keeps the last four characters of the card number; for a 16-digit number
                        // the substring runs from index 12 to 16.
                        String format = String.format("尾号%s的银行卡", cardNo.substring(cardNo.length() - 4, resultMyBankInfo.data.cardNo.length()));
                        bankCardView.setText(format);
                    }
                }
            }
        });
    }

    /**
     * 显示支付结果Fragment
     */
    private void showResultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The password fragment is hidden in the same transaction, so only the result occupies the
        // shared container.
        ft.hide(inputFragment);
        ft.show(resultFragment);
        ft.commit();
    }

    /**
     * 显示输入密码Fragment
     */
    private void showInputFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(resultFragment);
        ft.show(inputFragment);
        ft.commit();

        // Clearing the field and raising the keyboard means each retry starts with an empty
        // password. The commit above is scheduled rather than immediate, so these calls can run
        // before the fragment is visible.
        inputFragment.payPwdEditText.clear();
        inputFragment.payPwdEditText.showKeyboard();
    }

    /**
     * 提交提现请求
     */
    private void submitWithdraw(String password) {
        showLoading("努力加载中...");
        CashOutlayRequest request = new CashOutlayRequest();
        // inputAmount comes from the watcher; the submit button is only enabled while the field
        // holds an in-range amount.
        request.amount = inputAmount;
        request.payPassword = password;
        HttpRequests.sendRequest(request, ResultCashOutlay.class, new HttpTask.Callback<ResultCashOutlay>() {
            @Override
            public void OnFailed(ResultCashOutlay resultCashOutlay) {
                dismissLoading();
                ToastUtil.Toast(WithdrawalsActivity.this, resultCashOutlay.msg);
            }

            @Override
            public void OnSuccess(final ResultCashOutlay resultCashOutlay) {
                dismissLoading();
                // Response code routing: "0" is treated as a wrong pay password and offers reset
                // or retry. "1" and "5" both show the result fragment with the card and response.
                // Any other code only shows the server message.
                if ("0".equals(resultCashOutlay.code)) {
                    BaseBottomDialog baseBottomDialog = new BaseBottomDialog(WithdrawalsActivity.this, R.style.dialog, R.layout.dialog_layout, Gravity.NO_GRAVITY, Gravity.CENTER) {
                        @Override
                        protected void initView() {
                            ((LinearLayout) findViewById(R.id.line_eight)).setVisibility(View.GONE);
                            TextView messageTextView = (TextView) findViewById(R.id.message_tv);
                            messageTextView.setVisibility(View.VISIBLE);
                            messageTextView.setText("支付密码错误,请重试");
                            ((TextView) findViewById(R.id.dialog_cancel_tv)).setText("忘记密码");
                            ((TextView) findViewById(R.id.dialog_ensure_tv)).setText("重试");
                            findViewById(R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is cancelled before the next activity starts, so
                                    // it is gone when the user returns.
                                    cancel();
                                    Intent intent = new Intent(WithdrawalsActivity.this, ChangePayPassActivity.class);
                                    startActivityWithAnim(intent);
                                }
                            });
                            findViewById(R.id.dialog_ensure_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel();
                                    // Retry reopens the password fragment directly, skipping the
                                    // fee confirmation alert.
                                    showInputFragment();
                                }
                            });
                        }
                    };
                    baseBottomDialog.show();
                } else if ("1".equals(resultCashOutlay.code)) {
                    // Passes bankInfo as it stands, which is still null if no card load has
                    // succeeded yet.
                    resultFragment.showWithdrawInfo(bankInfo, resultCashOutlay);
                    showResultFragment();
                } else if ("5".equals(resultCashOutlay.code)) {
                    resultFragment.showWithdrawInfo(bankInfo, resultCashOutlay);
                    showResultFragment();
                } else {
                    ToastUtil.Toast(WithdrawalsActivity.this, resultCashOutlay.msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawls;
    }

    /**
     * Syncs the stored has-password flag that the submit button reads through
     * UserPrefs.isPasswordSet. It is called from initView.
     */
    private void refreshPayPassStatus() {
        HttpRequests.sendRequest(new HavePayPwdRequest(), ResultSetPwd.class, new HttpTask.Callback<ResultSetPwd>() {
            @Override
            public void OnFailed(ResultSetPwd resultSetPwd) {
                // On failure the flag is cleared only when msg is exactly "false"; any other
                // failure leaves the stored value as it was.
                if (resultSetPwd.msg.equals("false")) {
                    UserPrefs.setPasswordSet(false);
                }
            }

            @Override
            public void OnSuccess(ResultSetPwd resultSetPwd) {
                // Any data other than the string "true" stores false.
                if (resultSetPwd.data.equals("true")) {
                    UserPrefs.setPasswordSet(true);
                } else {
                    UserPrefs.setPasswordSet(false);
                }
            }
        });
    }

    /**
     * Hides both fragments in one transaction. It is used at start-up, after the pay callback and
     * for back handling.
     */
    private void hideFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(inputFragment);
        ft.hide(resultFragment);
        ft.commit();
    }

    @Override
    protected void initData() {
        // Sets the hint to the full balance in gray, the same state the watcher restores when the
        // field is emptied.
        String amount = String.format("可提现金额\u00A5%s", myAssets.balance);
        amountHintView.setText(amount);
        amountHintView.setTextColor(getResources().getColor(R.color.graycolor));
        availableHintView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.view_title);
        // Must be read before the format strings below, which dereference myAssets.
        myAssets = (ResultMyAssets.MyAssets) getIntent().getSerializableExtra(assetsExtraKey);
        bankLogoView = findViewById(R.id.imv_bank_logo);
        bankNameView = findViewById(R.id.tv_bank_name);
        bankCardView = findViewById(R.id.tv_bank_card);
        amountEdit = findViewById(R.id.edt_withdraw_amount);

        clearButton = findViewById(R.id.imv_clear);
        availableHintView = findViewById(R.id.tv_available_info);
        amountHintView = findViewById(R.id.tv_withdraw_available_amount);
        submitButton = findViewById(R.id.tv_submit_application);

        minAmountView = findViewById(R.id.tv_min_amount);
        freeTimesView = findViewById(R.id.tv_free_times);

        // Double.valueOf throws NumberFormatException if minWithdrawAmount is not numeric.
        String minAmount = String.format("1、申请提现的金额最低为%s元", CommonUtil.formatDecemial(Double.valueOf(myAssets.minWithdrawAmount).doubleValue()));
        minAmountView.setText(minAmount);

        String fee = CommonUtil.formatDecemial(Double.valueOf(myAssets.withdrawCost));
        // freeTimes fills the first two placeholders and the formatted fee fills the third.
        String timesFee = String.format("2、每月可免费提现%s次，超出%s次将扣取%s元/次手续费", myAssets.freeTimes, myAssets.freeTimes, fee);
        freeTimesView.setText(timesFee);


        FragmentManager fm = getSupportFragmentManager();
        // Looking up by tag reuses fragments the FragmentManager restored after recreation. If
        // either lookup returns null, both are created and added to lin_pass under the same tags.
        inputFragment = (PayPasswordFragment) fm.findFragmentByTag("input");
        resultFragment = (WithdrawResultFragment) fm.findFragmentByTag("result");
        if (inputFragment == null || resultFragment == null) {
            inputFragment = new PayPasswordFragment();
            resultFragment = new WithdrawResultFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.lin_pass, inputFragment, "input");

            ft.add(R.id.lin_pass, resultFragment, "result");
            ft.commit();
        }

        // Starts with both fragments hidden so only the withdrawal form shows. This is a separate
        // transaction committed after the add.
        hideFragments();

        // 输入密码支付后回调
        inputFragment.setOnPayListener(new PayPasswordFragment.OnPayListener() {
            @Override
            public void onPayResult(Boolean isPass, String password) {
                // 关闭键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed and both fragments are hidden before isPass is checked,
                // so a failed entry also returns to the form without submitting.
                inputMethodManager.hideSoftInputFromWindow(inputFragment.payPwdEditText.getWindowToken(), 0);
                hideFragments();
                if (isPass) {
                    submitWithdraw(password);
                }
            }
        });
        // 跳转设置支付密码页面
        inputFragment.setOnForgetListener(new PayPasswordFragment.OnForgetListener() {
            @Override
            public void onForgetClick() {
                Intent intent = new Intent(WithdrawalsActivity.this, SetPayPassActivity.class);
                startActivityWithAnim(intent);
            }
        });

        // 申请提现按钮不可以点击
        submitButton.setBackgroundResource(R.drawable.btn_disable_bg);
        submitButton.setTextColor(getResources().getColor(R.color.text_white2));
        submitButton.setEnabled(false);


        serviceLinkView = findViewById(R.id.txv_service);

        String serviceLink = "3、有任何疑问请联系星河汇客服";
        SpannableString spannableString = new SpannableString(serviceLink);
        // Indices 13 to 15 cover the last two characters of the 15-character text. The color span
        // and the clickable span both use this range, so any change to the text needs new offsets.
        spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 121, 254)), 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WithdrawalsActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://your-tenant-id.kefu.easemob.com/webim/im.html?configId=your-config-id");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(255, 0, 121, 254));
                ds.setUnderlineText(false);
            }
        }, 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        serviceLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        serviceLinkView.setText(spannableString);

        refreshPayPassStatus();
    }

    @Override
    public void onBackPressed() {
        // Only the password fragment's visibility is checked. While it shows, back hides both
        // fragments; otherwise, including while the result fragment is visible, the activity
        // finishes.
        if (!inputFragment.isHidden()) {
            hideFragments();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the card on every resume, so the card shown updates after returning from
        // MyBankCardActivity.
        loadBankInfo();
    }

    @Override
    protected void bindListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountEdit.setText("");
            }
        });

        titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
            @Override
            public void onBackClick() {
                // Same rule as onBackPressed, applied to the title bar's back button.
                if (!inputFragment.isHidden()) {
                    hideFragments();
                } else {
                    finish();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a pay password stored, the user confirms a fee notice before the password
                // fragment opens; otherwise they are sent to set one first. The analytics event is
                // logged in both cases.
                if (UserPrefs.isPasswordSet()) {
                    String message = "每月可免费提现" + myAssets.freeTimes + "次，超出后将扣除" + myAssets.withdrawCost + "元/次";
                    DialogUtil.showIOSStyleAlert(WithdrawalsActivity.this, "取消", "确定", "温馨提示", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInputFragment();
                        }
                    });
                } else {
                    Intent intent = new Intent(WithdrawalsActivity.this, SetPayPassActivity.class);
                    startActivityWithAnim(intent);
                }
                MobClickUtil.OnEvent(WithdrawalsActivity.this, "get_cash_click_nums");
            }
        });

        availableHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
                // Filling in the full balance fires the watcher, which sets inputAmount and
                // enables submit if the balance reaches the minimum. The selection call puts the
                // cursor at the end.
                amountEdit.setText(myAssets.balance);
                amountEdit.setSelection(amountEdit.getText().toString().length());
            }
        });


        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断小数点后两位
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
                        // Example: "12.345" has length 6 and its point at index 2, so 6-1-2=3
                        // exceeds 2 and the text is cut to subSequence(0,5) = "12.34". setText
                        // runs this watcher again with the shorter text.
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalPlaces + 1);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // 判断小数点是否在第一位
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor after it.
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // 判断第一位是否为0
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero not followed by a point collapses to "0": typing "05" leaves
                    // "0", so whole numbers cannot start with zero.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty field: hide the clear button, shrink the text, restore the gray balance
                // hint and disable submit.
                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    clearButton.setVisibility(View.GONE);
                    amountEdit.setTextSize(14);
                    String amount = String.format("可提现金额\u00A5%s", myAssets.balance);
                    amountHintView.setText(amount);
                    amountHintView.setTextColor(getResources().getColor(R.color.graycolor));
                    availableHintView.setVisibility(View.VISIBLE);

                    // 申请提现按钮不可以点击
                    submitButton.setBackgroundResource(R.drawable.btn_disable_bg);
                    submitButton.setTextColor(getResources().getColor(R.color.text_white2));
                    submitButton.setEnabled(false);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    amountEdit.setTextSize(30);
                    inputAmount = amountEdit.getText().toString();
                    // Parses the raw text with Double.valueOf; an input such as "0." parses as
                    // 0.0.
                    Double inputWithDrawalsAmount = Double.valueOf(inputAmount);
                    Double balanceAmount = Double.valueOf(myAssets.balance);
                    // The minimum check comes first, so an amount below the minimum shows the
                    // minimum message even when it also exceeds the balance. Example with balance
                    // 50 and minimum 10: 5 shows the minimum message, 60 the over-balance message
                    // and 20 enables submit; amounts equal to either limit are accepted.
                    if (inputWithDrawalsAmount < Double.valueOf(myAssets.minWithdrawAmount)) {
                        availableHintView.setVisibility(View.GONE);

                        String amount = String.format("申请提现的金额最低为%s元", CommonUtil.formatDecemial(Double.valueOf(myAssets.minWithdrawAmount).doubleValue()));
                        amountHintView.setText(amount);
                        amountHintView.setTextColor(Color.parseColor("#EF401C"));

                        // 申请提现按钮不可以点击
                        submitButton.setBackgroundResource(R.drawable.btn_disable_bg);
                        submitButton.setTextColor(getResources().getColor(R.color.text_white2));
                        submitButton.setEnabled(false);
                    } else if (inputWithDrawalsAmount > balanceAmount) {
                        amountHintView.setText("输入金额超出可提现金额");
                        availableHintView.setVisibility(View.GONE);
                        amountHintView.setTextColor(Color.parseColor("#EF401C"));

                        // 申请提现按钮不可以点击
                        submitButton.setBackgroundResource(R.drawable.btn_disable_bg);
                        submitButton.setTextColor(getResources().getColor(R.color.text_white2));
                        submitButton.setEnabled(false);
                    } else {
                        // In range: restore the gray balance hint and the "available" shortcut,
                        // then enable submit.
                        String amount = String.format("可提现金额\u00A5%s", myAssets.balance);
                        amountHintView.setText(amount);
                        amountHintView.setTextColor(getResources().getColor(R.color.graycolor));
                        availableHintView.setVisibility(View.VISIBLE);

                        // 申请提现按钮可以点击
                        submitButton.setBackgroundResource(R.drawable.btn_able_bg);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setEnabled(true);
                    }
                }
            }
        });

        // 跳转我的银行卡页面
        bankLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(WithdrawalsActivity.this, MyBankCardActivity.class);
                startActivityWithAnim(intent);
            }
        });
    }
}
