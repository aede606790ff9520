/*
 * Runs the team, achievement, commission, bank-card, withdrawal and pay-password screens under
 * Robolectric against a scripted HTTP server. Each test registers JSON answers and opens a screen,
 * either by clicking through from MainActivity and the business hub or by building the activity
 * directly with the intent the app would send. It then waits for requests and shown texts with the
 * base class's await helpers. openMe, openHub and openMyTeam build the shared entry screens, each
 * waiting for its first request. clickRow taps a list row by its text. Checks read the JSON body
 * of the last request to a path and the texts shown.
 */
package com.lantania.bdt.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.AchievementActivity;
import com.lantania.bdt.activity.ChangePayPassActivity;
import com.lantania.bdt.activity.CommissionsQueryActivity;
import com.lantania.bdt.activity.SetPayPassActivity;
import com.lantania.bdt.activity.NormalManagementTeamActivity;
import com.lantania.bdt.activity.PlayerInformationActivity;
import com.lantania.bdt.activity.PolicyDetailsActivity;
import com.lantania.bdt.activity.RankingListActivity;
import com.lantania.bdt.activity.TeamInformationActivity;
import com.lantania.bdt.activity.AchievementRankingActivity;
import com.lantania.bdt.activity.CaptainManagementTeamActivity;
import com.lantania.bdt.activity.HRHBActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.MyBankCardActivity;
import com.lantania.bdt.activity.WithdrawalsActivity;
import com.lantania.bdt.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReceivedRequest;

