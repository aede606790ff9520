/*
 * Lists product classification groups with one item highlighted. bindItem gives the selected
 * position white text on one background and the rest a colour state list on another. setSelected
 * moves the highlight and redraws all items.
 */
package com.lantania.bdt.adapter;

import android.widget.TextView;

import com.lantania.bdt.dto.DTOProductClassifyList;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.List;

public class ClassifyAdapter extends HeaderFooterAdapter {

    /**
     * Starts at 0, so the first item shows as selected until setSelected is called.
     */
    private int selectedIndex = 0;

    public ClassifyAdapter(List<DTOProductClassifyList.TypeOfInsuranceBean> list) {
        super(list, 2131493219);
    }

    @Override
    public void bindAlternateItem(BaseViewHolder holder, int position) {
        super.bindAlternateItem(holder, position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object obj, int position) {
        TextView tx = holder.findTextView(com.lantania.bdt.R.id.tv_class);
        int bg;
        if (selectedIndex == position) {
            tx.setTextColor(tx.getResources().getColor(R.color.white));
            bg = 2131231922;
        } else {
            tx.setTextColor(tx.getResources().getColorStateList(2131099967));
            bg = 2131231921;
        }
        tx.setBackgroundResource(bg);
        // Only TypeOfInsuranceBean items get a label; the colours, background and tag are applied
        // to every item.
        if (obj instanceof DTOProductClassifyList.TypeOfInsuranceBean)
            tx.setText(((DTOProductClassifyList.TypeOfInsuranceBean) obj).getGpname());
        tx.setTag(position);
    }

    public void setSelected(int selected) {
        this.selectedIndex = selected;
        notifyDataSetChanged();
    }

}
