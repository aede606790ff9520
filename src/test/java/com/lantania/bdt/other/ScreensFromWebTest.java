/*
 * Robolectric tests that open app screens the way a web page does, by calling the locJs bridge's
 * toAppPage from inside WebViewActivity, and then drive each screen. Each test registers canned
 * JSON replies with server.answer before the action that triggers the request. It then opens the
 * screen through fromWeb, acts on its views, and checks two things: the JSON bodies the app sent
 * (read back through server.lastRequest) and what the screen shows or starts next. Screens the app
 * starts are not launched by Robolectric, so each test rebuilds them itself from the captured
 * Intent. Waits are bounded step loops, so a condition that never comes true ends in a failed
 * assertion rather than a hang.
 */
package com.lantania.bdt.other;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.CheckNumberLoginActivity;
import com.lantania.bdt.activity.CompanyOrganizationSearchActivity;
import com.lantania.bdt.activity.JobCategoryActivity;
import com.lantania.bdt.activity.JobPickerActivity;
import com.lantania.bdt.activity.MyAssetsDetailedActivity;
import com.lantania.bdt.activity.SetNewTelActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.dto.DTOJob;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.widget.messagecheck.VerificationCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Jobs O105–O116: the screens a web page opens through the bridge's toAppPage({"name": class}). */
@RunWith(RobolectricTestRunner.class)
public class ScreensFromWebTest extends JobTestSupport {

    { tick = 20; }

    /**
     * SMS login reached from the web. Entering the six-digit code is enough to send the login
     * request; no button is tapped. The token from the reply (tok-2) must then be stored and the
     * screen must close.
     */
    @Test
    public void o105_smsLoginFromWebPage_completes() throws Exception {
        server.answer(API + "/agent/login/smsLogin", "{\"state\":\"0\",\"data\":{\"token\":\"tok-2\",\"user\":\"U2\"}}");
        Activity login = fromWeb("CheckNumberLoginActivity");
        VerificationCodeView code = login.findViewById(R.id.verification_view);
        code.getEditText().setText("123456");
        awaitRequest(API + "/agent/login/smsLogin");
        // Up to 300 steps for the screen to close after the reply arrives; the assertions below
        // report a failure if it never does.
        for (int i = 0; i < 300 && !login.isFinishing(); i++) step();
        // The body of the login request must carry the code typed into the verification view.
        assertEquals("123456", server.lastRequest(API + "/agent/login/smsLogin").json().get("vercode").getAsString());
        // logged in, the screen closes
        assertEquals("tok-2", UserPrefs.getUserToken());
        assertTrue(login.isFinishing());
    }

