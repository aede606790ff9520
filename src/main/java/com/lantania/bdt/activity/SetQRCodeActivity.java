/*
 * Lets the user replace a stored QR code image by picking a photo, cropping it and uploading the
 * result. The upload button asks for storage permission; onStorageGranted opens the gallery with
 * request code 2, and onActivityResult sends matching results to onImagePicked. That method
 * resolves and prepares the file and, if it decodes, opens a crop dialog. Confirming the crop
 * previews the bitmap, saves it to a file and uploads it. A successful upload stores the returned
 * URL in UserPrefs and sets it as the activity result.
 */
package com.lantania.bdt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.SaveWxCodeRequest;
import com.lantania.bdt.result.ResultSetErWeiMa;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BXBDialog;
import com.lantania.bdt.widget.photo.ClipImageDialog;
import com.lantania.bdt.widget.photo.ImageFileChecker;
import com.lantania.bdt.widget.photo.ImageFileUtil;
import com.lantania.bdt.widget.photo.PhotoUriResolver;
import com.tencent.qcloud.xiaoshipin.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信加好友二维码
 */
public class SetQRCodeActivity extends BaseActicity implements View.OnClickListener {
    
    /**
     * Shows either the image at the stored URL or, after a crop is confirmed, the clipped bitmap.
     */
    public ImageView avatarView;
    
    /**
     * Holds first the resolved gallery path, then the path of the saved cropped file.
     */
    private String avatarPath = "";
    
    /**
     * Decides whether the screen closes by itself after a successful upload.
     */
    private boolean isFromBusinessCard = false;
    
    public TextView uploadButton;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_qr_code;
    }
    
    @Override
    protected void initData() {
    }
    
    @Override
    protected void initView() {
        
        isFromBusinessCard = getIntent().getBooleanExtra("IS_FROM_BUSINESSCARD",false);
        avatarView = (ImageView)findViewById(R.id.avatarView);
        
        uploadButton = (TextView)findViewById(R.id.uploadButton);
        
        // Only a non-empty stored URL is loaded; otherwise the image view keeps whatever the
        // layout gives it.
        String qrCodeUrl = UserPrefs.getWxCode();
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            ImageLoadUtil.loadNormalImage(this, qrCodeUrl, avatarView, 0);
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A cancelled pick arrives with a different result code and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 2: image picked from the gallery, see onStorageGranted()
            if (requestCode == 2) {
                onImagePicked(requestCode, data);
            }
        }
    }
    
    /**
     * A null intent means no image came back, so nothing happens. The crop dialog opens only when
     * decodeBitmap returns a bitmap, so a file that cannot be decoded is dropped without any
     * message.
     */
    private void onImagePicked(int requestCode, Intent data) {
        if (data == null) {
            return;
        }
        avatarPath = PhotoUriResolver.getPath(this, data.getData());
        ImageFileUtil.prepareImage(avatarPath);
        
        if (ImageFileChecker.decodeBitmap(avatarPath) != null) {
            showClipDialog(avatarPath);
        }
        
    }
    
    @Override
    public void onClick(View v) {
        
    }
    
    @Override
    protected void bindListeners() {
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The picker is not opened here; it is started from onStorageGranted once
                // permission is available.
                ActivityPermissions.requestStorage(SetQRCodeActivity.this);
            }
        });
    }
    
    private void showClipDialog(String path) {
        
        // Declared final so the confirm listener can read the clipped bitmap from the same dialog
        // instance.
        final ClipImageDialog clipDialog = new ClipImageDialog(this);
        clipDialog.setImagePath(path);
        
        clipDialog.setDismissible(false).setTitleText("选择头像").setRightListener(new BXBDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                // The preview updates before the file is saved or uploaded, so it shows the new
                // image even if the upload later fails.
                Bitmap bmp = clipDialog.getClippedBitmap();
                avatarView.setImageBitmap(bmp);
                
                File file = ClipImageDialog.saveBitmapToFile(bmp);
                
                // If saving the bitmap returns null, no upload is attempted, but the preview has
                // already changed.
                if (file != null) {
                    String photoPath = file.getPath();
                    avatarPath = photoPath;
                    uploadQrCode(photoPath);
                }
            }
        }).show();
    }
    
    @Override
    public void onStorageGranted() {
        super.onStorageGranted();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 must match the check in onActivityResult, or the picked image is never
        // handled.
        startActivityForResult(intent, 2);
    }
    
    private void uploadQrCode(String qrCodePath) {
        Map<String, DTOFile> files = new HashMap<String, DTOFile>();
        DTOFile dtoFile = new DTOFile();
        dtoFile.filePath = qrCodePath;
        // "wxcode" is the form-field name under which the file is uploaded.
        files.put("wxcode", dtoFile);
        
        showLoading("正在上传...");
        HttpRequests.sendUploadRequest(new SaveWxCodeRequest(), ResultSetErWeiMa.class, files,
                new HttpTask.Callback<ResultSetErWeiMa>() {
                    @Override
                    public void OnFailed(ResultSetErWeiMa result) {
                        dismissLoading();
                        ToastUtil.Toast(SetQRCodeActivity.this, result.msg);
                    }
                    
                    @Override
                    public void OnSuccess(ResultSetErWeiMa result) {
                        dismissLoading();
                        // The result carries the returned URL under "WXCodeUrl". It is set even
                        // when the screen stays open, so the caller receives it whenever the
                        // activity finishes.
                        Intent data = new Intent();
                        data.putExtra("WXCodeUrl",result.data);
                        setResult(Activity.RESULT_OK,data);

                        // Storing the URL lets the next initView load the new image.
                        UserPrefs.setWxCode(result.data);
                        ToastUtil.Toast(SetQRCodeActivity.this, "上传成功");

                        if (isFromBusinessCard){
                            finish();
                        }

                        
                    }
                });
    }
}
