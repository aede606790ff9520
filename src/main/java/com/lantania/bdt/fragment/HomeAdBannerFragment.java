/*
 * Shows the home page ad carousel, sized to the screen width and 100dp tall, and opens a tapped
 * banner's link in a web view with the user's token. initView2 sizes the carousel, sets its clip
 * values and wires its listeners. setBanners stores the list and passes the image URLs on. Image
 * loads and clicks index into the stored list, so setBanners must run first. There is no login
 * check, and each click also sends an analytics event.
 */
package com.lantania.bdt.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.DTOAdBanner;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.SupperBanner.SupperBannerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdBannerFragment extends BaseFragment implements View.OnClickListener {

    private SupperBannerView banner;
    private ViewGroup indicatorContainer;
    private List<DTOAdBanner> banners;//轮播图信息
    private List<String> imageUrls = new ArrayList<>();//轮播图图片集合
    private int currentIndex;
    private RelativeLayout bannerLayout;
    /**
     * False, so setBanners never builds dots. The container stays empty, and onPageSelected finds
     * no children.
     */
    private boolean showIndicators = false;

    /**
     * 此参数用来记录上次轮播图的数量，进而判断是否需要刷新轮播图
     */
    private int lastBannerCount;

    @Override
    protected void initView2() {
        banner = (SupperBannerView) findView(R.id.banner);
        indicatorContainer = (ViewGroup) findView(R.id.indicator_container);
        bannerLayout = (RelativeLayout) findView(R.id.rl_banner);

        // The width is multiplied before it is divided so the integer result keeps its size;
        // 681/750 alone would be 0. On a 1080px screen the clip width is 1080*681/750 = 735480/750
        // = 980px, with the fraction dropped.
        int width = ViewUtil.getScreenWidth(getActivity());
        int height=DipUtil.dip2px(100);

        // The existing layout params are edited in place and then set again so that the new size
        // takes effect.
        ViewGroup.LayoutParams layoutParams=banner.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=height;

        banner.setLayoutParams(layoutParams);
        banner.setClipSpace(DipUtil.dip2px(18));
        banner.setClipPercent(1.0f);
        banner.setClipWidth(width*681/750);


        banner.setItemClickListener(new SupperBannerView.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onBannerClick(position);
            }
        });

        banner.setImageLoadListener(new SupperBannerView.ImageLoadListener() {
            @Override
            public void onPageSelected(int position) {
                // With no dots built, both lookups return null and only currentIndex changes.
                View current = indicatorContainer.getChildAt(position);
                View old = indicatorContainer.getChildAt(currentIndex);
                if (current != null && old != null) {
                    old.setBackgroundResource(R.drawable.selector_indicator);
                    current.setBackgroundResource(R.drawable.selected_indicator);
                }
                currentIndex = position;
            }

            @Override
            public void loadImage(ImageView view, int position) {
                // Loads the picture for the page position from banners with the default drawable
                // as placeholder, then logs the position as BannerId.
                GlideApp.with(getActivity()).asBitmap().load(banners.get(position).getPictureurl())
                        .placeholder(R.drawable.default_banner).into(view);
                MobClickUtil.OnEvent(getActivity(), "BannerCount", "BannerId", "" + position);
            }
        });
    }

    //创建index集合
    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.selector_indicator);
            // Only reached if showIndicators is true. Dots are 5dp with 14dp gaps, so three
            // banners take 43dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.dip2px(5), DipUtil.dip2px(5));
            if (i != 0) {
                params.leftMargin = DipUtil.dip2px(14);
            }
            view.setLayoutParams(params);
            indicatorContainer.addView(view);
        }
    }


    private void onBannerClick(int position) {
        MobClickUtil.OnEvent(getActivity(), "BannerCount");
        // The jump URL is sent as the name property of the event before any navigation. A
        // JSONException only prints, and the event is still sent.
        final DTOAdBanner adBanner = banners.get(position);
        JSONObject jo = new JSONObject();
        try {
            jo.put("name", adBanner.getJumpurl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisUtil.addEvent("HomePage_mid_BannerClick", jo);
        // Any banner with a non-empty jump URL opens in the web view, with the user's token added
        // to or replacing its token parameter.
        if (!TextUtils.isEmpty(adBanner.getJumpurl())) {
            if (!TextUtils.isEmpty(adBanner.getJumpurl())) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(adBanner.getJumpurl(), "token", UserPrefs.getUserToken()));
                startActivity(intent);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ad_banner;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No view ids are handled here; only click tracking runs.
        switch (v.getId()) {
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setBanners(List<DTOAdBanner> banners) {
        // The refresh is skipped when the size matches the previous list, even if entries changed.
        // With lastBannerCount starting at 0, an empty first list leaves banners null.
        if (banners.size() == lastBannerCount) {//不需要刷新
            return;
        }
        this.banners = banners;
        imageUrls.clear();
        for (DTOAdBanner banner : banners) {
            imageUrls.add(banner.getPictureurl());
        }
        // One picture sets single-image mode. Longer lists get no dots because showIndicators is
        // false.
        if (imageUrls.size() == 1) {//单张轮播图不显示指示器
            this.banner.setSingleImage(true);
        } else {
            if (!isDetached()&&showIndicators) {
                buildIndicators();
            }
        }
        this.banner.setImageUrls(imageUrls);
        lastBannerCount=imageUrls.size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The carousel stops while the fragment is paused and restarts in onResume.
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.resume();
    }

}
