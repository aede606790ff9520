/*
 * Holds the user-center header views and a review menu entry, whose visibility comes from a
 * user-info request sent when the view is set up. The header fields are public so the host can
 * fill them, and taps on the menu entry go to a listener set by the host.
 */
package com.lantania.bdt.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.MyNameAndIdRequest2;
import com.lantania.bdt.result.ResultUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class UserCenterFragment extends BaseFragment {
    public ImageView avatarView;
    public TextView nameView;
    public TextView summaryView;
    public TextView detailView;

    private MenuClickListener menuClickListener;

    private void loadUserInfo() {
        HttpRequests.sendRequest(new MyNameAndIdRequest2(), ResultUserInfo.class, new HttpTask.Callback<ResultUserInfo>() {
            @Override
            public void OnSuccess(ResultUserInfo result) {
                // Only a showMenu value of "1" shows the entry; any other value hides it.
                if ("1".equals(result.data.showMenu)) {
                    findView(R.id.menu_review).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.menu_review).setVisibility(View.GONE);
                }
            }

            // On failure the entry keeps the visibility given by the layout.
            @Override
            public void OnFailed(ResultUserInfo result) {

            }
        });
    }

    public void setMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        findView(R.id.menu_review).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps made before a listener is set only record the click event.
                if (menuClickListener != null) {
                    menuClickListener.onMenuClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initView2() {
        avatarView = (ImageView) findView(R.id.avatar);
        nameView = (TextView) findView(R.id.name);
        summaryView = (TextView) findView(R.id.level_summary);
        detailView = (TextView) findView(R.id.level_detail);

        // The request starts once the views are bound, so the callback can look up menu_review.
        loadUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pg_user_center_layout;
    }

    public interface MenuClickListener {
        void onMenuClicked();
    }
}
