/*
 * Drives the app's content screens under Robolectric: each test registers canned JSON answers on
 * the shared fake server, builds an activity, waits for rows or requests, clicks views and then
 * checks the intents started, the request bodies sent and the toasts shown. Three shadows apply to
 * every test in the class: PageLoads records each non-javascript URL a WebView is asked to load,
 * and Pdf with PdfPage replace the platform PDF renderer by counting page objects in the file's
 * bytes and reporting one fixed page size. Because the recorded URL list is static, setUp empties
 * it before each test. The private helpers at the end search a view tree for the innermost visible
 * list row that shows a text, and one of them scrolls a RecyclerView while searching.
 */
package com.lantania.bdt.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.net.Uri;
import android.webkit.WebView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.BusinessCardActivity;
import com.lantania.bdt.activity.CollectionActivity;
import com.lantania.bdt.activity.EvaluationReportActivity;
import com.lantania.bdt.activity.HRHBActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.MakePosterActivity;
import com.lantania.bdt.activity.MsgCenterActivity;
import com.lantania.bdt.activity.MyExamActivity;
import com.lantania.bdt.activity.MsgCenterListActivity;
import com.lantania.bdt.activity.PosterActivity;
import com.lantania.bdt.activity.PosterProductsActivity;
import com.lantania.bdt.activity.ShareActivity;
import com.lantania.bdt.activity.ShortVideoActivity;
import com.lantania.bdt.activity.SignInActivity;
import com.lantania.bdt.activity.SingleVideoActivity;
import com.lantania.bdt.activity.TbsFileReaderActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.widget.SignInMapDialog;
import com.amap.api.location.AMapLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs J, K, L, M, N: content, posters, business card, clock-in, messages and H5 entries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContentJobsTest.PageLoads.class, ContentJobsTest.Pdf.class, ContentJobsTest.PdfPage.class})
public class ContentJobsTest extends JobTestSupport {

    /** Robolectric's WebView, keeping every page (not javascript:) the app asked it to load. */
    @Implements(WebView.class)
    public static class PageLoads extends ShadowWebView {
        /**
         * Static, so every WebView's shadow writes to one list that tests read through last(); the
         * copy-on-write list lets a test read it while loads made on other threads are still being
         * added.
         */
        static final List<String> pages = new CopyOnWriteArrayList<>();

        /**
         * The URL is recorded first and then passed on to ShadowWebView, so the base shadow's own
         * record of loaded URLs keeps working. javascript: URLs are left out so that script calls
         * made into a page never hide the last real page from last().
         */
        @Implementation
        protected void loadUrl(String url) {
            if (!url.startsWith("javascript:")) pages.add(url);
            super.loadUrl(url);
        }

        /**
         * Null when nothing has loaded since setUp cleared the list; the tests that use it call
         * startsWith on the result directly, so they need at least one recorded load.
         */
        static String last() {
            return pages.isEmpty() ? null : pages.get(pages.size() - 1);
        }
    }

    /** Robolectric has no PDF engine: this stands for the platform's, finding the file's pages. */
    @Implements(PdfRenderer.class)
    public static class Pdf {
        /**
         * Page objects found by the constructor; it starts at zero, so a file with no page
         * dictionaries reports zero pages.
         */
        private int pages;

        /**
         * Runs in place of the platform constructor, so the descriptor is read here in full and
         * nothing native is opened.
         */
        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // ISO-8859-1 maps every byte to exactly one char, so any binary content in a PDF
            // decodes without failing and the markers below stay searchable.
            String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            // The negative lookahead skips the /Pages tree node. For TWO_PAGE_PDF, objects 3 and 4
            // match /Type/Page and object 2 (/Type/Pages) does not, so pages ends at 2, which j90
            // expects from the reader's list count.
            Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
            while (page.find()) pages++;
        }

