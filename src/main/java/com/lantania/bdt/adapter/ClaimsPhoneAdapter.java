/*
 * Binds claims hotline entries to rows showing an insurer logo, name, description and phone
 * number. Tapping the number hands it to ClaimsActivity.dialNumber. The constructor takes that
 * activity rather than a plain Context because dialing is delegated to it.
 */
package com.lantania.bdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.ClaimsActivity;
import com.lantania.bdt.dto.DTOLiPeiList;

import java.util.List;

/**
 * 理赔电话列表: 公司 logo、名称、说明、电话; 点击电话拨打
 */
public class ClaimsPhoneAdapter extends RecyclerView.Adapter<ClaimsPhoneAdapter.ClaimViewHolder> {

    /**
     * Used as the inflation context, the Glide context and the target of dial requests.
     */
    private final ClaimsActivity activity;
    private final List<DTOLiPeiList> claims;

    public ClaimsPhoneAdapter(ClaimsActivity activity, List<DTOLiPeiList> claims) {
        this.activity = activity;
        this.claims = claims;
    }

    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClaimViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_claims_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(ClaimViewHolder holder, int position) {
        final DTOLiPeiList claim = claims.get(position);
        holder.nameText.setText(claim.comname);
        holder.descText.setText(claim.description);
        holder.phoneText.setText(claim.phone);
        Glide.with(activity).load(claim.comlogo).into(holder.logoView);
        // Only the phone text is clickable, not the whole row. The listener is reset on each bind
        // so it dials the number of the entry currently shown.
        holder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dialNumber(claim.phone);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return claims == null ? 0 : claims.size();
    }

    static class ClaimViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameText;
        TextView descText;
        TextView phoneText;

        /**
         * Child views are found once per inflated row and reused on every bind.
         */
        ClaimViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_claims_logo);
            nameText = itemView.findViewById(R.id.tv_claims_company);
            descText = itemView.findViewById(R.id.tv_claims_desc);
            phoneText = itemView.findViewById(R.id.tv_claims_phone);
        }
    }
}
