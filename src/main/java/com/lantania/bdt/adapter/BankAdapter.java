/*
 * Shows banks in a RecyclerView, one row per bank with its name and a logo that CommonUtil looks
 * up from the bank code. The adapter holds the list by reference, whether it comes from the
 * constructor or from setBanks, and treats a null list as zero rows. A tap on a row is passed to
 * the optional OnBankClickListener with that row's bank and is then reported through
 * SensorsDataAutoTrackHelper.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultGoToBank;
import com.lantania.bdt.util.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Bank Adapter
 */
public class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<ResultGoToBank.GoToBank.Bank> banks;
    private LayoutInflater inflater;
    private OnBankClickListener listener;
    private Context context;

    /**
     * Receives the bank whose row was tapped; while no listener is set, taps are only tracked.
     */
    public interface OnBankClickListener {
        void onBankClick(ResultGoToBank.GoToBank.Bank bank);
    }

    public BankAdapter(Context context, List<ResultGoToBank.GoToBank.Bank> banks) {
        this.inflater = LayoutInflater.from(context);
        this.banks = banks;
        this.context = context;
    }

    public void setOnBankClickListener(OnBankClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the caller must notify the
     * adapter before the RecyclerView redraws.
     */
    public void setBanks(List<ResultGoToBank.GoToBank.Bank> banks) {
        this.banks = banks;
    }

    @Override
    public int getItemCount() {
        if (banks == null) {
            return 0;
        } else {
            return banks.size();
        }
    }

    /**
     * Finds the name and logo views once per inflated row, so binding does not call findViewById
     * again.
     */
    private static class BankViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;
        public View itemView;

        public BankViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = view.findViewById(R.id.label_desc);
            logoView = view.findViewById(R.id.bank_logo_view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        // The cast is valid because onCreateViewHolder only ever creates BankViewHolder.
        BankViewHolder holder = (BankViewHolder) viewHolder;
        holder.nameView.setText(this.banks.get(pos).bankName);

        // The logo is chosen from bankCode rather than from bankName.
        holder.logoView.setImageDrawable(CommonUtil
                .getChoiceBankLogo(this.context,
                        this.banks.get(pos).bankCode));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position captured when this row was bound.
                    listener.onBankClick(banks.get(pos));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(2131493334, viewGroup, false);
        return new BankViewHolder(view);
    }

    /**
     * The id is the position itself, so ids follow list order and not bank identity.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