        @Implementation
        protected int getPageCount() {
            // Only the count gathered at construction; nothing reparses the file afterwards.
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Shadow.newInstance builds a real Page object but runs PdfPage's empty constructor
            // rather than the platform's, so the null owning document is never touched. The index
            // is passed on but ignored, so every page reports the same size.
            return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[] {PdfRenderer.class, int.class}, new Object[] {null, index});
        }

        /**
         * No native renderer exists here, so closing has nothing to release.
         */
        @Implementation
        protected void close() {
        }
    }

    // Every page gets a fixed size and a render that draws nothing, which is all the reader needs
    // to lay out its rows.
    @Implements(PdfRenderer.Page.class)
    public static class PdfPage {
        @Implementation
        protected void __constructor__(PdfRenderer document, int index) {
        }

        @Implementation
        protected int getWidth() {
            // 595 by 842 matches the MediaBox [0 0 595 842] that TWO_PAGE_PDF declares for both of
            // its pages.
            return 595;
        }

        @Implementation
        protected int getHeight() {
            // Together with getWidth this gives an aspect ratio of 842/595, about 1.415, a
            // portrait page.
            return 842;
        }

        /**
         * The destination bitmap is left untouched; j90 checks only that a drawable was set on the
         * row, not its pixels.
         */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }

    /** A PDF of two blank A4 pages. */
    private static final String TWO_PAGE_PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n"
            + "4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n";

    { tick = 20; }

    @Before
    public void setUp() {
        // PageLoads.pages outlives each test because it is static; without clearing it, last()
        // could return a URL loaded by an earlier test.
        PageLoads.pages.clear();
    }

    @Test
    public void m100_readSystemMessages() throws Exception {
        // The count, the personal list and the system list are all answered before the centre is
        // built, so both kinds of row can appear.
        server.answer(API + "/mymessage/count", "{\"state\":\"0\",\"data\":{\"sysMsgCount\":\"2\",\"msgCount\":\"0\"}}");
        server.answer(API + "/mymessage/list", "{\"state\":\"0\",\"data\":[{\"id\":\"5\",\"title\":\"保单已生效\",\"createTime\":\"2024-03-01\"}]}");
        String sys = "{\"state\":\"0\",\"data\":[{\"id\":\"9\",\"title\":\"系统升级通知\",\"createTime\":\"2024-03-02\","
                + "\"sysMsgUrl\":\"" + server.url() + "/msg/9\"}]}";
        server.answer(API + "/mymessage/sysList", sys);
        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        // The raw number must equal the generated id of the centre's list; unlike an R reference,
        // it does not change when resource ids are regenerated.
        RecyclerView entries = center.findViewById(2131298278);
        View sysRow = awaitRow(entries, "系统升级通知");
        awaitRow(entries, "保单已生效");

        // Clicking the system row must open the message list with category 1000 in the msgCategory
        // extra.
        sysRow.performClick();
        Intent toList = awaitStarted(MsgCenterListActivity.class);
        assertEquals(1000, toList.getIntExtra("msgCategory", 0));
        // Robolectric records started activities without creating them, so the started intent is
        // replayed into a new MsgCenterListActivity by hand.
        MsgCenterListActivity list = Robolectric.buildActivity(MsgCenterListActivity.class, toList).setup().get();
        RecyclerView messages = list.findViewById(2131298279);
        awaitRow(messages, "系统升级通知").performClick();
        Intent web = awaitStarted(WebViewActivity.class);
        // The entry's sysMsgUrl is handed to WebViewActivity unchanged as the url extra.
        assertEquals(server.url() + "/msg/9", web.getStringExtra("url"));
    }

    @Test
    public void j91_myCollection_opensCollectedArticle() throws Exception {
        server.answer(API + "/v1/mine/myCollectionList", "{\"state\":\"0\",\"data\":{\"type\":\"1\",\"colllist\":["
                + "{\"id\":31,\"title\":\"重疾险怎么选\",\"type\":\"news\",\"studyurl\":\"" + server.url() + "/news?id=31\"}]}}");
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        awaitRow(collection.findViewById(R.id.scjl_xrecy), "重疾险怎么选").performClick();
        // The first load of the collection asks for page 0 in its JSON body.
        assertEquals("0", server.lastRequest(API + "/v1/mine/myCollectionList").json().get("page").getAsString());
        Intent web = awaitStarted(WebViewActivity.class);
        // A news item opens under the noTitle_url extra, not url, with the session token added.
        // The studyurl already has a query string, so the token is joined with &: /news?id=31
        // becomes /news?id=31&token=tok-1.
        assertEquals(server.url() + "/news?id=31&token=tok-1", web.getStringExtra("noTitle_url"));
    }

    @Test
    public void j90_collectedCourseware_opensInReaderAndCollects() throws Exception {
        // A courseware item goes to the file reader, not to a web page.
        server.answer(API + "/v1/mine/myCollectionList", "{\"state\":\"0\",\"data\":{\"type\":\"1\",\"colllist\":["
                + "{\"id\":42,\"title\":\"健康告知要点\",\"type\":\"courseware\",\"studyurl\":\"" + server.url() + "/files/c42.pdf\"}]}}");
        // Registered by bare path without the API prefix, because the studyurl points at the
        // server root; the body is TWO_PAGE_PDF, so the Pdf shadow counts two pages.
        server.answer("/files/c42.pdf", TWO_PAGE_PDF);
        // The detail answer reports the item as not yet stored and allowed to be shared; the store
        // call answers success.
        server.answer(API + "/news/getArticleDetail", "{\"state\":\"0\",\"data\":{\"isstore\":false,\"allow_share\":true}}");
        server.answer(API + "/v1/mine/storeProduct", "{\"state\":\"0\"}");
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        awaitRow(collection.findViewById(R.id.scjl_xrecy), "健康告知要点").performClick();
        Intent toReader = awaitStarted(TbsFileReaderActivity.class);
        TbsFileReaderActivity reader = Robolectric.buildActivity(TbsFileReaderActivity.class, toReader).setup().get();
        // the reader downloads the file and shows its two pages, one below the other
        ListView pages = (ListView) ((ViewGroup) ((ViewGroup) reader.findViewById(R.id.readerView)).getChildAt(0)).getChildAt(0);
        // The wait ends once at least one row is laid out; getCount then reports the adapter's
        // total of two, one row for each counted page.
        await(() -> pages.getChildCount() > 0);
        assertEquals(2, pages.getCount());
        // A positive height and a drawable on the first ImageView show that a page bitmap was
        // sized and set, even though PdfPage.render leaves it blank.
        assertTrue(pages.getChildAt(0).getHeight() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);

        reader.findViewById(R.id.collectButton).performClick();
        awaitRequest(API + "/v1/mine/storeProduct");
        // Steps the looper at most 300 times until the success toast appears, so a lost answer
        // fails at the assertions below instead of hanging the test.
        for (int i = 0; i < 300 && !"收藏成功".equals(ShadowToast.getTextOfLatestToast()); i++) step();
        // articleid carries the item's numeric id, 42, taken from the collection list rather than
        // from the file address.
        assertEquals(42, server.lastRequest(API + "/v1/mine/storeProduct").json().get("articleid").getAsInt());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j92_myExams_opensExamPage() throws Exception {
        server.answer(API + "/examquestion/myExams", "{\"state\":\"0\",\"data\":[{\"topic_name\":\"新人岗前考试\","
                + "\"exam_time\":\"2024-04-01\",\"detail_url\":\"" + server.url() + "/exam/7\"}]}");
        MyExamActivity exams = Robolectric.buildActivity(MyExamActivity.class).setup().get();
        View row = awaitRow(exams.findViewById(R.id.exam_list), "新人岗前考试");
        // row is a single check with no waiting; it works because the awaited row is already on
        // screen, and the exam time shows behind a fixed label prefix.
        assertNotNull(row(exams.findViewById(R.id.exam_list), "考试时间：2024-04-01"));
        row.performClick();
        // The exam's detail_url is opened unchanged, with no token added.
        assertEquals(server.url() + "/exam/7", awaitStarted(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void j94_evaluationReports_deleteOne() throws Exception {
        server.answer(API + "/smart/getEvaluationList", "{\"state\":\"0\",\"data\":["
                + "{\"id\":\"E1\",\"evaluationPerson\":\"张三\",\"createDate\":\"2024-05-01\",\"resultURL\":\"" + server.url() + "/r/1\"},"
                + "{\"id\":\"E2\",\"evaluationPerson\":\"李四\",\"createDate\":\"2024-05-02\",\"resultURL\":\"" + server.url() + "/r/2\"}]}");
        server.answer(API + "/smart/dropEvaluationResultById", "{\"state\":\"0\",\"msg\":\"删除成功\"}");
        EvaluationReportActivity reports = Robolectric.buildActivity(EvaluationReportActivity.class).setup().get();
        RecyclerView list = reports.findViewById(R.id.recyclerView);
        // Each row's title is the evaluationPerson value followed by a fixed suffix, so the second
        // entry's row is found by that joined text.
        View row = awaitRow(list, "李四的测评报告");
        // The detail button opens that entry's own resultURL, which is /r/2 rather than the first
        // entry's /r/1.
        row.findViewById(R.id.evaluation_report_detail_btn).performClick();
        assertEquals(server.url() + "/r/2", awaitStarted(WebViewActivity.class).getStringExtra("url"));

        // Delete opens a confirmation dialog first; ten steps let it show before its confirm
        // button is clicked.
        row.findViewById(R.id.evaluation_report_delete_btn).performClick();
        steps(10);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_comfirm).performClick();
        awaitRequest(API + "/smart/dropEvaluationResultById");
        // Waits, bounded at 300 steps, for the deleted row to leave the list after the drop
        // request.
        for (int i = 0; i < 300 && row(list, "李四的测评报告") != null; i++) step();
        // The drop request sends E2, the id of the row that was clicked, not E1 from the first
        // entry.
        assertEquals("E2", server.lastRequest(API + "/smart/dropEvaluationResultById").json().get("id").getAsString());
        // Only the clicked entry goes; the other report's row must still be shown.
        assertTrue(row(list, "李四的测评报告") == null && row(list, "张三的测评报告") != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j94_evaluationReports_noneYet() throws Exception {
        // The answer has state 0 but no data field, which the screen must treat as an empty list
        // and show its placeholder text for.
        server.answer(API + "/smart/getEvaluationList", "{\"state\":\"0\"}");
        EvaluationReportActivity reports = Robolectric.buildActivity(EvaluationReportActivity.class).setup().get();
        assertNotNull(awaitText(reports, "暂无测评报告"));
    }

    @Test
    public void k97_businessCard_showsCardAndSavesSignature() throws Exception {
        server.answer(API + "/v1/mycard/agentCard", "{\"state\":\"0\",\"data\":{\"realname\":\"王小明\","
                + "\"mobile\":\"13800000000\",\"textcontent\":\"用心服务\"}}");
        server.answer(API + "/v1/mycard/saveSign", "{\"state\":\"0\"}");
        BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class).setup().get();
        TextView name = card.findViewById(R.id.name_text);
        // The name arrives only after the card answer is handled, so the test waits until the
        // field is no longer empty.
        await(() -> name.getText().length() > 0);
        assertEquals("王小明", name.getText().toString());

        // Tapping the card text must open the signature editor in place, on the same activity.
        card.findViewById(R.id.card_text).performClick();
        View editor = card.findViewById(R.id.signature_fragment);
        assertEquals(View.VISIBLE, editor.getVisibility());
        ((TextView) editor.findViewById(R.id.signature_input_box)).setText("专业靠谱 ");
        // The editor's right-hand title action saves; the text typed just before ends with a
        // space.
        editor.findViewById(R.id.rightTextView).performClick();
        awaitRequest(API + "/v1/mycard/saveSign");
        // The editor is expected to hide once the save has been answered, bounded at 300 steps.
        for (int i = 0; i < 300 && editor.getVisibility() == View.VISIBLE; i++) step();
        // The saved text is trimmed before sending: the typed value with its trailing space goes
        // out without it.
        assertEquals("专业靠谱", server.lastRequest(API + "/v1/mycard/saveSign").json().get("textcontent").getAsString());
        // startsWith rather than equals lets the card show more text after the saved signature.
        assertTrue(((TextView) card.findViewById(R.id.card_text)).getText().toString().startsWith("专业靠谱"));
        assertEquals(View.GONE, editor.getVisibility());
    }

    @Test
    public void l99_clockInWithoutFix() throws Exception {
        // Calendar.getInstance keeps the current seconds and milliseconds, so now is today's 08:00
        // local time plus those leftovers.
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        server.answer(API + "/v1/kq/signEntrance", "{\"state\":\"0\",\"data\":{\"agentname\":\"王小明\",\"now\":"
                + eight.getTimeInMillis() + ",\"inStart\":27000,\"inEnd\":34200,\"outStart\":43200,\"outEnd\":64800,\"nowTask\":\"\"}}");
        server.answer(API + "/v1/kq/sign", "{\"state\":\"0\",\"data\":{\"time\":\"08:00\",\"status\":\"1\",\"everyTask\":\"\","
                + "\"everyNum\":\"1\",\"continuousTask\":\"\",\"continuousNum\":\"1\"}}");
        server.answer(API + "/banner/getBanner", "{\"state\":\"0\",\"data\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions and the GPS provider are set before setup() runs the activity's
        // lifecycle, so any check made on create already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        TextView status = signIn.findViewById(R.id.sign_in_status_text);
        // The status reads the sign-in label once the entrance answer is handled; a positive
        // button height shows the button was laid out.
        await(() -> "签到".contentEquals(status.getText()));
        assertTrue(signIn.findViewById(R.id.sign_in_button).getHeight() > 0);

        signIn.findViewById(R.id.sign_in_button).performClick();
        steps(10);
        // The cast holds only if the latest dialog is the map dialog opened by the sign-in click.
        SignInMapDialog map = (SignInMapDialog) ShadowDialog.getLatestDialog();
        // no fix comes: the location SDK answers its listener with an error and no address
        AMapLocation none = new AMapLocation("");
        // The failure code is delivered by calling the dialog's listener method directly; the test
        // then expects sign-in to go ahead without any address.
        none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
        map.onLocationChanged(none);
        map.findViewById(R.id.tv_operate).performClick();
        awaitRequest(API + "/v1/kq/sign");
        // Success must change the status label and disable the button, so a second clock-in cannot
        // be started from this screen.
        for (int i = 0; i < 300 && !"已签到".contentEquals(status.getText()); i++) step();
        assertEquals("已签到", status.getText().toString());
        assertTrue(!signIn.findViewById(R.id.sign_in_button).isEnabled());
    }

    @Test
    public void k95_makePoster_pickTemplateAndSave() throws Exception {
        server.answer(API + "/poster/recommend", "{\"state\":\"0\",\"data\":{\"tagList\":[\"推荐\",\"节日\"],"
                + "\"agentName\":\"王小明\",\"phone\":\"13800000000\",\"poster\":[]}}");
        server.answer(API + "/poster/list", "{\"state\":\"0\",\"data\":[{\"imgUrl\":\"" + server.url() + "/p1.png\","
                + "\"thumbImgUrl\":\"" + server.url() + "/p1s.png\"}]}");
        PosterActivity posters = Robolectric.buildActivity(PosterActivity.class).setup().get();
        awaitRequest(API + "/poster/list");
        // The first list request must carry the first entry of tagList as its tag.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(API + "/poster/list")
                && "推荐".equals(r.json().get("tag").getAsString())));
        // await returns the poster image once findViewById finds it, which happens only after the
        // list answer is shown.
        View poster = await(() -> posters.findViewById(R.id.poster_image));
        poster.performClick();
        Intent toMake = awaitStarted(MakePosterActivity.class);
        assertEquals(server.url() + "/p1.png", toMake.getStringExtra("pic_url"));

        MakePosterActivity make = Robolectric.buildActivity(MakePosterActivity.class, toMake).setup().get();
        // The agent name from the recommend answer is carried onto the poster; the raw id must
        // equal the generated id of that field.
        assertEquals("王小明", ((TextView) make.findViewById(2131298926)).getText().toString());

        // add a product: its QR code goes on the poster
        server.answer(API + "/v1/insure/prdQuery", "{\"state\":\"0\",\"data\":{\"bdtQueryCond\":[{\"key\":\"riskgroup\","
                + "\"value\":[{\"displayname\":\"重疾险\",\"displaycode\":\"G1\"},{\"displayname\":\"医疗险\",\"displaycode\":\"G2\"}]}]}}");
        server.answer(API + "/poster/product", "{\"state\":\"0\",\"data\":[{\"proName\":\"安心重疾\",\"fee\":\"100元起\","
                + "\"QRcode\":\"" + server.url() + "/qr/9.png\"}]}");
        // This raw id opens the product picker; the prdQuery and product answers above feed that
        // picker's filter and list.
        make.findViewById(2131298723).performClick();
        Intent toProducts = awaitStarted(PosterProductsActivity.class);
        PosterProductsActivity products = Robolectric.buildActivity(PosterProductsActivity.class, toProducts).setup().get();
        awaitItem(products.findViewById(R.id.products_view_pager), "安心重疾").performClick();
        // Choosing a product finishes the picker with a result.
        assertTrue(products.isFinishing());
        // Robolectric does not deliver that result by itself, so the result code and intent are
        // passed to MakePosterActivity through receiveResult, as onActivityResult would receive
        // them.
        shadowOf(make).receiveResult(toProducts, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        // A request for the QR image shows that the returned intent carried the chosen product's
        // QRcode address.
        awaitRequest("/qr/9.png");
        assertEquals("已添加产品二维码", ShadowToast.getTextOfLatestToast());
        make.findViewById(2131299041).performClick();
        steps(10);
        // The save entry of the dialog opened by the previous click; ten steps let the save finish
        // before the toast is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_save_share).performClick();
        steps(10);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j87_homeCommunityFeed_opensPost() throws Exception {
        answerMain();
        server.answer("/app/forum/post/selectPostPlate", "{\"code\":\"200\",\"data\":[{\"code\":\"P1\",\"name\":\"热门\","
                + "\"list\":[{\"id\":\"77\",\"postType\":\"1\",\"postTypeName\":\"图文\",\"title\":\"理赔故事\"}]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The post may sit below the first screen of the home list, so scrollToItem swipes until
        // its row is bound.
        View post = scrollToItem(main.findViewById(R.id.recycler_view), "理赔故事");
        post.performClick();
        Intent web = awaitStarted(WebViewActivity.class);
        // The post id and the session token go into the query of the hash route: id 77 gives
        // /#/detail?id=77&token=tok-1.
        assertEquals(server.url() + "/#/detail?id=77&token=tok-1", web.getStringExtra("url"));
    }

    @Test
    public void n101_homeServiceButton_opensOnlineChat() throws Exception {
        answerMain();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.message_view).performClick();
        Intent chat = awaitStarted(WebViewActivity.class);
        // Only the chat page's path is checked, since the rest of the address is built by the app.
        assertTrue(chat.getStringExtra("url").contains("kefu.easemob.com/webim/im.html"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, chat).setup().get();
        String loaded = PageLoads.last();
        // startsWith allows the web screen to add parameters to the address it was given; the
        // loaded URL doubles as the failure message.
        assertTrue(loaded, loaded.startsWith(chat.getStringExtra("url")));
    }

    @Test
    public void n102_hubCalculator_opensH5Tool() throws Exception {
        // Set before the hub is built, so the hub can read it on create; the URL must come through
        // unchanged, with no token added.
        UserPrefs.setCalculatorUrl(server.url() + "/calc");
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), HRHBActivity.class).putExtra("group_type", 3);
        HRHBActivity tools = Robolectric.buildActivity(HRHBActivity.class, hub).setup().get();
        tools.findViewById(R.id.ll_online_calculator).performClick();
        assertEquals(server.url() + "/calc", awaitStarted(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void n103_meHonourRow_opensHonourPage() throws Exception {
        answerMain();
        server.answer(API + "/v1/myhome/home", "{\"state\":\"0\",\"data\":{\"agentname\":\"王小明\",\"mobile\":\"13800000000\","
                + "\"honourUrl\":\"" + server.url() + "/honour\",\"remind\":{\"policyNumber\":\"0\"}}}");
        // valueSelect 4 opens MainActivity on the tab that requests myhome/home, as the
        // awaitRequest below checks.
        Intent me = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("valueSelect", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, me).setup().get();
        awaitRequest(API + "/v1/myhome/home");
        settle();
        main.findViewById(R.id.mine_honour_layout).performClick();
        // The honour row opens the honourUrl from the home answer unchanged.
        assertEquals(server.url() + "/honour", awaitStarted(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void n104_homeSignUpEntry_opensSignPageWithToken() throws Exception {
        answerMain();
        server.answer(API + "/home/query", "{\"state\":\"0\",\"data\":{\"banner\":{\"data\":[]},"
                + "\"planbook\":{\"data\":[]},\"notice\":{\"data\":[]},\"searchBar\":{\"defaultsearch\":\"重疾险\"},"
                + "\"signUrl\":\"" + server.url() + "/sign?from=home\",\"menus\":[]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View signUp = main.findViewById(R.id.video_view);
        settle();
        // The sign-up entry must be visible once the home answer carrying a signUrl has been
        // handled.
        assertEquals(View.VISIBLE, signUp.getVisibility());
        signUp.performClick();
        Uri page = Uri.parse(awaitStarted(WebViewActivity.class).getStringExtra("url"));
        assertEquals("/sign", page.getPath());
        assertEquals("home", page.getQueryParameter("from"));
        assertEquals("tok-1", page.getQueryParameter("token"));
    }

    @Test
    public void k96_homePosterMaker_opensPosterH5WithToken() throws Exception {
        answerMain();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.poster_maker).performClick();
        String page = awaitStarted(WebViewActivity.class).getStringExtra("url");
        // Both checks use contains, so any host and parameter order pass, as long as the fixed
        // hash route and the token appear.
        assertTrue(page, page.contains("/msconsumer/bxb/activity/index.html#/evaluate/poster"));
        assertTrue(page, page.contains("token=tok-1"));
    }

    @Test
    public void j85_communityTab_loadsForumWithToken() throws Exception {
        answerMain();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.layout_community).performClick();
        settle();
        WebView forum = main.findViewById(R.id.webview);
        String loaded = PageLoads.last();
        // The forum loads at the server root with the token first in its hash query and a version
        // parameter of 74.
        assertTrue(loaded, loaded.startsWith(server.url() + "/#/index?token=tok-1"));
        assertTrue(loaded, loaded.contains("version=74"));
        // the forum page, once it has started, asks the app for the user's token through its bridge
        shadowOf(forum).getWebViewClient().onPageStarted(forum, loaded, null);
        Object bridge = shadowOf(forum).getJavascriptInterface("locJs");
        Method getToken = bridge.getClass().getMethod("get_token");
        // setAccessible lets the reflective call go through even when the bridge class itself is
        // not public.
        getToken.setAccessible(true);
        assertTrue(getToken.invoke(bridge).toString().contains("tok-1"));

        // a link in the forum leads to another site: that page gets no token and opens no screen
        forum.loadUrl("https://other.example/post");
        // After the page moves to another host, the same bridge object must stop returning the
        // token.
        shadowOf(forum).getWebViewClient().onPageStarted(forum, "https://other.example/post", null);
        assertFalse(getToken.invoke(bridge).toString().contains("tok-1"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Activities started earlier were drained just above, so this null check sees only what
        // toAppPage starts; one step lets a posted start run, and none may start from a page on
        // another host.
        bridge.getClass().getMethod("toAppPage", String.class).invoke(bridge, "{\"name\":\"com.lantania.bdt.activity.SettingActivity\"}");
        step();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j86_centerTab_loadsOperatorPageWithToken() throws Exception {
        answerMain();
        // The menus answer turns on the preferential entry with its own URL, which already carries
        // ch=app.
        server.answer(API + "/v1/myhome/menus", "{\"state\":\"0\",\"data\":{\"preferential\":\"true\","
                + "\"preferentialName\":\"优选\",\"preferentialUrl\":\"" + server.url() + "/youxuan?ch=app\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.layout_center).performClick();
        settle();
        Uri page = Uri.parse(PageLoads.last());
        assertEquals("/youxuan", page.getPath());
        assertEquals("app", page.getQueryParameter("ch"));
        assertEquals("tok-1", page.getQueryParameter("token"));
        // The app appends token and version to that URL; parsing with Uri checks each parameter by
        // name instead of by position.
        assertEquals("74", page.getQueryParameter("version"));

        // the operator's page gets the token through the bridge; a page of another site it links to does not
        WebView center = main.findViewById(R.id.webView);
        // As in the forum test, the page start is delivered by hand before the bridge is queried.
        shadowOf(center).getWebViewClient().onPageStarted(center, PageLoads.last(), null);
        Object bridge = shadowOf(center).getJavascriptInterface("locJs");
        Method getToken = bridge.getClass().getMethod("get_token");
        assertTrue(getToken.invoke(bridge).toString().contains("tok-1"));
        center.loadUrl("https://other.example/offer");
        shadowOf(center).getWebViewClient().onPageStarted(center, "https://other.example/offer", null);
        // A linked page on another host gets no token from the bridge.
        assertFalse(getToken.invoke(bridge).toString().contains("tok-1"));
    }

    @Test
    public void j89_singleVideo_showsPostAndSendsComment() throws Exception {
        server.answer("/app/call/postInfo", "{\"code\":\"200\",\"data\":{\"id\":\"V8\",\"userName\":\"李经理\","
                + "\"content\":\"三分钟看懂医疗险\",\"likesNum\":3,\"replyNum\":1,\"shareNum\":0,\"isAppLike\":\"N\"}}");
        server.answer("/app/forum/post/postReply", "{\"code\":\"200\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingleVideoActivity.class)
                .putExtra("videoId", "V8").putExtra("userId", "U2");
        SingleVideoActivity video = Robolectric.buildActivity(SingleVideoActivity.class, open).setup().get();
        TextView content = video.findViewById(R.id.content_text);
        await(() -> content.getText().length() > 0);
        assertEquals("三分钟看懂医疗险", content.getText().toString());
        // postInfo takes the post id as a query parameter, while the reply below sends postId in
        // its JSON body.
        assertEquals("V8", server.lastRequest("/app/call/postInfo").queryParam("id"));

        ((TextView) video.findViewById(R.id.comment_input)).setText("讲得清楚");
        video.findViewById(R.id.comment_submit).performClick();
        awaitRequest("/app/forum/post/postReply");
        // Bounded wait for the success toast after the reply request has gone out.
        for (int i = 0; i < 300 && !"评论成功".equals(ShadowToast.getTextOfLatestToast()); i++) step();
        // The reply body carries both the typed comment and the post id from the videoId extra.
        assertEquals("讲得清楚", server.lastRequest("/app/forum/post/postReply").json().get("content").getAsString());
        assertEquals("V8", server.lastRequest("/app/forum/post/postReply").json().get("postId").getAsString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        settle();
    }

    @Test
    public void k98_shareWithMyNameAndPhone_badPhoneIsRefused() throws Exception {
        // the bundle WebViewActivity hands over when the page's share goes to WeChat
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shareUrl", server.url() + "/act?id=5").putExtra("shareTitle", "开门红")
                .putExtra("shareSecondTitle", "好礼相送").putExtra("shareType", 0);
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // This tab makes the share carry the user's own name and phone; the phone typed next has
        // only seven digits.
        screen.findViewById(R.id.custom_tab).performClick();
        ((TextView) screen.findViewById(R.id.user_name)).setText("王小明");
        ((TextView) screen.findViewById(R.id.user_phone)).setText("1380000");
        screen.findViewById(R.id.ok).performClick();
        steps(10);
        // The phone format check rejects the seven digits with a toast, after ten steps have let
        // it show.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j88_shortVideoFeed_likeAVideo() throws Exception {
        server.answer("/app/call/postList", "{\"code\":\"200\",\"data\":[{\"id\":\"12\",\"userId\":\"U2\",\"userName\":\"李经理\","
                + "\"content\":\"开门红话术\",\"likesNum\":3,\"replyNum\":0,\"shareNum\":0,\"isAppLike\":\"N\"}]}");
        server.answer("/app/forum/post/postLike", "{\"code\":\"200\",\"msg\":\"点赞成功\"}");
        server.answer("/app/call/postInfo", "{\"code\":\"200\",\"data\":{\"id\":\"12\",\"userName\":\"李经理\","
                + "\"content\":\"开门红话术\",\"likesNum\":4,\"replyNum\":0,\"shareNum\":0,\"isAppLike\":\"Y\"}}");
        // the extras the H5 page's showPlayerViewController hands over
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)
                .putExtra("item_id", 12).putExtra("pageNo", 1).putExtra("sort_type", 0);
        ShortVideoActivity feed = Robolectric.buildActivity(ShortVideoActivity.class, open).setup().get();
        View page = awaitItem(feed.findViewById(R.id.viewpager), "开门红话术");
        // The extras' int item_id 12 is sent to postList as the JSON id field.
        assertEquals("12", server.lastRequest("/app/call/postList").json().get("id").getAsString());

        page.findViewById(R.id.like_icon).performClick();
        awaitRequest("/app/forum/post/postLike");
        TextView likes = page.findViewById(R.id.likesnum);
        // The listed count is 3 and the refreshed postInfo answer says 4, so the count reaches 4
        // whether it comes from the server or from a local increment.
        for (int i = 0; i < 300 && !"4".contentEquals(likes.getText()); i++) step();
        // The like request names the post from the feed row, id 12.
        assertEquals("12", server.lastRequest("/app/forum/post/postLike").json().get("postId").getAsString());
        assertEquals("4", likes.getText().toString());
        settle();
    }

    // ---- helpers ----

    /** Waits (bounded) for the innermost list row under root that shows the text. */
    private View awaitItem(View root, String text) throws InterruptedException {
        // Unlike scrollToItem, this never scrolls, so the row must come into view without user
        // input.
        return await(() -> item(root, text));
    }

    /** The user swipes the list on until a row shows the text (bounded). */
    private View scrollToItem(RecyclerView list, String text) throws InterruptedException {
        // Up to 600 steps; every fifth pass (i = 4, 9, 14 and so on) scrolls 300 pixels down, so
        // the list moves at most 120 times, 36000 pixels in all, with four plain steps between
        // moves for rows to bind.
        for (int i = 0; i < 600; i++) {
            View item = item(list, text);
            if (item != null) return item;
            if (i % 5 == 4) list.scrollBy(0, 300);
            step();
        }
        // Reached only after all 600 passes find nothing, which fails the test with the missing
        // text in its message.
        throw new AssertionError("no item shows " + text);
    }

    // Depth-first: each child's subtree is searched before the child itself is tested, so the
    // deepest matching row wins. For a RecyclerView inside a row of another RecyclerView, the
    // inner row is returned, not the outer one.
    private static View item(View v, String text) {
        // isShown needs the view and all its ancestors to be visible, so rows in a hidden page or
        // tab are skipped.
        if (!(v instanceof ViewGroup) || !v.isShown()) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            View deeper = item(c, text);
            if (deeper != null) return deeper;
            // The test is on the parent v, so only direct children of a RecyclerView are returned;
            // without a RecyclerView on the path, the result is null even when the text is shown.
            if (v instanceof RecyclerView && find(c, text) != null) return c;
        }
        return null;
    }
}
