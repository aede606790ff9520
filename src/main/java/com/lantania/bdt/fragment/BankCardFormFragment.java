/*
 * Form for adding a bank card with name, ID number, card number and phone fields. The submit
 * button is enabled only when all four are filled and the phone passes CommonUtil.isphoneNumber.
 * initView2 finds the views, starts the button disabled, attaches watchers that call
 * updateSubmitState, and asks the server for the user's real name and ID to prefill and lock those
 * two fields. While a card number of 15 to 19 characters is typed, the card's bank name is matched
 * against bankList to set bankCode. The submit click hands the raw values and bankCode to the
 * OnSubmitListener set by the host.
 */
package com.lantania.bdt.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.MyNameAndIdRequest;
import com.lantania.bdt.result.ResultBankInfo;
import com.lantania.bdt.result.ResultGoToBank;
import com.lantania.bdt.util.BankInfoBean;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class BankCardFormFragment extends BaseFragment {
   private OnSubmitListener submitListener;
   private OnBankInfoListener bankInfoListener;
   private OnFormEventListener formListener;
   
   private EditText nameEditText;
   private IdKeyBoardEditText idNumberEditText;
   private IdKeyBoardView keyBoardView;
   private NumberEditText cardNumberEditText;
   private NumberEditText phoneEditText;
   private TextView submitButton;
   
   /**
    * Supported banks searched by the card-number watcher; the lookup is skipped while this is
    * null.
    */
   private ResultGoToBank.GoToBank bankList;
   /**
    * Code of the last bank matched from the card number. It stays null until a match, and it keeps
    * its old value when a later number matches nothing or is too short.
    */
   public String bankCode;
   
   @Override
   protected int getLayoutId() {
      return R.layout.fragment_bank_card_form;
   }
   
   /**
    * Relies on initView2 having already assigned submitButton.
    */
   @Override
   protected void initData() {
      submitButton.setText("保 存");
   }
   
   @Override
   protected void initListeners() {
      submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public void onClick(View view) {
            // Values are passed as entered, with no checks here. The button stays disabled until
            // updateSubmitState accepts the fields, and bankCode is not part of that check.
            String name = nameEditText.getText().toString();
            String idNumber = idNumberEditText.getText().toString();
            String cardNumber = cardNumberEditText.getString();
            String phone = phoneEditText.getString();
            
            if (submitListener != null) {
               submitListener.onSubmit(name, idNumber, bankCode, cardNumber, phone);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
         }
      });

      cardNumberEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only lengths 15 to 19 are looked up: a 16-digit number goes on to the lookup, while
            // a 14-digit one returns at once.
            String cardNumber = cardNumberEditText.getString().trim();
            if (cardNumber == null || cardNumber.length() < 15 || cardNumber.length() > 19) {
               return;
            }

            BankInfoBean bankInfo = new BankInfoBean(cardNumber);
            if(bankList!=null){
               Boolean flag = false;
               // The first bank whose name contains the name derived by BankInfoBean wins and
               // clears flag. flag ends true only if every entry failed to match, so an empty bank
               // list shows no toast.
               for(ResultGoToBank.GoToBank.Bank bank:bankList.bankList){
                  if(bank.bankName.contains(bankInfo.getBankName())){
                     bankCode = bank.bankCode;
                     flag=false;
                     break;
                  }else{
                     flag=true;
                  }
               }
               //暂无支持的银行卡
               if(flag){
                  Toast.makeText(getContext(), "暂不支持此银行卡", Toast.LENGTH_SHORT).show();
               }


            }


         }

         @Override
         public void afterTextChanged(Editable s) {
            // Runs after onTextChanged for each edit, so the bank lookup happens before the button
            // state is recomputed.
            updateSubmitState();
         }
      });
   }
   @Override
   protected void initView2() {
      nameEditText = (EditText) findView(R.id.edit_name);
      idNumberEditText = (IdKeyBoardEditText) findView(R.id.edit_id_number);
      keyBoardView = (IdKeyBoardView) findView(R.id.key_board_view);
      idNumberEditText.setKeyBoardView(keyBoardView);
      cardNumberEditText = (NumberEditText) findView(R.id.edit_card_number);
      phoneEditText = (NumberEditText) findView(R.id.edit_phone_number);
      submitButton = (TextView) findView(R.id.submit_button);

      // Starts gray and disabled; updateSubmitState is the only place that enables it.
      submitButton.setBackgroundResource(R.drawable.bg_submit_gray_button);
      submitButton.setTextColor(getResources().getColor(R.color.gray_255_99));
      submitButton.setEnabled(false);

      nameEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            updateSubmitState();
         }
      });

      idNumberEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            updateSubmitState();
         }
      });

      phoneEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            updateSubmitState();
         }
      });

      // Text set by loadBankInfo fires the watchers attached above, so the button state follows
      // the prefilled values.
      loadBankInfo();
   }
   
   /**
    * Blue and enabled only when name, ID, card and phone are all non-empty and the phone passes
    * CommonUtil.isphoneNumber; any miss turns it gray and disabled.
    */
   private void updateSubmitState() {
      if (!TextUtils.isEmpty(nameEditText.getText().toString())
              && !TextUtils.isEmpty(idNumberEditText.getText().toString())
              && !TextUtils.isEmpty(cardNumberEditText.getString())
              && !TextUtils.isEmpty(phoneEditText.getString())
              && CommonUtil.isphoneNumber(phoneEditText.getString())) {
         submitButton.setBackgroundResource(R.drawable.bg_submit_blue_button);
         submitButton.setTextColor(getResources().getColor(R.color.white));
         submitButton.setEnabled(true);
      }
      else {
         submitButton.setBackgroundResource(R.drawable.bg_submit_gray_button);
         submitButton.setTextColor(getResources().getColor(R.color.gray_255_99));
         submitButton.setEnabled(false);
      }
   }
   
   /**
    * The request is sent with no fields set. On success with data, the server's name and ID fill
    * the fields, the fields become non-focusable so they can't be typed into, and the ID clear
    * icon is hidden. With no data, stored profile values are used instead when
    * UserPrefs.isAlwaysTrue() returns true.
    */
   public void loadBankInfo() {
      MyNameAndIdRequest request = new MyNameAndIdRequest();
      HttpRequests.sendRequest(request, ResultBankInfo.class, new HttpTask.Callback<ResultBankInfo>() {
         @Override
         public void OnSuccess(ResultBankInfo result) {
            if (result.data != null) {
               nameEditText.setText(result.data.name);
               nameEditText.setFocusable(false);
               nameEditText.clearFocus();
               idNumberEditText.setText(result.data.IDNo);
               idNumberEditText.setFocusable(false);
               idNumberEditText.clearFocus();
               idNumberEditText.setClearIconVisible(false);
            } else{
               if(UserPrefs.isAlwaysTrue()){
                  nameEditText.setText(UserPrefs.getRealName());
                  nameEditText.setFocusable(false);
                  nameEditText.clearFocus();
                  idNumberEditText.setText(UserPrefs.getIdNo());
                  idNumberEditText.setFocusable(false);
                  idNumberEditText.clearFocus();
                  idNumberEditText.setClearIconVisible(false);
               }

            }
         }
         
         // On failure each stored value is applied on its own and only when non-empty, so a saved
         // name with no saved ID locks only the name field.
         @Override
         public void OnFailed(ResultBankInfo result) {
            if (!TextUtils.isEmpty(UserPrefs.getRealName())) {
               nameEditText.setFocusable(false);
               nameEditText.clearFocus();
               nameEditText.setText(UserPrefs.getRealName());
            }
            if (!TextUtils.isEmpty(UserPrefs.getIdNo())) {
               idNumberEditText.setText(UserPrefs.getIdNo());
               idNumberEditText.setFocusable(false);
               idNumberEditText.clearFocus();
               idNumberEditText.setClearIconVisible(false);
            }
         }
      });
   }

   public void setFormListener(OnFormEventListener listener) {
      formListener = listener;
   }
   
   public void setBankInfoListener(OnBankInfoListener listener) {
      bankInfoListener = listener;
   }
   
   public void setSubmitListener(OnSubmitListener listener) {
      submitListener = listener;
   }
   
   public interface OnBankInfoListener {
   }
   
   public interface OnFormEventListener {
   }
   
   /**
    * Called with the form's current values; bankCode may be null when no bank was matched.
    */
   public interface OnSubmitListener {
      void onSubmit(String name, String idNumber, String bankCode, String cardNumber, String phone);
   }
}
