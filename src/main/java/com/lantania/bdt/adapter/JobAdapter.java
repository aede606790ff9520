/*
 * Lists jobs as code and name on one line per row, reusing row views through a holder kept in the
 * view's tag. The first row gets a 10 dp top margin and every other row gets none. getJobs returns
 * the list the adapter holds.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOJob;
import com.lantania.bdt.util.DipUtil;

import java.util.List;

public class JobAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DTOJob> jobs;

    public JobAdapter(Context context, List<DTOJob> jobs) {
        this.jobs = jobs;
        inflater = LayoutInflater.from(context);
    }

    public List<DTOJob> getJobs() {
        return jobs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView assume a non-null list and a valid
        // position.
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobViewHolder holder;
        if (convertView == null) {
            // The holder's views are found only when a row is inflated; recycled rows fetch them
            // back from the tag.
            holder = new JobViewHolder();
            convertView = inflater.inflate(2131493344, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_job_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_item_container);
            convertView.setTag(holder);
        } else {
            holder = (JobViewHolder)convertView.getTag();
        }

        // The new params copy the container's current width and height. Margins are set on every
        // bind so that a recycled first row does not keep its top margin at another position.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.container.getLayoutParams());
        if (position == 0) {
            params.setMargins(0, DipUtil.dip2px(10), 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        holder.container.setLayoutParams(params);
        // Code and name are joined with one space, for example "0101" and "Clerk" become "0101
        // Clerk".
        holder.nameText.setText(jobs.get(position).jobcode + " " + jobs.get(position).jobname);
        return convertView;
    }

    private class JobViewHolder {
        TextView nameText;
        ImageView iconView;
        RelativeLayout container;
    }

}
