/*
 * Opens the Album library's multiple-choice picker and routes its outcome to an
 * AlbumSelectCallback. The picker shows a three-column grid with a dark title bar and an optional
 * camera tile, and allows up to selectCount items. The request code is never passed to the picker;
 * it is only echoed back with the chosen files, so one callback can tell several launches apart.
 * When the callback is null, both the selection and a cancel are dropped.
 */
package com.lantania.bdt.hbins;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public class AlbumLauncher {
    public static void openAlbum(Activity context, final int requestCode, boolean openCamera,int selectCount,
                                 final AlbumSelectCallback callback) {
        Album.album(context)
                .multipleChoice()
                .columnCount(3)
                .selectCount(selectCount)
                .camera(openCamera)
                .columnCount(3)
                .widget(
                        Widget.newDarkBuilder(context)
                                .title("图库")
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> originPhotos) {
                        if (callback != null) {
                            callback.onAlbumResult(requestCode,originPhotos);
                        }
                    }
                }).onCancel(new Action<String>() {
            @Override
            public void onAction(@NonNull String s) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }).start();
    }
}
