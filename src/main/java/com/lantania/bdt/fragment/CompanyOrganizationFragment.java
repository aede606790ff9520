/*
 * Shows the organizations whose name contains a search term, drawn from a list passed in through
 * the fragment arguments. filterOrganizations rebuilds filteredOrganizations, the same list the
 * adapter holds, and then notifies the adapter. The list therefore shows only matches, and an
 * empty term leaves it empty so the empty view appears. Tapping a name opens that organization's
 * detail URL in WebViewActivity, with the user's token set as a query parameter.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.CompanyOrganizationActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.dto.DTOCompanyOrganization;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultCompanyOrganization;
import com.lantania.bdt.util.CommonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyOrganizationFragment extends BaseFragment {
    private XRecyclerView organizationList;
    /**
     * Full list from the arguments; initView2 sets it to response.data, which may leave it null.
     */
    private List<DTOCompanyOrganization> organizations = new ArrayList<>();
    /**
     * Shared by reference with OrganizationAdapter, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<DTOCompanyOrganization> filteredOrganizations = new ArrayList<>();

    /**
     * initView2 must have run first, because organizationList is dereferenced here. The term is
     * saved before any check, even when it is empty or there is no data to filter.
     */
    public void filterOrganizations(String filterWords) {
        // 存储搜索词语
        DatabaseManager.getInstance().saveCompanySearch(filterWords);

        if (organizations == null) {
            return;
        }

        filteredOrganizations.clear();
        // Notifying right after clearing means an empty term leaves an empty list on screen before
        // the early return.
        organizationList.getAdapter().notifyDataSetChanged();
        if (TextUtils.isEmpty(filterWords)) {
            return;
        }

        for (DTOCompanyOrganization organization : organizations) {
            // Case-sensitive substring match that keeps the source order; for example, "Sales"
            // matches "Sales East" but not "sales team".
            if (organization.depname.contains(filterWords)) {
                filteredOrganizations.add(organization);
            }
        }

        organizationList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initView2() {
        Bundle bundle = getArguments();
        // The arguments must hold this key before the view is created; a missing bundle throws
        // here.
        ResultCompanyOrganization response = (ResultCompanyOrganization) bundle
                .getSerializable(CompanyOrganizationActivity.ORGANIZATION_EXTRA_KEY);
        if (response != null) {
            organizations = response.data;
        }

        View emptyView = findView(R.id.empty_view);
        organizationList = (XRecyclerView) findView(R.id.xrecylerview_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        organizationList.setLayoutManager(linearLayoutManager);

        OrganizationAdapter organizationAdapter = new OrganizationAdapter(
                getActivity(), filteredOrganizations);
        organizationList.setAdapter(organizationAdapter);
        organizationList.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pg_company_organization_fragment;
    }

    private class OrganizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * One listener serves every row; the row's position travels in the view tag.
         */
        private ItemClickListener itemClickListener = new ItemClickListener();

        private List<DTOCompanyOrganization> items;
        private Context context;

        OrganizationAdapter(Context context, List<DTOCompanyOrganization> items) {
            this.items = items;
            this.context = context;
        }

        private class ItemClickListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The tag is the adapter position stored in onBindViewHolder.
                int position = (Integer) view.getTag();

                openWebPage(
                        items.get(position).deptdetailurl,
                        items.get(position).depname
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

        private void openWebPage(String url, String title) {
            // The context given to the adapter must be a BaseActicity, because the intent is
            // started through its animated launch.
            Intent intent = new Intent(context, WebViewActivity.class);
            // Adds the current user token as the token parameter, or replaces one already in the
            // URL.
            intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken()));
            intent.putExtra("title", title);
            ((BaseActicity) context).startActivityWithAnim(intent);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            OrganizationViewHolder holder = (OrganizationViewHolder) viewHolder;
            holder.nameView.setText(items.get(i).depname);
            holder.nameView.setOnClickListener(itemClickListener);
            // Set on every bind because holders are recycled and may still carry another position.
            holder.nameView.setTag(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.widget_company_organization_item, viewGroup, false);
            return new OrganizationViewHolder(itemView);
        }

        class OrganizationViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            OrganizationViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.text);
            }
        }
    }
}
