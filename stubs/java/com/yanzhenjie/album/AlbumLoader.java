/*
 * Stand-in for Album's AlbumLoader (com.yanzhenjie.album): the image loading engine an app gives Album.
 * Album 2.1.3 is built on the old support library, whose resources clash with AndroidX in this build,
 * so Album is replaced here.
 */
package com.yanzhenjie.album;

import android.widget.ImageView;

public interface AlbumLoader {
    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
