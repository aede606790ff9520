/*
 * Binds company-name items for a HeaderFooterAdapter list and marks one of them as selected.
 * bindItem gives the item at selectedIndex white text and the selected background, and gives the
 * others the normal colours and background. setSelectedIndex moves the mark and rebinds every row.
 */
package com.lantania.bdt.adapter;

import android.widget.TextView;

import com.lantania.bdt.dto.DTOProductClassifyList;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.List;

/**
 * 按公司分类适配器
 */

public class CompanyClassifyAdapter extends HeaderFooterAdapter {
    /**
     * Starts at 0, so the first item is shown as selected until setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    public CompanyClassifyAdapter(List items) {
        super(items, 2131493219);
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        final TextView textView = holder.findTextView(2131298768);
        int backgroundRes;
        if (selectedIndex == position) {
            textView.setTextColor(textView.getResources().getColor(R.color.white));
            backgroundRes = 2131231922;
        } else {
            textView.setTextColor(textView.getResources().getColorStateList(2131099967));
            backgroundRes = 2131231921;
        }
        textView.setBackgroundResource(backgroundRes);
        if (item instanceof DTOProductClassifyList.CompanyListBean) {
            textView.setText(((DTOProductClassifyList.CompanyListBean) item).getComname());
        }
        // Stores the bound position in the view's tag, so code that reads the tag can tell which
        // item the view shows.
        textView.setTag(position);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
