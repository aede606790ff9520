/*
 * Lets the user pick a video from the gallery, enter an order number, name and ID card number, and
 * hand the video to UploadService for compression and upload. A single integer, uploadState,
 * drives the screen: updateUploadState applies the layout for each code from 1000 to 1007 and is
 * called from the picker result, the buttons and UploadReceiver. Submitting asks the server to
 * create an order and starts the service with the returned traceId. The service then reports back
 * through local broadcasts, which are filtered by that same traceId and turned into further state
 * changes. The traceId is kept across instance-state save and restore so replies can still be
 * matched.
 */
package com.lantania.bdt.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.RequestOptions;
import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.SavePolicyRequest;
import com.lantania.bdt.result.ResultCreateOrderVideo;
import com.lantania.bdt.result.ResultOrderVideos;
import com.lantania.bdt.service.UploadService;
import com.lantania.bdt.util.BitmapUtil;
import com.lantania.bdt.util.FormateFileSize;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.NetWorkUtil;
import com.lantania.bdt.util.ServiceUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.util.glideUtils.BlurTransformation;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardView;

import net.qiujuer.genius.blur.StackBlur;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 选择视频，上传视频
 */
public class OrderUpLoadActivity extends BaseActicity implements View.OnClickListener, BDTTitleView.TitleRightListener {
    private BDTTitleView titleView;
    private EditText orderNoEdit;
    private EditText insuredNameEdit;
    private IdKeyBoardEditText idCardEdit;
    private IdKeyBoardView keyBoardView;
    private Button submitButton;
    private ImageView pickVideoButton;
    private ImageView thumbnailView;

    private ImageView blurBackground;

    private View uploadingPanel;
    private TextView hintView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView speedText;
    private TextView tipView;

    private String orderNo;
    private String userName;
    private String idCard;
    /**
     * Starts as the empty string, not null, because checkInputs and the success callback test it
     * with isEmpty().
     */
    private String videoPath = "";
    private URL coverUrl;
    private Bitmap thumbnail;
    private Bitmap blurredThumbnail;
    /**
     * Current screen state. 1000 means no video has been chosen yet. It changes only through
     * setUploadState, which updateUploadState calls.
     */
    private int uploadState = 1000;
    /**
     * Server id of the order being uploaded. UploadReceiver ignores any broadcast whose traceId
     * differs from this value.
     */
    private String traceId = "";
    /**
     * Passed to UploadService as "handle_type". It is 0 until the post-compression dialog sets it
     * to 0 (cancel) or 1 (confirm).
     */
    private int handleType = 0;
    /**
     * Order details sent to UploadService. submitOrder fills it and the confirm button of the
     * compression dialog sends it again.
     */
    private ResultOrderVideos.DataBean videoInfo;
    private UploadReceiver uploadReceiver;

    /**
     * These four values are filled from "action_upload_uploading" and "upload_speed" broadcasts
     * and shown by refreshProgress. A compressed file's size can also overwrite totalLength.
     */
    private long totalLength;
    private long currentLength;
    private int progress;
    private long uploadSpeed;
    /**
     * Set only by onPhoneStateGranted. While it is false, submit asks for the permission again
     * instead of uploading.
     */
    private boolean agreed;


    @Override
    protected int getLayoutId() {
        return R.layout.bdt_activity_upload;
    }

    @Override
    protected void initData() {

    }


