/*
 * Shows a search page's history tags and, for search type 0 only, a hot-search tag section loaded
 * from the server. initView2 reads searchType, productType and, for type 2, isHRHB from the
 * arguments. These values select which stored history records are read and cleared through
 * DatabaseManager. Tapping a history tag passes its full text to the OnHistoryClickListener set by
 * the host, and tapping a hot tag opens InsuranceOrderActivity for that product. The clear icon
 * asks for confirmation before deleting the history.
 */
package com.lantania.bdt.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.QueryProductListRequest;
import com.lantania.bdt.result.ResultSearch;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
    /**
     * Receives the untruncated history entry the user tapped.
     */
    public interface OnHistoryClickListener {
        void onHistoryClick(String value);
    }
    
    /**
     * Read from the arguments only when searchType is 2; for any other type it stays false when
     * history is queried and deleted.
     */
    private boolean isHRHB;
    private int searchType = -1;
    private String productType;

    /**
     * Backs the history tag adapter; tag positions index into this list, so it must match what the
     * adapter was built with.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Plays the same role for hot tags; click positions are looked up here.
     */
    private List<ResultSearch.DataBean> hotList = new ArrayList<>();
    
    private TagFlowLayout historyTagLayout;
    private View hotSearchContainer;
    private TagFlowLayout hotTagLayout;
    private OnHistoryClickListener historyListener;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }
    
    @Override
    protected void initData() {
        
    }
    
    @Override
    protected void initListeners() {
        
    }
    
    @Override
    protected void initView2() {
        // getArguments() must be non-null; missing keys fall back to -1 and "".
        searchType = getArguments().getInt("searchType", -1);
        productType = getArguments().getString("productType", "");

        if (searchType == 2) {
            isHRHB = getArguments().getBoolean("isHRHB", false);
        }
        historyTagLayout = (TagFlowLayout) findView(R.id.historyTagLayout);
        findView(R.id.clearImage).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ViewUtil.closeKeyboard(getActivity());
                showClearHistoryDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Only type 0 inflates this stub. For the other types hotSearchContainer is still null
        // here, so the promote_layout branches do nothing and no hot section appears.
        ViewStub hotSearchView = (ViewStub) findView(R.id.hot_search_view);
        switch (searchType) {
            case 1:
                if (hotSearchContainer != null) {
                    hotSearchContainer.findViewById(R.id.promote_layout).setVisibility(View.GONE);
                }
                break;

            case 0:
                hotSearchContainer = hotSearchView.inflate();
                if (hotSearchContainer != null) {
                    hotTagLayout = (TagFlowLayout) hotSearchContainer.findViewById(R.id.hotTagLayout);
                    loadHotSearch();
                    hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {

                            Intent intent = new Intent(getActivity(), InsuranceOrderActivity.class);
                            // position indexes hotList, which showHotSearch filled with the same
                            // data it gave the adapter; returning true consumes the click.
                            intent.putExtra("productId", hotList.get(position).getCode());
                            openIntentWithAnim(intent);
                            return true;
                        }
                    });
                }
                break;

            case 2:
                if (hotSearchContainer != null) {
                    hotSearchContainer.findViewById(R.id.promote_layout).setVisibility(View.GONE);
                }
                break;

            case 3:
                if (hotSearchContainer != null) {
                    hotSearchContainer.findViewById(R.id.promote_layout).setVisibility(View.GONE);
                }
                break;

            case 5:
                if (hotSearchContainer != null) {
                    hotSearchContainer.findViewById(R.id.promote_layout).setVisibility(View.GONE);
                }
                break;

            case 6:
                if (hotSearchContainer != null) {
                    hotSearchContainer.findViewById(R.id.promote_layout).setVisibility(View.GONE);
                }
                break;
                
            default:
                break;
        }
        // Runs for every search type, after the switch.
        refreshHistory();
    }
    
    /**
     * Asks for the non-paged hot list with page "0", no conditions, an empty search name, and the
     * productType from the arguments.
     */
    private void loadHotSearch() {
        QueryProductListRequest request = new QueryProductListRequest();
        request.listType = "hotnopage";
        request.page = "0";
        request.conditions = null;
        request.searchName = "";
        request.productType = productType;

        HttpRequests.sendRequest(request, ResultSearch.class, new HttpTask.Callback<ResultSearch>() {
            @Override
            public void OnSuccess(ResultSearch result) {
                // The fragment may have left its activity before the response arrives; in that
                // case nothing is updated.
                if (getActivity() == null) {
                    return;
                }
                
                // A null or empty result hides the whole hot section, while a failed request
                // leaves it as it is.
                if (result == null || result.getData() == null || result.getData().size() == 0) {
                    if (hotSearchContainer != null) {
                        hotSearchContainer.setVisibility(View.GONE);
                    }
                }
                else {
                    if (hotSearchContainer != null) {
                        hotSearchContainer.setVisibility(View.VISIBLE);
                    }
                    showHotSearch(result.getData());
                }
            }
            
            @Override
            public void OnFailed(ResultSearch result) {

            }
        });
    }
    
    /**
     * Copies data into hotList so tag clicks map positions to entries; each tag is inflated
     * without attaching and is labeled with the item's name.
     */
    private void showHotSearch(List<ResultSearch.DataBean> data) {
        hotList.clear();
        hotList.addAll(data);
        
        hotTagLayout.setAdapter(new TagAdapter<ResultSearch.DataBean>(hotList) {
            @Override
            public View getView(FlowLayout parent, int position, ResultSearch.DataBean project) {
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                TextView tv = (TextView) mInflater.inflate(R.layout.layout_hot_search_item, historyTagLayout, false);
                tv.setText(project.getName());
                return tv;
            }
        });
    }
    
    /**
     * The confirmation dialog reuses the bottom dialog layout, hiding its button row and showing
     * the okView prompt instead.
     */
    private void showClearHistoryDialog() {
        new BaseBottomDialog(getActivity(), R.style.TransparentDialog, R.layout.layout_bottom_dialog, 0, Gravity
                .CENTER) {
            @Override
            protected void initView() {
                LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
                buttonLayout.setVisibility(View.GONE);
                
                TextView okView = (TextView) findViewById(R.id.okView);
                okView.setVisibility(View.VISIBLE);
                okView.setText("确定删除全部历史记录?");
                findViewById(R.id.cancelView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        cancel();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                findViewById(R.id.confirmView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Deletes the stored records for this searchType and isHRHB;
                        // refreshHistory then re-reads the database so the tags show what remains.
                        historyList.clear();
                        DatabaseManager.getInstance().deleteSearchRecord(searchType, isHRHB);
                        refreshHistory();
                        cancel();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }.show();
    }
    
    /**
     * Reloads all records for the current type with an empty filter string. With no records, the
     * label and tag layout are hidden; otherwise a new adapter and click listener are installed.
     */
    public void refreshHistory() {
        historyList.clear();
        historyList.addAll(DatabaseManager.getInstance().querySearchRecords("", searchType, isHRHB));
        
        if (historyList.size() == 0) {
            findView(R.id.historyTVLabel).setVisibility(View.GONE);
            historyTagLayout.setVisibility(View.GONE);
        }
        else {
            findView(R.id.historyTVLabel).setVisibility(View.VISIBLE);
            historyTagLayout.setVisibility(View.VISIBLE);

            historyTagLayout.setAdapter(new TagAdapter<String>(historyList) {
                @Override
                public View getView(FlowLayout parent, int position, String project) {
                    LayoutInflater mInflater = LayoutInflater.from(getActivity());
                    TextView tv = (TextView) mInflater.inflate(R.layout.layout_hot_search_item, historyTagLayout, false);
                    // Labels longer than 8 characters are cut to the first 8 plus "...", so a
                    // 10-character entry shows its first 8 characters and then "...". The click
                    // still reports the full entry.
                    if (project != null && project.length() > 8) {
                        project = project.substring(0, 8) + "...";
                    }
                    tv.setText(project);
                    return tv;
                }
            });
            historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (historyListener != null) {
                        historyListener.onHistoryClick(historyList.get(position));
                    }
                    // Returns false so the click isn't marked as consumed.
                    return false;
                }
            });
        }
    }
    
    public void setHistoryListener(OnHistoryClickListener listener) {
        historyListener = listener;
    }
}
