/*
 * Renders visit records as a timeline of rows showing customer name, visit date, arrival and
 * leaving times, and opens VisitDetailsActivity with the tapped record. setRecords copies the
 * given records into an internal list, so later changes to the caller's list do not reach the
 * adapter. A null argument leaves the current rows in place.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.VisitDetailsActivity;
import com.lantania.bdt.result.AccessingList;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 回访记录
 */
public class VisitRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Never null, so getItemCount needs no null check; it is filled only through setRecords.
     */
    private List<AccessingList> records = new ArrayList<>();
    /**
     * The yyyy-MM-dd pattern is used both to read start_time and to print the date column.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public VisitRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRecords(List<AccessingList> records) {
        if (records != null){
            this.records.clear();
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitViewHolder viewHolder = (VisitViewHolder) holder;
        // The connecting line is hidden on the last row; INVISIBLE keeps its space, so the last
        // row lines up with the others.
        if (position >= records.size()-1){
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // Only the first row gets 40 px of top padding; others reset it to 0 because holders are
        // recycled.
        if (position == 0){
            viewHolder.rootView.setPadding(0,40,0,0);
        }else {
            viewHolder.rootView.setPadding(0,0,0,0);
        }
        viewHolder.nameView.setText(records.get(position).custom_name);
        try {
            // parse reads only the leading date of start_time and ignores any time after it. The
            // date is then printed and its first hyphen replaced by two spaces, so yyyy-MM-dd
            // shows as yyyy  MM-dd. A ParseException leaves dateView's text as it was.
            String time = dateFormat.format(dateFormat.parse(records.get(position).start_time));
            viewHolder.dateView.setText(time.replaceFirst("-", "  "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.arriveTimeView.setText("抵达时间：" + records.get(position).start_time);
        // A null end_time shows as an empty leaving time.
        viewHolder.leaveTimeView.setText("离开时间：" + (records.get(position).end_time == null ? "" : records.get(position).end_time));
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出访客详情
                Intent intent = new Intent(context, VisitDetailsActivity.class);
                // The record is sent whole as a Serializable extra under the key AccessingList, so
                // AccessingList must implement Serializable for this cast to succeed.
                intent.putExtra("AccessingList",(Serializable) records.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisitViewHolder(inflater.inflate(R.layout.item_visit_record, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the adapter positions.
        return position;
    }

    private static class VisitViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView dateView;
        public TextView nameView;
        public TextView arriveTimeView;
        public TextView leaveTimeView;
        public View dividerView;

        public VisitViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            dateView = itemView.findViewById(R.id.vr_date);
            dividerView = itemView.findViewById(R.id.vr_dot_line);
            nameView = itemView.findViewById(R.id.vr_name);
            arriveTimeView = itemView.findViewById(R.id.vr_arrive_time);
            leaveTimeView = itemView.findViewById(R.id.vr_leave_time);
        }

    }
}
