/*
 * Renders saved addresses, each row showing name, phone, tag, the joined full address and a
 * default marker, with default, delete and edit actions. The adapter only displays and routes.
 * Default and delete taps pass the address id to listeners the host registers, while edit starts
 * NewAddressActivity with the whole address under the "OldAddress" extra. The context given to the
 * constructor is kept both for drawable lookups and for starting that activity.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.NewAddressActivity;
import com.lantania.bdt.result.ResultAddressList;
import com.lantania.bdt.widget.NumberEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty; setAddresses replaces it with the caller's list object.
     */
    private List<ResultAddressList.AddressList.Address> addresses = new ArrayList<>();

    private LayoutInflater inflater;
    private OnDeleteListener deleteListener;
    private OnDefaultChangeListener defaultListener;

    /**
     * Receives the id of the address whose delete control was tapped; the adapter itself removes
     * nothing from its list.
     */
    public interface OnDeleteListener {
        void onDelete(int id);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Receives the id of the tapped address; the row icons change only after the host updates the
     * data and rebinds.
     */
    public interface OnDefaultChangeListener {
        void onDefaultChanged(int id);
    }

    public void setOnDefaultChangeListener(OnDefaultChangeListener listener) {
        this.defaultListener = listener;
    }

    public AddressListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list by reference and sends no change notification, so the host must trigger the
     * redraw itself.
     */
    public void setAddresses(List<ResultAddressList.AddressList.Address> addresses) {
        this.addresses = addresses;
    }

    /**
     * Empties the same list object that was given to setAddresses, then redraws.
     */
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
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        final ResultAddressList.AddressList.Address address = addresses.get(position);
        // 姓名
        viewHolder.nameText.setText(address.name);
        // 手机号
        viewHolder.mobileEdit.setText(address.mobile);
        // 地址标签
        viewHolder.tagText.setText(address.tag);
        // 地址
        String addressText = address.province + address.city + address.county + address.address;
        // The four parts are joined with no separator, e.g. "Guangdong", "Shenzhen", "Nanshan",
        // "Road 1" shows as "GuangdongShenzhenNanshanRoad 1".
        viewHolder.addressText.setText(addressText);

        // 设为默认
        if (address.state) {
            // A true state marks this row as default with selectedn1len; otherwise selectedn1 is
            // used. Both branches set an icon because holders are recycled between rows with
            // different states.
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.selectedn1len);
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its intrinsic width and height.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            viewHolder.defaultIcon.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.selectedn1);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            viewHolder.defaultIcon.setCompoundDrawables(drawableLeft, null, null, null);
        }
        viewHolder.defaultIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes address.id, captured at bind time, rather than the row position.
                if (defaultListener != null)
                    defaultListener.onDefaultChanged(address.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (deleteListener != null)
                    deleteListener.onDelete(address.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The edit screen receives the full address object, so Address must be storable in
                // an Intent extra.
                Intent intent = new Intent(context, NewAddressActivity.class);
                intent.putExtra("OldAddress", address);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddressViewHolder viewHolder = new AddressViewHolder(inflater.inflate(R.layout.address_list_item, parent, false));
        return viewHolder;
    }

    /**
     * Holds view lookups for address_list_item. The default marker and the edit and delete
     * controls are TextViews, which lets the marker carry a left compound drawable.
     */
    private static class AddressViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView defaultIcon;
        public TextView nameText;
        public NumberEditText mobileEdit;
        public TextView addressText;
        public TextView editButton;
        public TextView deleteButton;
        public TextView tagText;

        public AddressViewHolder(View v) {
            super(v);
            rootView = v;
            defaultIcon = (TextView) v.findViewById(R.id.addresslist_default);
            nameText = (TextView) v.findViewById(R.id.addresslist_name);
            mobileEdit = (NumberEditText) v.findViewById(R.id.addresslist_mobile);
            addressText = (TextView) v.findViewById(R.id.addresslist_address);
            editButton = (TextView) v.findViewById(R.id.addresslist_edit);
            deleteButton = (TextView) v.findViewById(R.id.addresslist_delete);
            tagText = (TextView) v.findViewById(R.id.addresslist_tag);
        }
    }

}
