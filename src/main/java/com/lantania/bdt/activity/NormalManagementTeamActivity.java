/*
 * Shows the current user's team screen. It displays the real name or a masked phone and the avatar
 * from UserPrefs, and requests the team data through TeamMineRequest. A successful reply stores
 * the share info in shareInfo and decides whether the share button is visible. The share button is
 * allowed only when UserPrefs.getTrueFlag() is true. It then opens a dialog whose two options
 * build a share URL carrying the user's code and pass it to ShareUtils. If the user shares before
 * the data arrives, shareInfo is still null, and the options only show a toast.
 */
package com.lantania.bdt.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.TeamMineRequest;
import com.lantania.bdt.result.ResultNormalManagementTeam;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.FullWidthDialog;
import com.tencent.qcloud.xiaoshipin.R;

public class NormalManagementTeamActivity extends BaseActicity implements View.OnClickListener {

    private RelativeLayout titleBarLayout;
    private TextView shareButton;
    private TextView maskedPhoneView;
    private ImageView backButton;
    private ImageView avatarView;
    /**
     * Null until loadTeam succeeds with data; it is passed into showShareDialog on each share
     * click.
     */
    private ResultNormalManagementTeam.DataBean.ShareinfoBean shareInfo;
    private ShareUtils shareUtils;
    /**
     * Created on first use and then reused. Its content and listeners are set again on every show.
     */
    private FullWidthDialog shareDialog;

    @Override
    protected void initView() {
        titleBarLayout = findViewById(R.id.layout_title_bar);
        // The top margin is applied only on API 19 and above, and only when the layout has this
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (titleBarLayout != null) {
                // 标题栏下移状态栏高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
                layoutParams.topMargin = ViewUtil.getStatusBarHeight();
                titleBarLayout.setLayoutParams(layoutParams);
            }
        }
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        maskedPhoneView = findViewById(R.id.invitePhoneView);
        backButton = findViewById(R.id.back);
        avatarView = findViewById(R.id.avatarView);

        // When UserPrefs.isAlwaysTrue() returns true the real name is shown; otherwise the phone
        // with indices 3 to 6 masked.
        if (UserPrefs.isAlwaysTrue()) {
            maskedPhoneView.setText(UserPrefs.getRealName());
        } else {
            // Example: "13812345678" becomes "138****5678", since indices 3, 4, 5 and 6 are
            // replaced.
            maskedPhoneView.setText(maskString(UserPrefs.getUserPhone(), 3, 6));
        }
        String userIcon = UserPrefs.getUserIcon();
        if (!TextUtils.isEmpty(userIcon)) {
            GlideApp.with(this).load(userIcon).placeholder(R.drawable.team_headpic).error(R.drawable.team_headpic).into(avatarView);
        }
        loadTeam();
        shareUtils = new ShareUtils();
        shareUtils.init();
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.normal_management_team_activity;
    }

    /**
     * Masks the inclusive range from begin to end with '*'. It returns the input unchanged when
     * the range is negative, reversed or reaches past the last index; for example, "12345" with
     * end 6 is returned as is.
     */
    private String maskString(String source, int begin, int end) {
        if (begin >= 0 && end >= 0 && begin <= end && end <= source.length() - 1) {
            StringBuilder stringBuilder = new StringBuilder(source.trim());
            int maskLength = end - begin + 1;
            for (int i = 0; i < maskLength; i++) {
                stringBuilder.replace(begin + i, begin + i + 1, "*");
            }
            return stringBuilder.toString();
        }
        return source;
    }

    /**
     * Re-setting the content view each time rebinds the option listeners to the shareinfo passed
     * in, not to the field.
     */
    private void showShareDialog(final ResultNormalManagementTeam.DataBean.ShareinfoBean shareinfo) {
        if (shareDialog == null) {
            shareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        shareDialog.setContentView(R.layout.dialog_share);
        LinearLayout wxLayout = (LinearLayout) shareDialog.findViewById(R.id.wxLayout);
        LinearLayout friendCircleLayout = (LinearLayout) shareDialog.findViewById(R.id.friendCircleLayout);
        LinearLayout cancleLayout = (LinearLayout) shareDialog.findViewById(R.id.cancelLayout);

        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareinfo == null) {
                    ToastUtil.Toast(NormalManagementTeamActivity.this, "分享信息为空,分享失败");
                    shareDialog.cancel();
                    return;
                }
                MobClickUtil.OnEvent(NormalManagementTeamActivity.this, "CreatGrpCount");
                // Adds the "user" parameter with the current user's code, or replaces it if the
                // URL already has one.
                String shareUrl = CommonUtil.addOrReplaceUrlParam(shareinfo.getShareurl(), "user", UserPrefs.getUserCode());

                // Falls back to this title when the share info has no title or an empty one.
                String title = "快去加入一个战队吧";
                if (!TextUtils.isEmpty(shareinfo.getSharetitle())) {
                    title = shareinfo.getSharetitle();
                }
                // The two share options differ only in ShareType: WEIXIN here, FRIEND for the
                // moments option.
                shareUtils.shareWXin(NormalManagementTeamActivity.this, ShareUtils.ShareType.WEIXIN, shareUrl, shareinfo.getSharephoto(), title, shareinfo.getSharesecondtitle(), null);
                shareDialog.cancel();
            }
        });
        friendCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareinfo == null) {
                    ToastUtil.Toast(NormalManagementTeamActivity.this, "分享信息为空,分享失败");
                    shareDialog.cancel();
                    return;
                }
                MobClickUtil.OnEvent(NormalManagementTeamActivity.this, "CreatGrpCount");
                String shareUrl = CommonUtil.addOrReplaceUrlParam(shareinfo.getShareurl(), "user", UserPrefs.getUserCode());
                String title = "快去加入一个战队吧";
                if (!TextUtils.isEmpty(shareinfo.getSharetitle())) {
                    title = shareinfo.getSharetitle();
                }
                shareUtils.shareWXin(NormalManagementTeamActivity.this, ShareUtils.ShareType.FRIEND, shareUrl, shareinfo.getSharephoto(), title, shareinfo.getSharesecondtitle(), null);
                shareDialog.cancel();
            }
        });
        cancleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.cancel();
            }
        });
        shareDialog.show();
    }

    /**
     * Shows the loading view until the request ends either way. On failure the reply's msg is
     * shown as a toast.
     */
    public void loadTeam() {
        TeamMineRequest request = new TeamMineRequest();
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultNormalManagementTeam.class, new HttpTask.Callback<ResultNormalManagementTeam>() {
            @Override
            public void OnFailed(ResultNormalManagementTeam team) {
                dismissLoading();
                ToastUtil.Toast(NormalManagementTeamActivity.this, team.msg);
            }

            @Override
            public void OnSuccess(ResultNormalManagementTeam team) {
                dismissLoading();
                // A missing reply or missing data returns early, leaving shareInfo and the share
                // button unchanged.
                if (team == null || team.getData() == null) {
                    return;
                }
                shareInfo = team.getData().getShareinfo();
                // The share button is shown only while getActiveIsEfect() is true.
                if (team.getData().getActiveIsEfect()) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Cancels only a dialog that exists and is showing, so it can be called at any time.
     */
    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancelLayout:
                dismissShareDialog();
                break;
            case R.id.share:
                // Users without the flag get a toast, and no dialog is opened.
                if (!UserPrefs.getTrueFlag()) {
                    ToastUtil.Toast(this, "只有资格认证通过才可以邀请哦");
                    return;
                }
                showShareDialog(shareInfo);
                break;
            default:
                break;
        }
    }

}
