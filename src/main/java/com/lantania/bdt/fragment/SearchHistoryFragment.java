/*
 * Shows saved company search terms as tags in a flow layout and reports a tapped term to a
 * listener. historyTags is the list behind the tag adapter, so refreshHistory and the clear dialog
 * change it in place and then call onChanged to redraw. The clear-history button closes the
 * keyboard and opens a centered dialog; one of its buttons only dismisses it, and the other also
 * deletes the stored terms.
 */
package com.lantania.bdt.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener {
    private TagFlowLayout tagLayout;
    private TagClickListener tagClickListener;
    /**
     * Backing list of the TagAdapter created in initView2; it must be updated in place, not
     * reassigned.
     */
    private List<String> historyTags = new ArrayList<>();

    /**
     * Rereads the stored searches from DatabaseManager; with none, the whole section is hidden and
     * the tags are not redrawn.
     */
    public void refreshHistory() {
        historyTags.clear();
        historyTags.addAll(DatabaseManager.getInstance().queryCompanySearch(""));

        if (historyTags.size() == 0) {
            findView(R.id.hot_search_layout).setVisibility(View.GONE);
            return;
        }

        findView(R.id.hot_search_layout).setVisibility(View.VISIBLE);
        // Redraws the tags from the refilled historyTags.
        tagLayout.onChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.clear_history) {
            // The keyboard is closed before the dialog opens.
            ViewUtil.closeKeyboard(getActivity());
            showClearHistoryDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    @Override
    protected void initView2() {
        tagLayout = (TagFlowLayout) findView(R.id.hot_search_list);
        tagLayout.setAdapter(new TagAdapter<String>(historyTags) {

            @Override
            public View getView(FlowLayout parent, int position, String item) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.hot_tag_item, tagLayout, false);
                // Terms longer than 8 characters are cut for display only, so "ABCDEFGHIJ" shows
                // as "ABCDEFGH..."; a tap still reports the full term.
                tv.setText(item != null && item.length() > 8 ? (item.substring(0, 8) + "...") : item);

                return tv;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (tagClickListener != null) {
                    tagClickListener.onTagClicked(historyTags.get(position));
                }
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });

        // Runs after the adapter is set so the first load can redraw it; it needs the view to
        // exist, because it looks up hot_search_layout.
        refreshHistory();
        findView(R.id.clear_history).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pg_search_history_fragment;
    }

    private void showClearHistoryDialog() {
        final Dialog dialog = new Dialog(getActivity());
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Dialog width is the screen width less 92 dp; for example, 1080 px minus 276 px at
        // density 3 gives 804 px.
        p.width = BDTApplication.screenWidth - DipUtil.dip2px(92);
        dialog.getWindow().setAttributes(p);
        // A transparent window background lets the content layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.alert_pop_animation);
        dialog.setContentView(R.layout.activity_clear_search_history_dialog);
        dialog.show();

        View submitButton = dialog.findViewById(R.id.confirm);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        View cancelButton = dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DatabaseManager.getInstance().deleteCompanySearch();

                historyTags.clear();
                tagLayout.onChanged();

                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    public interface TagClickListener {
        void onTagClicked(String words);
    }
}
