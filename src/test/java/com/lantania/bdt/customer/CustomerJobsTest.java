/*
 * Robolectric tests that drive the customer screens of the app against canned JSON replies, one
 * user task per test. Each test first registers a reply for every endpoint path it needs with
 * server.answer. Registering first matters because several screens send their first request while
 * they are being set up. The test then builds or opens a screen, simulates clicks and typing,
 * waits for the resulting request, and checks its JSON body together with what the screen shows,
 * its toasts and its result. The nested PhoneBook provider serves a fixed address book for the
 * contact-import test. today() supplies the current date in the yyyy-MM-dd form that the visit
 * endpoints exchange.
 */
package com.lantania.bdt.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.AddVisitPlanActivity;
import com.lantania.bdt.activity.BirthdayRemindActivity;
import com.lantania.bdt.activity.MakePostCardActivity;
import com.lantania.bdt.activity.PostCardActivity;
import com.lantania.bdt.activity.ContactListActivity;
import com.lantania.bdt.activity.CustomerActivity;
import com.lantania.bdt.activity.TemporaryVisitActivity;
import com.lantania.bdt.activity.CustomerEditActivity;
import com.lantania.bdt.activity.CustomerInfoActivity;
import com.lantania.bdt.activity.CustomerManagementActivity;
import com.lantania.bdt.activity.CustomerVisitActivity;
import com.lantania.bdt.activity.PlanManagementActivity;
import com.lantania.bdt.activity.VisitDetailsActivity;
import com.lantania.bdt.activity.VisitPlanListActivity;
import com.lantania.bdt.activity.VisitRecordActivity;
import com.lantania.bdt.activity.CustomerManagerActivity;
import com.lantania.bdt.widget.BDTTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import com.google.gson.JsonArray;

import server.ReceivedRequest;

