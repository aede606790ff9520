/*
 * Lists the user's customers grouped by the first letter of their name, with search, a pinned
 * letter header, a side letter bar and tap actions that depend on how the screen was opened.
 * loadCustomers sends the search text to the server. showCustomers refills lst, gives each
 * customer a sort letter through assignSortLetters, sorts with PinyinComparator and refreshes the
 * adapter that shares lst. The SectionIndexer methods map letters to positions in lst and drive
 * both the side-bar jump and the pinned header in the scroll listener. A long press deletes the
 * customer on the server and then from lst.
 */
package com.lantania.bdt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.ContactListActivity;
import com.lantania.bdt.activity.CustomerEditActivity;
import com.lantania.bdt.activity.OnlineRenewalSearchActivity;
import com.lantania.bdt.activity.TemporaryVisitActivity;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOCustomer;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CustomListRequest;
import com.lantania.bdt.request.DeleteCustomRequest;
import com.lantania.bdt.result.ResultAllCustomerList;
import com.lantania.bdt.result.ResultDeletePlan;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.ConnectList.ConnectListAdapter;
import com.lantania.bdt.widget.ConnectList.PinyinComparator;
import com.lantania.bdt.widget.ConnectList.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 客户列表
 */

public class CustomerListFragment extends BaseFragment implements SectionIndexer, View.OnClickListener {
    private TextView      lastTopLetterText, emptyText;
    private XRecyclerView recyclerView;
    private EditText      editEmploy;
    private ImageView     btDeleteEdit;
    private ConnectListAdapter adapter;
    private View               viewEmpty;
    /**
     * Starts at -1 so that the first scroll callback always differs from it and sets the header
     * letter.
     */
    private int                lastFirstVisiblePosition = -1;

    private PinyinComparator pinyinComparator;

    /**
     * The adapter is built with this same instance, so the list is changed in place (clear,
     * addAll, remove, sort) and then notifyDataSetChanged is called, rather than the field being
     * reassigned.
     */
    private List<DTOCustomer> lst = new ArrayList<DTOCustomer>();

    private ArrayList<DTOCustomer> orderLst = new ArrayList<DTOCustomer>();

    /**
     * Reset to 1 on a full reload and incremented for each appended page. It is never sent to the
     * server; pageNo only steers showCustomers.
     */
    private int     pageIndex = 1;
    private int     sourceType;        //0 编辑客户 1 临时拜访 2、3 返回所选客户


    public static  String            typeSourceKey = "TypeSource";
    public static  String            typeDataKey   = "TypeData";
    private        LinearLayout      llSortLetter;
    private        TextView          sortLetterTv;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_list;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView2() {
        // getArguments must be non-null. A missing key gives 0, which sends item taps to the
        // customer editor.
        sourceType = getArguments().getInt(typeSourceKey);
        llSortLetter = (LinearLayout) findView(R.id.ll_sort_letter);
        viewEmpty = findView(R.id.view_empty);
        lastTopLetterText = (TextView) findView(R.id.last_top_letter_text);
        sortLetterTv = (TextView) findView(R.id.sort_letter);//浮动的字母
        editEmploy = (EditText) findView(R.id.edit_employ);
        btDeleteEdit = (ImageView) findView(R.id.bt_delete_edit);
        // TYPE_NULL keeps the soft keyboard from opening. A tap on the field goes to onClick,
        // which opens a separate search screen and receives the text back in onActivityResult.
        editEmploy.setInputType(InputType.TYPE_NULL);
        editEmploy.setOnClickListener(this);
        btDeleteEdit.setOnClickListener(this);
        emptyText = (TextView) findView(R.id.text_empty);
        final SideBar sideBar = (SideBar) findView(R.id.sidebar);
        sideBar.setTextView((TextView) findView(R.id.sort_letter_tv));
        // Jumps to the first customer in the touched letter's group, using the adapter's own
        // section lookup. A returned position of -1 leaves the scroll where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
        pinyinComparator = new PinyinComparator();
        //布局管理器
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Load-more is switched off here, so new data comes only from pull-to-refresh, search and
        // the other page-0 reloads.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadCustomers(0);
            }

