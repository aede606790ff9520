/*
 * Drives a date field of a product form: a row with a title and a disabled value text that opens a
 * bottom-anchored DatePickerDialog, preset to the shown date, when tapped. bindElement loads the
 * field's bounds and default from a DTOProductElement, and refresh restores that default.
 * showDatePicker turns those bounds into the dialog's year range and, for the field labelled
 * "startdate", adds a per-day validator. The picked date is not written back here; it goes to the
 * listener set through setPickerListener.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHolder extends ProductFieldHolder implements View.OnClickListener {

    /**
     * Shared by showDatePicker and the validator it creates; parsing expects a four-digit year,
     * month and day joined by hyphens.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Passed to each new dialog when showDatePicker runs, so a listener set later does not reach a
     * dialog that is already open.
     */
    private DatePickerDialog.OnDateSetListener pickerListener;
    public Context context;

    public View rootView;


    public DateHolder(Context context){
        this.context = context;

        // Inflated without a parent, so the caller must add rootView to its layout; a tap anywhere
        // on the row opens the picker.
        rootView = LayoutInflater.from(context).inflate(R.layout.compent_element_date, null);
        this.titleView    = rootView.findViewById( R.id.date_title);
        this.valueView = rootView.findViewById( R.id.combobox);
        // Disabled, so the text serves as display only and the row's click listener opens the
        // picker.
        valueView.setEnabled(false);
        this.rootView.setOnClickListener(this);
    }

    public DateHolder(Context context, String code, String label){
        this(context);
        this.label = label;
        this.code = code;
        // Copies whatever currentValue holds after construction; bindElement later overwrites
        // defaultValue.
        this.defaultValue = currentValue;
    }


    @Override
    public void refresh(){

        // An empty or null default leaves both currentValue and the shown text unchanged, so
        // refresh cannot clear the field.
        if(!TextUtils.isEmpty(defaultValue)){
            this.currentValue =defaultValue;
            this.valueView.setText(defaultValue);
        }
    }

    public void bindElement(DTOProductElement pElement) {
        this.maxUnit = pElement.maxunit;
        this.minUnit = pElement.minunit;
        this.defaultMaxValue = pElement.defaultmaxvalue;
        this.defaultMinValue =  pElement.defaultminvalue;
        // The bounds are kept as raw strings; showDatePicker reads them as dates for "startdate",
        // or as year counts when the unit is "02".
        this.defaultValue = pElement.defaultvalue;

        titleView.setText(pElement.pmname);
        valueView.setText(pElement.defaultvalue);
        currentValue = pElement.defaultvalue;
    }


    public void setPickerListener(DatePickerDialog.OnDateSetListener listener){
        this.pickerListener = listener;
    }

    public void showDatePicker(){
        //默认时间
        Date date;
        // The dialog opens on the date currently displayed; empty or unparsable text falls back to
        // today.
        String string = valueView.getText().toString();
        if(TextUtils.isEmpty(string)){
            date = new Date();
        }else{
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
        // Calendar months are zero-based, so one is added before the month goes to the dialog:
        // March comes back from Calendar as 2 and is passed as 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, pickerListener, year, month, day,0, 0, 0, BDTApplication.screenWidth, BDTApplication.screenHeight, "");

        //起期控件：最小期限和最大期限都为固定日期

        if ("startdate".equals(this.label)) {
            final Calendar minDate = Calendar.getInstance();
            final Calendar maxDate = Calendar.getInstance();
            // Zero means no bound. The max is parsed after the min, so a min that fails to parse
            // leaves both years at 0, while a max that fails keeps the min bound and its check.
            int minYear = 0;
            int maxYear = 0;
            try {
                // 保存起期最小期限和最大期限
                final Date minD = dateFormat.parse(defaultMinValue);
                minDate.setTime(minD);
                final Date maxD = dateFormat.parse(defaultMaxValue);
                maxDate.setTime(maxD);

                Calendar mindateYear = Calendar.getInstance();
                mindateYear.setTime(minD);
                Calendar maxdateYear = Calendar.getInstance();
                maxdateYear.setTime(maxD);
                minYear = mindateYear.get(Calendar.YEAR);
                maxYear = maxdateYear.get(Calendar.YEAR);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(minYear != 0) {
                datePickerDialog.setMinYear(minYear);
            }
            if(maxYear != 0) {
                datePickerDialog.setMaxYear(maxYear);
            }
            final boolean hasMin = minYear != 0;
            final boolean hasMax = maxYear != 0;

            // Year bounds only limit the year range, so the validator checks the full day against
            // the parsed min and max dates and shows the allowed range when it rejects one.
            datePickerDialog.setDateValidator(new DatePickerDialog.DateValidator() {

                @Override
                public boolean isValid(String year, String month, String day) {
                    String dateString = year +"-" + month +"-"+day;
                    try {

                        Date selectDate = dateFormat.parse(dateString);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(selectDate);
                        // before and after are strict and both sides sit at midnight, so the
                        // boundary days themselves are accepted; picking exactly defaultMinValue
                        // passes.
                        if ((hasMin && calendar.before(minDate)) || (hasMax && calendar.after(maxDate))) {
                            ToastUtil.Toast(BDTApplication.getInstance(), "日期的选择范围为" + defaultMinValue +"到"+ defaultMaxValue);
                            return false;
                        }
                        return true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }
                };
            });


        }


        // Runs after the startdate block, so its calls replace any years set there. Here
        // defaultMaxValue is a count of years: with current year Y and "60", the earliest year is
        // Y-61. A non-numeric value makes Integer.valueOf throw NumberFormatException, which is
        // not caught here.
        if ("02".equals(maxUnit)) {  //最大单位为"02"时按年数设置可选年份范围

            if (!TextUtils.isEmpty(defaultMaxValue)) {
                Calendar calendar = Calendar.getInstance();
                Integer max = Integer.valueOf(defaultMaxValue);
                int min_year = calendar.get(Calendar.YEAR) - max - 1;
                datePickerDialog.setMinYear(min_year);
            }

            if ("02".equals(minUnit)) {
                if (!TextUtils.isEmpty(defaultMinValue)) {
                    Calendar calendar = Calendar.getInstance();
                    Integer min = Integer.valueOf(defaultMinValue);
                    // With a minimum count of 18, the latest selectable year is Y-18; this applies
                    // only when minUnit is also "02".
                    int max_year = calendar.get(Calendar.YEAR) - min ;
                    datePickerDialog.setMaxYear(max_year);
                }
            }
        }

        // Checked last, so it overrides the "02" range: with both values "0" the "02" block gives
        // Y-1 to Y, and this widens it to Y-101 to Y+100.
        if ("0".equals(defaultMinValue) && "0".equals(defaultMaxValue)) {//最小最大年限都为0的时候设置最大最小选择年限为系统年份 -+ 100

            Calendar calendar = Calendar.getInstance();

            int min_year = calendar.get(Calendar.YEAR) - 100 - 1;
            datePickerDialog.setMinYear(min_year);
            int max_year = calendar.get(Calendar.YEAR) + 100;
            datePickerDialog.setMaxYear(max_year);
        }


        // The dialog slides up from the bottom with the given animation style and can be dismissed
        // with back.
        Window dialogWindow = datePickerDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyleNoBackgroundDark);
        datePickerDialog.setCancelable(true);
        datePickerDialog.show();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        //点击时先获取焦点，再弹出日期选择框
        rootView.requestFocus();

        showDatePicker();
        // Reports the click to Sensors Data analytics after the picker is shown.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