/** Customers and customer visits (group G) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends JobTestSupport {

    /**
     * Long-pressing a row deletes that customer. The test checks that the delete request names the
     * right code and that only that row leaves the list.
     */
    @Test
    public void g63_listCustomersAndDeleteOne() throws Exception {
        // The list reply holds two customers, with codes C1 and C2. The second one is long-pressed
        // below, so the delete body must carry C2 and not C1.
        server.answer(API + "/v1/mycustom/findCustomlist", "{\"state\":\"0\",\"data\":["
                + "{\"customcode\":\"C1\",\"customname\":\"Zhang San\",\"mobile\":\"13800000001\"},"
                + "{\"customcode\":\"C2\",\"customname\":\"Li Si\",\"mobile\":\"13800000002\"}]}");
        // The delete reply is a bare success state with no data, so the list can only change
        // through what the screen does with its own rows or a reload.
        server.answer(API + "/v1/mycustom/deleteCustom", "{\"state\":\"0\"}");
        CustomerManagerActivity manager = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        ((BDTTitleView) manager.findViewById(R.id.title_layout)).findViewById(R.id.rightTextView).performClick();
        // The manager screen is only the way in: the click on its title's right text starts the
        // customer list, which open then returns.
        Activity list = open(CustomerActivity.class);

        // awaitText returns the view that shows the text. Its parent is the row view that takes
        // the long press.
        View row = awaitText(list, "Li Si");
        // The first customer's mobile is shown as well, which proves that both entries of the
        // reply were bound and not only the one deleted later.
        assertNotNull(awaitText(list, "13800000001"));
        ((View) row.getParent()).performLongClick();
        // The key is customCode with a capital C. The list reply spells it customcode, so both
        // spellings must stay as they are.
        ReceivedRequest delete = awaitRequest(API + "/v1/mycustom/deleteCustom");
        assertEquals("C2", delete.json().get("customCode").getAsString());
        // The test waits for the deleted row to disappear instead of checking straight after the
        // request, because the list updates some time after the reply comes back.
        await(() -> find(list.getWindow().getDecorView(), "Li Si") == null);
        // The other customer must survive, so deletion is by row and not a clear of the whole
        // list.
        assertNotNull(find(list.getWindow().getDecorView(), "Zhang San"));
    }

    /**
     * An empty list shows its empty-state hint. The edit screen refuses to save without a name,
     * then sends name and mobile and closes with RESULT_OK.
     */
    @Test
    public void g64_addCustomer() throws Exception {
        // An empty data array is what makes the list show the hint awaited below.
        server.answer(API + "/v1/mycustom/findCustomlist", "{\"state\":\"0\",\"data\":[]}");
        server.answer(API + "/v1/mycustom/save", "{\"state\":\"0\"}");
        CustomerActivity list = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        // Waiting for the list request first means the hint is looked for after the first load has
        // been asked for, not before.
        awaitRequest(API + "/v1/mycustom/findCustomlist");
        // The hint reads roughly "no customer information yet, go and add some".
        awaitText(list, "还没有客户信息，快去添加");
        list.findViewById(R.id.bt_add_customer).performClick();
        CustomerEditActivity edit = open(CustomerEditActivity.class);

        // Save is pressed with every field empty. The latest toast must be the name prompt
        // ("please enter a name"), and no save request is expected from this press.
        edit.findViewById(R.id.activity_modify_customer_save_button).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.activity_modify_customer_name_edit_text)).setText("Wang Wu");
        ((EditText) edit.findViewById(R.id.activity_modify_customer_mobile_edit_text)).setText("13800000003");
        // The second press, now with name and mobile filled in, is the one that sends
        // /v1/mycustom/save.
        edit.findViewById(R.id.activity_modify_customer_save_button).performClick();
        ReceivedRequest save = awaitRequest(API + "/v1/mycustom/save");
        // The save body uses the lowercase keys customname and mobile, the same spelling as the
        // list reply.
        assertEquals("Wang Wu", save.json().get("customname").getAsString());
        assertEquals("13800000003", save.json().get("mobile").getAsString());
        // The screen closes itself after a successful save, so the test polls isFinishing instead
        // of expecting it at once.
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /**
     * An existing customer is opened for editing. Saving without touching the address must send
     * back the county code that the view reply gave.
     */
    @Test
    public void g64_editSavedWithoutPickingTheAddressKeepsTheCounty() throws Exception {
        // The view reply holds codes and names for province, city and county. The names are what
        // the address line shows, and the codes are what a save sends back.
        server.answer(API + "/v1/mycustom/view", "{\"state\":\"0\",\"data\":{\"custom\":{\"customname\":\"Wang Wu\","
                + "\"mobile\":\"13800000003\",\"province\":\"11\",\"provincename\":\"北京\",\"city\":\"1101\","
                + "\"cityname\":\"北京市\",\"county\":\"110105\",\"countyname\":\"朝阳区\"}}}");
        server.answer(API + "/v1/mycustom/save", "{\"state\":\"0\"}");
        // The extras CurrentEditType "Edit" and CustomerCode "C3" make the screen load an existing
        // customer through /v1/mycustom/view, unlike the add test, which passes no extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomerEditActivity.class)
                .putExtra("CurrentEditType", "Edit").putExtra("CustomerCode", "C3");
        CustomerEditActivity edit = Robolectric.buildActivity(CustomerEditActivity.class, open).setup().get();
        // The address line is the three names joined with no separator: province, then city, then
        // county.
        awaitText(edit, "北京北京市朝阳区");
        edit.findViewById(R.id.activity_modify_customer_save_button).performClick();
        // The county code 110105 must reach the save body unchanged, even though the address
        // picker was never opened.
        assertEquals("110105", awaitRequest(API + "/v1/mycustom/save").json().get("county").getAsString());
    }

    /**
     * The id-type picker is clicked before the id types have arrived. Once the getGroup reply
     * comes back, the open dialog must still fill and let the user choose.
     */
    @Test
    public void g64_idTypesComeAfterTheListIsOpened() throws Exception {
        // The reply holds two id types, with codes 01 and 02. The second one (passport) is picked
        // below.
        server.answer(API + "/v1/insure/getGroup", "{\"state\":\"0\",\"data\":[{\"code\":\"01\",\"name\":\"身份证\"},"
                + "{\"code\":\"02\",\"name\":\"护照\"}]}");
        // Only create() runs here, so the screen exists but has not gone through start and resume
        // when the click below happens.
        ActivityController<CustomerEditActivity> screen = Robolectric.buildActivity(CustomerEditActivity.class).create();
        // the user opens the id types before they have come back
        screen.get().findViewById(R.id.activity_modify_customer_id_type_text_view).performClick();
        // The rest of the lifecycle runs only after the early click, so any reply handling happens
        // while the picker is already open.
        screen.start().postCreate(null).resume().visible();
        // The latest dialog is the picker opened by the early click, because no other dialog is
        // shown in between.
        Dialog types = ShadowDialog.getLatestDialog();
        // Picking the passport row must write its name into the id-type field that opened the
        // picker.
        clickRow(awaitRow((ViewGroup) types.findViewById(R.id.recycleView), "护照"));
        assertEquals("护照", ((TextView) screen.get().findViewById(R.id.activity_modify_customer_id_type_text_view)).getText().toString());
    }

    /**
     * A policy holder is tapped in the list, which opens that holder's details. The holder's
     * insureds tab then lists every insured person returned for the holder.
     */
    @Test
    public void g67_browsePolicyHolderAndDetails() throws Exception {
        // birthdayCustomNum 0 and an empty holiday name leave the list as the only data. The
        // holder's id 7 is a number here.
        server.answer(API + "/hx/salecustom/list", "{\"state\":\"0\",\"data\":{\"birthdayCustomNum\":0,"
                + "\"holiday\":{\"holidayName\":\"\"},\"list\":[{\"id\":7,\"saleName\":\"Zhao Liu\",\"sex\":\"女\",\"phone\":\"13900000007\"}]}}");
        // The detail reply gives id as the string "7", but the request checked below must send the
        // number 7 that came from the list row.
        server.answer(API + "/hx/salecustom/holderBaseInfo", "{\"state\":\"0\",\"data\":{\"id\":\"7\",\"saleName\":\"Zhao Liu\","
                + "\"phone\":\"13900000007\",\"days\":30,\"currentAge\":40,\"sex\":\"女\"}}");
        server.answer(API + "/hx/salecustom/holderInsureds", "{\"state\":\"0\",\"data\":["
                + "{\"saleName\":\"Zhao Xiao\",\"cardTypeName\":\"身份证\",\"currentAge\":8},"
                + "{\"saleName\":\"Zhao Da\",\"cardTypeName\":\"身份证\",\"currentAge\":12}]}");
        // The list is read from /hx/salecustom/list while the screen is set up, so the phone
        // number can be awaited right away.
        CustomerManagementActivity holders = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        assertNotNull(awaitText(holders, "13900000007"));
        clickRow(awaitText(holders, "Zhao Liu"));
        CustomerInfoActivity info = open(CustomerInfoActivity.class);

        // getAsInt proves the id travels as the list's numeric id 7 into the detail request.
        assertEquals(7, awaitRequest(API + "/hx/salecustom/holderBaseInfo").json().get("id").getAsInt());
        // "40岁" is currentAge 40 followed by the years suffix. Its root view is searched for the
        // name field so that the name is read from the detail layout and not from the list.
        assertEquals("Zhao Liu", ((TextView) awaitText(info, "40岁").getRootView().findViewById(R.id.tv_name_normal)).getText().toString());

        // the insureds tab lists each of the holder's insureds
        ((com.google.android.material.tabs.TabLayout) info.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting tab index 1 loads the insureds. Both entries must appear, so the list is not
        // cut to one row.
        assertNotNull(awaitText(info, "Zhao Xiao"));
        assertNotNull(awaitText(info, "Zhao Da"));
        // The insureds request names the holder as holderId, not id as in the detail request.
        assertEquals(7, awaitRequest(API + "/hx/salecustom/holderInsureds").json().get("holderId").getAsInt());
    }

    /**
     * A load-more whose reply has no list must end the loading footer instead of leaving it
     * spinning.
     */
    @Test
    public void g67_loadMoreAnsweredWithoutAListStopsLoading() throws Exception {
        // The first page has one holder and no holiday object, which the screen must tolerate.
        server.answer(API + "/hx/salecustom/list", "{\"state\":\"0\",\"data\":{\"birthdayCustomNum\":0,"
                + "\"list\":[{\"id\":7,\"saleName\":\"Zhao Liu\",\"phone\":\"13900000007\"}]}}");
        // The screen loads the first page during setup, and the phone number proves it was shown.
        CustomerManagementActivity holders = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        assertNotNull(awaitText(holders, "13900000007"));
        // Replacing the reply after the first load means only the load-more request gets the data
        // with no list.
        server.answer(API + "/hx/salecustom/list", "{\"state\":\"0\",\"data\":{\"birthdayCustomNum\":0}}");
        // the user has scrolled to the end of the list
        ((XRecyclerView) holders.findViewById(R.id.recycler_list)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The footer shows its "pull up to load more" text once loading starts. Its view is kept
        // so that the test can watch it hide.
        TextView loading = awaitText(holders, "上拉加载更多");
        // The load-more request must carry page "1". The test polls lastRequest because the
        // request goes out some time after the scroll event.
        await(() -> "1".equals(server.lastRequest(API + "/hx/salecustom/list").json().get("page").getAsString()));
        // The footer must stop showing even though the reply held no list.
        await(() -> !loading.isShown());
    }

    /**
     * The holder's details must be shown again after the activity is recreated, as happens when
     * the phone is turned.
     */
    @Test
    public void g67_holderDetailsShownAgainAfterTurningThePhone() throws Exception {
        server.answer(API + "/hx/salecustom/holderBaseInfo", "{\"state\":\"0\",\"data\":{\"id\":\"7\",\"saleName\":\"Zhao Liu\","
                + "\"cardId\":\"110101198001010021\",\"days\":30,\"currentAge\":40}}");
        // Only the extra "id" set to 7 tells the screen which holder to load, and it must survive
        // recreation.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("id", 7);
        ActivityController<CustomerInfoActivity> info = Robolectric.buildActivity(CustomerInfoActivity.class, open).setup();
        // The id card number is awaited first so that recreate() happens after the details were
        // bound once.
        awaitText(info.get(), "110101198001010021");

        // recreate() destroys the activity and builds a new instance. info.get() below then
        // returns the new instance, which must show the number again.
        info.recreate();
        assertNotNull(awaitText(info.get(), "110101198001010021"));
    }

    /**
     * A visit plan is added through a date picker and a customer picker. The addPlan body must
     * carry the picked customer, today's date and the typed content.
     */
    @Test
    public void g69_addVisitPlan() throws Exception {
        // The visit screen's own list is empty, because only its add button is needed.
        server.answer(API + "/agent/accessing/myCustomVisit", "{\"state\":\"0\",\"data\":[]}");
        server.answer(API + "/v1/mycustom/findCustomlist", "{\"state\":\"0\",\"data\":["
                + "{\"customcode\":\"C1\",\"customname\":\"Zhang San\",\"mobile\":\"13800000001\"}]}");
        server.answer(API + "/agent/accessing/addPlan", "{\"state\":\"0\"}");
        CustomerVisitActivity visit = Robolectric.buildActivity(CustomerVisitActivity.class).setup().get();
        awaitRequest(API + "/agent/accessing/myCustomVisit");
        visit.findViewById(R.id.btn_add_visit_plan).performClick();
        AddVisitPlanActivity add = open(AddVisitPlanActivity.class);

        // Submitting with nothing chosen must only toast the date prompt ("please choose a visit
        // date") and send nothing.
        add.findViewById(R.id.submit).performClick();
        assertEquals("请选择拜访日期", ShadowToast.getTextOfLatestToast());
        // The date field opens a picker dialog. step() lets it show, and its OK button accepts the
        // preset date, which is why plan_date must equal today().
        add.findViewById(R.id.date).performClick();
        step();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The customer field starts an activity for a result. The test builds CustomerActivity
        // from that same intent, so the list behaves as a picker and finishes on a row click.
        add.findViewById(R.id.customer).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        CustomerActivity picker = Robolectric.buildActivity(CustomerActivity.class, pick).setup().get();
        clickRow(awaitText(picker, "Zhang San"));
        assertTrue(picker.isFinishing());
        // receiveResult hands the picker's result code and intent back to the add screen, as the
        // system would for startActivityForResult.
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) add.findViewById(R.id.contentEditTv)).setText("带计划书");
        add.findViewById(R.id.submit).performClick();

        ReceivedRequest plan = awaitRequest(API + "/agent/accessing/addPlan");
        // The code C1 comes from the picked list row and not from anything typed.
        assertEquals("C1", plan.json().get("custom_code").getAsString());
        assertEquals(today(), plan.json().get("plan_date").getAsString());
        assertEquals("带计划书", plan.json().get("plan_content").getAsString());
        // Steps are taken until the screen finishes, with a cap of 500 so that a screen that never
        // closes fails the assertion instead of hanging.
        for (int i = 0; i < 500 && !add.isFinishing(); i++) step();
        // The success toast reads "added successfully".
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The calendar shows today's plan count. Opening that day lists its plan, and deleting the
     * plan after confirming sends its id.
     */
    @Test
    public void g70_deletePlanOfADay() throws Exception {
        server.answer(API + "/agent/accessing/myCustomVisit", "{\"state\":\"0\",\"data\":[]}");
        // Both the group date and plan_date use today(), so the entry falls on the day the
        // calendar opens on.
        server.answer(API + "/agent/accessing/accessingByDateList", "{\"state\":\"0\",\"data\":[{\"date\":\"" + today()
                + "\",\"values\":[{\"id\":31,\"custom_name\":\"Zhang San\",\"is_plan\":\"0\",\"status\":\"0\",\"plan_date\":\"" + today() + "\"}]}]}");
        server.answer(API + "/agent/accessing/deletePlan", "{\"state\":\"0\"}");
        CustomerVisitActivity visit = Robolectric.buildActivity(CustomerVisitActivity.class).setup().get();
        visit.findViewById(R.id.tv_plan_magagement).performClick();
        PlanManagementActivity calendar = open(PlanManagementActivity.class);

        // "1条" is the number of entries in that day's values array, followed by the items suffix.
        // Clicking it opens the day's list.
        awaitText(calendar, "1条").performClick();
        VisitPlanListActivity plans = open(VisitPlanListActivity.class);
        awaitText(plans, "Zhang San");
        // The action text asks for a delete. step() lets the confirm dialog appear before the test
        // takes the latest dialog.
        plans.findViewById(R.id.action_text_view).performClick();
        step();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The delete request sends the numeric id 31 from the day list, read back with getAsInt.
        assertEquals(31, awaitRequest(API + "/agent/accessing/deletePlan").json().get("id").getAsInt());
        // The success toast reads "deleted successfully". It comes after the reply, so the test
        // waits for it.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Visit records open with their arrival times. A date filter is then applied through the title
     * button, and a tapped record opens its details.
     */
    @Test
    public void g72_viewVisitRecordsFromADate() throws Exception {
        server.answer(API + "/agent/accessing/myCustomVisit", "{\"state\":\"0\",\"data\":[]}");
        // start_time and end_time are today() plus a clock time. start_time is what the list shows
        // as the arrival time.
        server.answer(API + "/agent/accessing/visitList", "{\"state\":\"0\",\"data\":[{\"id\":5,\"custom_name\":\"Zhang San\","
                + "\"start_time\":\"" + today() + " 10:00\",\"end_time\":\"" + today() + " 11:00\",\"content\":\"谈了重疾险\",\"is_plan\":\"1\",\"status\":\"2\"}]}");
        CustomerVisitActivity visit = Robolectric.buildActivity(CustomerVisitActivity.class).setup().get();
        visit.findViewById(R.id.tv_visit_record).performClick();
        VisitRecordActivity records = open(VisitRecordActivity.class);

        // The arrival line is the label "抵达时间：" followed by start_time exactly as sent.
        awaitText(records, "抵达时间：" + today() + " 10:00");
        // The right text of the title opens the filter. step() lets it lay out before the
        // start-date field is clicked.
        records.findViewById(R.id.btnTitles).findViewById(R.id.rightTextView).performClick();
        step();
        records.findViewById(R.id.startDateText).performClick();
        step();
        // OK in the date dialog accepts its preset date, which is today. The search then sends
        // that date as start_time.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        records.findViewById(R.id.searchText).performClick();
        // This waits for a list request that carries start_time, which is the one the search
        // sends.
        await(() -> server.lastRequest(API + "/agent/accessing/visitList").json().get("start_time") != null);
        assertEquals(today(), server.lastRequest(API + "/agent/accessing/visitList").json().get("start_time").getAsString());

        clickRow(awaitText(records, "Zhang San"));
        VisitDetailsActivity details = open(VisitDetailsActivity.class);
        // The details screen shows the content field of the record that was tapped.
        assertNotNull(awaitText(details, "谈了重疾险"));
    }

    /**
     * A birthday reminder leads to the greeting cards. Choosing a card opens the card maker with
     * the customer's name already filled in.
     */
    @Test
    public void g66_birthdayReminderOpensGreetingCardForCustomer() throws Exception {
        server.answer(API + "/v1/mycustom/customRemind", "{\"state\":\"0\",\"data\":{\"customs\":[{\"name\":\"Zhang San\","
                + "\"birthday\":\"12-15\",\"sex\":\"男\",\"days\":\"2\",\"code\":\"C1\"}],\"holiday\":[]}}");
        // The greeting-card path has no API prefix. The reply holds a birthday category with one
        // card and an empty holiday category.
        server.answer("/msconsumer/bxb/greetingCard.jsp", "{\"state\":\"0\",\"data\":[{\"name\":\"生日贺卡\",\"data\":"
                + "[{\"name\":\"card1\",\"link\":\"\",\"thumb\":\"\"}]},{\"name\":\"节日贺卡\",\"data\":[]}]}");
        CustomerManagerActivity manager = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        awaitText(manager, "Zhang San");
        manager.findViewById(R.id.btnSend).performClick();
        PostCardActivity cards = open(PostCardActivity.class);

        // Awaiting the second category's title ("holiday cards") proves the category list was
        // loaded before a card is clicked.
        awaitText(cards, "节日贺卡");
        // await returns the first card thumbnail once it is bound, and clickRow opens that card.
        clickRow(await(() -> cards.findViewById(R.id.post_card_thumb)));
        MakePostCardActivity make = open(MakePostCardActivity.class);
        // The name typed into the card comes from the reminder's customer, carried through the
        // card list into the maker.
        assertEquals("Zhang San", ((EditText) make.findViewById(R.id.et_name)).getText().toString());
    }

    /**
     * A policy holder's birthday reminder sends an SMS. The request carries the holder's mobile
     * and name, and the reply's message is shown as a toast.
     */
    @Test
    public void g68_holderBirthdaySendsSms() throws Exception {
        // birthdayCustomNum 1 is what the birthday entry shows as "1". The holder list itself is
        // empty.
        server.answer(API + "/hx/salecustom/list", "{\"state\":\"0\",\"data\":{\"birthdayCustomNum\":1,"
                + "\"holiday\":{\"holidayName\":\"\"},\"list\":[]}}");
        server.answer(API + "/hx/salecustom/holderBirthDayList", "{\"state\":\"0\",\"data\":{\"list\":[{\"id\":\"7\","
                + "\"saleName\":\"Zhao Liu\",\"phone\":\"13900000007\",\"age\":\"41\",\"sex\":\"女\",\"birthday\":\"12.15\",\"days\":2}]}}");
        server.answer(API + "/v1/sms/hrhbMsg", "{\"state\":\"0\",\"msg\":\"短信已发送\"}");
        CustomerManagementActivity holders = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        // "1" is the birthday count. Clicking its layout opens the reminder list.
        awaitText(holders, "1");
        holders.findViewById(R.id.birthday_layout).performClick();
        BirthdayRemindActivity remind = open(BirthdayRemindActivity.class);

        // "2天" is the days field 2 followed by the days suffix.
        awaitText(remind, "2天");
        remind.findViewById(R.id.ll_remind_sms).performClick();
        ReceivedRequest sms = awaitRequest(API + "/v1/sms/hrhbMsg");
        assertEquals("13900000007", sms.json().get("mobile").getAsString());
        assertEquals("Zhao Liu", sms.json().get("holder_name").getAsString());
        // type is sent as the string "2".
        assertEquals("2", sms.json().get("type").getAsString());
        // The toast text is the msg field of the SMS reply, shown as received.
        await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The phone's contacts are imported as customers. A contact whose number is already a customer
     * is marked as added, and only the other one is sent in the batch.
     */
    @Test
    public void g65_importPhoneContactAsCustomer() throws Exception {
        server.answer(API + "/v1/mycustom/findCustomlist", "{\"state\":\"0\",\"data\":["
                + "{\"customcode\":\"C1\",\"customname\":\"Zhang San\",\"mobile\":\"13800000001\"}]}");
        server.answer(API + "/v1/mycustom/batchsave", "{\"state\":\"0\"}");
        // READ_CONTACTS is granted first. Registering PhoneBook under the contacts authority makes
        // the contact screen read the two fixed rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        CustomerActivity list = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        awaitText(list, "Zhang San");
        list.findViewById(R.id.bt_add_from_address).performClick();
        ContactListActivity contacts = open(ContactListActivity.class);

        awaitText(contacts, "Chen Qi");
        // The first contact's number is written with a country code and dashes, yet it must be
        // recognised as customer C1's mobile.
        assertNotNull(find(contacts.getWindow().getDecorView(), "已添加"));   // Zhang San is a customer already
        // awaitText matches the add button of the one contact that is not yet a customer.
        awaitText(contacts, "添加").performClick();
        ReceivedRequest batch = awaitRequest(API + "/v1/mycustom/batchsave");
        JsonArray imported = batch.json().getAsJsonArray("customlist");
        // Only one entry is sent, because the contact that is already a customer is left out of
        // the batch.
        assertEquals(1, imported.size());
        assertEquals("Chen Qi", imported.get(0).getAsJsonObject().get("customname").getAsString());
        // The number "137 0000 0002" must arrive as 13700000002, with the spaces removed.
        assertEquals("13700000002", imported.get(0).getAsJsonObject().get("mobile").getAsString());
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The phone's address book as the contacts provider serves it. */
    public static class PhoneBook extends ContentProvider {
        /**
         * A read-only contacts provider used by the import test.
         */
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any query gets the same two rows, whatever the URI, projection, selection or sort
            // order. The three columns are name, number and data version.
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DATA_VERSION});
            // This number carries the +86 prefix and dashes. Its digits after the prefix equal the
            // existing customer's mobile.
            rows.addRow(new Object[]{"Zhang San", "+86 138-0000-0001", "1"});
            // This number is split by spaces and matches no customer, so it is the one imported.
            rows.addRow(new Object[]{"Chen Qi", "137 0000 0002", "1"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are ignored and return null.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes report zero rows removed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report zero rows changed.
            return 0;
        }
    }

    /**
     * An ad hoc visit is created at the current location for a picked customer. A summary is then
     * sent for the visit that was just created.
     */
    @Test
    public void g71_recordAdHocVisitAtLocation() throws Exception {
        server.answer(API + "/agent/accessing/myCustomVisit", "{\"state\":\"0\",\"data\":[]}");
        server.answer(API + "/v1/mycustom/findCustomlist", "{\"state\":\"0\",\"data\":["
                + "{\"customcode\":\"C1\",\"customname\":\"Zhang San\",\"mobile\":\"13800000001\"}]}");
        // The addPlan reply returns the new visit's id 41 and its start time. Both are used later,
        // by execPlan and by the record screen.
        server.answer(API + "/agent/accessing/addPlan", "{\"state\":\"0\",\"data\":{\"id\":41,\"start_time\":\"2026-12-13 10:00:00\"}}");
        // ACCESS_FINE_LOCATION is granted before the location dialog is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CustomerVisitActivity visit = Robolectric.buildActivity(CustomerVisitActivity.class).setup().get();
        // This button starts the customer list as a picker. The chosen customer then opens the
        // temporary visit screen.
        visit.findViewById(R.id.btn_create_visit_record).performClick();
        CustomerActivity picker = open(CustomerActivity.class);
        clickRow(awaitText(picker, "Zhang San"));
        TemporaryVisitActivity record = open(TemporaryVisitActivity.class);

        record.findViewById(R.id.chooseLocation).performClick();
        step();
        // The latest dialog is the map dialog. The test casts it to AMapLocationListener, so the
        // dialog itself receives locations.
        Dialog map = ShadowDialog.getLatestDialog();
        // A location from provider "gps" with coordinates and an address. Only the address is
        // checked, as place.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAddress("上海市黄浦区人民大道200号");
        ((AMapLocationListener) map).onLocationChanged(fix);   // as the location SDK reports a fix
        map.findViewById(R.id.tv_operate).performClick();

        ReceivedRequest plan = awaitRequest(API + "/agent/accessing/addPlan");
        // is_plan is sent as the string "0" for this ad hoc visit.
        assertEquals("0", plan.json().get("is_plan").getAsString());
        assertEquals("C1", plan.json().get("custom_code").getAsString());
        assertEquals("上海市黄浦区人民大道200号", plan.json().get("place").getAsString());
        // The start_time from the addPlan reply is shown on the screen as sent.
        assertNotNull(awaitText(record, "2026-12-13 10:00:00"));

        // the visit's summary, sent for the visit just created
        server.answer(API + "/agent/accessing/execPlan", "{\"state\":\"0\",\"data\":{\"id\":41}}");
        // Starting the visit reveals the summary area. step() lets it show before its visibility
        // is checked.
        record.findViewById(R.id.text_startVisit).performClick();
        step();
        assertEquals(View.VISIBLE, record.findViewById(R.id.layoutSummary).getVisibility());
        ((EditText) record.findViewById(R.id.edt_content)).setText("介绍了年金险");
        record.findViewById(R.id.sure).performClick();
        ReceivedRequest summary = awaitRequest(API + "/agent/accessing/execPlan");
        // The summary is tied to id 41 from the addPlan reply, sent as a string.
        assertEquals("41", summary.json().get("id").getAsString());
        assertEquals("介绍了年金险", summary.json().get("content").getAsString());
    }

    // ---- helpers ----

    private static String today() {
        // A new formatter is made on each call. It uses the default time zone, matching what the
        // app's date pickers preset, so a run across midnight could see two different days.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
