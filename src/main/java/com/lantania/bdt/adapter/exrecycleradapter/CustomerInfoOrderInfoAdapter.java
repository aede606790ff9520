/*
 * Shows a customer's policies in a RecyclerView as one flat list in which each policy summary row
 * can be followed by a detail row for the same policy. Entries with type 0 are summaries bound by
 * ParentViewHolder, and entries with type 1 are details bound by ChildViewHolder. Tapping a
 * summary makes the shared expandListener insert a detail entry right after it or remove that
 * entry, and each change is reported with a per-item notify call. The optional PositionListener is
 * told an affected index, and a detail row's button opens the policy information screen.
 */
package com.lantania.bdt.adapter.exrecycleradapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.PolicyInformationActivity;
import com.lantania.bdt.dto.DTOCustomerOrder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情-保单信息EX适配器
 * 由父项、子项两种类型的Item组成，由ViewHolder各自绑定数据
 */
public class CustomerInfoOrderInfoAdapter extends RecyclerView.Adapter<CustomerInfoOrderInfoAdapter.BaseViewHolder>  {


    private LayoutInflater inflater;
    private Context context;
    /**
     * Optional host callback; each use checks for null, so leaving it unset only skips the
     * notification.
     */
    private PositionListener listener;
    /**
     * Flat list of summary and detail entries in display order; a detail is inserted directly
     * after its summary, which the position + 1 arithmetic in expandListener relies on.
     */
    private List<DTOCustomerOrder> orders = new ArrayList<>();
    private List<Integer> positions = new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * Shared by every ParentViewHolder; it edits orders and sends a single-item notify so only the
     * affected row animates in or out.
     */
    private ExpandListener expandListener = new ExpandListener() {
        @Override
        public void onExpand(DTOCustomerOrder bean) {
            // The summary is found by id. Its detail copy shares that id but sits after it, so the
            // first match is the summary. Example: with [A(id 5), A-detail, B(id 7)], id 5 gives
            // 0.
            int position = indexOfOrderId("" + bean.id);
            if( bean.childBean == null){
                return;
            }
            // Removes the entry just after the summary, which is its detail row. Example: [A,
            // A-detail, B] with A at 0 removes index 1 and leaves [A, B].
            removeOrder(position + 1);
            if( listener != null){
                listener.onPositionChanged(position);
            }

        }

        @Override
        public void onCollapse(DTOCustomerOrder bean) {
            int position = indexOfOrderId("" + bean.id);
            // Builds a fresh detail copy on each open and records it on bean.childBean, which
            // onExpand checks before removing.
            DTOCustomerOrder childBean = createChildOrder(bean);
            if( childBean == null) {
                return;
            }
            insertOrder(childBean,position + 1);
            // The listener is told only when the new detail row is the last item, and it gets the
            // detail's index. Example: with [A, B] and B at 1, the list becomes [A, B, B-detail]
            // of size 3; 1 equals 3 - 2, so 2 is reported.
            if(position == orders.size() - 2 && listener != null){
                listener.onPositionChanged(position + 1);
            }
        }
    };

    public CustomerInfoOrderInfoAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * 构建子项对象
     */
    private DTOCustomerOrder createChildOrder(DTOCustomerOrder bean){
        DTOCustomerOrder child = new DTOCustomerOrder();
        child.type = 1;
        child.id = bean.id;
        child.policyNo = bean.policyNo;
        child.startDate = bean.startDate;
        child.mainProdPayType = bean.mainProdPayType;
        child.mainProdName = bean.mainProdName;
        child.mainProdPaymentPeriod = bean.mainProdPaymentPeriod;
        child.companyName = bean.companyName;
        child.endDate = bean.endDate;
        child.premium = bean.premium;
        child.mainProdScalePremium = bean.mainProdScalePremium;
        child.policyStatus = bean.policyStatus;
        child.prePolicyNo = bean.prePolicyNo;
        bean.childBean = child;
        return child;
    }

    /**
     * 插入数据
     * @param bean
     * @param position
     */
    public void insertOrder(DTOCustomerOrder bean, int position){
        // position may equal the list size to append; a larger or negative value makes
        // ArrayList.add throw before any notify is sent.
        orders.add(position,bean);
        notifyItemInserted(position);
    }

