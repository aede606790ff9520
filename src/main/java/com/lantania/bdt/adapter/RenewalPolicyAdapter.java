/*
 * Lists policies for online renewal, with "--" for any missing field, and opens the renewal page
 * for a tapped row. One listener instance serves every row: it reads the row position from the
 * view's tag, looks up the policy number and requests the page URL. On success a non-empty URL is
 * opened in WebViewActivity through the host activity; on failure the server's message is toasted.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.RenewalPolicyDetailRequest;
import com.lantania.bdt.result.ResultGetRenewalPolicyUrl;
import com.lantania.bdt.result.ResultOnlineRenewalPolicy;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

//在线续保 列表 单个项目 保单信息
public class RenewalPolicyAdapter  extends RecyclerView.Adapter<RenewalPolicyAdapter.PolicyViewHolder> {

    private Activity activity;
    /**
     * Only 1 changes the date label; any other value leaves the layout's own label text.
     */
    private int type = 0; //页面类型 1-显示续保日期
    private PolicyClickListener clickListener; // 保单item 点击事件-->跳转 在线续保h5
    private List<ResultOnlineRenewalPolicy.DataBean.PolicyListBean> policies;
    /**
     * Holds the last tapped policy number and is overwritten on each tap.
     */
    private String selectedPolicyNo; //点击所获得的 保单号码

    public RenewalPolicyAdapter(Activity activity, List<ResultOnlineRenewalPolicy.DataBean.PolicyListBean> policies, int type) {
        this.activity = activity;
        this.type = type;
        this.policies = policies;
    }

    private class PolicyClickListener implements View.OnClickListener {

        /**
         * The tag holds the adapter position set in onBindViewHolder, so a row must be bound
         * before it can be clicked.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            //获取 position
            int postion = (int) view.getTag();

            //保单号码
            selectedPolicyNo = policies.get(postion).getPolicyNo();
            fetchPolicyUrl(selectedPolicyNo);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    class PolicyViewHolder extends RecyclerView.ViewHolder {

        private View itemView; //用于 配置 点击事件的视图
        private TextView companyNameText; // 公司名称
        private TextView policyNoText; //保单号
        private TextView holderNameText; //投保人
        private TextView endDateText; //失效日期
        private TextView productNameText; //产品名称
        private TextView labelText;  //失效日期 、 续保日期

        PolicyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            companyNameText = itemView.findViewById(R.id.tv_item_policy_company_name);
            policyNoText = itemView.findViewById(R.id.tv_item_policy_num);
            holderNameText = itemView.findViewById(R.id.tv_item_policy_holder);
            endDateText = itemView.findViewById(R.id.tv_item_policy_end_date);
            labelText = itemView.findViewById(R.id.tv_item_policy_label);
            productNameText = itemView.findViewById(R.id.tv_item_policy_product_name);
        }
    }

    @Override
    public void onBindViewHolder(PolicyViewHolder holder, int position) {
        //公司名称
        holder.companyNameText.setText(policies.get(position).getComName() == null? "--" :policies.get(position).getComName());
        //保单号
        holder.policyNoText.setText(policies.get(position).getPolicyNo() == null? "--" :policies.get(position).getPolicyNo());
        //投保人
        holder.holderNameText.setText(policies.get(position).getHolderName() == null? "--" : policies.get(position).getHolderName());
        //产品名称
        holder.productNameText.setText(policies.get(position).getProductName() == null? "--" : policies.get(position).getProductName());
        //失效日期
        holder.endDateText.setText(policies.get(position).getEndDate() == null? "--" : policies.get(position).getEndDate());

        //失效日期 OR 续保日期
        if(type == 1) {
            // type is fixed at construction, so every row gets the same label and recycled rows
            // need no reset branch.
            holder.labelText.setText("续保日期");
        }

        //列表项目 绑定 点击事件
        if(clickListener == null) {
            // Created on the first bind and shared by all rows, since it finds the row from the
            // view tag instead of capturing a position.
            clickListener = new PolicyClickListener();
        }
        holder.itemView.setOnClickListener(clickListener);

        //列表项目 设置 tag
        holder.itemView.setTag(position);
    }

    //提交选中的保单号 获 在线续保 h5
    private void fetchPolicyUrl(String policyNo) {
        // Sends the policy number to the server; the response's data field carries the renewal
        // page URL.
        RenewalPolicyDetailRequest request = new RenewalPolicyDetailRequest();
        request.policyNo = policyNo;

        HttpRequests.sendRequest(request, ResultGetRenewalPolicyUrl.class, new HttpTask.Callback<ResultGetRenewalPolicyUrl>() {
            @Override
            public void OnFailed(ResultGetRenewalPolicyUrl result) {
                ToastUtil.Toast(activity,result.msg);
            }

            @Override
            public void OnSuccess(ResultGetRenewalPolicyUrl result) {

                LogUtil.e("url","url-->" + result.getData());

                //Activity是否为空
                if(activity == null){
                    // activity is only set in the constructor, so this return happens only when
                    // the adapter was built with a null activity.
                    return;
                }

                // A null or empty URL opens nothing and shows no message.
                if(!TextUtils.isEmpty(result.getData())) {
                    // The activity is cast to BaseActicity to start the page with its animation,
                    // so this adapter needs a BaseActicity host.
                    Intent i = new Intent(activity, WebViewActivity.class);
                    i.putExtra("url",result.getData());
                    ((BaseActicity)activity).startActivityWithAnim(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // policies must not be null here.
        return policies.size();
    }

    @Override
    public PolicyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_renewal_layout, parent, false);
        return new PolicyViewHolder(itemView);
    }
}
