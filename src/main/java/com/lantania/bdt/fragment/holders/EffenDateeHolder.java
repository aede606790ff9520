/*
 * Controls an expiry-date field that is either permanent or tied to a chosen date. Tapping the
 * round icon flips permanentValid and swaps the label text, the icon and the visibility of the
 * date container. Tapping the date text opens a bottom-anchored DatePickerDialog whose own
 * listener writes the picked date into the date text and rejects days before today. Callers read
 * the result through isPermanent and getDateText; nothing is pushed to them.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 到期时间UI控制
 */

public class EffenDateeHolder extends ProductFieldHolder implements View.OnClickListener {

    public Context context;
    public View rootView;
    private TextView permanentLabel;
    private ImageView permanentIcon;
    private RelativeLayout expiryContainer;
    private TextView dateText;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts true while the constructor leaves the views as the layout defines them; the first
     * icon tap switches to the dated mode.
     */
    private boolean permanentValid = true; //默认是永久标志

    public EffenDateeHolder(Context context) {
        this.context = context;
        // Inflated with no parent, so the caller must add rootView; only the icon and the date
        // text get click listeners.
        rootView = LayoutInflater.from(context).inflate(R.layout.compent_efectdate_holder, null);
        permanentLabel = rootView.findViewById( R.id.permanent_label);
        permanentIcon = rootView.findViewById(R.id.permanent_icon);
        expiryContainer = rootView.findViewById( R.id.expiry_date);
        dateText = rootView.findViewById( R.id.date_text);
        permanentIcon.setOnClickListener(this);
        dateText.setOnClickListener(this);
    }

    /**
     * Left empty: this holder has no default to restore, and its state lives in its views and
     * permanentValid.
     */
    @Override
    public void refresh() {

    }

    /**
     * Returns the displayed text even when isPermanent is true, since switching to permanent only
     * hides the date container and keeps its text.
     */
    public String getDateText() {
        return dateText.getText().toString();
    }

    public boolean isPermanent() {
        return permanentValid;
    }

    public void showDatePicker() {

        //默认时间
        Date date;
        // Opens on the shown date, or on today when the text is empty or unparsable.
        String string = dateText.getText().toString();
        if (TextUtils.isEmpty(string)) {
            date = new Date();
        } else {
            try {
                date = dateFormat.parse(string);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(String year, String month, String day, String hour, String minute) {

                // Calendar.getInstance keeps the current time of day; only year, month (made
                // zero-based) and day are replaced.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, Integer.valueOf(year));
                cal.set(Calendar.MONTH, Integer.valueOf(month) - 1);
                cal.set(Calendar.DATE, Integer.valueOf(day));

                Date curDate = new Date(System.currentTimeMillis());
                try {

                    // Formatting and then parsing today strips the time, giving today's midnight.
                    // The picked calendar still carries the current time, so today itself passes
                    // and only earlier days are refused, with dateText left as it was.
                    if (dateFormat.parse(dateFormat.format(curDate)).getTime() > cal.getTime().getTime()) {
                        Toast.makeText(context, "只可选当前和未来时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Written back in the same pattern that showDatePicker parses, so reopening starts
                // on the chosen day.
                String value = dateFormat.format(cal.getTime());

                dateText.setText(value);
            }
        }, year, month, day, 0, 0, 0, BDTApplication.screenWidth, BDTApplication.screenHeight, "");

        // The year range runs from the current year to 100 years ahead; earlier days of the
        // current year can still be picked and are refused by the check in onDateSet.
        datePickerDialog.setMinYear(Calendar.getInstance().get(Calendar.YEAR));//最小年份为当前年份
        datePickerDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 100);

        Window dialogWindow = datePickerDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyleNoBackgroundDark);
        datePickerDialog.setCancelable(true);
        datePickerDialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks from the two registered views are told apart by id.
        switch (v.getId()) {
            case R.id.permanent_icon:
                if (permanentValid) {//当前为永久有效，切换为非永久有效
                    // The label, icon and container visibility change together with
                    // permanentValid, so isPermanent matches what is shown.
                    permanentLabel.setText("");
                    permanentIcon.setImageResource(R.drawable.icon_solid_circle);
                    expiryContainer.setVisibility(View.VISIBLE);
                    permanentValid = false;//非永久有效
                } else {//切换为永久有效
                    permanentLabel.setText("永久有效");
                    permanentIcon.setImageResource(R.drawable.icon_circle_outline);
                    expiryContainer.setVisibility(View.GONE);
                    permanentValid = true;
                }

                break;
            case R.id.date_text:
                showDatePicker();
                break;
        }
        // The analytics click report runs for both ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
