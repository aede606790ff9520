/*
 * Robolectric tests for orders, policies and the ways to pay for them. Each test registers canned
 * replies per endpoint path, drives one screen, and checks the requests it sends, the intents it
 * starts and the toasts it shows. Screens that start another activity are mostly checked by the
 * started intent instead of by opening the next screen. The video-upload test drives UploadService
 * by hand through runService, starting it once per step. WeChat app pay results are produced by
 * payResult through WXPayEntryActivity and then delivered to the pay screen with newIntent. The
 * search tests pause the choreographer with a fixed frame delay, so that frames advance with the
 * clock.
 */
package com.lantania.bdt.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.AllOrderActivity;
import com.lantania.bdt.activity.ClaimsActivity;
import com.lantania.bdt.activity.FastPayActivity;
import com.lantania.bdt.activity.FriendPayActivity;
import com.lantania.bdt.activity.ShareActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.activity.PolicyInformationActivity;
import com.lantania.bdt.activity.OnlineRenewalPolicyActivity;
import com.lantania.bdt.activity.OrderDetailActivity;
import com.lantania.bdt.activity.OrderUpLoadActivity;
import com.lantania.bdt.activity.OrderVideosActivity;
import com.lantania.bdt.activity.PayActivity;
import com.lantania.bdt.activity.PaySuccessActivity;
import com.lantania.bdt.activity.QRCodePayActivity;
import com.lantania.bdt.activity.RenewalRemindingActivity;
import com.lantania.bdt.activity.ReturnManagementActivity;
import com.lantania.bdt.activity.SearchActivity;
import com.lantania.bdt.service.UploadService;
import com.lantania.bdt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ReceivedRequest;