    /**
     * Binds the views and wires the ID card field to its custom keyboard and scroll view. Then it
     * picks the starting state from the launching intent. getExtras() must not be null here, or
     * this throws.
     */
    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        orderNoEdit = findViewById(R.id.edit_preptpolicyno);
        insuredNameEdit = findViewById(R.id.edit_insured_name);
        idCardEdit = findViewById(R.id.edit_idcard);
        ScrollView scrollView = findViewById(R.id.scrollView);
        idCardEdit.setScrollView(scrollView, 0);
        keyBoardView = findViewById(R.id.key_board);
        idCardEdit.setKeyBoardView(keyBoardView);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        pickVideoButton = findViewById(R.id.video_capture);
        pickVideoButton.setOnClickListener(this);
        blurBackground = findViewById(R.id.thumbnail_blur_iv);
        thumbnailView = findViewById(R.id.thumbnail_iv);
        uploadingPanel = findViewById(R.id.uploading_panel);
        hintView = findViewById(R.id.hint);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_txt);
        speedText = findViewById(R.id.speed_txt);
        tipView = findViewById(R.id.tip_txt);
        //是否新建订单
        boolean createForNew = getIntent().getExtras().getBoolean("createForNew");
        // A new order starts empty (1000). Otherwise 1007 fills the form from a parcelable in the
        // intent.
        if (createForNew)
            updateUploadState(1000, "", null);
        else
            updateUploadState(1007, "", null);
        // The permission result arrives in onPhoneStateGranted, which sets agreed.
        ActivityPermissions.requestPhoneState(this);
    }

    //制作视频缩略图
    private Bitmap createThumbnail(String path) {
        Bitmap thumbnail = BitmapUtil.getVideoThumbnail(path);
        if (thumbnail.getWidth() < thumbnail.getHeight()) {
            thumbnail = BitmapUtil.rotateBitmap(thumbnail, -90);
        }
        return thumbnail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of pickVideo's request code 10000 is handled. A cancelled pick or
        // missing data leaves the state unchanged.
        if (requestCode == 10000) {
            if (requestCode == 10000 && resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                Cursor cursor = null;
                String[] mediaDetails = {MediaStore.Video.Media.DATA};
                try {
                    // Resolves the picked content Uri to a file path through the MediaStore DATA
                    // column. If the resolver returns no cursor, the Uri's own path is used
                    // instead.
                    cursor = getContentResolver().query(uri, mediaDetails, null, null, null);
                    if (cursor == null) {
                        videoPath = uri.getPath();
                    } else {
                        cursor.moveToFirst();
                        videoPath = cursor.getString(cursor.getColumnIndex(mediaDetails[0]));
                    }
                    // convert is true here, so the thumbnail and blurred background are actually
                    // built. The 1001 call that follows passes convert=false and only sets
                    // visibility and buttons.
                    showThumbnail(true, videoPath, true);
                    updateUploadState(1001, videoPath,null);
                } catch (Exception e) {
                    ToastUtil.Toast(OrderUpLoadActivity.this, "视频未获取成功，请重新选择视频");
                    updateUploadState(1000, "",null);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * 根据订单上传状态更改布局
     */
    @SuppressLint("WrongConstant")
    public void updateUploadState(final int state, String uploadUrl, URL urlPath) {
        // Repeated progress broadcasts arrive while already uploading. In that case only the
        // numbers are refreshed, and the full layout pass is skipped.
        if (uploadState == 1002 && state == 1002) {
            refreshProgress();
            return;
        }
        setUploadState(state);
        if (state != 1004) {
            dismissLoading();
        }
        if (state != 1006 && tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        // showThumbnail calls here all pass convert=false, so they return at once. The images
        // change only where convert=true is passed, or through showThumbnailFromUrl.
        switch (state) {
            case 1000:
                setTitleRight(false, "");
                setInputsEnabled(true);
                pickVideoButton.setVisibility(View.VISIBLE);
                showThumbnail(false, "", false);
                setProgressVisible(false);
                setSubmitState(false, "上  传");
                break;

            case 1001:
                setTitleRight(false, "");
                setInputsEnabled(true);
                pickVideoButton.setVisibility(View.GONE);
                setProgressVisible(false);
                setSubmitState(true, "上  传");
                showThumbnail(true, uploadUrl, false);
                break;

            // Upload in progress: inputs are locked, the progress panel is shown, and the numbers
            // are drawn from the fields set by the receiver.
            case 1002:
                setTitleRight(false, "");
                setInputsEnabled(false);
                pickVideoButton.setVisibility(View.GONE);
                setProgressVisible(true);
                setSubmitState(false, "上  传");
                showThumbnail(true, uploadUrl, false);
                refreshProgress();
                break;

            // Upload finished. The tip is shown and the cover comes from the remote URL when one
            // is given, otherwise from the local path.
            case 1003:
                setTitleRight(false, "");
                setInputsEnabled(false);
                pickVideoButton.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                setProgressVisible(false);
                setSubmitState(false, "上  传");
                if (urlPath != null) {
                    showThumbnailFromUrl(true, urlPath);
                } else {
                    showThumbnail(true, uploadUrl, false);
                }
                break;

            // Compression runs in the service. The non-cancelable loading dialog stays until a
            // later state closes it, because only this case skips dismissLoading.
            case 1004:
                showLoading("正在压缩视频，请耐心等待", false);
                setTitleRight(false, "");
                setInputsEnabled(false);
                pickVideoButton.setVisibility(View.GONE);
                showThumbnail(true, uploadUrl, false);
                setSubmitState(false, "上  传");
                break;

            case 1005:
                setTitleRight(true, "完成");
                setInputsEnabled(true);
                pickVideoButton.setVisibility(View.GONE);
                setProgressVisible(false);
                setSubmitState(true, "上  传");
                showThumbnail(false, uploadUrl, false);
                break;

            case 1006:
                setTitleRight(false, "编辑");
                setInputsEnabled(false);
                pickVideoButton.setVisibility(View.GONE);
                showThumbnail(true, uploadUrl, false);
                setProgressVisible(true);
                setSubmitState(true, "上  传");
                break;

            // The extra "createForEdit" opens a finished order for viewing. "uploading_video_info"
            // resumes one whose upload is still running. If neither extra is present, the form
            // stays blank and the state remains 1007.
            case 1007:    //默认，为编辑或者续传视频
                ResultOrderVideos.DataBean dataBean = null;
                boolean isUploading = false;
                if (getIntent().getParcelableExtra("createForEdit") != null) {
                    dataBean = getIntent().getParcelableExtra("createForEdit");
                } else if (getIntent().getParcelableExtra("uploading_video_info") != null) {
                    dataBean = getIntent().getParcelableExtra("uploading_video_info");
                    isUploading = true;
                }
                if (dataBean == null){
                    return;
                }
                orderNoEdit.setText(dataBean.orderNo);
                insuredNameEdit.setText(dataBean.userName);
                idCardEdit.setText(dataBean.idCard);
                // Restores the order's traceId so that broadcasts from a running upload match this
                // screen.
                traceId = dataBean.vid;
                // For an upload still running, pic holds the local video path, so the thumbnail is
                // built from the file before switching to 1002.
                if (isUploading) {
                    String localVideoPath = dataBean.pic;
                    showThumbnail(true, localVideoPath, true);
                    updateUploadState(1002, localVideoPath,coverUrl);
                }else {
                    // For an existing order, pic is parsed as a remote cover URL. If it is not a
                    // valid URL, coverUrl keeps its earlier value and the default image is shown
                    // in the blurred view.
                    try {
                        coverUrl = new URL(dataBean.pic);
                    } catch (MalformedURLException e) {
                        blurBackground.setVisibility(View.VISIBLE);
                        blurBackground.setImageResource(R.drawable.tp_default);
                        thumbnailView.setVisibility(View.GONE);
                    }
                    updateUploadState(1003,uploadUrl,coverUrl);
                }
                break;
        }
    }


    /**
     * Loads a remote cover with Glide twice: once blurred (radius 25) into the background, and
     * once as-is into the foreground. Both fall back to the default drawable on error.
     */
    @SuppressLint("WrongConstant")
    private void showThumbnailFromUrl(boolean visible, URL url) {
        if (!visible) {
            blurBackground.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            return;
        } else {
            blurBackground.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
        }
        GlideApp.with(this).asBitmap().load(url)
                .placeholder(R.drawable.tp_default)
                .error(R.drawable.tp_default)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 25)))
                .into(blurBackground);

        GlideApp.with(this).asBitmap().load(url)
                .error(R.drawable.tp_default)
                .into(thumbnailView);
    }

    /**
     * Builds the local thumbnail only when convert is true and no thumbnail exists yet. After the
     * first build, later calls only toggle visibility, even if the path differs. An empty path
     * uses the default drawable instead of a video frame.
     */
    @SuppressLint("WrongConstant")
    private void showThumbnail(boolean visible, String path, boolean convert) {
        if (!convert) {
            return;
        }
        if (!visible) {
            blurBackground.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            return;
        } else {
            blurBackground.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
        }
        if (thumbnail != null) {
            return;
        }
        thumbnail = path.isEmpty() ? BitmapFactory.decodeResource(getResources(), R.drawable.tp_default)
                : createThumbnail(path);
        // The blurred copy (radius 20) fills the background, stretched with FIT_XY. The sharp
        // thumbnail sits on top of it.
        blurredThumbnail = StackBlur.blur(thumbnail, 20, false);
        blurBackground.setImageBitmap(blurredThumbnail);
        thumbnailView.setImageBitmap(thumbnail);
        blurBackground.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 上传进度栏视图状态
     */
    @SuppressLint("WrongConstant")
    private void setProgressVisible(boolean visible) {
        // Shows or hides the whole uploading panel, which holds the hint, progress bar, progress
        // text and speed text.
        if (!visible) {
            uploadingPanel.setVisibility(View.GONE);
            return;
        } else {
            uploadingPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右侧文字是否显示
     */
    private void setTitleRight(boolean visible, String name) {
        // The click listener is registered only when the right-hand title text is shown.
        if (!visible) {
            titleView.setTitleTextRightVisible(false);
        } else {
            titleView.setTitleTextRightVisible(visible);
            titleView.setTitleTextRight(name);
            titleView.setOnClickTitleRightView(this);
        }
    }

    /**
     * Reacts to the right-hand title text. From state 1005 or 1006 it switches to 1006. In other
     * states it does nothing.
     */
    @Override
    public void onRightClick() {
        if (uploadState == 1005) {
            updateUploadState(1006, videoPath,null);
        } else if (uploadState == 1006) {
            updateUploadState(1006, videoPath,null);
        }
    }

    /**
     * Submit acts only in state 1001 (video chosen, not yet uploading). Its checks run in order:
     * phone permission, form validation, login, Wi-Fi, and no UploadService already running. The
     * first failing check shows a toast or starts the matching screen, and stops.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_capture:
                pickVideo();
                break;
            case R.id.btn_submit:
                if (uploadState == 1001) {
                    if (!agreed) {
                        ActivityPermissions.requestPhoneState(this);
                        return;
                    }
                    // checkInputs also copies the trimmed field values into orderNo, userName and
                    // idCard, which submitOrder later puts into videoInfo.
                    if (!checkInputs()) return;
                    if (UserPrefs.isLoggedOut()) {
                        startActivityWithAnim(OrderUpLoadActivity.this, LoginActivity.class, null);
                        return;
                    }
                    boolean isWifi = NetWorkUtil.isWifi();
                    if (!isWifi) {
                        ToastUtil.Toast(this, "请切换到wifi网络");
                        return;
                    }

                    if (ServiceUtils.isServiceRunning(OrderUpLoadActivity.this, UploadService.class.getName())) {
                        ToastUtil.Toast(this, "视频上传服务已启动，请稍后再试");
                        return;
                    }

                    submitOrder();
                }
                break;
        }
    }

    /**
     * Closes the custom ID keyboard on any touch outside both the ID field and the keyboard view.
     * The event is still passed on normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //如果触摸区域，不在键盘或者输入框区域，就关闭键盘
        if (!ViewUtil.isInViewZone(idCardEdit, event.getRawX(), event.getRawY())
                && !ViewUtil.isInViewZone(keyBoardView, event.getRawX(), event.getRawY())) {
            idCardEdit.hideKeyBoard();
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Called after the phone-state permission is granted. It allows the submit path in onClick to
     * proceed.
     */
    @Override
    public void onPhoneStateGranted() {
        super.onPhoneStateGranted();
        agreed = true;
    }

    /**
     * Registers for the local broadcasts that UploadService sends about compression, upload
     * progress, speed and results. onDestroy unregisters the receiver.
     */
    @Override
    protected void bindListeners() {
        uploadReceiver = new UploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_upload_uploading");
        filter.addAction("action_upload_complete");
        filter.addAction("action_upload_failed");
        filter.addAction("action_upload_compress_start");
        filter.addAction("action_upload_compress_complete");
        filter.addAction("action_upload_compress_failed");
        filter.addAction("action_upload_unable_upload_both");
        filter.addAction("upload_speed");
        LocalBroadcastManager.getInstance(OrderUpLoadActivity.this).registerReceiver(uploadReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        }
    }

    /**
     * Only calls the default back behaviour, so leaving does not stop a running service upload.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 输入框是否可编辑即是否停止编辑
     */
    private void setInputsEnabled(boolean enabled) {
        // Locks or unlocks all three text inputs together, so the form cannot change while
        // compressing or uploading.
        idCardEdit.setEnabled(enabled);
        insuredNameEdit.setEnabled(enabled);
        orderNoEdit.setEnabled(enabled);
    }

    /**
     * 提交按钮是否可点击
     */
    private void setSubmitState(boolean enabled, String message) {
        // Besides the colour, setClickable(false) blocks taps in the disabled states. onClick also
        // checks for state 1001.
        if (enabled) {
            submitButton.setBackgroundColor(Color.parseColor("#397AFF"));
            submitButton.setClickable(true);
        } else {
            submitButton.setBackgroundColor(Color.parseColor("#C6C6C6"));
            submitButton.setClickable(false);
        }
        submitButton.setText(message);
    }


    /**
     * Reads and trims the three fields into the order fields, then validates them in order. It
     * stops at the first empty field, an ID failing IdcardUtils.validateCard, or no chosen video,
     * and shows a matching toast.
     */
    private boolean checkInputs() {
        orderNo = orderNoEdit.getText().toString().trim();
        userName = insuredNameEdit.getText().toString().trim();
        idCard = idCardEdit.getText().toString().trim();

        if (orderNo.isEmpty()) {
            ToastUtil.Toast(this, "请输入投保单号");
            return false;
        }
        if (userName.isEmpty()) {
            ToastUtil.Toast(this, "请输入投保人姓名");
            return false;
        }
        if (idCard.isEmpty()) {
            ToastUtil.Toast(this, "请输入投保人证件号");
            return false;
        }
        if (!IdcardUtils.validateCard(idCard)) {
            ToastUtil.Toast(this, "请确认身份证号是否正确");
            return false;
        }
        if (videoPath.isEmpty()) {
            ToastUtil.Toast(this, "请重新选择视频");
            return false;
        }
        return true;
    }

    /**
     * Handles the service's local broadcasts. Each one is expected to carry extras with a
     * "traceId"; a missing bundle or traceId would throw here.
     */
    public class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String traceId = bundle.getString("traceId");

            //判断是否正在上传中，又选择发起另一笔订单
            if (intent.getAction().equals("action_upload_unable_upload_both")) {
                ToastUtil.Toast(getApplication(), "不允许同时上传两个视频，请稍后");
                updateUploadState(1001,videoPath,null);
                return;
            }

            // Ignores broadcasts about other orders. For example, progress for traceId "A" is
            // dropped while this screen holds "B".
            if (!traceId.equals(OrderUpLoadActivity.this.traceId)) {
                return;
            }
            switch (intent.getAction()) {
                // Stores the byte counts and percentage before calling updateUploadState. When the
                // state is already 1002, that call just redraws these numbers.
                case "action_upload_uploading":
                    totalLength = intent.getExtras().getLong("totalLength");
                    currentLength = intent.getExtras().getLong("currentLength");
                    progress = intent.getExtras().getInt("progress");
                    updateUploadState(1002, videoPath, null);
                    break;
                // Speed is written straight into the text only while uploading. Otherwise it waits
                // for the next refreshProgress.
                case "upload_speed":
                    uploadSpeed = intent.getExtras().getLong("uploadSpeed");
                    if (uploadState == 1002) {
                        speedText.setText(formatSpeed());
                    }
                    break;
                case "action_upload_compress_start":
                    updateUploadState(1004, videoPath, null);
                    break;
                case "action_upload_compress_failed":
                    ToastUtil.Toast(getApplication(), "压缩失败，请重新上传");
                    updateUploadState(1001, videoPath, null);
                    break;
                // If the broadcast names a compressed file, its size replaces totalLength for the
                // dialog message. If that file no longer exists, the broadcast is ignored.
                case "action_upload_compress_complete":
                    // 获取压缩文件大小，判断是否上传
                    String filePath = intent.getExtras().getString("videoPath");
                    if (filePath != null && !filePath.isEmpty()) {
                        File file = new File(filePath);
                        if (!file.exists()) {
                            return;
                        }
                        totalLength = file.length();
                    }
                    // Asks whether to upload the compressed file. Cancel returns to ready. Confirm
                    // starts the service again with handleType 1 and the original videoPath, then
                    // shows progress.
                    showConfirmDialog("", "压缩已完成，压缩文件大小为" + FormateFileSize.bytes2kb(totalLength) + "\n是否开始上传？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    handleType = 0;
                                    updateUploadState(1001, filePath, null);
                                    break;

                                case R.id.tv_sure:
                                    handleType = 1;
                                    startUploadService(OrderUpLoadActivity.this.traceId, videoPath, videoInfo, handleType);
                                    updateUploadState(1002, filePath, null);
                                    break;
                            }
                        }
                    });
                    // These run right after the dialog is shown, before the user answers. The
                    // screen goes to ready and the thumbnail is set from the compressed file,
                    // unless a thumbnail already exists.
                    updateUploadState(1001, videoPath, null);
                    showThumbnail(true, filePath, true);
                    break;
                case "action_upload_complete":
                    // Marks the result as OK so the screen that started this one can see the
                    // upload succeeded.
                    OrderUpLoadActivity.this.setResult(RESULT_OK);
                    ToastUtil.Toast(getApplication(), "上传成功！");
                    updateUploadState(1003, videoPath, null);
                    break;
                case "action_upload_failed":
                    // Uses the service's message when present and falls back to a generic failure
                    // text when it is null or empty.
                    String msg = intent.getExtras().getString("msg");
                    if (msg == null || msg.isEmpty()) {
                        msg = "上传失败，请重新上传";
                    }
                    ToastUtil.Toast(getApplication(), msg);
                    updateUploadState(1001, videoPath, null);
                    break;
            }
        }
    }

    /**
     * 上传速度格式化
     */
    public String formatSpeed() {
        // Zero is shown as "0B/s". Other values use FormateFileSize.bytes2kb with "/S" appended.
        String speed;
        if (uploadSpeed == 0) {
            speed = "0B/s";
        } else {
            speed = FormateFileSize.bytes2kb(uploadSpeed) + "/S";
        }

        return speed;
    }

    /**
     * Returns uploaded size over total size, both formatted by FormateFileSize.bytes2kb.
     */
    public CharSequence getProgressText() {
        return FormateFileSize.bytes2kb(currentLength) + "/" + FormateFileSize.bytes2kb(totalLength);
    }


    /**
     * Only changes the stored state. Screen updates happen in updateUploadState, which calls this.
     */
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    /**
     * Pushes the stored speed, byte counts and percentage into the progress panel. The panel must
     * already be bound by initView.
     */
    public void refreshProgress() {
        speedText.setText(formatSpeed());
        progressText.setText(getProgressText());
        progressBar.setProgress(progress);
    }

    /**
     * 打开相册
     */
    private void pickVideo() {
        // Opens a picker limited to video MIME types. The result comes back in onActivityResult
        // with request code 10000.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, 10000);
    }

    /**
     * 创建上传视频订单
     */
    private void submitOrder() {
        // Validates again, then asks the server to create an order from the trimmed fields while a
        // loading dialog is shown.
        if (checkInputs()) {
            showLoading("正在生成订单信息");
            SavePolicyRequest saveOSSRequest = new SavePolicyRequest();
            saveOSSRequest.preptPolicyNo = orderNoEdit.getText().toString().trim();
            saveOSSRequest.applicantName = insuredNameEdit.getText().toString().trim();
            saveOSSRequest.applicantIdCard = idCardEdit.getText().toString().trim();
            HttpRequests.sendRequest(saveOSSRequest, ResultCreateOrderVideo.class, new HttpTask.Callback<ResultCreateOrderVideo>() {
                @Override
                public void OnFailed(ResultCreateOrderVideo result) {
                    dismissLoading();
                    ToastUtil.Toast(OrderUpLoadActivity.this, result.msg + "");
                }

                @Override
                public void OnSuccess(ResultCreateOrderVideo result) {
                    dismissLoading();
                    // The server's data field becomes the new traceId, which later broadcasts must
                    // match.
                    traceId = result.data;
                    // The service starts only if a video is still chosen and the screen is in 1001
                    // or 1006. If the state has changed during the request, the new traceId is
                    // kept but nothing is uploaded.
                    if (videoPath != null && !videoPath.isEmpty() && (uploadState == 1001 || uploadState == 1006)) {
                        // videoInfo is rebuilt on every submit from the current order
                        // details and the new traceId.
                        videoInfo = new ResultOrderVideos.DataBean();
                        videoInfo.orderNo = orderNo;
                        videoInfo.idCard = idCard;
                        videoInfo.userName = userName;
                        videoInfo.pic = videoPath;
                        videoInfo.vid = traceId;
                        // Starts compression and upload in UploadService, then shows the
                        // compressing dialog until the service broadcasts.
                        startUploadService(result.data, videoPath, videoInfo, handleType);
                        updateUploadState(1004, videoPath,null);
                    }
                }
            });
        }
    }


    /**
     * Packs the path, trace number, order details and handle type into the extras that
     * UploadService reads. startService only starts the service; progress comes back through
     * UploadReceiver.
     */
    private void startUploadService(String traceId, String path, ResultOrderVideos.DataBean videoInfo, int handleType) {
        Intent intent = new Intent(OrderUpLoadActivity.this, UploadService.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("traceNo", traceId);
        intent.putExtra("videoInfo", videoInfo);
        intent.putExtra("handle_type", handleType);
        startService(intent);
    }


    /**
     * Restores the traceId after the activity is recreated, so broadcasts from an upload that is
     * still running match again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        traceId = savedInstanceState.getString("traceId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the traceId, the only state kept across recreation, before the default state is
        // saved.
        outState.putString("traceId", traceId);
        super.onSaveInstanceState(outState);
    }

}