    /**
     * After the resend countdown ends, a tap on resend first asks for an image code (the
     * randomCode reply carries an image). It then sends a new SMS request that carries the phone
     * number from the intent and the typed image code.
     */
    @Test
    public void o105_resendAfterTheCountdownAsksForTheImageCodeAndSendsANewSms() throws Exception {
        server.answer("/msconsumer/image/randomCode", "{\"state\":\"0\",\"data\":{\"code\":\"k-5\",\"img\":\"" + PNG + "\"}}");
        server.answer(API + "/v1/sms/getVercode", "{\"state\":\"0\",\"data\":{}}");
        Intent toLogin = new Intent(RuntimeEnvironment.getApplication(), CheckNumberLoginActivity.class).putExtra("number", "13800000005");
        Activity login = Robolectric.buildActivity(CheckNumberLoginActivity.class, toLogin).setup().visible().get();
        // Moves the main looper's clock 61 seconds ahead so the countdown that starts with the
        // screen has run out and resend is tappable.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView resend = login.findViewById(R.id.resend_view);
        tap(resend);

        // Supplies cd34 as the image code; it comes back as imgVerCode in the SMS request checked
        // below.
        answerCaptcha("cd34");
        JsonObject sms = awaitRequest(API + "/v1/sms/getVercode").json();
        assertEquals("13800000005", sms.get("mobile").getAsString());
        // Type 9 is the value this screen sends for the SMS request.
        assertEquals("9", sms.get("type").getAsString());
        assertEquals("cd34", sms.get("imgVerCode").getAsString());
        // The countdown restarts, so the resend label goes back to its "resend after N s" text.
        // The toast says the SMS code has been sent.
        await(() -> resend.getText().toString().endsWith("s后重新发送"));
        assertEquals("短信验证码已下发，请注意查收", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Old-phone check: the stored phone is shown masked, the typed code and the full number are
     * posted to checkPhone, and a success reply leads to SetNewTelActivity.
     */
    @Test
    public void o106_verifyOldPhone_codeCheckedThenNewPhoneScreen() throws Exception {
        server.answer(API + "/agent/checkPhone", "{\"state\":\"0\",\"data\":\"ok\"}");
        UserPrefs.setUserPhone("13812345678");
        Activity verify = fromWeb("VerifyOldTelActivity");
        // The masking keeps the first three and last four digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", ((TextView) verify.findViewById(R.id.modify_tel)).getText().toString());
        ((TextView) verify.findViewById(R.id.modify_tel_code)).setText("246810");
        tap(verify.findViewById(R.id.tv_next));
        // The request carries the full number from UserPrefs, not the masked text on screen.
        assertEquals("13812345678", awaitRequest(API + "/agent/checkPhone").json().get("mobile").getAsString());
        assertEquals("246810", server.lastRequest(API + "/agent/checkPhone").json().get("vercode").getAsString());
        // The masked form, not the full number, is what goes on to the next screen as oldmobile.
        assertEquals("138****5678", awaitStarted(SetNewTelActivity.class).getStringExtra("oldmobile"));
    }

    /**
     * Assets screen: the figures start hidden and are shown by the eye toggle. The details link
     * opens MyAssetsDetailedActivity, which lists income rows from incomeDetail.
     */
    @Test
    public void o107_myAssets_figuresAndIncomeDetails() throws Exception {
        server.answer(API + "/myfinance/entire", "{\"state\":\"0\",\"data\":{\"amount\":\"1200.00\",\"totalIncome\":\"300.50\","
                + "\"balance\":\"899.50\"}}");
        server.answer(API + "/myfinance/incomeDetail", "{\"state\":\"0\",\"data\":["
                + "{\"bizType\":\"推广佣金\",\"amount\":\"120.00\",\"createTime\":\"2024-05-01\",\"summary\":\"重疾险\",\"orderNo\":\"N1\",\"state\":\"成功\"},"
                + "{\"bizType\":\"提现\",\"amount\":\"-50.00\",\"createTime\":\"2024-05-02\",\"summary\":\"到卡\",\"orderNo\":\"N2\",\"state\":\"成功\"}]}");
        Activity assets = fromWeb("MyAssetsActivity");
        TextView amount = assets.findViewById(R.id.a_myassets_amount);
        awaitRequest(API + "/myfinance/entire");
        // A few extra steps after the reply so the screen has applied it before the hidden state
        // is checked.
        steps(10);
        // Even with the reply applied, the amount reads *** until the eye is tapped.
        assertEquals("***", amount.getText().toString());
        assets.findViewById(R.id.a_myassets_eye).performClick();
        await(() -> "1200.00".contentEquals(amount.getText()));
        assertEquals("899.50", ((TextView) assets.findViewById(R.id.a_myassets_balance)).getText().toString());
        // A non-zero height shows the figures were laid out in the visible activity, not only set
        // as text.
        assertTrue(amount.getHeight() > 0);

        assets.findViewById(R.id.a_myassets_detailed_check).performClick();
        Intent details = awaitStarted(MyAssetsDetailedActivity.class);
        Activity detail = Robolectric.buildActivity(MyAssetsDetailedActivity.class, details).setup().visible().get();
        ViewGroup list = detail.findViewById(R.id.rlvDetails);
        awaitRow(list, "推广佣金");
        // The amount row is shown with a 元 suffix, so the reply's -50.00 appears as -50.00元.
        awaitRow(list, "-50.00元");
        // The first details page is requested as pageNo 1; compare the quick-insure list, whose
        // first request is page 0.
        assertEquals(1, server.lastRequest(API + "/myfinance/incomeDetail").json().get("pageNo").getAsInt());
    }

    /**
     * Study center: the folders reply becomes tabs, and the articles of the first folder (id 7)
     * fill the list. Tapping an article opens WebViewActivity with the article URL plus the token.
     */
    @Test
    public void o108_studyCenter_categoriesAndArticles() throws Exception {
        server.answer(API + "/studycenter/folders", "{\"state\":\"0\",\"data\":[{\"id\":7,\"name\":\"产品培训\"},{\"id\":8,\"name\":\"销售技巧\"}]}");
        server.answer(API + "/studycenter/list", "{\"state\":\"0\",\"data\":{\"folderId\":7,\"articles\":["
                + "{\"id\":1,\"title\":\"重疾险入门\",\"type\":\"news\",\"detailurl\":\"" + server.url() + "/a?id=1\"},"
                + "{\"id\":2,\"title\":\"年金险讲解\",\"type\":\"news\",\"detailurl\":\"" + server.url() + "/a?id=2\"}]}}");
        Activity center = fromWeb("StudyCenterActivity");
        ViewGroup tabs = center.findViewById(R.id.tab_layout);
        awaitText(tabs, "产品培训");
        awaitText(tabs, "销售技巧");
        View row = awaitRow(center.findViewById(R.id.study_article_list), "年金险讲解");
        awaitRow(center.findViewById(R.id.study_article_list), "重疾险入门");
        // Checks that some list request asked for folder 7, the id of the first folder in the
        // reply.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(API + "/studycenter/list")
                && r.json().get("folderId").getAsInt() == 7));
        row.performClick();
        // The detail URL gains &token=tok-1 and is passed as noTitle_url rather than url.
        assertEquals(server.url() + "/a?id=2&token=tok-1",
                awaitStarted(WebViewActivity.class).getStringExtra("noTitle_url"));
    }

