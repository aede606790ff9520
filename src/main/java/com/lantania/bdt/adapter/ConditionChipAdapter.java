/*
 * Shows one group's second-level conditions as tappable chips, styled as checked or unchecked from
 * each item's isChecked flag. A tap goes through the owning ConditionGroupAdapter: it clears every
 * flag across all groups, marks the tapped item, refreshes the parent so every chip grid rebinds,
 * and then fires a click on the linked TextView so its listener can react to the new selection.
 * The adapter changes the shared condition objects directly, so the parent's selection queries
 * read the same flags.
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
import com.lantania.bdt.result.ResultProductCondition;

import java.util.List;

public class ConditionChipAdapter extends RecyclerView.Adapter<ConditionChipAdapter.ConditionChipViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ConditionGroupAdapter parentAdapter;
    private List<ResultProductCondition.SecondLevelCondition> conditions;
    private TextView linkedView;

    public ConditionChipAdapter(Context context, ConditionGroupAdapter parentAdapter, TextView linkedView) {
        this.context = context;
        this.linkedView = linkedView;
        this.parentAdapter = parentAdapter;
        inflater = LayoutInflater.from(context);

    }

    @Override
    @NonNull
    public ConditionChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.condition_chip_item_view, parent, false);
        return new ConditionChipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ConditionChipViewHolder holder, int position) {
        final ResultProductCondition.SecondLevelCondition item = conditions.get(position);
        holder.chipText.setText(item.displayname);
        // The style is always set from the item's flag, so a recycled holder cannot keep the look
        // of the chip it showed before.
        holder.updateCheckedStyle(item.isChecked);
        holder.chipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every selection in all groups, then toggles this item
                parentAdapter.clearSelection();
                // Restyles this chip at once; the parent refresh below rebinds it again from the
                // updated flag.
                holder.updateCheckedStyle(true);
                // clearSelection has just set isChecked to false on every child in the parent's
                // groups, so for an item from those lists this toggle always yields true: chip A
                // checked, tap A, A cleared to false, then toggled back to true, so tapping a
                // checked chip keeps it checked.
                item.isChecked = !item.isChecked;
                parentAdapter.notifyDataSetChanged();
                // The linked view is clicked only after the flags change, so its listener sees the
                // new selection.
                linkedView.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero chips until setConditions supplies a list.
        return conditions == null ? 0 : conditions.size();
    }

    public void setConditions(List<ResultProductCondition.SecondLevelCondition> conditions) {
        this.conditions = conditions;
        notifyDataSetChanged();
    }

    public static class ConditionChipViewHolder extends RecyclerView.ViewHolder {

        public TextView chipText;

        public ConditionChipViewHolder(@NonNull View itemView) {
            super(itemView);
            this.chipText = itemView.findViewById(R.id.chip_text);
        }

        public void updateCheckedStyle(boolean isChecked) {
            if (isChecked) {
                chipText.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
                chipText.setBackgroundResource(R.drawable.condition_chip_checked_bg);
            } else {
                chipText.setTextColor(itemView.getResources().getColor(R.color.colorSubtitle));
                chipText.setBackgroundResource(R.drawable.condition_chip_bg);
            }
        }
    }
}
