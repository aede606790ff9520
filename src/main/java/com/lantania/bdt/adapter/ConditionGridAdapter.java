/*
 * Shows filter conditions in a grid and tracks two flags per condition: isChecked for taps not yet
 * confirmed and isSelected for the confirmed choice. In multi-select mode taps toggle only
 * isChecked, and getCheckedCodes commits them by copying isChecked into isSelected and returning
 * the checked codes; in single-select mode a tap clears everything, selects the tapped item at
 * once and tells the listener. clearSelection resets both flags and sets suppressState so rows
 * draw unselected, and getCheckedCodes or enableSelection lift it again.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultProductCondition;

import java.util.ArrayList;
import java.util.List;

public class ConditionGridAdapter extends BaseAdapter {

    private Context context;
    private List<ResultProductCondition.SecondLevelCondition> conditions;
    private LayoutInflater inflater;
    private ConditionSelectListener selectListener;
    private boolean singleSelect;
    /**
     * While true, getView draws every row unselected and leaves the flags untouched instead of
     * syncing isChecked from isSelected.
     */
    private boolean suppressState = false;
    public ConditionGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets suppressState even when no conditions are loaded, so a later setConditions still draws
     * nothing selected until the flag is lifted.
     */
    public void clearSelection() {
        suppressState = true;
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); ++i) {
                conditions.get(i).isChecked = false;
                conditions.get(i).isSelected = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Commits pending taps: each condition's isSelected becomes its isChecked, so the summary and
     * later redraws show this choice. With A and C checked, the result is the display codes of A
     * and C in list order.
     */
    public List<String> getCheckedCodes() {
        suppressState = false;
        for (ResultProductCondition.SecondLevelCondition condition : conditions) {
            if (condition.isChecked) {
                condition.isSelected = true;
            } else {
                condition.isSelected = false;
            }
        }
        List<String> checkedCodes = new ArrayList<String>();
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); ++i) {
                if (conditions.get(i).isChecked) {
                    checkedCodes.add(conditions.get(i).displaycode);
                }
            }
        }
        return checkedCodes;
    }

    @Override
    public int getCount() {
        return conditions == null ? 0 : conditions.size();
    }

    @Override
    public Object getItem(int position) {
        return conditions.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ResultProductCondition.SecondLevelCondition item = conditions.get(position);
        final ConditionItemHolder holder;
        // The holder is stored as the view's tag, so a recycled view skips inflation and view
        // lookup.
        if (convertView == null) {
            holder = new ConditionItemHolder();
            convertView = inflater.inflate(R.layout.item_gridview_condition, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.condition_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ConditionItemHolder) convertView.getTag();
        }
        holder.label.setText(item.displayname);
        // A redraw resets isChecked to isSelected, so multi-select taps not yet committed through
        // getCheckedCodes are dropped whenever the grid is redrawn, for example after
        // notifyDataSetChanged.
        if (!suppressState) {
            if (item.isSelected) {
                item.isChecked = true;
                holder.setSelectedStyle(true);
            } else {
                item.isChecked = false;
                holder.setSelectedStyle(false);
            }
        } else {
            holder.setSelectedStyle(false);
        }
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearSelection also triggers a full redraw and resets this item's flags, after
                // which only the tapped item ends up selected and checked before the listener
                // receives its name and code.
                if (singleSelect) {
                    if (conditions != null) {
                        clearSelection();
                    }
                    suppressState = false;
                    if (item.isSelected) {
                        holder.setSelectedStyle(false);
                    } else {
                        holder.setSelectedStyle(true);
                    }
                    item.isSelected = !item.isSelected;
                    item.isChecked = item.isSelected;
                    if (selectListener != null) {
                        selectListener.onSelected(conditions.get(position).displayname,
                                conditions.get(position).displaycode);
                    }
                } else {
                    // Multi-select only flips isChecked and the row style; isSelected waits for
                    // getCheckedCodes.
                    suppressState = false;
                    if (item.isChecked) {
                        holder.setSelectedStyle(false);
                    } else {
                        holder.setSelectedStyle(true);
                    }
                    item.isChecked = !item.isChecked;
                }
            }
        });
        return convertView;
    }

    public class ConditionItemHolder {
        public TextView label;
        public void setSelectedStyle(boolean selected) {
            if (selected) {
                label.setTextColor(context.getResources().getColor(R.color.blue_ff));
                label.setBackgroundResource(R.drawable.bg_condition_item_selected);
            } else {
                label.setTextColor(context.getResources().getColor(R.color.color_66));
                label.setBackgroundResource(R.drawable.bg_condition_item);
            }
        }
    }

    /**
     * Built from confirmed selections only: none gives an empty string, one gives its name, and
     * two or more give the first name followed by three dots, so A and B selected yields A....
     */
    public String getSelectedSummary() {
        StringBuilder builder = new StringBuilder();
        if (conditions != null) {
            List<String> selectedTags = new ArrayList<String>();
            for (int i = 0; i < conditions.size(); ++i) {
                if (conditions.get(i).isSelected) {
                    selectedTags.add(conditions.get(i).displayname);
                }
            }
            if (selectedTags.size() > 0) {
                if (selectedTags.size() > 1) {
                    builder.append(selectedTags.get(0) + "...");
                } else {
                    builder.append(selectedTags.get(0));
                }
            }
        }
        return builder.toString();
    }

    public void setSelectListener(ConditionSelectListener listener) {
        selectListener = listener;
    }

    /**
     * The list is kept by reference and its flags are changed in place, so the caller's condition
     * objects carry the selection state.
     */
    public void setConditions(List<ResultProductCondition.SecondLevelCondition> conditions,
                              boolean singleSelect) {
        this.conditions = conditions;
        this.singleSelect = singleSelect;
        notifyDataSetChanged();
    }

    public void enableSelection() {
        suppressState = false;
    }

    public interface ConditionSelectListener {
        public void onSelected(String label, String code);
    }
}
