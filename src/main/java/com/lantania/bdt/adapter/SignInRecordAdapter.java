/*
 * Shows sign-in records in a RecyclerView, with the date, time and place on each row. setRecords
 * replaces the list. addRecords appends a page, first creating an empty list if none is set.
 * onBindViewHolder reads the record at the row's position.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultSignInRecordList;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录列表适配器
 */
public class SignInRecordAdapter extends RecyclerView.Adapter<SignInRecordAdapter.SignInRecordViewHolder> {
    private Context context;
    /**
     * Created once from the constructor's context and reused by onCreateViewHolder for every row.
     */
    private LayoutInflater inflater;
    private List<ResultSignInRecordList.SignInRecordData> records;

    public SignInRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * After setRecords, appended records go into the caller's own list object. A null argument
     * makes addAll throw.
     */
    public void addRecords(List<ResultSignInRecordList.SignInRecordData> newRecords) {
        if (records == null) {
            records = new ArrayList<ResultSignInRecordList.SignInRecordData>();
        }
        records.addAll(newRecords);
        // Requests a full refresh rather than an inserted range, so every visible row is bound
        // again.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SignInRecordViewHolder viewHolder, int i) {
        ResultSignInRecordList.SignInRecordData record = records.get(i);
        viewHolder.attendDateText.setText(record.attendDate);
        viewHolder.timeText.setText(record.time);
        viewHolder.placeText.setText(record.place);
    }

    @NonNull
    @Override
    public SignInRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.sign_in_record_list_item, viewGroup, false);
        return new SignInRecordViewHolder(v);
    }

    public void setRecords(List<ResultSignInRecordList.SignInRecordData> records) {
        // Null is allowed and makes getItemCount return 0.
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    static class SignInRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView attendDateText;
        public TextView timeText;
        public TextView placeText;

        SignInRecordViewHolder(View view) {
            super(view);
            attendDateText = (TextView) view.findViewById(R.id.sign_in_date);
            timeText = (TextView) view.findViewById(R.id.sign_in_time);
            placeText = (TextView) view.findViewById(R.id.sign_in_place);
        }

    }
}
