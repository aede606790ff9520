/*
 * Bottom dialog that lets the user drill down a region tree one level at a time and hands the
 * chosen leaf region to a listener. On show it loads the root list. Each tap on a non-leaf entry
 * records it in selectedRegions, adds a tab to the indicator and replaces the list with that
 * entry's children, fetched over HTTP. Tapping a leaf builds the full path name, passes the region
 * to addressListener and dismisses. Taps, tab clicks and HTTP responses all read and write the
 * level counter, the selectedRegions array and the shared regionList.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.BaseViewHolder;
import com.lantania.bdt.adapter.HeaderFooterAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.GetRegionWithPlansRequest;
import com.lantania.bdt.result.ResultAddress;
import com.lantania.bdt.util.DipUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * The same list object is given to the adapter and is refilled in place by loadRegions, and
     * onItemClick reads it by position, so it is only changed through clear and addAll and never
     * reassigned.
     */
    private List<ResultAddress.DataBean> regionList = new ArrayList<>();
    private AddressAdapter adapter;
    private RecyclerView recyclerView;
    private IndicatorLayout indicatorView;
    /**
     * Depth of the list on screen, 0 for the root. A tap raises it by one before the entry is
     * stored, so item selections start at index 1.
     */
    private int level = 0;
    /**
     * Tapped region for each depth, indexed by level. Item taps leave slot 0 empty, and
     * getSelectedAddressPath joins the non-null slots in index order.
     */
    private ResultAddress.DataBean[] selectedRegions = new ResultAddress.DataBean[10];
    private String token;
    private String platform;

    public AddressPickerDialog(Context context, String token,String platform) {
        super(context, R.style.fullscreen_dialog);
        this.token = token;
        this.platform = platform;
    }

    private void clearSelection() {
        for (int i = 0; i < selectedRegions.length; ++i) {
            selectedRegions[i] = null;
        }
    }

    private void setupRecyclerView() {
        recyclerView = this.findViewById(R.id.address_selector_dialog_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        DividerDecoration dd = new DividerDecoration(getContext(), 1);
        dd.setDividerStyle(DipUtil.dip2px(0.8f), getContext().getResources().getColor(R.color.address_selector_divider), 0, 0);
        recyclerView.addItemDecoration(dd);

        adapter = new AddressAdapter(regionList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps slots 0 to level and clears every deeper slot; for level 2, slots 3 to 9 are cleared.
     * The start is capped at 10, the array length, so a level of 9 or more clears nothing.
     */
    private void clearSelectionFrom(int level) {
        for (int i = Math.min(10, level + 1); i < selectedRegions.length; ++i) {
            selectedRegions[i] = null;
        }
    }

    /**
     * Replaces the whole list with the children of parentCode when the response arrives. On
     * failure the list is emptied, since its entries no longer belong to the current level.
     */
    private void loadRegions(String parentCode, String token) {
        GetRegionWithPlansRequest request = new GetRegionWithPlansRequest();
        request.parentCode = parentCode;
        request.productCode = token;
        request.planCode = platform;

        HttpRequests.sendRequest(request, ResultAddress.class, new HttpTask.Callback<ResultAddress>() {
            @Override
            public void OnSuccess(ResultAddress response) {
                // Clearing before addAll leaves only the new level's children, and
                // notifyDataSetChanged then redraws every row.
                regionList.clear();
                regionList.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(ResultAddress response) {
                regionList.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.view_address_select);
        window.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The window spans the full screen width and half the screen height, taken from sizes
        // stored on BDTApplication.
        wl.width = BDTApplication.screenWidth;
        wl.height = BDTApplication.screenHeight / 2;
        window.setAttributes(wl);
        window.setAttributes(wl);
        // This runs after setContentView, because findViewById only finds views once the layout is
        // inflated.
        setupRecyclerView();

        indicatorView = this.findViewById(R.id.indicator_view);
        this.findViewById(R.id.iv_close).setOnClickListener(this);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Level is raised before storing, so the entry lands one slot below its parent; a
                // tap on the root list stores it in slot 1.
                final ResultAddress.DataBean bean = regionList.get(position);
                level += 1;
                selectedRegions[level] = bean;
                if (bean.isleaf()) {
                    // The path must be built before clearSelection, which would empty it. The
                    // leaf's name is replaced by the joined names of every selected region, so A,
                    // then B, then leaf C gives ABC. addressListener must be set before a leaf can
                    // be tapped.
                    bean.setRegionname(String.format("%s", getSelectedAddressPath()));
                    clearSelection();
                    addressListener.onAddressSelected(bean);
                    dismiss();
                } else {

                    // Each tab keeps the entry it was made for. Clicking it takes level from the
                    // tab view's tag, reloads that entry's children and drops the deeper
                    // selections.
                    indicatorView.addTab(bean.getRegionname(), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            level = (int) v.getTag();
                            loadRegions(bean.getRegioncode(), token);
                            clearSelectionFrom(level);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    loadRegions(bean.getRegioncode(), token);
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Tabs are removed on dismiss, so the next show starts from the single root tab
                // that onShow adds.
                indicatorView.clearTabs();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Each show resets depth and selections, so a dialog reused after dismiss starts
                // again at the root.
                level = 0;
                clearSelection();
                indicatorView.addTab("请选择地址", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        level = 0;
                        clearSelection();
                        loadRegions("000000", token);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                loadRegions("000000", token);
            }
        });
    }

    private OnAddressSelectedListener addressListener;

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        addressListener = listener;
    }

    /**
     * Concatenates names with no separator and skips empty slots: slots 1 and 2 holding A and B
     * give AB, and no selection gives an empty string.
     */
    public String getSelectedAddressPath() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < selectedRegions.length; i++) {
            if (selectedRegions[i] != null) {
                buffer.append(selectedRegions[i].getRegionname());
            }
        }
        return buffer.toString();
    }

    private class AddressAdapter extends HeaderFooterAdapter<ResultAddress.DataBean> {

        AddressAdapter(List<ResultAddress.DataBean> dataList) {
            super(dataList, R.layout.item_address);
        }

        @Override
        public void bindItem(BaseViewHolder holder, ResultAddress.DataBean data, int position) {
            holder.setText2(R.id.address_item_textview, data.getRegionname());
        }
    }

    /**
     * Receives the tapped leaf, whose name has already been replaced by the full path.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(ResultAddress.DataBean address);
    }

}
