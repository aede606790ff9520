/*
 * Shows the user's account amount, total income and balance, with an eye toggle that masks all
 * three as "***" and stores that choice in UserPrefs so it carries over to later visits. Data is
 * fetched in onResume through HttpRequests, and the success callback caches it in fields that both
 * the toggle and the withdrawal button read. initView looks up the views and applies the stored
 * visibility, and bindListeners relies on those lookups having run. Withdrawal opens the
 * withdrawal screen when a card number is stored, and otherwise shows a dialog that routes the
 * user towards binding a card.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.MyFinanceEntireRequest;
import com.lantania.bdt.result.ResultMyAssets;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.util.valid.Action;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.util.valid.Valid;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyAssetsActivity extends BaseActicity {

    private RelativeLayout titleLayout;

    private ImageView visibilityToggle;//眼睛可见性切换

    /**
     * Starts true but is overwritten in initView from UserPrefs, and is kept in step with the
     * stored preference each time the toggle is clicked.
     */
    private boolean amountVisible = true;//外露标志

    private TextView amountView;//账户金额显示

    private TextView incomeView;//总收益显示

    private TextView balanceView;//余额显示

    private TextView withdrawView;//提现按钮

    private TextView ruleView;//我的资产规则介绍

    /**
     * The first three hold the display strings from the last successful load, already defaulted to
     * "0.00", so the toggle can unmask them without refetching; all four are null until the first
     * load succeeds.
     */
    private String amount, totalIncome, balance, ruleUrl;

    /**
     * Whole payload of the last successful load, handed to WithdrawalsActivity as an extra; null
     * before the first success.
     */
    private ResultMyAssets.MyAssets assets;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_assets;
    }

    @Override
    protected void initView() {
        //返回
        findViewById(R.id.title_img_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //明细
        findViewById(R.id.a_myassets_detailed_check)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(MyAssetsActivity.this, MyAssetsDetailedActivity.class);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        //设置状态栏高度
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        // The cast assumes the title's parent is a LinearLayout; pushing it down by the status bar
        // height keeps it from sitting under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && titleLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.topMargin = ViewUtil.getStatusBarHeight();
            titleLayout.setLayoutParams(layoutParams);
        }

        amountView = (TextView) findViewById(R.id.a_myassets_amount);
        incomeView = (TextView) findViewById(R.id.a_myassets_income);
        balanceView = (TextView) findViewById(R.id.a_myassets_balance);
        withdrawView = (TextView) findViewById(R.id.a_myassets_withdrawal);

        ruleView = (TextView) findViewById(R.id.a_myassets_rule);

        visibilityToggle = (ImageView) findViewById(R.id.a_myassets_eye);
        //可见性切换
        visibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips the flag, persists it right away, then swaps the icon and either masks the
                // three values or restores the cached strings.
                if (amountVisible){ //隐藏
                    amountVisible = false;
                    UserPrefs.setMyAssetsOpen(amountVisible);
                    visibilityToggle.setImageResource(R.drawable.icon_eye_closed);

                    amountView.setText("***");
                    incomeView.setText("***");
                    balanceView.setText("***");
                }else {             //可见
                    amountVisible = true;
                    UserPrefs.setMyAssetsOpen(amountVisible);
                    visibilityToggle.setImageResource(R.drawable.icon_eye_open);

                    amountView.setText(amount);
                    incomeView.setText(totalIncome);
                    balanceView.setText(balance);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //默认显示标志
        if (!UserPrefs.isMyAssetsOpen()){
            amountVisible = false;
            visibilityToggle.setImageResource(R.drawable.icon_eye_closed);
            amountView.setText("***");
            incomeView.setText("***");
            balanceView.setText("***");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Reloading on every resume means the figures are refreshed after returning from screens
        // such as withdrawal or card binding.
        super.onResume();
        loadAssets();
    }

    /**
     * Shows a loading indicator, sends a MyFinanceEntireRequest, and dismisses the indicator in
     * both callbacks before either toasting the server message or updating the cached values and
     * views.
     */
    private void loadAssets(){
        showLoading("努力加载中...");
        final MyFinanceEntireRequest request = new MyFinanceEntireRequest();
        HttpRequests.sendRequest(request, ResultMyAssets.class, new HttpTask.Callback<ResultMyAssets>() {
            @Override
            public void OnFailed(ResultMyAssets st) {
                dismissLoading();
                ToastUtil.Toast(MyAssetsActivity.this,st.msg);
            }

            @Override
            public void OnSuccess(ResultMyAssets st) {
                dismissLoading();
                assets = st.data; //缓存结果
                // Empty or null fields become "0.00": an amount of "" displays as "0.00", while
                // "12.50" is kept unchanged.
                amount = TextUtils.isEmpty(st.data.amount)?"0.00":st.data.amount;
                totalIncome = TextUtils.isEmpty(st.data.totalIncome)?"0.00":st.data.totalIncome;
                balance = TextUtils.isEmpty(st.data.balance)?"0.00":st.data.balance;
                ruleUrl = st.data.ruleUrl;

                // Reads the stored preference rather than amountVisible; the two agree because
                // every change to the flag writes it to UserPrefs as well.
                if (UserPrefs.isMyAssetsOpen()){
                    visibilityToggle.setImageResource(R.drawable.icon_eye_open);
                    amountView.setText(amount);
                    incomeView.setText(totalIncome);
                    balanceView.setText(balance);
                }
                else {
                    visibilityToggle.setImageResource(R.drawable.icon_eye_closed);
                    amountView.setText("***");
                    incomeView.setText("***");
                    balanceView.setText("***");
                }

            }
        });
    }

    @Override
    protected void bindListeners() {
        withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // With no stored card number, a centred bottom dialog is shown instead of the
                // withdrawal screen.
                if (TextUtils.isEmpty(UserPrefs.getCardNo())){ //提现需要绑定银行卡
                    new BaseBottomDialog(MyAssetsActivity.this,R.style.BottomDialog,R.layout.dialog_withdrawals,0,Gravity.CENTER){
                        @Override
                        protected void initView() {
                            ((LinearLayout) findViewById(R.id.d_withdrawals_account)).setVisibility(View.GONE);
                            TextView bindCard = (TextView) findViewById(R.id.d_withdrawals_card);
                            bindCard.setVisibility(View.VISIBLE);
                            bindCard.setText("提现需先绑定银行卡");
                            // The button with the cancel id is relabelled as the bind-card action,
                            // while the confirm button only closes the dialog.
                            TextView toBinding = (TextView) findViewById(R.id.d_withdrawals_cancel);
                            toBinding.setText("去绑卡");
                            findViewById(R.id.d_withdrawals_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    cancel();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            findViewById(R.id.d_withdrawals_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    cancel();
                                     // The action that opens MyBankCardActivity, flagged as coming
                                     // from this screen, is registered together with a Valid whose
                                     // check is real-name verification and whose doValid shows a
                                     // toast and opens AuthenticationActivity with source
                                     // "source_valid".
                                     SingleCall.getInstance().addAction(new Action() {
                                         @Override
                                         public void call() {
                                             Intent intent = new Intent(MyAssetsActivity.this,MyBankCardActivity.class);
                                             intent.putExtra(MyBankCardActivity.fromMyAssets,true);
                                             MyAssetsActivity.this.startActivity(intent);
                                         }
                                     }).addValid(new Valid(true) {
                                         @Override
                                         public boolean check() {
                                              return UserPrefs.isRealNameVerified();
                                         }

                                         @Override
                                         public void doValid() {
                                             ToastUtil.Toast(MyAssetsActivity.this,"您还未实名，请先进行实名认证");
                                             Intent intent = new Intent(MyAssetsActivity.this,AuthenticationActivity.class);
                                             intent.putExtra("source", "source_valid");
                                             MyAssetsActivity.this.startActivityWithAnim(intent);
                                         }
                                     }).doCall();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    }.show();
                }else {

                    Intent intent = new Intent(MyAssetsActivity.this,WithdrawalsActivity.class);
                    // Passes the cached assets so the withdrawal screen gets the loaded figures;
                    // this is null if no load has succeeded yet.
                    intent.putExtra(WithdrawalsActivity.assetsExtraKey,assets); //提现参数传递
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(MyAssetsActivity.this,WebViewActivity.class);
                // ruleUrl comes from the last successful load and is null until then.
                intent.putExtra("url",ruleUrl);
                startActivityWithAnim(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
