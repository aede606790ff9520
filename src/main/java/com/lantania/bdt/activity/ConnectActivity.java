/*
 * Lets the user pick a customer from an alphabetically indexed list and returns it to the caller.
 * The list is fetched with the stored user token. showCustomers tags each customer with an
 * uppercase first pinyin letter or "#", sorts the list with PinyinComparator and refreshes the
 * adapter, which was constructed with allCustomers. Typing filters into filteredCustomers, a side
 * bar jumps to letter sections, and a scroll listener keeps a floating section header in step with
 * the first visible row, pushing it up as the next section arrives. Tapping a row returns that
 * customer under result code 1323 and finishes the screen.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOCustomer;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CustomListRequest;
import com.lantania.bdt.result.ResultAllCustomerList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.ConnectList.ConnectListAdapter;
import com.lantania.bdt.widget.ConnectList.PinyinComparator;
import com.lantania.bdt.widget.ConnectList.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectActivity extends BaseActicity implements SectionIndexer, View.OnClickListener {
    private ConnectListAdapter adapter;
    private XRecyclerView recyclerView;
    private List<DTOCustomer> allCustomers = new ArrayList<>();
    private LinearLayout sectionHeader;
    private TextView headerLetter;
    /**
     * Starts at -1 so that the first scroll callback always resets the header margin and letter.
     */
    private int lastFirstVisiblePosition = -1;
    private EditText searchInput;
    private PinyinComparator pinyinComparator;
    /**
     * Null until filterCustomers first runs. The item click reads it only when the search text is
     * non-empty, and by then the text watcher has already called filterCustomers.
     */
    private List<DTOCustomer> filteredCustomers;
    private TextView emptyHint;
    private View emptyView;
    private ImageView clearButton;
    private View errorView;

    /**
     * A customer matches when its name contains the query or its first-letter spelling starts with
     * it; both tests are case-sensitive. For example, the query "Ltd" matches "Acme Ltd" through
     * contains. The matches are sorted and handed to the adapter, and the empty hint is shown when
     * none match.
     */
    private void filterCustomers(String sName) {
        // Does nothing until initView has created the adapter.
        if (adapter == null)
            return;
        filteredCustomers = new ArrayList<DTOCustomer>();
        if (TextUtils.isEmpty(sName)) {
            // With an empty query this aliases allCustomers, so the sort below reorders
            // allCustomers itself.
            filteredCustomers = allCustomers;
            emptyHint.setVisibility(View.GONE);
        } else {
            filteredCustomers.clear();
            for (DTOCustomer filterableString : allCustomers) {
                String customName = filterableString.getCustomname();
                if (customName.contains(sName) || CommonUtil.converterToFirstSpell(customName).startsWith(sName)) {
                    filteredCustomers.add(filterableString);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filteredCustomers, pinyinComparator);
        adapter.updateList(filteredCustomers);
        // The hint is only ever shown here; it is hidden whenever the filtered list has matches.
        if (filteredCustomers.size() == 0) {
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }
    }


    /**
     * Requests the full customer list with the stored token. Success goes through showCustomers,
     * which dismisses the loading indicator and hides the error view; failure shows the message
     * and the error view.
     */
    private void loadCustomers() {
        showLoading("努力加载中...");
        HttpTask.Callback<ResultAllCustomerList> callback = new HttpTask.Callback<ResultAllCustomerList>() {
            @Override
            public void OnFailed(ResultAllCustomerList resultAllCustomerList) {
                ToastUtil.Toast(getApplication(), resultAllCustomerList.msg);
                errorView.setVisibility(View.VISIBLE);
                dismissLoading();
            }

            @Override
            public void OnSuccess(ResultAllCustomerList resultAllCustomerList) {
                showCustomers(resultAllCustomerList.getData());
            }
        };
        CustomListRequest request = new CustomListRequest();
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultAllCustomerList.class, callback);
    }

    /**
     * 为每个客户设置排序用的首字母
     */
    private List<DTOCustomer> fillSortLetters(List<DTOCustomer> data) {
        for (int i = 0; i < data.size(); i++) {
            // 汉字转换成拼音
            String pinyin = CommonUtil.converterToFirstSpell(data.get(i)
                    .getCustomname());
            String sortString;

            if (!TextUtils.isEmpty(pinyin)) {
                // Only the first character of the converted spelling decides the section.
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = "";
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                data.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                data.get(i).setSortLetters("#");
            }
        }
        return data;
    }

    /**
     * Clears and refills allCustomers rather than replacing it, so the list object the adapter was
     * constructed with stays the same. The empty view is chosen before sorting, and the adapter is
     * notified only after the sort.
     */
    private void showCustomers(List<DTOCustomer> customers) {
        allCustomers.clear();
        allCustomers.addAll(fillSortLetters(customers));
        // Ends the list's refresh state once the new data is in.
        recyclerView.refreshComplete();
        if (allCustomers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        Collections.sort(allCustomers, pinyinComparator);
        adapter.notifyDataSetChanged();
        dismissLoading();
        errorView.setVisibility(View.GONE);
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        if (allCustomers.size() != 0 && position < allCustomers.size() && position >= 0) {
            return allCustomers.get(position).getSortLetters().charAt(0);
        } else {
            return 0;
        }
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < allCustomers.size(); i++) {
            String sortStr = allCustomers.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    protected void initView() {
        sectionHeader = (LinearLayout) findViewById(R.id.section_header);
        errorView = findViewById(R.id.empty_view);
        headerLetter = (TextView) findViewById(R.id.header_letter);
        emptyHint = (TextView) findViewById(R.id.empty_hint);
        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = (ImageView) findViewById(R.id.clear_view);
        emptyView = findViewById(R.id.no_data_view);
        pinyinComparator = new PinyinComparator();
        SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // Jumps through the adapter's own section lookup. A result of -1 means no row has that
        // letter, and the list does not move.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.lv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Paging and pull-to-refresh are both off; the whole list arrives in one request.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);


        searchInput.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The floating section header is hidden as soon as the search text changes.
                sectionHeader.setVisibility(View.GONE);
                filterCustomers(s.toString().trim());

                // Emptying the field first shows the current allCustomers through filterCustomers,
                // then fetches the full list from the server again.
                if (TextUtils.isEmpty(s.toString())) {
                    loadCustomers();
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter = new ConnectListAdapter(this, allCustomers);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ConnectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String inputName = searchInput.getText().toString().trim();
                // The position indexes the same list that filterCustomers last gave the adapter:
                // allCustomers with no search text, filteredCustomers otherwise.
                DTOCustomer item = TextUtils.isEmpty(inputName) ? allCustomers.get(position) : filteredCustomers.get(position);
                ViewUtil.closeKeyboard(ConnectActivity.this);
                Intent data = new Intent();
                data.putExtra("customer", item);
                // The caller receives the chosen DTOCustomer under "customer", with result code
                // 1323 rather than RESULT_OK.
                setResult(1323, data);
                finish();
            }
        });
        adapter.setSelectMode(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Holds the first visible position, which is the row that decides the header
                // letter.
                int lastCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int section = getSectionForPosition(lastCompletelyVisibleItemPosition);
                // Finds the next row's section and where that section starts. If it starts at the
                // next row, a new section is about to reach the top.
                int nextSec = getSectionForPosition(lastCompletelyVisibleItemPosition + 1);
                int nextSecPosition = getPositionForSection(+nextSec);
                // When the first visible row changes, the header drops back to its normal place
                // and shows that row's section letter.
                if (lastCompletelyVisibleItemPosition != lastFirstVisiblePosition) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sectionHeader.getLayoutParams();
                    params.topMargin = 0;
                    sectionHeader.setLayoutParams(params);
                    // The guard matters because an empty list would make getPositionForSection
                    // return 0 and get(0) fail.
                    if (allCustomers.size() > 0) {
                        headerLetter.setText(allCustomers.get(getPositionForSection(section)).getSortLetters());
                    }
                }
                if (nextSecPosition == lastCompletelyVisibleItemPosition + 1) {
                    View childView = recyclerView.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = sectionHeader.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sectionHeader.getLayoutParams();

                        // The header is pushed up by the overlap. With a header height of 60 and a
                        // first child bottom of 40, topMargin becomes -20.
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            layoutParams.topMargin = (int) pushedDistance;
                            sectionHeader.setLayoutParams(layoutParams);
                        } else {
                            // setLayoutParams is skipped when the margin is already 0, which
                            // avoids a layout pass on every scroll.
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                sectionHeader.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }

                lastFirstVisiblePosition = lastCompletelyVisibleItemPosition;
            }
        });
        loadCustomers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the search field's click. Setting the returned key fires the
        // watcher, which filters by it, and the list is then fetched again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String key = data.getStringExtra("key");
            searchInput.setText(key);
            loadCustomers();
        }
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_input:
                // Tapping the field opens a separate search screen seeded with the current text
                // and the hint "customer", and its result comes back through onActivityResult with
                // request code 1.
                Intent data = new Intent(this, OnlineRenewalSearchActivity.class);
                data.putExtra("content", searchInput.getText().toString());
                data.putExtra("hint", "customer");
                startActivityForResult(data, 1);
                overridePendingTransition(R.anim.search_enter, R.anim.search_exit);
                break;
            case R.id.clear_view:
                searchInput.setText("");
                loadCustomers();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