/** Group H (team, achievement, commission) and I (bank card, withdrawal, pay password) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest extends JobTestSupport {

    /**
     * Runs before each test and registers the main-screen answers from the base class; each test
     * adds its own paths after this.
     */
    @Before
    public void setUp() {
        answerMain();
    }

    @Test
    public void h73_openBusinessHub_showsBusinessGroupWithBadges() throws Exception {
        // isLeader false with isHaveTeam true: the hub must show the policy count and the team
        // entry, and the team flag must be stored.
        server.answer(API + "/v1/myhome/yewuguanli", "{\"state\":\"0\",\"data\":{\"isLeader\":false,"
                + "\"policyNumber\":\"12\",\"hxRenewNumber\":\"0\",\"isHaveTeam\":true}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The business entry lives in the home header fragment, not in the activity's own layout.
        homeHeader(main).findViewById(R.id.company_show).performClick();
        Intent toHub = awaitStarted(HRHBActivity.class);
        // group_type 2 is what the header puts in the hub's intent; openHub builds the same
        // intent.
        assertEquals(2, toHub.getIntExtra("group_type", -1));

        HRHBActivity hub = Robolectric.buildActivity(HRHBActivity.class, toHub).setup().get();
        // The hub's badge request must come back before the count is read.
        awaitRequest(API + "/v1/myhome/yewuguanli");
        TextView policies = hub.findViewById(R.id.tv_collection_number);
        awaitText(policies, "12");
        assertEquals("业务管理", ((TextView) hub.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_business).getVisibility());
        awaitText(hub, "团队管理");
        assertTrue(UserPrefs.isHaveTeam());
    }

    @Test
    public void h74_viewAchievementRankings_showsMyEntryAndOthers() throws Exception {
        // The first entry is expected in the own-rank views (rankName, orgName); the second must
        // still appear somewhere in the screen.
        server.answer(API + "/honorlist/list", "{\"state\":\"0\",\"data\":["
                + "{\"name\":\"王小明\",\"achievement\":\"3.5\",\"orgName\":\"北京分公司\"},"
                + "{\"name\":\"李大壮\",\"achievement\":\"9.1\",\"orgName\":\"上海分公司\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        homeHeader(main).findViewById(R.id.achievement_ranking).performClick();
        AchievementRankingActivity ranking = open(AchievementRankingActivity.class);
        awaitRequest(API + "/honorlist/list");
        // The supplier is polled until rankName exists, because the view may only appear after the
        // answer is bound.
        TextView myName = await(() -> ranking.findViewById(R.id.rankName));
        awaitText(myName, "王小明");
        assertEquals("北京分公司", ((TextView) ranking.findViewById(R.id.orgName)).getText().toString());
        // queryType 1 is the value the ranking screen sends.
        assertEquals("1", server.lastRequest(API + "/honorlist/list").json().get("queryType").getAsString());
        awaitText(ranking, "李大壮");
    }

    @Test
    public void h75_manageMyTeam_leaderSeesTeamCardAndTopMembers() throws Exception {
        // openMyTeam answers team/mine with team T01 of 8 members at position 3. The card shows
        // these as 8人 and 排名3位, and the teamPrem entry's name among the top members.
        CaptainManagementTeamActivity team = openMyTeam();
        awaitText(team.findViewById(R.id.team_name_text), "雄鹰队");
        assertEquals("8人", ((TextView) team.findViewById(R.id.team_member_text)).getText().toString());
        assertEquals("排名3位", ((TextView) team.findViewById(R.id.team_ranking_text)).getText().toString());
        awaitText(team, "张三");
    }

    @Test
    public void h76_viewTeamInfoAndMembers_memberOpensPlayerPage() throws Exception {
        CaptainManagementTeamActivity team = openMyTeam();
        awaitText(team.findViewById(R.id.team_name_text), "雄鹰队");
        // These answers are registered after the team screen is open and before the click, because
        // only the info screen requests them.
        server.answer(API + "/team/infomation", "{\"state\":\"0\",\"data\":{\"name\":\"雄鹰队\",\"remark\":\"冲刺季度\","
                + "\"teamPersonCount\":\"8\"}}");
        server.answer(API + "/team/teamQueryCondition", "{\"state\":\"0\",\"data\":{\"policyCondition\":[],\"timeCondtion\":[]}}");
        server.answer(API + "/team/queryTeamMemberForLeaderList", "{\"state\":\"0\",\"data\":[{\"agent_code\":\"A2\","
                + "\"agentname\":\"赵六\",\"createTime\":\"2026-01-01\",\"mobile\":\"13900000000\",\"policynonum\":\"3\",\"totalpremuim\":\"900\"}]}");
        team.findViewById(R.id.team_info_layout).performClick();
        Intent toInfo = awaitStarted(TeamInformationActivity.class);
        // teamCode comes from team.code in the team/mine answer, and the member list request must
        // carry the same code.
        assertEquals("T01", toInfo.getStringExtra("teamCode"));

        TeamInformationActivity info = Robolectric.buildActivity(TeamInformationActivity.class, toInfo).setup().get();
        awaitText(info, "冲刺季度");
        awaitText(info, "赵六");
        assertEquals("T01", server.lastRequest(API + "/team/queryTeamMemberForLeaderList").json().get("teamCode").getAsString());
        // Tapping the member row opens the player page with that member's agent_code.
        clickRow(info, "赵六");
        assertEquals("A2", awaitStarted(PlayerInformationActivity.class).getStringExtra(PlayerInformationActivity.MEMBER_CODE_EXTRA));
    }

    @Test
    public void h77_viewTeamAchievement_orderOpensPolicyDetail() throws Exception {
        CaptainManagementTeamActivity team = openMyTeam();
        awaitText(team.findViewById(R.id.team_name_text), "雄鹰队");
        // The query-condition answers hold empty lists. The totals answer and one order are what
        // the achievement screen shows.
        server.answer(API + "/team/performQueryConddition", "{\"state\":\"0\",\"data\":{\"premCondition\":[],\"timeCondtion\":[]}}");
        server.answer(API + "/team/teamTotalOrders", "{\"state\":\"0\",\"data\":{\"totalPrem\":\"18000\",\"policyNum\":\"6\"}}");
        server.answer(API + "/team/teamOrders", "{\"state\":\"0\",\"data\":[{\"agentname\":\"张三\",\"orderno\":\"P100\","
                + "\"productname\":\"安心重疾\",\"totalpremuim\":\"3000\",\"paydate\":\"2026-12-01\"}]}");
        server.answer(API + "/team/queryPolicyDetailByPolicyNo", "{\"state\":\"0\",\"data\":{\"agentName\":\"张三\","
                + "\"productName\":\"安心重疾\",\"companyName\":\"示例保险\",\"amount\":\"500000\"}}");
        team.findViewById(R.id.achievement_layout).performClick();
        AchievementActivity orders = open(AchievementActivity.class);
        awaitText(orders.findViewById(R.id.total_prem_view), "18000");
        assertEquals("6", ((TextView) orders.findViewById(R.id.policy_num_view)).getText().toString());
        awaitText(orders, "安心重疾");
        // The orders request carries the team code from team/mine.
        assertEquals("T01", server.lastRequest(API + "/team/teamOrders").json().get("teamCode").getAsString());

        // Tapping the order row opens policy details with its orderno, and the amount is shown
        // with 元 appended.
        clickRow(orders, "安心重疾");
        Intent toPolicy = awaitStarted(PolicyDetailsActivity.class);
        assertEquals("P100", toPolicy.getStringExtra("orderno"));
        PolicyDetailsActivity policy = Robolectric.buildActivity(PolicyDetailsActivity.class, toPolicy).setup().get();
        awaitText(policy.findViewById(R.id.iv_companyName), "示例保险");
        assertEquals("500000元", ((TextView) policy.findViewById(R.id.iv_amount)).getText().toString());
    }

    @Test
    public void h78_teamLeaderboard_memberPremiumBoardShowsTopMembers() throws Exception {
        CaptainManagementTeamActivity team = openMyTeam();
        awaitText(team.findViewById(R.id.team_name_text), "雄鹰队");
        // position 2 is expected to produce the own-rank line, and the single result the 8000元
        // row.
        server.answer(API + "/team/memberRank", "{\"state\":\"0\",\"data\":{\"position\":\"2\",\"resultList\":["
                + "{\"agentName\":\"张三\",\"policyNum\":\"5\",\"totalPrem\":\"8000\"}]}}");
        // ranking_one_text opens list type 1, titled as the member premium board.
        team.findViewById(R.id.ranking_one_text).performClick();
        Intent toBoard = awaitStarted(RankingListActivity.class);
        assertEquals(1, toBoard.getIntExtra(RankingListActivity.EXTRA_RANKING_LIST_TYPE, -1));
        RankingListActivity board = Robolectric.buildActivity(RankingListActivity.class, toBoard).setup().get();
        awaitText(board, "8000元");
        awaitText(board, "张三");
        awaitText(board, "我排在第");
        assertEquals("队员保费排行榜", ((TextView) board.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void h79_myTeamAsMember_shareOpensShareChoice() throws Exception {
        // As a plain member, with the team flag cleared and isLeader false, the team entry opens
        // NormalManagementTeamActivity instead of the captain screen.
        UserPrefs.setHaveTeam(false);
        server.answer(API + "/v1/myhome/yewuguanli", "{\"state\":\"0\",\"data\":{\"isLeader\":false,"
                + "\"policyNumber\":\"0\",\"hxRenewNumber\":\"0\",\"isHaveTeam\":false}}");
        // The answer has activeIsEfect true and share info. The test waits for the share view to
        // become visible before tapping it.
        server.answer(API + "/team/mine", "{\"state\":\"0\",\"data\":{\"activeIsEfect\":true,"
                + "\"shareinfo\":{\"shareurl\":\"https://bdt-web.example/invite\",\"sharetitle\":\"加入我的团队\"}}}");
        HRHBActivity hub = openHub();
        hub.findViewById(R.id.ll_management_team).performClick();
        NormalManagementTeamActivity mine = open(NormalManagementTeamActivity.class);
        awaitRequest(API + "/team/mine");
        View share = mine.findViewById(R.id.share);
        await(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        // One step lets the dialog appear; its wxLayout view marks it as the share choice.
        step();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertNotNull(choice.findViewById(R.id.wxLayout));
    }

    @Test
    public void h80_queryCommissionsByMonth_monthExpandsToItsItems() throws Exception {
        server.answer(API + "/v1/myhome/yewuguanli", "{\"state\":\"0\",\"data\":{\"isLeader\":false,"
                + "\"policyNumber\":\"0\",\"hxRenewNumber\":\"0\",\"isHaveTeam\":false}}");
        // Two months in the list. The month's info is one item keyed by its label.
        server.answer(API + "/hx/salary/getSalaryMonthList", "{\"state\":\"0\",\"data\":[\"2026-11\",\"2026-10\"]}");
        server.answer(API + "/hx/salary/getSalaryInfoByMonth", "{\"state\":\"0\",\"data\":{\"基本佣金\":\"1200.00\"}}");
        HRHBActivity hub = openHub();
        hub.findViewById(R.id.rl_commissions_query).performClick();
        CommissionsQueryActivity query = open(CommissionsQueryActivity.class);
        // Waiting for the second month means the whole list is bound before the first month is
        // tapped.
        awaitText(query, "2026-10");
        ExpandableListView months = query.findViewById(R.id.yongjin_lv);
        // Tapping the first month must both request its items with that month and expand group 0.
        clickRow(query, "2026-11");
        awaitText(query, "1200.00");
        assertEquals("2026-11", server.lastRequest(API + "/hx/salary/getSalaryInfoByMonth").json().get("month").getAsString());
        assertTrue(months.isGroupExpanded(0));
    }

    @Test
    public void i83_setPayPassword_sendsItAndMarksItSet() throws Exception {
        server.answer(API + "/agent/alter/setPayPwdV2", "{\"state\":\"0\",\"msg\":\"成功\"}");
        // PersonalActivity rb_set_pay_password with no pay password yet opens this plain intent
        SetPayPassActivity set = Robolectric.buildActivity(SetPayPassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPayPassActivity.class)).setup().get();
        ((EditText) set.findViewById(R.id.passwordInput)).setText("135790");
        ((EditText) set.findViewById(R.id.confirmInput)).setText("135790");
        // Password and confirmation match; the body's pass field must carry the value unchanged.
        set.findViewById(R.id.tv_submit).performClick();
        assertEquals("135790", awaitRequest(API + "/agent/alter/setPayPwdV2").json().get("pass").getAsString());
        // Steps up to 500 times until the activity finishes after the success answer; then the
        // toast and the stored flag are checked.
        for (int i = 0; i < 500 && !set.isFinishing(); i++) step();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserPrefs.isPasswordSet());
    }

    @Test
    public void i84_changePayPassword_smsCodeThenNewPassword() throws Exception {
        // The stored phone is shown with its middle four digits masked and is also the mobile the
        // SMS request carries.
        UserPrefs.setUserPhone("13800001234");
        UserPrefs.setPasswordSet(true);
        server.answer(API + "/v1/sms/getVercode", "{\"state\":\"0\",\"msg\":\"成功\"}");
        server.answer(API + "/agent/alter/alterPayPwdV2", "{\"state\":\"0\",\"msg\":\"成功\"}");
        ChangePayPassActivity change = Robolectric.buildActivity(ChangePayPassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePayPassActivity.class)).setup().get();
        assertEquals("138****1234", ((TextView) change.findViewById(R.id.et_phone)).getText().toString());

        // get code: the picture-code prompt, then the SMS code (type 8) to the stored phone
        change.findViewById(R.id.tv_get_code).performClick();
        // The step lets the picture-code dialog appear, and txt_go confirms it with the typed
        // code.
        step();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edt_vcode)).setText("ab12");
        prompt.findViewById(R.id.txt_go).performClick();
        assertEquals("8", awaitRequest(API + "/v1/sms/getVercode").json().get("type").getAsString());
        assertEquals("13800001234", server.lastRequest(API + "/v1/sms/getVercode").json().get("mobile").getAsString());

        ((EditText) change.findViewById(R.id.et_pwd)).setText("246810");
        ((EditText) change.findViewById(R.id.et_pwd_again)).setText("246810");
        ((EditText) change.findViewById(R.id.et_ver_code)).setText("5678");
        // The new password and the SMS code go into pass and vercode of the alter request.
        change.findViewById(R.id.btn_finish).performClick();
        ReceivedRequest alter = awaitRequest(API + "/agent/alter/alterPayPwdV2");
        assertEquals("246810", alter.json().get("pass").getAsString());
        assertEquals("5678", alter.json().get("vercode").getAsString());
        // Same bounded wait as for setting the password: up to 500 steps until the activity
        // finishes.
        for (int i = 0; i < 500 && !change.isFinishing(); i++) step();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void i82_withdrawCommission_amountAndPayPasswordGiveResult() throws Exception {
        // The pay password counts as set both locally and in the havePayPwd answer.
        UserPrefs.setPasswordSet(true);
        server.answer(API + "/agent/havePayPwd", "{\"state\":\"0\",\"data\":\"true\"}");
        server.answer(API + "/card/myCard", "{\"state\":\"0\",\"data\":{\"bankName\":\"招商银行\","
                + "\"cardNo\":\"6222000000006789\",\"bankCode\":\"CMB\"}}");
        // cashOutlay answers code 1 with the amount, which the result must show as ¥ 100.
        server.answer(API + "/myfinance/cashOutlay", "{\"state\":\"0\",\"code\":\"1\",\"data\":{\"amount\":\"100\",\"cost\":\"0\"}}");
        // Bank fields are passed to openMe so the Me tab has a card to withdraw to.
        MainActivity main = openMe("\"bankName\":\"招商银行\",\"cardNo\":\"6789\",");
        main.findViewById(R.id.withdraw_layout).performClick();
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class);
        awaitText(withdraw.findViewById(R.id.tv_bank_name), "招商银行");

        ((EditText) withdraw.findViewById(R.id.edt_withdraw_amount)).setText("100");
        withdraw.findViewById(R.id.tv_submit_application).performClick();
        step();
        // txt_go confirms the dialog shown after submitting.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_go).performClick();
        step();
        ((EditText) withdraw.findViewById(R.id.ppet)).setText("135790");
        // The password is only typed, with no click after it; the request must still go out with
        // both amount and payPassword.
        ReceivedRequest cash = awaitRequest(API + "/myfinance/cashOutlay");
        assertEquals("100", cash.json().get("amount").getAsString());
        assertEquals("135790", cash.json().get("payPassword").getAsString());
        awaitText(withdraw, "提现申请成功");
        awaitText(withdraw, "¥ 100");
    }

    @Test
    public void i81_bindBankCard_fromWithdrawWithoutCard() throws Exception {
        UserPrefs.setPasswordSet(true);
        server.answer(API + "/card/bindBankCard", "{\"state\":\"0\",\"msg\":\"成功\"}");
        // openMe without card fields, so tapping withdraw asks to bind a card first.
        MainActivity main = openMe("");
        main.findViewById(R.id.withdraw_layout).performClick();
        step();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("提现需先绑定银行卡", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // tv_takeOrder accepts the prompt and opens MyBankCardActivity.
        ask.findViewById(R.id.tv_takeOrder).performClick();
        MyBankCardActivity card = open(MyBankCardActivity.class);
        settle();
        ((EditText) card.findViewById(R.id.edit_name)).setText("王小明");
        ((EditText) card.findViewById(R.id.edit_id_number)).setText("11010519491231002X");
        ((EditText) card.findViewById(R.id.edit_card_number)).setText("6222000000001234");
        ((EditText) card.findViewById(R.id.edit_phone_number)).setText("13800001234");
        card.findViewById(R.id.submit_button).performClick();
        // Each form field maps to one body field: name, idNo, bankcard and mobile.
        ReceivedRequest bind = awaitRequest(API + "/card/bindBankCard");
        assertEquals("王小明", bind.json().get("name").getAsString());
        assertEquals("11010519491231002X", bind.json().get("idNo").getAsString());
        assertEquals("6222000000001234", bind.json().get("bankcard").getAsString());
        assertEquals("13800001234", bind.json().get("mobile").getAsString());
    }

    /** The Me tab filled from myhome/home with the given extra fields (bank card) and assets. */
    private MainActivity openMe(String cardFields) throws Exception {
        // cardFields is spliced in just before remind, so it must be empty or end with a comma, as
        // both callers' strings do.
        server.answer(API + "/v1/myhome/home", "{\"state\":\"0\",\"data\":{\"agentname\":\"王小明\",\"mobile\":\"13800001234\","
                + cardFields + "\"remind\":{\"policyNumber\":\"0\"},\"financeShow\":true,\"finance\":{\"amount\":\"500.00\","
                + "\"balance\":\"300.00\",\"freeTimes\":2,\"minWithdrawAmount\":10,\"withdrawCost\":\"2\",\"reservedAmount\":0}}}");
        // valueSelect 4 starts on the Me tab; the test waits for myhome/home before returning.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("valueSelect", 4)).setup().get();
        awaitRequest(API + "/v1/myhome/home");
        settle();
        return main;
    }

    /** Home → 业务管理 (the intent HomeHeaderFragment builds), waited until its badges request came back. */
    private HRHBActivity openHub() throws Exception {
        // Builds the hub directly instead of clicking through home. The wait needs a yewuguanli
        // answer from the caller or from setUp.
        HRHBActivity hub = Robolectric.buildActivity(HRHBActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HRHBActivity.class).putExtra("group_type", 2)).setup().get();
        awaitRequest(API + "/v1/myhome/yewuguanli");
        settle();
        return hub;
    }

    /** A team leader opens 业务管理 → 团队管理. */
    private CaptainManagementTeamActivity openMyTeam() throws Exception {
        // The leader state is set in UserPrefs and in both the yewuguanli and team/mine answers.
        // Team code T01 here is what the later tests expect in their requests.
        UserPrefs.setHaveTeam(true);
        server.answer(API + "/v1/myhome/yewuguanli", "{\"state\":\"0\",\"data\":{\"isLeader\":true,"
                + "\"policyNumber\":\"0\",\"hxRenewNumber\":\"0\",\"isHaveTeam\":true}}");
        server.answer(API + "/team/mine", "{\"state\":\"0\",\"data\":{\"isLeader\":true,\"isshowprem\":\"true\","
                + "\"team\":{\"name\":\"雄鹰队\",\"psnnumber\":\"8\",\"position\":\"3\",\"remark\":\"冲刺\",\"code\":\"T01\"},"
                + "\"teamPrem\":[{\"teamname\":\"张三\",\"totalPrem\":\"5000\",\"sort\":\"1\"}],"
                + "\"perform\":{\"resultList\":[{\"caption\":\"本月\",\"policyCount\":\"4\",\"totalPrem\":\"8000\"}]}}}");
        HRHBActivity hub = openHub();
        hub.findViewById(R.id.ll_management_team).performClick();
        Intent toTeam = awaitStarted(CaptainManagementTeamActivity.class);
        // The team entry must start the captain screen with LEADER_EXTRA true.
        assertTrue(toTeam.getBooleanExtra(CaptainManagementTeamActivity.LEADER_EXTRA, false));
        CaptainManagementTeamActivity team = Robolectric.buildActivity(CaptainManagementTeamActivity.class, toTeam).setup().get();
        awaitRequest(API + "/team/mine");
        return team;
    }

    private static View homeHeader(MainActivity main) {
        // Fails if no fragment sits in R.id.header; otherwise returns that fragment's root view.
        Fragment header = main.getSupportFragmentManager().findFragmentById(R.id.header);
        assertNotNull("home header not added", header);
        return header.getView();
    }

    /** Taps the row showing text: the nearest view around it that takes clicks (an item of a list view). */
    private void clickRow(Activity activity, String text) throws InterruptedException {
        View row = awaitText(activity, text);
        // The loop also stops when the parent is not a View, at the root; the view reached then
        // gets a plain click.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            View parent = (View) row.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // getPositionForView needs a direct child of the list, which row is at this point.
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                step();
                return;
            }
            row = parent;
        }
        row.performClick();
        step();
    }
}