/** Groups E and F: orders, policies and paying for them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends JobTestSupport {

    { tick = 50; }

    /** Lets requests still on their way come back before the stand-in stops. */
    @After
    public void tearDown() throws Exception {
        // settle runs after every test, including ones that failed an assertion, because JUnit
        // runs @After methods in both cases.
        settle();
    }

    /**
     * An unpaid order's action button asks for confirmation. Confirming sends the cancel with the
     * order's number and toasts success.
     */
    @Test
    public void f53_listOnlineOrdersAndCancelOne() throws Exception {
        // State "10" with statename "待支付" (awaiting payment) is the order state this test gives,
        // and its row carries an action button.
        server.answer(API + "/agent/queryMyOrder", "{\"state\":\"0\",\"data\":{\"systemtime\":\"2024-01-01 10:00:00\","
                + "\"orderList\":[{\"orderno\":\"NO-1\",\"productname\":\"安心意外险\",\"state\":\"10\",\"time\":\"600\","
                + "\"expiretime\":\"2024-01-01 10:10:00\",\"totalpremuim\":\"99\",\"statename\":\"待支付\"}]}}");
        server.answer(API + "/v1/order/cancel", "{\"state\":\"0\",\"msg\":\"ok\"}");
        AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();

        View name = await(() -> find(orders.getWindow().getDecorView(), "安心意外险"));
        // The walk goes up from the product name until a view contains the action button, so the
        // row's nesting depth is not fixed in the test.
        View row = (View) name.getParent();
        while (row.findViewById(R.id.order_list_item_action) == null) row = (View) row.getParent();
        row.findViewById(R.id.order_list_item_action).performClick();
        // idle() lets the confirm dialog show, so that getLatestDialog returns it.
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.rightButton).performClick();
        // The toast reads "cancelled successfully". It follows the cancel reply, so the test waits
        // for it.
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NO-1", server.lastRequest(API + "/v1/order/cancel").json().get("orderno").getAsString());
    }

    /**
     * Edit mode selects two orders by tapping their cards. Delete then asks once, with the count,
     * and a second press sends both order numbers.
     */
    @Test
    public void f53_editModeDeletesTwoOrders() throws Exception {
        server.answer(API + "/agent/queryMyOrder", "{\"state\":\"0\",\"data\":{\"systemtime\":\"2024-01-01 10:00:00\","
                + "\"orderList\":[{\"orderno\":\"NO-1\",\"productname\":\"安心意外险\",\"state\":\"6\"},"
                + "{\"orderno\":\"NO-2\",\"productname\":\"住院医疗险\",\"state\":\"6\"}]}}");
        // The reply's msg "删除成功" ("deleted successfully") is returned with the deletion.
        server.answer(API + "/v1/order/deleteOrder", "{\"state\":\"0\",\"msg\":\"删除成功\"}");
        AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        // the shown tab (待支付) is the pager's page 1
        View page = await(() -> {
            // The first fragment of the activity hosts the pager. Pager pages are tagged
            // "android:switcher:<pager id>:<position>", so position 1 is found by its tag.
            androidx.fragment.app.Fragment f = orders.getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
            // Returning null until the page exists and shows the second order makes await keep
            // polling.
            return f != null && find(f.getView(), "住院医疗险") != null ? f.getView() : null;
        });

        TextView edit = orders.findViewById(R.id.tv_edit);
        // The edit toggle's text becomes "完成" (done) in edit mode and goes back to "编辑" (edit)
        // after the deletion.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen's short animations run out
        for (String name : new String[]{"安心意外险", "住院医疗险"}) {
            View card = find(page, name);
            while (card.getId() != R.id.order_list_item_card) card = (View) card.getParent();
            card.performClick();
        }
        TextView delete = page.findViewById(R.id.tv_order_delete);
        // The first press only turns the button into a confirmation that counts the selection:
        // "confirm deleting 2 applications".
        delete.performClick();
        assertEquals("确定删除2个投保单", delete.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen's short animations run out
        // the server's list no longer holds them once they are deleted
        server.answer(API + "/agent/queryMyOrder", "{\"state\":\"0\",\"data\":{\"orderList\":[]}}");
        // The second press sends the deletion. The list reloaded afterwards gets the empty reply
        // registered just above.
        delete.performClick();

        await(() -> find(page, "住院医疗险") == null);
        assertNull(find(page, "安心意外险"));
        // ordernoList is a JSON array of both numbers, in the order the cards were tapped.
        assertEquals("[\"NO-1\",\"NO-2\"]", server.lastRequest(API + "/v1/order/deleteOrder").json().get("ordernoList").toString());
        // A finished deletion leaves edit mode.
        assertEquals("编辑", edit.getText().toString());
    }

    /**
     * The search icon on the orders tab opens a search of type 5. Typing a customer name sends it
     * as customName and lists the matching order.
     */
    @Test
    public void f55_searchOrdersByCustomer() throws Exception {
        server.answer(API + "/agent/queryMyOrder", "{\"state\":\"0\",\"data\":{\"orderList\":[]}}");
        AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        orders.findViewById(R.id.iv_title_right).performClick();
        // The search screen is built below from this intent, so searchType 5 is what decides which
        // endpoint it searches.
        Intent toSearch = shadowOf(orders).getNextStartedActivity();
        assertEquals(5, toSearch.getIntExtra("searchType", -1));

        // This reply replaces the empty one, so only requests sent from the search screen get the
        // matching order.
        server.answer(API + "/agent/queryMyOrder", "{\"state\":\"0\",\"data\":{\"systemtime\":\"2024-01-01 10:00:00\","
                + "\"orderList\":[{\"orderno\":\"NO-8\",\"productname\":\"少儿重疾险\",\"state\":\"6\",\"policyholder\":\"韩梅梅\"}]}}");
        // the search screen relays itself out on every global layout: frames come at a device's pace
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("韩梅梅");
        // onEditorAction with IME_ACTION_SEARCH does what pressing the keyboard's search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        await(() -> find(search.getWindow().getDecorView(), "少儿重疾险"));
        assertEquals("韩梅梅", server.lastRequest(API + "/agent/queryMyOrder").json().get("customName").getAsString());
    }

    /**
     * On the policies tab, a search returns its whole list in one reply. Scrolling to the end
     * afterwards must not ask for the list again.
     */
    @Test
    public void f55_searchPolicies_theEndOfTheListAsksForNoRepeat() throws Exception {
        StringBuilder policies = new StringBuilder("{\"state\":\"0\",\"data\":[");
        // Eight entries 李1 to 李8 with policyIds P-1 to P-8 are built. A comma is added only before
        // entries after the first, which keeps the JSON valid.
        for (int i = 1; i <= 8; i++) {
            policies.append(i > 1 ? "," : "").append("{\"name\":\"李").append(i).append("\",\"policyId\":\"P-").append(i).append("\"}");
        }
        server.answer(API + "/hx/agentPolicy/list", policies.append("]}").toString());
        AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        orders.findViewById(R.id.tab_right).performClick();
        orders.findViewById(R.id.iv_title_right).performClick();
        Intent toSearch = shadowOf(orders).getNextStartedActivity();
        // The policies tab opens the search with type 6, not the order type 5.
        assertEquals(6, toSearch.getIntExtra("searchType", -1));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("李");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> find(search.getWindow().getDecorView(), "李1"));
        // The number of list requests sent so far is the baseline that the end-of-list scroll must
        // not raise.
        long sent = server.requests().stream().filter(r -> r.path.equals(API + "/hx/agentPolicy/list")).count();

        // the user scrolls to the end of the list: the whole list came at once, so nothing is asked again
        XRecyclerView list = search.findViewById(R.id.list_view);
        // The large scroll reaches the end of the list, and steps(5) lets layout catch up. An idle
        // scroll state is what XRecyclerView checks before loading more.
        list.scrollBy(0, 100000);
        steps(5);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        steps(10);
        // An unchanged count means reaching the end sent no further list request.
        assertEquals(sent, server.requests().stream().filter(r -> r.path.equals(API + "/hx/agentPolicy/list")).count());
    }

    /**
     * The policies tab lists offline policies. Tapping one starts the policy screen with its
     * policyId.
     */
    @Test
    public void f54_listOfflinePoliciesAndOpenOne() throws Exception {
        server.answer(API + "/hx/agentPolicy/list", "{\"state\":\"0\",\"data\":[{\"name\":\"李雷\","
                + "\"phone\":\"13900000000\",\"policyId\":\"P-7\",\"prdName\":\"团体意外险\",\"sortLetters\":\"L\"}]}");
        AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        // tab_right switches to the policies list, which loads /hx/agentPolicy/list.
        orders.findViewById(R.id.tab_right).performClick();

        View name = await(() -> find(orders.getWindow().getDecorView(), "李雷"));
        assertNotNull(find(orders.getWindow().getDecorView(), "团体意外险"));
        // clickRow on the name view taps its row, and the started intent is checked instead of
        // opening the screen.
        clickRow(name);
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(PolicyInformationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("P-7", open.getStringExtra("policyId"));
    }

    /**
     * The order's details are shown. The pay button first checks the product with its code, then
     * starts the pay screen for the order.
     */
    @Test
    public void f56_viewOrderDetailAndPay() throws Exception {
        // The insurance block carries productcode PC-1, which the check request must send, and
        // apitype "app".
        server.answer(API + "/v1/order/myorderdetails", "{\"state\":\"0\",\"data\":{\"policy\":{\"policyno\":\"PL-88\","
                + "\"state\":\"待支付\"},\"insurance\":{\"productname\":\"安心意外险\",\"totalpremuim\":99.5,"
                + "\"apitype\":\"app\",\"productcode\":\"PC-1\",\"comname\":\"示例保险\"}}}");
        server.answer(API + "/v1/insure/checkProductIsShopping", "{\"state\":\"0\",\"data\":true}");
        // OrderNo selects the order, and showPay asks for the pay button. isApp is passed as true
        // here.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("OrderNo", "NO-1").putExtra("showPay", true).putExtra("isApp", true);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();

        await(() -> find(detail.getWindow().getDecorView(), "安心意外险"));
        assertEquals("NO-1", server.lastRequest(API + "/v1/order/myorderdetails").json().get("orderno").getAsString());
        // The policy number shown must be policyno from the reply.
        assertEquals("PL-88", ((TextView) detail.findViewById(2131298950)).getText().toString());
        detail.findViewById(R.id.show_pay_button).performClick();
        // The pay screen starts only after the product check's reply, so the started intent is
        // awaited.
        Intent pay = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("NO-1", pay.getStringExtra("orderId"));
        assertEquals("PC-1", server.lastRequest(API + "/v1/insure/checkProductIsShopping").json().get("productcode").getAsString());
    }

    /**
     * A detail reply with no insurance block still shows the holder and the beneficiaries.
     */
    @Test
    public void f56_orderDetailWithoutInsuranceShowsHolderAndBeneficiary() throws Exception {
        server.answer(API + "/v1/order/myorderdetails", "{\"state\":\"0\",\"data\":{\"policy\":{\"policyno\":\"PL-89\"},"
                + "\"holder\":{\"customname\":\"韩梅梅\"},\"benefits\":[{\"customname\":\"韩小梅\",\"syrorder\":\"1\",\"syrbenrate\":\"100\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("OrderNo", "NO-2").putExtra("showPay", true);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();

        await(() -> find(detail.getWindow().getDecorView(), "韩梅梅"));
        assertEquals("PL-89", ((TextView) detail.findViewById(2131298950)).getText().toString());
        // Although showPay is true, with no insurance in the reply the pay button is expected to
        // be GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.show_pay_button).getVisibility());
        assertEquals("韩小梅", ((TextView) detail.findViewById(R.id.benefit_name)).getText().toString());
        // The share rate is shown as sent, "100", with no percent sign added.
        assertEquals("100", ((TextView) detail.findViewById(R.id.benefit_rate)).getText().toString());
    }

    /**
     * The policy screen loads its details by policyId and shows the insurer, the policy number and
     * the holder.
     */
    @Test
    public void f57_viewPolicyDetail() throws Exception {
        server.answer(API + "/hx/agentPolicy/details", "{\"state\":\"0\",\"data\":{\"policyInfo\":{\"companyName\":\"示例人寿\","
                + "\"policyNo\":\"PL-7\",\"premium\":\"1200\"},\"holder\":{\"holderName\":\"李雷\"},"
                + "\"insureds\":[],\"benefits\":[],\"prods\":[]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PolicyInformationActivity.class).putExtra("policyId", "P-7");
        PolicyInformationActivity policy = Robolectric.buildActivity(PolicyInformationActivity.class, open).setup().get();

        await(() -> find(policy.getWindow().getDecorView(), "示例人寿"));
        // The request repeats the policyId extra unchanged.
        assertEquals("P-7", server.lastRequest(API + "/hx/agentPolicy/details").json().get("policyId").getAsString());
        assertEquals("PL-7", ((TextView) policy.findViewById(R.id.policy_no)).getText().toString());
        assertEquals("李雷", ((TextView) policy.findViewById(R.id.holder_name)).getText().toString());
    }

    /**
     * Each renewal reminder shows its premium. Tapping one opens that policy, using the reminder's
     * id as policyId.
     */
    @Test
    public void f58_renewalRemindersOpenPolicy() throws Exception {
        server.answer(API + "/hx/policyRemind", "{\"state\":\"0\",\"data\":[{\"id\":\"P-9\",\"name\":\"韩梅梅\","
                + "\"phone\":\"13700000000\",\"pro_name\":\"家财险\",\"premium\":\"300\",\"sortLetters\":\"H\"}]}");
        RenewalRemindingActivity reminders = Robolectric.buildActivity(RenewalRemindingActivity.class).setup().get();

        View name = await(() -> find(reminders.getWindow().getDecorView(), "韩梅梅"));
        // The premium 300 is shown with the yuan suffix, as "300元".
        assertNotNull(find(reminders.getWindow().getDecorView(), "300元"));
        clickRow(name);
        Intent open = shadowOf(reminders).getNextStartedActivity();
        assertEquals(PolicyInformationActivity.class.getName(), open.getComponent().getClassName());
        // The reminder's id field, P-9, becomes the policyId extra.
        assertEquals("P-9", open.getStringExtra("policyId"));
    }

    /**
     * Tapping a renewable policy asks for its detail URL with the policy number. The web screen is
     * then opened on the URL returned.
     */
    @Test
    public void f59_onlineRenewalPolicyOpensItsPage() throws Exception {
        server.answer(API + "/renewalpolicy/queryRenewalPolicyList", "{\"state\":\"0\",\"data\":{\"policyList\":["
                + "{\"policyNo\":\"RP-1\",\"productName\":\"家庭财产险\",\"holderName\":\"李雷\",\"comName\":\"示例财险\",\"endDate\":\"2024-06-30\"}]}}");
        server.answer(API + "/renewalpolicy/getRenewalPolicyDetailUrl", "{\"state\":\"0\",\"data\":\"https://renew.example/RP-1\"}");
        OnlineRenewalPolicyActivity renewal = Robolectric.buildActivity(OnlineRenewalPolicyActivity.class).setup().get();

        View product = await(() -> find(renewal.getWindow().getDecorView(), "家庭财产险"));
        clickRow(product);
        Intent page = await(() -> shadowOf(renewal).getNextStartedActivity());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url extra is the data string of the URL reply, unchanged.
        assertEquals("https://renew.example/RP-1", page.getStringExtra("url"));
        assertEquals("RP-1", server.lastRequest(API + "/renewalpolicy/getRenewalPolicyDetailUrl").json().get("policyNo").getAsString());
    }

    /**
     * The return-visit list loads its first page and shows the order number and premium.
     */
    @Test
    public void f60_returnVisitListShowsOrders() throws Exception {
        server.answer(API + "/v1/order/huiFangorderList", "{\"state\":\"0\",\"data\":[{\"orderno\":\"NO-5\","
                + "\"productname\":\"养老年金险\",\"totalpremuim\":\"5000\",\"holder_name\":\"王五\",\"url\":\"https://v.example/5\"}]}");
        ReturnManagementActivity visits = Robolectric.buildActivity(ReturnManagementActivity.class).setup().get();

        await(() -> find(visits.getWindow().getDecorView(), "养老年金险"));
        // The first page is requested as pageNo "0".
        assertEquals("0", server.lastRequest(API + "/v1/order/huiFangorderList").json().get("pageNo").getAsString());
        assertNotNull(find(visits.getWindow().getDecorView(), "NO-5"));
        // The premium is shown with the yuan suffix, so 5000 appears as "5000元".
        assertNotNull(find(visits.getWindow().getDecorView(), "5000元"));
    }

    /**
     * Claims hotlines are listed per insurer. Tapping a number starts a call intent with a tel:
     * URI built from it.
     */
    @Test
    public void f61_claimsHotlinesListedAndDialled() throws Exception {
        server.answer(API + "/v1/myclaim/list", "{\"state\":\"0\",\"data\":[{\"comname\":\"示例财险\","
                + "\"phone\":\"95500\",\"description\":\"7x24小时理赔\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ClaimsActivity claims = Robolectric.buildActivity(ClaimsActivity.class).setup().get();

        await(() -> find(claims.getWindow().getDecorView(), "示例财险"));
        find(claims.getWindow().getDecorView(), "95500").performClick();
        Intent call = await(() -> shadowOf(claims).getNextStartedActivity());
        // The phone value 95500 is dialled as "tel:95500".
        assertEquals("tel:95500", call.getDataString());
    }

    /**
     * The payment result page shows the product and fee from its extras, logs a trace, and its
     * detail button opens the paid order.
     */
    @Test
    public void e52_paymentResultShownAndGoToOrder() throws Exception {
        server.answer(API + "/insure/trace/log", "{\"state\":\"0\"}");
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("productname", "安心意外险").putExtra("fee", "99.50").putExtra("orderNo", "NO-1")
                .putExtra("isMuti", false).putExtra("traceId", "T-1");
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();

        assertEquals("安心意外险", ((TextView) done.findViewById(R.id.productname_value_text)).getText().toString());
        assertEquals("99.50", ((TextView) done.findViewById(R.id.premium_value_text)).getText().toString());
        // the page's screenshot goes up as trace P181
        await(() -> server.requests().stream().filter(r -> "P181".equals(r.queryParam("code"))).findFirst().orElse(null));
        done.findViewById(R.id.detail_button).performClick();
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order number reaches the detail screen under the key OrderNo, unlike the orderNo key
        // that this page received.
        assertEquals("NO-1", detail.getStringExtra("OrderNo"));
    }

    /**
     * A QR pay asks the server for a code image and shows it. A paid status then moves to the
     * success screen with the toast "order paid".
     */
    @Test
    public void e48_payByWeChatQrCode() throws Exception {
        // The qrcode value is a data URL with a base64 PNG after its comma. The screen must turn
        // it into the image's drawable.
        server.answer(API + "/v1/orderpay/pay", "{\"state\":\"0\",\"data\":{\"qrcode\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}}");
        // The status endpoint has the order number in its path.
        server.answer(API + "/v1/order/queryStatus/NO-1", "{\"state\":\"0\",\"data\":{\"payState\":\"1\"}}");
        Intent qr = new Intent(RuntimeEnvironment.getApplication(), QRCodePayActivity.class)
                .putExtra("serverTime", "2024-01-01 10:00:00").putExtra("expireTime", "2024-01-01 10:15:00")
                .putExtra("orderId", "NO-1").putExtra("productname", "安心意外险").putExtra("fee", "99.5").putExtra("traceId", "T-1");
        QRCodePayActivity pay = Robolectric.buildActivity(QRCodePayActivity.class, qr).setup().get();

        await(() -> ((ImageView) pay.findViewById(R.id.qrcode_image)).getDrawable());
        // pay_type "001" is the channel code that the QR screen sends.
        assertEquals("001", server.lastRequest(API + "/v1/orderpay/pay").json().get("pay_type").getAsString());
        // The success screen follows the status reply with payState "1", so its intent is awaited.
        Intent done = await(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("NO-1", done.getStringExtra("orderNo"));
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void e48_payByWeChatQrCode_codeWithoutPrefix() throws Exception {
        // the server may send the QR image as bare base64, with no "data:...," prefix
        server.answer(API + "/v1/orderpay/pay", "{\"state\":\"0\",\"data\":{\"qrcode\":\""
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}}");
        // The status here is "2" and no success screen is checked. The test only needs the
        // bare-base64 image to be drawn.
        server.answer(API + "/v1/order/queryStatus/NO-1", "{\"state\":\"0\",\"data\":{\"payState\":\"2\"}}");
        Intent qr = new Intent(RuntimeEnvironment.getApplication(), QRCodePayActivity.class)
                .putExtra("serverTime", "2024-01-01 10:00:00").putExtra("expireTime", "2024-01-01 10:15:00")
                .putExtra("orderId", "NO-1").putExtra("productname", "安心意外险").putExtra("fee", "99.5");
        QRCodePayActivity pay = Robolectric.buildActivity(QRCodePayActivity.class, qr).setup().get();

        await(() -> ((ImageView) pay.findViewById(R.id.qrcode_image)).getDrawable());
    }

    /**
     * Asking a friend to pay requests a share link for the order. The share screen is opened with
     * that link and a payment request text.
     */
    @Test
    public void e49_askFriendToPayOpensShare() throws Exception {
        server.answer(API + "/v1/order/queryStatus/NO-1", "{\"state\":\"0\",\"data\":{\"payState\":\"2\"}}");
        server.answer(API + "/v1/orderpay/sendtofriend", "{\"state\":\"0\",\"data\":\"https://pay.example/friend/NO-1\"}");
        Intent friend = new Intent(RuntimeEnvironment.getApplication(), FriendPayActivity.class)
                .putExtra("serverTime", "2024-01-01 10:00:00").putExtra("expireTime", "2024-01-01 10:15:00")
                .putExtra("orderId", "NO-1").putExtra("productname", "安心意外险").putExtra("fee", "99.5");
        FriendPayActivity pay = Robolectric.buildActivity(FriendPayActivity.class, friend).setup().get();

        pay.findViewById(R.id.btn_pay).performClick();
        Intent share = await(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://pay.example/friend/NO-1", share.getStringExtra("shareUrl"));
        // The second title is the product name followed by the fixed phrase "order, please pay."
        assertEquals("安心意外险订单，请您付款。", share.getStringExtra("shareSecondTitle"));
        // The share request sends the order number as order_no.
        assertEquals("NO-1", server.lastRequest(API + "/v1/orderpay/sendtofriend").json().get("order_no").getAsString());
    }

    /**
     * A quick bank-card payment looks up the card, sends an SMS code, and confirms with the code
     * and the business number returned when the code was requested.
     */
    @Test
    public void e50_quickBankCardPayWithSmsCode() throws Exception {
        server.answer(API + "/v1/insure/queryBankCardType", "{\"state\":\"0\",\"data\":{\"bank_name\":\"示例银行\","
                + "\"card_type\":\"储蓄卡\",\"card_type_code\":\"01\"}}");
        server.answer(API + "/v1/orderpay/pay", "{\"state\":\"0\",\"data\":{\"business_no\":\"B-77\"}}");
        server.answer(API + "/v1/orderpay/quickConfirmPay", "{\"state\":\"0\"}");
        Intent fast = new Intent(RuntimeEnvironment.getApplication(), FastPayActivity.class)
                .putExtra("orderId", "NO-1").putExtra("productname", "安心意外险").putExtra("fee", "99.5");
        FastPayActivity pay = Robolectric.buildActivity(FastPayActivity.class, fast).setup().get();

        ((EditText) pay.findViewById(R.id.edt_holder_name)).setText("张三");
        ((EditText) pay.findViewById(R.id.edt_id)).setText("11010519491231002X");
        ((EditText) pay.findViewById(R.id.edt_card_input)).setText("6222020200112233445");
        // The first press of next sends the card number as bankcard, and the bank name from the
        // reply then appears.
        pay.findViewById(R.id.btn_next).performClick();
        await(() -> find(pay.getWindow().getDecorView(), "示例银行"));
        assertEquals("6222020200112233445", server.lastRequest(API + "/v1/insure/queryBankCardType").json().get("bankcard").getAsString());

        ((EditText) pay.findViewById(R.id.edt_phone)).setText("13800000000");
        // Sending the code leads to the pay reply that carries business_no B-77, which the confirm
        // request must send back. The toast reads "SMS sent, please check".
        pay.findViewById(R.id.btn_send_code).performClick();
        await(() -> "短信已下发请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pay.findViewById(R.id.edt_phone_verify_code)).setText("123456");
        ((android.widget.CheckBox) pay.findViewById(R.id.cb_agreement)).setChecked(true);
        // The same next button, pressed a second time with the code entered and the agreement
        // checked, sends quickConfirmPay.
        pay.findViewById(R.id.btn_next).performClick();

        Intent done = await(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("B-77", server.lastRequest(API + "/v1/orderpay/quickConfirmPay").json().get("business_no").getAsString());
        // The confirm request carries both the business number from the earlier reply and the
        // typed SMS code.
        assertEquals("123456", server.lastRequest(API + "/v1/orderpay/quickConfirmPay").json().get("smscode").getAsString());
    }

    /**
     * Paying through the WeChat app sends channel 002 and traces P171. The WeChat result then
     * comes back through WXPayEntryActivity to the same pay screen.
     */
    @Test
    public void e47_payWithWeChatApp_resultComesBackThroughWXPayEntry() throws Exception {
        // The topay reply lists one pay channel, 002, named WeChat Pay. It also gives the product
        // and premium that the success screen receives.
        server.answer(API + "/v1/insure/topay/NO-1", "{\"state\":\"0\",\"data\":{\"productname\":\"安心意外险\","
                + "\"totalpremuim\":\"99.50\",\"traceId\":\"T-1\",\"createtime\":\"2024-01-01 10:00:00\","
                + "\"systemtime\":\"2024-01-01 10:00:00\",\"expiretime\":\"2024-01-01 10:30:00\","
                + "\"payins\":[{\"inscode\":\"002\",\"insname\":\"微信支付\",\"caption\":\"微信安全支付\"}]}}");
        server.answer(API + "/insure/trace/log", "{\"state\":\"0\"}");
        server.answer(API + "/v1/order/stateInfo/NO-1", "{\"state\":\"0\",\"data\":{\"payState\":\"0\"}}");
        // The pay reply holds the fields of a WeChat pay request: partnerid, prepayid, noncestr,
        // timestamp and sign.
        server.answer(API + "/v1/orderpay/pay", "{\"state\":\"0\",\"data\":{\"partnerid\":\"P1\",\"prepayid\":\"wx-prepay-1\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1700000000\",\"sign\":\"s\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("orderId", "NO-1");
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class, open).setup();
        PayActivity pay = screen.get();

        await(() -> find(pay.getWindow().getDecorView(), "微信支付"));
        pay.findViewById(R.id.pay_button).performClick();
        // The filter matches on the path ending, and the await waits for the first pay request
        // whatever its prefix.
        await(() -> server.requests().stream().filter(r -> r.path.endsWith("/v1/orderpay/pay")).findFirst().orElse(null));
        assertEquals("002", server.lastRequest(API + "/v1/orderpay/pay").json().get("pay_type").getAsString());
        assertEquals("P171", server.lastRequest(API + "/insure/trace/log").queryParam("code"));

        // WeChat answers WXPayEntryActivity, which hands the outcome back to the pay screen
        Intent cancelled = payResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        // newIntent delivers the result to the existing pay screen. A cancelled payment must toast
        // "payment failed!".
        screen.newIntent(cancelled);
        assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
        // The success result on the same instance starts PaySuccessActivity, with orderNo and
        // productname taken from the topay reply.
        screen.newIntent(payResult(BaseResp.ErrCode.ERR_OK));
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("NO-1", done.getStringExtra("orderNo"));
        assertEquals("安心意外险", done.getStringExtra("productname"));
    }

    /**
     * The H5 pay page hands its WeChat and Alipay links to those apps. The page reports success
     * through its JavaScript bridge, and the Alipay callback URL returns a serial number to the
     * caller.
     */
    @Test
    public void e51_payInsideH5Page() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.url() + "/h5/pay");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.wv_content);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // the page's WeChat H5 and Alipay links go out to those apps
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx1"));
        Intent wx = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wx.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx1", wx.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startApp?appId=20000067"));
        assertEquals("alipays://platformapi/startApp?appId=20000067", shadowOf(web).getNextStartedActivity().getDataString());

        // the page says it is paid through its bridge
        Object bridge = shadowOf(view).getJavascriptInterface("locJs");
        // The bridge is registered under the name "locJs", and its paysuccess method takes one
        // JSON string. Reflection is used because its class is not referenced here.
        bridge.getClass().getMethod("paysuccess", String.class)
                .invoke(bridge, "{\"productname\":\"安心意外险\",\"fee\":\"99.5\",\"orderNo\":\"NO-3\"}");
        Intent done = shadowOf(web).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("NO-3", done.getStringExtra("orderNo"));

        // the Alipay callback page hands its serial number back to the caller
        assertTrue(client.shouldOverrideUrlLoading(view, "bdt://AL_CALLBACK_SUCCESS?SN-9"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("SN-9", shadowOf(web).getResultIntent().getStringExtra("serial_number"));
    }

    /**
     * Policy videos are listed and one is deleted after confirming. A new video is then picked,
     * described, compressed and uploaded, and the exact file bytes must reach the server.
     */
    @Test
    public void f62_policyVideosListedDeletedAndUploaded() throws Exception {
        // The paths have no API prefix. Each entry carries a vid, and the vid of the deleted row
        // must be sent to remove-file.
        server.answer("/soap-policy/get-policy-list.jsp", "{\"state\":\"0\",\"data\":["
                + "{\"pre_policy_no\":\"TP-1\",\"applicant_name\":\"张三\",\"created_at\":\"1700000000\",\"vid\":\"V1\"},"
                + "{\"pre_policy_no\":\"TP-2\",\"applicant_name\":\"李四\",\"created_at\":\"1700003600\",\"vid\":\"V2\"}]}");
        server.answer("/soap-policy/remove-file.jsp", "{\"state\":\"0\"}");
        server.answer("/soap-policy/save-policy.jsp", "{\"state\":\"0\",\"data\":\"TR-9\"}");
        server.answer("/soap-policy/save-file.jsp", "{\"state\":\"0\"}");
        OrderVideosActivity videos = Robolectric.buildActivity(OrderVideosActivity.class).setup().get();
        View list = videos.getWindow().getDecorView();
        View first = await(() -> find(list, "TP-1"));
        assertNotNull(find(list, "李四"));

        // delete the first video
        while (((View) first.getParent()).findViewById(R.id.iv_delete) == null) first = (View) first.getParent();
        ((View) first.getParent()).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        // The row must be gone after the remove reply, so the list is updated without a reload
        // being answered.
        await(() -> find(list, "TP-1") == null);
        assertEquals("V1", server.lastRequest("/soap-policy/remove-file.jsp").json().get("vid").getAsString());

        // record a new one: pick the video, fill in the policy, upload on Wi-Fi
        android.app.Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted, and the active network is set to a connected Wi-Fi, before
        // the upload screen is opened.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        videos.findViewById(R.id.btn_create_new_trial_video).performClick();
        OrderUpLoadActivity upload = Robolectric.buildActivity(OrderUpLoadActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup().get();
        // 20000 bytes from a Random seeded with 7 are the same on every run. The file is written
        // to the app's cache directory.
        java.io.File video = new java.io.File(app.getCacheDir(), "picked.mp4");
        byte[] bytes = new byte[20000];
        new java.util.Random(7).nextBytes(bytes);
        java.nio.file.Files.write(video.toPath(), bytes);
        // addFrame gives the metadata retriever a 16x9 bitmap at time 1 for this path, so a frame
        // can be read from a file that is not a real video.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888));
        upload.findViewById(R.id.video_capture).performClick();
        // The capture request is answered with RESULT_OK and the file's Uri, as a video picker
        // would answer it.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(video)));
        ((EditText) upload.findViewById(R.id.edit_preptpolicyno)).setText("TP-3");
        ((EditText) upload.findViewById(R.id.edit_insured_name)).setText("王五");
        ((EditText) upload.findViewById(R.id.edit_idcard)).setText("11010519491231002X");
        upload.findViewById(R.id.btn_submit).performClick();

        // the service compresses it, the user confirms, the service uploads it
        runService(await(() -> shadowOf(upload).getNextStartedService()));
        awaitDialog(R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
        // A second service start, after the confirm, does the upload. Both starts take the service
        // intents that the upload screen started, in order.
        runService(await(() -> shadowOf(upload).getNextStartedService()));
        await(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("TP-3", server.lastRequest("/soap-policy/save-policy.jsp").json().get("pre_policy_no").getAsString());
        ReceivedRequest sent = server.lastRequest("/soap-policy/save-file.jsp");
        // The uploaded policy_video part must equal the original bytes, so this path sends the
        // file's bytes unchanged.
        org.junit.Assert.assertArrayEquals(bytes, sent.part("policy_video").data);
        // The aid part is the data value TR-9 from the save-policy reply, so save-policy must
        // finish before save-file is sent.
        assertEquals("TR-9", new String(sent.part("aid").data));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(upload).getResultCode());
    }

    /**
     * Runs UploadService with the given intent on the test thread: onCreate, then onStartCommand
     * with flags 0 and start id 1. The service is not destroyed afterwards.
     */
    private static void runService(Intent start) {
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
    }

    /** What WXPayEntryActivity starts when WeChat returns the pay PayActivity asked for. */
    private static Intent payResult(int errCode) {
        // A new entry screen is built for each result, so the cancelled and successful results in
        // the WeChat test come from separate instances.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode is the only outcome that differs between calls. The cancelled and OK values come
        // from BaseResp.ErrCode.
        resp.errCode = errCode;
        resp.extData = "hrhb";
        entry.onResp(resp);
        // The entry screen must finish after handing on the result and must start PayActivity.
        assertTrue(entry.isFinishing());
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set on the intent. The caller then delivers that same
        // intent to the existing pay screen with newIntent.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return back;
    }
}
