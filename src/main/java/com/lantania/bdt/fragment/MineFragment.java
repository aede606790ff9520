/*
 * Builds the signed-in user's profile page. It inflates fragment_my_mine, binds views in
 * initView2, and routes every tappable view through one onClick switch. On each resume it reloads
 * the tool grid, menu list and banners. For a signed-in user it also fetches the unread-message
 * count, unclaimed rights, a pending alert and, silently, the home profile. That profile response
 * is cached into UserPrefs and written into the cards. A local broadcast receiver, registered in
 * initData and removed in onDestroy, reloads the profile on login and resets the views on logout.
 * Fields such as team, cteam, role and the URLs are filled by the profile response and read later
 * by click handlers and the tab listener, so clicks before the first successful load see null or
 * empty values.
 */
package com.lantania.bdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.AllOrderActivity;
import com.lantania.bdt.activity.AuthenticationActivity;
import com.lantania.bdt.activity.AuthenticationSuccessActivity;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.CertificationActivity;
import com.lantania.bdt.activity.CollectionActivity;
import com.lantania.bdt.activity.CustomerManagerActivity;
import com.lantania.bdt.activity.CustomerVisitActivity;
import com.lantania.bdt.activity.JobCategoryActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.MsgCenterActivity;
import com.lantania.bdt.activity.MyBankCardActivity;
import com.lantania.bdt.activity.MyExamActivity;
import com.lantania.bdt.activity.OnlineRenewalPolicyActivity;
import com.lantania.bdt.activity.PersonalActivity;
import com.lantania.bdt.activity.RenewalRemindingActivity;
import com.lantania.bdt.activity.ReturnManagementActivity;
import com.lantania.bdt.activity.SettingActivity;
import com.lantania.bdt.activity.SignInActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.activity.WithdrawalsActivity;
import com.lantania.bdt.adapter.GridAdapter;
import com.lantania.bdt.adapter.MenuAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.dto.DTOFunction;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;
import com.lantania.bdt.http.BaseResult;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.ApplyGroupRequest;
import com.lantania.bdt.request.MenusRequest;
import com.lantania.bdt.request.MessageCountRequest;
import com.lantania.bdt.request.MyHomeRequest;
import com.lantania.bdt.request.ShowAlertRequest;
import com.lantania.bdt.request.UnclaimedRightsNumRequest;
import com.lantania.bdt.request.UnreadHonorNumRequest;
import com.lantania.bdt.result.ResultFunctions;
import com.lantania.bdt.result.ResultHonorNum;
import com.lantania.bdt.result.ResultMaterAlert;
import com.lantania.bdt.result.ResultMine;
import com.lantania.bdt.result.ResultMyAssets;
import com.lantania.bdt.result.ResultMyMessage;
import com.lantania.bdt.result.ResultRightsNum;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.FormatDecimalUtil;
import com.lantania.bdt.util.GlideApp;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.util.valid.Action;
import com.lantania.bdt.util.valid.CertiValid;
import com.lantania.bdt.util.valid.LoginValid;
import com.lantania.bdt.util.valid.RealNameValid;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.util.valid.Valid;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.lantania.bdt.widget.SupperBanner.SupperBannerView;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.lantania.bdt.widget.tabwidget.TabDividerItem;
import com.lantania.bdt.widget.tabwidget.TabGroup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header avatar and a second avatar; loadAvatar always writes the same image into both, and
     * resetToLoggedOut puts the default header back into both.
     */
    public ImageView avatarImage, sideAvatarImage;
    private LinearLayoutCompat loginPanel;
    private ImageView eyeIcon;
    /**
     * Unread-message dots that move together: loadMessageCount sets both visible or both gone from
     * a single totalCount check, and the signed-out path of onResume hides both.
     */
    public ImageView messageDotTop;
    public ImageView messageDotBadge;
    public TextView certText, realNameText, agentNameText;
    public TextView balanceText, reservedText, amountText;
    private LinearLayout psnInfoLayout;
    private TextView psnPolicyCountText;
    private TextView psnPreFycText;
    private TextView psnValuePremiumText;
    private TextView psnZhyjtRateText;
    private TextView policyNumberText;//保单量红点
    private TextView toPayText;
    private ImageView rightsIcon;
    private TextView goldPointText, silverPointText, notActivatePointText;
    private View honourView;
    private TextView jobNumberText;
    private TextView growthValueText;
    private TextView premiumLabelText;
    private BDTProgress levelProgressBar;
    private RecyclerView menuRecycler; //更多功能
    private TextView nextStepFycText;//与下一职级FYC差额
    /**
     * Mirrors the response's financeShow flag. onResume reapplies it to mine_assets_layout, so
     * before the first successful load it is false and the assets block stays hidden for a
     * signed-in user.
     */
    private boolean financeShow;
    //我的业务
    private LinearLayout assetsLayout;
    /**
     * Two-tab switch between the team and cteam figures. It is shown only when the response
     * carries both, and its selected index, 0 or 1, decides which of them fills the shared team
     * card.
     */
    private TabGroup tabGroup;
    private RelativeLayout teamCardLayout;
    private TextView teamCardTitleText;
    private LinearLayout teamCardInnerLayout;
    private ImageView teamCardIcon;
    private ImageView helpIcon;

    private TextView teamLabelText, teamPreFycText, teamValuePremiumText, teamPolicyCountText, teamPsnNumberText;
    private TextView shareText;
    private TextView roleNameText;
    private TextView huiZhiCountText;//荟智红点
    /**
     * Anchor view under which the FYC explanation popup for help_icon is shown.
     */
    private TextView popupAnchorText;
    private GridAdapter toolsAdapter; //我的工具
    private RecyclerView toolsRecycler; //我的工具

    private TextView userRoleText;
    private TextView memberNameText;
    private LinearLayoutCompat memberLayout;

    // 是否正在提示
    private boolean alertShowing = false;

    /**
     * Set by loadRights: true whenever the unclaimed-rights request returns any data object. It is
     * passed to menuAdapter to show or hide its member-centre entry.
     */
    public boolean hasRights = false;

    private MenuAdapter menuAdapter; //更多功能

    private ViewGroup bannerIndicatorContainer;
    /**
     * Banners from the last menus response. onBannerClick and loadImage index into it by page
     * position, so it must stay in step with the list last given to renderBanners.
     */
    private List<ResultFunctions.Banner> bannerList;
    private SupperBannerView bannerView;
    /**
     * Page index whose indicator currently has the activated drawable; onPageSelected uses it to
     * find the dot to switch back to the inactive look.
     */
    private int currentBannerIndex;
    /**
     * Size of the banner list last rendered. renderBanners skips any new list of the same size; it
     * starts at 0.
     */
    private int lastBannerCount;
    private NestedScrollView scrollView;

    private boolean showSalary;//薪资权限
    private String hxRenewNumber;
    private String psnPolicyUrl;//保单列表
    private String teamUrl;//团队管理
    private String withdrawRule;//提现规则
    private String onlineServiceUrl;//在线客服
    private String hisBalanceUrl;//往期结算
    /**
     * Raw asset strings kept so the eye toggle can show the values again without a reload.
     * reservedAmountStr is already formatted through CommonUtil.formatDecemial, the other two are
     * stored as received.
     */
    private String reservedAmountStr, amountStr, balanceStr;
    /**
     * Built from the profile's finance block and passed to WithdrawalsActivity. It is null until
     * the first successful profile load, which the withdraw click checks before doing anything
     * else.
     */
    private ResultMyAssets.MyAssets assets;
    private String memberLinkUrl; //会员链接
    /**
     * Role code from the profile, compared with single letters and with the strings DEFG and DEFGH
     * to pick labels and permissions. String.contains treats an empty string as a match, so every
     * such check guards with isEmpty first.
     */
    private String role = "";

    private String honourUrl;//荣誉墙


    /**
     * Figures shown under tab index 0; null when the response has no team block.
     */
    ResultMine.TeamInfo team;
    /**
     * Figures shown under tab index 1, whose link carries chuangtuan=1; null when the response has
     * no cteam block.
     */
    ResultMine.CreateTeamInfo cteam;

    /**
     * Receiver for the LoginAction local broadcast. It is created in initData and unregistered in
     * onDestroy only when it exists.
     */
    private LoginReceiver loginReceiver3;
    /**
     * Text form of psn.nextStepFyc. A null source becomes the four-letter text null through
     * concatenation, and that text decides whether the help drawable and click listener are
     * attached.
     */
    private String nextStepFyc;
    private boolean isLeader;
    private boolean huifang;
    private String planBookUrl;//计划书
    private String productCompareUrl;//产品对比
    private String addStaffUrl;//新增员工
    /**
     * URL of the avatar last loaded from a non-empty profile picture. onResume compares it with
     * the icon in UserPrefs so the same image is not reloaded on every resume.
     */
    private String avatarUrl;
    private String membershipUrl;//权益链接

    /**
     * Shorthand for a non-silent load that shows the progress dialog; the login broadcast uses it
     * with the token it carries.
     */
    private void loadMine(final String token) {
        loadMineData(token, false);
    }

    /**
     * Requests the home profile with the given token and, on success, caches user details into
     * UserPrefs and renders every card on the page. With isSilent true no progress dialog is
     * shown, but dismissProgress is still called in both callbacks. On failure only the dialog is
     * dismissed, so values from the previous load stay on screen and in the fields.
     */
    private void loadMineData(final String token, boolean isSilent) {
        MyHomeRequest request = new MyHomeRequest();
        request.token = token;
        if (!isSilent) {
            showProgress("正在加载中");
        }
        HttpRequests.sendRequest(request, ResultMine.class, new Callback<ResultMine>() {
            @Override
            public void OnSuccess(ResultMine result) {
                dismissProgress();
                UserPrefs.setHaveTeam(result.getData().isHaveTeam);
                isLeader = result.getData().isLeader;
                // Updates the policy-count badge first; showRemind falls back to 0 when remind is
                // null, so this call is made before the null check below.
                showRemind(result.getData().remind);
                // The pay badge appears only for a non-empty count other than the text 0. For
                // example toPay 3 shows 3, while 0, empty or a missing remind make it INVISIBLE so
                // the row keeps its space.
                if (result.getData().remind != null && !TextUtils.isEmpty(result.getData().remind.toPay) && !("0".equals(result.getData().remind.toPay))) {
                    toPayText.setVisibility(View.VISIBLE);
                    toPayText.setText(result.getData().remind.toPay);
                } else {
                    toPayText.setVisibility(View.INVISIBLE);
                }

                if (result.getData().remind != null)
                    hxRenewNumber = result.getData().remind.hxRenewNumber;

                // The membership URL is saved to prefs and decides whether the member-only entry
                // is visible; onResume reapplies the same rule from this field.
                membershipUrl = result.getData().membershipPointurl;
                UserPrefs.setYuanbaoUrl(membershipUrl);
                //会员专享
                if (!TextUtils.isEmpty(membershipUrl)) {
                    findView(R.id.mine_member_Function).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.mine_member_Function).setVisibility(View.GONE);
                }
                onlineServiceUrl = result.getData().zaiXianKefu;//在线客服

                UserPrefs.setWxBinded(result.getData().isBingWx);
                UserPrefs.setHaveCerUrl(result.getData().certificationUrl);

                // Certification is stored as true only when the state text is exactly true; the
                // raw text is stored separately by setCertState below.
                UserPrefs.setHaveCer("true".equals(result.getData().getCertState()));
                UserPrefs.setWxCode(result.getData().getWxcode());
                UserPrefs.setQianMing(result.getData().getTextcontent());
                UserPrefs.setRealName(result.getData().getRealname());
                UserPrefs.setIdNo(result.getData().getIdno());
                UserPrefs.setUserPhone(result.getData().getMobile());
                UserPrefs.setEmail(result.getData().email);
                UserPrefs.setKaoqin(result.getData().kqurl);
                UserPrefs.setCertState(result.getData().getCertState());
                // Boolean.parseBoolean returns false for null and for any text other than true,
                // ignoring case.
                UserPrefs.setRealNameState(Boolean.parseBoolean(result.getData().getRealnamestate()));
                // The stored card label needs both bank name and card number; a bank name X with
                // card number 1234 becomes X(*1234). Otherwise an empty label is stored, which
                // later makes the withdraw click ask the user to bind a card.
                if (!TextUtils.isEmpty(result.getData().bankName) && !TextUtils.isEmpty(result.getData().cardNo)) {
                    UserPrefs.setCardNo(result.getData().bankName + "(*" + result.getData().cardNo + ")");
                } else {
                    UserPrefs.setCardNo("");
                }
                // The attendance entry and its icon follow kqurl; the click handler reads the URL
                // back from UserPrefs rather than from this response.
                if (TextUtils.isEmpty(result.getData().kqurl)) {
                    findView(R.id.mine_kq_layout).setVisibility(View.GONE);
                    findView(R.id.iv_kq).setVisibility(View.GONE);
                } else {
                    findView(R.id.mine_kq_layout).setVisibility(View.VISIBLE);
                    findView(R.id.iv_kq).setVisibility(View.VISIBLE);
                }

                // A successful load means a signed-in user, so the login panel is hidden and the
                // name line is shown.
                loginPanel.setVisibility(View.GONE);
                agentNameText.setVisibility(View.VISIBLE);
                // Without an agent name the mobile number is shown with indices 3 to 6 masked; for
                // 13812345678 that gives 138****5678.
                if (!TextUtils.isEmpty(result.getData().getAgentname()))
                    agentNameText.setText(result.getData().getAgentname());
                else
                    agentNameText.setText(maskString(result.getData().getMobile(), 3, 6));


                // An empty picture URL still goes through loadAvatar and clears the cached icon;
                // avatarUrl is updated only for a non-empty URL.
                if (result.getData() != null) {
                    String iconUrl = result.getData().getPicture();
                    if (!TextUtils.isEmpty(iconUrl)) {
                        loadAvatar(iconUrl);
                        UserPrefs.setUserIcon(iconUrl);
                        avatarUrl = iconUrl;
                    } else {
                        loadAvatar("");
                        UserPrefs.setUserIcon("");
                    }
                }

                // The certification badge switches icon and text on UserPrefs.getTrueFlag(); the
                // text colour is the same in both branches.
                if (!UserPrefs.getTrueFlag()) {
                    CommonUtil.setTextViewLeftDrawable(getActivity(), certText, R.drawable.cirtify_red);
                    certText.setText("未认证");
                    certText.setTextColor(getResources().getColor(R.color.main_red_color));
                } else {
                    CommonUtil.setTextViewLeftDrawable(getActivity(), certText, R.drawable.cirtify_blue);
                    certText.setText("已认证");
                    certText.setTextColor(getResources().getColor(R.color.main_red_color));
                }

                // The real-name badge switches on UserPrefs.isAlwaysTrue(), the same flag the
                // withdraw flow checks before opening the bank-card page.
                if (UserPrefs.isAlwaysTrue()) {
                    CommonUtil.setTextViewLeftDrawable(getActivity(), realNameText, R.drawable.real_name_blue);
                    realNameText.setText("已实名");
                    realNameText.setTextColor(getResources().getColor(R.color.main_red_color));
                } else {
                    CommonUtil.setTextViewLeftDrawable(getActivity(), realNameText, R.drawable.real_name_red);
                    realNameText.setText("未实名");
                    realNameText.setTextColor(getResources().getColor(R.color.main_red_color));
                }
                if (!TextUtils.isEmpty(result.getData().userRoleName)) {
                    userRoleText.setText(result.getData().userRoleName);
                    userRoleText.setVisibility(View.VISIBLE);
                } else {
                    userRoleText.setVisibility(View.GONE);
                }

                // Member colours arrive as colour strings. Color.parseColor throws on a missing or
                // malformed value, and any exception here switches this whole group of views to
                // the fixed gold fallback, overwriting anything already set in the try.
                try {
                    memberNameText.setBackground(createGradient(result.getData().backgroundColorBegin, result.getData().backgroundColorBegin));
                    memberNameText.setTextColor(Color.parseColor(result.getData().backgroundColorEnd));
                    levelProgressBar.setBackgroundColor(Color.parseColor(result.getData().backgroundColorBegin));
                    levelProgressBar.setProgressColor(Color.parseColor(result.getData().backgroundColorEnd));
                    growthValueText.setTextColor(Color.parseColor(result.getData().backgroundColorMid));
                } catch (Exception e) {
                    memberNameText.setTextColor(Color.parseColor("#735B33"));
                    memberNameText.setBackgroundResource(R.drawable.icon_mine_member_bg);
                    levelProgressBar.setBackgroundColor(Color.parseColor("#DAB87F"));
                    levelProgressBar.setColor(R.color.gold);
                    growthValueText.setTextColor(Color.parseColor("#735B33"));
                }
                if (!TextUtils.isEmpty(result.getData().memberName)) {
                    memberLayout.setVisibility(View.VISIBLE);
                    memberNameText.setText(result.getData().memberName);
                } else {
                    memberLayout.setVisibility(View.GONE);
                }
                // Points are written as received, so a null value clears the text.
                goldPointText.setText(result.getData().goldPoint);
                silverPointText.setText(result.getData().silverPoint);
                notActivatePointText.setText(result.getData().notActivatePoint);

                // The job number line is hidden when empty, but its text is set either way.
                if (!TextUtils.isEmpty(result.getData().jobNumber)) {
                    jobNumberText.setVisibility(View.VISIBLE);
                } else {
                    jobNumberText.setVisibility(View.GONE);
                }
                jobNumberText.setText(result.getData().jobNumber);
                honourUrl = result.getData().honourUrl;
                // The honour unread count is requested as soon as honourUrl is read; loadHonorNum
                // returns at once when the URL is empty.
                loadHonorNum(); //荣誉未读数
                if (TextUtils.isEmpty(honourUrl)) {
                    honourView.setVisibility(View.GONE);
                } else {
                    honourView.setVisibility(View.VISIBLE);
                }
                // The growth label and progress bar share levelProgress; for example 40 gives the
                // label 成长值40% and progress 40.
                growthValueText.setText("成长值" + result.getData().levelProgress + "%");
                levelProgressBar.setProgress(result.getData().levelProgress);
                // The in-transit badge shows the count only when it is positive; zero or less
                // hides it while keeping its space.
                if (result.getData().huiZhiCount > 0) {
                    huiZhiCountText.setVisibility(View.VISIBLE);
                    huiZhiCountText.setText("" + result.getData().huiZhiCount);
                } else {
                    huiZhiCountText.setVisibility(View.INVISIBLE);
                }

                memberLinkUrl = result.getData().memberLinkUrl;
                financeShow = result.getData().financeShow;//我的资产隐藏
                if (!financeShow) {
                    findView(R.id.mine_assets_layout).setVisibility(View.GONE);
                } else {
                    findView(R.id.mine_assets_layout).setVisibility(View.VISIBLE);
                }

                // A fresh MyAssets is built on every load from the finance block. Numeric free
                // times and minimum amount become text through concatenation, for example 3
                // becomes "3".
                assets = new ResultMyAssets.MyAssets();
                assets.amount = result.getData().finance.amount;
                assets.balance = result.getData().finance.balance;
                assets.freeTimes = "" + result.getData().finance.freeTimes;
                assets.minWithdrawAmount = "" + result.getData().finance.minWithdrawAmount;
                assets.ruleUrl = result.getData().finance.ruleUrl;
                assets.totalIncome = result.getData().finance.totalIncome;
                assets.withdrawCost = result.getData().finance.withdrawCost;
                withdrawRule = result.getData().withdrawRule;
                hisBalanceUrl = result.getData().hisBalanceUrl;

                reservedAmountStr = CommonUtil.formatDecemial(result.getData().finance.reservedAmount);
                amountStr = result.getData().finance.amount;
                balanceStr = result.getData().finance.balance;

                // Assets follow the stored eye state: open shows the values with 0.00 for empty
                // ones, closed shows asterisks. The eye click later flips this state using the
                // strings saved just above.
                if (UserPrefs.isMyAssetsOpen()) {
                    eyeIcon.setImageResource(R.drawable.open_eye);
                    balanceText.setText(TextUtils.isEmpty(balanceStr) ? "0.00" : balanceStr);

                    reservedText.setText(CommonUtil.formatDecemial(result.getData().finance.reservedAmount));
                    amountText.setText(!TextUtils.isEmpty(amountStr) ? amountStr : "0.00");
                } else {
                    eyeIcon.setImageResource(R.drawable.close_eye);
                    balanceText.setText("****");
                    amountText.setText("*****");
                    reservedText.setText("*****");
                }
                role = result.getData().role;
                showSalary = result.getData().showSalary;
                team = result.getData().team;
                cteam = result.getData().cteam;
                //自营与创团都有时显示切换标签
                if (team == null || cteam == null) {
                    // With only one of team and cteam present, the card uses the plain style and
                    // the tab row is hidden; with both present, the styled background, inner
                    // background and data icon are used.
                    tabGroup.setVisibility(View.GONE);
                    teamCardLayout.setBackgroundResource(com.tencent.qcloud.xiaoshipin.R.color.white);
                    teamCardTitleText.setTextColor(getResources().getColor(R.color.main_red_color));
                    teamCardInnerLayout.setBackgroundResource(0);
                    teamCardIcon.setImageResource(R.drawable.mine_team_arrow);
                } else {
                    teamCardLayout.setBackgroundResource(R.drawable.mine_team_title_bg);
                    teamCardTitleText.setTextColor(getResources().getColor(com.tencent.qcloud.xiaoshipin.R.color.white));
                    teamCardInnerLayout.setBackgroundResource(R.drawable.mine_team_inner_bg);
                    teamCardIcon.setImageResource(R.drawable.mine_team_data_icon);
                    tabGroup.setVisibility(View.VISIBLE);
                }

                // Team figures fill the card when team exists and either the tabs are hidden or
                // the first tab is selected. With both present and the second tab selected, this
                // block is skipped and the next one writes instead.
                if ((team != null) && (tabGroup.getVisibility() == View.GONE || tabGroup.getSelectedItem().getIndex() == 0)) {
                    teamLabelText.setText("下属人力");
                    premiumLabelText.setText("预FYC(元)");
                    // The business block is shown only outside the public source and for roles
                    // other than B. It is never hidden here, only by the both-null check below or
                    // by resetToLoggedOut.
                    if (!UserPrefs.isPublicSource() && !"B".equals(role))
                        assetsLayout.setVisibility(View.VISIBLE);

                    findView(R.id.mine_divider).setVisibility(View.VISIBLE);
                    teamValuePremiumText.setText(FormatDecimalUtil.formatDoubleData(team.valuePremium));
                    teamPreFycText.setText(FormatDecimalUtil.formatDoubleData(team.preFyc));
                    teamPolicyCountText.setText(team.policyCount + "");
                    teamPsnNumberText.setText(team.teamPsnNumber + "");
                    teamUrl = team.teamUrl;
                }

                // The cteam figures fill the card when cteam exists and either the tabs are hidden
                // or the second tab is selected. Label texts depend on role in the two checks
                // below.
                if ((cteam != null) && (tabGroup.getVisibility() == View.GONE || tabGroup.getSelectedItem().getIndex() == 1)) {
                    if (!UserPrefs.isPublicSource() && !"B".equals(role))
                        assetsLayout.setVisibility(View.VISIBLE);

                    findView(R.id.mine_divider).setVisibility(View.VISIBLE);
                    teamValuePremiumText.setText(FormatDecimalUtil.formatDoubleData(cteam.valuePremium));
                    teamPolicyCountText.setText(cteam.policyCount + "");

                    // For a role found in DEFGH, the middle figure shows premium labelled as scale
                    // premium; otherwise it shows preFyc. contains is a substring test, so the
                    // isEmpty guard keeps an empty role from matching.
                    if (!TextUtils.isEmpty(role) && "DEFGH".contains(role)) {
                        premiumLabelText.setText("规模保费(元)");
                        teamPreFycText.setText(FormatDecimalUtil.formatDoubleData(cteam.premium));
                    } else {
                        teamPreFycText.setText(FormatDecimalUtil.formatDoubleData(cteam.preFyc));
                        premiumLabelText.setText("预FYC(元)");
                    }

                    // For roles found in DEFG the count slot shows cTeamNum labelled as created
                    // teams; other roles see subordinate headcount.
                    if (!TextUtils.isEmpty(role) && "DEFG".contains(role)) {
                        teamLabelText.setText("创团数量");
                        teamPsnNumberText.setText(cteam.cTeamNum + "");
                    } else {
                        teamLabelText.setText("下属人力");
                        teamPsnNumberText.setText(cteam.teamPsnNumber + "");
                    }
                    // The team link for this view gets the chuangtuan parameter set to 1. A later
                    // tab switch overwrites teamUrl again.
                    teamUrl = CommonUtil.addOrReplaceUrlParam(cteam.teamUrl, "chuangtuan", "1");
                }
                // With neither team nor cteam, the business block is hidden even if an earlier
                // load showed it.
                if (team == null && cteam == null) {
                    assetsLayout.setVisibility(View.GONE);
                }

                // The team column is shown only for users with personal data but no team. When psn
                // is null the whole personal block is hidden and the column keeps its previous
                // state.
                if (result.getData().psn != null) {
                    if (result.getData().team != null)
                        findView(R.id.mine_team_column).setVisibility(View.GONE);
                    else
                        findView(R.id.mine_team_column).setVisibility(View.VISIBLE);

                    nextStepFyc = "" + result.getData().psn.nextStepFyc;
                    // Concatenation turns a null nextStepFyc into the text null, so both checks
                    // are needed. Only a real value gets the help drawable and a click that opens
                    // the distance explanation with that text.
                    if (TextUtils.isEmpty(nextStepFyc) || "null".equals(nextStepFyc)) {
                        CommonUtil.setTextViewRightDrawable(getContext(), nextStepFycText, 0);
                        nextStepFycText.setOnClickListener(null);
                    } else {
                        CommonUtil.setTextViewRightDrawable(getContext(), nextStepFycText, R.drawable.icon_help_small);
                        nextStepFycText.setOnClickListener(MineFragment.this);
                    }
                    psnInfoLayout.setVisibility(View.VISIBLE);
                    psnPolicyCountText.setText("" + result.getData().psn.policyCount);
                    psnValuePremiumText.setText(FormatDecimalUtil.formatDoubleData(result.getData().psn.valuePremium));
                    psnPreFycText.setText(FormatDecimalUtil.formatDoubleData(result.getData().psn.preFyc));
                    psnZhyjtRateText.setText("" + result.getData().psn.zhyjtRate);
                    psnPolicyUrl = result.getData().psn.policyUrl;
                } else {
                    psnInfoLayout.setVisibility(View.GONE);
                }
                // The role name is made visible only here; an empty value leaves it as it was, and
                // resetToLoggedOut hides it.
                if (!TextUtils.isEmpty(result.getData().roleName)) {
                    roleNameText.setVisibility(View.VISIBLE);
                    roleNameText.setText(result.getData().roleName);
                }

                huifang = result.getData().getHuifang();
                planBookUrl = result.getData().getPlansBookUrl();
                productCompareUrl = result.getData().getProductCompareUrl();
                addStaffUrl = result.getData().getAddStaffUrl();

                // A non-empty levelAlert opens the VIP dialog on every load that returns it,
                // including the silent loads from onResume.
                if (!TextUtils.isEmpty(result.getData().levelAlert))
                    DialogUtil.showVipAlert(getContext(), result.getData().levelAlert);
            }

            @Override
            public void OnFailed(ResultMine result) {
                dismissProgress();
            }
        });
    }

    /**
     * Fetches the unread honour count and toggles honour_dot: above zero shows it, otherwise hides
     * it. A failed request leaves the dot unchanged.
     */
    private void loadHonorNum() {
        if (TextUtils.isEmpty(honourUrl)) return;
        HttpRequests.sendRequest(new UnreadHonorNumRequest(), ResultHonorNum.class,
                new Callback<ResultHonorNum>() {

                    @Override
                    public void OnSuccess(ResultHonorNum result) {
                        if (result.data > 0) {
                            findView(R.id.honour_dot).setVisibility(View.VISIBLE);
                        } else {
                            findView(R.id.honour_dot).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void OnFailed(ResultHonorNum result) {

                    }
                });
    }

    // 上报提示弹窗的选择结果
    private void reportAlertChoice(String choice) {
        // Sends the chosen option as applyType. Both callbacks are empty, so the result is neither
        // shown nor retried.
        ApplyGroupRequest request = new ApplyGroupRequest();
        request.applyType = choice;
        HttpRequests.sendRequest(request, BaseResult.class, new Callback<BaseResult>() {

            @Override public void OnSuccess(BaseResult result) {

            }

            @Override public void OnFailed(BaseResult result) {

            }

        });
    }

    /**
     * Sends the last-seen personal and system message ids with the token, then toggles both unread
     * dots from totalCount. For example totalCount 2 shows both, 0 hides both.
     */
    private void loadMessageCount() {
        MessageCountRequest request = new MessageCountRequest();
        request.msgId = UserPrefs.getMyMessageId();
        request.sysMsgId = UserPrefs.getSysMessageId();
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultMyMessage.class, new Callback<ResultMyMessage>() {

            @Override
            public void OnSuccess(ResultMyMessage result) {
                // A state of 1 returns before the dots are touched, leaving their previous
                // visibility.
                if ("1".equals(result.state)) {
                    return;
                }

                boolean isShow = Integer.parseInt(result.data.totalCount) > 0;
                messageDotTop.setVisibility(isShow ? View.VISIBLE : View.GONE);
                messageDotBadge.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void OnFailed(ResultMyMessage result) {
            }
        });
    }

    /**
     * Loads the server-defined tool grid, menu list and banners. It runs on every resume whether
     * or not the user is signed in, so both adapters must already exist from initView2.
     */
    private void loadFunctions() {
        HttpRequests.sendRequest(new MenusRequest(), ResultFunctions.class, new Callback<ResultFunctions>() {

            @Override
            public void OnSuccess(ResultFunctions result) {
                toolsAdapter.setFunctions(result.data.toolBars); //我的工具
                menuAdapter.setFunctions(result.data.menus);   //更多功能
                bannerList = result.data.bannerList;
                // An empty or missing banner list hides the banner area without calling
                // renderBanners, so lastBannerCount keeps the size of the last non-empty list.
                if (bannerList != null && bannerList.size() > 0) {
                    findView(R.id.home_bottom_banner_layout).setVisibility(View.VISIBLE);
                    renderBanners(bannerList);
                }  else {
                    findView(R.id.home_bottom_banner_layout).setVisibility(View.GONE);
                }

            }

            @Override
            public void OnFailed(ResultFunctions result) {
            }
        });
    }

    private void loadRights() {
        HttpRequests.sendRequest(new UnclaimedRightsNumRequest(), ResultRightsNum.class, new Callback<ResultRightsNum>() {

            @Override
            public void OnSuccess(ResultRightsNum result) {
                // Any non-null data counts as having rights; the count itself is not read. A
                // failed request leaves both the flag and the dot unchanged.
                if (result.data != null) {
                    hasRights = true;
                    findView(R.id.rights_dot).setVisibility(View.VISIBLE);

                } else {
                    hasRights = false;
                    findView(R.id.rights_dot).setVisibility(View.GONE);
                }
                // The menu's member-centre entry follows hasRights after each successful response.
                menuAdapter.setShowMemberCenter(hasRights);
            }

            @Override
            public void OnFailed(ResultRightsNum result) {

            }

        });
    }

    // 获取提示弹窗，正在显示时不重复请求
    private void showMaterAlert() {
        // onResume calls this every time the page shows, so the flag stops a second dialog from
        // being requested while one is open.
        if (alertShowing) {
            return;
        }
        HttpRequests.sendRequest(new ShowAlertRequest(), ResultMaterAlert.class, new Callback<ResultMaterAlert>() {
            @Override
            public void OnSuccess(ResultMaterAlert result) {
                // Only code 200 opens the dialog, and the flag is set before showing so any resume
                // during display is ignored.
                if ("200".equals(result.code)) {
                    alertShowing = true;
                    // Each of the three buttons clears the flag and reports its own choice, 1, 2
                    // or 3. The dismiss listener clears it too, so closing the dialog without a
                    // choice also allows the next request.
                    DialogUtil.showMateAlert(getContext(), result.data + "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertShowing = false;
                                    reportAlertChoice("1");
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertShowing = false;
                                    reportAlertChoice("2");
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertShowing = false;
                                    reportAlertChoice("3");
                                }
                            }
                            ,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    alertShowing = false;
                                }
                            }
                    );
                }
            }

            @Override
            public void OnFailed(ResultMaterAlert result) {

            }

        });
    }

    /**
     * Puts the page into the signed-out look. It hides the personal, business, name and role
     * views, shows the login panel and shows -- for assets with the open eye. It restores the
     * default avatars and hides the tabs while selecting the first one, so the next login starts
     * on the team view.
     */
    private void resetToLoggedOut() {
        psnInfoLayout.setVisibility(View.GONE);
        assetsLayout.setVisibility(View.GONE);
        agentNameText.setVisibility(View.GONE);
        roleNameText.setVisibility(View.GONE);
        loginPanel.setVisibility(View.VISIBLE);
        eyeIcon.setImageResource(R.drawable.open_eye);
        balanceText.setText("--");
        amountText.setText("--");
        reservedText.setText("--");
        avatarImage.setImageResource(R.drawable.mine_default_header);
        sideAvatarImage.setImageResource(R.drawable.mine_default_header);
        tabGroup.setVisibility(View.GONE);
        tabGroup.selectTab(0, true);
    }

    @Override
    protected void initData() {

        IntentFilter filter3 = new IntentFilter("LoginAction");

        loginReceiver3 = new LoginReceiver();

        // 注册登录状态广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver3, filter3);
    }

    /**
     * Reacts to login-state broadcasts. LoginType 2 loads the profile with the broadcast token and
     * a progress dialog, and LoginType 1 resets the page. A missing extra reads as 0 and is
     * ignored.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent i) {

            if (i != null) {
                // 2：登录成功，1：退出登录
                int type = i.getIntExtra("LoginType", 0);
                if (type == 2) {
                    String token = i.getStringExtra("Token");
                    loadMine(token);
                } else if (type == 1) {
                    resetToLoggedOut();
                }
            }
        }

    }

    @Override
    protected void initListeners() {


        avatarImage.setOnClickListener(this);
        sideAvatarImage.setOnClickListener(this);
        loginPanel.setOnClickListener(this);
        findView(R.id.mine_menu_customer_info).setOnClickListener(this);
        findView(R.id.setting_btn).setOnClickListener(this);
        findView(R.id.top_setting_btn).setOnClickListener(this);
        findView(R.id.top_message_btn).setOnClickListener(this);
        findView(R.id.message_btn).setOnClickListener(this);
        findView(R.id.receivedLayout).setOnClickListener(this);
        findView(R.id.eye_icon).setOnClickListener(this);
        findView(R.id.agent_name_text).setOnClickListener(this);
        findView(R.id.certificationLayout).setOnClickListener(this);
        findView(R.id.quick_link_layout).setOnClickListener(this);
        findView(R.id.mine_menu_scene).setOnClickListener(this);
        findView(R.id.renewal_warning_layout).setOnClickListener(this);
        findView(R.id.mineYearSummary).setOnClickListener(this);
        findView(R.id.menu_link_layout).setOnClickListener(this);
        findView(R.id.iv_customer_visit).setOnClickListener(this);
        findView(R.id.my_poster_layout).setOnClickListener(this);
        findView(R.id.my_calculator_layout).setOnClickListener(this);
        findView(R.id.auth_layout).setOnClickListener(this);
        findView(R.id.ask_layout).setOnClickListener(this);
        findView(R.id.mine_team_help_icon).setOnClickListener(this);
        findView(R.id.mine_menu_evaluate).setOnClickListener(this);
        findView(R.id.mine_kq_layout).setOnClickListener(this);
        findView(R.id.right_claim_layout).setOnClickListener(this);
        findView(R.id.mine_menu_compare).setOnClickListener(this);
        findView(R.id.mine_menu_printer).setOnClickListener(this);
        findView(R.id.my_partner_whole_layout).setOnClickListener(this);
        findView(R.id.my_partner_backdated_layout).setOnClickListener(this);
        findView(R.id.my_partner_un_reviewd_layout).setOnClickListener(this);
        findView(R.id.my_partner_return_visit_layout).setOnClickListener(this);
        findView(R.id.receiptLayout).setOnClickListener(this);
        findView(R.id.mine_menu_survey).setOnClickListener(this);
        findView(R.id.withdraw_layout).setOnClickListener(this);
        shareText.setOnClickListener(this);
        realNameText.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        nextStepFycText.setOnClickListener(this);
        findView(R.id.mine_team_card_layout).setOnClickListener(this);
        findView(R.id.mineTeamLayout).setOnClickListener(this);
        findView(R.id.evaluation_layout).setOnClickListener(this);
        findView(R.id.mineStaffEvaluate).setOnClickListener(this);
        findView(R.id.mineMemberLayout).setOnClickListener(this);
        findView(R.id.mine_member_Function).setOnClickListener(this);
        findView(R.id.onTheWayLayout).setOnClickListener(this);
        findView(R.id.right_claim_icon).setOnClickListener(this);
        findView(R.id.summary_layout).setOnClickListener(this);
        honourView.setOnClickListener(this);
        findView(R.id.mine_issue_layout).setOnClickListener(this);
        findView(R.id.mine_issue_call).setOnClickListener(this);
        // The top message banner gets an empty listener, which makes it clickable and so keeps
        // taps on it from reaching the views beneath.
        findView(R.id.top_message_banner).setOnClickListener(
            new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                }
            }
        );
    }

    @Override
    public void onClick(View v) {
        // The brand page gets the user code as a query parameter appended with plain
        // concatenation.
        if (v.getId() == R.id.mineTeamLayout) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", UrlConfig.brandIntroduceUrl + "?user=" + UserPrefs.getUserCode());
            openIntentWithAnim(intent);
            return;
        } else if (v.getId() == R.id.right_claim_layout) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", UrlConfig.settleClaimUrl);
            openIntentWithAnim(intent);
            return;
        } else if (v.getId() == R.id.my_calculator_layout) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", UserPrefs.getFittrackUrl());
            openIntentWithAnim(intent);
            return;
        } else if (v.getId() == R.id.my_poster_layout) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", UserPrefs.getCalculatorUrl());
            openIntentWithAnim(intent);
            return;
        } else if (v.getId() == R.id.auth_layout) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", UserPrefs.getDisabledUrl());
            openIntentWithAnim(intent);
            return;
        } else if (v.getId() == R.id.ask_layout) {
            startPageActivity(JobCategoryActivity.class);
            return;
        } else if (v.getId() == R.id.mineStaffEvaluate) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", UrlConfig.companyIntroduceUrl + "?user=" + UserPrefs.getUserCode());
            openIntentWithAnim(intent);
            return;
        }

        // Every id below needs a signed-in user. For a signed-out user goToLogin is called on the
        // host activity, which must be a BaseActicity, and the validators are not used.
        if (UserPrefs.isLoggedOut()) {
            ((BaseActicity) getActivity()).goToLogin();
            return;
        }

        switch (v.getId()) {
            // Avatar taps open the personal page; the else branch passes validators with an empty
            // action.
            case R.id.avatar_img:
            case R.id.side_avatar_img:
                if (!UserPrefs.isLoggedOut()) {
                    startPageActivity(PersonalActivity.class);
                } else {
                    // SingleCall receives an empty action together with login, real-name and
                    // certification validators, so only the validators' own steps can have any
                    // effect.
                    SingleCall.getInstance().addAction(() -> {
                            }
                    ).addValid(new LoginValid(getActivity(), 1001, true, true))
                            .addValid(new RealNameValid((BaseActicity) getActivity(), false, true))
                            .addValid(new CertiValid((BaseActicity) getActivity(), false))
                            .doCall();
                }
                break;
            case R.id.agent_name_text:
                if (!UserPrefs.isLoggedOut()) {
                    startPageActivity(PersonalActivity.class);
                } else {
                    SingleCall.getInstance().addAction(() -> {
                            }
                    ).addValid(new LoginValid(getActivity(), 1001, true, true))
                            .addValid(new RealNameValid((BaseActicity) getActivity(), false, true))
                            .addValid(new CertiValid((BaseActicity) getActivity(), false))
                            .doCall();
                }
                break;
            case R.id.setting_btn:
            case R.id.top_setting_btn:
                SingleCall.getInstance().addAction(() -> {
                            startPageActivity(SettingActivity.class);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                // The analytics event is recorded after doCall, whether or not the settings page
                // is opened.
                AnalysisUtil.addEvent("Own_Install");
                break;
            case R.id.certificationLayout:
                // The certification page opens only while UserPrefs.getTrueFlag() is false; for a
                // certified user the tap shows nothing.
                SingleCall.getInstance().addAction(() -> {
                            if (!UserPrefs.getTrueFlag()) {
                                startPageActivity(CertificationActivity.class);
                            }
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                break;
            case R.id.real_name_text: //实名认证
                // Real-name taps open the success page when verified and the verification page
                // otherwise, both with the transition animation.
                if (UserPrefs.isAlwaysTrue()) {
                    openIntentWithAnim(new Intent(getContext(), AuthenticationSuccessActivity.class));

                } else {
                    openIntentWithAnim(new Intent(getContext(), AuthenticationActivity.class));
                }
                break;
            case R.id.help_icon:
                // Both help icons show the same FYC explanation layout, anchored under different
                // views.
                DialogUtil.showPopWindow(getActivity(), popupAnchorText, R.layout.fragment_mine_fyc_explanation, "");
                break;
            case R.id.mine_team_help_icon:
                DialogUtil.showPopWindow(getActivity(), findView(R.id.mine_team_card_title), R.layout.fragment_mine_fyc_explanation, "");
                break;
            case R.id.fff_selected_fyc:
                // nextStepFyc is passed as the popup text. initListeners attaches this click
                // before any load, so at that point the value may still be null.
                DialogUtil.showPopWindow(getActivity(), findView(R.id.next_step_fyc_layout), R.layout.fragment_mine_fyc_distance_exp, nextStepFyc);
                break;
            case R.id.my_partner_whole_layout:
                SingleCall.getInstance().addAction(() -> {
                            startPageActivity(AllOrderActivity.class);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                MobClickUtil.OnEvent(getContext(), "mine_order_lists");
                AnalysisUtil.addEvent("Own_Orderrecord_Summaro");
                break;
            case R.id.my_partner_backdated_layout:
                // This unpaid-orders entry opens the same AllOrderActivity as the whole-list
                // entry, through startActivity without the transition animation.
                SingleCall.getInstance().addAction(() -> {
                            Intent intent = new Intent(MineFragment.this.getContext(), AllOrderActivity.class);
                            MineFragment.this.startActivity(intent);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                AnalysisUtil.addEvent("Own_Orderrecord_Unpaid");
                break;
            case R.id.my_partner_un_reviewd_layout:
                SingleCall.getInstance().addAction(() -> {
                            Intent intent = new Intent(MineFragment.this.getActivity(), OnlineRenewalPolicyActivity.class);
                            MineFragment.this.openIntentWithAnim(intent);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                AnalysisUtil.addEvent("Own_Orderrecord_Notrenewed");
                break;
            case R.id.my_partner_return_visit_layout:
                SingleCall.getInstance().addAction(() -> {
                            startPageActivity(ReturnManagementActivity.class);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                AnalysisUtil.addEvent("Own_Orderrecord_Notvisit");
                break;
            case R.id.renewal_warning_layout:
                // Public-source users get a no-permission toast and no analytics count; other
                // users are counted before the login check runs.
                if (UserPrefs.isPublicSource()) {
                    ToastUtil.Toast(getActivity(), "暂无权限");
                    return;
                }

                MobClickUtil.OnEvent(getContext(), "renewal_warning_click_nums");

                SingleCall.getInstance().addAction(() -> {
                            startPageActivity(RenewalRemindingActivity.class);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                break;
            case R.id.login_panel:
                // Runs the full validator chain with an empty action, so tapping the panel only
                // drives the login, real-name and certification prompts.
                SingleCall.getInstance().addAction(() -> {

                        }
                ).addValid(new LoginValid(getActivity(), 1001,
                        true, true))
                        .addValid(new RealNameValid((BaseActicity) getActivity(),
                                false, true))
                        .addValid(new CertiValid((BaseActicity) getActivity(),
                                false)).doCall();
                break;
            case R.id.mine_menu_evaluate:
                SingleCall.getInstance().addAction(() -> {
                            // The public-source check sits inside the action, so it applies only
                            // after the login validator lets the action run.
                            if (UserPrefs.isPublicSource()) {
                                ToastUtil.Toast(getActivity(), "暂无权限");
                                return;
                            }
                            startPageActivity(MyExamActivity.class);
                            MobClickUtil.OnEvent(getContext(), "studyCenter_Exams,,");
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                break;
            case R.id.mine_menu_scene:
                SingleCall.getInstance().addAction(() -> {
                            startPageActivity(CollectionActivity.class);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                break;
            case R.id.mine_menu_printer: {
                // An empty planBookUrl means no permission; the URL is set only by a profile load.
                if (TextUtils.isEmpty(planBookUrl)) {
                    ToastUtil.Toast(getActivity(), "暂无权限");
                    return;
                }
                Intent intent = new Intent(getActivity(), HBJSBridgeWebViewActivity.class);
                // Links that contain the app's own host marker get the token put into the URL, and
                // the result is stored back in planBookUrl, so the next tap starts from the link
                // that already carries it.
                if (!TextUtils.isEmpty(planBookUrl) && planBookUrl.contains("insure-app.example"))
                    planBookUrl = CommonUtil.addOrReplaceUrlParam(planBookUrl, "token", UserPrefs.getUserToken());
                intent.putExtra("url", planBookUrl);
                openIntentWithAnim(intent);
                MobClickUtil.OnEvent(getContext(), "third_family_planbook,");
                break;
            }
            case R.id.mine_menu_compare: {
                if (TextUtils.isEmpty(productCompareUrl)) {
                    ToastUtil.Toast(getActivity(), "暂无权限");
                    return;
                }
                Intent intentPC = new Intent(getActivity(), WebViewActivity.class);
                intentPC.putExtra("url", productCompareUrl);
                openIntentWithAnim(intentPC);
                MobClickUtil.OnEvent(getContext(), "third_prduct_compare");
                break;
            }
            case R.id.mine_kq_layout: {
                // The attendance URL comes from UserPrefs, where loadMineData stored kqurl.
                String kqUrl = UserPrefs.getKaoqin();
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("url", kqUrl);
                Log.i("MinePage", "kqurl-->" + kqUrl);
                openIntentWithAnim(intent2);
                break;
            }
            case R.id.evaluation_layout: {
                Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                String url = UrlConfig.friendEvaluateUrl + "?token=" + UserPrefs.getUserToken();
                intent3.putExtra("url", url);
                Log.i("MinePage", UrlConfig.friendEvaluateUrl);
                openIntentWithAnim(intent3);
                break;
            }

            case R.id.mine_menu_survey: {
                // The add-staff page opens only outside the public source and for a role that is
                // empty or not found in DEFG. Every other case toasts no permission and returns.
                if (!UserPrefs.isPublicSource() && (TextUtils.isEmpty(role) || !"DEFG".contains(role))) {
                    Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                    intent4.putExtra("url", addStaffUrl);
                    openIntentWithAnim(intent4);
                    MobClickUtil.OnEvent(getContext(), "online_add_teamate");
                    break;
                }
                ToastUtil.Toast(getActivity(), "暂无权限");
                return;
            }
            case R.id.top_message_btn:
            case R.id.message_btn:
                AnalysisUtil.addEvent("Own_Information");
                SingleCall.getInstance().addAction(() -> {
                            startPageActivity(MsgCenterActivity.class);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
                break;
            case R.id.mine_issue_layout:
            // Both service entries open onlineServiceUrl from the last profile load, without an
            // animation.
            case R.id.mine_issue_call: {
                Intent intentIH = new Intent(getContext(), WebViewActivity.class);
                intentIH.putExtra("url", onlineServiceUrl);
                startActivity(intentIH);
                AnalysisUtil.addEvent("Own_Service");
                break;
            }
            case R.id.right_claim_icon:
                AnalysisUtil.addEvent("Own_Commission_Reservedtax");
                DialogUtil.showPopWindow(getActivity(), findView(R.id.reserved_layout), R.layout.fragment_mine_reserved_exp, "");
                break;

            // The signed-out branch writes -- into the three values and leaves the stored eye
            // state unchanged.
            case R.id.eye_icon:
                if (UserPrefs.isLoggedOut()) {
                    reservedText.setText("--");
                    balanceText.setText("--");
                    amountText.setText("--");
                    return;
                }
                // The branch reads the stored state before flipping it: open masks the values and
                // records a hide event, closed restores the saved strings and records a display
                // event. Then the stored flag is inverted.
                if (UserPrefs.isMyAssetsOpen()) {
                    maskAssets();
                    AnalysisUtil.addEvent("Own_Commission_Hide");
                } else {
                    showAssets();
                    AnalysisUtil.addEvent("Own_Commission_Display");
                }
                UserPrefs.setMyAssetsOpen(UserPrefs.isMyAssetsOpen() ? false : true);
                break;
            case R.id.withdraw_layout:
                AnalysisUtil.addEvent("Own_Commission_Withdrawal");
                // assets is null until a profile load succeeds, so an early tap only shows a
                // toast.
                if (assets == null) {
                    ToastUtil.Toast(getContext(), "未获取到资产信息");
                    return;
                }
                // An empty stored card label leads to a dialog asking the user to bind a card
                // instead of opening the withdrawal page. loadMineData stores that empty label
                // when bank name or number is missing.
                if (TextUtils.isEmpty(UserPrefs.getCardNo())) {
                    new BaseBottomDialog(getContext(), R.style.Renewal_Dialog, R.layout.bottom_withdraw_dialog, 0, Gravity.CENTER) {
                        @Override
                        protected void initView() {
                            ((LinearLayout) findViewById(R.id.accountInfo)).setVisibility(View.GONE);
                            TextView tv = (TextView) findViewById(R.id.tv_title);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("提现需先绑定银行卡");
                            ((TextView) findViewById(R.id.tv_takeOrder)).setText("去绑卡");
                            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel();
                                }
                            });
                            findViewById(R.id.tv_takeOrder).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm closes the dialog first, then hands the bank-card
                                    // page, flagged as opened from assets, to SingleCall behind a
                                    // real-name validator.
                                    cancel();
                                    SingleCall.getInstance().addAction(() -> {
                                                Intent intent = new Intent(getContext(), MyBankCardActivity.class);
                                                intent.putExtra(MyBankCardActivity.fromMyAssets, true);
                                                MineFragment.this.startActivity(intent);
                                            }
                                    ).addValid(new Valid(true) {
                                        @Override
                                        public boolean check() {
                                            // The inline validator's check reports
                                            // UserPrefs.isAlwaysTrue(); its doValid shows a toast
                                            // and opens AuthenticationActivity with source set to
                                            // source_valid.
                                            return UserPrefs.isAlwaysTrue();
                                        }

                                        @Override
                                        public void doValid() {
                                            ToastUtil.Toast(getContext(), "您还未实名，请先进行实名认证");
                                            Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                                            intent.putExtra("source", "source_valid");
                                            MineFragment.this.openIntentWithAnim(intent);
                                        }
                                    }).doCall();
                                }

                            });
                        }
                    }.show();
                } else {
                    // With a card bound, the assets object built in loadMineData is passed as an
                    // extra under WithdrawalsActivity.assetsExtraKey.
                    Intent intent = new Intent(getContext(), WithdrawalsActivity.class);
                    intent.putExtra(WithdrawalsActivity.assetsExtraKey, assets);
                    startActivity(intent);
                }
                break;
            case R.id.onTheWayLayout: {
                Intent intent6 = new Intent(getContext(), WebViewActivity.class);
                // These commission pages share UrlConfig.baseUrl plus a fixed hash route, with the
                // token appended as the last query parameter by plain concatenation.
                intent6.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/commission/brokerage?token=" + UserPrefs.getUserToken());
                startActivity(intent6);
                AnalysisUtil.addEvent("Own_Commission_Notstarted");
                break;
            }
            case R.id.receivedLayout: {
                MobClickUtil.OnEvent(getContext(), "mine_property_nums");
                Intent intent7 = new Intent(getContext(), WebViewActivity.class);
                intent7.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/commission/transactionDetail?token=" + UserPrefs.getUserToken());
                startActivity(intent7);
                AnalysisUtil.addEvent("Own_Commission_Transactionrecor");
                break;
            }
            case R.id.receiptLayout: {
                Intent intent8 = new Intent(getContext(), WebViewActivity.class);
                intent8.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/receipt/receiptDetail?token=" + UserPrefs.getUserToken());
                startActivity(intent8);
                break;
            }
            case R.id.summary_layout: {
                Intent intent9 = new Intent(getContext(), WebViewActivity.class);
                intent9.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/commission/commissionSum?token=" + UserPrefs.getUserToken());
                startActivity(intent9);
                AnalysisUtil.addEvent("Own_Commission_Rummary");
                break;
            }
            case R.id.menu_link_layout: {
                Intent intentML = new Intent(getContext(), WebViewActivity.class);
                // Menu and quick links take the token through addOrReplaceUrlParam rather than
                // plain concatenation.
                intentML.putExtra("url", CommonUtil.addOrReplaceUrlParam(UrlConfig.menuLinkUrl, "token", UserPrefs.getUserToken()));
                openIntentWithAnim(intentML);
                break;
            }
            case R.id.quick_link_layout: {
                Intent intentQL = new Intent(getContext(), WebViewActivity.class);
                intentQL.putExtra("url", CommonUtil.addOrReplaceUrlParam(UrlConfig.quickLinkUrl, "token", UserPrefs.getUserToken()));
                openIntentWithAnim(intentQL);
                break;
            }
            case R.id.history_balance_layout:
                // History balance opens only with a non-empty URL, and the link with the token is
                // stored back into hisBalanceUrl.
                if (!TextUtils.isEmpty(hisBalanceUrl)) {
                    hisBalanceUrl = CommonUtil.addOrReplaceUrlParam(hisBalanceUrl, "token", UserPrefs.getUserToken());
                    Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                    intent1.putExtra("url", hisBalanceUrl);
                    openIntentWithAnim(intent1);
                }
                break;

            case R.id.tv_share: {
                Intent intent5 = new Intent(getActivity(), WebViewActivity.class);
                // tv_share opens the personal policy list URL from the last profile load; before a
                // load with psn data it is null.
                intent5.putExtra("url", psnPolicyUrl);
                openIntentWithAnim(intent5);
                break;
            }
            case R.id.iv_customer_visit:
                startPageActivity(CustomerVisitActivity.class);
                break;
            case R.id.mineYearSummary: {
                // Year summary needs both a non-public source and the showSalary flag from the
                // profile; otherwise it toasts and returns.
                if (!UserPrefs.isPublicSource() && showSalary) {
                    MobClickUtil.OnEvent(getContext(), "commission_search_click_nums");
                    Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                    intent1.putExtra("url", UrlConfig.myCommissionUrl + "?token=" + UserPrefs.getUserToken());
                    startActivity(intent1);
                    break;
                }
                ToastUtil.Toast(getActivity(), "暂无权限");
                return;
            }
            case R.id.mine_team_card_layout: {
                // The team card opens whichever teamUrl was written last, by loadMineData or by
                // the tab listener.
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("url", teamUrl);
                openIntentWithAnim(intent2);
                break;
            }
            case R.id.mine_menu_customer_info:
                // Customer management runs behind all three validators: login, real-name and
                // certification.
                SingleCall.getInstance().addAction(() -> {
                            startPageActivity(CustomerManagerActivity.class);
                        }
                ).addValid(new LoginValid(getActivity(), 1001, true, true))
                        .addValid(new RealNameValid((BaseActicity) getActivity(), false, true))
                        .addValid(new CertiValid((BaseActicity) getActivity(), false)).doCall();
                break;
            case R.id.mineMemberLayout://会员等级
                // The member page opens only when a link exists, but the analytics event is
                // recorded on every tap.
                if (!TextUtils.isEmpty(memberLinkUrl)) {
                    Intent intent10 = new Intent(getContext(), WebViewActivity.class);
                    intent10.putExtra("url", memberLinkUrl);
                    openIntentWithAnim(intent10);
                }
                AnalysisUtil.addEvent("Own_Member");

                break;
            case R.id.mine_honour_layout: {//荣誉界面
                // Honour and member-only entries open their URLs without an emptiness check; their
                // views are made visible only when loadMineData found a URL.
                Intent intentH = new Intent(getContext(), WebViewActivity.class);
                intentH.putExtra("url", honourUrl);
                startActivity(intentH);
                AnalysisUtil.addEvent("Own_Honor");

                break;
            }
            case R.id.mine_member_Function: {//会员专享
                Intent intentB = new Intent(getContext(), WebViewActivity.class);
                intentB.putExtra("url", membershipUrl);
                startActivity(intentB);
                AnalysisUtil.addEvent("Own_Bonus");

                break;
            }
            default:
                break;
        }
    }

    /**
     * Hides asset values behind asterisks and shows the closed eye; the stored eye flag is changed
     * by the caller.
     */
    private void maskAssets() {
        eyeIcon.setImageResource(R.drawable.close_eye);
        balanceText.setText("****");
        amountText.setText("*****");
        reservedText.setText("*****");
    }

    /**
     * Restores asset values from the strings saved by loadMineData, using 0.00 for empty ones.
     */
    private void showAssets() {
        eyeIcon.setImageResource(R.drawable.open_eye);
        balanceText.setText(TextUtils.isEmpty(balanceStr) ? "0.00" : balanceStr);
        reservedText.setText(TextUtils.isEmpty(reservedAmountStr) ? "0.00" : reservedAmountStr);
        amountText.setText(!TextUtils.isEmpty(amountStr) ? amountStr : "0.00");
    }

    @Override
    public void onDestroy() {
        // The receiver registered in initData is removed here, with the same LocalBroadcastManager
        // lookup through the host activity.
        super.onDestroy();
        if (loginReceiver3 != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver3);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses banner auto-play while the page is not in front; onResume resumes it.
        bannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalysisUtil.addEvent("Login_OwnPageView");
        bannerView.resume();

        loadFunctions();
        if (!UserPrefs.isLoggedOut()) {
            if (!TextUtils.isEmpty(membershipUrl)) {//会员专享
                findView(R.id.mine_member_Function).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.mine_member_Function).setVisibility(View.GONE);
            }
            try {
                JSONObject properties = new JSONObject();
                // The role is registered as a super property only for roles A and C, while the
                // profile record below always gets the latest role and phone number.
                properties.put("role", role);
                if ("A".equals(role)||"C".equals(role))
                    SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject properties = new JSONObject();
                properties.put("role_last", role);
                properties.put("phone_number", UserPrefs.getUserPhone());
                SensorsDataAPI.sharedInstance().profileSet(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadMessageCount();
            loadRights();
            showMaterAlert();
            // Silent reload: no progress dialog is shown, and the results overwrite the page when
            // they arrive.
            loadMineData(UserPrefs.getUserToken(), true);

            // An avatar changed elsewhere and saved in UserPrefs is shown at once, before the
            // reload returns.
            String tempAvatarUrl = UserPrefs.getUserIcon();
            if (tempAvatarUrl != null && !tempAvatarUrl.equals(avatarUrl)) {
                loadAvatar(tempAvatarUrl);
            }

            if (!financeShow) {
                findView(R.id.mine_assets_layout).setVisibility(View.GONE);
            } else {
                findView(R.id.mine_assets_layout).setVisibility(View.VISIBLE);
            }

        } else {

            memberLayout.setVisibility(View.GONE);
            userRoleText.setVisibility(View.GONE);
            jobNumberText.setVisibility(View.GONE);
            honourView.setVisibility(View.GONE);
            findView(R.id.mine_member_Function).setVisibility(View.GONE);
            messageDotTop.setVisibility(View.GONE);
            messageDotBadge.setVisibility(View.GONE);
            // The assets area is made visible for the signed-out layout; resetToLoggedOut then
            // fills it with --.
            findView(R.id.mine_assets_layout).setVisibility(View.VISIBLE);
            resetToLoggedOut();
            toPayText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void initView2() {
        // On KitKat and later the title bar is padded by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View toolbarLayout = findView(R.id.title_bar);
            if (toolbarLayout != null) {
                toolbarLayout.setPadding(0, ViewUtil.getStatusBarHeight(), 0, 0);
            }
        }

        // The root is fixed to the full screen height stored in the application class.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BDTApplication.screenHeight));

        scrollView = (NestedScrollView) findView(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The floating top banner appears once the scroll offset passes 48dp and hides
                // again below that offset.
                if (scrollY > DipUtil.dip2px(48)) {
                    findView(R.id.top_message_banner).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.top_message_banner).setVisibility(View.GONE);
                }
            }
        });


        agentNameText = (TextView) findView(R.id.agent_name_text);
        avatarImage = (ImageView) findView(R.id.avatar_img);
        sideAvatarImage = (ImageView) findView(R.id.side_avatar_img);
        certText = (TextView) findView(R.id.certificationLayout);
        realNameText = (TextView) findView(R.id.real_name_text);
        loginPanel = (LinearLayoutCompat) findView(R.id.login_panel);

        eyeIcon = (ImageView) findView(R.id.eye_icon);
        messageDotTop = (ImageView) findView(R.id.unread_msg_number_top);
        messageDotBadge = (ImageView) findView(R.id.unread_msg_number_badge);
        balanceText = (TextView) findView(R.id.balance_text);
        amountText = (TextView) findView(R.id.amount_text);
        reservedText = (TextView) findView(R.id.bundle_amount_text);
        psnPolicyCountText = (TextView) findView(R.id.psn_policy_count);
        psnPreFycText = (TextView) findView(R.id.psn_pre_fyc);
        psnValuePremiumText = (TextView) findView(R.id.psn_value_premium);
        psnZhyjtRateText = (TextView) findView(R.id.psn_zhyjt_rate);
        rightsIcon = (ImageView) findView(R.id.right_claim_icon);
        jobNumberText = (TextView) findView(R.id.job_number_text);
        goldPointText = (TextView) findView(R.id.gold_point_text);
        silverPointText = (TextView) findView(R.id.silver_point_text);
        notActivatePointText = (TextView) findView(R.id.not_activate_point_text);
        honourView = findView(R.id.mine_honour_layout);
        growthValueText = (TextView) findView(R.id.growth_value_text);
        levelProgressBar = (BDTProgress) findView(R.id.level_progressbar);
        // Gold is the default progress colour; loadMineData may replace it with server colours or
        // set it again as the fallback.
        levelProgressBar.setColor(R.color.gold);
        teamPreFycText = (TextView) findView(R.id.team_pre_fyc_text);
        teamValuePremiumText = (TextView) findView(R.id.team_value_premium_text);
        teamPolicyCountText = (TextView) findView(R.id.team_policy_count_text);
        teamPsnNumberText = (TextView) findView(R.id.team_people_number_text);
        assetsLayout = (LinearLayout) findView(R.id.mine_business_layout);
        roleNameText = (TextView) findView(R.id.team_title_text);
        helpIcon = (ImageView) findView(R.id.help_icon);
        nextStepFycText = (TextView) findView(R.id.fff_selected_fyc);
        popupAnchorText = (TextView) findView(R.id.popup_anchor);

        shareText = (TextView) findView(R.id.tv_share);
        psnInfoLayout = (LinearLayout) findView(R.id.self_info_layout);
        policyNumberText = (TextView) findView(R.id.policy_quota_text);
        toPayText = (TextView) findView(R.id.mine_to_pay_text);
        teamLabelText = (TextView) findView(R.id.team_label_text);
        premiumLabelText = (TextView) findView(R.id.premium_label_text);

        tabGroup = (TabGroup) findView(R.id.my_mine_tabGroup);
        teamCardInnerLayout = (LinearLayout) findView(R.id.mine_team_card_inner);
        teamCardLayout = (RelativeLayout) findView(R.id.mine_team_card_layout);
        teamCardTitleText = (TextView) findView(R.id.mine_team_card_title);
        teamCardIcon = (ImageView) findView(R.id.team_card_icon);
        huiZhiCountText = (TextView) findView(R.id.onTheWayCount);

        View channelBtn = findView(R.id.dash_btn_sub_1);
        ViewGroup.LayoutParams params = channelBtn.getLayoutParams();
        // The channel button height is the screen width minus 30dp, divided by 2.3. For a width of
        // 1080 px with 90 px for 30dp this gives 990 / 2.3, about 430 px after the int cast
        // truncates.
        params.height = (int) ((BDTApplication.screenWidth - DipUtil.dip2px(30)) / 2.3);
        channelBtn.setLayoutParams(params);

        userRoleText = (TextView) findView(R.id.mine_userrole_text);

        memberNameText = (TextView) findView(R.id.mine_member_level);
        memberLayout = (LinearLayoutCompat) findView(R.id.mineMemberLayout);


        RelativeLayout jinEAchievementLayout = (RelativeLayout) findView(R.id.jin_e_achievement_layout);
        jinEAchievementLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {

                // The corner radius is half of 65dp with integer division; for example 195 px
                // gives 97.
                int radius = DipUtil.dip2px(65) / 2;

                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the outline applies the rounded corners to the layout's children as well.
        jinEAchievementLayout.setClipToOutline(true);
        toolsRecycler = (RecyclerView) findView(R.id.mine_tools_recycler);
        // The tool grid lays out four items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        toolsRecycler.setLayoutManager(gridLayoutManager);
        toolsAdapter = new GridAdapter(getContext());
        toolsRecycler.setAdapter(toolsAdapter);


        bannerIndicatorContainer = (ViewGroup) findView(R.id.home_bottom_banner_indicator);//首页Banner
        bannerView = (SupperBannerView) findView(R.id.home_banner_view);
        bannerView.setItemClickListener(new SupperBannerView.ItemClickListener() {
            @Override
            public void onItemClick(View view, int realPosition) {
                onBannerClick(realPosition);
            }
        });
        bannerView.setImageLoadListener(new SupperBannerView.ImageLoadListener() {
            @Override
            public void onPageSelected(int index) {
                // Swaps the activated drawable from the previous dot to the new one. If either dot
                // is missing, as with no indicators for a single banner, nothing changes, but the
                // index is still updated.
                View target = bannerIndicatorContainer.getChildAt(index);
                View oldView = bannerIndicatorContainer.getChildAt(currentBannerIndex);
                if (target != null && oldView != null) {
                    oldView.setBackgroundResource(R.drawable.home_banner_indicator);
                    target.setBackgroundResource(R.drawable.home_banner_indicator_activated);

                }
                currentBannerIndex = index;
            }

            @Override
            public void loadImage(ImageView view, int position) {
                // Each page's image is loaded from the banner's address field with a default
                // banner placeholder; position indexes bannerList, not bannerLinks.
                GlideApp.with(getActivity()).asBitmap()
                        .load(bannerList.get(position).address)
                        .placeholder(R.drawable.icon_default_banner)
                        .into(view);
            }
        });
        toolsAdapter.setListener(new GridAdapter.OnItemClickListener() { //我的工具
            @Override
            public void onItemClick(int position, DTOFunction function) {
                // Items flagged isNeedLogin send a signed-out user to LoginActivity and skip both
                // the action and the analytics event.
                if (function.isNeedLogin && UserPrefs.isLoggedOut()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    openIntentWithAnim(intent);
                    return;
                }

                // h5 items need a non-empty URL. The baibao key opens the JS-bridge web page and
                // other keys the plain one; both add the token only for links that contain the app
                // host marker.
                if ("h5".equals(function.optType) && !TextUtils.isEmpty(function.url)) {

                    if ("baibao".equals(function.menukey)) {
                        Intent intent = new Intent(getContext(), HBJSBridgeWebViewActivity.class);
                        String url = function.url;
                        intent.putExtra("url", !TextUtils.isEmpty(url) && url.contains("insure-app.example") ?
                                CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken())
                                :
                                url
                        );

                        openIntentWithAnim(intent);
                    } else {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        String url = function.url;
                        intent.putExtra("url", !TextUtils.isEmpty(url) && url.contains("insure-app.example") ? CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken()) : url);

                        openIntentWithAnim(intent);
                    }
                } else if ("app".equals(function.optType)) {
                    if ("customerManagement".equals(function.menukey)) {
                        startPageActivity(CustomerManagerActivity.class);
                    } else if ("customerVisit".equals(function.menukey)) {
                        startPageActivity(CustomerVisitActivity.class);
                    } else if ("clockIn".equals(function.menukey)) {
                        Intent intent = new Intent(getContext(), SignInActivity.class);
                        openIntentWithAnim(intent);
                    } else if ("renewalReminder".equals(function.menukey)) {
                        startPageActivity(RenewalRemindingActivity.class);
                    } else if ("myFavorite".equals(function.menukey)) {
                        startPageActivity(CollectionActivity.class);
                    } else if ("myExamination".equals(function.menukey)) {
                        startPageActivity(MyExamActivity.class);
                    } else if ("job".equals(function.menukey)) {
                        startPageActivity(JobCategoryActivity.class);
                    }
                }
                // Every tap that passes the login check logs the item title under
                // Own_Marketingtools, even when no page was opened.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("name", function.title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("Own_Marketingtools", properties);
            }
        });

        menuRecycler = (RecyclerView) findView(R.id.mine_menu_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecycler.setLayoutManager(linearLayoutManager);
        menuAdapter = new MenuAdapter(getContext());
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setOnMenuItemClickListener(new MenuAdapter.OnMenuItemClickListener() {  //更多功能
            @Override
            public void onItemClick(int position, DTOFunction function) {
                if (function.isNeedLogin && UserPrefs.isLoggedOut()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    openIntentWithAnim(intent);
                    return;
                }

                // Menu h5 links are opened as given, with no token added, unlike the tool grid.
                if ("h5".equals(function.optType) && !TextUtils.isEmpty(function.url)) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", function.url);
                    openIntentWithAnim(intent);
                } else if ("app".equals(function.optType)) {
                    if ("customerManagement".equals(function.menukey)) {
                        startPageActivity(CustomerManagerActivity.class);
                    } else if ("customerVisit".equals(function.menukey)) {
                        startPageActivity(CustomerVisitActivity.class);
                    } else if ("clockIn".equals(function.menukey)) {
                        Intent intent = new Intent(getContext(), SignInActivity.class);
                        openIntentWithAnim(intent);
                    } else if ("renewalReminder".equals(function.menukey)) {
                        startPageActivity(RenewalRemindingActivity.class);
                    } else if ("myFavorite".equals(function.menukey)) {
                        startPageActivity(CollectionActivity.class);
                    } else if ("myExamination".equals(function.menukey)) {
                        startPageActivity(MyExamActivity.class);
                    } else if ("job".equals(function.menukey)) {
                        startPageActivity(JobCategoryActivity.class);
                    }
                }
                // Menu taps that pass the login check log the item title under
                // Own_Commonfunctions.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("name", function.title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("Own_Commonfunctions", properties);
            }
        });
        // Tab 0 holds team and tab 1 holds cteam; selecting tab 0 here makes loadMineData start on
        // the team figures when both exist.
        TabDividerItem tabDividerItem=new TabDividerItem(getContext(), "自营");
        TabDividerItem tabDividerItem2=new TabDividerItem(getContext(), "创团");
        tabGroup.addTab(tabDividerItem);
        tabGroup.addTab(tabDividerItem2);
        tabGroup.selectTab(0,true);
        tabGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
            // Rewrites the team card when the user switches tabs, using the team or cteam already
            // loaded; a null side leaves the card unchanged.
            @Override
            public void onTabSelected(int pos) {
                if (pos == 0) {
                    if (team != null) {
                        teamLabelText.setText("下属人力");
                        premiumLabelText.setText("预FYC(元)");
                        teamValuePremiumText.setText(FormatDecimalUtil.formatDoubleData(team.valuePremium));
                        teamPreFycText.setText(FormatDecimalUtil.formatDoubleData(team.preFyc));
                        teamPolicyCountText.setText(team.policyCount + "");
                        teamPsnNumberText.setText(team.teamPsnNumber + "");
                        teamUrl = team.teamUrl;
                    }
                } else {
                    if (cteam != null) {

                        // Same role rule as in loadMineData: roles found in DEFGH show premium as
                        // scale premium, others show preFyc.
                        if (!TextUtils.isEmpty(role) && "DEFGH".contains(role)) {
                            premiumLabelText.setText("规模保费(元)");
                            teamPreFycText.setText(FormatDecimalUtil.formatDoubleData(cteam.premium));
                        } else {
                            teamPreFycText.setText(FormatDecimalUtil.formatDoubleData(cteam.preFyc));
                            premiumLabelText.setText("预FYC(元)");
                        }
                        if (!TextUtils.isEmpty(role) && "DEFG".contains(role)) {
                            teamLabelText.setText("创团数量");
                        }

                        // In this tab the count slot always shows cTeamNum, and the link again
                        // gets chuangtuan set to 1.
                        teamValuePremiumText.setText(FormatDecimalUtil.formatDoubleData(cteam.valuePremium));
                        teamPolicyCountText.setText(cteam.policyCount + "");
                        teamPsnNumberText.setText(cteam.cTeamNum + "");
                        teamUrl = CommonUtil.addOrReplaceUrlParam(cteam.teamUrl, "chuangtuan", "1");
                    }
                }
            }
        });
    }

    /**
     * Builds a left-to-right linear gradient rectangle with 10dp corners from two colour strings.
     * Color.parseColor throws on bad input, which the caller in loadMineData catches.
     */
    private GradientDrawable createGradient(String color1, String color2) {
        int[] colors = new int[]{
                Color.parseColor(color1),//起始色值
                Color.parseColor(color2),//结束色值
        };
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);//设置shape矩形
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//渐变方向
        gradientDrawable.setColors(colors);
        gradientDrawable.setCornerRadius(DipUtil.dip2px(10));//设置圆角半径
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//线性渐变
        return gradientDrawable;
    }

    /**
     * Logs the banner click with its name first, then sends a signed-out user to login when the
     * banner needs it. A non-empty link opens in the web page, with the token added only for links
     * carrying the app host marker. realPosition indexes bannerList.
     */
    private void onBannerClick(int realPosition) {
        MobClickUtil.OnEvent(getActivity(), "BannerCount");
        ResultFunctions.Banner banner = bannerList.get(realPosition);
        JSONObject properties = new JSONObject();

        try {
            properties.put("name", banner.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisUtil.addEvent("Own_Banner", properties);

        if (banner.needLogin && UserPrefs.isLoggedOut()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        if (!TextUtils.isEmpty(banner.link)) {
            if (TextUtils.isEmpty(banner.link)) {
                return;
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            String url = banner.link;
            intent.putExtra("url", url.contains("insure-app.example") ? CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken()) : url);

            startActivity(intent);
        }
    }

    /**
     * Renders banners only when the count differs from the last render; 3 banners then 3 again is
     * skipped, while 3 then 4 re-renders. One banner switches the view to single-image mode with
     * no indicators, and several build one dot per banner while the fragment is attached.
     */
    public void renderBanners(List<ResultFunctions.Banner> bannerList) {
        if (bannerList.size() == lastBannerCount) {
            return;
        }

        // bannerLinks is rebuilt from each banner's link and handed to the banner view; the
        // pictures themselves come from loadImage.
        bannerLinks.clear();
        for (ResultFunctions.Banner banner : bannerList) {
            bannerLinks.add(banner.link);
        }

        if (bannerLinks.size() == 1) {
            bannerView.setSingleImage(true);
        } else if (!isDetached()) {
            renderBannerIndicators(bannerList);
        }
        bannerView.setImageUrls(bannerLinks);
        lastBannerCount = bannerLinks.size();
    }

    private void renderBannerIndicators(List<ResultFunctions.Banner> bannerList) {
        // Clears old dots, then adds one 5dp square dot per banner, each after the first with an
        // 8dp left margin, all in the inactive drawable.
        bannerIndicatorContainer.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            View indicator = new View(getActivity());
            indicator.setBackgroundResource(R.drawable.home_banner_indicator);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dip2px(5), DipUtil.dip2px(5));
            if (i != 0) {
                layoutParams.leftMargin = DipUtil.dip2px(8);
            }
            indicator.setLayoutParams(layoutParams);
            bannerIndicatorContainer.addView(indicator);
        }
    }

    /**
     * Links of the currently rendered banners; the list is cleared and refilled on each render.
     */
    private List<String> bannerLinks = new ArrayList<>();

    /**
     * Shows a count badge. Above 99 it shows 99+, 10 to 99 show the number, and 1 to 9 are padded
     * with spaces, so 5 becomes " 5 ". Zero or less hides it while keeping its space.
     */
    private void setBadgeCount(int count, TextView badge) {
        if (count > 99) {
            badge.setVisibility(View.VISIBLE);
            badge.setText("99+");
        } else if (count > 9) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(count + "");
        } else if (count > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(" " + count + " ");
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the policy count for the badge. A null remind or a non-numeric policyNumber throws
     * inside the try, leaving 0, so the badge is hidden.
     */
    private void showRemind(ResultMine.DataBean.Remind remind) {

        int policyCount = 0;
        try {
            policyCount = Integer.parseInt(remind.policyNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setBadgeCount(policyCount, policyNumberText);
    }

    /**
     * Replaces characters startIndex through endIndex inclusive with asterisks; 13812345678 with 3
     * and 6 becomes 138****5678. Negative or reversed bounds, or an endIndex past the last
     * character, return the input unchanged.
     */
    private String maskString(String fromString, int startIndex, int endIndex) {

        if (startIndex >= 0 && endIndex >= 0 && startIndex <= endIndex) {
            if (endIndex > fromString.length() - 1) return fromString;

            // The text is trimmed before masking.
            StringBuilder sb = new StringBuilder(fromString.trim());
            int len = endIndex - startIndex + 1;
            for (int i = 0; i < len; i++) {
                sb.replace(startIndex + i, startIndex + i + 1, "*");
            }
            return sb.toString();
        } else {
            return fromString;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_mine;
    }

    /**
     * Opens a page with the host's transition animation; the host activity must be a BaseActicity,
     * or the cast throws.
     */
    private void startPageActivity(Class<?> page) {
        BaseActicity activity = (BaseActicity) getActivity();
        Intent intent = new Intent(getActivity(), page);
        activity.startActivityWithAnim(intent);
    }

    /**
     * Loads the same URL into both avatar views, with no fade and the default header as the
     * placeholder while loading.
     */
    public void loadAvatar(String iconUrl) {
        GlideApp.with(this).load(iconUrl).dontAnimate().placeholder(R.drawable.mine_default_header).into(avatarImage);
        GlideApp.with(this).load(iconUrl).dontAnimate().placeholder(R.drawable.mine_default_header).into(sideAvatarImage);
    }
}
