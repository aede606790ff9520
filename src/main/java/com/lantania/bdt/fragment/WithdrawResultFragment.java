/*
 * Shows the outcome of a withdrawal: the bank, the card's last digits, the amount, the fee, and a
 * status icon with text and a tip. initView2 looks up the layout views, and both the title bar's
 * back action and the go-home button finish the hosting activity. showWithdrawInfo fills those
 * views from a bank-info record and a cash-outlay result, so initView2 must have run first.
 */
package com.lantania.bdt.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultCashOutlay;
import com.lantania.bdt.result.ResultMyBankInfo;
import com.lantania.bdt.widget.BDTTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WithdrawResultFragment extends BaseFragment {

    private BDTTitleView titleView;
    private TextView backButton;
    private TextView cardTailText;
    private TextView amountText;
    private TextView feeText;
    private TextView statusText;
    private TextView tipText;
    private ImageView statusIcon;

    @Override
    protected void initView2() {
        titleView = (BDTTitleView) findView(R.id.withdraw_refresh_titleView);
        backButton = (TextView) findView(R.id.tvGoHome);
        cardTailText = (TextView) findView(R.id.withdraw_order_tail_text_view);
        amountText = (TextView) findView(R.id.withdraw_order_amount_text_view);
        feeText = (TextView) findView(R.id.withdraw_order_fee_text_view);
        statusText = (TextView) findView(R.id.withdraw_order_status_text_view);
        tipText = (TextView) findView(R.id.withdraw_order_tip_text_view);
        statusIcon = (ImageView) findView(R.id.iv_orderstate);
    }

    @Override
    protected void initData() {
        titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
            @Override
            public void onBackClick() {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_result_refresh;
    }


    public void showWithdrawInfo(ResultMyBankInfo.DataBankInfo bankInfo, ResultCashOutlay resultCashOutlay) {
        String cardNo = bankInfo.cardNo;
        // Takes the last three characters of the card number, so "6222001234" gives "234". A card
        // number shorter than three characters makes substring throw.
        String tail = cardNo.substring(cardNo.length() - 3, bankInfo.cardNo.length());
        // The bank name is concatenated into the format string itself, so only the tail fills the
        // %s placeholder.
        String tailText = String.format(bankInfo.bankName + "  " + "尾号：%s元", tail);
        cardTailText.setText(tailText);
        // Amount and cost are formatted with %s, so they appear as the values' string forms
        // without rounding.
        String amountString = String.format("¥ " + "%s", resultCashOutlay.data.amount);
        amountText.setText(amountString);
        String feeString = String.format("手续费：¥%s", resultCashOutlay.data.cost);
        feeText.setText(feeString);
        // Code "5" means the withdrawal is still being processed
        if (resultCashOutlay.code.equals("5")) {
            statusIcon.setImageResource(R.mipmap.loading);
            statusText.setText("提现处理中");
            tipText.setText("查询方式：我的-交易明细-提现记录\n预计T+1个工作日内到账，具体以银行处理为准。");
        } else {
            statusIcon.setImageResource(R.mipmap.right_green);
            statusText.setText("提现申请成功");
            tipText.setText("预计T+1个工作日内到账，具体以银行处理为准。");
        }
    }

}
