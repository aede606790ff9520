/*
 * Shows companies as toggleable labels and keeps two flags per company: check, the current toggle,
 * and select, the committed choice. In normal mode each bind copies select into check and colors
 * the label. clearChecks switches to edit mode, where binds show every label unchecked, and the
 * first tap leaves edit mode and toggles check. getSelectedCodes commits check into select and
 * returns the codes of the checked companies. setCompanies must be called before the list is laid
 * out, since getItemCount reads the list directly.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultOnlineRenewalPolicyCompany;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompanySelectAdapter extends RecyclerView.Adapter<CompanySelectAdapter.CompanyViewHolder> {

    private List<ResultOnlineRenewalPolicyCompany.DataBean.CompanyBean> companies;
    private Activity activity;

    public CompanySelectAdapter(Activity activity) {
        this.activity = activity;
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText; //保险公司名称
        public CompanyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_company_select);
        }
    }

    //编辑模式
    private boolean editMode = false;

    //清空选择
    public void clearChecks() {
        // Only check is cleared here; select keeps the committed choices until getSelectedCodes
        // next runs, so leaving edit mode without a commit lets normal-mode binds restore them.
        editMode = true; // 进入编辑模式
        if(companies != null) {
            for(int i = 0;i<companies.size(); i++) {
                companies.get(i).setCheck(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Copies each check into select, then collects codes; for example, A checked and B not gives
     * A.select true, B.select false and a list holding A's code. The first loop needs companies to
     * be set.
     */
    public ArrayList<String> getSelectedCodes() {
        for(ResultOnlineRenewalPolicyCompany.DataBean.CompanyBean c: companies) {
            if(c.isCheck()) {
                c.setSelect(true);
            }else {
                c.setSelect(false);
            }
        }

        ArrayList<String> codes = new ArrayList<>();
        if(companies != null) {
            for(int i= 0;i<companies.size(); i++) {
                if(companies.get(i).isCheck()) { //已经被选中
                    codes.add(companies.get(i).getCodeX());
                }
            }
        }
        return codes;
    }

    @Override
    public void onBindViewHolder(final CompanyViewHolder holder, final int position) {
        holder.nameText.setText(companies.get(position).getName());

        // check is re-derived from select on each bind here, so a toggle not yet committed by
        // getSelectedCodes is replaced when the row rebinds.
        if(!editMode) {  //正常模式
            if(!companies.get(position).isSelect()){
                companies.get(position).setCheck(false);
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_content_order_3));
                holder.nameText.setBackgroundResource(R.drawable.shape_gray_border);
            }else {
                companies.get(position).setCheck(true);
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_FF8125));
                holder.nameText.setBackgroundResource(R.drawable.shape_blue_border);
            }
        }else {  //编辑模式
            companies.get(position).setCheck(false);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_content_order_3));
            holder.nameText.setBackgroundResource(R.drawable.shape_gray_border);
        }

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // editMode is shared by all rows, so a tap on any row ends edit mode for rows
                // bound afterwards.
                if(editMode) {
                    editMode = false; //点击事件，这时候已经决定退出编辑模式
                }

                // The label is recolored directly rather than through a notify, so only this row
                // changes.
                if(!companies.get(position).isCheck()) {  //未被选中
                    companies.get(position).setCheck(true);
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_FF8125));
                    holder.nameText.setBackgroundResource(R.drawable.shape_blue_border);
                }else {
                    companies.get(position).setCheck(false);
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_content_order_3));
                    holder.nameText.setBackgroundResource(R.drawable.shape_gray_border);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expandable_item_company, viewGroup, false);
        return new CompanyViewHolder(views);
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    public void setCompanies(List<ResultOnlineRenewalPolicyCompany.DataBean.CompanyBean> companies) {
        this.companies = companies;
        notifyDataSetChanged();
    }

    //关闭编辑模式
    public void exitEditMode() {
        // Does not notify, so rows already on screen keep their edit-mode look until they rebind.
        this.editMode = false;
    }
}
