/*
 * Opens an upload dialog offering five video actions and starts the matching activity from the
 * context given at construction. The record, video-picker and picture-picker actions each start
 * their own activity. Every click is then reported to Sensors analytics.
 */
package com.lantania.bdt.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.videochoose.TCPicturePickerActivity;
import com.tencent.qcloud.xiaoshipin.videochoose.TCVideoPickerActivity;
import com.tencent.qcloud.xiaoshipin.videorecord.TCVideoRecordActivity;

/**
 * @description 上传视频相关
 */

public class VideoUtil {
    /**
     * Used both to show the dialog and as the source of every activity start.
     */
    private Context mCtx;

    public VideoUtil(Context context) {
        this.mCtx = context;

    }

    public void showDialog() {
        // The five listeners are passed in the order record, edit, publish, join, Zhuanchang. That
        // order must match the parameter order of DialogUtil.showUploadVideoLayout.
        DialogUtil.showUploadVideoLayout(mCtx, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
            startVideoRecordActivity();
            // Click tracking runs after the activity start call returns.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
               startVideoEditActivity();
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

            startVideoPublishActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
            startVideoJoinActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
               startVideoZhuanchangActivity();
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void startVideoRecordActivity() {
        Intent intent = new Intent(mCtx, TCVideoRecordActivity.class);
        mCtx.startActivity(intent);
    }

    private void startVideoEditActivity() {
        // The edit action opens the video picker.
        Intent intent = new Intent(mCtx, TCVideoPickerActivity.class);
        mCtx.startActivity(intent);
    }

    private void startVideoPublishActivity() {

    }

    private void startVideoJoinActivity() {

    }

    private void startVideoZhuanchangActivity() {
        // The Zhuanchang action opens the picture picker.
        Intent intent = new Intent(mCtx, TCPicturePickerActivity.class);
        mCtx.startActivity(intent);
    }

}
