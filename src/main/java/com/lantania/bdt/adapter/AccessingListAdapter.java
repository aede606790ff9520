/*
 * Shows a list of visit records in a RecyclerView. For each row it picks which controls appear and
 * where a tap leads from three inputs: the record's is_plan string, its status string and the
 * adapter-wide plan-mode flag. replaceItems fills the adapter's own list, and onBindViewHolder
 * reads it to set the status badge, name and date and to wire three click targets. Those targets
 * either start an activity with the whole record as a Serializable extra or report the record id
 * to the VisitActionListener. The listener is read at click time, so setListener may be called
 * before or after binding.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.AddVisitPlanActivity;
import com.lantania.bdt.activity.TemporaryVisitActivity;
import com.lantania.bdt.activity.VisitDetailsActivity;
import com.lantania.bdt.result.AccessingList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccessingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface VisitActionListener {
        /**
         * called when the user touches the action view of an item
         *
         * @param id the id of the touched visit item.
         */
        void onItemSelected(int id);
    }

    /**
     * Owned list of records that replaceItems refills, so later changes to the caller's list do
     * not reach the adapter.
     */
    private List<AccessingList> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    private VisitActionListener listener;

    /**
     * the flag to mark if the activity is used for planning
     */
    private boolean isPlanMode;

    public AccessingListAdapter(Context context, boolean isPlanMode) {
        this.context = context;
        this.isPlanMode = isPlanMode;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the list, then redraws every row; a null argument makes addAll throw.
     */
    public void replaceItems(List<AccessingList> accessingLists) {
        items.clear();
        items.addAll(accessingLists);
        notifyDataSetChanged();
    }

    public void setListener(VisitActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AccessingViewHolder(inflater.inflate(R.layout.activity_visit_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Binding requires is_plan and status to be non-null on every record, since equals and
        // switch are called on them. Every visibility is set on each branch because holders are
        // recycled and would otherwise keep the previous row's state.
        AccessingViewHolder holder = (AccessingViewHolder) viewHolder;

        final int position = i;

        // There are three cases. When is_plan is "0", the edit action shows and the arrow hides.
        // Otherwise, in plan mode with status "0", only the arrow shows. Any other record shows
        // neither; for example is_plan "1" with status "2" hides both in either mode.
        if (items.get(i).is_plan.equals("0")) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        } else {
            if (isPlanMode && items.get(i).status.equals("0")) {
                holder.actionLayout.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.actionLayout.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.GONE);
            }
        }

        if (isPlanMode) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(items.get(i).date);
        }

        holder.nameView.setText(items.get(i).custom_name);

        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The record is cast to Serializable, so AccessingList must implement it or the
                // cast throws when the layout is tapped.
                Intent intent = new Intent(context, AddVisitPlanActivity.class);
                //将选择好的数据传递到AddVisitPlanActivity
                intent.putExtra("EditPlan", (Serializable) items.get(position));
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener set, the tap is only tracked.
                if (listener != null) {
                    listener.onItemSelected(items.get(position).id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Any status other than "0" or "1" falls to the visited label, including unexpected
        // values.
        switch (items.get(i).status) {
            case "0":
                holder.statusView.setText("未拜访");
                holder.statusView.setBackgroundResource(R.drawable.not_visit_bg);
                break;

            case "1":
                holder.statusView.setText("拜访中");
                holder.statusView.setBackgroundResource(R.drawable.visiting_bg);
                break;

            default:
                holder.statusView.setText("已拜访");
                holder.statusView.setBackgroundResource(R.drawable.visited_bg);
                break;
        }

        ((AccessingViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Plan-mode rows with status "0" open nothing; the click is still tracked before
                // returning. Otherwise status "0" or "1" opens the temporary-visit screen and any
                // other status opens the details screen, both with the record under the
                // "AccessingList" key.
                if (isPlanMode && items.get(position).status.equals("0")) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (items.get(position).status.equals("0") ||
                        items.get(position).status.equals("1")) {
                    //未拜访  拜访中
                    Intent intent = new Intent(context, TemporaryVisitActivity.class);
                    intent.putExtra("AccessingList", (Serializable) items.get(position));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, VisitDetailsActivity.class);
                    intent.putExtra("AccessingList", (Serializable) items.get(position));
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private static class AccessingViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView statusView;
        public TextView nameView;
        public TextView dateView;
        public LinearLayout actionLayout;
        public TextView labelView;
        public TextView actionView;

        public ImageView arrowView;

        /**
         * Looks up each child view once per inflated row so binding does not repeat findViewById.
         */
        public AccessingViewHolder(View viewholder) {
            super(viewholder);
            itemView = viewholder;
            statusView = viewholder.findViewById(R.id.status);
            nameView = viewholder.findViewById(R.id.name);
            dateView = viewholder.findViewById(R.id.date);
            actionLayout = viewholder.findViewById(R.id.action_layout);
            labelView = viewholder.findViewById(R.id.label_text_view);
            actionView = viewholder.findViewById(R.id.action_text_view);
            arrowView = viewholder.findViewById(R.id.more_image_view);
        }
    }

    /**
     * Uses the adapter position as the id, so an id follows the position rather than the record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
