/*
 * Binds the insured persons of a policy to cards, each with a collapsible detail section and a
 * call button. Each card shows the name in both the header and the details, plus card type, card
 * number, birthday, sex, phone and address. Tapping the expand row flips the detail section
 * between GONE and VISIBLE and swaps the arrow icon. Tapping the call icon passes that person's
 * phone to CommonUtil.callPhone along with the hosting activity. The list is held by reference
 * from the constructor and is never replaced here.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultPolicyInfo;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.widget.NumberEditText;

import java.util.List;

public class InsuredListAdapter extends RecyclerView.Adapter<InsuredListAdapter.InsuredViewHolder> {

    private Activity activity;
    private List<ResultPolicyInfo.DataBean.InsuredsBean> insureds;

    /**
     * insureds must not be null, since getItemCount calls size on it without a check.
     */
    public InsuredListAdapter(Activity activity, List<ResultPolicyInfo.DataBean.InsuredsBean> insureds) {
        this.activity = activity;
        this.insureds = insureds;
    }

    @Override
    public void onBindViewHolder(final InsuredViewHolder holder, final int i) {
        holder.insuredNameTop.setText(insureds.get(i).getInsuredName());
        holder.insuredName.setText(insureds.get(i).getInsuredName());
        holder.cardTypeText.setText(insureds.get(i).getInsuredCardType());
        holder.cardIdText.setText(insureds.get(i).getInsuredCardid());
        holder.birthdayText.setText(insureds.get(i).getInsuredBirthday());
        holder.sexText.setText(insureds.get(i).getInsuredSex());
        // The phone is shown in a NumberEditText rather than a plain TextView.
        holder.phoneEdit.setText(insureds.get(i).getInsuredPhone());
        holder.addressText.setText(insureds.get(i).getInsuredAddress());
        // Toggles the detail section and swaps the expand arrow icon
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expansion state lives only in the detail view's visibility, which binding never
                // sets, so a recycled holder keeps whatever state it last had.
                if (holder.detailLayout.getVisibility() == View.GONE) {
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.expandIcon.setImageResource(2131231450);
                } else {
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.expandIcon.setImageResource(2131231659);
                }
            }
        });
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the phone at click time using the position captured when the row was
                // bound.
                CommonUtil.callPhone(activity, insureds.get(i).getInsuredPhone());
            }
        });
    }

    @Override
    public InsuredViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.policy_info_item, viewGroup, false);
        return new InsuredViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return insureds.size();
    }

    class InsuredViewHolder extends RecyclerView.ViewHolder{

        private TextView insuredNameTop;
        private TextView insuredName;
        private TextView cardTypeText;
        private TextView cardIdText;
        private TextView birthdayText;
        private TextView sexText;
        private NumberEditText phoneEdit;
        private TextView addressText;
        private LinearLayout expandLayout;
        private ImageView expandIcon;
        private LinearLayout detailLayout;
        private ImageView callIcon;

        /**
         * Each view is looked up once, when the holder is created, so binding only sets values.
         */
        InsuredViewHolder(View view) {
            super(view);
            insuredNameTop = (TextView) view.findViewById(R.id.top_name);
            insuredName = (TextView) view.findViewById(R.id.name_text);
            cardTypeText = (TextView) view.findViewById(R.id.cardtype_text);
            cardIdText = (TextView) view.findViewById(R.id.cardid_text);
            birthdayText = (TextView) view.findViewById(R.id.birthday_text);
            sexText = (TextView) view.findViewById(R.id.sex_text);
            phoneEdit = (NumberEditText) view.findViewById(R.id.phone_edit);
            callIcon = (ImageView) view.findViewById(R.id.call_img);
            addressText = (TextView) view.findViewById(R.id.address_text);
            expandLayout = (LinearLayout) view.findViewById(R.id.expand_layout);
            detailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
            expandIcon = (ImageView)  view.findViewById(R.id.expand_icon);
        }
    }
}
