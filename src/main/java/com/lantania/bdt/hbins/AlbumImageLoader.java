/*
 * Connects the album picker's image-loading hook to the app's image loader. Both overloads end in
 * one loadNormalImage call, using the view's own context and a default placeholder image.
 */
package com.lantania.bdt.hbins;

import android.widget.ImageView;

import com.lantania.bdt.R;
import com.lantania.bdt.util.ImageLoadUtil;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * yanzhenjie album 图片加载引擎
 */

public class AlbumImageLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        ImageLoadUtil.loadNormalImage(imageView.getContext(), url, imageView, R.mipmap.default_image);
    }
}
