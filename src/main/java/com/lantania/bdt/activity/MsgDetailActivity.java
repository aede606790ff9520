/*
 * Shows one message in full. The "id" extra from the starting intent is sent with the user token
 * as a detail request. The reply's title, creation time and HTML content then fill a title view, a
 * time view and a WebView. On failure, or when the reply's state is "1", the empty view and the
 * returned message are shown instead.
 */
package com.lantania.bdt.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.SysMessageDetailRequest;
import com.lantania.bdt.result.ResultMsgDetail;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.qcloud.xiaoshipin.R;

public class MsgDetailActivity extends BaseActicity {

    private TextView titleView;
    private TextView timeView;
    private WebView contentView;
    private String messageId;
    private View emptyView;

    /**
     * Relies on messageId and the views assigned in initView. A missing extra sends a null id.
     */
    private void loadDetail() {
        SysMessageDetailRequest idRequest = new SysMessageDetailRequest();
        idRequest.token = UserPrefs.getUserToken();
        idRequest.id = messageId;

        HttpRequests.sendRequest(idRequest, ResultMsgDetail.class, new HttpTask.Callback<ResultMsgDetail>() {
            @Override
            public void OnFailed(ResultMsgDetail o) {
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.Toast(MsgDetailActivity.this, o.msg);
            }

            @Override
            public void OnSuccess(ResultMsgDetail o) {
                // State "1" is handled like a failure: the empty view and the returned message are
                // shown, and earlier content is left as it was.
                if ("1".equals(o.state)) {
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtil.Toast(MsgDetailActivity.this, o.msg);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                titleView.setText(o.data.title);
                timeView.setText(o.data.createTime);
                // The content is shown as utf-8 HTML with a null base URL, so relative links
                // inside it do not resolve against any site.
                String data1 = o.data.content;
                // loadDataWithBaseURL is followed by SensorsData's loadDataWithBaseURL2 with the same
                // arguments so the analytics SDK can track this WebView content.
                contentView.loadDataWithBaseURL(null, data1, "text/html", "utf-8", null);
                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(contentView, null, data1, "text/html", "utf-8", null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131492957;
    }

    @Override
    protected void initData() {
        loadDetail();
    }

    @Override
    protected void initView() {
        messageId = getIntent().getStringExtra("id");
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(2131299063);
        contentView = (WebView) findViewById(2131299240);
        emptyView = findViewById(2131299184);
    }

    @Override
    protected void bindListeners() {

    }


}
