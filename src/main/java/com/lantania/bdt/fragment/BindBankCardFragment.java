/*
 * Collects a cardholder's name, ID number, bank card number and phone number, and hands them to a
 * BindListener once the server returns a pay record. initView2 binds the views, adds text watchers
 * that re-check the confirm button on every edit, and starts loadBankInfo, which prefills and
 * locks the name and ID fields. The card watcher derives bankCode by matching the card's detected
 * bank name against bankInfo's bank list. Pressing confirm calls submitBind, whose success
 * callback reads the current field values and forwards them with bankCode and channel.
 */
package com.lantania.bdt.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CardNameAndIdRequest;
import com.lantania.bdt.request.MyNameAndIdRequest;
import com.lantania.bdt.result.ResultBankInfo;
import com.lantania.bdt.result.ResultGoToBank;
import com.lantania.bdt.result.ResultObtainPayId;
import com.lantania.bdt.util.BankInfoBean;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

/**
 * ClassName BindBankCardFragment
 * Function: 绑定银行卡界面
 */
public class BindBankCardFragment extends BaseFragment {

    private EditText nameEdit;
    private IdKeyBoardEditText idEdit;
    private NumberEditText bankCardEdit;
    private NumberEditText phoneEdit;
    private TextView confirmButton;
/**
 * Set by the card-number watcher when the detected bank matches an entry in bankInfo's list. It
 * keeps its previous value when a new number matches nothing, and is passed to onBind as it
 * stands.
 */
public String bankCode;

    private BindListener bindListener;
    private CloseListener closeListener;
    /**
     * Bank list that card numbers are matched against; while it is null the watcher returns
     * without setting bankCode or warning.
     */
    private ResultGoToBank.GoToBank bankInfo;
    /**
     * 绑定监听器
     */
    public interface BindListener {
        /**
         * 成功绑定
         */
        public void onBind(String name, String id, String bankCode, String bankCardNo, String telPhone,String payId,String channel);
    }

    public interface CloseListener {
    }

    @Override
    protected void initData() {
        // Button label reads as confirming a re-bind (确认换绑).
        confirmButton.setText("确认换绑");
    }

    @Override
    protected void initListeners() {
        //确认提交
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                submitBind();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The card watcher looks up a bank only when the trimmed number is 15 to 19 characters
        // long; for example an 18-character number is looked up and a 14-character one is ignored.
        bankCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String bankNo=bankCardEdit.getString().trim();
                if(bankNo!=null&&bankNo.length()>=15&&bankNo.length()<=19){
                    BankInfoBean bankInfoBean  = new BankInfoBean(bankNo);
                    // A card whose bank can't be identified yields the name "未知". The watcher
                    // stops here, so no unsupported-card message is shown for such numbers.
                    if(bankInfoBean.getBankName().equals("未知"))
                    {
                        return;
                    }
                    if(bankInfo !=null){
                       Boolean flag=false;
                        // Matching is by substring: the first list entry whose bankName contains
                        // the detected name wins, and the loop breaks. flag ends true only when
                        // the loop finishes without any match, so the toast fires once per edit
                        // for an unsupported bank. An empty list leaves flag false and shows
                        // nothing.
                        for(ResultGoToBank.GoToBank.Bank bank:bankInfo.bankList){
                            if(bank.bankName.contains(bankInfoBean.getBankName())){
                                bankCode=bank.bankCode;
                                flag=false;
                                break;
                            }else {
                                flag=true;
                            }
                        }
                        if(flag){
                            Toast.makeText(getContext(),"暂不支持此银行卡",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        return ;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
               // Button state is recomputed after every card edit, whether or not a bank was
               // matched.
               updateConfirmButton();
            }
        });
    }


    @Override
    protected void initView2() {
        nameEdit =(EditText) findView(R.id.bind_bank_card_name);
        idEdit = (IdKeyBoardEditText) findView(R.id.bind_bank_card_id);
        bankCardEdit = (NumberEditText) findView(R.id.bind_bank_card_card_no);
        phoneEdit = (NumberEditText) findView(R.id.bind_bank_card_tel_no);
        confirmButton = (TextView) findView(R.id.bind_bank_card_button);
        // The button starts greyed and disabled; updateConfirmButton is the only place that
        // enables it.
        confirmButton.setBackgroundResource(R.drawable.tv_night);
        confirmButton.setTextColor(getResources().getColor(R.color.color_999999));
        confirmButton.setEnabled(false);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        // The prefill request starts as soon as the views are bound, so the name and ID watchers
        // fire again when its callback sets text.
        loadBankInfo();
    }

    /**
     * 当所有信息框都有输入时才允许用户提交
     */
    private void updateConfirmButton(){
        // Every field must be non-empty and the phone must pass CommonUtil.isphoneNumber; a
        // non-empty but invalid phone keeps the button disabled. Card and phone are read through
        // NumberEditText.getString rather than getText.
        if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(idEdit.getText().toString())
                && !TextUtils.isEmpty(bankCardEdit.getString())&& !TextUtils.isEmpty(phoneEdit.getString())
                && CommonUtil.isphoneNumber(phoneEdit.getString())) {
            confirmButton.setBackgroundResource(R.drawable.tv_login);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
            confirmButton.setEnabled(true);
        }else{
            confirmButton.setBackgroundResource(R.drawable.tv_night);
            confirmButton.setTextColor(getResources().getColor(R.color.color_999999));
            confirmButton.setEnabled(false);
        }
    }
    private void submitBind(){
         // Both callbacks dismiss this progress dialog.
         showProgress("努力加载中...");
        HttpRequests.sendRequest(new CardNameAndIdRequest(), ResultObtainPayId.class, new HttpTask.Callback<ResultObtainPayId>() {

            @Override
            public void OnFailed(ResultObtainPayId result) {
                // Failure shows the server's message through the application context rather than
                // the fragment's.
                ToastUtil.Toast(BDTApplication.getInstance(),result.msg);
                dismissProgress();
            }

            @Override
            public void OnSuccess(ResultObtainPayId result) {
                dismissProgress();
                String name =  nameEdit.getText().toString();
                String id =  idEdit.getText().toString();
                String bankCardNo = bankCardEdit.getString();
                String phoneNo = phoneEdit.getString();
                if(bindListener!=null){
                    // The ID and pay id forwarded come from the response's data, not from idEdit.
                    // bankCode is null if no card was ever matched, and channel is null unless
                    // setChannel was called.
                    bindListener.onBind(name, result.data.IDNo, bankCode, bankCardNo, phoneNo,result.data.id,channel);
                }
            }
        });
    }

