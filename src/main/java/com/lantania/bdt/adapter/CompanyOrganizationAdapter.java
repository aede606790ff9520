/*
 * Lists company departments by name and opens a department's detail page in the in-app web view
 * when its row is tapped. addOrganizations builds the list across calls, keeping the first list
 * passed by reference and appending later ones into it. Before the web view starts, the detail url
 * gets the current user token set as its token parameter, and the department name is sent as the
 * page title.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.dto.DTOCompanyOrganization;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.CommonUtil;

import java.util.List;

public class CompanyOrganizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<DTOCompanyOrganization> organizations;
    private Context context;
    public CompanyOrganizationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Uses addOrReplaceUrlParam rather than plain concatenation, so a token already in the url is
     * swapped for the current one. The context must be a BaseActicity for the cast to succeed.
     */
    private void openWebPage(String url, String title) {
        Intent itt = new Intent(context, WebViewActivity.class);
        itt.putExtra("url", CommonUtil.addOrReplaceUrlParam(url, "token",
                UserPrefs.getUserToken()));
        itt.putExtra("title", title);
        ((BaseActicity) context).startActivityWithAnim(itt);
    }

    public void addOrganizations(List<DTOCompanyOrganization> organizations) {
        if (this.organizations == null) {
            this.organizations = organizations;
        } else {
            this.organizations.addAll(organizations);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until the first addOrganizations call.
        return organizations == null ? 0 : organizations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        OrganizationHolder itemViewHolder = (OrganizationHolder)viewHolder;
        final DTOCompanyOrganization organization = organizations.get(index);
        itemViewHolder.name.setText(organization.depname);
        // At tap time the url is read again from the list by the bound index, while the title
        // comes from the object captured at bind time.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(organizations.get(index).deptdetailurl,
                        organization.depname);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_company_organization, parent, false);
        OrganizationHolder viewHolder = new OrganizationHolder(view);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The code view is looked up but never filled by onBindViewHolder.
     */
    private static class OrganizationHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView code;
        public OrganizationHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.organization_name_tv);
            code = itemView.findViewById(R.id.organization_code_tv);
        }
    }
}
