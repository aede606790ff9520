/*
 * Receives picker results tagged with the caller's request code, or a cancellation.
 */
package com.lantania.bdt.hbins;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public interface AlbumSelectCallback {

    void onAlbumResult(int requestCode, ArrayList<AlbumFile> albumFiles);

    void onCancel();
}
