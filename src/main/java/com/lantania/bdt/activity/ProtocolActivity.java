/*
 * Lists the insurance protocol documents the user must read, records which ones have been read,
 * and enables confirmation once every document is read. Tapping a row opens the document in one of
 * two places. Links, HTML text and untyped non-office URLs open in the embedded web view, while
 * pdf and office files go to ProtocolTbsActivity, which reports the row back under request code
 * 113. Read flags live on each DTOInsProtocol and are copied into
 * InsuranceOrderActivity.selectionStates by list index, and InsuranceOrderActivity.isSubmitting
 * tracks whether all are read. The web view's tag holds the index of the open item. Confirming
 * uploads a screenshot as trace step P141 and finishes on success.
 */
package com.lantania.bdt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.dto.DTOInsProtocol;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.ScrollWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolActivity extends BaseActicity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout webContainer;
    private ScrollWebView webView;
    private TextView agreeButton;
    private TextView confirmButton;
    private ProtocolAdapter adapter;
    /**
     * Same list instance the adapter holds, so flipping haveRead here and calling
     * notifyDataSetChanged redraws the row; indexes match the keys of
     * InsuranceOrderActivity.selectionStates.
     */
    private List<DTOInsProtocol> protocols;
    private BDTTitleView titleView;
    /**
     * Trace identifier passed in by the caller and reused for the P140 and P141 trace uploads.
     */
    private String traceId;


    @Override
    protected void bindListeners() {
        agreeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Must run after webView is looked up, since it reads the view's settings and installs the
     * progress listener.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();


        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // At progress 100 the agree button is re-enabled, which undoes the disable applied to
        // untyped URLs in the adapter; if the item named by the tag is already read, the button is
        // left as it is.
        webView.setOnprogressListener(new ScrollWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(int p) {
                if (p == 100) {
                    if (webView.getTag() != null) {
                        // The tag is the row position set by the adapter before the page was
                        // loaded.
                        int index = (int) webView.getTag();
                        boolean haveRead = protocols.get(index).haveRead;
                        if (haveRead) {
                            return;
                        }
                    }
                    agreeButton.setText("我已阅读并知晓同意");
                    agreeButton.setEnabled(true);
                }
            }
        });

    }


    @Override
    protected void initView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recycerView);
        this.titleView = (BDTTitleView) findViewById(R.id.title_layout);
        // The list comes from the parcelable extra "protocols"; the loops below and isAllRead call
        // size() on it.
        this.protocols = getIntent().getParcelableArrayListExtra("protocols");
        traceId = getIntent().getStringExtra("traceId");
        // Records trace step P140 for this traceId as the screen opens.
        InsuranceOrderActivity.uploadTrace(traceId, "P140");
        // Restores read flags from the shared map, keyed by index. For example, with three
        // protocols and selectionStates {0: true, 2: false}, only item 0 becomes read; item 1,
        // with no entry, stays unread.
        for (int i = 0; i < protocols.size(); i++) {
            if (InsuranceOrderActivity.selectionStates.get(i) != null) {
                if (InsuranceOrderActivity.selectionStates.get(i)) {
                    protocols.get(i).haveRead = true;
                }
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProtocolAdapter(this, protocols);
        recyclerView.setAdapter(adapter);

        webContainer = (RelativeLayout) findViewById(R.id.webcontainer);
        // The web view must be found before initWebView, which dereferences it.
        webView = (ScrollWebView) findViewById(R.id.webview);

        initWebView();
        agreeButton = (TextView) findViewById(R.id.protocol_agree_button);
        agreeButton.setEnabled(true);
        agreeButton.setText("我已阅读并知晓同意");
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        // Reflects any flags restored above; isSubmitting is written in both branches so it always
        // matches the current list. An empty list counts as all read.
        if (isAllRead()) {
            confirmButton.setEnabled(true);
            InsuranceOrderActivity.isSubmitting = true;
        } else {
            InsuranceOrderActivity.isSubmitting = false;
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocols;
    }


    /**
     * Returns false at the first unread item, otherwise true, so a list with zero items yields
     * true.
     */
    private boolean isAllRead() {
        for (int i = 0; i < protocols.size(); i++) {
            if (!protocols.get(i).haveRead) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the current container view into an ARGB_4444 bitmap of its on-screen size, compresses
     * it, saves it as the P141 trace image, and uploads it under the multipart key "file". Only a
     * successful upload finishes the activity. On failure, the loading dialog is simply hidden, so
     * the user stays here and can tap confirm again.
     */
    private void uploadScreenshot() {
        View rootView  = findViewById(R.id.container);
        final View dataView = rootView;
        int height = dataView.getHeight();
        Bitmap screenShot = Bitmap.createBitmap(dataView.getWidth(), height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(screenShot);
        dataView.draw(canvas);
        screenShot = CommonUtil.compressImage(screenShot);
        File imageFile = CommonUtil.saveTraceImage(this, traceId, "P141", screenShot);
        TraceLogRequest request = new TraceLogRequest();
        request.traceId = traceId;
        request.code = "P141";
        DTOFile imageFileDto = new DTOFile();
        imageFileDto.fileName = imageFile.getName();
        imageFileDto.filePath = imageFile.getAbsolutePath();
        Map<String, DTOFile> files = new HashMap<>();
        files.put("file", imageFileDto);
        showLoading("努力加载中...");
        HttpRequests.sendUploadRequest(request, ResultGetTrace.class, files, new HttpTask.Callback<ResultGetTrace>() {
            @Override
            public void OnFailed(ResultGetTrace result) {
                dismissLoading();
            }

            @Override
            public void OnSuccess(ResultGetTrace result) {
                dismissLoading();
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open document and restores the list title instead of
        // leaving the screen.
        if (webContainer.getVisibility() == View.VISIBLE) {
            webContainer.setVisibility(View.GONE);
            titleView.setTitleText("条款须知");
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onBackClick() {
        // The title bar's back action takes the same path as the hardware back key.
        onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Marks the document currently in the web view as read. Its index comes from the tag
            // the adapter set when the row was opened.
            case R.id.protocol_agree_button:
                webContainer.setVisibility(View.GONE);
                int index = (int) webView.getTag();
                protocols.get(index).haveRead = true;
                adapter.notifyDataSetChanged();
                // Writes the read flag into the shared map so the flags are restored if this
                // screen is opened again.
                InsuranceOrderActivity.selectionStates.put(index, true);
                if (isAllRead()) {
                    confirmButton.setEnabled(true);
                    InsuranceOrderActivity.isSubmitting = true;
                } else {
                    InsuranceOrderActivity.isSubmitting = false;
                }
                titleView.setTitleText("条款须知");
                break;

            case R.id.confirm_button:
                // Sets the shared loading flag before the screenshot upload begins.
                InsuranceOrderActivity.isLoading = true;
                uploadScreenshot();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Binds one row per protocol and handles row taps itself; each row view carries its position
     * as a tag so onClick can find the item.
     */
    private class ProtocolAdapter extends RecyclerView.Adapter<ProtocolAdapter.ProtocolViewHolder> implements View.OnClickListener {
        private Context context;
        private List<DTOInsProtocol> protocols;
        private LayoutInflater inflater;

        public ProtocolAdapter(Context context, List<DTOInsProtocol> protocols) {
            super();
            this.context = context;
            this.protocols = protocols;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull ProtocolViewHolder holder, int position) {
            DTOInsProtocol item = protocols.get(position);
            holder.titleText.setText("《" + item.title + "》");
            // Read and unread rows differ only in text colour, background drawable and label.
            if (item.haveRead) {
                holder.stateText.setTextColor(getResources().getColor(R.color.ins_bg1));
                holder.stateText.setBackgroundResource(R.drawable.ins_status_bg);
                holder.stateText.setText("已读");
            } else {
                holder.stateText.setTextColor(getResources().getColor(R.color.ins_bg2));
                holder.stateText.setBackgroundResource(R.drawable.purchase_guide_bg);
                holder.stateText.setText("未读");
            }
            // The listener is re-set on every bind, so recycled views always carry their current
            // position.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        @NonNull
        @Override
        public ProtocolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_check_protocol, parent, false);
            return new ProtocolViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows rather than failing.
            return protocols == null ? 0 : protocols.size();
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Chooses a viewer by item.type, where ref holds either a URL or HTML markup. Types
            // other than link, text, pdf or empty do nothing apart from the click tracking.
            int position = (int) v.getTag();
            DTOInsProtocol item = protocols.get(position);

            // A link opens in the web view with the agree button enabled at once.
            if ("link".equals(item.type)) {
                webContainer.setVisibility(View.VISIBLE);
                webView.loadUrl(item.ref);
                SensorsDataAutoTrackHelper.loadUrl2(webView, item.ref);
                // The tag is read later by the progress listener and the agree button to find
                // which item is open.
                webView.setTag(position);
                webView.scrollTo(0, 0);
                titleView.setTitleText(item.title);
                agreeButton.setEnabled(true);
                agreeButton.setText("我已阅读并知晓同意");
            } else if ("text".equals(item.type)) {
                webContainer.setVisibility(View.VISIBLE);
                agreeButton.setEnabled(true);//文本类型不禁止使用
                agreeButton.setText("我已阅读并知晓同意");
                webView.scrollTo(0, 0);
                titleView.setTitleText(item.title);
                webView.setTag(position);
                webView.loadDataWithBaseURL(null, item.ref, "text/html", "utf-8", null);
                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null, item.ref, "text/html", "utf-8", null);
            } else if ("pdf".equals(item.type)) {
                Intent intent = new Intent(ProtocolActivity.this, ProtocolTbsActivity.class);
                intent.putExtra("url", item.ref);
                intent.putExtra("title", item.title);
                intent.putExtra("position", position);
                intent.putExtra("haveRead", item.haveRead);
                // The result arrives in onActivityResult under request code 113, carrying the same
                // position.
                startActivityForResultWithAnim(intent, 113);
            } else {//没有指定文档类型，用url后缀判断
                // With no type, the URL suffix decides the viewer. For example, "terms.docx" ends
                // with ".docx" and goes to the file reader, while "terms.html" opens in the web
                // view.
                if (TextUtils.isEmpty(item.type)) {
                    String url = item.ref;
                    if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".xls") || url.endsWith(".ppt") || url.endsWith(".docx") || url.endsWith(".xlsx") || url.endsWith(".pptx")) {
                        Intent intent = new Intent(ProtocolActivity.this, ProtocolTbsActivity.class);
                        intent.putExtra("url", item.ref);
                        intent.putExtra("title", item.title);
                        intent.putExtra("position", position);
                        intent.putExtra("haveRead", item.haveRead);
                        startActivityForResultWithAnim(intent, 113);
                    } else {
                        webContainer.setVisibility(View.VISIBLE);
                        webView.scrollTo(0, 0);
                        titleView.setTitleText(item.title);
                        // Agree stays disabled until the page reports progress 100.
                        agreeButton.setEnabled(false);
                        webView.setTag(position);
                        webView.loadUrl(url);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        class ProtocolViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            TextView stateText;

            public ProtocolViewHolder(View view) {
                super(view);
                this.titleText = (TextView) view.findViewById(R.id.title_text);
                this.stateText = (TextView) view.findViewById(R.id.state_text);
            }
        }

    }

    /**
     * ProtocolTbsActivity returns RESULT_OK with the row position; the item is then marked read,
     * and the shared state is updated as in the agree button handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 113 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            protocols.get(position).haveRead = true;
            adapter.notifyDataSetChanged();
            InsuranceOrderActivity.selectionStates.put(position, true);
            if (isAllRead()) {
                confirmButton.setEnabled(true);
                InsuranceOrderActivity.isSubmitting = true;
            } else {
                InsuranceOrderActivity.isSubmitting = false;
            }
        }
    }
}
