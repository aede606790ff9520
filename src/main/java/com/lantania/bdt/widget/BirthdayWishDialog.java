/*
 * Shows a birthday card for one remind record, lets the user cycle through a fixed list of wishes,
 * and saves or shares an image of the card. bindViews fills the card from the remind data and the
 * user's stored name and phone. Every button click first renders cardLayout into a bitmap, which
 * the save and share buttons pass to saveImage. saveImage writes a JPEG file, records the outcome
 * in lastSaveSucceeded and registers the file with the media store; when sharing, it also passes
 * the bitmap on to ShareUtils.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.BirthdayRemindResult;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BirthdayWishDialog extends Dialog implements View.OnClickListener {

    private TextView nameText;

    private TextView daysText;

    private TextView wishText;

    private ImageView nextButton;

    private TextView prevText;

    private ImageView closeButton;

    /**
     * Index of the wish on screen; it starts at 0 to match the text that bindViews sets.
     */
    private int wishIndex = 0;

    private TextView tipText;

    private TextView signatureText;

    private Context context;

    private RelativeLayout cardLayout;

    private List<String> wishes;

    /**
     * Outcome of the most recent saveImage write: false until the JPEG has been fully written,
     * true after.
     */
    private boolean lastSaveSucceeded;

    private BirthdayRemindResult.data.BirthdayRemind birthdayRemind;

    public BirthdayWishDialog(@NonNull Context context, BirthdayRemindResult.data.BirthdayRemind birthdayRemind) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
        this.birthdayRemind = birthdayRemind;
        // Wishes are kept in display order; bindViews shows index 0 and the next and prev handlers
        // step through the rest.
        wishes = new ArrayList<>();
        wishes.add("生辰烛光生辉，日暮霞光最美。\n快愉心中生甜，乐品人生明媚。\n祝您生日快乐！");
        wishes.add("希望我是第一个向你道\n“生日快乐”的朋友，\n愿这一年中快乐、成功！");
        wishes.add("送上最美好的祝福和关怀！\n献上最诚挚的问候和喜悦！\n祝您生日快乐！");
        wishes.add("让阳光普照您所有的日子，\n让花朵开满您人生的旅途。\n祝您生日快乐！");
        wishes.add("祈望您心灵深处芳草永绿，青春常驻，\n笑口常开。祝您生日快乐，\n健康幸福！");
        wishes.add("生日快乐！送您一束“勿忘我”,快乐共享，\n风雨共担，无论何时何地，\n我都是您的后盾!");
        wishes.add("在这个生日来临之际，\n让所有的祝福和温馨都装在这个小小贺卡里，\n给您送去温暖!");
        wishes.add("手是暖的，心是真的，\n情是浓的，意是烈的，\n真诚的祝您生日快乐 ！");
        wishes.add("在您生日的这一天，\n将快乐的音符作为礼物送给您，\n愿您拥有365个美丽的日子!");
        wishes.add("朋友念着您，生日祝福您，\n好事追着您，烦恼躲着您，\n健康伴随您，祝您生日快乐 ！");
        wishes.add("朋友是读不完的情，写不完的意，\n是一本看不倦的书，听不厌的歌，\n祝您生日快乐 ！");
        wishes.add("生活的海在您前方微笑，望您乘风破浪，\n将彩色的人生拥抱，\n祝您生日快乐!");
        wishes.add("有一缕阳光，为您照亮;有一颗明星，\n为您闪烁，有一份祝福，为您送上：\n生日快乐!");
        wishes.add("有一朵鲜花，为您开放;有一眼清泉，\n为您流淌，有一份祝福，为您送上：\n生日快乐!");
        wishes.add("和风送香气，竹露滴清响，静心理思绪，\n忽听天籁响，生日快乐歌，\n为您来唱响。");
        wishes.add("在这美丽的日子里，愿所有的鲜花为您盛开，\n所有的云朵为您飘洒，\n所有的轻风为您祈祷!");
        wishes.add("一份缘分一份甜，一份真情在心间，\n一份短信送温暖，\n祝您生日快乐！");
        wishes.add("让云捎去满心的祝福，\n点缀您甜蜜的梦，\n愿您度过一个温馨浪漫的生日!");
        wishes.add("在这无比温馨的时刻，遥向您敬上一杯酒，\n连同我的衷心祝福，\n生日快乐 ！");
        wishes.add("在这个平常却又非常特别的日子里，\n送上简单却又非常温馨的祝福：\n生日快乐!");
    }

    private void bindViews() {
        cardLayout = findViewById(R.id.card_layout);
        nameText = findViewById(R.id.name_text);
        closeButton = findViewById(R.id.close_button);
        daysText = findViewById(R.id.days_text);
        wishText = findViewById(R.id.wish_text);
        wishText.setText(wishes.get(0).trim());
        nextButton = findViewById(R.id.next_button);
        prevText = findViewById(R.id.prev_text);
        tipText = findViewById(R.id.tip_text);
        signatureText = findViewById(R.id.signature_text);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevText.setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.save_text).setOnClickListener(this);
        nameText.setText("尊敬的 " + birthdayRemind.saleName + "：");
        // A days value of 0 means the birthday is today; any other value is shown as a countdown.
        if (birthdayRemind.days == 0) {
            daysText.setText("今天是您" + birthdayRemind.age + "岁的生日");
        } else {
            daysText.setText("距离您" + birthdayRemind.age + "岁的生日还有" + birthdayRemind.days + "天");
        }
        // The signature block uses the logged-in user's stored real name and phone, not the remind
        // data.
        tipText.setText(UserPrefs.getRealName());
        signatureText.setText(CommonUtil.separateString(UserPrefs.getUserPhone()));

    }


    /**
     * 保存图片到Android系统的媒体库
     */
    public void saveImage(Context context, Bitmap bitmap, boolean isShare) {
        // Files go in one folder under the external storage root; mkdir creates only that last
        // folder, and a millisecond timestamp gives each save a new file name.
        String path = Environment.getExternalStorageDirectory() + File.separator + "hrhb"; //保存图片的路径

        File dirFile = new File(path);

        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String filename = System.currentTimeMillis()+".jpg";

        File file = new File(path, filename);//最终要生成的文件名
        // A failed write is logged and the steps below are skipped.
        lastSaveSucceeded = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // When compress returns false, the write counts as failed, so lastSaveSucceeded stays
            // false and nothing is registered or shared.
            if (!written) {
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only after a complete write. A failed media store insert below is logged and
        // does not change this flag.
        lastSaveSucceeded = true;
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://16842794")));
        // Sharing happens only after a successful write, because every failure path above returns
        // first.
        if(isShare){
            ShareUtils shareUtils = new ShareUtils();
            shareUtils.init();
            shareUtils.shareWXin(ShareUtils.ShareType.WEIXIN,bitmap);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click, close included, first draws cardLayout at its current size into a new ARGB
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(
                cardLayout.getWidth(),
                cardLayout.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        cardLayout.draw(canvas);
        switch (v.getId()) {
            case R.id.share_button:
                saveImage(context,bitmap,true);
                break;
            case R.id.close_button:
                dismiss();
                break;
            // Both buttons move forward: the index is raised, its wish shown, and after the last
            // wish the index resets to 0. With 20 wishes, the click that shows index 19 sets the
            // index to 0, so the next click shows index 1.
            case R.id.next_button:
            case R.id.prev_text:
                if (wishIndex >= 0 && wishIndex <= wishes.size() - 1) {
                    wishIndex += 1;
                }
                wishText.setText(wishes.get(wishIndex).trim());
                if (wishIndex == wishes.size() - 1) {
                    wishIndex = 0;
                }
                break;
            case R.id.save_text:
                saveImage(context,bitmap,false);
                // The toast appears only when the image file was written.
                if (lastSaveSucceeded) {
                    ToastUtil.Toast(context,"保存成功");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.birthday_wish_dialog);
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        getWindow().getDecorView().buildDrawingCache();
        // bindViews runs last, because its findViewById calls need the layout set above.
        bindViews();
    }

}
