/*
 * Shows three onboarding pages in a ViewPager; the enter button on the last page records that the
 * guide was seen and opens MainActivity. The pages are inflated once, and the adapter adds and
 * removes those same View objects, using each view as its own page key.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UserPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuideActivity extends BaseActicity {

    private ViewPager viewPager;
    private View[] guidePages;

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivityWithAnim(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);

        View page1 = LayoutInflater.from(this).inflate(R.layout.page_guide_1, null);
        View page2 = LayoutInflater.from(this).inflate(R.layout.page_guide_2, null);
        View page3 = LayoutInflater.from(this).inflate(R.layout.page_guide_3, null);
        page3.findViewById(R.id.tv_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // FlashActivity opens this guide while the stored last version is below 74, so
                // storing 74 stops it from showing again. User data is reset before MainActivity
                // opens.
                UserPrefs.setLastVersion(74);

                UserPrefs.resetUserData();
                openMainActivity();
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        guidePages = new View[]{page1, page2, page3};

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return guidePages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(guidePages[position]);
                return guidePages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the cached view lets instantiateItem add the same instance again when
                // the page comes back.
                container.removeView(guidePages[position]);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
    }

}
