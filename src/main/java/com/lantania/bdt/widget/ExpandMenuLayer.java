/*
 * Shows a grid of companies over a translucent dark backdrop as a dropdown and reports the one the
 * user picks. The layer inflates its content into itself, fills the grid through CompanyAdapter
 * and tracks whether it is open. expand, collapse and toggle animate the content panel and notify
 * an OnStateChangedListener. The adapter keeps one checked company by writing isChecked on the
 * JobCompany objects, reports that company's name and code, and then collapses the layer it was
 * given.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultJobCompany.JobCompany;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @Description:选择公司的下拉层
 */
public class ExpandMenuLayer extends LinearLayout {

    private GridView gridView;
    private LinearLayout menuContent;
    private CompanyAdapter adapter;
    private OnStateChangedListener stateListener;
    private boolean expanded = false;

    public ExpandMenuLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The whole layer is clickable, so a click that reaches the layer itself rather than a
        // child closes the menu.
        setBackgroundColor(Color.parseColor("#55000000"));
        setOrientation(VERTICAL);
        LinearLayout.inflate(getContext(), R.layout.layout_menu_content, this);
        gridView = (GridView) findViewById(R.id.menu_gv);
        adapter = new CompanyAdapter(getContext(), this);
        gridView.setAdapter(adapter);
        menuContent = (LinearLayout) findViewById(R.id.menu_content);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The exit animation is started on the panel, but the panel and the layer are hidden
     * immediately. The listener is told false on every call, even when the menu was already
     * closed.
     */
    public void collapse() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_menu_out);
        menuContent.startAnimation(animation);
        menuContent.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
        expanded = false;
        if (stateListener != null) {
            stateListener.onStateChanged(expanded);
        }
    }

    /**
     * The layer must be visible before the panel animates, because children of a GONE view are not
     * drawn. The listener is told true on every call.
     */
    public void expand() {
        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_menu_in);
        menuContent.startAnimation(animation);
        menuContent.setVisibility(View.VISIBLE);
        expanded = true;
        if (stateListener != null) {
            stateListener.onStateChanged(expanded);
        }
    }

    /**
     * The choice follows the expanded flag, which starts false whatever visibility the XML gives,
     * so the first toggle always expands.
     */
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * The adapter keeps the caller's list itself, so checked flags written by a click are visible
     * in that list.
     */
    public void setData(List<JobCompany> companies) {
        adapter.setCompanies(companies);
    }

    public void setOnCheckedListener(CompanyAdapter.OnCompanyCheckedListener listener) {
        adapter.setOnCompanyCheckedListener(listener);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    public interface OnStateChangedListener {

        void onStateChanged(boolean expand);
    }

    public static class CompanyAdapter extends BaseAdapter {

        private Context context;
        private ExpandMenuLayer menuLayer;
        private List<JobCompany> companies;
        private LayoutInflater inflater;
        private OnCompanyCheckedListener checkedListener;

        public CompanyAdapter(Context context, ExpandMenuLayer menuLayer) {
            this.context = context;
            this.menuLayer = menuLayer;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Resets every flag in place and ignores a null list; the grid is not refreshed here.
         */
        public void clearChecked() {
            if (companies != null) {
                for (int i = 0; i < companies.size(); i++) {
                    companies.get(i).isChecked = false;
                }
            }
        }

        public void setOnCompanyCheckedListener(OnCompanyCheckedListener listener) {
            this.checkedListener = listener;
        }

        public void setCompanies(List<JobCompany> companies) {
            this.companies = companies;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as an empty grid.
            return companies == null ? 0 : companies.size();
        }

        @Override
        public Object getItem(int i) {
            return companies.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final JobCompany company = companies.get(i);
            View view;
            final ViewHolder viewHolder;
            // Rows are recycled. A new row inflates item_home_direction and stores its ViewHolder
            // as the tag, a recycled row reuses that tag, and both are then fully rebound below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_home_direction, viewGroup, false);
                viewHolder.nameView = (TextView) view.findViewById(R.id.direction_name_tv);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.nameView.setText(company.comname);
            viewHolder.updateState(company.isChecked);
            // A new listener is set on each bind so that it captures this row's company and
            // position. Clicking an unchecked company clears the others, marks it, refreshes the
            // grid, reports its name and code, and closes the menu. Clicking the checked one only
            // reaches trackViewOnClick.
            viewHolder.nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!company.isChecked) {//未选中时才响应点击事件
                        clearChecked();
                        viewHolder.updateState(true);
                        company.isChecked = true;
                        notifyDataSetChanged();
                        if (checkedListener != null) {
                            checkedListener.onCompanyChecked(companies.get(i).comname,
                                companies.get(i).comcode);
                        }
                        menuLayer.collapse();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return view;
        }

        public interface OnCompanyCheckedListener {

            void onCompanyChecked(String companyName, String companyCode);
        }

        /**
         * The class is non-static so it can reach the adapter's context for colours. Checked rows
         * get white text on the selected background, and the rest get dark text on the default
         * background.
         */
        public class ViewHolder {

            public TextView nameView;

            public void updateState(boolean checked) {
                if (checked) {
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    nameView.setBackgroundResource(R.drawable.ic_direction_select);
                } else {
                    nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    nameView.setBackgroundResource(R.drawable.ic_direction_default);
                }
            }
        }
    }
}
