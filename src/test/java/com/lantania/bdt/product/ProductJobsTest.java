/*
 * Drives the product screens end to end through Robolectric activities. Each test first registers
 * JSON answers on the test server and then clicks through the UI like a user. Checks fall on two
 * sides: the JSON body of the last request sent to an endpoint, and the text, dialogs or intents
 * that follow. setUp gives every test a filter list with one area, one company, one product type
 * and one age entry. products() builds two-row product lists whose channel and apitype decide
 * whether a tap opens the in-app detail screen or the third-party H5 path. An answer must be
 * registered before the click that sends its request; d35 and d41 re-register an endpoint mid-test
 * so that the reload gets new data.
 */
package com.lantania.bdt.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.MyProspectusActivity;
import com.lantania.bdt.activity.ProductCompareActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.fragment.MyProspectusFragment2;
import com.lantania.bdt.fragment.SearchListFragment;
import com.lantania.bdt.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Group D (products): browse, search, details, H5 products, share, compare, plan books, insuring. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest extends JobTestSupport {

    @Before
    public void setUp() {
        answerMain();
        // The tip endpoint answers with empty data, so only the filter query below shapes the
        // product tab.
        server.answer(API + "/v1/insure/productTip", "{\"state\":\"0\",\"data\":{}}");
        // Each cond() entry carries one value. The company entry, display name 星河人寿 and code C01,
        // is what d35 picks and expects back in its query.
        server.answer(API + "/v1/insure/prdQuery", "{\"state\":\"0\",\"data\":{\"bdtQueryCond\":["
                + cond("area", "北京", "110000") + "," + cond("company", "星河人寿", "C01") + ","
                + cond("prdtype", "重疾险", "T01") + "," + cond("age", "0-17岁", "A01") + "]}}");
    }

    @Test
    public void d35_browseProductsByCompanyFilter() throws Exception {
        // The tab's first list shows rows 安心保1 and 安心保2, with codes P01 and P02.
        server.answer(API + "/v1/insure/queryProductlist", products("安心保", "bdt", ""));
        MainActivity main = productTab();
        // The product tab queries with producttype "A"; d36 expects the same value to be handed on
        // to search.
        assertEquals("A", server.lastRequest(API + "/v1/insure/queryProductlist").json().get("producttype").getAsString());
        assertNotNull(find(main.getWindow().getDecorView(), "安心保1"));

        // the user opens the company panel, picks a company and confirms
        server.answer(API + "/v1/insure/queryProductlist", products("星河福", "bdt", ""));
        // Opening the company panel shows the grid built from setUp's single company condition.
        main.findViewById(R.id.company_layout).performClick();
        GridView companies = main.findViewById(R.id.companies);
        // The cell is built straight from the grid's adapter at position 0, the only company, so
        // the test does not depend on the grid having laid out its children.
        companies.getAdapter().getView(0, null, companies).findViewById(R.id.condition_name_tv).performClick();
        // Confirming sends a fresh list query, which now gets the 星河福 rows registered above.
        main.findViewById(R.id.confirm).performClick();
        settle();

        // querycondition is an array of {key, value:[{code}]} objects. The loop keeps the first
        // value's code from the last entry keyed "company"; company stays null if there is none,
        // and the assertion fails.
        JsonArray conditions = server.lastRequest(API + "/v1/insure/queryProductlist").json().getAsJsonArray("querycondition");
        String company = null;
        for (int i = 0; i < conditions.size(); i++) {
            JsonObject c = conditions.get(i).getAsJsonObject();
            if ("company".equals(c.get("key").getAsString())) {
                company = c.getAsJsonArray("value").get(0).getAsJsonObject().get("code").getAsString();
            }
        }
        assertEquals("C01", company);
        // The panel label switches from its default to the picked company's display name.
        assertEquals("星河人寿", ((TextView) main.findViewById(R.id.company)).getText().toString());
        assertNotNull(find(main.getWindow().getDecorView(), "星河福1"));
    }

    @Test
    public void d36_searchProducts() throws Exception {
        server.answer(API + "/v1/insure/queryProductlist", products("安心保", "bdt", ""));
        MainActivity main = productTab();
        main.findViewById(R.id.search_layout).performClick();
        // The search screen is started with searchType 0 and the tab's product type "A" carried
        // over.
        Intent toSearch = nextStarted(SearchActivity.class);
        assertEquals(0, toSearch.getIntExtra("searchType", -1));
        assertEquals("A", toSearch.getStringExtra("productType"));

        server.answer(API + "/v1/insure/queryProductlist", products("重疾保", "bdt", ""));
        // the search screen relays itself out on every global layout (keyboard placeholder): frames
        // come at a device's pace (16 ms) instead of all at once
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The search activity is built from the very intent the main screen started, so it sees
        // the same extras.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        settle();
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("重疾");
        // IME_ACTION_SEARCH plays the keyboard's search key; that is what sends a list query with
        // the typed text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();

        JsonObject sent = server.lastRequest(API + "/v1/insure/queryProductlist").json();
        // The query carries both the typed term and the product type passed in through the intent.
        assertEquals("重疾", sent.get("searchname").getAsString());
        assertEquals("A", sent.get("producttype").getAsString());
        assertNotNull(find(search.getWindow().getDecorView(), "重疾保1"));
    }

    @Test
    public void d36_searchProducts_clearShowsHistoryAgain() throws Exception {
        server.answer(API + "/v1/insure/queryProductlist", products("重疾保", "bdt", ""));
        MainActivity main = productTab();
        main.findViewById(R.id.search_layout).performClick();
        // The same frame pacing as in d36 has to be in place before the search screen is built.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(SearchActivity.class)).setup().get();
        settle();
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("重疾");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Rows are looked up inside the SearchListFragment's own view, so a hit cannot come from
        // the history area; get() throws if the fragment is absent.
        View results = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchListFragment).findFirst().get().getView();
        assertNotNull(find(results, "重疾保1"));

        // clearing the text brings back the suggestions with the search just made in the history
        search.findViewById(R.id.fClear).performClick();
        settle();
        // After clearing, the result row is gone from the list view, yet the term is still found
        // elsewhere in the window as a history entry.
        assertNull(find(results, "重疾保1"));
        assertNotNull(find(search.getWindow().getDecorView(), "重疾"));
    }

    @Test
    public void d37_productDetailsAndPremium() throws Exception {
        server.answer(API + "/v1/insure/queryProductlist", products("安心保", "bdt", ""));
        MainActivity main = productTab();
        // An in-house row (channel "bdt", empty apitype) opens the detail screen; the first row
        // passes code P01.
        tap(find(main.getWindow().getDecorView(), "安心保1"));
        Intent toDetail = nextStarted(InsuranceOrderActivity.class);
        assertEquals("P01", toDetail.getStringExtra("productId"));

        // The trace id, detail and premium answers are all registered before the detail screen is
        // built, because it requests them while starting up.
        server.answer(API + "/insure/trace/getTraceId", "{\"state\":\"0\",\"data\":{\"traceId\":\"T1\"}}");
        server.answer(API + "/v1/insure/appPrdDetails", "{\"state\":\"0\",\"data\":{\"comname\":\"星河人寿保险\","
                + "\"comshortname\":\"星河\",\"isDead\":false,\"basic\":{\"productcode\":\"P01\",\"productname\":\"安心保1号\","
                + "\"contentthree\":\"0-60岁\",\"contenttwo\":\"1年\",\"caltype\":\"1\"},\"notice\":{\"riskfuture\":\"\"},"
                + "\"conList\":[],\"extraList\":[]}}");
        // The premium answer is an array with one entry per product code; here only P01, yearly
        // pay kind.
        server.answer(API + "/v1/insure/checkAndCalFee", "{\"state\":\"0\",\"data\":[{\"productcode\":\"P01\","
                + "\"fee\":\"365.5\",\"amount\":\"100000\",\"paykind\":\"y\"}]}");
        InsuranceOrderActivity detail = Robolectric.buildActivity(InsuranceOrderActivity.class, toDetail).setup().get();
        settle();

        assertEquals("P01", server.lastRequest(API + "/v1/insure/appPrdDetails").json().get("productcode").getAsString());
        assertEquals("安心保1号", ((TextView) detail.findViewById(R.id.detail_productname)).getText().toString());
        // The premium request nests the product code under a "main" object rather than at the top
        // level.
        assertEquals("P01", server.lastRequest(API + "/v1/insure/checkAndCalFee").json()
                .getAsJsonObject("main").get("productcode").getAsString());
    }

    @Test
    public void d38_openThirdPartyH5Product() throws Exception {
        // Rows with channel "other" and apitype "h5" go to /product/third instead of the detail
        // screen.
        server.answer(API + "/v1/insure/queryProductlist", products("外部保", "other", "h5"));
        // The answer points at a URL on the test server; the web screen must be opened with
        // exactly that URL.
        server.answer(API + "/product/third", "{\"state\":\"0\",\"data\":{\"url\":\"" + server.url()
                + "/h5/p01\",\"viewType\":\"A\",\"msg\":\"\",\"allowInsure\":\"true\"}}");
        MainActivity main = productTab();
        tap(find(main.getWindow().getDecorView(), "外部保1"));
        settle();

        JsonObject sent = server.lastRequest(API + "/product/third").json();
        assertEquals("P01", sent.get("productCode").getAsString());
        // The third-party request also carries the tab's product type "A".
        assertEquals("A", sent.get("producttype").getAsString());
        assertEquals(server.url() + "/h5/p01", nextStarted(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void d39_shareProductToWeChat() throws Exception {
        server.answer(API + "/v1/insure/queryProductlist", products("安心保", "bdt", ""));
        server.answer(API + "/activityrecord/addMsg", "{\"state\":\"0\"}");
        MainActivity main = productTab();
        // rowOf climbs from the name label to its list row, so the share icon of that very product
        // is clicked.
        View row = rowOf(find(main.getWindow().getDecorView(), "安心保1"));
        row.findViewById(R.id.share_icon).performClick();
        settle();

        // The share sheet is the latest dialog shown; it must be showing before a target is
        // picked.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_wxin_share).performClick();
        settle();
        // the request goes to WeChat, the dialog closes and the share is counted
        assertFalse(share.isShowing());
        // Picking a target also sends a counting request whose record_type is "6".
        assertEquals("6", server.lastRequest(API + "/activityrecord/addMsg").json().get("record_type").getAsString());
    }

    @Test
    public void d40_comparePlans() throws Exception {
        // The compare screen asks for company and product types and for a risk list; empty data is
        // enough for both.
        server.answer(API + "/v1/insure/compandprdtypes", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/v1/planbook/findPlanBookRiskList", "{\"state\":\"0\",\"data\":[]}");
        // Two saved plan books, PB1 and PB2, make the rows labelled 产品：安心计划A and 产品：安心计划B.
        server.answer(API + "/v1/planbook/queryMyPlanBooksList", "{\"state\":\"0\",\"data\":["
                + "{\"pbcode\":\"PB1\",\"productname\":\"安心计划A\",\"insuresexname\":\"男\",\"insureage\":\"30\",\"firstprem\":100},"
                + "{\"pbcode\":\"PB2\",\"productname\":\"安心计划B\",\"insuresexname\":\"女\",\"insureage\":\"28\",\"firstprem\":200}]}");
        ProductCompareActivity compare = Robolectric.buildActivity(ProductCompareActivity.class).setup().get();
        settle();
        // col_compare brings up the list of saved plan books that the two taps below select from.
        compare.findViewById(R.id.col_compare).performClick();
        settle();
        tap(find(compare.getWindow().getDecorView(), "产品：安心计划A"));
        tap(find(compare.getWindow().getDecorView(), "产品：安心计划B"));
        idle();
        View button = null;
        // The compare button lives inside MyProspectusFragment2's view. If that fragment is
        // absent, button stays null and the click throws.
        for (Fragment f : compare.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyProspectusFragment2) button = f.getView().findViewById(R.id.btn_compare);
        }
        button.performClick();

        // Comparing opens a web page whose query string carries the codes and the token. The test
        // taps A first and expects PB1 as planbookcodea and PB2 as planbookcodeb.
        Uri page = Uri.parse(nextStarted(WebViewActivity.class).getStringExtra("url"));
        assertEquals("PB1", page.getQueryParameter("planbookcodea"));
        assertEquals("PB2", page.getQueryParameter("planbookcodeb"));
        assertEquals("tok-1", page.getQueryParameter("token"));
    }

    @Test
    public void d41_manageMyPlanBooks_openAndDelete() throws Exception {
        // The list endpoint is answered twice: once for the first load and once for the reload
        // after deleting.
        String list = "/v1/planbook/queryMyPlanBooksList";
        server.answer(API + "/v1/insure/compandprdtypes", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + list, "{\"state\":\"0\",\"data\":["
                + "{\"pbcode\":\"PB1\",\"productname\":\"安心计划A\",\"create_time\":\"2024-01-01\",\"myplanbookurl\":\"" + server.url() + "/pb/1\"},"
                + "{\"pbcode\":\"PB2\",\"productname\":\"安心计划B\",\"create_time\":\"2024-01-02\",\"myplanbookurl\":\"" + server.url() + "/pb/2\"}]}");
        MyProspectusActivity mine = Robolectric.buildActivity(MyProspectusActivity.class).setup().get();
        settle();
        View root = mine.getWindow().getDecorView();

        tap(find(root, "产品：安心计划B"));
        // Only the prefix is checked, since the opened URL may carry more after the plan book's
        // own address.
        assertTrue(nextStarted(WebViewActivity.class).getStringExtra("url").startsWith(server.url() + "/pb/2"));

        server.answer(API + "/v1/planbook/deletePlanBooks", "{\"state\":\"0\",\"msg\":\"删除成功\"}");
        // The reload answer holds only PB2, so after the delete the screen must drop A and keep B.
        server.answer(API + list, "{\"state\":\"0\",\"data\":[{\"pbcode\":\"PB2\",\"productname\":\"安心计划B\"}]}");
        rowOf(find(root, "产品：安心计划A")).findViewById(R.id.tv_prospectus_delete).performClick();
        settle();

        // The delete request sends the codes in a plancodes array; its first item is the deleted
        // PB1.
        assertEquals("PB1", server.lastRequest(API + "/v1/planbook/deletePlanBooks").json().getAsJsonArray("plancodes").get(0).getAsString());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(root, "产品：安心计划A"));
        assertNotNull(find(root, "产品：安心计划B"));
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen, on its product tab (the 保险 tab the user taps). */
    private MainActivity productTab() throws InterruptedException {
        // Builds the main screen and lets its startup requests finish before switching tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // layout_insurance is the product tab; after settling, the list query and its rows are in
        // place.
        main.findViewById(R.id.layout_insurance).performClick();
        settle();
        return main;
    }

    /**
     * Builds one filter condition: caption and key both set to key, one value with display name
     * and code, and an empty child list. For example, cond("age", "0-17岁", "A01") gives key "age"
     * and displaycode "A01".
     */
    private static String cond(String key, String name, String code) {
        return "{\"caption\":\"" + key + "\",\"key\":\"" + key + "\",\"value\":[{\"displayname\":\"" + name
                + "\",\"displaycode\":\"" + code + "\",\"child\":[]}]}";
    }

    /** Two products named name1, name2 (channel, apitype as given). */
    private static String products(String name, String channel, String apitype) {
        // Wraps the rows in a success envelope, state "0", and a data array.
        StringBuilder sb = new StringBuilder("{\"state\":\"0\",\"data\":[");
        for (int i = 1; i <= 2; i++) {
            // For i = 1 and 2 it adds a comma before the second row only. products("安心保", "bdt",
            // "") yields P01/安心保1 and P02/安心保2. Each row is shareable and carries share info for
            // d39.
            sb.append(i > 1 ? "," : "").append("{\"productcode\":\"P0").append(i).append("\",\"productname\":\"")
                    .append(name).append(i).append("\",\"comshortname\":\"星河\",\"channel\":\"").append(channel)
                    .append("\",\"apitype\":\"").append(apitype).append("\",\"agentMode\":\"B\",\"allowShare\":\"true\","
                    + "\"shareinfo\":{\"sharetitle\":\"好产品\",\"sharesecondtitle\":\"看看\",\"shareurl\":\"https://share.example/p?id=1\"}}");
        }
        return sb.append("]}").toString();
    }
}