    /**
     * 清空编辑内容
     */
    public void clearInputs() {
        // Only card and phone are cleared; name and ID stay because loadBankInfo prefills and
        // locks them.
        bankCardEdit.setText("");
        phoneEdit.setText("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_bank_card_layout;
    }

    private CancelListener cancelListener;
    public interface CancelListener {

    }
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    private String channel;
    /**
     * Stored only to be forwarded as the last argument of onBind on a successful submit.
     */
    public void setChannel(String channel){
        this.channel=channel;

    }
    /**
     *  显示自动填充内容
     */
    public void loadBankInfo() {
        HttpRequests.sendRequest(new MyNameAndIdRequest(), ResultBankInfo.class, new HttpTask.Callback<ResultBankInfo>() {

            @Override
            public void OnFailed(ResultBankInfo result) {

                // On failure, each field is filled from the stored profile only when its stored
                // value is non-empty, and only then made non-focusable.
                if(!TextUtils.isEmpty(UserPrefs.getRealName())){
                    nameEdit.setFocusable(false);
                    nameEdit.clearFocus();
                    nameEdit.setText(UserPrefs.getRealName());
                }
                if(!TextUtils.isEmpty(UserPrefs.getIdNo())){
                    idEdit.setText(UserPrefs.getIdNo());
                    idEdit.setFocusable(false);
                    idEdit.clearFocus();
                    // Hiding the clear icon stops a locked ID from being wiped with one tap.
                    idEdit.setClearIconVisible(false);
                }
            }

            @Override
            public void OnSuccess(ResultBankInfo result) {
                // Server data takes precedence. Making the fields non-focusable keeps the user
                // from editing the returned name and ID.
                if (result.data != null) {
                    nameEdit.setText(result.data.name);
                    nameEdit.setFocusable(false);
                    nameEdit.clearFocus();
                    idEdit.setText(result.data.IDNo);
                    idEdit.setFocusable(false);
                    idEdit.clearFocus();
                    idEdit.setClearIconVisible(false);
                }else {
                    // With no server data, the stored name and ID are applied only when
                    // UserPrefs.isAlwaysTrue() returns true. Unlike the failure path, they are set
                    // and locked here even if empty.
                    if( UserPrefs.isAlwaysTrue()){
                        nameEdit.setText(UserPrefs.getRealName());
                        nameEdit.setFocusable(false);
                        nameEdit.clearFocus();
                        idEdit.setText(UserPrefs.getIdNo());
                        idEdit.setFocusable(false);
                        idEdit.clearFocus();
                        idEdit.setClearIconVisible(false);
                    }
                }
            }
        });
    }

    public void setCloseListener(CloseListener closeListen){
        closeListener=closeListen;
    }
    public void setBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }
}
