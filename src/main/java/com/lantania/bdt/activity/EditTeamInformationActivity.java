/*
 * Team profile editor that shows the team's name, remark, creation time and picture, and lets the
 * user replace the picture. loadTeamInfo fills the fields and caches the picture URL in UserPrefs,
 * and onResume shows whatever URL is cached. A new picture comes from the gallery (request code 2)
 * or the camera (request code 1). The camera path has to run in order: camera permission, then
 * onCameraGranted asks for storage, then onStorageGranted launches the capture into
 * cameraImageUri. onActivityResult sends a successful result to a handler that resolves a file
 * path, checks that it decodes, and opens ClipImageDialog; confirming the crop uploads the clipped
 * file as "picture", and the returned URL replaces the avatar and the cached value.
 */
package com.lantania.bdt.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.TeamInfoRequest;
import com.lantania.bdt.request.UpdatePictureRequest;
import com.lantania.bdt.result.ResultSetTouXiang;
import com.lantania.bdt.result.ResultTeamInfomation;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BXBDialog;
import com.lantania.bdt.widget.CircleImageView;
import com.lantania.bdt.widget.OptionsDialog;
import com.lantania.bdt.widget.photo.ClipImageDialog;
import com.lantania.bdt.widget.photo.ImageFileChecker;
import com.lantania.bdt.widget.photo.ImageFileUtil;
import com.lantania.bdt.widget.photo.PhotoUriResolver;

import permissions.dispatcher.PermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// 编辑圈信息

public class EditTeamInformationActivity extends BaseActicity implements View.OnClickListener {

    // 头像
    private CircleImageView avatarView;
    // 名称
    private TextView nameText;
    // 描述
    private TextView remarkText;
    // 创建时间
    private TextView createTimeText;
    /**
     * Path of the last picked, captured or cropped image; it starts empty and is overwritten at
     * each step.
     */
    private String photoPath = "";

    //pick photo
    private Uri cameraImageUri;
    /**
     * Sliding panel inside photoPickerLayout, animated up each time the overlay opens.
     */
    private LinearLayout photoPickerPanel;
    private RelativeLayout photoPickerLayout;



    /**
     * Set to true after any camera request, so a later tap without permission and without a
     * rationale opens the settings dialog instead of asking again.
     */
    private boolean cameraPermissionRequested = false;


    private void onGalleryResult(int requestCode, Intent data) {
        // A null result Intent means nothing was picked, and the method returns without cropping.
        if (data != null) {
            Uri originalUri = data.getData();
            photoPath = PhotoUriResolver.getPath(this, originalUri);
            ImageFileUtil.prepareImage(photoPath);
            // The crop opens only when the prepared file decodes to a bitmap; otherwise the choice
            // is ignored.
            if (ImageFileChecker.decodeBitmap(photoPath) != null)
                startCrop(photoPath);
        }
    }

    private void onCameraResult(int requestCode, Intent data) {
        // The capture writes to the Uri set in onStorageGranted, so the result Intent is not read
        // and this field must still hold that Uri.
        if (cameraImageUri != null) {
            Uri originalUri = cameraImageUri;
            photoPath = PhotoUriResolver.getPath(this, originalUri);
            ImageFileUtil.prepareImage(photoPath);
            if (ImageFileChecker.decodeBitmap(photoPath) != null)
                startCrop(photoPath);
        }
    }

