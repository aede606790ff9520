/*
 * Lists exams, each showing its topic and exam time, and opens an exam's detail_url in
 * WebViewActivity when it is tapped. setExams replaces the list and redraws. A tap does nothing
 * when the url is empty.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.result.ResultMyExam;

import java.util.List;

public class MyExamAdapter extends RecyclerView.Adapter<MyExamAdapter.ExamViewHolder> {
    private Context context;
    /**
     * Held as given. It is null until setExams is called, which getItemCount treats as empty.
     */
    private List<ResultMyExam.DTOExam> exams;

    public MyExamAdapter(Context context) {
        this.context = context;
    }

    /**
     * Casts context to BaseActicity to start WebViewActivity with its transition, so the adapter
     * must be built with such an activity. The url is passed as the "url" extra.
     */
    private void openDetailUrl(final String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        ((BaseActicity)context).startActivityWithAnim(intent);
    }

    public void setExams(List<ResultMyExam.DTOExam> exams) {
        this.exams = exams;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ExamViewHolder viewHolder, final int position) {
        viewHolder.topicView.setText(exams.get(position).topic_name);
        // The exam time is shown after a fixed label prefix.
        viewHolder.timeView.setText("考试时间：" + exams.get(position).exam_time);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is checked at tap time. A null or empty url, for example "", leaves the
                // tap without effect.
                if (!TextUtils.isEmpty(exams.get(position).detail_url)) {
                    openDetailUrl(exams.get(position).detail_url);
                }
            }
        });
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // as layout params.
        View view = LayoutInflater.from(context).inflate(2131493340, null);
        return new ExamViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return exams == null ? 0 : exams.size();
    }

    class ExamViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView topicView;
        public TextView timeView;

        public ExamViewHolder(View view) {
            super(view);
            rootView = view;
            topicView = (TextView) view.findViewById(2131298669);
            timeView = (TextView) view.findViewById(2131298641);
        }
    }
}
