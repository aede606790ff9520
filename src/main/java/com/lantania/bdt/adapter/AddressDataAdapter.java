/*
 * Shows a list of region names taken from ResultAddressDate.AddressDate items and reports which
 * one the user tapped. setAddresses swaps in a new list and redraws, and clearAddresses empties
 * the current one. Each row is inflated from address_item, and onBindViewHolder fills its region
 * text and wires a row click to the registered OnAddressClickListener.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.result.ResultAddressDate;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddressDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before any setAddresses call; after that it holds the
     * caller's own list object.
     */
    private List<ResultAddressDate.AddressDate> addresses = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Optional; when null, row taps are still tracked but reported to no one.
     */
    private OnAddressClickListener listener;

    public interface OnAddressClickListener {
        void onAddressClick(ResultAddressDate.AddressDate addressDate);
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    public AddressDataAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list by reference and redraws every row; a later clearAddresses empties this
     * same list object.
     */
    public void setAddresses(List<ResultAddressDate.AddressDate> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void clearAddresses() {
        this.addresses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;

        // 地址
        viewHolder.regionText.setText(addresses.get(position).regionname);

        // The handler captures the position of this bind and looks the item up only when the row
        // is tapped.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null)
                    listener.onAddressClick(addresses.get(position));
                // Records the click with the analytics helper whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddressViewHolder viewHolder = new AddressViewHolder(
                inflater.inflate(R.layout.address_item,
                        parent, false));
        return viewHolder;
    }

    private static class AddressViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView regionText;

        public AddressViewHolder(View v) {
            super(v);
            rootView = v;
            regionText = (TextView) v.findViewById(R.id.region);

        }
    }

}
