/*
 * Stand-in for Album's entry class (com.yanzhenjie.album). Album 2.1.3 is served but built on the old
 * support library (android.support.*, design 28), whose resources clash with AndroidX/material in one
 * aapt package, and no Jetifier is served; so the picker is replaced here by one that hands the choice
 * to the system's picker (app.album.AlbumActivity). Only the members the app calls.
 */
package com.yanzhenjie.album;

import android.app.Activity;

import com.yanzhenjie.album.api.choice.ImageChoice;

public final class Album {

    private Album() {
    }

    public static ImageChoice album(Activity activity) {
        return new ImageChoice(activity);
    }
}
