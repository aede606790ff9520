/*
 * Tab item built around one DTOInsPlan. The constructor inflates the layout and shows
 * plansinfo.plansname as the title. Selection only changes the title color, red when selected and
 * light otherwise. The divider is controlled separately through setDividerVisible, and the plan
 * field is public so callers can read it back from the selected tab.
 */
package com.lantania.bdt.widget.tabwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOInsPlan;

public class PlanTabItem extends TabItem{

    private View view;
    private TextView titleView;
    private Context mContext;
    private View divider;

    /**
     * Kept public so the plan can be read from the TabItem returned by TabGroup.getSelectedItem
     * after a cast.
     */
    public DTOInsPlan plan;
    private RelativeLayout container;

    public PlanTabItem(Context context, DTOInsPlan plan) {
        mContext = context;
        this.plan = plan;
        view = LayoutInflater.from(context).inflate(R.layout.plan_tab_item_view,null);
        titleView = (TextView) view.findViewById(R.id.content);
        divider = view.findViewById(R.id.divider);
        container = (RelativeLayout) view.findViewById(R.id.container);
        // The title is set once here from plan.plansinfo, so plan and plansinfo must be non-null
        // when the item is constructed.
        titleView.setText(this.plan.plansinfo.plansname);
    }

    @Override
    public View getView() {
        return view;
    }
    @Override
    public void setClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @Override
    public void setSelected(boolean selected) {
        // Unlike the other tab items, the divider is left as it is here; its visibility changes
        // only through setDividerVisible.
        super.setSelected(selected);
        if (selected) {
            titleView.setTextColor(mContext.getResources().getColor(R.color.text_bg_red));
        }else{
            titleView.setTextColor(mContext.getResources().getColor(R.color.text_bg_light));
        }
    }

    public void setDividerVisible(boolean visible){
        if (visible) {
            divider.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the divider's space in the layout, so hiding it does not shift the
            // title.
            divider.setVisibility(View.INVISIBLE);
        }
    }

}
