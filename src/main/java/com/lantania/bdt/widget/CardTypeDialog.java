/*
 * Presents a bottom-docked list of card types fetched over HTTP and reports the tapped entry to a
 * listener. The request starts in the constructor, and onCreate sets up the RecyclerView.
 * Whichever of the two finishes last calls bindList, which checks the data and installs the
 * adapter. A tap hands the chosen item to the listener and closes the dialog.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.BaseViewHolder;
import com.lantania.bdt.adapter.HeaderFooterAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.IdTypeGroupRequest;
import com.lantania.bdt.result.ResultCardType;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;

import java.util.List;

/**
 * 证件类型 类型单选dialog
 */
public class CardTypeDialog extends Dialog {
    private CardTypeSelectListener selectListener;
    private List<ResultCardType.DataBean> dataList;
    private RecyclerView mRecyclerView;
    /**
     * The card types are requested at construction; if the request finishes after show(), the
     * list is filled when the data arrives.
     */
    public CardTypeDialog(Context context) {
        super(context, 2131820586);
        loadCardTypes();
    }

    private void loadCardTypes() {
        HttpRequests.sendRequest(new IdTypeGroupRequest(), ResultCardType.class,new HttpTask.Callback<ResultCardType>() {
            @Override
            public void OnFailed(ResultCardType data) {
                // On failure the result's msg text is shown as a toast, and no adapter is
                // installed.
                ToastUtil.Toast(CardTypeDialog.this.getContext(), data.msg);
            }
            @Override
            public void OnSuccess(ResultCardType data) {
                // mRecyclerView is assigned only in onCreate, so binding happens here only when
                // the dialog was shown before the data arrived.
                dataList = data.getData();
                if (mRecyclerView != null) {
                    bindList();
                }
            }
        });
    }
    public void setSelectListener(CardTypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        setContentView(2131493092);
        // The window takes the full width with wrap-content height and is docked to the bottom by
        // the gravity set above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(2131821138);
        View ivCancel = findViewById(R.id.ivCancel);
        mRecyclerView = findViewById(R.id.recycleView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        bindList();
    }

    private void bindList() {
        // If the data has not arrived or is empty, the list is left without an adapter until
        // the data arrives.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Caps the list at half the screen when the rows would exceed it, counting each row as
        // dip2px(40). Example: with dip2px(40) = 120 and screenHeight 1920, nine rows need 1080 >
        // 960, so the height becomes 960. Eight rows need exactly 960 and keep their layout
        // height.
        if (dataList.size() * DipUtil.dip2px(40) > BDTApplication.screenHeight / 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.height = BDTApplication.screenHeight / 2;
            mRecyclerView.setLayoutParams(layoutParams);
        }
        CardTypeAdapter mAdapter = new CardTypeAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The selection is delivered and the dialog dismissed only when a listener is set;
                // without one, taps leave the dialog open.
                if (selectListener != null) {
                    selectListener.onSelected(dataList.get(position));
                    CardTypeDialog.this.dismiss();
                }
            }
        });
    }
    /**
     * Row adapter that sets each row's name text from its item; the row layout is the resource
     * passed to the super constructor.
     */
    private class CardTypeAdapter extends HeaderFooterAdapter<ResultCardType.DataBean> {
        CardTypeAdapter(List<ResultCardType.DataBean> mList) {
            super(mList, 2131493212);
        }

        @Override
        public void bindItem(BaseViewHolder holder, ResultCardType.DataBean item, int position) {
            holder.setText2(R.id.tvTypeName, item.getName());
        }
    }
    /**
     * Receives the selected entry from the loaded list just before the dialog is dismissed.
     */
    public interface CardTypeSelectListener {
        void onSelected(ResultCardType.DataBean type);
    }
}
