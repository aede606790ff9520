/*
 * Renders a list of top-level conditions, each as an optional title above a three-column grid of
 * its child conditions. For each bound group it builds a new ConditionChipAdapter that points back
 * at this adapter and at the shared title view, so a chip tap resets selection through
 * clearSelection. Selection is stored only in the children's isChecked flags, and getSelectedCodes
 * and getSelectedNamesSummary scan those flags in group order, then child order. setConditions
 * must run before either query, since both iterate conditions without a null check.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultProductCondition;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroupAdapter extends RecyclerView.Adapter<ConditionGroupAdapter.ConditionGroupViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ResultProductCondition.SecondLevelCondition> conditions;
    private TextView titleView;

    public ConditionGroupAdapter(Context context, TextView titleView) {
        this.context = context;
        this.titleView = titleView;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets isChecked to false on every child of every group, skips groups whose child list is
     * null, and does nothing when no conditions were set.
     */
    public void clearSelection() {
        if (conditions == null) return;
        for (int i = 0; i < conditions.size(); i++) {
            List<ResultProductCondition.SecondLevelCondition> children = conditions.get(i).child;
            if (children != null) {
                for (int j = 0; j < children.size(); j++) {
                    children.get(j).isChecked = false;
                }
            }
        }
        // Rebinding every group rebuilds each chip grid, so all chips pick up the cleared flags.
        notifyDataSetChanged();
    }

    /**
     * Collects the displaycode of each checked child, in group order and then child order; the
     * list is empty when nothing is checked.
     */
    public List<String> getSelectedCodes() {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            List<ResultProductCondition.SecondLevelCondition> children = conditions.get(i).child;
            if (children != null) {
                for (int j = 0; j < children.size(); j++) {
                    if (children.get(j).isChecked) {
                        codes.add(children.get(j).displaycode);
                    }
                }
            }
        }
        return codes;
    }

    /**
     * Builds a short label from the first checked name only: with "A" and "B" checked it returns
     * "A...", with only "A" checked it also returns "A...", and with nothing checked it returns an
     * empty string.
     */
    public String getSelectedNamesSummary() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            List<ResultProductCondition.SecondLevelCondition> children = conditions.get(i).child;
            if (children != null) {
                for (int j = 0; j < children.size(); j++) {
                    if (children.get(j).isChecked) {
                        names.add(children.get(j).displayname);
                    }
                }
            }
        }
        if (names.size() > 0) {
            return names.get(0) + "...";
        }
        return "";
    }

    @Override
    @NonNull
    public ConditionGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.condition_group_view, null);
        return new ConditionGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConditionGroupViewHolder holder, int position) {
        // An empty or null group name hides the title row, so no blank header takes space above
        // the chips.
        if (TextUtils.isEmpty(conditions.get(position).displayname)) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(conditions.get(position).displayname);
        // Each bind creates a fresh three-column layout manager and chip adapter, so a recycled
        // group view never keeps the chips of the group it showed before.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        holder.childRecycler.setLayoutManager(layoutManager);
        // Passing this adapter lets a chip tap clear the selection in every group, not only in its
        // own grid.
        ConditionChipAdapter chipAdapter = new ConditionChipAdapter(context, this, titleView);
        holder.childRecycler.setAdapter(chipAdapter);
        chipAdapter.setConditions(conditions.get(position).child);
    }

    @Override
    public int getItemCount() {
        return conditions == null ? 0 : conditions.size();
    }

    public void setConditions(List<ResultProductCondition.SecondLevelCondition> conditions) {
        this.conditions = conditions;
        notifyDataSetChanged();
    }

    public static class ConditionGroupViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView childRecycler;
        public TextView titleText;

        public ConditionGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.childRecycler = itemView.findViewById(R.id.child_recycler);
            this.titleText = itemView.findViewById(R.id.title_text);
        }
    }
}
