/*
 * Lists insurance responsibilities passed in through the launching intent. initView reads the
 * parcelable list under "datas", logs its size and hands the same list to a private RecyclerView
 * adapter. The adapter binds each entry's title, amount and liability text to one inflated row.
 * Clicks are only reported to the analytics SDK.
 */
package com.lantania.bdt.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.dto.DTOInsResponsibility;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;

public class ProtectRangeActivity extends BaseActicity implements View.OnClickListener {


    private RecyclerView recyclerView;
    private ArrayList<DTOInsResponsibility> responsibilities;

    @Override
    protected int getLayoutId() {
        return 2131492991;
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // The intent must carry this list, since its size is read on the next line. The adapter
        // keeps this same list instance.
        responsibilities =  getIntent().getParcelableArrayListExtra("datas");
        Log.i("ddd","size-->"+responsibilities.size());

        // The layout id comes from this activity's imported R, while the row view ids come from
        // com.lantania.bdt.R, so both resource sets must contain the matching ids.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ResponsibilityAdapter adapter = new ResponsibilityAdapter(this, responsibilities);
        recyclerView.setAdapter(adapter);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Static, so it holds no reference to the activity apart from the inflater built from the
     * given context.
     */
    private static class ResponsibilityAdapter extends RecyclerView.Adapter<ResponsibilityAdapter.ResponsibilityViewHolder> {
        private LayoutInflater inflater;
        private ArrayList<DTOInsResponsibility> responsibilities;

        public ResponsibilityAdapter(Context context, ArrayList<DTOInsResponsibility> responsibilities) {
            inflater = LayoutInflater.from(context);
            this.responsibilities = responsibilities;
        }

        @Override
        public void onBindViewHolder(@NonNull ResponsibilityViewHolder holder, int position) {

            // Each row shows three string fields of its entry, with no formatting applied.
            DTOInsResponsibility responsibility = responsibilities.get(position);
            holder.titleText.setText(responsibility.guaranteetitle);
            holder.amountText.setText(responsibility.guaranteeamount);
            holder.liabilityText.setText(responsibility.insuredliability);

        }

        @NonNull
        @Override
        public ResponsibilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ResponsibilityViewHolder holder = new ResponsibilityViewHolder(inflater.inflate(2131493353, parent, false));
            return holder;
        }

        @Override
        public int getItemCount() {
            // The row count follows the list passed at construction; nothing in this file changes
            // that list afterward.
            return responsibilities.size();
        }

        public class ResponsibilityViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView amountText;
            public TextView liabilityText;

            public ResponsibilityViewHolder(View itemView) {
                super(itemView);
                // The row ids are resolved from com.lantania.bdt.R, so the inflated row layout
                // must contain these three ids.
                titleText = itemView.findViewById(com.lantania.bdt.R.id.tv_title);
                amountText = itemView.findViewById(com.lantania.bdt.R.id.tv_amount);
                liabilityText = itemView.findViewById(com.lantania.bdt.R.id.tv_liability);
            }
        }
    }

}
