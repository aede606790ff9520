/*
 * Lets the user edit a signature of at most 30 characters inside BusinessCardActivity, which must
 * be the host because initView2 casts to it. initView2 binds the views and wires the title bar:
 * the left button hides the keyboard and asks the activity to hide this view, and the right button
 * validates and saves. initListeners needs those bound views; it pre-fills the field from
 * UserPrefs, applies the 30-character limit and keeps the counter in step with the text. A save
 * sends the trimmed text and user token to the server. On success it stores the text in UserPrefs
 * and closes the view the same way as cancel.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BusinessCardActivity;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.SaveSignRequest;
import com.lantania.bdt.result.ResultSetQianMing;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;

public class SetSignatureFragment extends BaseFragment {
    public EditText signatureInput;
    public TextView countView;
    public TextView maxCountView;

    private BDTTitleView titleView;
    private BusinessCardActivity cardActivity;


    /**
     * Rejects only zero-length text, with a toast. The caller stops on false, so no request is
     * sent.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(signatureInput.getEditableText())) {
            ToastUtil.Toast(getActivity(), "输入的内容不能为空");
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {

    }

    /**
     * Performs the same setup as initListeners. Each call adds another TextWatcher, and every
     * watcher writes the same length to the counter.
     */
    public void restoreSignature() {
        String qianming = UserPrefs.getQianMing();
        if (!TextUtils.isEmpty(qianming)) {
            signatureInput.setText(qianming);
            // Moves the cursor to the end of the restored text.
            signatureInput.setSelection(signatureInput.getText().toString().length());
            countView.setText("" + UserPrefs.getQianMing().length());
        }
        maxCountView.setText("/30");
        signatureInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countView.setText("" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListeners() {
        String qianming = UserPrefs.getQianMing();
        if (!TextUtils.isEmpty(qianming)) {
            signatureInput.setText(qianming);
            signatureInput.setSelection(signatureInput.getText().toString().length());
            // Set by hand because the watcher is only added below and so does not see this
            // setText. For example, a 12-character signature shows 12 next to the /30 label.
            countView.setText("" + UserPrefs.getQianMing().length());
        }
        maxCountView.setText("/30");
        // LengthFilter cuts later edits at 30 characters. The text placed above was set before the
        // filter existed.
        signatureInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the full text after the edit, so typing "ab" and then "c" shows 3. Spaces
                // count too.
                countView.setText("" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView2() {
        // Throws ClassCastException if the fragment is hosted by any other activity. Both title
        // buttons use this reference to close the view.
        cardActivity = (BusinessCardActivity) getActivity();
        titleView = (BDTTitleView) findView(R.id.id_title_view);
        signatureInput = (EditText) findView(R.id.signature_input_box);
        countView = (TextView) findView(R.id.count_view);
        maxCountView = (TextView) findView(R.id.max_count_view);

        titleView.setTitleTextLeftVisible(true);
        titleView.setTitleTextLeft("取消");
        titleView.setOnClickTitleLeftView(new BDTTitleView.TitleLeftListener() {
            @Override
            public void onLeftClick() {
                // The keyboard is hidden first, using the input field's window token, and then the
                // activity hides the signature view.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(signatureInput.getWindowToken(), 0);
                cardActivity.hideSignatureView();
            }
        });
        titleView.setTitleTextRightVisible(true);
        titleView.setTitleTextRight("完成");
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                boolean checked = checkInput();
                if (!checked) {
                    return;
                }
                // The trimmed text is sent, so leading and trailing spaces never reach the server.
                String inputText = signatureInput.getText().toString().trim();
                SaveSignRequest saveSignRequest = new SaveSignRequest();
                saveSignRequest.textContent = inputText;
                saveSignRequest.token = UserPrefs.getUserToken();
                HttpRequests.sendRequest(saveSignRequest, ResultSetQianMing.class, new HttpTask.Callback<ResultSetQianMing>() {
                    @Override
                    public void OnSuccess(ResultSetQianMing result) {
                        dismissProgress();
                        // The field is read again here instead of using inputText, so the stored
                        // value is whatever the field holds when the response arrives.
                        UserPrefs.setQianMing(signatureInput.getText().toString().trim());
                        ToastUtil.Toast(getActivity(), "保存成功");
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(signatureInput.getWindowToken(), 0);
                        cardActivity.hideSignatureView();
                    }

                    @Override
                    public void OnFailed(ResultSetQianMing result) {
                        dismissProgress();
                        // The failed result's msg is shown as the toast text.
                        ToastUtil.Toast(getActivity(), result.msg);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_set_qianming;
    }

}
