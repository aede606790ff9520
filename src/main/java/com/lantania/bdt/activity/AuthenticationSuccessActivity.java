/*
 * Shows the user's verified real name and ID card number, which are fetched from the server with
 * the stored token as soon as the views are found. No loading indicator is shown. The fields stay
 * empty if the response carries no data, and any failure shows a fixed network-error toast instead
 * of the server message.
 */
package com.lantania.bdt.activity;

import android.widget.TextView;

import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.RealNameStateRequest;
import com.lantania.bdt.result.ResultCheckRealnameState;
import com.lantania.bdt.util.ToastUtil;

public class AuthenticationSuccessActivity extends BaseActicity {

  private TextView nameView;
  private TextView idCardView;

  @Override
  protected int getLayoutId() {
    return 2131492900;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void bindListeners() {

  }

  @Override
  protected void initView() {
    nameView = (TextView) findViewById(2131297828);
    idCardView = (TextView) findViewById(2131297275);
    loadRealNameState();
  }

  private void loadRealNameState() {
    RealNameStateRequest request = new RealNameStateRequest();
    request.token = UserPrefs.getUserToken();
    HttpRequests.sendRequest(request, ResultCheckRealnameState.class, new Callback<ResultCheckRealnameState>() {
      @Override
      public void OnSuccess(ResultCheckRealnameState result) {
        if (result.data != null) {
          nameView.setText(result.data.realName);
          idCardView.setText(result.data.idCardNo);
        }
      }

      @Override
      public void OnFailed(ResultCheckRealnameState result) {
        ToastUtil.Toast(AuthenticationSuccessActivity.this, "网络异常，请检查您的网络");
      }
    });
  }


}