    /**
     * 根据OrderId获取其在列表中的索引，未找到返回-1
     * @param orderId
     * @return
     */
    protected int indexOfOrderId(String orderId){
        // Linear scan that compares ids as strings, ignoring case, and returns the first match, so
        // a summary wins over its detail copy placed after it.
        for (int i = 0 ; i < orders.size() ; i++){
            String id = "" + orders.get(i).id;
            if(orderId.equalsIgnoreCase(id)){
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取条目个数
     * @return
     */
    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * 根据position获取当前view类型
     */
    @Override
    public int getItemViewType(int position) {
        // The entry's own type field decides the row kind: 0 for a summary, 1 for a detail built
        // by createChildOrder.
        return orders.get(position).type;
    }

    /**
     * 视图绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Each cast must match the holder onCreateViewHolder made for the same type. A type other
        // than 0 or 1 gets a summary holder there but is left unbound here.
        int type = getItemViewType(position);
        switch ( type ){
            case 0:
                ((ParentViewHolder)holder).bind(orders.get(position), position,expandListener);
                break;
            case 1:
                ((ChildViewHolder)holder).bind(orders.get(position),position);
                break;
        }
    }

    /**
     * 构建视图
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View view = null;
        switch ( viewType ){
            case 0:
                view = inflater.inflate(R.layout.item_orderinfo_parent, parent,false);
                viewHolder = new ParentViewHolder(context, view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_orderinfo_child, parent,false);
                viewHolder = new ChildViewHolder(context, view);
                break;
            default:
                viewHolder = new ParentViewHolder(context,inflater.inflate(R.layout.item_orderinfo_parent, parent,false));
                break;
        }
        return viewHolder;
    }

    protected void removeOrder(int position){
        //删除指定位置的一项子项信息
        orders.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 视图对象
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder{

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class ParentViewHolder extends BaseViewHolder{

        private TextView policyNoView;
        private TextView statusView;
        private View divider;

        private ImageView expandIcon;
        private View rootView;
        private Context context;

        public ParentViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.rootView = itemView;
        }

        /**
         * Views are looked up on every bind rather than once in the constructor, and each bind
         * replaces the previous click listener.
         */
        public void bind(DTOCustomerOrder bean,int position,ExpandListener listener ){
            //数据与视图绑定
            divider = (View)rootView.findViewById(2131297696);
            policyNoView = (TextView) rootView.findViewById(R.id.item_orderinfo_parent_policyNo_tv);
            statusView = (TextView) rootView.findViewById(R.id.item_orderinfo_parent_status_tv);

            expandIcon = (ImageView) rootView.findViewById(2131297459);

            policyNoView.setText( bean.policyNo );
            statusView.setText( bean.policyStatus );

            if( bean.isExpand){
                expandIcon.setImageResource(R.drawable.btn_workspace_fold);
            } else {
                expandIcon.setImageResource(R.drawable.btn_workspace_unfold);
            }

            // The view stored as divider is the tap target for the whole open and close toggle.
            divider.setOnClickListener(new View.OnClickListener(){

                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if( listener != null){
                        // The listener runs before the flag flips. onExpand therefore handles a
                        // summary whose detail is showing, and onCollapse one whose detail is
                        // hidden. isExpand then holds the new state for the next tap and the next
                        // bind.
                        if(bean.isExpand){
                             listener.onExpand(bean);
                             bean.isExpand = false;
                        } else {
                             listener.onCollapse(bean);
                             bean.isExpand = true;
                        }


                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }

    public class ChildViewHolder extends BaseViewHolder{

        private TextView companyView;
        private TextView prePolicyNoView;
        private TextView productNameView;
        private TextView periodView;
        private TextView payTypeView;
        private TextView paymentYearsView;
        private TextView scalePremiumView;
        private TextView premiumView;
        private View topDivider;
        private View bottomDivider;

        private View detailButton;

        private Context context;
        private View rootView;


        public ChildViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.rootView = itemView;
        }

        /**
         * Fills the detail row from the copied fields. The validity period joins the start and end
         * dates with " - ", and the payment period gets a 年 suffix, so 20 reads 20年.
         */
        public void bind( final DTOCustomerOrder bean ,final int position){

            companyView = (TextView) itemView.findViewById(R.id.item_orderinfo_child_company_tv);
            prePolicyNoView = (TextView) itemView.findViewById(R.id.item_orderinfo_child_prePolicyNo_tv);
            
            productNameView = (TextView) itemView.findViewById(R.id.item_orderinfo_child_product_tv);
            periodView = (TextView) itemView.findViewById(R.id.item_orderinfo_child_validity_tv);
            payTypeView = (TextView) itemView.findViewById(R.id.item_orderinfo_child_payType_tv);

            topDivider = (View) itemView.findViewById(2131297696);
            bottomDivider = (View) itemView.findViewById(2131297695);

            paymentYearsView = (TextView) itemView.findViewById(R.id.item_orderinfo_child_paymentYears_tv);
            scalePremiumView = (TextView) itemView.findViewById(R.id.item_orderinfo_child_scalePremium_tv);
            premiumView = (TextView) itemView.findViewById(R.id.item_orderinfo_child_premium_tv);

            detailButton = (View) itemView.findViewById(R.id.item_orderinfo_child_details_view);

            companyView.setText( bean.companyName );
            prePolicyNoView.setText( bean.prePolicyNo );
            productNameView.setText(bean.mainProdName);
            periodView.setText( bean.startDate + " - " + bean.endDate);
            payTypeView.setText(bean.mainProdPayType);
            paymentYearsView.setText(bean.mainProdPaymentPeriod + "年");
            scalePremiumView.setText(bean.mainProdScalePremium);
            premiumView.setText(bean.premium);

            detailButton.setOnClickListener(new View.OnClickListener(){

                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Starts PolicyInformationActivity with the adapter's context, passing the
                    // policy id as a string extra under policyId.
                    Intent intent = new Intent(CustomerInfoOrderInfoAdapter.this.context, PolicyInformationActivity.class);
                    intent.putExtra("policyId", String.valueOf(bean.id));
                    CustomerInfoOrderInfoAdapter.this.context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
    }

    /**
     * Receives the index expandListener picks: the summary's index after its detail is removed, or
     * the detail's index when it was inserted as the last row.
     */
    public interface PositionListener{
        void onPositionChanged(int position);
    }

    /**
     * 子项展开收起监听
     */
    public interface ExpandListener {
        /**
         * 父项处于展开状态时点击，移除其后的子项条目
         * @param bean
         */
        void onExpand(DTOCustomerOrder bean);

        /**
         * 父项处于收起状态时点击，将子信息数据插入bean所在位置后一条
         * @param bean
         */
        void onCollapse(DTOCustomerOrder bean);
    }

}
