/*
 * Fills each row of a reminder list from the entries passed to the constructor, showing name,
 * formatted phone, age, sex icon, date and a days-left or today label. onCreateViewHolder inflates
 * the row, and the holder caches its views plus the layout's own sex icon. onBindViewHolder writes
 * the entry's fields and attaches two click handlers. One handler opens a wish dialog for that
 * entry; the other sends an SMS request whose type depends on whether the day is today, then
 * toasts the server's message.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.request.SendSmsRequest;
import com.lantania.bdt.result.BirthdayRemindResult;
import com.lantania.bdt.result.BirthdaySMSResult;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BirthdayWishDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

//生日满月通知 -->页面 适配器
public class BirthdayRemindAdapter extends RecyclerView.Adapter<BirthdayRemindAdapter.BirthdayViewHolder>{

    private Context context;
    /**
     * Held by reference as given, so changes the caller makes appear only after the adapter is
     * notified; it must not be null because getItemCount reads its size.
     */
    private List<BirthdayRemindResult.data.BirthdayRemind> reminders;

    public BirthdayRemindAdapter(Context context, List<BirthdayRemindResult.data.BirthdayRemind> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public void onBindViewHolder(@NonNull BirthdayViewHolder holder, final int position) {
        //客户姓名
        holder.nameText.setText(reminders.get(position).saleName);

        //手机号码
        String mobile = CommonUtil.separateString(reminders.get(position).phone.trim());
        holder.phoneText.setText(mobile);

        //距离投保人 OR 今天是Ta
        if(reminders.get(position).days == 0) {
            // A days value of 0 means the date is today; the day count is blanked so a recycled
            // row does not keep a previous entry's number.
            holder.statusText.setText("今天是Ta");
            holder.daysText.setText("");

            //年龄
            holder.ageText.setText(reminders.get(position).age + "岁");
        }else {
            // Any other days value, including a negative one, reads as a countdown; for example,
            // days 5 shows "5天".
            holder.statusText.setText("距离投保人");
            holder.daysText.setText(reminders.get(position).days + "天");

            //年龄
            holder.ageText.setText(reminders.get(position).age + "岁");
        }

        //男、女	未知	图标
        if(!reminders.get(position).sex.equals("未知")) {
            // sex must be non-null because equals is called on it; any value other than "未知" or
            // "男" gets the woman icon, so an empty string shows woman_icon.
            holder.sexIcon.setImageResource(reminders.get(position).sex.equals("男") ? R.drawable.man_icon : R.drawable.woman_icon);
        } else {
            // Restores the drawable captured from the layout, so a recycled row that showed a man
            // or woman icon is reset for an unknown sex.
            holder.sexIcon.setImageDrawable(holder.defaultSexIcon);
        }

        // 月份.日	8.03
        holder.birthdayText.setText(reminders.get(position).birthday);

        // Both listeners read the list with the position captured at bind time, so inserts or
        // removals must be followed by a notify call for clicks to reach the right entry.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                // 祝福语对话框
                new BirthdayWishDialog(context,reminders.get(position)).show();
                // Reports the click to the analytics SDK after the dialog is shown.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                //发送短信
                SendSmsRequest request = new SendSmsRequest();
                request.holderName = reminders.get(position).saleName; //姓名
                request.mobile = reminders.get(position).phone; //号码
                //days == 0 --> 1   days != 0 --> 2
                request.type = reminders.get(position).days == 0 ? "1" : "2";
                // Success and failure both toast result.msg, so the user sees whatever message the
                // server returned; nothing is retried and the list is not changed.
                HttpRequests.sendRequest(request,BirthdaySMSResult.class,new HttpTask.Callback<BirthdaySMSResult>(){
                    @Override
                    public void OnFailed(BirthdaySMSResult result) {
                        //弹窗提示消息
                        ToastUtil.Toast(context,result.msg);
                    }

                    @Override
                    public void OnSuccess(BirthdaySMSResult result) {
                        //弹窗提示消息
                        ToastUtil.Toast(context,result.msg);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //列表项目 设置 tag
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public BirthdayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params while attachToRoot is false, because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_birthday_remind_layout, parent, false);
        return new BirthdayViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    public class BirthdayViewHolder extends RecyclerView.ViewHolder {

        private View itemView; //列表项视图
        private TextView statusText; // 距离投保人 OR 今天是Ta
        private TextView birthdayText; //月、日
        private TextView nameText; //姓名
        private TextView phoneText; //电话号码
        private TextView ageText; //年龄
        private TextView daysText; //距离xx天
        private ImageView sexIcon; //性别头像
        /**
         * Taken from the ImageView when the holder is built, before any bind replaces it, so it
         * keeps the layout's original image for the unknown case.
         */
        private Drawable defaultSexIcon; //布局中的默认性别头像
        private LinearLayout smsLayout; //发送短信按钮
        private LinearLayout detailLayout; //查看详情 --> 查看祝福语
        public BirthdayViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            detailLayout = itemView.findViewById(R.id.ll_remind_detail);
            smsLayout = itemView.findViewById(R.id.ll_remind_sms);
            statusText = itemView.findViewById(R.id.tv_remind_sale);
            birthdayText = itemView.findViewById(R.id.tv_remind_date);
            nameText = itemView.findViewById(R.id.tv_item_remind_name);
            phoneText = itemView.findViewById(R.id.tv_item_remind_mobile);
            ageText = itemView.findViewById(R.id.tv_item_remind_age);
            daysText = itemView.findViewById(R.id.tv_birthday_days);
            sexIcon = itemView.findViewById(R.id.iv_item_remind_sex);
            defaultSexIcon = sexIcon.getDrawable();
        }
    }
}
