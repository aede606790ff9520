/*
 * Lists the user's insurance orders page by page, with a filter panel for order status and date
 * range, a two-step multi-select delete bar, and routing from an order to upload, pay, web or
 * new-order screens. initView2 binds the views, registers the adapter callbacks and a
 * NotificationCenter listener, then loads the first page. Every reload goes through loadOrders,
 * which sends orderStatus, startTimeForRequest, endTimeForRequest and searchKeyword;
 * applyOrderList then replaces or appends to the shared orders list that the adapter also holds.
 * The status and date choices made in the panel reach those request fields only when the confirm
 * button is pressed. The wheel date pickers write into startTime and endTime through the shared
 * year and month fields, and the bottom edit bar moves by translationY in steps of heyi.
 */
package com.lantania.bdt.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.PayActivity;
import com.lantania.bdt.activity.UploadOrderValidPicActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.adapter.OrderGridAdapter;
import com.lantania.bdt.adapter.OrderListAdapter;
import com.lantania.bdt.application.NotificationCenter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOOrderList;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CancelOrderRequest;
import com.lantania.bdt.request.CheckProductShoppingRequest;
import com.lantania.bdt.request.DeleteOrderRequest;
import com.lantania.bdt.request.QueryMyOrderRequest;
import com.lantania.bdt.result.ResultCheckProductIsShopping;
import com.lantania.bdt.result.ResultDeletePlan;
import com.lantania.bdt.result.ResultOrderList;
import com.lantania.bdt.result.ResultSetPwd;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BXBDialog;
import com.lantania.bdt.widget.datepicker.NumericWheelAdapterNew;
import com.lantania.bdt.widget.datepicker.OnWheelChangedListener;
import com.lantania.bdt.widget.datepicker.WheelScrollNewListener;
import com.lantania.bdt.widget.datepicker.WheelViewNew;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The owner of this fragment drives it through the public methods toggleEditMode, searchByKeyword,
 * remotemember and setEmptyListener; clicks on the panel tabs, panel buttons and edit bar all
 * arrive in onClick.
 */
