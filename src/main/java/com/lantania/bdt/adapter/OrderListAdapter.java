/*
 * Drives a RecyclerView list of insurance orders, binding each DTOOrderList row to a card with
 * names, premium, state, action buttons and, for state "10" orders, a live countdown to the expiry
 * time. Callers pass the list once to the constructor, then call updateOrders or resetOrders with
 * a server time string; those start one CountDownTimer per pending order, keyed by list position.
 * When a timer finishes, the order's time is set to the "-1314" sentinel, its timer row is hidden,
 * and the expired listener is told unless edit mode is on. In edit mode, card taps toggle a check
 * flag and maintain checkedOrders instead of opening screens. The host should call releaseTimers
 * when leaving, so that running timers and TimeTextView countdowns stop.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.OrderDetailActivity;
import com.lantania.bdt.activity.UploadOrderValidPicActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.dto.DTOOrderList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.widget.TimeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    /**
     * Callback for the pay button; receives the whole order at the tapped position.
     */
    public interface OnOrderClickListener {
        void onOrderClick(DTOOrderList order);
    }

    public interface OnProductClickListener {
        void onProductClick(String productId);
    }

    /**
     * Receives the list position whose countdown just finished; only fired outside edit mode.
     */
    public interface OnExpiredListener {
        void onExpired(int position);
    }

    /**
     * Fired by the action button, which passes the order number.
     */
    public interface OnOrderNoClickListener {
        void onOrderNoClick(String orderId);
    }

    /**
     * Fired after toggleCheck changes checkedOrders on a visible row.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged();
    }

    private Context context;
    private ItemClickListener clickListener;
    /**
     * Parses both expiretime and serverTime, so both strings must match this pattern for a
     * countdown to start.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private RecyclerView recyclerView;
    /**
     * Timers keyed by adapter position; the key lets onCountdownFinished map a finished timer back
     * to its row and lets startCountdowns skip positions that already have one.
     */
    private ArrayMap<Integer, CountDownTimer> countdownTimers = new ArrayMap<>();
    /**
     * Every TimeTextView created by onCreateViewHolder, kept so releaseTimers can stop their
     * internal timers; it grows by one per created holder and is never cleared.
     */
    private List<TimeTextView> timeViews = new ArrayList<>();
    /**
     * Orders ticked in edit mode, in tap order; returned live by getCheckedOrders.
     */
    private List<DTOOrderList> checkedOrders = new ArrayList<>();

    /**
     * Reference time for all countdowns, set by updateOrders or resetOrders before timers start
     * and reused on each bind.
     */
    private String serverTime;
    /** 编辑模式过程中过期 */
    public boolean expiredWhileEditing = false;
    private boolean editMode = false;

    /** 保单数据列表 */
    private List<DTOOrderList> orders;
    private OnCheckChangedListener checkListener;
    private OnExpiredListener expiredListener;
    private OnOrderClickListener orderListener;
    private OnProductClickListener productListener;
    private OnOrderNoClickListener orderNoListener;

    public OrderListAdapter(Context context, List<DTOOrderList> list) {
        this.context = context;
        this.orders = list;
        this.clickListener = new ItemClickListener();
    }

    /**
     * Hides the timer row of an expired order if it is on screen; the layout manager is queried at
     * position + 1, and when that view is not laid out the item is rebound instead, so
     * onBindViewHolder hides the row from the "-1314" time. Needs recyclerView, which
     * onCreateViewHolder sets.
     */
    private void hideTimeView(int position) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View view = lm.findViewByPosition(position + 1);
        if (view != null) {
            view = view.findViewById(R.id.order_list_item_timer);
            if (view != null && !editMode) {
                view.setVisibility(View.GONE);
            }
        } else
            notifyItemChanged(position + 1);
    }

    /**
     * Starts a timer for each state "10" order without one; the index i reads the state and writes
     * the sentinel on this.orders but takes expiretime from the argument, so both lists must line
     * up by position.
     */
    private void startCountdowns(List<DTOOrderList> orders) {
        CountDownTimer cdt;
        long expire, server, cd;
        for (int i = 0; i < orders.size(); i++) { // 开始需要倒计时的倒计时
            boolean needCdt = "10".equals(this.orders.get(i).state);
            if (!countdownTimers.containsKey(i) && needCdt) {
                // Reset so a parse failure does not reuse the previous order's values; if
                // expiretime fails to parse, expire stays 0 and cd is not positive, so the order
                // is marked expired.
                expire = server = 0;
                try {
                    expire = dateFormat.parse(orders.get(i).getExpiretime()).getTime();
                    server = dateFormat.parse(serverTime).getTime();
                } catch (Exception e) {
                }
                // Remaining milliseconds, e.g. an expiry 90 s after server time gives cd = 90000
                // and a timer that finishes after 90 one-second intervals.
                cd = expire - server;
                if (cd > 0) {
                    // The ticks do nothing; the visible countdown is drawn by TimeTextView, and
                    // this timer only detects the end.
                    cdt = new CountDownTimer(cd, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // Passes the timer itself so onCountdownFinished can find its position
                            // by identity.
                            onCountdownFinished(this);
                        }
                    };
                    cdt.start();
                    // Recording the key stops a later updateOrders from starting a second timer
                    // for the same position.
                    countdownTimers.put(i, cdt);
                } else
                    this.orders.get(i).setTime("-1314");
            }
        }
    }

    /**
     * Counts the list given to the constructor; updateOrders and resetOrders do not replace it.
     */
    @Override
    public int getItemCount() {
        return orders.size();
    }

    // 释放定时器
    public void releaseTimers() {
        expiredListener = null;
        for (Map.Entry<Integer, CountDownTimer> e : countdownTimers.entrySet()) {
            if (e.getValue() != null)
                e.getValue().cancel();
        }

        for (int i = 0; i < timeViews.size(); i++) {
            if (timeViews.get(i) != null) timeViews.get(i).stopTimer();
        }
    }

    /**
     * Returns the live list, so later toggles and setEditMode calls change what the caller holds.
     */
    public List<DTOOrderList> getCheckedOrders() {
        return checkedOrders;
    }

    /**
     * Index 3 is where the "¥" starts after the three-character prefix built in onBindViewHolder;
     * e.g. "保费：¥12.50" (length 9) is red from 3 to 9 and 18 dp from 3 to 7, leaving "50" at normal
     * size. The string needs at least 5 characters or the size span's end falls before its start.
     */
    private void setPremiumText(TextView tvPremium, String str) {
        int len = str.length();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(0xFFFF1716), 3, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(18, true), 3, len - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPremium.setText(style);
    }

    /**
     * Same styling as setPremiumText, offset to 4 because the promotion-fee prefix has four
     * characters before the "¥".
     */
    private void setPromotionFeeText(TextView tv, String str) {
        int len = str.length();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(0xFFFF1716), 4, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(18, true), 4, len - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        holder.productName.setText(orders.get(position).getProductname());
        holder.insuredName.setText(orders.get(position).getRecognizee());
        holder.holderName.setText(orders.get(position).getPolicyholder());
        String premium = String.format("保费：¥%s", orders.get(position).getTotalpremuim());
        setPremiumText(holder.premiumText, premium);
        holder.createTime.setText(orders.get(position).getCreatetime());
        holder.orderNoLabel.setText("订单号：");
        holder.orderNo.setText(orders.get(position).getOrderno());
        holder.stateName.setText(orders.get(position).getStatename());
        holder.confirmButton.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.hebaoButton.setVisibility(View.GONE);
        holder.uploadButton.setVisibility(View.GONE);
        String hebaoflag=orders.get(position).hebaoflag;
        // In edit mode the icon and background show the order's check flag; outside it both are
        // reset to the unchecked look.
        if (editMode) { // 编辑模式
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (orders.get(position).isCheck()) {
                holder.checkIcon.setImageResource(2131231352);
                holder.checkBackground.setBackgroundColor(Color.parseColor("#260079fe"));
            } else {
                holder.checkIcon.setImageResource(2131231557);
                holder.checkBackground.setBackgroundColor(Color.WHITE);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.checkBackground.setBackgroundColor(Color.WHITE);
        }

        // 待支付单，有倒计时
        if ("10".equals(orders.get(position).state)) {
            holder.countdownLayout.setVisibility(View.VISIBLE);

            // Long.parseLong throws if the time string is null or not numeric, so state "10"
            // orders are expected to carry a number there; expired ones keep pay and action
            // visible only while editing.
            if (Long.parseLong(orders.get(position).getTime()) == -1314) { // 这种订单状态算已过期
                holder.countdownContainer.setVisibility(View.GONE);
                holder.payButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                holder.actionButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            } else {
                holder.countdownContainer.setVisibility(View.VISIBLE);

                holder.payButton.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                // The view counts down from expiretime against serverTime by itself; the adapter
                // timer runs in parallel only to mark expiry.
                holder.countdownView.startCountdownByDate(orders.get(position).getExpiretime(), serverTime);
            }
        } else {
            holder.countdownLayout.setVisibility(View.GONE);
            holder.countdownContainer.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
            // Orders with hebaoflag "3" or "9" keep the action button, since the chain below may
            // show it.
            if (!"3".equals(hebaoflag) && !"9".equals(hebaoflag)) holder.actionButton.setVisibility(View.GONE);
            holder.orderNo.setVisibility(View.VISIBLE);
        }
        holder.productCodeText.setVisibility(View.GONE);
        // Checked after the state block so these flags win over its button choices; any other flag
        // leaves them as set above.
        if ("3".equals(hebaoflag)) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.hebaoButton.setVisibility(View.VISIBLE);
        } else if ("5".equals(hebaoflag)) {
            holder.actionButton.setVisibility(View.GONE);
            holder.hebaoButton.setVisibility(View.VISIBLE);
        } else if ("9".equals(hebaoflag) && orders.get(position).needCardFlag) {
            holder.uploadButton.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.hebaoButton.setVisibility(View.GONE);
        } else if ("0".equals(hebaoflag)) {
            holder.confirmButton.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.hebaoButton.setVisibility(View.GONE);
        }
        // Since && binds tighter than ||, this reads (state non-null and "12") or "13" or "14";
        // the equals calls on literals are already null-safe.
        if (orders.get(position).getState() != null && "12".equals(orders.get(position).getState()) || "13".equals(orders.get(position).getState()) || "14".equals(orders.get(position).getState())) {
            if (orders.get(position).getTuiguangfei() == 0) {
                holder.promotionFeeText.setVisibility(View.GONE);
            } else {
                holder.promotionFeeText.setVisibility(View.VISIBLE);
            }
            // The text is set even when hidden, so a zero fee reads "推广费：¥" plus CommonUtil's
            // formatting of zero.
            setPromotionFeeText(holder.promotionFeeText, "推广费：¥" + CommonUtil.formatDecemial(orders.get(position).getTuiguangfei()));
        } else {
            holder.promotionFeeText.setVisibility(View.GONE);
        }

        // One shared listener serves these views; it tells rows apart by the position tag and
        // views apart by id.
        holder.cardView.setOnClickListener(clickListener);
        holder.payButton.setOnClickListener(clickListener);
        holder.actionButton.setOnClickListener(clickListener);

        holder.cardView.setTag(position);
        holder.payButton.setTag(position);
        holder.actionButton.setTag(position);
        // Pay and action ignore taps in edit mode, while the card stays clickable so it can toggle
        // the check.
        holder.actionButton.setClickable(!editMode);
        holder.payButton.setClickable(!editMode);
        holder.productCodeText.setOnClickListener(clickListener);
        holder.uploadButton.setOnClickListener(clickListener);
        holder.uploadButton.setTag(position);
        holder.productCodeText.setTag(position);
        // Captures the bind-time position in a new listener on each bind.
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent itent = new Intent(context, WebViewActivity.class);
                itent.putExtra("url", orders.get(position).confirmUrl);
                context.startActivity(itent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.hebaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent itent = new Intent(context, WebViewActivity.class);
                // A null channel becomes "" so the URL never contains the text "null".
                String channel = null;
                if (orders.get(position).channel == null) {
                    channel = "";
                } else {
                    channel = orders.get(position).channel;
                }
                // Without a per-order hebao URL one is built from UrlConfig.baseUrl with
                // productCode, channel and userCode; otherwise those three parameters are added to
                // or replaced in the given URL. The card's click handler builds the same URL for
                // the detail screen.
                String url = TextUtils.isEmpty(orders.get(position).insure_hebao_url) ?
                        UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/noUnderwriting?productCode=" + orders.get(position).getProductcode() + "&channel=" + channel + "&userCode=" + UserPrefs.getWelCode() :
                        CommonUtil.addOrReplaceUrlParam(
                                CommonUtil.addOrReplaceUrlParam(
                                        CommonUtil.addOrReplaceUrlParam(
                                                orders.get(position).insure_hebao_url,
                                                "productCode",
                                                orders.get(position).getProductcode()),
                                        "channel",
                                        channel),
                                "userCode",
                                UserPrefs.getWelCode());
                itent.putExtra("url", url);
                context.startActivity(itent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is kept for hideTimeView and toggleCheck, so they need at least one holder
        // created first.
        recyclerView = (RecyclerView) parent;
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .order_list_item, parent, false);
        OrderViewHolder viewHolder = new OrderViewHolder(holder);

        // Registered so releaseTimers can stop this view's countdown.
        timeViews.add(viewHolder.countdownView);

        return viewHolder;
    }

    public void setProductListener(OnProductClickListener productListener) {
        this.productListener = productListener;
    }

    public void setOrderNoListener(OnOrderNoClickListener orderNoListener) {
        this.orderNoListener = orderNoListener;
    }

    public void setCheckListener(OnCheckChangedListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Adds timers only for positions without one, leaving running timers alone; the notify makes
     * every row rebind with the new serverTime.
     */
    public void updateOrders(List<DTOOrderList> orders, String serverTime) {
        this.serverTime = serverTime;
        startCountdowns(orders);
        notifyDataSetChanged();
    }

    public void setOrderListener(OnOrderClickListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * Cancels and forgets every timer before restarting, so positions whose order changed get
     * fresh timers.
     */
    private void resetCountdowns(List<DTOOrderList> orders) {
        for (CountDownTimer cdt : countdownTimers.values()) {
            if (cdt != null) cdt.cancel();
        }
        countdownTimers.clear();
        startCountdowns(orders);
    }

    /**
     * Use when the list content has been replaced; unlike updateOrders, all timers restart from
     * the new serverTime.
     */
    public void resetOrders(List<DTOOrderList> orders, String serverTime) {
        this.serverTime = serverTime;
        resetCountdowns(orders);
        notifyDataSetChanged();
    }

    public void setExpiredListener(OnExpiredListener expiredListener) {
        this.expiredListener = expiredListener;
    }

    /**
     * Flips the check flag first; checkedOrders and checkListener are updated only when the row is
     * found at position + 1 and has the icon, otherwise the item at position + 1 is just rebound.
     */
    private void toggleCheck(int position) {
        orders.get(position).setCheck(!orders.get(position).isCheck());
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View view = lm.findViewByPosition(position + 1);
        if (view == null) {
            notifyItemChanged(position + 1);
        } else {
            ImageView checkIcon = (ImageView) view.findViewById(R.id.order_list_item_check_icon);
            View checkBackground = view.findViewById(R.id.order_list_item_check_layout);
            if (checkIcon != null) {
                if (orders.get(position).isCheck()) {
                    checkIcon.setImageResource(2131231352);
                    checkBackground.setBackgroundColor(Color.parseColor("#260079fe"));
                    checkedOrders.add(orders.get(position));
                } else {
                    checkIcon.setImageResource(2131231557);
                    checkBackground.setBackgroundColor(Color.WHITE);
                    checkedOrders.remove(orders.get(position));
                }

                if (checkListener != null) {
                    checkListener.onCheckChanged();
                }
            }
        }
    }

    /**
     * Always empties checkedOrders; flags are cleared only on leaving edit mode, so entering it
     * keeps any flags still set on the orders.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        checkedOrders.clear();
        if (!editMode) {
            for (int i = 0; i < orders.size(); i++) {
                orders.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the position by comparing timer identity over the map entries; -1 means the timer is
     * no longer mapped, e.g. after resetCountdowns cleared it, and nothing happens.
     */
    private void onCountdownFinished(CountDownTimer cdt) {
        Set<Map.Entry<Integer, CountDownTimer>> es = countdownTimers.entrySet();
        int position = -1;
        for (Map.Entry<Integer, CountDownTimer> e : es) {
            if (e.getValue() == cdt) {
                position = e.getKey();
                break;
            }
        }
        if (position >= 0) {
            // The sentinel makes the next bind treat the order as expired and stops the later
            // Long.parseLong check from starting its countdown.
            orders.get(position).setTime("-1314");
            hideTimeView(position);
            if (editMode) {
                // Only sets the public flag; the host reads it and nothing here clears it.
                expiredWhileEditing = true;
            }
            if (expiredListener != null && !editMode) expiredListener.onExpired(position);
        }
    }

    private class ItemClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Every view using this listener had its position tag set in onBindViewHolder, so the
            // cast holds for them.
            int pos = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.order_list_item_card:
                    // In edit mode a card tap only toggles the check and opens nothing.
                    if (editMode) {
                        toggleCheck(pos);
                        break;
                    }
                    // A per-order detail URL opens the web view instead; the early return skips
                    // the tracking call at the end, so it is tracked here.
                    if (!TextUtils.isEmpty(orders.get(pos).insure_detail_url)) {
                        Intent itent = new Intent(context, WebViewActivity.class);
                        itent.putExtra("url", orders.get(pos).insure_detail_url);
                        ((BaseActicity) context).startActivityWithAnim(itent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    // These flags tell the detail screen which actions to show, mirroring the
                    // buttons chosen in onBindViewHolder.
                    intent.putExtra("showUpload", "9".equals(orders.get(pos).hebaoflag) && orders.get(pos).needCardFlag);//需要上传客户身份证照片
                    intent.putExtra("apiTypeUrl", orders.get(pos).getApitypeurl());
                    intent.putExtra("isApp", "app".equals(orders.get(pos).getApitype()));
                    intent.putExtra("OrderNo", orders.get(pos).getOrderno());
                    intent.putExtra("showPay", "10".equals(orders.get(pos).state));
                    intent.putExtra("channel", orders.get(pos).channel);
                    intent.putExtra("confirmUrl", orders.get(pos).confirmUrl);
                    intent.putExtra("av_state", orders.get(pos).av_state);
                    String hebaoflag=orders.get(pos).hebaoflag;
                    intent.putExtra("showGoOn", "0".equals(hebaoflag));
                    // Only flags "3" and "5" get a hebao URL, built the same way as in the
                    // bind-time hebao listener.
                    if ("3".equals(hebaoflag) || "5".equals(hebaoflag)) {
                        String channel = null;
                        if (orders.get(pos).channel == null) {
                            channel = "";
                        } else {
                            channel = orders.get(pos).channel;
                        }
                        String url = TextUtils.isEmpty(orders.get(pos).insure_hebao_url) ?
                                UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/noUnderwriting?productCode=" + orders.get(pos).getProductcode() + "&channel=" + channel + "&userCode=" + UserPrefs.getWelCode() :
                                  CommonUtil.addOrReplaceUrlParam(
                                        CommonUtil.addOrReplaceUrlParam(
                                                CommonUtil.addOrReplaceUrlParam(
                                                        orders.get(pos).insure_hebao_url,
                                                        "productCode",
                                                        orders.get(pos).getProductcode()),
                                                "channel",
                                                channel),
                                        "userCode",
                                        UserPrefs.getWelCode());
                        intent.putExtra("hebaourl", url);
                    }

                    ((BaseActicity) context).startActivityWithAnim(intent);
                    break;
                case R.id.order_list_item_pay:
                    if (orderListener != null) {
                        orderListener.onOrderClick(orders.get(pos));
                    }
                    break;
                // "app" orders open the upload screen with the order number and API URL; others
                // open that URL in the web view.
                case R.id.order_list_item_upload:
                    if ("app".equals(orders.get(pos).getApitype())) {
                        Intent itent = new Intent(context, UploadOrderValidPicActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orders.get(pos).orderno);
                        bundle.putBoolean("isApp", "app".equals(orders.get(pos).getApitype()));
                        bundle.putString("url", orders.get(pos).getApitypeurl());
                        itent.putExtras(bundle);
                        context.startActivity(itent);
                    } else {
                        Intent itent = new Intent(context, WebViewActivity.class);
                        itent.putExtra("url", orders.get(pos).getApitypeurl());
                        context.startActivity(itent);
                    }

                    break;
                case R.id.order_list_item_product_code:
                    if (productListener != null) {
                        productListener.onProductClick(orders.get(pos).getProductcode());
                    }
                    break;
                // The action button reports the order number, not the order.
                case R.id.order_list_item_action:
                    if (orderNoListener != null) {
                        orderNoListener.onOrderNoClick(orders.get(pos).getOrderno());
                    }
                    break;
            }
            // Reached by every case except the detail-URL branch, which tracks and returns
            // earlier.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Looks its views up once in the constructor so onBindViewHolder can set them without
     * searching again.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView premiumText;
        private TimeTextView countdownView;
        private TextView orderNo;
        private TextView orderNoLabel;
        private TextView holderName;
        private TextView insuredName;
        private ImageView checkIcon;
        private TextView actionButton;
        private TextView stateName;
        private TextView createTime;
        private TextView productName;
        private View checkBackground;
        private TextView payButton;
        private View countdownContainer;
        private TextView productCodeText;
        private TextView promotionFeeText;
        private LinearLayout countdownLayout;

        private TextView hebaoButton;
        private TextView uploadButton;
        private TextView confirmButton;

        public OrderViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.order_list_item_card);
            premiumText = itemView.findViewById(R.id.order_list_item_premium);
            countdownView = itemView.findViewById(R.id.order_list_item_countdown);
            orderNo = itemView.findViewById(R.id.order_list_item_order_no);
            orderNoLabel = itemView.findViewById(R.id.order_list_item_order_no_label);
            holderName = itemView.findViewById(R.id.order_list_item_holder_name);
            insuredName = itemView.findViewById(R.id.order_list_item_insured_name);
            checkIcon = itemView.findViewById(R.id.order_list_item_check_icon);
            actionButton = itemView.findViewById(R.id.order_list_item_action);
            stateName = itemView.findViewById(R.id.order_list_item_state);
            createTime = itemView.findViewById(R.id.order_list_item_create_time);
            productName = itemView.findViewById(R.id.order_list_item_product_name);
            checkBackground = itemView.findViewById(R.id.order_list_item_check_layout);
            payButton = itemView.findViewById(R.id.order_list_item_pay);
            countdownContainer = itemView.findViewById(R.id.order_list_item_timer);
            productCodeText = itemView.findViewById(R.id.order_list_item_product_code);
            promotionFeeText = itemView.findViewById(R.id.order_list_item_promotion_fee);
            // The field holding the bottom layout that onBindViewHolder shows only for state "10"
            // orders.
            countdownLayout = itemView.findViewById(R.id.order_list_item_bottom_layout);
            hebaoButton=itemView.findViewById(R.id.order_list_item_action_hebao);
            uploadButton=itemView.findViewById(R.id.order_list_item_upload);
            confirmButton=itemView.findViewById(R.id.order_list_item_action_confirm);
        }
    }
}
