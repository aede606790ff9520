/*
 * Robolectric tests that drive the insuring screens against a stub server and check what reaches
 * it: the product detail priced by the premium call, the plan-book web tool driven through its
 * JavaScript bridge, the application form sent to the order check, the health notice and
 * documents, order creation that leads to payment, and the ID image upload. setUp stubs the
 * endpoints every test uses, and openDetailController builds the product detail from element() and
 * the sexOptions field. openForm walks from that detail into the form, and fillApplication must
 * run only on a form that openForm opened. Results are read back through server.lastRequest,
 * traced and texts found in the view tree.
 */
package com.lantania.bdt.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.JobPickerActivity;
import com.lantania.bdt.activity.PayActivity;
import com.lantania.bdt.activity.ProtocolActivity;
import com.lantania.bdt.activity.UploadOrderValidPicActivity;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.ReceivedRequest;

/** Group D insuring: product details and premium, plan-book tool, the application form to the order. */
@RunWith(RobolectricTestRunner.class)
public class InsuringJobsTest extends JobTestSupport {

    @Before
    public void setUp() throws Exception {
        // Sends android.util.Log output from the app to standard out so it appears alongside the
        // test output.
        ShadowLog.stream = System.out;
        try {
            // RxJava 1 accepts only one registered error handler per JVM and throws
            // IllegalStateException on a second registration; setUp runs before every test in the
            // same JVM, so only the first registration takes effect and later ones are ignored by
            // the catch.
            rx.plugins.RxJavaPlugins.getInstance().registerErrorHandler(new rx.plugins.RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace(System.out);
                }
            });
        } catch (IllegalStateException ignored) {
        }
        // Stubs that every test relies on; the trace id T1 answered here is the value d45 later
        // expects in the saved order.
        server.answer(API + "/advertmanager/queryAdvert", "{\"state\":\"0\",\"data\":[]}");
        server.answer(API + "/v1/myhome/home", "{\"state\":\"0\",\"data\":{\"agentname\":\"王小明\",\"mobile\":\"13800000000\"}}");
        server.answer(API + "/insure/trace/getTraceId", "{\"state\":\"0\",\"data\":{\"traceId\":\"T1\"}}");
        server.answer(API + "/insure/trace/log", "{\"state\":\"0\",\"data\":{\"traceId\":\"T1\"}}");
        // The fee 365.5 from this stub is what d37 expects to see as "¥365.50", with the currency
        // sign and two decimals.
        server.answer(API + "/v1/insure/checkAndCalFee", "{\"state\":\"0\",\"data\":[{\"productcode\":\"P01\","
                + "\"fee\":\"365.5\",\"amount\":\"100000\",\"fyc\":\"10\",\"fycrate\":\"0.1\",\"paykind\":\"y\","
                + "\"ability\":[{\"guaranteetitle\":\"身故保险金\",\"guaranteeamount\":\"10万元\"}]}]}");
    }

    @Test
    public void d37_premiumOfTheChosenElementsShows() throws Exception {
        // An empty extra leaves the product detail JSON exactly as openDetailController builds it.
        InsuranceOrderActivity detail = openDetail("");

        // The premium request carries the chosen product under "main", so its code must be the P01
        // of the detail stub.
        assertEquals("P01", server.lastRequest(API + "/v1/insure/checkAndCalFee").json()
                .getAsJsonObject("main").get("productcode").getAsString());
        assertEquals("¥365.50", ((TextView) detail.findViewById(R.id.total_fee)).getText().toString());
        // The amount element's name, found anywhere in the decor view, shows that the elements
        // from conList were rendered.
        assertNotNull(find(detail.getWindow().getDecorView(), "保险金额"));
    }

    @Test
    public void d37_aSexElementWithOneChoiceOtherThanItsDefaultStillBuildsTheForm() throws Exception {
        // Set before openDetail reads it, so the sex element offers only code 02 while element()
        // still gives it the default value 01; JUnit builds a new instance for each test, so other
        // tests keep both choices.
        sexOptions = "[{\"detail_code\":\"02\",\"detail_name\":\"女\"}]";
        InsuranceOrderActivity detail = openDetail("");

        assertNotNull(find(detail.getWindow().getDecorView(), "女"));
        assertNotNull(find(detail.getWindow().getDecorView(), "保险金额"));
    }

    @Test
    public void d42_planBookToolOpensWithItsHandlers() throws Exception {
        InsuranceOrderActivity detail = openDetail("");
        detail.findViewById(R.id.view_plan_book).performClick();
        Intent toTool = nextStarted(HBJSBridgeWebViewActivity.class);
        // The url extra must start with the planBookBtn link given in the detail stub.
        assertTrue(toTool.getStringExtra("url").startsWith(server.url() + "/h5/planbook"));

        HBJSBridgeWebViewActivity tool = Robolectric.buildActivity(HBJSBridgeWebViewActivity.class, toTool).setup().get();
        View webView = tool.findViewById(R.id.wb_web);
        // The bridge object is fetched from the WebView shadow under its registered name and
        // called by reflection with a handler name, a JSON payload and an empty third argument.
        Object page = shadowOf((android.webkit.WebView) webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        page.getClass().getMethod("callHandler", String.class, String.class, String.class)
                .invoke(page, "showDownload", "{\"imgUrl\":\"" + server.url() + "/pb/1.pdf\"}", "");
        // Lets work posted by the handler run on the main looper before the download button's
        // visibility is checked.
        idle();
        View download = tool.findViewById(R.id.download_document);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The started activity's data must be the imgUrl passed to showDownload.
        assertEquals(server.url() + "/pb/1.pdf", shadowOf(tool).getNextStartedActivity().getDataString());
    }

    @Test
    public void d42_planBookToolSharesWithOnlyTheFriendShareConfigured() throws Exception {
        InsuranceOrderActivity detail = openDetail("");
        detail.findViewById(R.id.view_plan_book).performClick();
        HBJSBridgeWebViewActivity tool = Robolectric.buildActivity(HBJSBridgeWebViewActivity.class,
                nextStarted(HBJSBridgeWebViewActivity.class)).setup().get();
        Object page = shadowOf((android.webkit.WebView) tool.findViewById(R.id.wb_web)).getJavascriptInterface("WebViewJavascriptBridgeNative");
        // The configuration enables sharing and carries only the "firend" block, with no other
        // share targets configured.
        page.getClass().getMethod("callHandler", String.class, String.class, String.class).invoke(page, "onPageConfigurations",
                "{\"canShare\":\"1\",\"firend\":{\"shareURL\":\"" + server.url() + "/pb/1\",\"shareTitle\":\"我的计划书\"}}", "");
        idle();

        // The right-hand image opens the share dialog, which must contain the WeChat row.
        tap(tool.findViewById(R.id.rightImageView));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx));
    }

    @Test
    public void d43_applicationFormCarriesHolderInsuredAndBeneficiaryAsTyped() throws Exception {
        ActivityController<InsuranceOrderActivity> order = openForm("");
        InsuranceOrderActivity form = order.get();

        // Tapping next on an empty form must stop at the first check, with a toast asking for the
        // holder's name.
        tap(form.findViewById(R.id.next_button_2));
        assertEquals("请输入投保人姓名", ShadowToast.getTextOfLatestToast());

        fillApplication(order);
        tap(form.findViewById(R.id.next_button_2));
        settle();

        // The body of the last order check request is read back and compared field by field with
        // what fillApplication typed and chose.
        JsonObject sent = server.lastRequest(API + "/insure/checkInsureOrder").json();
        JsonObject holder = sent.getAsJsonObject("holderInfo");
        assertEquals("张三", holder.get("cusname").getAsString());
        assertEquals("110101198506150019", holder.get("idno").getAsString());
        assertEquals("13912345678", holder.get("mobile").getAsString());
        assertEquals("J0101", holder.get("occupation").getAsString());
        JsonObject insured = sent.getAsJsonArray("insureInfoList").get(0).getAsJsonObject();
        // 02 is the code of the spouse entry in the detail's holderRelation list, which
        // fillApplication chooses.
        assertEquals("02", insured.get("relationCode").getAsString());
        assertEquals("李四", insured.getAsJsonObject("insuredPerson").get("name").getAsString());
        assertEquals("110101198703020029", insured.getAsJsonObject("insuredPerson").get("idNo").getAsString());
        // No birthday is typed; the value matches the digits 19870302 at characters 7 to 14 of the
        // typed ID number.
        assertEquals("1987-03-02", insured.getAsJsonObject("insuredPerson").get("birthday").getAsString());
        // The relation goes out as its display name, not the code "1", while order and rate go out
        // as the code "1" and the typed "100".
        JsonObject beneficiary = insured.getAsJsonArray("beneficiaries").get(0).getAsJsonObject();
        assertEquals("王小五", beneficiary.get("name").getAsString());
        assertEquals("子女", beneficiary.get("relation").getAsString());
        assertEquals("1", beneficiary.get("benefitOrder").getAsString());
        assertEquals("100", beneficiary.get("benefitRate").getAsString());
        assertNotNull(find(form.getWindow().getDecorView(), "订单确认"));
    }

    @Test
    public void d43_theInsuredsSexTappedBackAfterTheIdNumberSetItIsShown() throws Exception {
        // Spouse is chosen and ID card set as the type before the sex is tapped, matching the
        // order fillApplication uses.
        InsuranceOrderActivity form = openForm("").get();
        View insured = form.findViewById(R.id.extra_ins_container);
        tap(insured.findViewById(R.id.inusred_relation_layout));
        choose("配偶");
        tap(insured.findViewById(R.id.licence_layout));
        choose("身份证");
        View male = insured.findViewById(R.id.sex_layout).findViewById(R.id.option_male);
        tap(male);
        EditText idNo = insured.findViewById(R.id.idno_key_edit);
        type(idNo, "110101198703020029");
        // type only sets the text, so leaving the field is simulated by calling the focus listener
        // with hasFocus false, which runs the form's ID number handling.
        idNo.getOnFocusChangeListener().onFocusChange(idNo, false);
        idle();

        // Male is tapped again after the ID number has set the sex; the male button's background
        // must then be the male drawable.
        tap(male);
        // getCreatedFromResId reports the resource the drawable was inflated from, which is how
        // the selected style is told apart.
        assertEquals(R.drawable.bg_sex_male_btn, shadowOf(male.getBackground()).getCreatedFromResId());
    }

    @Test
    public void d43_productWithoutRidersOpensTheApplicationForm() throws Exception {
        // The appended key repeats extraList after the detail's own empty list, setting it to
        // null, so the form must still open for a product without riders.
        InsuranceOrderActivity form = openForm(",\"extraList\":null").get();
        assertNotNull(find(form.getWindow().getDecorView(), "信息填写"));
    }

    @Test
    public void d43_formWithoutHouseElementsGoesOnToTheOrderCheck() throws Exception {
        // An empty house suffix leaves the house key out of the parameter response altogether,
        // instead of sending it as the empty array openForm uses by default.
        ActivityController<InsuranceOrderActivity> order = openForm("", "");
        fillApplication(order);
        tap(order.get().findViewById(R.id.next_button_2));
        settle();
        assertNotNull(server.lastRequest(API + "/insure/checkInsureOrder"));
    }

    @Test
    public void d44_healthNoticeAnsweredAndDocumentsAgreed() throws Exception {
        // Adds a health notice in HTML and one text document to the product, both of which the
        // form must show before the user can apply.
        ActivityController<InsuranceOrderActivity> order = openForm(",\"health\":\"<p>是否患有恶性肿瘤？</p>\","
                + "\"insureoptions\":[{\"title\":\"投保须知\",\"ref\":\"<p>本产品的投保须知</p>\",\"type\":\"text\"}]");
        InsuranceOrderActivity screen = order.get();
        View root = screen.getWindow().getDecorView();
        assertNotNull(find(root, "被保人健康告知"));
        assertNotNull(find(root, "请确认被保人是否存在上述健康问题:"));
        // Answering the health question must log trace code P121 and move on to the information
        // form.
        tap(screen.findViewById(R.id.health_btn));
        settle();
        assertTrue(traced("P121"));
        assertNotNull(find(root, "信息填写"));

        tap(screen.findViewById(R.id.protocol_icon));
        ProtocolActivity documents = Robolectric.buildActivity(ProtocolActivity.class, nextStarted(ProtocolActivity.class)).setup().get();
        View list = documents.getWindow().getDecorView();
        assertNotNull(find(list, "未读"));
        // The confirm button stays disabled while the only document is unread; opening it and
        // agreeing marks it read.
        assertTrue(!documents.findViewById(R.id.confirm_button).isEnabled());
        tap(find(list, "《投保须知》"));
        tap(documents.findViewById(R.id.protocol_agree_button));
        assertNotNull(find(list, "已读"));
        tap(documents.findViewById(R.id.confirm_button));
        settle();
        assertTrue(traced("P141"));
        assertTrue(documents.isFinishing());

        // Pausing and resuming the order activity runs its resume path, which is where the form
        // reflects the agreement just made.
        order.pause().resume();
        idle();
        ImageView agreed = screen.findViewById(R.id.protocol_icon);
        assertEquals(R.drawable.icon_protocol_checked, shadowOf(agreed.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void d45_orderConfirmedAndCreated() throws Exception {
        // The appended isDead true repeats the detail's isDead false; with it set, the flow asks
        // the insured to confirm the cover before the order is confirmed.
        ActivityController<InsuranceOrderActivity> order = openForm(",\"isDead\":true");
        InsuranceOrderActivity form = order.get();
        View root = form.getWindow().getDecorView();
        fillApplication(order);
        tap(form.findViewById(R.id.next_button_2));
        settle();

        // the insured confirms the cover bought for her, then the order is confirmed
        assertNotNull(find(root, "张三正在为您（姓名李四）投保安心保1号产品，保障情况如下，请仔细查看确认"));
        // These stubs are registered only after the order check, so the earlier steps cannot have
        // reached these endpoints with these answers.
        server.answer(API + "/v1/insure/getPrdconfirm", "{\"state\":\"0\",\"data\":[{\"pmcode\":\"amount\",\"pmname\":\"保险金额\"}]}");
        server.answer(API + "/insure/saveInsureOrder", "{\"state\":\"0\",\"data\":{\"orderno\":\"D2027001\","
                + "\"apitype\":\"app\",\"needCardFlag\":false}}");
        // Confirming must log trace P151 and show the order page with the insured's name and the
        // getPrdconfirm element name followed by a colon.
        tap(find(root, "确认无误"));
        settle();
        assertTrue(traced("P151"));
        assertNotNull(find(root, "订单确认"));
        assertNotNull(find(root, "李四"));
        assertNotNull(find(root, "保险金额:"));

        // Paying saves the order; a needCardFlag of false in the save answer lets the flow go
        // straight on to PayActivity with the returned order number.
        tap(form.findViewById(R.id.tv_to_pay));
        settle();
        JsonObject created = server.lastRequest(API + "/insure/saveInsureOrder").json();
        assertEquals("张三", created.getAsJsonObject("holderInfo").get("cusname").getAsString());
        assertEquals("李四", created.getAsJsonArray("insureInfoList").get(0).getAsJsonObject()
                .getAsJsonObject("insuredPerson").get("name").getAsString());
        // T1 comes from the getTraceId stub in setUp.
        assertEquals("T1", created.get("traceId").getAsString());
        assertEquals("D2027001", nextStarted(PayActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void d46_idImagesUploadedAsParts() throws Exception {
        // The upload info gives the names the images are uploaded under: frontName and backName,
        // each with ".jpg" appended.
        server.answer(API + "/v1/order/getUploadImageInfo", "{\"state\":\"0\",\"data\":[{\"customname\":\"张三\","
                + "\"idno\":\"110101198506150019\",\"frontName\":\"D2027001_front\",\"backName\":\"D2027001_back\"}]}");
        server.answer(API + "/v1/order/saveIDCardImage", "{\"state\":\"0\"}");
        // The storage permission is granted before the upload screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // the order screen opens it so when the order needs ID images
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadOrderValidPicActivity.class);
        // The extras carry the order number and the flags this screen is opened with.
        intent.putExtra("orderId", "D2027001");
        intent.putExtra("isMuti", false);
        intent.putExtra("isApp", true);
        intent.putExtra("apitypeurl", "");
        UploadOrderValidPicActivity upload = Robolectric.buildActivity(UploadOrderValidPicActivity.class, intent).setup().get();
        settle();
        View root = upload.getWindow().getDecorView();
        assertNotNull(find(root, "姓名:张三"));

        // Each upload stub is replaced just before its pick, so the front image gets id 11 and the
        // back id 12.
        server.answer(API + "/v1/order/uploadIdCardImage", "{\"state\":\"0\",\"data\":11}");
        pickImage(upload, R.id.uic_front_image, "front");
        server.answer(API + "/v1/order/uploadIdCardImage", "{\"state\":\"0\",\"data\":12}");
        pickImage(upload, R.id.uic_back_image, "back");
        // lastRequest now holds the back image's upload: orderno goes as a query parameter and the
        // image as a multipart part named image.
        ReceivedRequest back = server.lastRequest(API + "/v1/order/uploadIdCardImage");
        assertEquals("D2027001", back.queryParam("orderno"));
        assertEquals("D2027001_back.jpg", back.part("image").filename);
        // The part's bytes are the ASCII text pickImage wrote into the picked file.
        assertEquals("back", new String(back.part("image").data, "UTF-8"));

        tap(upload.findViewById(R.id.btn_next));
        settle();
        JsonObject saved = server.lastRequest(API + "/v1/order/saveIDCardImage").json();
        // The saved ids keep upload order: front 11, then back 12.
        assertEquals("[11,12]", saved.get("ids").toString());
        assertEquals("D2027001", nextStarted(PayActivity.class).getStringExtra("orderId"));
    }

    // ---------------------------------------------------------------- helpers

    /** Product details, agree to the notice and apply: the application form (InsuredInfoFragment) opens. */
    private ActivityController<InsuranceOrderActivity> openForm(String detailExtra) throws Exception {
        // By default the parameter response ends with an empty house list.
        return openForm(detailExtra, ",\"house\":[]");
    }

    /** The same, with the house elements the form's parameters end with ("" for none). */
    private ActivityController<InsuranceOrderActivity> openForm(String detailExtra, String house) throws Exception {
        // The same insured parameter list is served both as the form's insure group and, through
        // openDetailController, as the product's insureparam.
        String insure = "[" + param("customname") + "," + param("idtype") + "," + param("idno") + ","
                + param("sex") + "," + param("birthday") + "]";
        // Builds the parameter response from param(): the holder, insure and benefit groups, an
        // empty bank group and the house suffix; only the benefit relation and order parameters
        // carry options, each with code 1.
        server.answer(API + "/v1/insure/insureParam", "{\"state\":\"0\",\"data\":{"
                + "\"holder\":[" + param("customname") + "," + param("idtype") + "," + param("idno") + ","
                + param("mobile") + "," + param("occupation") + "],\"insure\":" + insure + ","
                + "\"benefit\":[" + param("syrtoinsrelation", "[{\"code\":\"1\",\"name\":\"子女\"}]") + ","
                + param("customname") + "," + param("syrorder", "[{\"code\":\"1\",\"name\":\"第一顺位\"}]") + ","
                + param("syrbenrate") + "],\"bank\":[]" + house + "}}");
        // The ID type and sex lookups, the batch premium with its cover dates, and an order check
        // that answers true are all stubbed before the detail opens.
        server.answer(API + "/v1/insure/getParamSelectData", "{\"state\":\"0\",\"data\":[{\"code\":\"01\",\"name\":\"身份证\"}]}");
        server.answer(API + "/v1/insure/getGroup", "{\"state\":\"0\",\"data\":[{\"code\":\"01\",\"name\":\"男\"},{\"code\":\"02\",\"name\":\"女\"}]}");
        server.answer(API + "/v1/insure/batchcheckAndCalFee", "{\"state\":\"0\",\"data\":[{\"key\":\"0\",\"msg\":[{"
                + "\"productcode\":\"P01\",\"fee\":\"365.5\",\"amount\":\"100000\",\"fyc\":\"10\",\"fycrate\":\"0.1\","
                + "\"state\":\"0\",\"startDate\":\"2027-01-01\",\"endDate\":\"2027-12-31\"}]}]}");
        server.answer(API + "/insure/checkInsureOrder", "{\"state\":\"0\",\"data\":\"true\"}");
        ActivityController<InsuranceOrderActivity> order = openDetailController(",\"insureparam\":" + insure + detailExtra);
        InsuranceOrderActivity detail = order.get();
        // The taps follow the detail screen's order: the holder block, the agreement, then apply;
        // settle lets the form's requests complete before it is returned.
        tap(detail.findViewById(R.id.coverholder_layout));
        tap(detail.findViewById(R.id.click_other_agree));
        tap(detail.findViewById(R.id.apply_button));
        settle();
        return order;
    }

    /**
     * With no options given, the parameter gets an empty datalist.
     */
    private static String param(String code) {
        return param(code, "[]");
    }

    /**
     * pmname repeats the code, so texts on the form built from these parameters are the codes
     * themselves.
     */
    private static String param(String code, String datalist) {
        return "{\"pmcode\":\"" + code + "\",\"pmname\":\"" + code + "\",\"datalist\":" + datalist + "}";
    }

    /** The user fills the form: holder (occupation from the job picker), the insured (spouse), a named beneficiary; agrees to the documents. */
    private void fillApplication(ActivityController<InsuranceOrderActivity> order) throws Exception {
        InsuranceOrderActivity form = order.get();
        // The holder's ID number is a different person from the insured's, and both later appear
        // unchanged in the order check.
        type(form.findViewById(R.id.custom_name_edit_2), "张三");
        type(form.findViewById(R.id.id_number_key_edit), "110101198506150019");
        type(form.findViewById(R.id.mobile_edit_2), "13912345678");

        // The job picker's stubs must be in place before its screen is built; the first level
        // holds one job, J0101.
        server.answer(API + "/v1/insure/getJobCompany", "{\"state\":\"0\",\"data\":{}}");
        server.answer(API + "/v1/insure/getJob", "{\"state\":\"0\",\"data\":[{\"jobcode\":\"J0101\","
                + "\"jobname\":\"机关内勤\",\"isleaf\":\"E\",\"joblevel\":\"1\"}]}");
        tap(form.findViewById(R.id.occupation_layout_2));
        Intent toJobs = nextStarted(JobPickerActivity.class);
        // C01 is the comcode in the detail stub's basic block, passed on to the job picker.
        assertEquals("C01", toJobs.getStringExtra(JobPickerActivity.EXTRA_COM_CODE));
        JobPickerActivity jobs = Robolectric.buildActivity(JobPickerActivity.class, toJobs).setup().get();
        settle();
        ListView jobList = jobs.findViewById(R.id.job_list);
        jobList.performItemClick(jobList.getAdapter().getView(0, null, jobList), 0, 0);
        assertTrue(jobs.isFinishing());
        // The picker is built on its own, so its result is handed to the form by hand with the
        // picker's result intent; without this the occupation would stay empty.
        shadowOf(form).receiveResult(toJobs, Activity.RESULT_OK, shadowOf(jobs).getResultIntent());
        idle();
        assertEquals("机关内勤", ((TextView) form.findViewById(R.id.job_tv_tou)).getText().toString());

        // The insured block is looked up inside its container because its ids are also used
        // elsewhere in the form.
        View insured = form.findViewById(R.id.extra_ins_container);
        tap(insured.findViewById(R.id.inusred_relation_layout));
        choose("配偶");
        type(insured.findViewById(R.id.custom_name_edit), "李四");
        type(insured.findViewById(R.id.idno_key_edit), "110101198703020029");
        tap(insured.findViewById(R.id.licence_layout));
        choose("身份证");
        settle();

        // Choosing a named beneficiary shows the beneficiary block that the following lookups
        // search.
        tap(form.findViewById(R.id.benefit_layout));
        choose("指定受益人");
        View beneficiary = form.findViewById(R.id.benefit_container);
        tap(beneficiary.findViewById(R.id.relation_layout));
        choose("子女");
        type(beneficiary.findViewById(R.id.name_edit), "王小五");
        tap(beneficiary.findViewById(R.id.order_layout));
        choose("第一顺位");
        type(beneficiary.findViewById(R.id.fund_edit), "100");

        // The documents are confirmed without opening them here, unlike d44; pause and resume let
        // the form take up the agreement.
        tap(form.findViewById(R.id.protocol_icon));
        Intent toDocuments = nextStarted(ProtocolActivity.class);
        ProtocolActivity documents = Robolectric.buildActivity(ProtocolActivity.class, toDocuments).setup().get();
        tap(documents.findViewById(R.id.confirm_button));
        settle();
        assertTrue(documents.isFinishing());
        // The result of the documents screen is not delivered to the form; pause and resume are
        // the only way the form sees it here.
        order.pause().resume();
        idle();
    }

    /** Taps the ID image, chooses "from the album" and returns a picture with these bytes. */
    private void pickImage(UploadOrderValidPicActivity upload, int image, String bytes) throws Exception {
        // Only the first row of the upload list is used; it holds both the front and back image
        // slots for the single person.
        RecyclerView list = upload.findViewById(R.id.recycler_view);
        tap(list.getChildAt(0).findViewById(image));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_choose_photos));
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file named after the bytes and holding them in UTF-8 stands in for the chosen photo,
        // so the upload can be matched to its picker by content.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), bytes + ".jpg");
        Files.write(photo.toPath(), bytes.getBytes("UTF-8"));
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    /**
     * Scans every received request for a trace log whose code query parameter equals the given
     * code; true on the first match, false when none matches or no request was received.
     */
    private boolean traced(String code) {
        for (ReceivedRequest r : server.requests()) {
            if (r.path.endsWith("/insure/trace/log") && code.equals(r.queryParam("code"))) return true;
        }
        return false;
    }

    /**
     * Sets the text, then idles the main looper so work posted in reaction to the change runs
     * before the next step.
     */
    private static void type(View edit, String text) {
        ((EditText) edit).setText(text);
        idle();
    }

    /** Picks the row with this text in the list dialog on top. */
    private static void choose(String text) {
        // Requires the most recent dialog to be showing; the list is the first shown ListView with
        // an adapter in its decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Rows are built fresh through the adapter with no convert view and clicked with their
        // position, and the first row holding the exact text wins; if none matches the test fails
        // with the missing text.
        ListView list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (holds(row, text)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; contentEquals
     * compares the CharSequence without converting it.
     */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Depth-first; returns the first ListView that is shown and has an adapter, or null when the
     * tree holds none.
     */
    private static ListView findList(View root) {
        if (root instanceof ListView && root.isShown() && ((ListView) root).getAdapter() != null) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) root).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The sex element's choices in the product that openDetail answers with. */
    private String sexOptions = "[{\"detail_code\":\"01\",\"detail_name\":\"男\"},{\"detail_code\":\"02\",\"detail_name\":\"女\"}]";

    /** The product details as the list opens them, answered with a product whose elements price it. */
    private InsuranceOrderActivity openDetail(String extra) throws Exception {
        // The activity is returned after setup and settle, so the detail and premium answers have
        // already been applied to it.
        return openDetailController(extra).get();
    }

    /**
     * Builds the detail answer: product P01 of company C01, a highlighted plan-book button linking
     * to the stub server, a hidden share button, two holder relations and five priced elements.
     * The insurance period gets a default caption and the fee element is made read-only by text
     * replacement on element() output. extra is appended after conList, so it can add keys or
     * repeat earlier ones.
     */
    private ActivityController<InsuranceOrderActivity> openDetailController(String extra) throws Exception {
        server.answer(API + "/v1/insure/appPrdDetails", "{\"state\":\"0\",\"data\":{\"comname\":\"星河人寿保险\","
                + "\"comshortname\":\"星河\",\"isDead\":false,\"prdmaxfee\":\"100000\",\"prdmaxamount\":\"10000000\","
                + "\"basic\":{\"productcode\":\"P01\",\"comcode\":\"C01\",\"productname\":\"安心保1号\","
                + "\"contentthree\":\"0-60岁\",\"contenttwo\":\"1年\",\"caltype\":\"1\",\"insurenum\":1,\"maxbenefit\":2,"
                + "\"inssuePolicyBtn\":{\"displayType\":\"highlight\",\"targetType\":\"native\"},"
                + "\"planBookBtn\":{\"displayType\":\"highlight\",\"link\":\"" + server.url() + "/h5/planbook\"},"
                + "\"shareBtn\":{\"displayType\":\"hidden\"}},"
                + "\"notice\":{\"riskfuture\":\"\"},\"extraList\":[],"
                + "\"holderRelation\":[{\"code\":\"00\",\"name\":\"本人\"},{\"code\":\"02\",\"name\":\"配偶\"}],"
                + "\"conList\":["
                + element("birthday", "被保人生日", "datebox", "1990-01-01", "[]") + ","
                + element("sex", "性别", "sexbox", "01", sexOptions) + ","
                + element("insureperiod", "保险期间", "combobox", "1y", "[{\"detail_code\":\"1y\",\"detail_name\":\"1年\"},{\"detail_code\":\"5y\",\"detail_name\":\"5年\"}]")
                        .replace("\"defaultvalue\":\"1y\"", "\"defaultvalue\":\"1y\",\"defaultCaption\":\"1年\"") + ","
                + element("amount", "保险金额", "numberbox", "100000", "[]") + ","
                + element("fee", "保费", "textbox", "", "[]").replace("\"isreadonly\":\"false\"", "\"isreadonly\":\"true\"")
                + "]" + extra + "}}");
        // The intent opens the detail the way the product list does, by product id and with the
        // online flag set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsuranceOrderActivity.class);
        intent.putExtra("productId", "P01");
        intent.putExtra("isOnlineProduct", true);
        // setup runs the activity through create, start and resume; settle then lets the detail
        // and premium requests finish before the controller is returned.
        ActivityController<InsuranceOrderActivity> detail = Robolectric.buildActivity(InsuranceOrderActivity.class, intent).setup();
        settle();
        return detail;
    }

    /**
     * Every element shares the same range of 0 to 60 with both units 02. The replace calls in
     * openDetailController match the exact text "\"isreadonly\":\"false\"" and
     * "\"defaultvalue\":\"1y\"" written here, so any change to this format would make them match
     * nothing.
     */
    private static String element(String code, String name, String style, String value, String options) {
        return "{\"pmcode\":\"" + code + "\",\"pmname\":\"" + name + "\",\"displaystylecode\":\"" + style
                + "\",\"isreadonly\":\"false\",\"defaultvalue\":\"" + value + "\",\"defaultmaxvalue\":\"60\","
                + "\"defaultminvalue\":\"0\",\"maxunit\":\"02\",\"minunit\":\"02\",\"selectdatalist\":" + options + "}";
    }
}
