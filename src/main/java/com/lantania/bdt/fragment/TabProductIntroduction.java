/*
 * A vertical view with a product description and a banner image stretched to the full screen
 * width. loadImage fetches the bitmap through Glide and resizes the image view once it arrives;
 * setDescription can show the description but never hides it. RowHolder bundles the views of one
 * inflated include_rows row.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.util.GlideApp;

/**
 * @Description: 产品详情介绍
 */
public class TabProductIntroduction extends LinearLayout {
    private View contentView;

    private TextView descriptionView;

    private ImageView imageView;

    public TabProductIntroduction(Context context, @Nullable AttributeSet set) {
        super(context, set);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with a null parent and added with full-width, wrap-content params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.tab_product_introduction, null);
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = findViewById(R.id.imageView);
        descriptionView = findViewById(R.id.txtDescription);
    }


    public void loadImage(String url) {
        // An empty URL hides the image view and skips the request.
        if (TextUtils.isEmpty(url) || getContext() == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        GlideApp.with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load changes nothing on screen.
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        // 适配宽度,高度为
                        int rh = resource.getHeight();
                        int rw = resource.getWidth();
                        // 为原来高度的多少倍
                        int newHeight = rh * BDTApplication.screenWidth / rw;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.width = BDTApplication.screenWidth;
                        params.height = newHeight;
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    public void setDescription(String description) {
        // Empty text returns early, leaving the view's visibility and any earlier text unchanged.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        descriptionView.setVisibility(VISIBLE);
        descriptionView.setText(description);
    }

    /**
     * Holds one inflated include_rows row and its title, amount, click-area and detail-container
     * views, looked up once in the constructor.
     */
    private static class RowHolder {

        private Context context;
        public View rowView;

        public TextView titleView;

        public TextView valueView;

        public LinearLayout clickArea;

        public LinearLayout detailContainer;

        /**
         * Defaults to an empty string rather than null.
         */
        public String label = "";

        public RowHolder(Context context) {
            this.context = context;
            // Inflated with no parent, so the caller must add rowView to a container for it to
            // show.
            rowView = LayoutInflater.from(context).inflate(R.layout.include_rows, null);
            clickArea = rowView.findViewById(R.id.clickArea);
            titleView = rowView.findViewById(R.id.title);
            valueView = rowView.findViewById(R.id.txtMoney);
            detailContainer = rowView.findViewById(R.id.detailContainer);
        }
    }
}
