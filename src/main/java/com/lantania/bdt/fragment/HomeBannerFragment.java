/*
 * Shows a carousel of home-page banners sized from the screen width, with a row of indicator views
 * that follow the pager scroll, and sends taps to a tab, a screen, a document reader or a web
 * page. Data arrive through setBanners, which stores the list, rebuilds the indicators and passes
 * the image addresses to the banner view. The image and click callbacks set up in initView2 read
 * that same stored list by position, so setBanners must have supplied data before images load or
 * taps are handled. Pause and resume are passed on to the banner view, and the host is cast to
 * MainActivity on attach so that taps can switch tabs.
 */
package com.lantania.bdt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.ProductCompareActivity;
import com.lantania.bdt.activity.TbsFileReaderActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.DTOHomeBanner;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.GlideRoundTransform;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.SupperBanner.IndicatorView;
import com.lantania.bdt.widget.SupperBanner.SupperBannerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBannerFragment extends BaseFragment implements View.OnClickListener {

    private SupperBannerView bannerView;
    private ViewGroup indicatorContainer;
    private MainActivity mainActivity;
    /**
     * Size of the last accepted list; setBanners ignores any later list with this same size, even
     * if its contents differ.
     */
    private int lastBannerCount;
    private List<DTOHomeBanner> banners;
    /**
     * Image addresses in banner order; their count is also the modulus for the indicator tracking.
     */
    private List<String> addresses = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner_home;
    }

    @Override
    protected void initView2() {
        bannerView = (SupperBannerView) findView(R.id.banner_home_banner);
        indicatorContainer = (ViewGroup) findView(R.id.banner_home_indicator);
        int scWidth = ViewUtil.getScreenWidth(getActivity());
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The clip width is 680/750 of the screen and the height is 240/680 of that, with integer
        // division at each step: a 1080 px screen gives 1080*680/750 = 979, then 979*240/680 =
        // 345.
        params.height = scWidth * 680 / 750 * 240 / 680;
        bannerView.setLayoutParams(params);
        int clipWidth = scWidth * 680 / 750;
        bannerView.setClipWidth(clipWidth);
        bannerView.setItemClickListener(new SupperBannerView.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onBannerClick(position);
            }
        });
        bannerView.setImageLoadListener(new SupperBannerView.ImageLoadListener() {
            @Override
            public void onPageSelected(int position) {
                GlideApp.with(BDTApplication.getInstance())
                        .asBitmap()
                        .load(banners.get(position).getAddress());
            }

            @Override
            public void loadImage(ImageView imageView, int position) {
                String url = banners.get(position).getAddress();
                GlideApp.with(getActivity())
                        .asBitmap()
                        .load(url)
                        .placeholder(R.mipmap.img_common_default)
                        .optionalTransform(new GlideRoundTransform(getActivity(),10))
                        .error(R.mipmap.img_common_default)
                        .into(imageView);
                MobClickUtil.OnEvent(getActivity(), "BannerCount", "BannerId", "" + position);
            }
        });

        bannerView.setPagerScrolledListener(new SupperBannerView.PagerScrolledListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Index of the page being scrolled toward, wrapping to 0 after the last; with 3
                // banners, position 1 gives 2 and position 2 gives 0.
                int change = (position + 1) % addresses.size();
                IndicatorView indicatorNext = (IndicatorView) indicatorContainer.getChildAt(change);
                IndicatorView indicator = (IndicatorView) indicatorContainer.getChildAt(change - 1);
                // 最后一个，不处理
                if (change == 0) {
                    return;
                }

                if (indicatorNext != null) {
                    // The incoming indicator is shifted by the scroll fraction, and the outgoing
                    // one at change - 1 is updated below, flagged when it is the first.
                    indicatorNext.setOffsetLeft(positionOffset);
                }
                if (indicator != null) {
                    indicator.updateOffset(positionOffset, change == 1);
                } else {
                    // If no child exists at change - 1, the second-to-last indicator is updated
                    // instead.
                    IndicatorView lastIndicator = (IndicatorView) indicatorContainer.getChildAt(addresses.size() - 2);
                    if (lastIndicator != null) {
                        lastIndicator.updateOffset(positionOffset, change == 1);
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    private void addIndicators() {
        // Clears the previous indicators so that repeated calls leave one indicator per banner
        // rather than piling them up.
        indicatorContainer.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            IndicatorView indicatorView = new IndicatorView(getContext());
            indicatorContainer.addView(indicatorView);
            indicatorView.configure(
                    Color.parseColor("#D2D8E6"),
                    Color.parseColor("#3071FB"),
                    DipUtil.dip2px(15),
                    DipUtil.dip2px(3),
                    DipUtil.dip2px(0),
                    1000
            );
            // Each indicator starts in its resting state for page 0 and is told the total banner
            // count.
            indicatorView.updateIndicator(0, 0, banners.size());
        }
    }

    private void onBannerClick(int position) {
        // Both analytics events are sent before any routing, so they are recorded even when the
        // tap only leads to the login screen.
        MobClickUtil.OnEvent(getActivity(), "BannerCount");
        DTOHomeBanner banner = banners.get(position);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", banner.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisUtil.addEvent("HomePage_top_BannerClick", jsonObject);


        // A banner that needs login, tapped by a logged-out user, opens only the login screen, and
        // its link is not followed afterwards.
        if (banner.getNeedLogin() && UserPrefs.isLoggedOut()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(banner.getLink())) {
            // The short codes "1" to "4" are in-app targets: "1", "3" and "4" select tabs 1, 3 and
            // 2, and "2" opens the product comparison screen.
            if ("1".equals(banner.getLink())) {
                mainActivity.selectTab(1);
            } else if ("2".equals(banner.getLink())) {
                openActivity(getActivity(), ProductCompareActivity.class, null);
            } else if ("3".equals(banner.getLink())) {
                mainActivity.selectTab(3);
            } else if ("4".equals(banner.getLink())) {
                mainActivity.selectTab(2);
            } else {
                String url = banner.getLink();
                // Links ending in a common Office or PDF suffix open in the file reader, with the
                // URL also used as the title; the suffix test is case-sensitive.
                if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".xls") || url.endsWith(".ppt") || url.endsWith(".docx") || url.endsWith(".xlsx") || url.endsWith(".pptx")) {
                    Intent intent = new Intent(getActivity(),TbsFileReaderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", url);
                    bundle.putString("url", url);
                    bundle.putBoolean("isNews",false);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }else{
                    // Any other link is treated as a web page, and the user token is added to it
                    // or replaces an existing token parameter before the page is opened.
                    url = CommonUtil.addOrReplaceUrlParam(banner.getLink(), "token", UserPrefs.getUserToken());
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        }
    }

    public void setBanners(List<DTOHomeBanner> banners, String isShow) {
        // Null or empty lists are ignored, so the carousel keeps its current content, and a list
        // with the same size as the last one is treated as unchanged.
        if (banners == null || banners.size() == 0 || banners.size() == lastBannerCount) {
            return;
        }
        this.banners = banners;
        // The indicators are built before the addresses are handed over, so they exist when scroll
        // callbacks start.
        addIndicators();
        addresses.clear();
        for (DTOHomeBanner banner : banners) {
            addresses.add(banner.getAddress());
        }
        bannerView.setImageUrls(addresses);
        lastBannerCount = addresses.size();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taps on tab codes call mainActivity, so this fragment must be attached to a
        // MainActivity, or the cast fails here.
        mainActivity = (MainActivity)getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner view is paused and resumed together with the fragment, so it stays inactive
        // while the fragment is not in the foreground.
        bannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.resume();
    }

}
