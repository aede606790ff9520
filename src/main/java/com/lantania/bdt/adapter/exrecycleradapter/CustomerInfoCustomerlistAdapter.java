/*
 * Shows a list of insured customers in a RecyclerView, one card per entry, each with a hidden
 * details section that the user can open and close. Rows are inflated in onCreateViewHolder, and
 * the holder looks up its child views once when it is built. onBindViewHolder then fills the text
 * from the entry at that position and resets the row to closed. The open or closed state lives
 * only in the row's views, not in the data, so any rebind, including one after scrolling, closes
 * the row again.
 */
package com.lantania.bdt.adapter.exrecycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultCustomerInfoCustomerList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情-客户列表-EX适配器
 */
public class CustomerInfoCustomerlistAdapter extends RecyclerView.Adapter<CustomerInfoCustomerlistAdapter.CustomerViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list read by position in onBindViewHolder and sized in getItemCount; it starts
     * empty, so until entries are added the list shows no rows.
     */
    private List<ResultCustomerInfoCustomerList.DTOCustomerInsureds> items = new ArrayList<>();

    public CustomerInfoCustomerlistAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 将view绑定
     */
    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        ResultCustomerInfoCustomerList.DTOCustomerInsureds bean = items.get(position);
        holder.nameView.setText(bean.saleName);
        holder.salesNameView.setText(bean.saleName);
        holder.cardTypeView.setText(bean.cardTypeName);
        holder.cardIdView.setText(bean.cardId);
        holder.birthdayView.setText(bean.birthday);
        holder.sexView.setText(bean.sex);
        // The age gets a 岁 suffix by string concatenation, so an age of 30 reads 30岁.
        holder.ageView.setText(bean.age + "岁");
        // Reset to closed on every bind because holders are reused: a row left open for one entry
        // would otherwise show open for the next entry bound into it.
        holder.detailsView.setVisibility(View.GONE);
        holder.expandIcon.setImageResource(R.drawable.btn_workspace_unfold);

        // A new listener replaces the old one on each bind; it reads the details view's current
        // visibility to decide the direction, so the section and its icon change together.
        holder.expandButton.setOnClickListener(new View.OnClickListener(){

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if( holder.detailsView.getVisibility() == View.VISIBLE){
                    holder.detailsView.setVisibility(View.GONE);
                    holder.expandIcon.setImageResource(R.drawable.btn_workspace_unfold);
                } else {
                    holder.detailsView.setVisibility(View.VISIBLE);
                    holder.expandIcon.setImageResource(R.drawable.btn_workspace_fold);
                }
                // Reports the click to the analytics SDK after the toggle has been applied.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * 创建view对象
     */
    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_customerinfo_customerlist, parent,false);
        return new CustomerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView salesNameView;
        private TextView cardTypeView;
        private TextView cardIdView;
        private TextView birthdayView;
        private TextView sexView;
        private TextView ageView;
        private View expandButton;
        private View detailsView;
        private ImageView expandIcon;

        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            nameView = (TextView)itemView.findViewById(R.id.item_customerinfo_customerlist_name_tv);
            salesNameView = (TextView)itemView.findViewById(R.id.item_customerinfo_customerlist_salename_tv);
            cardTypeView = (TextView)itemView.findViewById(R.id.item_customerinfo_customerlist_cardtype_tv);
            cardIdView = (TextView)itemView.findViewById(R.id.item_customerinfo_customerlist_cardno_tv);
            birthdayView = (TextView)itemView.findViewById(R.id.item_customerinfo_customerlist_birthday_tv);
            sexView = (TextView)itemView.findViewById(R.id.item_customerinfo_customerlist_sex_tv);
            ageView = (TextView)itemView.findViewById(R.id.item_customerinfo_customerlist_age_tv);
            // The button, the collapsible section and its arrow icon are found by numeric ids;
            // binding and the toggle use all three, so each must exist in the inflated row layout.
            expandButton = (View) itemView.findViewById(2131297696);
            detailsView = (View) itemView.findViewById(2131297695);
            expandIcon = (ImageView) itemView.findViewById(2131297459);
        }
    }

}
