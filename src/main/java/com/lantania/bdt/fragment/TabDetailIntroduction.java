/*
 * A vertical view that shows a product's detail image, its insurance responsibility rows, four
 * notice rows and a line of tappable protocol file names. Responsibility lists are kept by header
 * in an insertion-ordered map and flattened into rows on each rebuild; the protect-range button
 * sends the same flattened list to another screen. setDetailResult must come first, since the
 * notice, file-name and image methods all read the stored product detail. The protocol spans and
 * item-click listeners in this package call back into openNeedKnowPage and openProtocolFile, and
 * share lastClickTime as their tap debounce.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.NeedKnowActivity;
import com.lantania.bdt.activity.ProtectRangeActivity;
import com.lantania.bdt.activity.TbsFileReaderActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOInsResponsibility;
import com.lantania.bdt.dto.DTOPrdProtocol;
import com.lantania.bdt.fragment.holders.RowItem;
import com.lantania.bdt.result.ResultProductDetail;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.GlideApp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 产品详情介绍
 */
public class TabDetailIntroduction extends LinearLayout implements View.OnClickListener {
    private View contentView;

    private ImageView detailImage;
    private LinearLayout responsibilityContainer;

    private LinearLayout noticeContainer;

    private TextView moreFilesText;

    public RelativeLayout rootLayout;

    private TextView protectRangeButton;

    private String placeholderText = "";

    private ResultProductDetail productDetail;

