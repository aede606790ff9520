/*
 * The study center screen requests the category list, builds a pager with one page per category
 * and links the tab bar to it. Its search button opens search scoped to the current category. The
 * arguments may name a category id to open first, and they carry a flag that is passed to the
 * pager adapter and to search. selectedTab follows the tab listener and decides which category id
 * search receives.
 */
package com.lantania.bdt.fragment.studycenter;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.SearchActivity;
import com.lantania.bdt.adapter.StudyCategoryPagerAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.StudyFoldersRequest;
import com.lantania.bdt.result.ResultStudyCenterCategory;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.List;

public class StudyCenterFragment extends BaseFragment implements TabLayout.OnTabSelectedListener,View.OnClickListener  {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View searchButton;

    /**
     * Category id from the arguments to open first, or -1 when the key is absent.
     */
    private int selectedItemId = -1;
    /**
     * Position of the last selected tab, used by search to pick the category. It starts at 0.
     */
    private int selectedTab = 0;

    private boolean isHrhb;

    private List<ResultStudyCenterCategory.StudyCenterCategoryData> categories;

    private StudyCategoryPagerAdapter pagerAdapter;

    /**
     * Linear search by id that returns the first matching position, or -1. For ids 3, 7 and 9, a
     * categoryId of 7 gives 1 and a categoryId of 5 gives -1.
     */
    private int findCategoryPosition(int categoryId, List<ResultStudyCenterCategory.StudyCenterCategoryData> categories) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id == categoryId) {
                return i;
            }
        }
        return -1;
    }

    private void loadCategories() {
        StudyFoldersRequest request = new StudyFoldersRequest();
        request.token = UserPrefs.getUserToken();
        // The progress indicator is dismissed in both callbacks.
        showProgress("努力加载中...");
        HttpRequests.sendRequest(request, ResultStudyCenterCategory.class, new HttpTask.Callback<ResultStudyCenterCategory>() {
            @Override
            public void OnSuccess(ResultStudyCenterCategory resp) {
                dismissProgress();
                categories = resp.data;
                // The adapter is rebuilt with the whole category list on every successful load.
                pagerAdapter = new StudyCategoryPagerAdapter(getChildFragmentManager(), resp.data,isHrhb);
                viewPager.setAdapter(pagerAdapter);
                // Only an id that is found moves the pager. Otherwise the pager keeps its current
                // page.
                if (findCategoryPosition(selectedItemId, resp.data) != -1) {
                    viewPager.setCurrentItem(findCategoryPosition(selectedItemId, resp.data));
                }

                // More than five categories make the tabs scroll, and five or fewer share the
                // width. For example, 6 gives scrollable and 5 gives fixed.
                if(categories.size() > 5){
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }else{
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
                ViewUtil.reflexFixed(tabLayout);
            }

            @Override
            public void OnFailed(ResultStudyCenterCategory resultStudyCenterCategory) {
                dismissProgress();
                ToastUtil.Toast(getActivity(), resultStudyCenterCategory.msg);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView2() {

        searchButton = findView(R.id.btn_search);
        searchButton.setOnClickListener(this);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        // Linking the tab bar to the pager makes the tabs follow the pager's adapter, so the tabs
        // only exist after loadCategories sets that adapter.
        tabLayout.setupWithViewPager(viewPager);

        if(getArguments()!=null){
            selectedItemId = getArguments().getInt("selected_item_id", -1);
            isHrhb =  getArguments().getBoolean("HRHB", false);
        }
        loadCategories();

        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((BaseActicity)getActivity()).onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListeners() {
        // tabLayout is assigned in initView2, so this registration needs that method to have run
        // first.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return 2131493172;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position equals the pager position, so it indexes straight into categories.
        this.selectedTab = tab.getPosition();
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.btn_search){
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // Search extras are added only once categories have loaded, so before that search
            // opens without them. The category id is sent as a string.
            if(categories != null && categories.size() > 0){
                intent.putExtra("searchType",2);
                intent.putExtra("clfcode",categories.get(selectedTab).id + "");
                intent.putExtra("isHRHB",isHrhb);
            }
            openIntentWithAnim(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
