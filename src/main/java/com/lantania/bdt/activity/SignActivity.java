/*
 * Shows a month-by-month sign-in calendar and lets the user sign in for today. When the calendar
 * reports a month, onDateChange stores it in selectedDate and loadAttendance fetches that month's
 * record. showSignData then marks the attended days and fills in the status, totals and score.
 * Tapping the status icon while not signed sends a sign-in request, patches the cached signData
 * locally and redraws through showSignData. showSignData reads selectedDate, so it relies on
 * onDateChange having run before any response arrives.
 */
package com.lantania.bdt.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOSign;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.SignInfoByAgentRequest;
import com.lantania.bdt.request.SignRequest;
import com.lantania.bdt.result.ResultSign;
import com.lantania.bdt.result.ResultSignRecord;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.lantania.bdt.widget.calendar.Calendar;
import com.lantania.bdt.widget.calendar.CalendarUtil;
import com.lantania.bdt.widget.calendar.CalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SignActivity extends BaseActicity implements View.OnClickListener, CalendarView.OnDateChangeListener {
    /**
     * Turns the calendar's "year-month" string into a zero-padded key, e.g. "2024-3" parses and
     * formats back as "2024-03".
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    /**
     * Parses the "yyyy-MM-dd" attendance entries sent by the server.
     */
    private DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DTOSign signData;

    private CalendarView calendarView;
    private TextView yearMonthText;
    private View nextMonthButton;
    private TextView ruleButton;

    private TextView totalDaysLabel;
    private TextView totalSignDaysText;

    private TextView continueDaysLabel;
    private TextView continueSignDaysText;

    private TextView scoreLabel;
    private TextView scoreText;

    private ImageView signStatusIcon;
    private TextView signStatusText;

    /**
     * Last month requested, set before its response arrives, so asking for the same month again is
     * skipped even if that request failed.
     */
    private String loadedMonth;

    /**
     * Days to mark on the calendar, cleared and rebuilt on every showSignData call.
     */
    private List<Calendar> schemeDates = new ArrayList<>();

    /**
     * Today's sign-in state; onClick sends a sign-in request only while this is false.
     */
    private Boolean signed = false;

    /**
     * Calendar last reported by onDateChange; its month decides which attendance entries are
     * marked.
     */
    private Calendar selectedDate;

    /**
     * Builds one marked day; callers here pass color 0 and empty text.
     */
    private Calendar createCalendar(int y, int m, int d, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(y);
        calendar.setMonth(m);
        calendar.setDay(d);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The back button just closes the screen.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        yearMonthText = findViewById(R.id.tv_year_month);
        nextMonthButton = findViewById(R.id.img_next_month);
        findViewById(R.id.img_prev_month).setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);

        ruleButton = findViewById(R.id.tv_rule);

        totalDaysLabel = findViewById(R.id.tv_total_days);
        totalSignDaysText = findViewById(R.id.tv_total_sign_days_value);

        continueDaysLabel = findViewById(R.id.tv_continue_days);
        continueSignDaysText = findViewById(R.id.tv_continue_sign_days_value);

        scoreLabel = findViewById(R.id.tv_score);
        scoreText = findViewById(R.id.tv_score_value);

        signStatusText = findViewById(R.id.tv_sign_status);

        ruleButton.setOnClickListener(this);

        signStatusIcon = findViewById(R.id.img_sign_status);
        signStatusIcon.setOnClickListener(this);

        calendarView = (CalendarView) findViewById(R.id.cv_calendar);
        calendarView.setOnDateChangeListener(this);
        calendarView.setTextColor(Color.RED, Color.parseColor("#FF7C86A2"), Color.parseColor("#E1E4E7"), Color.parseColor("#FF7C86A2"), Color.parseColor("#E1E4E7"));
        calendarView.setSelectedColor(Color.parseColor("#0071EC"), Color.parseColor("#FF7C86A2"));
        calendarView.setSchemeColor(0, Color.parseColor("#FF7C86A2"), 0);
        // Limits scrolling to the range from January 1900 to the current month.
        calendarView.setRange(1900, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth());
    }

    private void loadAttendance(String month) {
        // loadedMonth starts null, so the first call always proceeds.
        if (month.equals(loadedMonth)) {
            return;
        }

        loadedMonth = month;

        SignInfoByAgentRequest request = new SignInfoByAgentRequest();
        request.month = month;

        HttpRequests.sendRequest(request, ResultSignRecord.class, new HttpTask.Callback<ResultSignRecord>() {
            @Override
            public void OnSuccess(ResultSignRecord result) {
                // The response body goes straight to showSignData, which replaces signData.
                showSignData(result.data);
            }

            @Override
            public void OnFailed(ResultSignRecord result) {
                ToastUtil.Toast(SignActivity.this, result.msg);
            }
        });
    }

    private void showSignData(DTOSign dto) {
        schemeDates.clear();
        signData = dto;
        List<String> lists = dto.attendanceList;
        String ymd;
        int i;
        int y = 0;
        int m = 0;
        int d = 0;
        // Each entry is parsed three times, once per field. Only entries whose month number equals
        // selectedDate's month are kept, e.g. "2024-05-10" is marked while May is shown.
        int size = lists.size();
        for (i = 0; i < size; i++) {
            try {
                ymd = lists.get(i);
                //因为后台传过来的年月日是 yyyy-MM-dd形式 因此这里解析出来年月日
                y = CalendarUtil.getDate("yyyy", dayFormat.parse(ymd));
                m = CalendarUtil.getDate("MM", dayFormat.parse(ymd));
                d = CalendarUtil.getDate("dd", dayFormat.parse(ymd));

                if (m == selectedDate.getMonth()) {
                    schemeDates.add(createCalendar(y, m, d, 0, ""));
                }
            } catch (ParseException e) {
                // A malformed entry stops the loop, so entries after it are not marked, but those
                // already collected are still shown.
                break;
            }
        }
        calendarView.setSchemeDate(schemeDates);

        // The condition assigns isSign to signed and then tests it, keeping the click guard in
        // step with the icon.
        if (signed = signData.isSign) {
            signStatusIcon.setImageResource(R.mipmap.sign_in_done);
            signStatusText.setText("已签到");
        } else {
            signStatusIcon.setImageResource(R.mipmap.sign_in_undone);
            signStatusText.setText("未签到");
        }

        // Counts get a "次" suffix and the score a "分" suffix.
        totalSignDaysText.setText(signData.totalSignDays + "次");
        continueSignDaysText.setText(signData.continueSignDays + "次");
        scoreText.setText(signData.scoreValue + "分");
    }

    private void requestSignIn() {

        // The loading indicator is dismissed in both the success and the failure callback.
        showLoading("努力加载中...");

        SignRequest request = new SignRequest();

        HttpRequests.sendRequest(request, ResultSign.class, new HttpTask.Callback<ResultSign>() {
            @Override
            public void OnSuccess(ResultSign result) {
                dismissLoading();
                signed = result.data.isSign;

                if (signed) {
                    signStatusIcon.setImageResource(R.mipmap.sign_in_done);
                    signStatusText.setText("已签到");
                } else {
                    signStatusIcon.setImageResource(R.mipmap.sign_in_undone);
                    signStatusText.setText("未签到");
                }

                // Without loaded month data only the icon and text change. Otherwise totals are
                // bumped locally instead of refetched, and the server date is appended so the
                // redraw marks today if it falls in the shown month.
                if (signData != null) {
                    signData.isSign = result.data.isSign;
                    signData.scoreValue = result.data.total_score;
                    signData.totalSignDays++;
                    signData.continueSignDays++;
                    signData.attendanceList.add(result.data.sysdate);

                    showSignData(signData);
                }
            }

            @Override
            public void OnFailed(ResultSign result) {
                dismissLoading();
                ToastUtil.Toast(SignActivity.this, result.msg);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The sign-status case is last, so it needs no break.
        switch (v.getId()) {
            case R.id.img_prev_month:
                calendarView.scrollToPre();
                break;
            case R.id.img_next_month:
                calendarView.scrollToNext();
                break;
            case R.id.tv_rule:
                // Opens the rules dialog; the rule text is filled only once month data has loaded,
                // otherwise the layout's own text stays.
                new BaseBottomDialog(this, R.style.dialog_bottom_full, R.layout.dialog_sign_rule, 0, Gravity.CENTER) {
                    @Override
                    protected void initView() {
                        if (signData != null) {
                            ((TextView) findViewById(R.id.tv_content)).setText(signData.signRule);
                        }
                        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                cancel();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                cancel();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }.show();

                break;
            case R.id.img_sign_status:
                // Ignored once signed, so a second tap after success sends nothing.
                if (!signed) {
                    requestSignIn();
                }
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDateChange(Calendar calendar, boolean isClick) {
        // Hides the next-month arrow when the shown month is the current month or later. With
        // current 2024-06, showing 2024-06 hides it and showing 2024-05 shows it.
        if (calendar.getYear() >= calendarView.getCurYear()
                && calendar.getMonth() >= calendarView.getCurMonth()) {
            findViewById(R.id.img_next_month).setVisibility(View.GONE);
        } else {
            findViewById(R.id.img_next_month).setVisibility(View.VISIBLE);
        }
        yearMonthText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");

        // Must be set before loadAttendance, because showSignData filters by this month.
        selectedDate = calendar;

        try {
            // String.format gives "2024-3"; the parse-and-format round trip makes "2024-03", which
            // is both the request month and the loadedMonth key.
            loadAttendance(monthFormat.format(monthFormat.parse(String.format("%s-%s", calendar.getYear(), calendar.getMonth()))));
        } catch (ParseException e) {
            // On a parse failure the month is not loaded and only a stack trace is logged.
            e.printStackTrace();
        }
    }

    /**
     * Listeners are all wired in initView, so nothing is bound here.
     */
    @Override
    protected void bindListeners() {

    }
}
