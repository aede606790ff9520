/*
 * Loads images into an ImageView with Glide. Both loadNormalImage overloads route through load and
 * differ only in whether the request is tied to a Context or to a Fragment's lifecycle.
 */
package com.lantania.bdt.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageLoadUtil {

    /**
     * 加载网络图片；placeholder 为 0 时不设占位图，加载失败也显示占位图
     */
    public static void loadNormalImage(Context context, String url, ImageView imageView, int placeholder) {
        load(Glide.with(context), url, imageView, placeholder);
    }

    public static void loadNormalImage(Fragment fragment, String url, ImageView imageView, int placeholder) {
        load(Glide.with(fragment), url, imageView, placeholder);
    }

    /**
     * 加载圆形图片（头像）
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // The circle crop is applied with no placeholder or error drawable.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    private static void load(RequestManager manager, String url, ImageView imageView, int placeholder) {
        RequestBuilder<android.graphics.drawable.Drawable> builder = manager.load(url);
        // A resource id of 0 means no placeholder; otherwise the same drawable is shown while
        // loading and on failure.
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(imageView);
    }
}
