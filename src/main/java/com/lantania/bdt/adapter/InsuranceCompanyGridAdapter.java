/*
 * Supplies company-name cells to an AdapterView and highlights one selected entry. setCompanies
 * swaps the list and setSelectedPosition moves the highlight, and both call notifyDataSetChanged
 * so that getView runs again. getView reuses convertView through a CompanyViewHolder kept in the
 * view's tag, then styles the name by whether its position equals selectedPosition.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantania.bdt.result.ResultProfessionSearchCompany;

import java.util.List;

public class InsuranceCompanyGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as passed, without a copy. It is null until setCompanies is called, and getCount treats
     * that as zero.
     */
    private List<ResultProfessionSearchCompany.DataBean.CompanyListBean> companies;

    private LayoutInflater inflater;

    /**
     * Starts at 0, so the first company is highlighted at first. A value outside the list
     * highlights nothing.
     */
    private int selectedPosition = 0;

    public InsuranceCompanyGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCompanies(List<ResultProfessionSearchCompany.DataBean.CompanyListBean> companies) {
        this.companies = companies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only once companies is set, since this method does not check for null.
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        CompanyViewHolder holder = null;
        ResultProfessionSearchCompany.DataBean.CompanyListBean company = companies.get(position);
        // A new cell is inflated only when there is none to recycle. Its holder is stored in the
        // tag so later calls can skip the findViewById lookup.
        if (convertView == null) {
            holder = new CompanyViewHolder();
            view = inflater.inflate(2131493183, parent, false);
            holder.nameView = (TextView) view.findViewById(2131296822);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CompanyViewHolder) view.getTag();
        }
        holder.nameView.setText(company.getComname());
        // Each bind sets the state explicitly in both directions, so a recycled cell does not keep
        // the previous cell's highlight.
        if(selectedPosition == position) {
            holder.updateSelection(true);
        } else {
            holder.updateSelection(false);
        }
        return view;
    }

    public class CompanyViewHolder {
        public TextView nameView;

        /**
         * Swaps the text colour and the background resource together between the selected and
         * unselected pair.
         */
        public void updateSelection(boolean select) {
            if(select) {
                nameView.setTextColor(context.getResources().getColor(2131099713));
                nameView.setBackgroundResource(2131231968);
            } else {
                nameView.setTextColor(context.getResources().getColor(2131099994));
                nameView.setBackgroundResource(2131231967);
            }
        }
    }
}
