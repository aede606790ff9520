/*
 * Lists saved prospectuses with a check icon and lets the user pick at most two of them. Each bean
 * carries its own selected flag, which onBindViewHolder turns into the icon, while the selected
 * list tracks the chosen beans. A row click reads the position from the row's tag, and
 * toggleSelection flips the flag, updates the icon in place and tells the SelectionListener
 * whether exactly two items are chosen. setSelectionListener must be called before the first click
 * or before clearSelection.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.result.ResultMyProspectus;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择方案列表适配器，最多选择两个
 */
public class ProspectusAdapter3 extends RecyclerView.Adapter<ProspectusAdapter3.ProspectusViewHolder> implements View.OnClickListener {
    private final Context context;
    private SelectionListener selectionListener;
    // 被选中的产品，最多两个
    private List<ResultMyProspectus.DataBean> selected = new ArrayList<>();
    // 产品列表
    private final List<ResultMyProspectus.DataBean> prospectuses;
    // 所在的RecyclerView
    private RecyclerView recyclerView;

    public ProspectusAdapter3(Context context, List<ResultMyProspectus.DataBean> prospectuses) {
        this.context = context;
        this.prospectuses = prospectuses;
    }



    public class ProspectusViewHolder extends RecyclerView.ViewHolder {
        private TextView customerText;
        private TextView productText;
        private TextView premiumText;
        private ImageView checkIcon;
        private View rootView;

        public ProspectusViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkIcon = itemView.findViewById(2131297499);
            customerText = itemView.findViewById(2131298988);
            productText = itemView.findViewById(2131298994);
            premiumText = itemView.findViewById(2131298993);
        }
    }

    @Override
    public ProspectusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is cast to RecyclerView and kept so that toggleSelection can reach its layout
        // manager. This requires the adapter to be attached directly to a RecyclerView.
        this.recyclerView = (RecyclerView) parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493272, parent, false);
        return new ProspectusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProspectusViewHolder holder, int position) {
        // 设置产品名称
        String productName = String.format("产品：%s", prospectuses.get(position).getProductname());
        holder.productText.setText(productName);
        // 设置客户信息
        String customerInfo = String.format("客户：%s | %s", prospectuses.get(position).getInsuresexname(), prospectuses.get(position).getInsureage());
        holder.customerText.setText(customerInfo);
        // 设置首期保费
        String premium = String.format("首期保费：%s元", CommonUtil.subZeroAndDot(String.valueOf(prospectuses.get(position).getFirstprem())));
        holder.premiumText.setText(premium);


        // 设置打勾图标
        if (prospectuses.get(position).isSelected()) {
            holder.checkIcon.setImageResource(2131230820);
        } else {
            holder.checkIcon.setImageResource(2131230821);
        }
        // 添加click事件
        holder.rootView.setOnClickListener(this);
        holder.rootView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return prospectuses.size();
    }

    /**
     * 多选-点击事件
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        toggleSelection((Integer) v.getTag());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateSelectionState() {
        // The listener receives true only when exactly two items are selected, and false for zero
        // or one.
        if (selected.size() == 2) {
            selectionListener.onSelectionChanged(true);
        } else {
            selectionListener.onSelectionChanged(false);
        }
    }

    /**
     * 切换选择状态
     *
     * @param position 数据中的位置
     */
    private void toggleSelection(int position) {
        // When two items are already chosen, clicking a third only shows a toast and changes
        // nothing. Clicking one of the chosen two still goes through, so that item can be
        // deselected. For example, with A and B selected, a click on C is refused and a click on B
        // clears B.
        if (selected.size() == 2 && !selected.contains(prospectuses.get(position))) {
            ToastUtil.Toast(context, "已选择两种方案");
            return;
        }
        prospectuses.get(position).setSelected(!prospectuses.get(position).isSelected());
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Looks up the row's view in the layout manager at position + 1. If that view is on
        // screen, the icon and the selected list are updated directly; otherwise only a rebind of
        // that adapter position is requested.
        View view = lm.findViewByPosition(position + 1);
        if (view == null) {
            notifyItemChanged(position + 1);
        } else {
            ImageView checkIcon = view.findViewById(2131297499);
            if (prospectuses.get(position).isSelected()) {
                checkIcon.setImageResource(2131230820);
                selected.add(prospectuses.get(position));
            } else {
                checkIcon.setImageResource(2131230821);
                selected.remove(prospectuses.get(position));
            }
            updateSelectionState();
        }
    }

    public List<ResultMyProspectus.DataBean> getSelected() {
        // Returns the adapter's own list, so any change the caller makes to it changes the
        // selection state.
        return selected;
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        // Walks backwards so that each remove(i) shifts no entry still waiting to be visited. The
        // beans' flags are cleared, but no rows are rebound here.
        for (int i = selected.size() - 1; i >= 0; i--) {
            selected.get(i).setSelected(false);
            selected.remove(i);
        }
        updateSelectionState();
    }

    /**
     * 选择状态监听器
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean enabled);
    }

    /**
     * 设置选择状态监听器
     *
     * @param selectionListener selectionListener
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
