/*
 * Stand-in for Album's ImageMultipleWrapper (com.yanzhenjie.album.api): the settings of a multiple-image
 * pick and its result actions; start() opens app.album.AlbumActivity. Album 2.1.3 is built on the old
 * support library, whose resources clash with AndroidX in this build, so Album is replaced here.
 */
package com.yanzhenjie.album.api;

import android.app.Activity;
import android.content.Intent;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.util.ArrayList;

public class ImageMultipleWrapper {
    private final Activity activity;
    private int columnCount = 2;
    private int selectCount = Integer.MAX_VALUE;
    private boolean camera = true;
    private Widget widget;
    private Action<ArrayList<AlbumFile>> result;
    private Action<String> cancel;

    public ImageMultipleWrapper(Activity activity) {
        this.activity = activity;
    }

    /** Kept; the system picker lays out its own grid. */
    public ImageMultipleWrapper columnCount(int count) {
        columnCount = count;
        return this;
    }

    public ImageMultipleWrapper selectCount(int count) {
        selectCount = count;
        return this;
    }

    public ImageMultipleWrapper camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public ImageMultipleWrapper widget(Widget widget) {
        this.widget = widget;
        return this;
    }

    public ImageMultipleWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        this.result = result;
        return this;
    }

    public ImageMultipleWrapper onCancel(Action<String> cancel) {
        this.cancel = cancel;
        return this;
    }

    public void start() {
        AlbumActivity.sResult = result;
        AlbumActivity.sCancel = cancel;
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(AlbumActivity.KEY_LIMIT_COUNT, selectCount);
        intent.putExtra(AlbumActivity.KEY_ALLOW_CAMERA, camera);
        if (widget != null) {
            intent.putExtra(AlbumActivity.KEY_TITLE, widget.getTitle());
        }
        activity.startActivity(intent);
    }
}