    /**
     * Company news: the folder names become tabs, and the first folder's code N1 is used to fetch
     * the news list.
     */
    @Test
    public void o109_companyNews_foldersAndNews() throws Exception {
        server.answer(API + "/news/getFolders", "{\"state\":\"0\",\"data\":[{\"clfcode\":\"N1\",\"clfname\":\"公司动态\"},"
                + "{\"clfcode\":\"N2\",\"clfname\":\"行业资讯\"}]}");
        server.answer(API + "/news/getNewsList", "{\"state\":\"0\",\"data\":{\"articles\":[{\"id\":1,\"title\":\"年度表彰大会召开\"},"
                + "{\"id\":2,\"title\":\"新产品上线\"}]}}");
        Activity news = fromWeb("CompanyNewsActivity");
        ViewGroup tabs = news.findViewById(R.id.tabs);
        awaitText(tabs, "公司动态");
        awaitText(tabs, "行业资讯");
        ViewGroup pager = news.findViewById(R.id.tabs_viewpager);
        // The pager may hold several pages, so firstList looks for the first list that is actually
        // shown.
        awaitRow(firstList(pager), "年度表彰大会召开");
        awaitRow(firstList(pager), "新产品上线");
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(API + "/news/getNewsList")
                && "N1".equals(r.json().get("clfcode").getAsString())));
    }

    /**
     * Organization list, then search by name. The search screen shows only matching branches,
     * opens the chosen branch's page with the token added, and keeps the word as history for the
     * next search screen.
     */
    @Test
    public void o110_companyOrganizations_searchByName() throws Exception {
        server.answer(API + "/company/list", "{\"state\":\"0\",\"data\":[{\"depcode\":\"B1\",\"depname\":\"北京分公司\","
                + "\"deptdetailurl\":\"" + server.url() + "/dep?id=B1\"},{\"depcode\":\"S1\",\"depname\":\"上海分公司\","
                + "\"deptdetailurl\":\"" + server.url() + "/dep?id=S1\"}]}");
        Activity organizations = fromWeb("CompanyOrganizationActivity");
        ViewGroup list = organizations.findViewById(R.id.recycler_view);
        awaitRow(list, "北京分公司");
        awaitRow(list, "上海分公司");
        // The search entry is found by its label 搜索 ("search") inside the title bar.
        View searchButton = awaitText(organizations.findViewById(R.id.title_view), "搜索");
        searchButton.performClick();
        Intent toSearch = awaitStarted(CompanyOrganizationSearchActivity.class);

        Activity search = Robolectric.buildActivity(CompanyOrganizationSearchActivity.class, toSearch).setup().visible().get();
        TextView input = search.findViewById(R.id.search_content);
        input.setText("上海");
        // Sends the keyboard's search action, which is how the search starts; there is no button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        steps(10);
        ViewGroup results = search.findViewById(R.id.xrecylerview_list);
        View found = awaitRow(results, "上海分公司");
        // Only the Shanghai branch may appear, even though the registered company reply lists both
        // branches.
        assertTrue(row(results, "北京分公司") == null);
        found.findViewById(R.id.text).performClick();
        assertEquals(server.url() + "/dep?id=S1&token=tok-1", awaitStarted(WebViewActivity.class).getStringExtra("url"));
        // the next search screen offers the word as history
        Activity again = Robolectric.buildActivity(CompanyOrganizationSearchActivity.class, toSearch).setup().visible().get();
        // A new instance of the search screen, built from the same Intent, lists 上海 among its
        // history entries. The word therefore outlives the earlier screen instance.
        awaitText(again.findViewById(R.id.hot_search_list), "上海");
    }

    /**
     * Profession search: the first company from getJobCompany is preselected. Choosing another
     * company from the grid reloads jobs for it, and a keyword search sends the typed text as
     * jobName.
     */
    @Test
    public void o111_professionSearch_pickCompanyAndSearch() throws Exception {
        server.answer(API + "/v1/insure/getJobCompany", "{\"state\":\"0\",\"data\":{\"companyList\":["
                + "{\"comcode\":\"PA\",\"comname\":\"平安人寿\"},{\"comcode\":\"TK\",\"comname\":\"泰康人寿\"}]}}");
        server.answer(API + "/v1/insure/getJob", "{\"state\":\"0\",\"data\":[{\"jobcode\":\"0001001\",\"jobname\":\"机关内勤\","
                + "\"jobCaption\":\"一类\"},{\"jobcode\":\"0001002\",\"jobname\":\"外勤人员\",\"jobCaption\":\"二类\"}]}");
        Activity search = fromWeb("ProfessionSearchActivity");
        TextView company = search.findViewById(R.id.company_name);
        await(() -> "平安人寿".contentEquals(company.getText()));

        search.findViewById(R.id.choose_company).performClick();
        steps(10);
        AbsListView grid = search.findViewById(R.id.company_grid);
        View taikang = awaitRow(grid, "泰康人寿");
        // Uses the grid's own position for the clicked row; the id argument 1 is not checked.
        grid.performItemClick(taikang, grid.getPositionForView(taikang), 1);
        awaitRequest(API + "/v1/insure/getJob");
        ViewGroup results = search.findViewById(R.id.result_list);
        // Result rows join jobcode and jobname with two spaces.
        awaitRow(results, "0001001  机关内勤");
        awaitRow(results, "0001002  外勤人员");
        // The request key is compcode, while the company list uses comcode; the value TK comes
        // from the chosen entry.
        assertEquals("TK", server.lastRequest(API + "/v1/insure/getJob").json().get("compcode").getAsString());
        assertEquals("泰康人寿", company.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.load_failed_hint).getVisibility());

        TextView input = search.findViewById(R.id.et_search);
        input.setText("内勤");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits, for at most 300 steps, until the latest getJob request carries the keyword.
        for (int i = 0; i < 300 && !"内勤".equals(jobName()); i++) step();
        assertEquals("内勤", jobName());
    }

    /**
     * Prospectus: product rows from the plan book list, a keyword search, and a company filter
     * from the drop-down panel. Each filter resends the list request, and a row's detail area
     * opens the plan page.
     */
    @Test
    public void o112_prospectus_listSearchAndMakePlan() throws Exception {
        server.answer(API + "/v1/planbook/findPlanBookRiskList", "{\"state\":\"0\",\"data\":["
                + "{\"productname\":\"安心重疾\",\"comshortname\":\"平安\",\"contentone\":\"保障100种重疾\",\"planbookmakeurl\":\"" + server.url() + "/pb?p=1\"},"
                + "{\"productname\":\"康乐年金\",\"comshortname\":\"泰康\",\"contentone\":\"按年领取\",\"planbookmakeurl\":\"" + server.url() + "/pb?p=2\"}]}");
        server.answer(API + "/v1/insure/compandprdtypes", "{\"state\":\"0\",\"data\":{\"typeOfInsurance\":[],\"companyList\":["
                + "{\"comcode\":\"PA\",\"comname\":\"平安\"},{\"comcode\":\"TK\",\"comname\":\"泰康\"}]}}");
        Activity prospectus = fromWeb("ProspectusActivity");
        ViewGroup list = prospectus.findViewById(R.id.recycler_view_4);
        awaitRow(list, "安心重疾");
        View second = awaitRow(list, "康乐年金");
        // A non-zero height shows the list is laid out, not only filled.
        assertTrue(list.getHeight() > 0);

        ((TextView) prospectus.findViewById(R.id.et_plan_search)).setText("年金");
        prospectus.findViewById(R.id.search_button).performClick();
        // The search button resends the list request with keywords; this loop waits for that
        // request, capped at 300 steps.
        for (int i = 0; i < 300 && !"年金".equals(planKeywords()); i++) step();
        assertEquals("年金", planKeywords());

        // the filter bar's company panel drops over the list
        prospectus.findViewById(R.id.company_button).performClick();
        // The company panel sits inside insurance_view; the entry is found by its text 泰康.
        View taikang = awaitText(prospectus.findViewById(R.id.insurance_view).findViewById(R.id.company_view), "泰康");
        taikang.performClick();
        // Picking the company resends the list request with its comcode TK.
        for (int i = 0; i < 300 && !"TK".equals(planCompany()); i++) step();
        assertEquals("TK", planCompany());
        assertEquals("泰康", ((TextView) prospectus.findViewById(R.id.insurance_view).findViewById(R.id.company_text)).getText().toString());

        second.findViewById(R.id.detail_layout).performClick();
        // The plan URL gains both the token and device=android.
        assertEquals(server.url() + "/pb?p=2&token=tok-1&device=android",
                awaitStarted(WebViewActivity.class).getStringExtra("url"));
    }

    /**
     * Sign calendar and clock-in records. The sign screen asks for the current month, shows the
     * totals, and after signing shows the counts from the sign reply. The records screen's filter
     * drawer then sends the range from the month's first day to today.
     */
    @Test
    public void o113_signCalendar_signInAndClockInRecords() throws Exception {
        // Built from the current date, because the screen asks for the current month and the test
        // must match it; for example, 2024-05 and 2024-05-17.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.answer(API + "/v3to5/signmanger/querySignInfoByAgent", "{\"state\":\"0\",\"data\":{\"isSign\":false,"
                + "\"totalSignDays\":2,\"continueSignDays\":1,\"scoreValue\":20,\"signRule\":\"每日签到得10分\","
                + "\"attendanceList\":[\"" + month + "-01\",\"" + month + "-02\"]}}");
        server.answer(API + "/v3to5/signmanger/sign", "{\"state\":\"0\",\"data\":{\"sysdate\":\"" + today + "\",\"total_score\":30,\"isSign\":true}}");
        Activity sign = fromWeb("SignActivity");
        TextView status = sign.findViewById(R.id.tv_sign_status);
        // Waits up to 600 steps for the 未签到 ("not signed") state from isSign false; this cap is
        // longer than the 300 used elsewhere.
        for (int i = 0; i < 600 && !"未签到".contentEquals(status.getText()); i++) step();
        assertEquals(month, server.lastRequest(API + "/v3to5/signmanger/querySignInfoByAgent").json().get("month").getAsString());
        // totalSignDays 2 is shown as 2次.
        assertEquals("2次", ((TextView) sign.findViewById(R.id.tv_total_sign_days_value)).getText().toString());

        sign.findViewById(R.id.img_sign_status).performClick();
        await(() -> "已签到".contentEquals(status.getText()));
        // After signing, the total goes up by one (2次 becomes 3次) and the score shows total_score
        // 30 from the sign reply as 30分.
        assertEquals("3次", ((TextView) sign.findViewById(R.id.tv_total_sign_days_value)).getText().toString());
        assertEquals("30分", ((TextView) sign.findViewById(R.id.tv_score_value)).getText().toString());
        sign.findViewById(R.id.tv_rule).performClick();
        steps(10);
        // The rule text from the query reply appears in the dialog shown by the rule link.
        assertEquals("每日签到得10分", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        server.answer(API + "/v1/kq/clockInRecords", "{\"state\":\"0\",\"data\":[{\"attendDate\":\"" + today + "\",\"time\":\"08:55\","
                + "\"place\":\"公司大厦\"},{\"attendDate\":\"" + today + "\",\"time\":\"18:02\",\"place\":\"客户家中\"}]}");
        Activity records = fromWeb("SignInRecordactivity");
        ViewGroup list = records.findViewById(R.id.signin_record_recyclerview);
        awaitRow(list, "公司大厦");
        awaitRow(list, "客户家中");
        // the filter drawer: its dates start at this month's first day and today
        records.findViewById(R.id.rl_left).performClick();
        // The drawer's end date defaults to today's date.
        assertEquals(today, ((TextView) records.findViewById(R.id.end_date)).getText().toString());
        // Counts requests so far, so the loop below can wait for the one sent by confirm.
        int sent = server.requests().size();
        records.findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 300 && server.requests().size() == sent; i++) step();
        // The begin date defaults to the first day of the current month.
        assertEquals(month + "-01", server.lastRequest(API + "/v1/kq/clockInRecords").json().get("beginDate").getAsString());
        assertEquals(today, server.lastRequest(API + "/v1/kq/clockInRecords").json().get("endDate").getAsString());
    }

    /**
     * Tools menu and compound interest. The calculator entry opens the URL stored in UserPrefs,
     * the jobs entry opens JobCategoryActivity, and the calculator screen computes a compound
     * result.
     */
    @Test
    public void o115_toolsMenuAndCompoundInterest() throws Exception {
        // The calculator entry reads its URL from UserPrefs, so the URL is set before the screen
        // opens.
        UserPrefs.setCalculatorUrl(server.url() + "/calc");
        Activity tools = fromWeb("MyToolActivity");
        tools.findViewById(R.id.lin_calculator).performClick();
        assertEquals(server.url() + "/calc", awaitStarted(WebViewActivity.class).getStringExtra("url"));
        tools.findViewById(R.id.lin_jobs).performClick();
        awaitStarted(JobCategoryActivity.class);

        Activity calculator = fromWeb("CalculatorActivity");
        // Selects the input mode that shows the four fields below before they are filled.
        calculator.findViewById(R.id.ll_select_f).performClick();
        ((TextView) calculator.findViewById(R.id.edt_1)).setText("10000");
        ((TextView) calculator.findViewById(R.id.edt_2)).setText("3.5");
        ((TextView) calculator.findViewById(R.id.edt_3)).setText("1");
        ((TextView) calculator.findViewById(R.id.edt_4)).setText("2");
        // The button is found by its text 计算 ("calculate") anywhere in the window.
        View calculate = find(calculator.getWindow().getDecorView(), "计算");
        assertNotNull("no 计算 button", calculate);
        calculate.performClick();
        // 10712.25 equals 10000 × 1.035 × 1.035, which is 3.5% compounded over two periods.
        assertEquals("10712.25", ((TextView) calculator.findViewById(R.id.edt_5)).getText().toString());
    }

    /**
     * Quick insure, job categories, and the job picker. The company list opens each company's
     * insure URL. The category screen reloads jobs for a chosen company, a leaf job shows its
     * class in a toast, and the picker sends product and plan codes and returns the picked job.
     */
    @Test
    public void o116_quickInsureJobCategoriesAndJobPicker() throws Exception {
        server.answer(API + "/v1/home/quickToInsure", "{\"state\":\"0\",\"data\":[{\"comname\":\"平安人寿\",\"desc\":\"重疾专区\","
                + "\"insureurl\":\"" + server.url() + "/ins/pa\"},{\"comname\":\"泰康人寿\",\"desc\":\"年金专区\",\"insureurl\":\"" + server.url() + "/ins/tk\"}]}");
        Activity quick = fromWeb("QuickInsuranceActivity");
        AbsListView companies = quick.findViewById(R.id.quick_insurance_list);
        awaitRow(companies, "平安人寿");
        View taikang = awaitRow(companies, "泰康人寿");
        // The first quickToInsure request asks for page 0.
        assertEquals(0, server.requests().stream().filter(r -> r.path.equals(API + "/v1/home/quickToInsure"))
                .findFirst().get().json().get("page").getAsInt());
        companies.performItemClick(taikang, companies.getPositionForView(taikang), 1);
        // This URL is passed as it is in the reply, with no token added.
        assertEquals(server.url() + "/ins/tk", awaitStarted(WebViewActivity.class).getStringExtra("url"));

        server.answer(API + "/v1/insure/getJobCompany", "{\"state\":\"0\",\"data\":{\"companyList\":["
                + "{\"comcode\":\"PA\",\"comname\":\"平安人寿\"},{\"comcode\":\"TK\",\"comname\":\"泰康人寿\"}]}}");
        server.answer(API + "/v1/insure/getJob", "{\"state\":\"0\",\"data\":[{\"jobcode\":\"A\",\"jobname\":\"农牧业\",\"isleaf\":\"N\"},"
                + "{\"jobcode\":\"B\",\"jobname\":\"渔业\",\"isleaf\":\"N\"}]}");
        Activity jobs = fromWeb("JobCategoryActivity");
        AbsListView list = jobs.findViewById(R.id.job_list);
        // Category rows join the code and name with one space.
        awaitRow(list, "A 农牧业");
        View fishery = awaitRow(list, "B 渔业");
        jobs.findViewById(R.id.tv_job_company).performClick();
        steps(10);
        View taikangTag = awaitText(jobs.findViewById(R.id.menu_gv), "泰康人寿");
        // The getJob reply is replaced before the company tap, so the reload answers with a single
        // leaf job.
        server.answer(API + "/v1/insure/getJob", "{\"state\":\"0\",\"data\":[{\"jobcode\":\"B01\",\"jobname\":\"渔民\",\"isleaf\":\"E\",\"joblevel\":\"4\"}]}");
        taikangTag.performClick();
        View fisherman = awaitRow(list, "B01 渔民");
        assertEquals("TK", server.lastRequest(API + "/v1/insure/getJob").json().get("compcode").getAsString());
        assertEquals("泰康人寿", ((TextView) jobs.findViewById(R.id.tv_job_company)).getText().toString());
        list.performItemClick(fisherman, list.getPositionForView(fisherman), 0);
        // A leaf row (isleaf E) shows its name and joblevel in a toast, 渔民 职业类别：4 ("fisherman,
        // occupation class: 4"), instead of opening another level.
        assertTrue(ShadowToast.showedToast("渔民 职业类别：4"));

        // the insured form's occupation row opens the picker with the product's codes
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), JobPickerActivity.class)
                .putExtra(JobPickerActivity.EXTRA_PRODUCT_CODE, "P100").putExtra(JobPickerActivity.EXTRA_COM_CODE, "PA")
                .putExtra(JobPickerActivity.EXTRA_PLANS_CODE, "PL1");
        // The picker is built directly with product, company and plan codes in its Intent, the way
        // the insured form would open it.
        JobPickerActivity picker = Robolectric.buildActivity(JobPickerActivity.class, pick).setup().visible().get();
        AbsListView pickList = picker.findViewById(R.id.job_list);
        View picked = awaitRow(pickList, "B01 渔民");
        // The picker's getJob request carries the product and plan codes from its Intent.
        assertEquals("P100", server.lastRequest(API + "/v1/insure/getJob").json().get("productcode").getAsString());
        assertEquals("PL1", server.lastRequest(API + "/v1/insure/getJob").json().get("planscode").getAsString());
        pickList.performItemClick(picked, pickList.getPositionForView(picked), 0);
        // Picking a leaf closes the picker and returns the job as a parcel under JOB.
        assertTrue(picker.isFinishing());
        DTOJob job = shadowOf(picker).getResultIntent().getParcelableExtra("JOB");
        assertEquals("B01", job.jobcode);
    }

    /**
     * The same bridge call as fromWeb, but the page's URL is on another host. With this URL, the
     * call must start no activity.
     */
    @Test
    public void toAppPage_fromAPageOfAnotherSite_opensNoScreen() throws Exception {
        // The only difference from fromWeb is this URL, which the bridge sees through
        // onPageStarted.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://other.example/page");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.wv_content);
        // Robolectric's WebView loads nothing, so the page start is reported to the client by
        // hand; this is what sets the page URL.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://other.example/page", null);
        Object bridge = shadowOf(view).getJavascriptInterface("locJs");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        bridge.getClass().getMethod("toAppPage", String.class).invoke(bridge, "{\"name\":\"com.lantania.bdt.activity.MyToolActivity\"}");
        // One step so anything the call posts to the main thread would run before the check.
        step();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers ----

    /** A web page in WebViewActivity calls locJs.toAppPage({"name": class}); the screen it opens, started. */
    private Activity fromWeb(String screen) throws Exception {
        // The page is on the test server's own host; toAppPage opens the screen for this URL.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.url() + "/page");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.wv_content);
        // Reports the page start by hand, since Robolectric's WebView loads no page; the bridge's
        // decision turns on this URL.
        shadowOf(view).getWebViewClient().onPageStarted(view, server.url() + "/page", null);
        Object bridge = shadowOf(view).getJavascriptInterface("locJs");
        Method toAppPage = bridge.getClass().getMethod("toAppPage", String.class);
        // Opens the method to reflection, since the bridge object's class is reached only through
        // Object.
        toAppPage.setAccessible(true);
        // The screen name is a simple class name inside the app's activity package, for example
        // MyAssetsActivity.
        String name = "com.lantania.bdt.activity." + screen;
        toAppPage.invoke(bridge, "{\"name\":\"" + name + "\"}");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // Lets the start posted by the bridge run before awaitStarted looks for it.
        step();
        // Robolectric does not launch started activities, so the screen is built from the captured
        // Intent, made visible, and returned to the test.
        return Robolectric.buildActivity(type, awaitStarted(type)).setup().visible().get();
    }

    /**
     * The keyword sent in the latest getJob request.
     */
    private String jobName() {
        return server.lastRequest(API + "/v1/insure/getJob").json().get("jobName").getAsString();
    }

    /**
     * The company code sent in the latest plan book list request.
     */
    private String planCompany() {
        return server.lastRequest(API + "/v1/planbook/findPlanBookRiskList").json().get("comcode").getAsString();
    }

    /**
     * The keyword sent in the latest plan book list request.
     */
    private String planKeywords() {
        return server.lastRequest(API + "/v1/planbook/findPlanBookRiskList").json().get("keywords").getAsString();
    }

    /** The first list (RecyclerView or ListView) under the view. */
    private static ViewGroup firstList(View v) {
        // A list passed in directly is returned whether shown or not; this only matters when the
        // caller passes the list itself.
        if (v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof AbsListView) return (ViewGroup) v;
        // Depth-first over the children. A list found lower down is used only if it is shown, so
        // off-screen pager pages are skipped and the search goes on.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewGroup list = firstList(((ViewGroup) v).getChildAt(i));
                if (list != null && list.isShown()) return list;
            }
        }
        // No shown list under the view gives null.
        return null;
    }
}
