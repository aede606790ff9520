/*
 * Lets the user attach a front and back photo for each entry of an order's upload list, upload
 * each photo as it is chosen, and then submit all the returned image ids. initView reads orderId
 * from the extras and loadUploadInfo fills the adapter. An adapter tap reaches onImageSelected,
 * which stores the file name and encodes the row and side into requestCode. A camera choice goes
 * through camera then storage permission callbacks, and a gallery choice through storage only.
 * onStorageGranted launches the picker, and onActivityResult decodes requestCode back into the row
 * and calls uploadIdPic.
 */
package com.lantania.bdt.activity;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.adapter.UploadIdCardAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.SaveIdCardImageRequest;
import com.lantania.bdt.request.UploadIdCardImageRequest;
import com.lantania.bdt.request.UploadImageInfoRequest;
import com.lantania.bdt.result.ResultGetUploadInfo;
import com.lantania.bdt.result.ResultSubmitIdInfo;
import com.lantania.bdt.result.ResultUploadIdInfo;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.OptionsDialog;
import com.lantania.bdt.widget.photo.ClipImageDialog;
import com.lantania.bdt.widget.photo.PhotoUriResolver;
import com.tencent.qcloud.xiaoshipin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadOrderValidPicActivity extends BaseActicity implements View.OnClickListener, UploadIdCardAdapter.OnIdCardActionListener {
    /**
     * Local file path of the last captured or picked image, resolved from imageUri in
     * onActivityResult.
     */
    private String imagePath;//选中图片的本地路径

    /**
     * Kept so submitIdCards can forward it to the next screen; stays null when the intent carried
     * no extras.
     */
    private Bundle extras;//上个页面的参数
    /**
     * Set by onStorageGranted before launching the camera so onActivityResult can find the
     * captured file; for gallery picks it is overwritten with the returned URI.
     */
    private Uri imageUri;
    private String orderId;
    /**
     * Only changed when extras exist, so the web-view branch in submitIdCards is reached only with
     * non-null extras.
     */
    private boolean fromApp = true;
    /**
     * Encodes the action, side and row as base + position + 100 for front or 200 for back, with
     * base 1000 for camera and 2000 for gallery.
     */
    private int requestCode = -1;

    private RecyclerView recyclerView;
    private UploadIdCardAdapter adapter;

    /**
     * Server-side file name for the pending upload, taken from the row's frontName or backName in
     * onImageSelected and read later by uploadIdPic.
     */
    private String currentFileName;

    private boolean isPickFromGallery = false;

    /**
     * Once true, a later camera tap with permission denied and no rationale shows a toast instead
     * of asking again.
     */
    private boolean cameraPermissionRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_upload_id_pic;
    }

    @Override
    protected boolean needTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);


        Intent intent = getIntent();
        extras = intent.getExtras();
        if (extras != null) {
            orderId = extras.getString("orderId", "");
            fromApp = extras.getBoolean("isApp", true);
        }

        adapter = new UploadIdCardAdapter(this);
        recyclerView.setAdapter(adapter);
        loadUploadInfo();
    }

    /**
     * Fetches the list of items needing photos for orderId; a null data field leaves the adapter
     * untouched, and failure only shows a network toast.
     */
    private void loadUploadInfo() {
        UploadImageInfoRequest request = new UploadImageInfoRequest();
        request.orderNo = orderId;
        HttpRequests.sendRequest(request, ResultGetUploadInfo.class, new HttpTask.Callback<ResultGetUploadInfo>() {
            @Override
            public void OnFailed(ResultGetUploadInfo result0) {
                ToastUtil.Toast(UploadOrderValidPicActivity.this, "网络异常，请检查你的网络");
            }

            @Override
            public void OnSuccess(ResultGetUploadInfo result0) {
                if (result0.data != null) {
                    adapter.setDataList(result0.data);
                }
            }
        });
    }


    @Override
    protected void initData() {
    }


    /**
     * Uploads one image under the form key "image" and, on success, stores the server's returned
     * id and the local path on the row. The id is what submitIdCards sends, and the path lets the
     * adapter show the photo after notifyDataSetChanged. On failure the server message is shown
     * and the row keeps its previous values.
     */
    private void uploadIdPic(boolean isFront, String orderId, final ResultGetUploadInfo.UploadInfoData info, final String filePath) {
        Map<String, DTOFile> files = new HashMap<>();
        DTOFile one = new DTOFile();
        one.fileName = currentFileName;
        one.filePath = filePath;
        files.put("image", one);

        showLoading("正在上传...");
        UploadIdCardImageRequest request = new UploadIdCardImageRequest();
        request.orderNo = orderId;
        HttpRequests.sendUploadRequest(request, ResultUploadIdInfo.class, files, new HttpTask.Callback<ResultUploadIdInfo>() {
            @Override
            public void OnFailed(ResultUploadIdInfo result0) {
                dismissLoading();
                ToastUtil.Toast(UploadOrderValidPicActivity.this, result0.msg);
            }

            @Override
            public void OnSuccess(ResultUploadIdInfo result0) {
                dismissLoading();
                if (isFront) {
                    info.frontId = result0.data;
                    info.frontImgPath = filePath;
                } else {
                    info.backImgPath = filePath;
                    info.backId = result0.data;
                }
                adapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures or picks return here without touching any row.
        if (resultCode != RESULT_OK) return;
        // Camera result: the image was written to imageUri, so the returned intent is not read.
        // Example: front of row 2 gives 1102, (1102-1000)/100 = 1 means front, and position =
        // 1102-1000-100 = 2.
        if (requestCode >= 1000 && requestCode < 2000) {
            imagePath = PhotoUriResolver.getPath(this, imageUri);
            int position = -1;
            boolean isFront = (requestCode - 1000) / 100 == 1; //是正面
            //获得相对position
            if (isFront) {
                position = requestCode - 1000 - 100;
            } else {
                position = requestCode - 1000 - 200;
            }
            ResultGetUploadInfo.UploadInfoData uploadInfoData = (ResultGetUploadInfo.UploadInfoData) adapter.getDataList().get(position);
            uploadIdPic(isFront, orderId, uploadInfoData, imagePath);
        } else if (requestCode >= 2000) {
            int position = -1;
            boolean isFront = (requestCode - 2000) / 100 == 1; //是正面
            //获得相对position
            if (isFront) {
                position = requestCode - 2000 - 100;
            } else {
                position = requestCode - 2000 - 200;
            }
            imageUri = data.getData();
            imagePath = PhotoUriResolver.getPath(this, imageUri);
            ResultGetUploadInfo.UploadInfoData uploadInfoData = (ResultGetUploadInfo.UploadInfoData) adapter.getDataList().get(position);
            uploadIdPic(isFront, orderId, uploadInfoData, imagePath);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                submitIdCards();
                break;
        }
    }

    /**
     * Collects ids in row order as front then back for each row, so two rows give [front0, back0,
     * front1, back1]. It stops with a toast at the first row whose frontId or backId is still -1.
     * An empty list submits an empty id list.
     */
    private void submitIdCards() {
        SaveIdCardImageRequest request = new SaveIdCardImageRequest();
        request.orderNo = orderId;
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            ResultGetUploadInfo.UploadInfoData info = (ResultGetUploadInfo.UploadInfoData) adapter.getDataList().get(i);
            if (info.frontId == -1 || info.backId == -1) {
                ToastUtil.Toast(this, "请上传所有身份证信息");
                return;
            }
            ids.add(info.frontId);
            ids.add(info.backId);
        }
        request.ids = ids;

        showLoading("努力加载中");
        HttpRequests.sendRequest(request, ResultSubmitIdInfo.class, new HttpTask.Callback<ResultSubmitIdInfo>() {
            @Override
            public void OnFailed(ResultSubmitIdInfo result0) {
                dismissLoading();
                ToastUtil.Toast(UploadOrderValidPicActivity.this, "网络异常，请检查您的网络");
            }

            @Override
            public void OnSuccess(ResultSubmitIdInfo result0) {
                dismissLoading();
                // In-app flows continue to PayActivity with the original extras. Otherwise the
                // activity records an event and opens a web view with the isMuti flag and the
                // apitypeurl address from the extras, and either way it closes itself.
                if (fromApp) {
                    startActivityWithAnim(UploadOrderValidPicActivity.this, PayActivity.class, extras);
                } else {
                    MobClickUtil.OnEvent(UploadOrderValidPicActivity.this, "OrderPay");
                    Intent intent = new Intent(UploadOrderValidPicActivity.this, WebViewActivity.class);
                    intent.putExtra("isMuti", extras.getBoolean("isMuti"));
                    intent.putExtra("url", extras.getString("apitypeurl", ""));
                    startActivityWithAnim(intent);
                }
                finish();
            }
        });
    }


    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_next).setOnClickListener(this);
        // Relies on the adapter already having been created in initView.
        adapter.setListener(this);
    }

    @Override
    public void onCameraGranted() {
        super.onCameraGranted();
        ActivityPermissions.requestStorage(this);
    }

    @Override
    public void onStorageGranted() {
        super.onStorageGranted();
        if (isPickFromGallery) {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = new File(ClipImageDialog.getPhotoDirPath() + "/"
                + System.currentTimeMillis() + ".png");
        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            this.imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            this.imageUri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCameraDenied() {
    }

    @Override
    public void onCameraNeverAskAgain() {

    }

    @Override
    public void onImageSelected(final int position, final boolean isFront) {
        ResultGetUploadInfo.UploadInfoData uploadInfoData = (ResultGetUploadInfo.UploadInfoData) adapter.getDataList().get(position);
        if (isFront) {
            currentFileName = uploadInfoData.frontName;
        } else {
            currentFileName = uploadInfoData.backName;
        }
        DialogUtil.showChoosePictureDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPickFromGallery = false;
                requestCode = 1000 + position + (isFront ? 100 : 200);
                // When the stored camera preference is off, an options dialog is shown instead.
                // Its action requests the camera only if that preference has been turned on by
                // then.
                if (UserPrefs.isCameraPermission()) {
                    if (PermissionUtils.hasSelfPermissions(UploadOrderValidPicActivity.this, Manifest.permission.CAMERA)) {
                        ActivityPermissions.requestCamera(UploadOrderValidPicActivity.this);
                        cameraPermissionRequested = true;
                    } else if (PermissionUtils.shouldShowRequestPermissionRationale(UploadOrderValidPicActivity.this, Manifest.permission.CAMERA)) {
                        ActivityPermissions.requestCamera(UploadOrderValidPicActivity.this);
                        cameraPermissionRequested = true;
                    } else {
                        // Permission is denied and no rationale applies, so the system is asked
                        // once. After that the activity only shows a toast asking the user to
                        // enable the camera.
                        if (!cameraPermissionRequested) {
                            ActivityPermissions.requestCamera(UploadOrderValidPicActivity.this);
                            cameraPermissionRequested = true;
                        } else {
                            ToastUtil.Toast(UploadOrderValidPicActivity.this, "请打开保代帮的照相机权限！");
                        }
                    }
                } else {
                    new OptionsDialog(UploadOrderValidPicActivity.this, false, false,
                            false, true, new OptionsDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            if (UserPrefs.isCameraPermission()) {
                                ActivityPermissions.requestCamera(UploadOrderValidPicActivity.this);
                            }
                        }
                    }).show();

                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPickFromGallery = true;
                requestCode = 2000 + position + (isFront ? 100 : 200);
                ActivityPermissions.requestStorage(UploadOrderValidPicActivity.this);
            }
        });


    }


}
