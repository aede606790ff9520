/*
 * Builds a selectable, collapsible item: a state icon and title, a body container, and a toggle
 * row with an arrow and a label. setExpanded marks the item selected or not, which also opens or
 * closes the body and shows or hides the toggle row, and it can tell the OnExpandListener along
 * with the item's key. The toggle row then only folds the body away or back, without changing the
 * selected state.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Item View
 */
public class ExtraItem implements View.OnClickListener {
    public View rootView;
    public ImageView iconView;
    public TextView titleText;
    public LinearLayout bodyContainer;
    public LinearLayout extraContainer;
    private LinearLayout toggleRow;
    private ImageView arrowIcon;
    private TextView toggleLabel;
    /**
     * Selected state, returned by isExpanded and sent to the listener.
     */
    private boolean expanded = false;
    private OnExpandListener expandListener = null;
    /**
     * Whether the body is open; after taps on the toggle row it can differ from expanded.
     */
    private boolean expandedToggle = false;
    private Context context;
    private View placeholderView;

    /**
     * key is sent with each onExpandChanged call, so the caller sets it before selection changes
     * are reported.
     */
    public String key;
    public String value;


    public ExtraItem(Context context){
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_extra, null);
        iconView = rootView.findViewById(R.id.state_icon);
        titleText = rootView.findViewById(R.id.extra_title);
        bodyContainer = rootView.findViewById(R.id.body_container);
        extraContainer = rootView.findViewById(R.id.extras_container);
        toggleRow = rootView.findViewById(R.id.toggle_row);
        arrowIcon = rootView.findViewById(R.id.toggle_arrow);
        toggleLabel = rootView.findViewById(R.id.toggle_label);
        placeholderView = rootView.findViewById(R.id.toggle_placeholder);
        toggleRow.setOnClickListener(this);
    }

    /**
     * After this call the body and the placeholder are never shown together, and the arrow and
     * label follow the body.
     */
    private void updateToggleState(boolean expand){
        if(expand){
            arrowIcon.setImageResource(R.drawable.icon_arrow_up);
            toggleLabel.setText("收起");
            bodyContainer.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        }else{
            arrowIcon.setImageResource(R.drawable.icon_arrow_down);
            toggleLabel.setText("展开");
            bodyContainer.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * With notify false the views change but onExpandChanged is not called.
     */
    public void setExpanded(boolean expanded, boolean notify) {
        this.expanded = expanded;
        if(expanded){
            iconView.setImageResource(R.drawable.icon_small_circle_solid);
            // Selecting an item always opens its body and resets expandedToggle, so an earlier
            // collapse through the toggle row does not carry over.
            bodyContainer.setVisibility(View.VISIBLE);
            titleText.setTextColor(context.getResources().getColor(R.color.title_active_color));
            updateToggleState(true);
            this.expandedToggle = true;
            toggleRow.setVisibility(View.VISIBLE);
        }else{
            iconView.setImageResource(R.drawable.icon_small_circle_outline);
            bodyContainer.setVisibility(View.GONE);
            titleText.setTextColor(context.getResources().getColor(R.color.title_normal_color));
            updateToggleState(false);
            this.expandedToggle = false;
            // Hiding the toggle row means the body can be toggled only while the item is selected.
            toggleRow.setVisibility(View.GONE);
        }
        if(expandListener != null && notify){
            this.expandListener.onExpandChanged(this.expanded, key);
        }

    }

    public void setExpandListener(OnExpandListener listener){
        this.expandListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.toggle_row:
                // Flips only the body's visibility; expanded and the listener are left alone.
                expandedToggle = !expandedToggle;
                updateToggleState(expandedToggle);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface OnExpandListener{
        void onExpandChanged(boolean expanded, String key);
    }
}
