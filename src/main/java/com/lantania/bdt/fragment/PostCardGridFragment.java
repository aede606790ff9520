/*
 * Shows the post cards of one category in a three-column grid. onAttach pulls the category and the
 * birthday data from the fragment arguments, and initView2 then gives the birthday to the
 * adapter's constructor and the category's card list to the adapter, so it relies on onAttach
 * having run first. Pull-to-refresh and load-more are switched off, so the grid shows only the
 * list it was given.
 */
package com.lantania.bdt.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.PostCardListAdapter;
import com.lantania.bdt.dto.DTOPostCardCategory;
import com.lantania.bdt.result.BirthdayCustom;
import com.lantania.bdt.util.DipUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class PostCardGridFragment extends BaseFragment {

    private DTOPostCardCategory category;

    private XRecyclerView recyclerView;

    private GridLayoutManager layoutManager;

    private PostCardListAdapter adapter;

    private BirthdayCustom birthday;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments both fields stay null. The adapter is then built with a null birthday,
        // and the null check below leaves it without cards.
        if (getArguments() != null) {
            category = (DTOPostCardCategory) getArguments().getSerializable("category");
            birthday = (BirthdayCustom) getArguments().getParcelable("data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grid_postcard;
    }

    @Override
    protected void initView2() {

        recyclerView = (XRecyclerView) findView(R.id.post_card_recycler);

        adapter = new PostCardListAdapter(getContext(), birthday);

        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.addItemDecoration(new RecPadding(getContext()));

        recyclerView.setAdapter(adapter);
        if (null != category) {
            adapter.setPostCards(category.data);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Puts 10 dp of space under every grid cell.
     */
    private static class RecPadding extends RecyclerView.ItemDecoration {
        private Context context;

        public RecPadding(Context context) {
            this.context = context;
        }

        /**
         * RecyclerView's default version of this method calls the three-argument overload below
         * with the item's layout position, so the spacing set there still applies.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
            // The deprecated super call first zeroes the whole rect, so left, top and right stay 0
            // and only rows are pushed apart.
            outRect.bottom = (int) DipUtil.dip2px(10);
        }
    }
}
