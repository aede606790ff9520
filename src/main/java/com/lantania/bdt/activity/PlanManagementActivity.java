/*
 * Shows a month calendar of visit plans, marks the days that have plans and shows how many plans
 * fall on the chosen day. Each month change the calendar reports sets a start and end date and
 * fetches that range, and onResume fetches again. The response fills a date-keyed map that later
 * day clicks read without another request. The calendar listener must have run once before a
 * response arrives, because marker filtering and the day count both read selectedCalendar. Tapping
 * the count opens the day's plan list, with the shared selectedDayResult passed as an extra.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.AccessingByDateListRequest;
import com.lantania.bdt.result.AccessingByDateListResult;
import com.lantania.bdt.result.AccessingList;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.calendar.Calendar;
import com.lantania.bdt.widget.calendar.CalendarUtil;
import com.lantania.bdt.widget.calendar.CalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拜访计划管理
 */
public class PlanManagementActivity extends BaseActicity implements View.OnClickListener,
        CalendarView.OnDateChangeListener {

    private BDTTitleView titleView;

    private TextView yearMonthView;
    private View prevMonthButton;
    private CalendarView calendarView;


    /**
     * Last day reported by onDateChange; showSchemeDates uses its month to filter markers and its
     * full date to pick the day count.
     */
    private Calendar selectedCalendar;
    /**
     * Marker days for the calendar, rebuilt from scratch on each response.
     */
    private List<Calendar> schemeCalendars;
    private TextView countView;
    /**
     * Formats as zero-padded yyyy-MM-dd; parsing with it and formatting again normalises dates
     * built from plain ints into the key form used to look up valuesByDate.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Label such as 3月5日 for the last reported day, passed on to the plan list screen.
     */
    private String selectDateText;

    private String clickDate;

    /**
     * Range sent with each request; it is set only when onDateChange runs with isClick false, so
     * it holds null until then.
     */
    private String startDate;
    private String endDate;

    /**
     * Plan lists keyed by the date string exactly as the server sends it; lookups with normalised
     * dates match only when the server uses the same zero-padded form.
     */
    private Map<String,List<AccessingList>> valuesByDate;

    private List<AccessingList> selectedDayList;

    private List<AccessingByDateListResult.AccessingByDateList> dateLists;

    /**
     * One instance reused for every selected day: its date and values are overwritten rather than
     * replaced, and it is the object handed to the list screen.
     */
    private AccessingByDateListResult.AccessingByDateList selectedDayResult;

    List<String> dates;

    public PlanManagementActivity(){
        schemeCalendars = new ArrayList<>();
        valuesByDate = new HashMap<>();
        selectedDayResult = new AccessingByDateListResult.AccessingByDateList();
        dates = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_management;
    }

    @Override
    protected void initView() {
        titleView = (BDTTitleView) findViewById(R.id.title_view);
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(PlanManagementActivity.this, AddVisitPlanActivity.class);
                startActivity(intent);
            }
        });

        yearMonthView = (TextView) findViewById(R.id.year_month_view);
        prevMonthButton = findViewById(R.id.iv_prev_month);
        findViewById(R.id.iv_next_month).setOnClickListener(this);
        prevMonthButton.setOnClickListener(this);
        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        calendarView.setOnDateChangeListener(this);
        calendarView.setTextColor(Color.RED, Color.parseColor("#FF7C86A2"), Color.parseColor("#E1E4E7"),
                Color.parseColor("#FF7C86A2"), Color.parseColor("#E1E4E7"));
        calendarView.setSelectedColor(Color.parseColor("#0071EC"),Color.parseColor("#FF7C86A2"));
        calendarView.setSchemeColor(Color.parseColor("#0079FE"),0xFFFFFFFF,0);
        calendarView.setRange(1900, 1, 1,2800, 12);

        countView = (TextView) findViewById(R.id.tv_count);
        countView.setOnClickListener(this);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns, so a plan added from the screen opened by the
        // title's right button shows up after coming back.
        loadAccessingList();
    }

    private void loadAccessingList(){
        // Cleared before the request, so a failed load leaves no entries from the previous range.
        valuesByDate.clear();
        AccessingByDateListRequest request = new AccessingByDateListRequest();
        request.startDate = startDate;
        request.endDate = endDate;
        showLoading("努力加载中");
        HttpRequests.sendRequest(request, AccessingByDateListResult.class, new HttpTask.Callback<AccessingByDateListResult>() {
            @Override
            public void OnFailed(AccessingByDateListResult t) {
                dismissLoading();
                ToastUtil.Toast(PlanManagementActivity.this, t.msg);
            }

            @Override
            public void OnSuccess(AccessingByDateListResult t) {
                dismissLoading();
                // Also kept in a field; showSchemeDates reads only the list it is given.
                dateLists = t.data;
                showSchemeDates(dateLists);
            }
        });
    }

    private Calendar createCalendar(int year, int month, int day, int color, String text){
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    private void showSchemeDates(List<AccessingByDateListResult.AccessingByDateList> list){
        schemeCalendars.clear();
        dates.clear();
        // First pass records every returned date and stores its plan list in the map; a repeated
        // date keeps the later list.
        for(int i = 0;i < list.size();i ++){
            dates.add(list.get(i).date);
            valuesByDate.put(list.get(i).date,list.get(i).values);
        }

        int size = dates.size();
        for(int i = 0;i < size;i ++){
            try{
                String date = dates.get(i);
                int year = CalendarUtil.getDate("yyyy",dateFormat.parse(date));
                int month = CalendarUtil.getDate("MM",dateFormat.parse(date));
                int day = CalendarUtil.getDate("dd",dateFormat.parse(date));

                // Only the month number is compared, so days outside the month now shown get no
                // marker.
                if(month == selectedCalendar.getMonth()){
                    schemeCalendars.add(createCalendar(year,month,day,0,""));
                }
            }catch (ParseException parseException){
                // An unparsable date ends the loop, so it and every date after it go unmarked,
                // while dates before it keep their markers.
                break;
            }
        }
        calendarView.setSchemeDate(schemeCalendars);

        try {
            // Rebuilds the selected day as a padded key: year 2024, month 3, day 5 gives 2024-3-5,
            // which parses and formats back to 2024-03-05.
            String date =  dateFormat.format(dateFormat.parse(String.format("%s-%s-%s", selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay())));
            selectedDayList = valuesByDate.get(date);
            selectedDayResult.date = date;
            selectedDayResult.values =  selectedDayList;
            // A day with no map entry shows 0条; otherwise it shows the list size followed by 条.
            countView.setText(selectedDayList == null ? "0条" : selectedDayList.size() + "条");

        }catch (ParseException parseException){
        }
    }

    @Override
    public void onDateChange(Calendar calendar, boolean isClick) {
        selectDateText = calendar.getMonth() + "月" + calendar.getDay() + "日";
        try {
            clickDate = dateFormat.format(dateFormat.parse(String.format("%s-%s-%s", calendar.getYear(), calendar.getMonth(), calendar.getDay())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        yearMonthView.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        selectedCalendar = calendar;
        // A call with isClick false resets the range to day 01 through day 31 of the reported
        // month and fetches it; a click only reads the map already loaded.
        if(!isClick){
            try {
                startDate = dateFormat.format(dateFormat.parse(String.format("%s-%s-%s",calendar.getYear(),calendar.getMonth(),"01")));
                endDate = dateFormat.format(dateFormat.parse(String.format("%s-%s-%s",calendar.getYear(),calendar.getMonth(),"31")));
                loadAccessingList();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            selectedDayList = valuesByDate.get(clickDate);
            selectedDayResult.date = clickDate;
            selectedDayResult.values = selectedDayList;
            countView.setText(selectedDayList == null ? "0条" : selectedDayList.size() + "条");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_prev_month:
                calendarView.scrollToPre();
                break;
            case R.id.iv_next_month:
                calendarView.scrollToNext();
                break;
            case R.id.tv_count:
                // Opens the list only when the selected day has at least one plan; otherwise the
                // tap does nothing beyond tracking.
                if(selectedDayResult.values != null && selectedDayResult.values.size() > 0){
                    Intent intent = new Intent(this,VisitPlanListActivity.class);
                    intent.putExtra("selectDate",selectDateText);
                    intent.putExtra("clickDay",clickDate);
                    intent.putExtra("AccessingByDateList",selectedDayResult);
                    startActivity(intent);
                }

                break;
        }
        // Reports every click to the analytics tracker, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
