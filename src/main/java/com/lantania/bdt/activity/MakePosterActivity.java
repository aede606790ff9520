/*
 * Builds a shareable poster from an image URL and an agent's name and phone taken from the
 * starting intent. The image is loaded twice: once tinted as the background of posterLayout and
 * once plainly into posterImage. The add-product button opens PosterProductsActivity for result
 * 9900, and a returned "qr_url" is loaded into qrImage. The share button snapshots posterView into
 * a bitmap and passes it to a share/save dialog, whose save action writes a JPEG and has the media
 * scanner index it.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 用传入的图片和代理人信息生成海报
 */
public class MakePosterActivity extends BaseActicity implements View.OnClickListener {

    private ImageView posterImage;
    private TextView addProductButton;
    private TextView shareButton;

    private ImageView qrImage;

    private RelativeLayout posterLayout;//海报背景容器，背景设置为加了半透明黑色滤镜的同一张图
    private TextView agentNameView;
    private TextView agentPhoneView;
    private String agentName;
    private String agentPhone;

    private ViewGroup posterView;

    @Override
    protected int getLayoutId() {
        return 2131492954;
    }

    @Override
    protected void initView() {
        // Absent extras give null; setText(null) then shows empty text. picUrl is the public field
        // declared further down.
        Intent intent = getIntent();
        picUrl = intent.getStringExtra("pic_url");
        agentName = intent.getStringExtra("agent_name");
        agentPhone = intent.getStringExtra("agent_phone");

        posterImage = (ImageView) findViewById(2131297492);
        addProductButton = (TextView) findViewById(2131298723);
        shareButton = (TextView) findViewById(2131299041);
        posterLayout = (RelativeLayout) findViewById(2131298229);
        posterView = (ViewGroup) findViewById(2131299191);

        // This first load goes to a custom target so the drawable can be tinted before use. The
        // colour filter is drawn over the image, and the result becomes posterLayout's background
        // instead of being shown in an ImageView.
        GlideApp.with(this).load(picUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable sourceDrawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                sourceDrawable.setColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_OVER);
                setPosterBackground(sourceDrawable);
            }
        });

        GlideApp.with(this).load(picUrl).into(posterImage);

        agentNameView = (TextView) findViewById(2131298926);
        agentPhoneView = (TextView) findViewById(2131299062);
        qrImage = (ImageView) findViewById(2131297495);

        agentNameView.setText(agentName);
        agentPhoneView.setText(agentPhone);
    }

    /**
     * 设置海报背景图
     */
    private void setPosterBackground(Drawable sourceDrawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            posterLayout.setBackground(sourceDrawable);
        }else {
            posterLayout.setBackgroundDrawable(sourceDrawable);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        addProductButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public String picUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9900 is the request code used when onClick starts PosterProductsActivity. Other codes,
        // and cancelled or empty results, leave qrImage unchanged.
        if (requestCode == 9900) {
            if (resultCode == RESULT_OK && data != null) {
                String qr_url = data.getStringExtra("qr_url");
                GlideApp.with(this).load(qr_url).into(qrImage);
                ToastUtil.Toast(MakePosterActivity.this, "已添加产品二维码");
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // The case ids are the ids looked up for addProductButton and shareButton in initView,
            // and these are the only views given this listener.
            case 2131298723:
                Intent intent = new Intent(MakePosterActivity.this, PosterProductsActivity.class);
                startActivityForResult(intent, 9900);
                break;
            case 2131299041:
                // The snapshot is taken once, before the dialog opens, so saving stores what was
                // on screen when share was tapped. It is final so the inner listener can reach it.
                final Bitmap bitmap = getViewBitmap(posterView);
                DialogUtil.showShareSaveActivity(MakePosterActivity.this, bitmap, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        saveBitmap(bitmap);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            default:
                break;
        }
        // This runs after every branch, including default, so each click is reported exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 通过view生成bitmap
     */

    private Bitmap getViewBitmap(View view) {
        // The copy is made before the cache is disabled, because setDrawingCacheEnabled(false)
        // destroys the cache that getDrawingCache returned.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b1;
    }

    private void saveBitmap(Bitmap bitmap) {
        writeBitmapToFile(bitmap);
    }

    private void writeBitmapToFile(Bitmap bitmap) {
        File imageFile;
        try {
            // Each save gets a new random name in the image directory, so repeated saves add files
            // instead of reusing one name.
            imageFile = new File(CommonUtil.getImageDir(),
                    CommonUtil.getRandomFileName() + ".jpg");
            FileOutputStream fos = new FileOutputStream(imageFile);
            // 100 is the highest JPEG quality. The stream is flushed and closed before the file is
            // announced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri localUri = Uri.fromFile(imageFile);
            // Broadcasting the file URI asks the media scanner to index the new image so gallery
            // apps can list it.
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    localUri);
            sendBroadcast(localIntent);
            ToastUtil.Toast(MakePosterActivity.this, "保存成功");
        } catch (Exception e) {
            // Any failure, such as an unwritable directory, is only printed, and the success toast
            // is skipped.
            e.printStackTrace();
        }
    }

}
