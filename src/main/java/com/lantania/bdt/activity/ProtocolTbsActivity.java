/*
 * Downloads a document from the URL given in the intent, displays it in a TbsFileReaderView, and
 * returns the caller's row position with RESULT_OK when the user taps agree.
 * HttpClient.downloadPdf reports back through the handler, where what == 1 carries the downloaded
 * file path in obj. In both outcomes the loading dialog is dismissed.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.TbsFileReaderView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class ProtocolTbsActivity extends BaseActicity {
    private TbsFileReaderView fileReaderView;
    private String url;
    private BDTTitleView titleView;
    /**
     * Defaults to -1 when the extra is missing and is echoed back unchanged to the caller.
     */
    private int position = -1;
    private TextView agreeButton;
    private boolean haveRead = false;
    private RelativeLayout readerContainer;

    @Override
    protected void bindListeners() {
        // Puts the position received in initView into the result intent before finishing.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initView() {
        this.url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        this.position = getIntent().getIntExtra("position", -1);
        this.fileReaderView = (TbsFileReaderView) findViewById(R.id.pdf_viewer);
        this.readerContainer = (RelativeLayout) findViewById(R.id.reader_container);

        this.agreeButton = (TextView) findViewById(R.id.agree_button);
        this.titleView = (BDTTitleView) findViewById(R.id.title_layout);
        titleView.setTitleText(title);
        haveRead = getIntent().getBooleanExtra("haveRead", false);
        loadDocument(url);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol_pdf;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader view once the activity is destroyed.
        fileReaderView.stopReader();
    }

    private void showFile(String path) {
        File readerFile = new File(path);
        // If the downloaded path does not exist, nothing is shown, and the agree button's text and
        // enabled state are left untouched.
        if (readerFile.exists()) {
            fileReaderView.openFile(readerFile);
            agreeButton.setText("我已阅读并知晓同意");
            agreeButton.setEnabled(true);
        }
    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity;
     * handleMessage therefore runs there and can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            if (msg.what == 1) {
                String filePath = msg.obj.toString();
                showFile(filePath);
            } else {
                ToastUtil.Toast(ProtocolTbsActivity.this, "数据加载失败");
            }
        }
    };


    private void loadDocument(String url) {
        showLoading("正在加载数据...");
        HttpClient.getInstance().downloadPdf(url, handler);
    }
}
