/*
 * Collects a real name and an ID card number, checks them locally and submits them with the stored
 * user token as a real-name verification request. The ID field uses a custom keyboard view, which
 * is hidden whenever the user touches outside both the field and the keyboard. On success the
 * verified state is saved, a local broadcast with callBackType 33 is sent, and the next screen
 * depends on the "source" extra. On failure the server message appears in the shaking error label.
 * The "single" extra decides whether leaving by back runs the pending SingleCall action or cancels
 * it.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AuthRealNameRequest;
import com.lantania.bdt.result.ResultRenZheng;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.widget.BDTCommonlyInputLayout;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class AuthenticationActivity extends BaseActicity implements View.OnClickListener {

  private TextView submitButton;
  private BDTCommonlyInputLayout inputLayout;
  private IdKeyBoardEditText idCardEdit;
  private IdKeyBoardView keyBoardView;
  private TextView errorText;
  /**
   * Read from the intent's "source" extra; it is null when the extra is absent, which sends
   * success down the plain finish branch.
   */
  public String source;
  /**
   * Comes from the "single" extra, false when absent; only the two back handlers read it.
   */
  private boolean single;

  @Override
  protected int getLayoutId() {
    return 2131492899;
  }

  @Override
  protected void initData() {
    // submitButton is assigned in initView, so this depends on initView having run before
    // initData.
    submitButton.setOnClickListener(this);
  }

  @Override
  protected void bindListeners() {
  }

  @Override
  protected void initView() {
    errorText = (TextView) findViewById(2131298830);
    inputLayout = (BDTCommonlyInputLayout) findViewById(2131297215);
    idCardEdit = (IdKeyBoardEditText) findViewById(2131297216);
    keyBoardView = (IdKeyBoardView) findViewById(2131297537);
    // Links the ID field to the custom keyboard view so the field can show and hide it.
    idCardEdit.setKeyBoardView(keyBoardView);
    source = getIntent().getStringExtra("source");
    single = getIntent().getBooleanExtra("single", false);

    submitButton = (TextView) findViewById(2131297217);
    // Both watchers call updateSubmitState on every edit, which also hides any error currently
    // shown.
    inputLayout.editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(inputLayout.editText.getText().toString())) {
          inputLayout.clearButton.setVisibility(View.GONE);
        } else {
          inputLayout.clearButton.setVisibility(View.VISIBLE);
        }
        updateSubmitState();
      }
    });
    idCardEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        updateSubmitState();
      }
    });
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // A failed check still records the click before returning, so every tap is tracked exactly
    // once.
    if (!validateInput()) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    // Both values are trimmed before they go into the request.
    String name = inputLayout.getText().toString().trim();
    String id = idCardEdit.getText().toString().trim();
    AuthRealNameRequest request = new AuthRealNameRequest();
    request.token = UserPrefs.getUserToken();
    request.realName = name;
    request.idNo = id;
    HttpRequests.sendRequest(request, ResultRenZheng.class, new Callback<ResultRenZheng>() {
      @Override
      public void OnSuccess(ResultRenZheng result) {
        dismissLoading();
        // Marks the user as verified locally before navigating, so later screens read the new
        // state.
        UserPrefs.setRealNameState(true);
        Intent intent2Activity = new Intent("callBackAction");
        intent2Activity.putExtra("callBackType", 33);
        LocalBroadcastManager.getInstance(AuthenticationActivity.this).sendBroadcast(intent2Activity);
        Intent intent = new Intent();
        // "source_registe" continues to CertificationActivity with the "souce" extra, and
        // "source_real_name" shows AuthenticationSuccessActivity. Any other value, null included,
        // only finishes, but "source_valid" first runs the SingleCall success step and then its
        // pending call.
        if (null != source && source.equals("source_registe")) {
          intent.putExtra("souce", "source_registe");
          intent.setClass(AuthenticationActivity.this, CertificationActivity.class);
          startActivity(intent);
          finish();
        } else if (null != source && source.equals("source_real_name")) {
          intent.setClass(AuthenticationActivity.this, AuthenticationSuccessActivity.class);
          startActivity(intent);
          finish();
        } else {
          if ("source_valid".equals(source)) {
            SingleCall.getInstance().doSuccessHandleBeforeNextStep();
            SingleCall.getInstance().doCall();
          }
          finish();
        }
      }

      @Override
      public void OnFailed(ResultRenZheng result) {
        dismissLoading();
        // The server message replaces any local validation message in the same label.
        errorText.setText(result.msg);
        errorText.setVisibility(View.VISIBLE);
        errorText.startAnimation(ViewUtil.shake(AuthenticationActivity.this));
      }
    });
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Uses raw screen coordinates because the touch may land on any view; the event still goes to
    // super, so it is not consumed.
    if (!ViewUtil.isInViewZone(idCardEdit, ev.getRawX(), ev.getRawY())
        && !ViewUtil.isInViewZone(keyBoardView, ev.getRawX(), ev.getRawY())) {
      idCardEdit.hideKeyBoard();
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Sent on every destroy, so receivers get callBackType 33 whenever this screen closes; after a
    // success they receive it a second time.
    Intent intent2Activity = new Intent("callBackAction");
    intent2Activity.putExtra("callBackType", 33);
    LocalBroadcastManager.getInstance(AuthenticationActivity.this).sendBroadcast(intent2Activity);
  }

  /**
   * Checks in order that the name is not empty, the ID is not empty and the trimmed ID passes
   * IdcardUtils.validateCard. The first failure shows its own message, shakes the label and
   * returns false.
   */
  private boolean validateInput() {
    if (TextUtils.isEmpty(inputLayout.getText())) {
      errorText.setText("请输入姓名");
      errorText.setVisibility(View.VISIBLE);
      errorText.startAnimation(ViewUtil.shake(this));
      return false;
    }
    if (TextUtils.isEmpty(idCardEdit.getText())) {
      errorText.setText("请输入身份证号");
      errorText.setVisibility(View.VISIBLE);
      errorText.startAnimation(ViewUtil.shake(this));
      return false;
    }
    String idCard = idCardEdit.getText().toString().trim();
    boolean validateCard = IdcardUtils.validateCard(idCard);
    if (!validateCard) {
      errorText.setText("请输入正确的身份证号");
      errorText.setVisibility(View.VISIBLE);
      errorText.startAnimation(ViewUtil.shake(this));
      return false;
    }
    return true;
  }

  /**
   * Enables the button only when both fields have text. The text stays white in both states and
   * only the background changes.
   */
  private void updateSubmitState() {
    errorText.setVisibility(View.INVISIBLE);
    if (TextUtils.isEmpty(inputLayout.getText()) || TextUtils.isEmpty(idCardEdit.getText())) {
      submitButton.setEnabled(false);
      submitButton.setTextColor(getResources().getColor(R.color.white));
      submitButton.setBackgroundResource(2131230985);
    } else {
      submitButton.setEnabled(true);
      submitButton.setTextColor(getResources().getColor(R.color.white));
      submitButton.setBackgroundResource(2131230984);
    }
  }

  @Override
  public void onBackClick() {
    // The result is RESULT_OK on this path too. With single set the pending SingleCall action
    // still runs; otherwise it is cancelled.
    setResult(RESULT_OK);
    if (single) {
      SingleCall.getInstance().doCall();
    } else {
      SingleCall.getInstance().handleCancel();
    }
    super.onBackClick();
  }

  @Override
  public void onBackPressed() {
    // Handles the system back key the same way as onBackClick, so both exits leave SingleCall in
    // the same state.
    setResult(RESULT_OK);
    if (single) {
      SingleCall.getInstance().doCall();
    } else {
      SingleCall.getInstance().handleCancel();
    }
    super.onBackPressed();
  }
}
