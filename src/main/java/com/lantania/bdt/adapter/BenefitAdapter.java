/*
 * Shows one row for each beneficiary of a policy, with the name and phone number, and lets the
 * user call that number from the row. onCreateViewHolder inflates the row layout, and the holder
 * looks up its views once. onBindViewHolder fills those views from the list given to the
 * constructor and wires the call icon to CommonUtil.callPhone, using the activity passed in.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.result.ResultPolicyInfo;
import com.lantania.bdt.util.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Description: 查看受益人信息
 */

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitViewHolder> {


    private List<ResultPolicyInfo.DataBean.BenefitsBean> benefits;
    private Activity activity;

    /**
     * Both arguments are stored as given. The list must not be null, because getItemCount calls
     * size on it.
     */
    public BenefitAdapter(Activity activity, List<ResultPolicyInfo.DataBean.BenefitsBean> benefits) {
        this.activity = activity;
        this.benefits = benefits;
    }

    class BenefitViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView phoneText;
        private LinearLayout containerLayout;
        private ImageView callIcon;

        BenefitViewHolder(View view) {
            super(view);
            nameText = view.findViewById(2131298732);
            phoneText = view.findViewById(2131298733);
            containerLayout = view.findViewById(2131297685);
            callIcon = view.findViewById(2131297440);
        }
    }


    @Override
    public void onBindViewHolder(BenefitViewHolder holder, final int position) {
        // A missing name shows as "--", while a missing phone number shows as empty text.
        holder.nameText.setText(benefits.get(position).getBenefitName() == null ? "--" : benefits.get(position).getBenefitName());
        holder.phoneText.setText(benefits.get(position).getBenefitPhone() == null ? "" : benefits.get(position).getBenefitPhone());
        // The listener captures the position at bind time and reads the phone number again when
        // clicked, so it may pass null if the item has no phone. The click is then reported to the
        // Sensors Data analytics SDK.
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommonUtil.callPhone(activity, benefits.get(position).getBenefitPhone());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BenefitAdapter.BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493206, parent, false);

        return new BenefitViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.benefits.size();
    }
}
