/*
 * Shows the details of one insurance policy, identified by the "policyId" extra of the launching
 * Intent. initView looks up every view, sets up three vertical lists (insureds, benefits,
 * products) over field-held lists, and then calls loadPolicy. A successful response is split into
 * sections that are stored in fields, and each bind method fills its own part of the screen,
 * skipping any section that is null. The phone numbers kept by bindHolder and bindHandleInfo are
 * what the two call buttons dial in onClick, and the beneficiary row toggles whether the benefit
 * list is shown.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.BenefitAdapter;
import com.lantania.bdt.adapter.InsuredListAdapter;
import com.lantania.bdt.adapter.ProdAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.AgentPolicyDetailsRequest;
import com.lantania.bdt.result.ResultPolicyInfo;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.NumberEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PolicyInformationActivity extends BaseActicity implements View.OnClickListener {
    /**
     * Read from the "policyId" extra in initView and sent unchanged in the request; it stays null
     * when there is no Intent or the extra is absent.
     */
    private String policyId;
    private TextView prePolicyNoView;
    private TextView policyNoView;
    private TextView insurePeriodView;
    private TextView premiumView;
    private TextView underwriteDateView;
    private TextView effectiveDateView;
    private TextView advanceTimeView;
    private TextView policyStatusView;
    private TextView statusView;
    private LinearLayout rejectContainer;
    private View rejectDivider;
    private TextView rejectReasonView;
    private TextView settleStatusView;
    private TextView holderNameView;
    private TextView holderCardTypeView;
    private TextView holderCardIdView;
    private TextView holderBirthdayView;
    private TextView holderSexView;
    private NumberEditText holderPhoneInput;
    private ImageView holderCallButton;
    private TextView holderAddressView;
    private TextView cardholderNameView;
    private TextView openBankView;
    private TextView bankAccountView;
    private TextView handleNameView;
    private TextView handleCodeView;
    private NumberEditText handlePhoneInput;
    private ImageView handleCallButton;
    /**
     * These sections hold the last successful response; loadPolicy assigns them and passes each
     * one to its bind method.
     */
    private ResultPolicyInfo.DataBean.PolicyInfoBean policyInfo;
    private ResultPolicyInfo.DataBean.HolderBean holder;
    private List<ResultPolicyInfo.DataBean.InsuredsBean> insureds;
    private List<ResultPolicyInfo.DataBean.BenefitsBean> benefits;
    private List<ResultPolicyInfo.DataBean.ProdsBean> prods;
    private ResultPolicyInfo.DataBean.PayInfoBean payInfo;
    private ResultPolicyInfo.DataBean.HandleInfoBean handleInfo;

    /**
     * InsuredListAdapter is built over this list, and bindInsureds appends to this same instance
     * before notifying that adapter. Keep the list object and change only its contents.
     */
    private List<ResultPolicyInfo.DataBean.InsuredsBean> insuredItems = new ArrayList<>();
    private XRecyclerView insuredList;
    private InsuredListAdapter insuredAdapter;
    private XRecyclerView benefitList;
    private BenefitAdapter benefitAdapter;
    /**
     * Benefit rows are added by bindBenefits, and the adapter is notified afterwards.
     */
    private List<ResultPolicyInfo.DataBean.BenefitsBean> benefitItems = new ArrayList<>();
    /**
     * Product rows are added by bindProds, and the adapter is notified afterwards.
     */
    private List<ResultPolicyInfo.DataBean.ProdsBean> prodItems = new ArrayList<>();
    private XRecyclerView prodList;
    private ProdAdapter prodAdapter;
    private ImageView benefitExpandIcon;
    private TextView beneficiaryView;
    /**
     * Holds the raw holder number for dialing, separate from the text shown in the input. It is
     * null until bindHolder runs with a non-null holder.
     */
    private String holderPhone;
    /**
     * Set by bindHandleInfo and dialed by the handle call button; it is null until a handle
     * section arrives.
     */
    private String handlePhone;
    private TextView companyNameView;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_information;
    }

    @Override
    protected void initView() {
        // The extra is read only when an Intent is present; otherwise policyId stays null.
        Intent intent = getIntent();
        if (intent != null)
            policyId = intent.getStringExtra("policyId");

        companyNameView = (TextView) findViewById(R.id.company_name);
        prePolicyNoView = (TextView) findViewById(R.id.pre_policy_no);
        policyNoView = (TextView) findViewById(R.id.policy_no);
        insurePeriodView = (TextView) findViewById(R.id.insure_period);
        premiumView = (TextView) findViewById(R.id.premium);
        underwriteDateView = (TextView) findViewById(R.id.underwrite_date);
        effectiveDateView = (TextView) findViewById(R.id.effective_date);
        advanceTimeView = (TextView) findViewById(R.id.advance_time);
        policyStatusView = (TextView) findViewById(R.id.policy_status);
        statusView = (TextView) findViewById(R.id.status);
        rejectContainer = (LinearLayout) findViewById(R.id.reject_container);
        rejectReasonView = (TextView) findViewById(R.id.reject_reason);
        settleStatusView = (TextView) findViewById(R.id.settle_status);
        rejectDivider = findViewById(R.id.reject_divider);
        holderNameView = (TextView) findViewById(R.id.holder_name);
        holderCardTypeView = (TextView) findViewById(R.id.holder_card_type);
        holderCardIdView = (TextView) findViewById(R.id.holder_card_id);
        holderBirthdayView = (TextView) findViewById(R.id.holder_birthday);
        holderSexView = (TextView) findViewById(R.id.holder_sex);
        holderPhoneInput = (NumberEditText) findViewById(R.id.holder_phone_input);
        holderCallButton = (ImageView) findViewById(R.id.holder_call_button);
        holderAddressView = (TextView) findViewById(R.id.holder_address);
        insuredList = (XRecyclerView) findViewById(R.id.insured_list);
        benefitList=findViewById(R.id.benefits_list);
        benefitExpandIcon=findViewById(R.id.benefits_expand_icon);
        beneficiaryView=findViewById(R.id.beneficiary);
        prodList = (XRecyclerView) findViewById(R.id.prod_list);
        // Each list gets its own LinearLayoutManager because a RecyclerView layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list moves with its enclosing scroll container. With
        // pull-to-refresh and load-more off, the list shows only the rows the bind methods add.
        insuredList.setNestedScrollingEnabled(false);
        insuredList.setLayoutManager(layoutManager);
        insuredList.setPullRefreshEnabled(false);
        insuredList.setLoadingMoreEnabled(false);
        insuredAdapter = new InsuredListAdapter(this, insuredItems);
        insuredList.setAdapter(insuredAdapter);
        LinearLayoutManager bnLayoutManager = new LinearLayoutManager(this);
        bnLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        benefitList.setNestedScrollingEnabled(false);
        benefitList.setLayoutManager(bnLayoutManager);
        benefitList.setPullRefreshEnabled(false);
        benefitList.setLoadingMoreEnabled(false);
        benefitAdapter = new BenefitAdapter(this, benefitItems);
        benefitList.setAdapter(benefitAdapter);

        LinearLayoutManager mGrixLayoutManager = new LinearLayoutManager(this);
        mGrixLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        prodList.setNestedScrollingEnabled(false);
        prodList.setLayoutManager(mGrixLayoutManager);
        prodList.setPullRefreshEnabled(false);
        prodList.setLoadingMoreEnabled(false);
        prodAdapter = new ProdAdapter(this, prodItems);
        prodList.setAdapter(prodAdapter);


        cardholderNameView = (TextView) findViewById(R.id.cardholder_name);
        openBankView = (TextView) findViewById(R.id.open_bank);
        bankAccountView = (TextView) findViewById(R.id.bank_account);
        handleNameView = (TextView) findViewById(R.id.handle_name);
        handleCodeView = (TextView) findViewById(R.id.handle_code);
        handlePhoneInput = (NumberEditText) findViewById(R.id.handle_phone_input);
        handleCallButton = (ImageView) findViewById(R.id.handle_call_button);
        // Runs last because the response callbacks write into the views and adapters set up above.
        loadPolicy(policyId);
    }

    @Override
    protected void bindListeners() {
        // The expand icon and the beneficiary text share one toggle case in onClick.
        holderCallButton.setOnClickListener(this);
        benefitExpandIcon.setOnClickListener(this);
        beneficiaryView.setOnClickListener(this);
        handleCallButton.setOnClickListener(this);
    }

    /**
     * When info is null nothing is touched, and the views keep their layout defaults.
     */
    private void bindPolicyInfo(ResultPolicyInfo.DataBean.PolicyInfoBean info) {
        if (info != null) {
            companyNameView.setText(info.getCompanyName());
            prePolicyNoView.setText(info.getPrePolicyNo());
            policyNoView.setText(info.getPolicyNo());
            insurePeriodView.setText(info.getInsurePeriod());
            // The currency suffix is added by string concatenation, so a premium of "1200" is
            // shown as "1200元".
            premiumView.setText(info.getPremium()+"元");
            underwriteDateView.setText(info.getUnderwriteDate());
            effectiveDateView.setText(info.getEffectiveDate());
            advanceTimeView.setText(info.getAdvanceTime());
            policyStatusView.setText(info.getPolicyStatus());
            statusView.setText(info.getStatus());
            // Compares the text just put into statusView. The reject container, divider and reason
            // are only made visible here, and no branch in this class hides them again.
            if (TextUtils.equals("已拒绝", statusView.getText())) {
                rejectContainer.setVisibility(View.VISIBLE);
                rejectDivider.setVisibility(View.VISIBLE);
                rejectReasonView.setText(info.getRejectReason());
            }
            settleStatusView.setText(info.getSettleStatus());
        }
    }

    private void bindHolder(ResultPolicyInfo.DataBean.HolderBean holder) {
        if (holder != null) {
            holderNameView.setText(holder.getHolderName());
            holderCardTypeView.setText(holder.getHolderCardType());
            holderCardIdView.setText(holder.getHolderCardid());
            holderBirthdayView.setText(holder.getHolderBirthday());
            holderSexView.setText(holder.getHolderSex());
            // Kept in a field so the call button dials the value from the response rather than
            // whatever the input shows.
            holderPhone=holder.getHolderPhone();
            holderPhoneInput.setText(holder.getHolderPhone());
            holderAddressView.setText(holder.getHolderAddress());
        }
    }

    private void bindInsureds(List<ResultPolicyInfo.DataBean.InsuredsBean> insureds) {
        // A null list leaves the current rows as they are. A non-null list is appended, not
        // replaced, so a second successful load would show each insured twice.
        if (insureds != null) {
            insuredItems.addAll(insureds);
            insuredAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Same append-then-notify pattern as bindInsureds, applied to the product list.
     */
    private void bindProds(List<ResultPolicyInfo.DataBean.ProdsBean> prods) {
        if (prods != null) {
            prodItems.addAll(prods);
            prodAdapter.notifyDataSetChanged();
        }
    }

    private void bindPayInfo(ResultPolicyInfo.DataBean.PayInfoBean payInfo) {
        if (payInfo != null) {
            cardholderNameView.setText(payInfo.getCardholderName());
            openBankView.setText(payInfo.getOpenBank());
            bankAccountView.setText(payInfo.getBankAccount());
        }
    }

    /**
     * Also records handlePhone, which the handle call button dials.
     */
    private void bindHandleInfo(ResultPolicyInfo.DataBean.HandleInfoBean handleInfo) {
        if (handleInfo != null) {
            handleNameView.setText(handleInfo.getHandleName());
            handleCodeView.setText(handleInfo.getHandleCode());
            handlePhone =handleInfo.getHandlePhone();
            handlePhoneInput.setText(handleInfo.getHandlePhone());
        }
    }

    /**
     * Both callbacks call dismissLoading, so any loading indicator from the base class is hidden
     * whatever the outcome.
     */
    private void loadPolicy(String policyId) {
        AgentPolicyDetailsRequest request = new AgentPolicyDetailsRequest();
        request.policyId = policyId;
        HttpRequests.sendRequest(request, ResultPolicyInfo.class, new HttpTask.Callback<ResultPolicyInfo>() {
            @Override
            public void OnSuccess(ResultPolicyInfo result) {
                dismissLoading();
                // A null result or null data only hides the loading indicator; no section is bound
                // and the expand icon keeps its state.
                if (result == null || result.getData() == null) return;
                policyInfo = result.getData().getPolicyInfo();
                // Defaults to "" when policyInfo is null, which sends bindBenefits into its last
                // branch and hides the expand icon.
                String favoreeType= "";
                if (policyInfo==null){
                    favoreeType="";
                }else {
                    favoreeType=policyInfo.getFavoreeType();
                }
                holder = result.getData().getHolder();
                insureds = result.getData().getInsureds();
                benefits = result.getData().getBenefits();
                prods = result.getData().getProds();
                payInfo = result.getData().getPayInfo();
                handleInfo = result.getData().getHandleInfo();
                // The bind calls come after favoreeType is worked out, because bindBenefits needs
                // it to decide how the beneficiary row behaves.
                bindPolicyInfo(policyInfo);
                bindHolder(holder);
                bindInsureds(insureds);
                bindBenefits(benefits,favoreeType);
                bindProds(prods);
                bindPayInfo(payInfo);
                bindHandleInfo(handleInfo);
            }

            @Override
            public void OnFailed(ResultPolicyInfo result) {
                dismissLoading();
                // Shows the server message and hides the expand icon, so the benefit list cannot
                // be opened after a failed load.
                ToastUtil.Toast(PolicyInformationActivity.this, result.msg);
                benefitExpandIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * favoreeType "1" labels the row as the statutory beneficiary and disables it. "2" labels it
     * as designated beneficiaries, with the icon shown and the row clickable. Any other value only
     * hides the icon and leaves the text and clickability as they were. An empty benefits list
     * then overrides this: with "2" and 0 benefits, the row still reads 指定受益人 but the icon is
     * hidden and the row is disabled.
     */
    private void bindBenefits(List<ResultPolicyInfo.DataBean.BenefitsBean> benefits,String favoreeType) {
        if(TextUtils.equals("1",favoreeType)){
            beneficiaryView.setText("法定受益人");
            benefitExpandIcon.setVisibility(View.GONE);
            beneficiaryView.setClickable(false);
            beneficiaryView.setEnabled(false);
        }else if(TextUtils.equals("2",favoreeType)){
            beneficiaryView.setText("指定受益人");
            benefitExpandIcon.setVisibility(View.VISIBLE);
            beneficiaryView.setClickable(true);
            beneficiaryView.setEnabled(true);
        }else {
            benefitExpandIcon.setVisibility(View.GONE);
        }
        // A null list leaves the row state set above untouched. Rows are appended the same way as
        // the other lists.
        if (benefits != null) {
            if (benefits.size()==0){
                benefitExpandIcon.setVisibility(View.GONE);
                beneficiaryView.setClickable(false);
                beneficiaryView.setEnabled(false);
            }
            benefitItems.addAll(benefits);
            benefitAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The call buttons pass the stored numbers to CommonUtil.callPhone, which receives null if
        // no response has been bound yet.
        switch (v.getId()) {
            case R.id.holder_call_button:
                CommonUtil.callPhone(this,holderPhone);
                break;
            case R.id.handle_call_button:
                CommonUtil.callPhone(this,handlePhone);
                break;
            case R.id.benefits_expand_icon:
            case R.id.beneficiary:
                // Only GONE counts as collapsed: GONE expands the list with the up arrow, and
                // VISIBLE or INVISIBLE collapses it to GONE with the down arrow.
                if (benefitList.getVisibility()==View.GONE){
                    benefitList.setVisibility(View.VISIBLE);
                    benefitExpandIcon.setImageResource(R.drawable.pay_arrow_up);
                }else {
                    benefitList.setVisibility(View.GONE);
                    benefitExpandIcon.setImageResource(R.drawable.pay_view_down);
                }
                Log.e("TAG", "onClick: "+benefitList.getVisibility() );
                break;
        }
        // Runs after the switch for every click, handled or not, reporting it to the analytics
        // SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
