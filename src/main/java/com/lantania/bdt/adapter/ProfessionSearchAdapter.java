/*
 * Shows profession search results as rows, with the job code and name on one line and the caption
 * below. One click listener is created lazily on the first bind and shared by every row. Each
 * row's position is stored as its view tag, and the listener reads it back from the tapped view.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultProfessionSearch;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ProfessionSearchAdapter extends RecyclerView.Adapter<ProfessionSearchAdapter.ProfessionViewHolder> {

    private Activity activity;

    private List<ResultProfessionSearch.DataBean> items;

    public ProfessionSearchAdapter(Activity activity, List<ResultProfessionSearch.DataBean> items){
        this.activity = activity;

        this.items = items;
    }

    @Override
    public ProfessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profession, parent, false);
        return new ProfessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfessionViewHolder holder, int position) {
        // A null caption falls back to an empty string, so a recycled row still has its previous
        // caption replaced.
        String caption = "";
        if (items.get(position).getJobCaption() != null) {
            caption = items.get(position).getJobCaption();
        }
        holder.captionView.setText(caption);

        // 职业名称
        holder.codeNameView.setText(items.get(position).getJobcode() + "  " + items.get(position).getJobname());

        // Created once and reused for every row, since it holds no per-row state. The row is
        // identified by the tag set below instead.
        if (clickListener == null) {
            clickListener = new ItemClickListener();
        }
        holder.rootView.setOnClickListener(clickListener);
        // Set again on every bind, so a recycled view always carries its current position.
        holder.rootView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ProfessionViewHolder extends RecyclerView.ViewHolder {


        private View rootView;

        private TextView codeNameView;

        private TextView captionView;

        ProfessionViewHolder(View view) {
            super(view);
            rootView = view;

            codeNameView = view.findViewById(R.id.profession_name_tv);

            captionView = view.findViewById(R.id.profession_caption_tv);
        }
    }

    private ItemClickListener clickListener;


    private class ItemClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
