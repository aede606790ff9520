/*
 * Stand-in for Album's ImageChoice (com.yanzhenjie.album.api.choice): picks images. Album 2.1.3 is built
 * on the old support library, whose resources clash with AndroidX in this build, so Album is replaced here.
 */
package com.yanzhenjie.album.api.choice;

import android.app.Activity;

import com.yanzhenjie.album.api.ImageMultipleWrapper;

public class ImageChoice {
    private final Activity activity;

    public ImageChoice(Activity activity) {
        this.activity = activity;
    }

    public ImageMultipleWrapper multipleChoice() {
        return new ImageMultipleWrapper(activity);
    }
}