    private void startCrop(String path) {
        final ClipImageDialog dialog = new ClipImageDialog(EditTeamInformationActivity.this);
        dialog.setImagePath(path);
        // The dialog cannot be dismissed by tapping outside; only its right button saves and
        // uploads.
        dialog.setDismissible(false).setTitleText("选择头像").setRightListener(new BXBDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                File cachedFile = ClipImageDialog.saveBitmapToFile(dialog.getClippedBitmap());
                // When saving the clipped bitmap returns null, the upload is skipped and the
                // dialog action does nothing further.
                if (cachedFile != null) {
                    String path = cachedFile.getPath();
                    photoPath = path;
                    uploadAvatar(path);
                }
            }
        }).show();
    }

    @Override
    protected void initView() {
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name_value);
        remarkText = (TextView) findViewById(R.id.tv_remark_value);
        createTimeText = (TextView) findViewById(R.id.tv_create_time_value);

        photoPickerLayout = (RelativeLayout) findViewById(R.id.photo_picker_layout);
        photoPickerPanel = (LinearLayout) findViewById(R.id.photo_picker_select_pic_layout);

        // Loads the server data as soon as the views are bound; failure only shows a toast and
        // leaves the fields empty.
        loadTeamInfo();
        MobClickUtil.OnEvent(this, "MUpdGrpCount");
    }

    private void loadTeamInfo() {
        showLoading("努力加载中...");
        TeamInfoRequest request = new TeamInfoRequest();
        HttpRequests.sendRequest(request,
                ResultTeamInfomation.class, new HttpTask.Callback<ResultTeamInfomation>() {

                    @Override
                    public void OnFailed(ResultTeamInfomation result) {
                        dismissLoading();
                        ToastUtil.Toast(EditTeamInformationActivity.this, result.msg);
                    }

                    @Override
                    public void OnSuccess(ResultTeamInfomation result) {
                        dismissLoading();
                        nameText.setText(result.data.name);
                        remarkText.setText(result.data.remark);
                        createTimeText.setText(result.data.createTime);
                        GlideApp.with(EditTeamInformationActivity.this).load(result.data.picture).placeholder(R.drawable.icon_default_pic).error(R.drawable.icon_default_pic).into(avatarView);
                        // Caches the URL so that onResume, which reads it back, shows the same
                        // picture.
                        UserPrefs.setTeamIcon(result.data.picture);
                    }
                });
    }

    private void uploadAvatar(String filePath) {
        Map<String, DTOFile> files = new HashMap<>();

        DTOFile dtoFile = new DTOFile();
        dtoFile.filePath = filePath;

        // The file goes in under the "picture" key of the upload map.
        files.put("picture", dtoFile);

        showLoading("正在上传...");
        HttpRequests.sendUploadRequest(new UpdatePictureRequest(), ResultSetTouXiang.class,
                files, new HttpTask.Callback<ResultSetTouXiang>() {

                    @Override
                    public void OnFailed(ResultSetTouXiang result) {
                        dismissLoading();
                        // The picker overlay closes whether the upload fails or succeeds.
                        photoPickerLayout.setVisibility(View.GONE);
                        ToastUtil.Toast(EditTeamInformationActivity.this, result.msg);


                    }

                    @Override
                    public void OnSuccess(ResultSetTouXiang data) {
                        dismissLoading();
                        photoPickerLayout.setVisibility(View.GONE);
                        ToastUtil.Toast(EditTeamInformationActivity.this, "上传成功");
                        // The response's data is the new picture URL, used both for display and
                        // for the cache.
                        GlideApp.with(EditTeamInformationActivity.this).load(data.data).placeholder(R.drawable.icon_default_pic).error(R.drawable.icon_default_pic).into(avatarView);
                        UserPrefs.setTeamIcon(data.data);
                    }
                });
    }


    @Override
    public void onStorageGranted() {
        super.onStorageGranted();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture file is named with the current time in milliseconds, so each capture gets a
        // new file in the clip dialog's photo folder.
        File photo = new File(ClipImageDialog.getPhotoDirPath() + "/" + System.currentTimeMillis() + ".png");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        } else {
            cameraImageUri = Uri.fromFile(photo);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        // Request code 1 is routed back to onCameraResult in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // -1 is Activity.RESULT_OK; cancelled captures or picks are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    onCameraResult(requestCode, data);
                    break;
                case 2:
                    onGalleryResult(requestCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_team_information;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The overlay covers the screen; tapping it outside the panel closes it, as
                // onClick handles photo_picker_layout.
                photoPickerLayout.setVisibility(View.VISIBLE);

                Animation up = AnimationUtils.loadAnimation(EditTeamInformationActivity.this, R.anim.menu_up);
                photoPickerPanel.startAnimation(up);

            }
        });

        findViewById(R.id.photo_picker_select_pic_camera).setOnClickListener(this);
        findViewById(R.id.photo_picker_select_pic_gallery).setOnClickListener(this);
        findViewById(R.id.photo_picker_select_pic_cancel).setOnClickListener(this);

        photoPickerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_picker_layout:// 模拟返回键
            case R.id.photo_picker_select_pic_cancel:// 取消选择图片
                photoPickerLayout.setVisibility(View.GONE);
                break;

            case R.id.photo_picker_select_pic_gallery:// 从相册选择

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 is routed to onGalleryResult.
                startActivityForResult(intent, 2);

                break;

            case R.id.photo_picker_select_pic_camera:
                if (UserPrefs.isCameraPermission()) {
                    // Even when the permission is held, the request still goes through
                    // ActivityPermissions so that onCameraGranted starts the storage step.
                    if (PermissionUtils.hasSelfPermissions(this, "android.permission.CAMERA")) {
                        ActivityPermissions.requestCamera(this);
                        cameraPermissionRequested = true;
                    }
                    //之前点了拒绝
                    else if (PermissionUtils.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                        ActivityPermissions.requestCamera(this);
                        cameraPermissionRequested = true;
                    }
                    //还没有请求过，再要求一次权限
                    else if (!cameraPermissionRequested) {
                        ActivityPermissions.requestCamera(this);
                        cameraPermissionRequested = true;
                    }
                    //如果以前请求过了
                    else {
                        // Reached after one request already failed with no rationale to show, so
                        // only the system settings can grant the camera.
                        showPermissionSettingDialog("请打开示例应用的照相机权限！");
                    }
                } else {
                    // When the stored flag is off, the dialog's callback checks the flag again and
                    // requests the camera only if it is now set.
                    new OptionsDialog(this, false, false, false, true, () -> {
                        if (UserPrefs.isCameraPermission()) {
                            ActivityPermissions.requestCamera(this);
                        }
                    }).show();
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onCameraDenied() {
        // A denial ends the camera flow with a prompt to enable the permission in settings.
        showPermissionSettingDialog("请打开示例应用的照相机权限！");
    }

    @Override
    public void onCameraGranted() {
        // Camera access alone is not enough; storage is requested next, and its grant launches the
        // capture.
        super.onCameraGranted();
        ActivityPermissions.requestStorage(this);
    }

    @Override
    public void onCameraNeverAskAgain() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the cached team picture each time the screen resumes, with the default drawable as
        // placeholder and on error.
        String iconUrl = UserPrefs.getTeamIcon();

        GlideApp.with(this)
            .load(iconUrl)
            .placeholder(R.drawable.icon_default_pic)
            .error(R.drawable.icon_default_pic)
            .into(avatarView);
    }
}
