/*
 * Collects and submits an agent certification form in one of two modes chosen by the certiMethod
 * argument. Mode 0 asks for the agent's name, ID card number and a captcha; mode 1 asks for a
 * practice certificate code and a captcha. A captcha image is fetched on start and again whenever
 * it is tapped, and the sessionId and alteonParam from its response are kept in fields and sent
 * with the later submission. Text watchers call updateSubmitState to enable or disable the submit
 * button, while submitCertification checks the fields in order and shows the first error in
 * errorText with a shake. Only the chosen mode's input views are looked up, so the other mode's
 * fields stay null, and every mode-specific access is guarded by certiMethod.
 */
package com.lantania.bdt.fragment.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AuthenticateRequest;
import com.lantania.bdt.request.RandomImageRequest;
import com.lantania.bdt.result.ResultCertification;
import com.lantania.bdt.result.ResultImageVercode;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.widget.BDTCommonlyInputLayout;
import com.lantania.bdt.widget.DispatchTouchRelativeLayout;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class CertificationFragment extends BaseFragment implements View.OnClickListener {


    private TextView protocolLink;
    private ImageView agreeCheckbox;
    private Button cancelButton;
    private Button submitButton;
    private BDTCommonlyInputLayout agentNameInput;
    private BDTCommonlyInputLayout certCodeInput;
    private BDTCommonlyInputLayout codeInput;
    private IdKeyBoardEditText agentIdInput;
    private IdKeyBoardView keyBoardView;

    private TextView errorText;
    /**
     * Agreement to the promotion protocol; it starts false, the checkbox or its label toggles it,
     * and submission is refused while it is false.
     */
    private boolean agreed;
    /**
     * Captcha session values from the latest successful requestCaptcha. Both are null until a
     * response arrives, and they keep their old values if a refresh fails.
     */
    private String sessionId,alteonParam;
    /**
     * 0 means name and ID card mode, 1 means certificate code mode; it is read from the arguments
     * in onAttach and decides which input views exist.
     */
    private int certiMethod;
    /**
     * Caller tag from the "souce" argument; the value "souce_web" makes a successful submission
     * return RESULT_OK to the calling activity.
     */
    private String source;
    private DispatchTouchRelativeLayout rootLayout;
    /**
     * Recomputes the submit button from the current inputs and hides any shown error, since every
     * watched edit goes through here. In mode 0 the name, ID and captcha must all be non-empty. In
     * mode 1 only the certificate code is checked, so the button can enable without a captcha and
     * submitCertification rejects that case. Any other certiMethod leaves the button unchanged.
     */
    private void updateSubmitState() {
        errorText.setVisibility(View.INVISIBLE);

        if (certiMethod == 0) {
            if (TextUtils.isEmpty(agentNameInput.getText()) || TextUtils.isEmpty(agentIdInput.getText()) || TextUtils.isEmpty(codeInput.getText())) {
                submitButton.setEnabled(false);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackgroundResource(R.drawable.bdt_gray_rectangle_button);
            } else {
                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackgroundResource(R.drawable.bdt_red_rectangle_button);
            }
        }
        if(certiMethod== 1){
            if (TextUtils.isEmpty(certCodeInput.getText())) {
                submitButton.setEnabled(false);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackgroundResource(R.drawable.bdt_gray_rectangle_button);
            } else {
                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackgroundResource(R.drawable.bdt_red_rectangle_button);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Arguments must be set before attach; a missing certiMethod key yields 0, the name and ID
        // mode.
        certiMethod = bundle.getInt("certiMethod");
        source = bundle.getString("souce");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_certification;
    }

    @Override
    protected void initData() {
        // Fetches the first captcha so its session values are ready before the user submits.
        requestCaptcha();
    }

    @Override
    protected void initListeners() {
        protocolLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        agreeCheckbox.setOnClickListener(this);
        findView(R.id.tv_agree_protocol).setOnClickListener(this);
    }

    /**
     * Skips loading when the fragment is hidden, detached or has no activity, because Glide is
     * bound to the activity and this callback can arrive late. isDetached is only consulted on API
     * 17 and above.
     */
    private void loadCaptchaImage(final String imageData) {

        if (isHidden()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDetached()) {
                return;
            }
        }

        if (getActivity() == null) {
            return;
        }

        // imageData is a data URI, so Glide decodes the embedded base64 image straight into the
        // captcha field's trailing icon.
        GlideApp
                .with(getActivity())
                .load(imageData)
                .into(codeInput.trailingIcon);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agree_checkbox:
            case R.id.tv_agree_protocol:
                // The image shows the value the flag flips to. Both the checkbox and its label text
                // toggle the same flag.
                if (!agreed) {
                    agreeCheckbox.setImageResource(R.drawable.new_agreement_selected);
                } else {
                    agreeCheckbox.setImageResource(R.drawable.new_agreement_unselected);
                }
                agreed = !agreed;
                break;
            case R.id.btn_cancel:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                submitCertification();
                break;
            case R.id.txt_protocol_link:
                openWebView(UrlConfig.pushRuleUrl);
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is reported to the analytics helper whichever
        // branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * 提交认证
     */
    private void submitCertification() {
        // Builds the request step by step and returns at the first failed check. Checks run in
        // this order: mode fields, then captcha, then agreement, so only one message shows at a
        // time. The captcha text is read here but only checked after the mode fields.
        String code = codeInput.getText().toString();

        final AuthenticateRequest request = new AuthenticateRequest();
        request.token = UserPrefs.getUserToken();
        request.alteonToken = alteonParam;
        request.sessionId = sessionId;
        // Certificate mode sends the code untrimmed and blanks the name and ID, so only one
        // identity is filled in the request.
        if (certiMethod == 1) {
            String certCode = certCodeInput.getText().toString();
            if (TextUtils.isEmpty(certCode)) {
                errorText.setText("请输入有效执业证书编码");
                errorText.setVisibility(View.VISIBLE);
                errorText.startAnimation(ViewUtil.shake(getActivity()));
                return;
            }
            request.name = "";
            request.idNo = "";
            request.certNo = certCode;
        }
        // Name and ID are trimmed, so input made only of spaces counts as empty; the ID must also
        // pass IdcardUtils.validateCard before it is used.
        if (certiMethod == 0) {
            String agentName = agentNameInput.getText().toString().trim();
            String agentId = agentIdInput.getText().toString().trim();

            if (TextUtils.isEmpty(agentName)) {
                errorText.setText("请输入代理人姓名");
                errorText.setVisibility(View.VISIBLE);
                errorText.startAnimation(ViewUtil.shake(getActivity()));
                return;
            }
            if (TextUtils.isEmpty(agentId)) {
                errorText.setText("请输入代理人身份证号");
                errorText.setVisibility(View.VISIBLE);
                errorText.startAnimation(ViewUtil.shake(getActivity()));
                return;
            }
            if (!IdcardUtils.validateCard(agentId)) {
                errorText.setText("请输入正确的代理人身份证号");
                errorText.setVisibility(View.VISIBLE);
                errorText.startAnimation(ViewUtil.shake(getActivity()));
                return;
            }
            request.name = agentName;
            request.idNo = agentId;
            request.certNo = "";
        }


        //校验验证码
        if (TextUtils.isEmpty(code)) {
            errorText.setText("请输入验证码");
            errorText.setVisibility(View.VISIBLE);
            errorText.startAnimation(ViewUtil.shake(getActivity()));
            return;
        } else {
            request.verifyCode = code;
        }

        //校验推广协议同意状态
        if (agreed) {

        } else {
            errorText.setText("请先阅读并同意《推广协议》");
            errorText.setVisibility(View.VISIBLE);
            errorText.startAnimation(ViewUtil.shake(getActivity()));
            return;
        }
        //进行请求
        showProgress("认证中");
        // The progress shown above is dismissed first in both callbacks.
        HttpRequests.sendRequest(request, ResultCertification.class, new HttpTask.Callback<ResultCertification>() {

            @Override
            public void OnSuccess(final ResultCertification result) {

                dismissProgress();

                // State "0" marks success. Any other state keeps the screen open and only toasts
                // the server message, while OnFailed shows its message in errorText instead.
                if (result.state.equals("0")) {

                    // Marks the user certified, then runs SingleCall's success step and doCall in
                    // that order before the screen closes.
                    UserPrefs.setCertState("true");
                    ToastUtil.Toast(getActivity(), "执业认证成功");
                    SingleCall.getInstance().doSuccessHandleBeforeNextStep();
                    SingleCall.getInstance().doCall();
                    // Only the web entry sets RESULT_OK, so that caller can tell success apart;
                    // other callers only see the activity finish.
                    if ("souce_web".equals(source)) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.Toast(getActivity(), result.msg);
                }


            }

            @Override
            public void OnFailed(final ResultCertification result) {

                dismissProgress();
                errorText.setText(result.msg);
                errorText.setVisibility(View.VISIBLE);
                errorText.startAnimation(ViewUtil.shake(getActivity()));

            }

        });
    }

    /**
     * 请求图形验证码
     */
    private void requestCaptcha() {
        // Each success replaces the shown image and the session values that the next submission
        // sends, so a submission always carries the latest captcha's values.
        RandomImageRequest request = new RandomImageRequest();
        request.token = UserPrefs.getUserToken();

        HttpRequests.sendRequest(request, ResultImageVercode.class, new HttpTask.Callback<ResultImageVercode>() {

            @Override
            public void OnSuccess(ResultImageVercode result) {
                // Prefixes the base64 payload to form a data URI for loadCaptchaImage.
                loadCaptchaImage("data:image\\/jpg;base64," + result.data.data64);
                sessionId = result.data.sessionId;
                alteonParam = result.data.alteonP;
            }

            // Failures are ignored, so the previous image and session values stay in place.
            @Override
            public void OnFailed(ResultImageVercode result) {

            }

        });
    }


    /**
     * Opens the given URL in WebViewActivity through the "url" extra.
     */
    private void openWebView(String url) {
        Intent nIntent = new Intent(getActivity(), WebViewActivity.class);
        nIntent.putExtra("url", url);
        startActivity(nIntent);
    }

    @Override
    protected void initView2() {

        rootLayout = (DispatchTouchRelativeLayout) findView(R.id.root);
        // The root sees every touch before its children, which lets the ID keyboard close on a tap
        // outside both the ID field and the keyboard. agentIdInput is null in certificate mode, so
        // the null check skips this there. keyBoardView is read at touch time, so assigning it
        // below is enough.
        rootLayout.setDispatchListener(new DispatchTouchRelativeLayout.OnDispatchTouchListener() {
            @Override
            public void onDispatchTouch(MotionEvent ev) {
                // 点击身份证输入框和键盘以外区域时收起键盘
                if(agentIdInput!=null&&!ViewUtil.isInViewZone(agentIdInput,ev.getRawX(),ev.getRawY())){
                    if(!ViewUtil.isInViewZone(keyBoardView,ev.getRawX(),ev.getRawY())) {
                        agentIdInput.hideKeyBoard();
                    }
                }
            }
        });
        keyBoardView = (IdKeyBoardView) findView(R.id.keyboardview);
        errorText = (TextView) findView(R.id.txt_error);
        // These views exist only in mode 0. agentIdInput is tied to keyBoardView, which is why the
        // keyboard is found first.
        if (certiMethod == 0) {

            agentNameInput = (BDTCommonlyInputLayout) findView(R.id.input_agent_name);
            agentIdInput = (IdKeyBoardEditText) findView(R.id.input_agent_id);
            agentIdInput.setKeyBoardView(keyBoardView);
            // Name edits toggle the clear button and refresh the submit state. The ID field gets
            // no watcher here, so edits to it alone do not re-run updateSubmitState.
            agentNameInput.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(agentNameInput.editText.getText().toString())) {
                        agentNameInput.clearButton.setVisibility(View.GONE);
                    } else {
                        agentNameInput.clearButton.setVisibility(View.VISIBLE);
                    }
                    updateSubmitState();
                }
            });

        }


        // These views exist only in mode 1. The watcher mirrors the name field's: the clear button
        // shows only while there is text.
        if (certiMethod == 1) {
            certCodeInput = (BDTCommonlyInputLayout) findView(R.id.input_cert_code);
            certCodeInput.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(certCodeInput.editText.getText().toString())) {
                        certCodeInput.clearButton.setVisibility(View.GONE);
                    } else {
                        certCodeInput.clearButton.setVisibility(View.VISIBLE);
                    }
                    updateSubmitState();
                }
            });

        }

        //请输入验证码
        codeInput = (BDTCommonlyInputLayout) findView(R.id.input_code);
        // The captcha field exists in both modes; on edit it only refreshes the submit state.
        codeInput.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();

            }
        });

        // The captcha field shows the image in its trailing icon instead of a clear button, and
        // tapping the image fetches a new captcha.
        codeInput.clearButton.setVisibility(View.GONE);
        codeInput.trailingIcon.setVisibility(View.VISIBLE);
        codeInput.trailingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                requestCaptcha();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // initListeners and onClick use these views, so they must be found before those run.
        protocolLink = (TextView) findView(R.id.txt_protocol_link);
        cancelButton = (Button) findView(R.id.btn_cancel);
        submitButton = (Button) findView(R.id.btn_submit);
        agreeCheckbox = (ImageView) findView(R.id.iv_agree_checkbox);
    }
}
