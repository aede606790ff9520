/*
 * A RecyclerView adapter for customers that builds each row's views in code and puts a letter
 * header on the first row of each letter group. It expects the list sorted by sort letters, for
 * example with PinyinComparator, because the header is only drawn at the first row carrying a
 * letter. In select mode each row shows a checkbox whose state is stored by adapter position.
 * getPositionForSection lets a letter index such as SideBar jump to a group.
 */
package com.lantania.bdt.widget.ConnectList;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.dto.DTOCustomer;

import java.util.List;

/**
 * 按首字母分组的客户列表：每组第一行显示字母标题
 */
public class ConnectListAdapter extends RecyclerView.Adapter<ConnectListAdapter.ViewHolder> {

    private Context context;
    private List<DTOCustomer> list;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * 选择模式下每行显示勾选框
     */
    private boolean selectMode;
    /**
     * 选择模式下各位置的勾选状态
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public ConnectListAdapter(Context context, List<DTOCustomer> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 数据改变时调用此方法来更新列表
     */
    public void updateList(List<DTOCustomer> list) {
        // Swaps in the given list reference and rebinds every row. checkedPositions is not
        // touched, so existing checks stay attached to the same positions.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows to show or hide the checkboxes. Leaving select mode only hides them and
     * keeps the recorded checks.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * 根据当前位置获取分类首字母的char值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw first character of the sort letters as an int, so "B" gives 66. An empty
        // sort string would throw.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类首字母的char值获取其第一次出现的位置，没有时返回-1
     */
    public int getPositionForSection(int section) {
        // Scans from the top and compares the upper-cased first character with the section value,
        // so sort letters "b" match section 'B'. The first match wins, which gives the start of a
        // group only when rows are grouped by letter.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DTOCustomer customer = list.get(position);
        // 每组第一个显示字母标题
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(customer.getSortLetters());
        } else {
            holder.letterText.setVisibility(View.GONE);
        }
        holder.nameText.setText(customer.getCustomname());
        holder.mobileText.setText(customer.getMobile());
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Positions never toggled read as false, i.e. unchecked.
        holder.checkBox.setChecked(checkedPositions.get(position));

        // Listeners go on the inner row, not the root, so taps on the letter header trigger
        // neither callback.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode a tap flips the stored state and the checkbox directly, then
                // still reports the click to the listener.
                if (selectMode) {
                    boolean checked = !checkedPositions.get(position);
                    checkedPositions.put(position, checked);
                    holder.checkBox.setChecked(checked);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is reported as handled only when a listener received it.
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a vertical layout in code: a full-width letter header above a horizontal row holding
     * the checkbox, a weighted name and the mobile number.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView letterText;
        LinearLayout row;
        TextView nameText;
        TextView mobileText;
        CheckBox checkBox;

        ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = dp(context, 15);

            letterText = new TextView(context);
            letterText.setBackgroundColor(Color.parseColor("#F4F5F6"));
            letterText.setTextColor(Color.parseColor("#7C86A2"));
            letterText.setPadding(pad, dp(context, 5), pad, dp(context, 5));
            root.addView(letterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            checkBox = new CheckBox(context);
            // The checkbox ignores taps itself, so its state changes only through the row click
            // handler, which keeps it in step with checkedPositions.
            checkBox.setClickable(false);
            row.addView(checkBox);
            nameText = new TextView(context);
            nameText.setTextColor(Color.parseColor("#333333"));
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Width 0 with weight 1 lets the name take all the space left over, pushing the mobile
            // number to the right edge.
            row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mobileText = new TextView(context);
            mobileText.setTextColor(Color.parseColor("#7C86A2"));
            row.addView(mobileText);
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private static int dp(Context context, int dp) {
            // Converts dp to pixels, rounding to the nearest pixel: 15dp at density 3.0 is 45px,
            // and at 1.5 it is 22.5 + 0.5, truncated to 23px.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