            @Override
            public void onLoadMore() {
                loadCustomers(pageIndex);
            }
        });

        editEmploy.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        // Any edit hides the pinned letter header. Clearing the text reloads the
                        // full list and hides the clear button, while non-empty text only shows
                        // the clear button; a search runs on the search key or after a result
                        // comes back.
                        llSortLetter.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(charSequence.toString())) {
                            loadCustomers(0);
                            btDeleteEdit.setVisibility(View.GONE);
                        }else{
                            btDeleteEdit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                }
        );
        editEmploy.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key reloads page 0 with the current text. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadCustomers(0);
                    return false;
                }
                // keyEvent is null for most IME actions other than search, so it is checked first.
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        adapter = new ConnectListAdapter(getActivity(), lst);
        recyclerView.setAdapter(adapter);
        // The add-from-contacts and add-customer buttons sit in a view added as the list header,
        // so they scroll with the rows. Their clicks go to onClick.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contacts_footer, recyclerView, false);
        view.findViewById(R.id.bt_add_from_address).setOnClickListener(this);
        view.findViewById(R.id.bt_add_customer).setOnClickListener(this);
        recyclerView.addHeaderView(view);
        adapter.setOnItemClickListener(new ConnectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // sourceType 1 opens a temporary visit for the customer and closes this screen.
                // Types 2 and 3 both return the name and code to the caller as RESULT_OK. Any
                // other value, including the default 0, opens the editor through the activity with
                // request code 1, so that result is delivered to the activity's onActivityResult.
                DTOCustomer customer = lst.get(position);
                if (sourceType == 1) {
                    Intent intent = new Intent(getActivity(), TemporaryVisitActivity.class);
                    intent.putExtra("CustomerName", customer.getCustomname());
                    intent.putExtra("CustomerId",
                            customer.getCustomcode());
                    intent.putExtra("ISTEMPORARY", true);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else if (sourceType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("NAME", customer.getCustomname());
                    intent.putExtra("CODE", customer.getCustomcode());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (sourceType == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("NAME", customer.getCustomname());
                    intent.putExtra("CODE", customer.getCustomcode());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), CustomerEditActivity.class);
                    intent.putExtra("CurrentEditType", "Edit");
                    intent.putExtra("CustomerCode",
                            customer.getCustomcode());
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });

        adapter.setOnItemLongClickListener(new ConnectListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // Goes straight to the delete request, with no confirmation step.
                onDeleteItem(position);
            }
        });


        //RecyclerView的滚动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the pinned letter header in line with the top visible item. Section values
                // are the char codes of sort letters, so group "B" is 66.
                View itemView = recyclerView.getChildAt(0);
                //当前RecyclerView显示出来的最上面的那个Item对应的数据索引
                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                //获取当前Item对应的分组的首字母的Char ascii值
                int section_local = getSectionForPosition(lastVisiblePosition);
                // nextSectionPosition is where the following item's group starts. When it equals
                // the following position, that item opens a new group and the header may need to
                // be pushed up.
                int section_next = getSectionForPosition(lastVisiblePosition + 1);
                int nextSectionPosition = getPositionForSection(section_next);
                //首个可见项变化时，把它对应分组的字母显示到HeadView上
                if (lastFirstVisiblePosition != lastVisiblePosition) {
                    //设置字母
                    LinearLayout.MarginLayoutParams lp = (LinearLayout.MarginLayoutParams) llSortLetter.getLayoutParams();
                    // Resets any earlier push before the new letter is shown.
                    lp.topMargin = 0;
                    llSortLetter.setLayoutParams(lp);
                    // Guards lst.get against an empty list. getPositionForSection falls back to 0
                    // there, which would be out of range.
                    if (lst.size() > 0) {

                        sortLetterTv.setText(
                                lst.get(getPositionForSection(section_local)).getSortLetters());
                    }
                }

                //下一项是新分组的首项时，顶部HeadView随之上推
                if (nextSectionPosition == lastVisiblePosition + 1) {
                    if (itemView != null) {
                        final int sectionHeight = llSortLetter.getHeight();
                        final int bottom = itemView.getBottom(); //拿到这个item底部在你RecyclerView的坐标Y值
                        final LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) llSortLetter.getLayoutParams();
                        // For example, with a 40 px header and the top item's bottom at 25 px, the
                        // margin becomes -15. That slides the header up so it does not overlap the
                        // next group's letter.
                        if (bottom < sectionHeight) {
                            float pushedDistance = bottom - sectionHeight;
                            //向上偏移HeadView，避免与下一组的字母重叠
                            layoutParams.topMargin = (int) pushedDistance;
                            llSortLetter.setLayoutParams(layoutParams);
                        } else {
                            // Sets the layout params again only when a push is still applied,
                            // which avoids a relayout on every scroll.
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                llSortLetter.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
                // Stored so the letter text is set only when the first visible position changes.
                lastFirstVisiblePosition = lastVisiblePosition;
            }
        });
        loadCustomers(0);
    }

    private void onDeleteItem(final int position) {
        deletePlan(position);
    }

    /**
     * Sets each customer's sort letter to the uppercase first character of
     * CommonUtil.converterToFirstSpell for the name. It uses "#" when that result is empty or
     * starts outside A to Z, so a result starting with "z" gives "Z" and one starting with "3"
     * gives "#". The list is changed in place and also returned.
     */
    private List<DTOCustomer> assignSortLetters(List<DTOCustomer> list) {
        for (int i = 0; i < list.size(); i++) {
            String converterToFirstSpell = CommonUtil.converterToFirstSpell(
                    list.get(i).getCustomname());
            if (converterToFirstSpell.isEmpty()) {
                list.get(i).setSortLetters("#");
            } else {
                String substring = converterToFirstSpell.substring(0, 1);
                substring = substring.toUpperCase();
                if (substring.matches("[A-Z]")) {
                    list.get(i).setSortLetters(substring.toUpperCase());
                } else {
                    list.get(i).setSortLetters("#");
                }
            }
        }
        return list;
    }


    /**
     * Sends the token and the current search text. pageNo is not part of the request: 0 shows a
     * progress dialog and makes showCustomers replace lst, while any other value makes it append.
     * On failure the server message is shown, both refresh states end, and the empty view appears
     * only if nothing is listed yet.
     */
    private void loadCustomers(final int pageNo) {
        if (pageNo == 0) {
            showProgress("努力加载中...");
        }
        CustomListRequest request = new CustomListRequest();
        request.token = UserPrefs.getUserToken();
        request.customName = editEmploy.getText().toString();
        HttpRequests.sendRequest(request, ResultAllCustomerList.class,
                new HttpTask.Callback<ResultAllCustomerList>() {
                    @Override
                    public void OnFailed(ResultAllCustomerList arg0) {
                        ToastUtil.Toast(getActivity(), arg0.msg);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();

                        dismissProgress();
                        if (lst.size() == 0) {
                            viewEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void OnSuccess(ResultAllCustomerList arg0) {
                        showCustomers(arg0.getData(), pageNo);
                    }

                });

    }

    /**
     * Deletes by customer code on the server and removes the row only after success. position is
     * captured at long-press time, so it must still point at the same customer when the response
     * arrives. A failure leaves lst unchanged.
     */
    private void deletePlan(final int position) {
        showProgress("");
        com.lantania.bdt.request.DeleteCustomRequest request = new com.lantania.bdt.request.DeleteCustomRequest();
        request.token = UserPrefs.getUserToken();
        request.customCode = lst.get(position).getCustomcode();// 客户号
        HttpRequests.sendRequest(request, ResultDeletePlan.class, new HttpTask.Callback<ResultDeletePlan>() {

            @Override
            public void OnSuccess(ResultDeletePlan arg0) {

                dismissProgress();
                lst.remove(position);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(ResultDeletePlan arg0) {
                dismissProgress();
                if (null != arg0) {
                    ToastUtil.Toast(getActivity(), arg0.msg);
                }
            }
        });
    }


    /**
     * Page 0 clears lst, resets pageIndex to 1 and ends the pull refresh. Other pages increment
     * pageIndex, end load-more and mark the list finished when they bring no rows. Sorting runs
     * after the merge, so appended customers fall into their letter groups. When lst ends up
     * empty, the message depends on whether the trimmed search text is empty.
     */
    private void showCustomers(List<DTOCustomer> list, int pageNo) {
        if (pageNo == 0) {
            lst.clear();
            pageIndex = 1;
            recyclerView.refreshComplete();
        } else {
            pageIndex++;
            recyclerView.loadMoreComplete();
            if (list.size() == 0) {
                recyclerView.setNoMore(true);
            }
        }
        lst.addAll(assignSortLetters(list));
        if (lst.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(editEmploy.getText().toString().trim())) {
                emptyText.setText("还没有客户信息，快去添加");
            }else{
                emptyText.setText("未找到您的客户");
            }
        } else {
            emptyText.setVisibility(View.GONE);
        }
        Collections.sort(lst, pinyinComparator);
        adapter.notifyDataSetChanged();
        dismissProgress();
        // viewEmpty is hidden after every successful load. The no-results state is shown through
        // emptyText instead.
        viewEmpty.setVisibility(View.GONE);
    }

    /**
     * Lets the host reload page 0 with the current search text.
     */
    public void refresh() {
        loadCustomers(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans lst for the first customer whose sort letter's char code equals sectionIndex. A miss
     * also returns 0, the top of the list.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < lst.size(); i++) {
            String sortStr = lst.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the char code of the sort letter at position, or 0 for an empty list or an
     * out-of-range position. The sort letters are A to Z or "#", so 0 never matches one and
     * getPositionForSection(0) falls back to 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (lst.size() == 0) {

            return 0;
        }
        if (position >= lst.size() || position < 0) {
            return 0;
        }
        return lst.get(position).getSortLetters().charAt(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 1 with RESULT_OK from the search screen opened in onClick. The
        // returned "key" text becomes the search text and the list reloads.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("key");
            editEmploy.setText(content);
            loadCustomers(0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent;
        // The clear button empties the search and reloads. Both add buttons start their screens
        // through the activity with request code 1. A tap on the search field starts the search
        // screen through the fragment, so its result comes back here, and it uses a custom
        // transition.
        switch (v.getId()) {
            case R.id.bt_delete_edit:
                editEmploy.setText("");
                loadCustomers(0);
                break;
            case R.id.bt_add_from_address:
                intent = new Intent(getActivity(), ContactListActivity.class);
                getActivity().startActivityForResult(intent, 1);
                break;
            case R.id.bt_add_customer:
                intent = new Intent(getActivity(), CustomerEditActivity.class);
                intent.putExtra("CurrentEditType", "Add");
                getActivity().startActivityForResult(intent, 1);
                break;
            case R.id.edit_employ:
                intent = new Intent(getActivity(), OnlineRenewalSearchActivity.class);
                intent.putExtra("content", editEmploy.getText().toString());
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(
                        R.anim.activity_in_anim, R.anim.activity_out_anim);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