public class OrderListFragment extends BaseFragment implements
        View.OnClickListener {
    private TextView kstime_text;
    private TextView jstime_text;
    private View kstime_view;
    private View jstime_view;
    /**
     * Shared by the start and end pickers: year and the 1-based month of whichever picker was
     * opened last. updateDay and updateEnd read them to size the day wheel, so opening one picker
     * changes the values the other picker's listeners use.
     */
    private int year;
    private int month;
    /**
     * Status passed in the "Type" argument. It picks which status items the grid offers and is the
     * fallback when confirm is pressed with no grid item selected.
     */
    private int initialType;
    /**
     * startTime and endTime follow the wheels as they move; the matching ...ForRequest fields are
     * the committed values sent to the server. The committed fields stay null until a first
     * confirm on the time tab and become empty when 全部时间 is confirmed.
     */
    private String startTime;
    private String startTimeForRequest;
    private String endTime;
    private String endTimeForRequest;
    private GridView orderTypeGrid;
    private OrderGridAdapter adapter;
    private OnListEmptyListener onListEmptyListener;
    private NotificationCenter.NotificationListener nl;
    private XRecyclerView orderList;
    private OrderListAdapter orderListAdapter;
    private TextView scBtn;
    private TextView qxBtn;
    private ObjectAnimator animator;
    private View bottom;
    private View errorLL;
    /**
     * Status code from 0 to 12; loadOrders turns it into the request's status string.
     */
    private int orderStatus;
    // 底部编辑栏单行高度
    private int heyi;
    private LinearLayout emptyView;
    private TextView qbTxt;
    private TextView zdjTV;
    private LinearLayout chaoliubg;
    private LinearLayout chaoliu;
    private TextView customTimeTV;
    private TextView allTV;
    /**
     * The same list instance is handed to OrderListAdapter, so the page-0 replace, page appends
     * and removeFramily all change what the adapter shows.
     */
    private ArrayList<DTOOrderList> orders = new ArrayList<>();
    /**
     * Next page number asked for by load-more. A page-0 load sets it to 1, and each appended page
     * adds 1: after a refresh, load-more requests page 1, and on success it becomes 2.
     */
    private int pageIndex = 1;
    private String searchKeyword = "";
    /**
     * Which time option is selected in the panel; it is committed into the request dates only by
     * the confirm button.
     */
    private boolean useAllTime = true;
    private WheelViewNew wyear = null;
    private WheelViewNew wmonth = null;
    private WheelViewNew wday = null;
    private WheelViewNew weyear = null;
    private WheelViewNew wemonth = null;
    private WheelViewNew weday = null;
    /**
     * Parses the committed dates back into a Date so the wheels can start from the last confirmed
     * value.
     */
    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The year wheels show minyear..maxyear, so wheel index + minyear is the year: index 123 gives
     * 2023.
     */
    private int minyear = 1900;
    private int maxyear = Calendar.getInstance().get(Calendar.YEAR);
    // 当前打开的筛选面板：-1 无，0 订单状态，1 时间
    private int type = -1;

    // 开始时间
    WheelScrollNewListener startDateListener = new WheelScrollNewListener() {

        @Override
        public void onScrollingFinished(WheelViewNew wheel) {
            // Month and day wheels start at 1, so one is added to each index. The text is not
            // zero-padded: year index 124, month index 2 and day index 4 give "2024-3-5".
            int year_num = wyear.getCurrentItem() + minyear;
            int monthNum = wmonth.getCurrentItem() + 1;
            int dayNum = wday.getCurrentItem() + 1;
            kstime_text.setText(year_num + "-" + monthNum + "-" + dayNum);
            startTime = year_num + "-" + monthNum + "-" + dayNum;
        }

        @Override
        public void onScrollingStarted(WheelViewNew wheel) {
        }
    };

    // 截至时间
    WheelScrollNewListener endDateListener = new WheelScrollNewListener() {

        @Override
        public void onScrollingFinished(WheelViewNew wheel) {
            // Same conversion as the start picker, using the end wheels and writing endTime.
            int year_num1 = weyear.getCurrentItem() + minyear;
            int monthNum1 = wemonth.getCurrentItem() + 1;
            int dayNum1 = weday.getCurrentItem() + 1;
            jstime_text.setText(year_num1 + "-" + monthNum1 + "-" + dayNum1);
            endTime = year_num1 + "-" + monthNum1 + "-" + dayNum1;
        }

        @Override
        public void onScrollingStarted(WheelViewNew wheel) {
        }
    };

    /**
     * qxBtn's visibility holds the stage: visible means the bar is raised to confirm deletion. The
     * two early returns make repeated calls with the same argument do nothing. Raising slides the
     * bar from heyi to 0 and shows qxBtn at the start; lowering slides it from 0 to heyi and hides
     * qxBtn only once the slide ends.
     */
    private void openEditPanel(boolean listmove) {
        if (qxBtn.getVisibility() == View.VISIBLE && listmove) {
            return;
        }
        if (qxBtn.getVisibility() == View.INVISIBLE && !listmove) {
            return;
        }

        int start = listmove ? heyi : 0;
        int end = listmove ? 0 : heyi;

        if (qxBtn.getVisibility() == View.INVISIBLE && listmove) {
            qxBtn.setVisibility(View.VISIBLE);
        }

        animator = ObjectAnimator.ofFloat(bottom, "translationY",
                start, end);
        animator.setDuration(300).setInterpolator(
                new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (qxBtn.getVisibility() == View.VISIBLE && !listmove) {
                    qxBtn.setVisibility(View.INVISIBLE);

                }
            }
        });
        animator.start();
    }

    /**
     * Sends the cancel request for one order number. On success the first page is reloaded through
     * searchByKeyword with the current keyword, so the search filter is kept.
     */
    private void OnClickCancle(String cancleid) {
        showProgress("正在取消...");

        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        cancelOrderRequest.orderNo = cancleid;

        HttpRequests.sendRequest(cancelOrderRequest, ResultSetPwd.class, new HttpTask.Callback<ResultSetPwd>() {
            @Override
            public void OnFailed(ResultSetPwd obj) {
                dismissProgress();
                ToastUtil.Toast(getActivity(), obj.msg);
            }

            @Override
            public void OnSuccess(ResultSetPwd obj) {
                ToastUtil.Toast(getActivity(), obj.msg);
                searchByKeyword(searchKeyword);
                dismissProgress();
                ToastUtil.Toast(getContext(), "取消成功");
            }
        });
    }

    // 检查产品是否仍在售，在售则进入对应的投保或支付页面
    private void OnclickCheck(final String id, final DTOOrderList dto) {
        showProgress("努力加载中...");

        CheckProductShoppingRequest request = new CheckProductShoppingRequest();
        request.productCode = id;

        HttpRequests.sendRequest(request, ResultCheckProductIsShopping.class, new HttpTask.Callback<ResultCheckProductIsShopping>() {
            @Override
            public void OnFailed(ResultCheckProductIsShopping obj) {
                dismissProgress();
                ToastUtil.Toast(getActivity(), obj.msg);
            }

            @Override
            public void OnSuccess(ResultCheckProductIsShopping obj) {
                dismissProgress();
                // obj.data tells whether the product can still be bought. With an order,
                // needCardFlag is checked first and goes to the upload screen; otherwise an
                // apitype of "app" opens PayActivity and anything else opens a web view. Without
                // an order (a product click) it opens InsuranceOrderActivity for the product code.
                if (obj.data) {
                    if (dto != null) {
                        if (dto.needCardFlag) {
                            Intent uploadPic = new Intent(getActivity(), UploadOrderValidPicActivity.class);
                            Bundle uploadBundle = new Bundle();
                            uploadBundle.putString("orderId", dto.getOrderno());
                            uploadBundle.putBoolean("isApp", "app".equals(dto.getApitype()));
                            uploadBundle.putString("url", dto.getApitypeurl());
                            uploadPic.putExtras(uploadBundle);
                            ((BaseActicity) getActivity()).startActivityWithAnim(uploadPic);
                            return;
                        }
                        if ("app".equals(dto.getApitype())) {
                            Intent payIntent = new Intent(getActivity(), PayActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("orderId", dto.getOrderno());
                            payIntent.putExtras(bundle);
                            ((BaseActicity) getActivity()).startActivityWithAnim(payIntent);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            String url = dto.getApitypeurl();
                            // When the order carries no URL, one is built from the product code,
                            // channel and user code. A null channel becomes empty so the query
                            // never contains the text "null".
                            if(TextUtils.isEmpty(url)) {
                                String channel = dto.channel == null ? "" : dto.channel;
                                url = UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/noPay?productCode=" + dto.getProductcode() + "&channel=" + channel + "&userCode=" + UserPrefs.getWelCode();
                            }
                            intent.putExtra("url", url);
                            ((BaseActicity) getActivity()).startActivityWithAnim(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), InsuranceOrderActivity.class);
                        intent.putExtra("productId", id);
                        ((BaseActicity) getActivity()).startActivityWithAnim(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "该产品已下架", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Showing slides the bar from 2 × heyi to heyi; hiding slides it from heyi to 2 × heyi. If the
     * confirm stage is up (qxBtn visible, bar at 0), the slide runs from 0 to 2 × heyi. Only after
     * a hide ends does the bar become GONE and the delete label and qxBtn get reset;
     * toggleEditMode relies on that GONE state.
     */
    private void animateBottom(boolean show) {
        int start = heyi;
        if (show) {
            start *= 2;
        }
        int end = heyi;
        if (!show) {
            end *= 2;
        }
        if (qxBtn.getVisibility() == View.VISIBLE) {
            end = heyi * 2;
            start = 0;
        }
        animator = ObjectAnimator.ofFloat(bottom, "translationY",
                start, end);
        animator.setDuration(300).setInterpolator(
                new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    bottom.setVisibility(View.GONE);
                    qxBtn.setVisibility(View.INVISIBLE);
                    scBtn.setText("删除");
                }
            }
        });
        animator.start();
    }

    private void removeFramily() {
        // List.remove(Object) drops the first element equal to each checked order. The checked
        // list is cleared only after this loop, because the loop reads it on every pass.
        for (int i = 0; i < orderListAdapter.getCheckedOrders().size(); i++) {
            orders.remove(orderListAdapter.getCheckedOrders().get(i));
        }
        orderListAdapter.getCheckedOrders().clear();
        orderListAdapter.notifyDataSetChanged();
        // Marks the list as changed locally so that leaving edit mode on status 0 or 1 fetches a
        // fresh first page; a successful load clears it again.
        orderListAdapter.expiredWhileEditing = true;
        // When nothing is left, edit mode is closed before the listener is told the list is empty.
        // Otherwise qxBtn's click is simulated to reset the delete label and lower the confirm
        // stage.
        if (orders.size() == 0) {
            toggleEditMode();
            if (null != onListEmptyListener) {
                onListEmptyListener.onListEmpty();
            }
        } else {
            qxBtn.performClick();
        }
    }

    /**
     * 关闭搜索面板
     */
    private void hidesetTimeLay() {
        // Resetting type to -1 lets the next tab press open the panel instead of closing it. Both
        // tabs go back to their unselected look whichever one was open.
        type = -1;
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                com.lantania.bdt.R.anim.panel_out);
        chaoliu.startAnimation(animation);
        chaoliu.setVisibility(View.GONE);
        chaoliubg.setVisibility(View.GONE);
        qbTxt.setBackgroundResource(2131231923);
        qbTxt.setTextColor(getResources().getColor(2131099995));
        qbTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231405, 0);
        zdjTV.setBackgroundResource(2131231923);
        zdjTV.setTextColor(getResources().getColor(2131099995));
        zdjTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231405, 0);
    }

    /**
     * Rebuilds the start day wheel for the current year and month, so its length follows the
     * month: February 2023 gives 28 items.
     */
    private void updateDay() {
        NumericWheelAdapterNew numericWheelAdapter1 = new NumericWheelAdapterNew(
                getActivity(), 1, getDaysInMonth(year, month), "%02d", "日");
        numericWheelAdapter1.setExtraText(" ");
        wday.setViewAdapter(numericWheelAdapter1);
        wday.setCyclic(false);
        wday.addScrollingListener(startDateListener);
    }

    /**
     * Opens the start-date wheels and highlights the start tab. They are seeded from the committed
     * start date, or from today when it is empty or fails to parse. startTime is set at once, so
     * confirming without scrolling commits the date shown.
     */
    private void kstime() {
        findView(2131296917).setVisibility(View.VISIBLE);
        findView(2131296918).setVisibility(View.GONE);
        kstime_text.setTextColor(getResources().getColor(2131099704));
        kstime_view.setBackgroundColor(getResources()
                .getColor(2131099704));
        jstime_text.setTextColor(getResources().getColor(2131099999));
        jstime_view.setBackgroundColor(getResources().getColor(
                2131099999));
        Date d;
        if (TextUtils.isEmpty(startTimeForRequest)) {
            d = new Date();
        } else {
            try {
                d = dfs.parse(startTimeForRequest);
            } catch (ParseException e2) {
                e2.printStackTrace();
                d = new Date();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the 1-based month wheel and
        // getDaysInMonth.
        month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        kstime_text.setText(year + "-" + month + "-" + day);
        startTime = year + "-" + month + "-" + day;

        // year
        NumericWheelAdapterNew numericWheelAdapter1 = new NumericWheelAdapterNew(
                getActivity(), minyear, maxyear, "年");
        numericWheelAdapter1.setExtraText(" ");
        wyear.setViewAdapter(numericWheelAdapter1);
        wyear.setCyclic(false);
        wyear.addScrollingListener(startDateListener);
        // Changing the year or month refreshes the day range through the shared year and month
        // fields.
        wyear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelViewNew wv, int oldValue, int newValue) {
                year = newValue + minyear;
                updateDay();
            }
        });
        // month
        NumericWheelAdapterNew numericWheelAdapter2 = new NumericWheelAdapterNew(
                getActivity(), 1, 12, "%02d", "月");
        numericWheelAdapter2.setExtraText(" ");
        wmonth.setViewAdapter(numericWheelAdapter2);
        wmonth.setCyclic(false);
        wmonth.addScrollingListener(startDateListener);
        wmonth.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelViewNew wv, int oldValue, int newValue) {
                month = newValue + 1;
                updateDay();
            }
        });
        // The day wheel has to be sized before its current item is set. The setCurrentItem calls
        // come last so that a committed "2023-02-10" lands on indexes 123, 1 and 9 of the year,
        // month and day wheels.
        updateDay();

        wyear.setCurrentItem(year - minyear);
        wmonth.setCurrentItem(month - 1);
        wday.setCurrentItem(day - 1);
    }

    /**
     * End-picker counterpart of updateDay. It also reads the shared year and month fields, which
     * the end wheels' listeners and jstime set.
     */
    private void updateEnd() {
        NumericWheelAdapterNew numericWheelAdapter1 = new NumericWheelAdapterNew(
                getActivity(), 1, getDaysInMonth(year, month), "%02d", "日");

        numericWheelAdapter1.setExtraText(" ");
        weday.setViewAdapter(numericWheelAdapter1);
        weday.setCyclic(false);
        weday.addScrollingListener(endDateListener);

    }

    /**
     * Mirror of kstime for the end date: it shows the end wheels, highlights the end tab and seeds
     * them from the committed end date, or from today when that is empty or cannot be parsed.
     */
    private void jstime() {
        findView(2131296917).setVisibility(View.GONE);
        findView(2131296918).setVisibility(View.VISIBLE);
        jstime_text.setTextColor(getResources().getColor(2131099704));
        jstime_view.setBackgroundColor(getResources().getColor(
                2131099704));
        kstime_text.setTextColor(getResources().getColor(
                2131099999));
        kstime_view.setBackgroundColor(getResources().getColor(
                2131099999));
        Date d;
        if (TextUtils.isEmpty(endTimeForRequest)) {
            d = new Date();
        } else {
            try {
                d = dfs.parse(endTimeForRequest);
            } catch (ParseException e1) {
                e1.printStackTrace();
                d = new Date();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        jstime_text.setText(year + "-" + month + "-" + day);
        endTime = year + "-" + month + "-" + day;
        // year
        NumericWheelAdapterNew numericWheelAdapter1 = new NumericWheelAdapterNew(
                getActivity(), minyear, maxyear, "年");
        numericWheelAdapter1.setExtraText(" ");
        weyear.setViewAdapter(numericWheelAdapter1);
        weyear.setCyclic(false);
        weyear.addScrollingListener(endDateListener);

        weyear.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelViewNew wv, int oldValue, int newValue) {
                year = newValue + minyear;
                updateEnd();
            }
        });
        // month
        NumericWheelAdapterNew numericWheelAdapter2 = new NumericWheelAdapterNew(
                getActivity(), 1, 12, "%02d", "月");
        numericWheelAdapter2.setExtraText(" ");
        wemonth.setViewAdapter(numericWheelAdapter2);
        wemonth.setCyclic(false);
        wemonth.addScrollingListener(endDateListener);
        wemonth.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelViewNew wv, int oldValue, int newValue) {
                month = newValue + 1;
                updateEnd();
            }
        });
        updateEnd();

        weyear.setCurrentItem(year - minyear);
        wemonth.setCurrentItem(month - 1);
        weday.setCurrentItem(day - 1);
    }

    /**
     * Index 0 means refresh (replace the list); any other index is a page to append. Ten orders
     * are asked for per page, and the status code is mapped to the server's status string below.
     * Codes outside 0–12 leave status unset.
     */
    private void loadOrders(final int index) {
        QueryMyOrderRequest request = new QueryMyOrderRequest();

        request.pageNo = index;
        request.pageSize = 10;

        if (orderStatus == 0) {
//            type 0 - 全部订单
            request.status = "";
        } else  if (orderStatus == 1) {
            request.status = "toPay";
        } else if (orderStatus == 2) {
//            type 2 - 待出单
            request.status = "toIssue";
        } else if (orderStatus == 3) {
//            type 3 - 待生效
            request.status = "beEffective";
        } else if (orderStatus == 4) {
//            type 4 - 保障中
            request.status = "inIssue";
        } else if (orderStatus == 5) {
//            type 5 - 已过期
            request.status = "expire";
        } else if (orderStatus == 6) {
            request.status = "Insured";
        } else if (orderStatus == 7) {
            request.status = "allHebao";
        } else if (orderStatus == 8) {
//            type 8 - 核保中
            request.status = "inHebao ";
        } else if (orderStatus == 9) {
//            type 9 - 核保未通过
            request.status = "noHebao ";
        } else if (orderStatus == 10) {
//            type 10 - 未核保
            request.status = "waitHebao ";
        } else if (orderStatus == 11) {
//            type 11 - 支付中
            request.status = "waitPay";
        } else if (orderStatus == 12) {
//            type 12 - 待支付
            request.status = "toPayOnly ";
        }

        // Dates, keyword and status are read at send time, so a reload always uses the latest
        // committed filter.
        request.startDate = startTimeForRequest;
        request.endDate = endTimeForRequest;
        request.customName = searchKeyword;

        HttpRequests.sendRequest(request, ResultOrderList.class, new HttpTask.Callback<ResultOrderList>() {
            @Override
            public void OnFailed(ResultOrderList obj) {
                emptyView.setVisibility(View.GONE);
                ToastUtil.Toast(getActivity(), obj.msg);
                orderList.refreshComplete();
                orderList.loadMoreComplete();
                dismissProgress();

                // The error view is shown only when nothing is listed yet, so a failed load-more
                // keeps the rows already on screen.
                if (orders.size() == 0) {
                    errorLL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnSuccess(ResultOrderList obj) {
                // The page index passed in picks replace or append in applyOrderList; systemtime
                // is handed to the adapter with the list.
                applyOrderList(obj.getData().getOrderList(), index, obj.getData().getSystemtime());

                orderListAdapter.expiredWhileEditing = false;

                errorLL.setVisibility(View.GONE);

                dismissProgress();
                if (orders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Page 0 clears orders, sets pageIndex to 1, scrolls to the top and resets the adapter. Any
     * other page adds 1 to pageIndex and appends. "No more" is set only when an appended page
     * comes back empty while rows are already listed, so an empty first result never locks
     * loading.
     */
    private void applyOrderList(List<DTOOrderList> orderList2, int index, String systemtime) {
        if (index == 0) {
            orders.clear();
            pageIndex = 1;
            orderList.scrollToPosition(0);
            orderList.refreshComplete();
            orders.addAll(orderList2);
            orderListAdapter.resetOrders(orders, systemtime);
        } else {
            pageIndex++;
            orderList.loadMoreComplete();
            if (orderList2.size() == 0 && orders.size() != 0) {
                orderList.setNoMore(true);
            }

            orders.addAll(orderList2);

            orderListAdapter.updateOrders(orders, systemtime);
        }
    }

    /**
     * 打开搜索面板
     */
    private void showsetTimeLay() {
        // The background layer is shown before the panel's slide-in animation starts.
        chaoliubg.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                com.lantania.bdt.R.anim.panel_in);
        chaoliu.startAnimation(animation);
        chaoliu.setVisibility(View.VISIBLE);
    }

    /**
     * 根据已选的查询时间切换“全部时间”/“自定义时间”选项
     */
    private void showTimeOptions() {
        // An empty committed start date means 全部时间 is active. Otherwise the custom option is
        // highlighted and kstime reseeds the start wheels from the committed start date.
        if (TextUtils.isEmpty(startTimeForRequest)) {
            allTV.setTextColor(getResources().getColor(2131099713));
            allTV.setBackgroundResource(2131231968);
            customTimeTV.setTextColor(getResources().getColor(2131099995));
            customTimeTV.setBackgroundResource(2131231967);
            findView(2131296828).setVisibility(View.GONE);
        } else {
            kstime();
            allTV.setTextColor(getResources().getColor(2131099995));
            allTV.setBackgroundResource(2131231967);
            customTimeTV.setTextColor(getResources().getColor(2131099713));
            customTimeTV.setBackgroundResource(2131231968);
            findView(2131296828).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除选中的投保单
     */
    public void remotemember() {
        // Order numbers of every checked row go out in one request. On success the rows are
        // removed locally by removeFramily rather than by reloading.
        List<String> array = new ArrayList<>();
        for (int i = 0; i < orderListAdapter.getCheckedOrders().size(); i++) {
            array.add(((DTOOrderList) orderListAdapter.getCheckedOrders().get(i)).getOrderno());
        }
        DeleteOrderRequest request = new DeleteOrderRequest();
        request.orderNoList = array;
        HttpRequests.sendRequest(request, ResultDeletePlan.class, new HttpTask.Callback<ResultDeletePlan>() {
            @Override
            public void OnFailed(ResultDeletePlan obj) {
                ToastUtil.Toast(getActivity(), obj.msg);
            }

            @Override
            public void OnSuccess(ResultDeletePlan obj) {
                ToastUtil.Toast(getActivity(), obj.msg);
                removeFramily();
            }
        });
    }

    /**
     * month is 1–12. Any year divisible by 4 gives February 29 days: (2024, 2) returns 29 and
     * (2023, 2) returns 28. A month outside 1–12 falls through to the default 30.
     */
    public int getDaysInMonth(int year, int month) {
        int result = 30;
        boolean leap = false;
        if (year % 4 == 0)
            leap = true;
        switch (month) {
            case 1:
                result = 31;
                break;
            case 2:
                result = 28;
                if (leap)
                    result = 29;
                break;
            case 3:
                result = 31;
                break;
            case 4:
                result = 30;
                break;
            case 5:
                result = 31;
                break;
            case 6:
                result = 30;
                break;
            case 7:
                result = 31;
                break;
            case 8:
                result = 31;
                break;
            case 9:
                result = 30;
                break;
            case 10:
                result = 31;
                break;
            case 11:
                result = 30;
                break;
            case 12:
                result = 31;
                break;
        }
        return result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {

        // Ids match the views bound in initView2: for example 2131296823 is chaoliubg, 2131296829
        // and 2131296831 are the start and end date texts, 2131298946 is qxBtn and 2131298948 is
        // scBtn.
        switch (v.getId()) {
            case 2131296770:
                hidesetTimeLay();
                break;
            case 2131296823:
                // Tapping chaoliubg closes the panel without committing anything.
                hidesetTimeLay();
                break;
            case 2131296826:// 全部时间
                useAllTime = true;
                // Only the wheel values are cleared here; the committed request dates change when
                // confirm is pressed.
                startTime = "";
                endTime = "";
                allTV.setTextColor(getResources().getColor(2131099713));
                allTV.setBackgroundResource(2131231968);
                customTimeTV.setTextColor(getResources().getColor(2131099995));
                customTimeTV.setBackgroundResource(2131231967);
                findView(2131296828).setVisibility(View.GONE);
                break;
            case 2131296827:// 自定义时间
                useAllTime = false;
                allTV.setTextColor(getResources().getColor(2131099995));
                allTV.setBackgroundResource(2131231967);
                customTimeTV.setTextColor(getResources().getColor(2131099713));
                customTimeTV.setBackgroundResource(2131231968);
                findView(2131296828).setVisibility(View.VISIBLE);
                kstime();
                break;
            case 2131296829:
                kstime();
                break;
            case 2131296831:
                jstime();
                break;
            case 2131297753: {// 确认
                if (type == 0) {
                    qbTxt.setText(TextUtils.isEmpty(adapter.getSelectedText()) ? "全部订单" : adapter.getSelectedText());
                    // A grid selection id of -1 means nothing is selected, so the status falls
                    // back to initialType. Grid item ids are the same codes loadOrders maps, so a
                    // selected id becomes orderStatus directly.
                    orderStatus = adapter.getSelectedId() == -1 ? initialType : adapter.getSelectedId();
                } else if (type == 1) {
                    if (useAllTime) {
                        startTimeForRequest = "";
                        endTimeForRequest = "";
                        zdjTV.setText("全部时间");
                    } else {
                        startTimeForRequest = startTime;
                        endTimeForRequest = endTime;
                        zdjTV.setText("自定义时间");
                    }
                }

                // The first page is reloaded even when no tab was open (type -1), and before the
                // panel closes.
                loadOrders(0);
                hidesetTimeLay();
                break;
            }
            case 2131297899:// 订单状态选择
                // Pressing the open tab again closes the panel; otherwise the status tab takes
                // over the highlight.
                if (type == 0) {
                    hidesetTimeLay();
                    break;
                }
                type = 0;
                qbTxt.setBackgroundResource(2131231922);
                qbTxt.setTextColor(getResources().getColor(com.tencent.qcloud.xiaoshipin.R.color.white));
                qbTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231708, 0);

                zdjTV.setBackgroundResource(2131231923);
                zdjTV.setTextColor(getResources().getColor(2131099995));
                zdjTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231405, 0);

                // The grid starts on the status currently in use, so pressing confirm without a
                // change reloads the same filter.
                adapter.selectItem(orderStatus);
                orderTypeGrid.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                findView(2131296833).setVisibility(View.GONE);
                showsetTimeLay();
                break;
            case 2131298637:// 时间选择
                if (type == 1) {
                    hidesetTimeLay();
                    break;
                }
                type = 1;
                qbTxt.setBackgroundResource(2131231923);
                qbTxt.setTextColor(getResources().getColor(2131099995));
                qbTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231405, 0);

                zdjTV.setBackgroundResource(2131231922);
                zdjTV.setTextColor(getResources().getColor(com.tencent.qcloud.xiaoshipin.R.color.white));
                zdjTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231708, 0);
                // The time tab hides orderTypeGrid, then showTimeOptions sets the options from
                // what was last committed.
                findView(2131297349).setVisibility(View.GONE);
                findView(2131296833).setVisibility(View.VISIBLE);
                showsetTimeLay();
                showTimeOptions();
                break;
            case 2131298946:
                // qxBtn backs out of the confirm stage by restoring the label and lowering the
                // bar.
                scBtn.setText("删除");
                openEditPanel(false);
                break;
            case 2131298948: {// 删除
                // Deleting takes two steps: the first tap with rows checked raises the confirm
                // stage and shows the count, for example 3 checked gives "确定删除3个投保单"; a tap while
                // qxBtn is visible sends the delete. With nothing checked the tap does nothing but
                // is still tracked before the early return.
                int n = orderListAdapter.getCheckedOrders().size();
                if (n == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (qxBtn.getVisibility() == View.INVISIBLE) {
                    scBtn.setText(String.format("确定删除%s个投保单", n));
                    openEditPanel(true);
                    break;
                }
                remotemember();
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // The adapter's timers are released and the NotificationCenter listener removed, so later
        // notifications no longer reach this fragment.
        super.onDestroy();

        orderListAdapter.releaseTimers();
        NotificationCenter.getInstance().removeListener(nl);
    }

    @Override
    protected void initView2() {
        wyear = (WheelViewNew) findView(2131298462);
        wmonth = (WheelViewNew) findView(2131298459);
        wday = (WheelViewNew) findView(2131298457);
        weyear = (WheelViewNew) findView(2131298478);
        wemonth = (WheelViewNew) findView(2131298477);
        weday = (WheelViewNew) findView(2131298476);
        kstime_text = (TextView) findView(2131296829);
        jstime_text = (TextView) findView(2131296831);
        kstime_view = findView(2131296830);
        jstime_view = findView(2131296832);
        kstime_text.setOnClickListener(this);
        jstime_text.setOnClickListener(this);
        qbTxt = (TextView) findView(2131297899);
        zdjTV = (TextView) findView(2131298637);
        qbTxt.setOnClickListener(this);
        zdjTV.setOnClickListener(this);
        chaoliubg = (LinearLayout) findView(2131296823);
        chaoliu = (LinearLayout) findView(2131296824);
        chaoliubg.setOnClickListener(this);
        customTimeTV = (TextView) findView(2131296827);
        allTV = (TextView) findView(2131296826);
        customTimeTV.setOnClickListener(this);// 自定义
        allTV.setOnClickListener(this);// 全部
        findView(2131297753).setOnClickListener(this);
        findView(2131296770).setOnClickListener(this);
        orderList = (XRecyclerView) findView(2131298265);
        emptyView = (LinearLayout) findView(2131297823);
        bottom = findView(2131299137);
        scBtn = (TextView) findView(2131298948);
        qxBtn = (TextView) findView(2131298946);
        scBtn.setOnClickListener(this);
        qxBtn.setOnClickListener(this);
        errorLL = findView(2131299184);
        // Pull-to-refresh asks for page 0 and load-more asks for pageIndex.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderList.setLayoutManager(layoutManager);
        orderList.setLoadingMoreEnabled(true);
        orderList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadOrders(pageIndex);
            }

            @Override
            public void onRefresh() {
                loadOrders(0);
            }
        });
        // getInt returns 0 when "Type" is missing, which means all orders; getArguments() itself
        // must not be null.
        initialType = orderStatus = getArguments().getInt("Type");
        heyi = DipUtil.dip2px(43.0F);
        // The adapter gets the same orders list that applyOrderList and removeFramily change.
        orderListAdapter = new OrderListAdapter(getActivity(), orders);
        orderList.setAdapter(orderListAdapter);
        orderListAdapter.setExpiredListener(new OrderListAdapter.OnExpiredListener() {// 保单发生过期
                    @Override
                    public void onExpired(int position) {
                        // When the adapter reports an expired order, the list scrolls to the top
                        // and the first page is fetched again.
                        orderList.scrollToPosition(0);
                        loadOrders(0);
                    }
                }
        );
        orderListAdapter.setCheckListener(new OrderListAdapter.OnCheckChangedListener() {// 选中改变监听
                    @Override
                    public void onCheckChanged() {
                        // While the confirm stage is up, the label follows the checked count. When
                        // the count falls to 0 the label is reset and the bar lowered, whatever
                        // stage it was in.
                        int n = orderListAdapter.getCheckedOrders().size();
                        if (qxBtn.getVisibility() == View.VISIBLE) {
                            scBtn.setText(String.format("确定删除%s个投保单", n));
                        }

                        if (n == 0) {
                            scBtn.setText("删除");
                            openEditPanel(false);
                        }
                    }
                }
        );
        orderListAdapter.setOrderNoListener(new OrderListAdapter.OnOrderNoClickListener() {// 点击取消订单
                    @Override
                    public void onOrderNoClick(final String orderNo) {
                        // Cancelling goes through a confirmation dialog first; only its right
                        // button sends the request.
                        new BXBDialog(getActivity()).setTitleText("提示")
                                .setMessage("确定取消该订单吗？")
                                .setRightListener(new BXBDialog.ButtonClickListener() {

                                    @Override
                                    public void onClick(View vi) {
                                        OnClickCancle(orderNo);
                                    }
                                }).show();
                    }
                }
        );

        orderListAdapter.setProductListener(new OrderListAdapter.OnProductClickListener() {
                    @Override
                    public void onProductClick(String productcode) {
                        // A product click passes no order, so OnclickCheck takes the new-order
                        // branch with the product code.
                        OnclickCheck(productcode, null);
                    }
                }
        );

        orderListAdapter.setOrderListener(new OrderListAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderClick(final DTOOrderList order) {
                        // An av_state of "1" first shows the order's avMessage. After it is
                        // dismissed the order continues only when avStyle is "true"; other orders
                        // go straight to the product check.
                        if ("1".equals(order.av_state)) {
                            DialogUtil.showIOSStyleAlert(getContext(), "知道了", order.avMessage, new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    if ("true".equals(order.avStyle)) {
                                        OnclickCheck(order.getProductcode(), order);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            });
                        } else {
                            OnclickCheck(order.getProductcode(), order);
                        }
                    }
                }
        );
        nl = new NotificationCenter.NotificationListener() {
            @Override
            public void onNormal(int id, String arg0) {
                // Only notification id 0 triggers a reload; the share and pay callbacks are
                // ignored.
                if (id == 0) {
                    loadOrders(0);
                }
            }

            @Override
            public void onShare(int id, String arg0) {
            }

            @Override
            public void onPay(int id, String arg0) {
            }
        };

        // 通知监听
        NotificationCenter.getInstance().addListener(nl);
        loadOrders(0);
        if (orderStatus != 0 && orderStatus != 1 && orderStatus != 6 && orderStatus != 7) {
            findView(2131296834).setVisibility(View.GONE);
        } else {
            findView(2131296834).setVisibility(View.VISIBLE);
        }

        orderTypeGrid = (GridView) findView(2131297349);

        adapter = new OrderGridAdapter(getActivity());
        orderTypeGrid.setAdapter(adapter);
        List<OrderGridAdapter.OrderTypeItem> itemList = new ArrayList<>();

        OrderGridAdapter.OrderTypeItem it0 = new OrderGridAdapter.OrderTypeItem(0, "全部订单", true);
        OrderGridAdapter.OrderTypeItem it1 = new OrderGridAdapter.OrderTypeItem(1, "全部订单", false);
        OrderGridAdapter.OrderTypeItem it2 = new OrderGridAdapter.OrderTypeItem(2, "待出单", false);
        OrderGridAdapter.OrderTypeItem it3 = new OrderGridAdapter.OrderTypeItem(3, "待生效", false);
        OrderGridAdapter.OrderTypeItem it4 = new OrderGridAdapter.OrderTypeItem(4, "保障中", false);
        OrderGridAdapter.OrderTypeItem it5 = new OrderGridAdapter.OrderTypeItem(5, "已过期", false);
        OrderGridAdapter.OrderTypeItem it6 = new OrderGridAdapter.OrderTypeItem(6, "全部订单", true);
        OrderGridAdapter.OrderTypeItem it7 = new OrderGridAdapter.OrderTypeItem(7, "全部订单", true);
        OrderGridAdapter.OrderTypeItem it8 = new OrderGridAdapter.OrderTypeItem(8, "核保中", false);
        OrderGridAdapter.OrderTypeItem it9 = new OrderGridAdapter.OrderTypeItem(9, "核保未通过", false);
        OrderGridAdapter.OrderTypeItem it10 = new OrderGridAdapter.OrderTypeItem(10, "未核保", false);
        OrderGridAdapter.OrderTypeItem it11 = new OrderGridAdapter.OrderTypeItem(11, "支付中", false);
        OrderGridAdapter.OrderTypeItem it12 = new OrderGridAdapter.OrderTypeItem(12, "待支付", false);


        // Grid items depend on initialType: 6 offers 6, 3, 4, 5; 1 offers 1, 11, 12; 7 offers 7,
        // 8, 9, 10; any other value offers 0, 2, 3, 4, 5, 9, 10, 11, 12.
        if (initialType == 6) {
            itemList.add(it6);
            itemList.add(it3);
            itemList.add(it4);
            itemList.add(it5);
            adapter.setItems(itemList);
        } else if (initialType == 1) {
            itemList.add(it1);
            itemList.add(it11);
            itemList.add(it12);
            adapter.setItems(itemList);
        } else if (initialType == 7) {
            itemList.add(it7);
            itemList.add(it8);
            itemList.add(it9);
            itemList.add(it10);
            adapter.setItems(itemList);
        }
        else {
            itemList.add(it0);
            itemList.add(it2);
            itemList.add(it3);
            itemList.add(it4);
            itemList.add(it5);
            itemList.add(it9);
            itemList.add(it10);
            itemList.add(it11);
            itemList.add(it12);
            adapter.setItems(itemList);
        }
    }

    /**
     * 切换编辑模式，进入编辑模式时返回 true
     */
    public boolean toggleEditMode() {
        // Returns false without doing anything when the list is empty and the bar is hidden, or
        // while a bar animation is still running, so a fast second call cannot start a second
        // slide.
        if (orders.size() == 0 && bottom.getVisibility() == View.GONE) {
            return false;
        }

        if (animator != null && animator.isRunning()) {
            return false;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) orderList.getLayoutParams();
        // Leaving edit mode hides the bar, turns pull-to-refresh back on and removes the bottom
        // margin. For status 0 or 1 with local removals it fetches a fresh first page.
        if (bottom.getVisibility() == View.VISIBLE) {
            animateBottom(false);
            orderListAdapter.setEditMode(false);
            orderList.setPullRefreshEnabled(true);
            layoutParams.bottomMargin = 0;
            orderList.setLayoutParams(layoutParams);
            if ((orderStatus == 1 || orderStatus == 0) && orderListAdapter.expiredWhileEditing) {
                loadOrders(0);
            }
            return false;
        }
        // Entering edit mode turns off pull-to-refresh and adds a heyi bottom margin so the bar
        // does not cover the last row.
        orderList.setPullRefreshEnabled(false);
        bottom.setVisibility(View.VISIBLE);
        animateBottom(true);
        orderListAdapter.setEditMode(true);
        layoutParams.bottomMargin = heyi;
        orderList.setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // orderList is null until initView2 runs, so a visibility change before the views exist
        // does not load.
        if (isVisibleToUser && orderList != null) {
            loadOrders(0);
        }
    }

    public void searchByKeyword(String keyword) {
        // The keyword is kept for all later loads, refreshes and pages included, until it is
        // replaced.
        searchKeyword = keyword;

        showProgress("正在加载...");

        loadOrders(0);
    }

    /**
     * The listener is called from removeFramily once deletions leave no orders, after edit mode
     * has been closed.
     */
    public void setEmptyListener(OnListEmptyListener itemCountListener) {
        this.onListEmptyListener = itemCountListener;
    }

    @Override
    protected int getLayoutId() {
        return 2131493142;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Implemented by whoever needs to react when deleting rows empties the list.
     */
    public interface OnListEmptyListener {
        void onListEmpty();
    }
}