    public TabDetailIntroduction(Context context, @Nullable AttributeSet set) {
        super(context, set);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with a null parent and added explicitly, so the params given here, full width
        // and wrap-content height, are the ones that apply.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_product_detail_introduction, null);
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        detailImage = findViewById(R.id.detailImage);

        noticeContainer = findViewById(R.id.noticeContainer);
        moreFilesText = findViewById(R.id.moreFilesText);
        setupLayout();
        protectRangeButton = findViewById(R.id.protectRangeButton);
        rootLayout = findViewById(R.id.rootLayout);
        responsibilityContainer = findViewById(R.id.responsibilityContainer);
        // Field initializers run before the constructor body, so responsibilityGroups is already
        // non-null here even though it is declared further down. Groups are flattened in map order
        // and null lists are skipped, matching the rows on screen.
        protectRangeButton.setOnClickListener(v -> {
            ArrayList<Parcelable> datas = new ArrayList<>();
            for (Map.Entry<String, List<DTOInsResponsibility>> entry : responsibilityGroups.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                for (DTOInsResponsibility item : entry.getValue()) {
                    datas.add(item);
                }
            }
            Intent intent = new Intent(getContext(), ProtectRangeActivity.class);
            // The DTOInsResponsibility items go into a Parcelable list, so they travel as parcels
            // under the "datas" key.
            intent.putParcelableArrayListExtra("datas", datas);
            getContext().startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 责任列表数据
     */
    private LinkedHashMap<String, List<DTOInsResponsibility>> responsibilityGroups = new LinkedHashMap<>();

    // 重新渲染责任列表
    private void rebuildResponsibilityViews() {
        // Removes every row first so a rebuild never duplicates rows; the map is then walked in
        // insertion order, and re-putting an existing header keeps its original position.
        responsibilityContainer.removeAllViews();
        List<DTOInsResponsibility> groups = new ArrayList<>(3);
        for (Map.Entry<String, List<DTOInsResponsibility>> entry : responsibilityGroups.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            for (DTOInsResponsibility item : entry.getValue()) {
                groups.add(item);
            }
        }
        for (DTOInsResponsibility item : groups) {
            addResponsibilityRow(item);
        }
    }

    private void setupLayout() {

    }

    /**
     * Creates the pdf folder under the app directory if it is absent; the returned string joins
     * the app directory and "pdf" directly, with no separator inserted.
     */
    private String getDownloadDir() {
        String appDir = BDTApplication.getAppDir();
        File f = new File(appDir, "pdf");
        if (!f.exists()) {
            f.mkdirs();
        }
        return String.format("%s%s", appDir, "pdf");
    }

    /**
     * 查看条款说明
     *
     * @param title          条款标题
     * @param clauseFilePath 条款路径
     */
    final void openNeedKnowPage(String title, String clauseFilePath) {
        // Without a loaded product detail the tap is ignored; the path string is forwarded
        // unchanged as the content extra.
        if (productDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", clauseFilePath);
        Intent intent = new Intent(getContext(), NeedKnowActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 打开条款文件
     *
     * @param url
     */
    final void openProtocolFile(String url) {
        // The name is the URL tail starting at the last '/', slash included, so the URL must
        // contain one or substring throws. An existing non-empty cached file is passed by its
        // absolute path; otherwise the reader gets an empty path alongside the URL.
        String fileName = url.substring(url.lastIndexOf('/'), url.length());
        File file = new File(getDownloadDir() + "/" + fileName);
        if (file.exists() && file.length() > 0) {
            openFileReader(file.getAbsolutePath(), url);
        } else {
            openFileReader("", url);
        }
    }

    /**
     * 使用 TBS 库打开条款
     *
     * @param path
     * @param url
     */
    private void openFileReader(String path, String url) {
        // The URL is sent in both cases, and the title extra is fixed to the clause-detail label.
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("title", "条款详情");
        bundle.putString("url", url);
        bundle.putBoolean("isNews", false);
        Intent intent = new Intent(getContext(), TbsFileReaderActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 添加责任保障数据
     *
     * @param header    标题名
     * @param responsibilityList 责任保障列表
     */
    public void addResponsibilityGroup(String header, List<DTOInsResponsibility> responsibilityList) {
        // A null list is ignored rather than stored; an existing header has its list replaced in
        // place and keeps its slot in the order.
        if (responsibilityList == null) {
            return;
        }
        responsibilityGroups.put(header, responsibilityList);
        rebuildResponsibilityViews();
    }

    /**
     * 更新责任保障数据
     *
     * @param header    标题名
     * @param responsibilityList 责任保障列表
     */
    public void updateResponsibilityGroup(String header, List<DTOInsResponsibility> responsibilityList) {
        // Same effect as addResponsibilityGroup: replace or insert, then rebuild.
        if (responsibilityList == null) {
            return;
        }
        responsibilityGroups.put(header, responsibilityList);
        rebuildResponsibilityViews();
    }


    /**
     * 添加一个责任保障项
     */
    public void addResponsibilityRow(DTOInsResponsibility insurance) {
        // Rows are appended, not cleared; only rebuildResponsibilityViews empties the container
        // first.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_insurance_item, null);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtMoney = view.findViewById(R.id.txtMoney);

        txtTitle.setText(insurance.guaranteetitle);
        txtMoney.setText(insurance.guaranteeamount);

        responsibilityContainer.addView(view);

        // The title gets two trailing spaces and the last space becomes the icon; for a
        // 4-character title the text is 6 long and both spans cover index 5 to 6.
        String placeholder = insurance.guaranteetitle + "  "; // 2个空格
        SpannableString spanString = new SpannableString(placeholder);

        ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.ic_qm);
        spanString.setSpan(imageSpan, placeholder.length() - 1, placeholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                // The tips dialog shows the title, amount and liability text captured from this
                // row's item.
                DialogUtil.showTips(getContext(), insurance.guaranteetitle, insurance.guaranteeamount, insurance.insuredliability);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(0xff, 0x00, 0x79, 0xfe));
                ds.setUnderlineText(false);
            }
        };
        spanString.setSpan(clickableSpan, placeholder.length() - 1, placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
        txtTitle.setText(spanString);
    }

    /**
     * Needed after putResponsibilityGroup, which stores without redrawing.
     */
    public void refreshResponsibilities() {
        rebuildResponsibilityViews();
    }


    /**
     * 清空责任保障姐
     */
    public void clearResponsibilityGroups() {
        // Only empties the map; rows already on screen stay until the next rebuild.
        responsibilityGroups.clear();
    }

    /**
     * 显示更多详情文件
     */
    public void setupMoreFilesText() {
        // Assumes setDetailResult has run, since productDetail is read without a null check.
        StringBuffer fileNames = new StringBuffer();
        if (productDetail.data.detailFiles != null) {
            for (int i = 0; i < productDetail.data.detailFiles.size(); i++) {
                fileNames.append("《" + productDetail.data.detailFiles.get(i).title + "》");
            }
        }
        String placeholder = "查看更多" + fileNames;
        SpannableStringBuilder spannable = new SpannableStringBuilder(placeholder);
        // 设置 span
        ForegroundColorSpan colorSpan = null;
        if (productDetail.data.detailFiles != null) {
            // The cursor starts after the four characters of the lead-in text, and each file
            // covers its title plus the two bracket characters. For titles "A" and "BC" the text
            // is the lead-in followed by 《A》《BC》, giving spans 4 to 7 and 7 to 11; every title
            // must be non-null because its length is read.
            int cursor = 4;
            for (int i = 0; i < productDetail.data.detailFiles.size(); i++) {
                DTOPrdProtocol item = productDetail.data.detailFiles.get(i);
                colorSpan = new ForegroundColorSpan(Color.argb(0xff, 0x00, 0x79, 0xfe));
                spannable.setSpan(colorSpan, cursor, cursor + item.title.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ProtocolSpan span = new ProtocolSpan(TabDetailIntroduction.this, item);
                // The colour span and the ProtocolSpan share one range; the ProtocolSpan gets this
                // view so taps reach openNeedKnowPage or openProtocolFile.
                spannable.setSpan(span, cursor, cursor + item.title.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cursor = cursor + item.title.length() + 2;
            }
        }
        moreFilesText.setMovementMethod(LinkMovementMethod.getInstance());
        moreFilesText.setText(spannable);
    }

    // 需要知道
    public void addNoticeRows() {
        // Four fixed rows; a missing or empty notice field becomes "" so its row is built but
        // hidden. Rows are appended without clearing noticeContainer, so each call adds four more.
        List<Pair<String, String>> data = new ArrayList<>();
        data.add(new Pair<>("理赔流程", TextUtils.isEmpty(productDetail.data.notice.claimstep) ? "" : productDetail.data.notice.claimstep));
        data.add(new Pair<>("常见问题", TextUtils.isEmpty(productDetail.data.notice.question) ? "" : productDetail.data.notice.question));
        data.add(new Pair<>("投保案例", TextUtils.isEmpty(productDetail.data.notice.insurecase) ? "" : productDetail.data.notice.insurecase));
        data.add(new Pair<>("理赔案例", TextUtils.isEmpty(productDetail.data.notice.claim) ? "" : productDetail.data.notice.claim));
        for (int i = 0; i < data.size(); i++) {
            Pair<String, String> row = data.get(i);

            RowItem rowItem = new RowItem(getContext(), noticeContainer);
            rowItem.contentContainer.getLayoutParams();
            rowItem.iconView.setImageResource(R.mipmap.ic_warning);
            if (TextUtils.isEmpty(row.second)) {
                rowItem.rootView.setVisibility(GONE);
            } else {
                rowItem.rootView.setVisibility(VISIBLE);
            }
            rowItem.titleText.setText(row.first);

            // The tap opens the need-know page with the row label as title and the notice field as
            // content.
            rowItem.contentContainer.setOnClickListener(v -> {
                openNeedKnowPage(row.first, row.second);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            noticeContainer.addView(rowItem.rootView);
        }
    }

    public void loadDetailInfoImage() {
        String imageUrl = productDetail.data.basic.detailinfo;
        // An empty URL hides the image view instead of starting a load.
        if (TextUtils.isEmpty(imageUrl) || getContext() == null) {
            detailImage.setVisibility(View.GONE);
            return;
        }
        GlideApp.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load leaves the image view as it was.
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        // 适配宽度 30dp, 高度为
                        int rh = resource.getHeight();
                        int rw = resource.getWidth();
                        // 为原来高度的多少倍
                        int newHeight = rh * (BDTApplication.screenWidth - DipUtil.dip2px(30)) / rw;
                        ViewGroup.LayoutParams params = detailImage.getLayoutParams();
                        params.width = BDTApplication.screenWidth - DipUtil.dip2px(30);
                        params.height = newHeight;
                        detailImage.setLayoutParams(params);
                        detailImage.setImageBitmap(resource);
                    }
                });
    }

    public void setDetailResult(ResultProductDetail result) {
        this.productDetail = result;
        // The result must be stored first: addNoticeRows reads it, as do setupMoreFilesText and
        // loadDetailInfoImage, which callers invoke separately.
        addNoticeRows();
    }


    public void putResponsibilityGroup(String title, List<DTOInsResponsibility> groupList) {
        // Stores without redrawing, and unlike the add and update methods it accepts a null list,
        // which rebuilds skip; call refreshResponsibilities afterwards.
        responsibilityGroups.put(title, groupList);
    }

    public void removeResponsibilityGroup(String planId) {
        // Removing an absent key is harmless; the rebuild still runs.
        responsibilityGroups.remove(planId);
        rebuildResponsibilityViews();

    }

    /**
     * Time in milliseconds of the last accepted protocol-span tap, 0 until the first; shared by
     * every ProtocolSpan created for this view.
     */
    long lastClickTime = 0l;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
