/*
 * Shows the user's orders in a paged list with pull-to-refresh and load-more, plus an edit mode
 * for deleting several orders, cancelling an order and reopening one. loadOrders requests a page,
 * and applyOrderPage merges it into the orders list that the adapter was created with. Page 0
 * replaces the list; any other page appends and advances pageIndex. Edit mode slides bottomBar in
 * by translation. The delete button works in two steps: the first tap reveals editButton and a
 * confirmation count, and the second tap sends the delete request. The list reloads from page 0
 * after a NotificationCenter onNormal with code 0, on becoming visible, on an empty-view tap, on
 * an order expiry, and after a cancel.
 */
package com.lantania.bdt.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.PayActivity;
import com.lantania.bdt.activity.UploadOrderValidPicActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.adapter.OrderListAdapter;
import com.lantania.bdt.application.NotificationCenter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.CancelOrderRequest;
import com.lantania.bdt.request.CheckProductShoppingRequest;
import com.lantania.bdt.request.DeleteOrderRequest;
import com.lantania.bdt.request.QueryMyOrderRequest;
import com.lantania.bdt.dto.DTOOrderList;
import com.lantania.bdt.result.ResultCheckProductIsShopping;
import com.lantania.bdt.result.ResultDeletePlan;
import com.lantania.bdt.result.ResultOrderList;
import com.lantania.bdt.result.ResultSetPwd;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BXBDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment2 extends BaseFragment implements View.OnClickListener{


    private OrderListAdapter adapter;
    private XRecyclerView orderList;
    private View emptyView;
    private ArrayList<DTOOrderList> orders = new ArrayList<>();
    private NotificationCenter.NotificationListener listener;
    /**
     * This is the next page number that load-more requests. A refresh requests page 0 and resets
     * this to 1, and each appended page increments it, so requests go 0, 1, 2 and so on.
     */
    private int pageIndex = 1;
    private View bottomBar;
    private TextView deleteButton;
    private TextView editButton;
    /**
     * Holds the most recently started bar animation from either animateToolbar or animateEditBar.
     * toggleEditMode refuses to switch while it is running.
     */
    private ObjectAnimator animator;
    
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ordertab;
	}
    
	@Override
	protected void initData() {
	}

	@Override
	protected void initView2() {
		orderList = (XRecyclerView) findView(R.id.orderlist);
		bottomBar = findView(R.id.bottom_bar);
		deleteButton = (TextView) findView(R.id.delete_btn);
		editButton = (TextView) findView(R.id.edit_btn);
		deleteButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		emptyView = findView(R.id.empty_view);

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		orderList.setLayoutManager(llm);
		orderList.setLoadingMoreEnabled(true);
		orderList.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadOrders(0);
			}

			@Override
			public void onLoadMore() {
				loadOrders(pageIndex);
			}
		});

		// Used both as the list's bottom margin in edit mode and as the unit for the bar's
		// translation.
		bottomOffset = DipUtil.dip2px(43);
		adapter = new OrderListAdapter(getActivity(), orders);
		orderList.setAdapter(adapter);

		// An expired order makes the list jump to the top and reload from page 0.
		adapter.setExpiredListener(new OrderListAdapter.OnExpiredListener() {
			@Override
			public void onExpired(int position) {

				orderList.scrollToPosition(0);
				loadOrders(0);
			}
		});

		// The confirmation count is refreshed only while the confirm row (editButton) is visible.
		// When no orders remain checked, the label resets and the confirm row slides away.
		adapter.setCheckListener(new OrderListAdapter.OnCheckChangedListener() {
			@Override
			public void onCheckChanged() {
				int checkCount = adapter.getCheckedOrders().size();
				if (editButton.getVisibility() == View.VISIBLE) {
					deleteButton.setText(String.format("确定删除%s个投保单", checkCount));
				}
				if (checkCount == 0) {
					deleteButton.setText("删除");
					animateToolbar(false);
				}
			}
		});

		adapter.setOrderNoListener(new OrderListAdapter.OnOrderNoClickListener() {
			@Override
			public void onOrderNoClick(String orderNo) {
				new BXBDialog(getActivity()).setTitleText("提示").setMessage("确定取消该订单吗？").
						setRightListener(new BXBDialog.ButtonClickListener() {
							@Override
							public void onClick(View v) {
								cancelOrder(orderNo);
							}
						}).show();
			}
		});

		adapter.setProductListener(new OrderListAdapter.OnProductClickListener() {
			@Override
			public void onProductClick(String productId) {
				checkAndOpenOrder(productId, null);
			}
		});

		adapter.setOrderListener(new OrderListAdapter.OnOrderClickListener() {
			@Override
			public void onOrderClick(final DTOOrderList order) {
				// When av_state is "1", the alert's button opens the order only if avStyle is
				// "true"; otherwise the alert just closes.
				if("1".equals(order.av_state)){
					DialogUtil.showIOSStyleAlert(getContext(), "知道了", order.avMessage, new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							if ("true".equals(order.avStyle)) {
								checkAndOpenOrder(order.getProductcode(), order);
							}
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
				}else{
					checkAndOpenOrder(order.getProductcode(), order);
				}
			}
		});

		// Only onNormal with code 0 triggers a reload. The listener is removed in onDestroy.
		listener = new NotificationCenter.NotificationListener() {
			@Override
			public void onPay(int code, String msg) {
			}

			@Override
			public void onShare(int code, String msg) {
			}

			@Override
			public void onNormal(int code, String msg) {
				if (code == 0) {
					loadOrders(0);
				}
			}
		};
		NotificationCenter.getInstance().addListener(listener);
		loadOrders(0);
	}

	@Override
	protected void initListeners() {
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				loadOrders(0);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Requests 10 orders with an empty status filter.
	 */
	private void loadOrders(final int pageNo){
		QueryMyOrderRequest req = new QueryMyOrderRequest();
		req.pageNo = pageNo;
		req.pageSize = 10;
		req.status = "";
		HttpRequests.sendRequest(req, ResultOrderList.class, new HttpTask.Callback<ResultOrderList>() {
			@Override
			public void OnFailed(ResultOrderList p) {
                // The failed request may have come from either a refresh or a load-more, so both
                // indicators are stopped. The empty view appears only when nothing has been loaded
                // yet.
                ToastUtil.Toast(getActivity(), p.msg);
				orderList.refreshComplete();
				orderList.loadMoreComplete();
				dismissProgress();
				if (orders.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void OnSuccess(ResultOrderList p) {
				// A fresh page clears the adapter's expiredWhileEditing flag, so leaving edit mode
				// afterwards does not trigger a second reload.
				applyOrderPage(p.getData().getOrderList(), pageNo, p.getData().getSystemtime());
                adapter.expiredWhileEditing = false;
				emptyView.setVisibility(View.GONE);
				dismissProgress();
			}
		});
	}

	/**
	 * 将一页订单数据填入列表
	 */
	private void applyOrderPage(List<DTOOrderList> data, int pageNo, String time){
		// A refresh clears the list, resets pageIndex to 1 and calls adapter.resetOrders. Any
		// other page calls adapter.updateOrders on the appended list.
		if(pageNo == 0){
			orders.clear();
            pageIndex = 1;
			orderList.scrollToPosition(0);
			orderList.refreshComplete();
			orders.addAll(data);
			adapter.resetOrders(orders, time);
		}else{
            pageIndex++;
			orderList.loadMoreComplete();
			// The no-more state is set only when an appended page is empty while earlier orders
			// exist.
			if (data.size() == 0 && orders.size() != 0) {
                orderList.setNoMore(true);
			}
			orders.addAll(data);
			adapter.updateOrders(orders, time);
		}
	}

	private int state = 0;
	
	
	
	private int bottomOffset;
    // 编辑完成按钮位移动画
    private void animateToolbar(boolean isShowEdit) {

        // Both early returns make the call a no-op when the confirm row is already in the
        // requested state. They also keep a repeated call from restarting the slide.
        if (editButton.getVisibility() == View.VISIBLE && isShowEdit) {
            return;
        }

        if(editButton.getVisibility() == View.INVISIBLE && !isShowEdit){
            return;
        }

        int start = bottomOffset;
        int end = 0;

        // When showing, the bar slides from bottomOffset to 0; when hiding, it slides from 0 to
        // bottomOffset. For example, with bottomOffset at 129px, a show slides 129 to 0.
        if (!isShowEdit) {
            start = 0;
            end = bottomOffset;
        }

        // The confirm row is made visible before a show starts. On a hide it is only made
        // invisible after the slide ends, so it stays visible while moving.
        if(editButton.getVisibility() == View.INVISIBLE && isShowEdit){
            editButton.setVisibility(View.VISIBLE);
        }
        animator = ObjectAnimator.ofFloat(bottomBar, "translationY",start, end);
        animator.setDuration(300).setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
        	@Override
        	public void onAnimationEnd(Animator animation) {
        		super.onAnimationEnd(animation);
        		if (editButton.getVisibility() == View.VISIBLE && !isShowEdit) {
        			editButton.setVisibility(View.INVISIBLE);
        		}
        	}
        });
        animator.start();
    }
    
    /**
     * 切换编辑状态
     */
    public boolean toggleEditMode(){
    	
    	// Returns true only when entering edit mode. It returns false when leaving edit mode, and
    	// also when refusing because the list is empty and the bar is hidden, or because a bar
    	// animation is still running.
    	if (orders.size() == 0 && bottomBar.getVisibility() == View.GONE) {
			return false;
		}
    	
    	if(animator != null&&animator.isRunning()){
    		return false;
    	}
    	//订单列表布局
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)orderList.getLayoutParams();
    	
    	if(bottomBar.getVisibility() == View.VISIBLE){
    		
    		animateEditBar(false);
	    	adapter.setEditMode(false);
	    	orderList.setPullRefreshEnabled(true);
	    	params.bottomMargin = 0;
	    	orderList.setLayoutParams(params);
	    	
	    	// While state is 0 or 1, leaving edit mode reloads page 0 only when
	    	// expiredWhileEditing is set.
	    	if(state ==1||state==0){
	    		if(adapter.expiredWhileEditing){
	    			loadOrders(0);
	    		}
	    	}
	    	
	        return false;
    	}else{
    		// Pull-to-refresh is turned off during editing. The bottom margin keeps the last rows
    		// from being hidden behind the bar.
    		orderList.setPullRefreshEnabled(false);
	        bottomBar.setVisibility(View.VISIBLE);
	        animateEditBar(true);
	    	adapter.setEditMode(true);
	    	params.bottomMargin = bottomOffset;
	    	orderList.setLayoutParams(params);
	    	return true;
    	}
    }
    
    // 底部按钮位移动画
    private void animateEditBar(boolean toEdit) {
    	// Entering slides from 2×bottomOffset to bottomOffset. Leaving slides from bottomOffset to
    	// 2×bottomOffset, or from 0 when the confirm row is visible. With a 129px offset, that is
    	// 258 to 129 when entering, and 129 or 0 to 258 when leaving.
    	int startTranslation = bottomOffset;
    	
    	if(toEdit){
    		startTranslation*=2;
    	}
        int endTranslation = bottomOffset;
        
        if(!toEdit){
        	endTranslation *=2;
        }
    	
        if(editButton.getVisibility() == View.VISIBLE){
    		startTranslation = 0;
        	endTranslation = bottomOffset * 2;
    	}
        
        animator = ObjectAnimator.ofFloat(bottomBar, "translationY",
                startTranslation, endTranslation);
        
        animator.setDuration(300).setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After leaving, the bar is set to GONE, the confirm row is hidden and the label
                // is reset, ready for the next time edit mode starts.
                if (!toEdit) {
                	bottomBar.setVisibility(View.GONE);
                	editButton.setVisibility(View.INVISIBLE);
                	deleteButton.setText("删除");
                }
            }
        });
        animator.start();
    }
    
    
    /**
     * Removes the checked orders locally after the server accepted the delete, then empties the
     * checked list. It sets expiredWhileEditing so the list reloads when edit mode ends.
     */
    private void removeDeletedOrders(){
    	for (int i = 0; i < adapter.getCheckedOrders().size(); i++) {
			orders.remove(adapter.getCheckedOrders().get(i));
		}
		
		adapter.getCheckedOrders().clear();
		adapter.notifyDataSetChanged();
        adapter.expiredWhileEditing = true;
		
		// If the list is now empty, edit mode is left. Otherwise editButton.performClick runs the
		// edit_btn branch of onClick, which hides the confirm row but keeps edit mode on.
		if (orders.size() == 0) {
			toggleEditMode();
		}else{
            editButton.performClick();
        }
    }
    
    /**
     * Sends the order numbers of every checked order in one request. The local list changes only
     * after the request succeeds.
     */
    public void deleteSelectedOrders() {
    	List<String> planIds = new ArrayList<String>();
    	
    	for (int i = 0; i < adapter.getCheckedOrders().size(); i++) {
    		planIds.add(adapter.getCheckedOrders().get(i).getOrderno());
		}
    	
    	DeleteOrderRequest req = new DeleteOrderRequest();
		req.orderNoList = planIds;
		HttpRequests.sendRequest(req, ResultDeletePlan.class, new HttpTask.Callback<ResultDeletePlan>(){
			@Override
			public void OnFailed(ResultDeletePlan p) {
			    ToastUtil.Toast(getActivity(), p.msg);
			}
			
			@Override
			public void OnSuccess(ResultDeletePlan p) {
                ToastUtil.Toast(getActivity(), p.msg);
			    removeDeletedOrders();
			}
		});
	}

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // orderList is null until initView2 has run, so a visibility change that arrives earlier
        // does not trigger a load.
        if (isVisibleToUser && orderList != null) {
            loadOrders(0);
        }
    }
	
    @SensorsDataInstrumented
	@Override
	public void onClick(View v) {
    	int id = v.getId();
    	if(id==R.id.delete_btn){
    		// With nothing checked, a tap is only tracked. The first tap with checked orders shows
    		// the count (3 checked gives "确定删除3个投保单") and reveals the confirm row; a second tap
    		// deletes.
    		int count = adapter.getCheckedOrders().size();
    		if (count == 0) {
    			SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (editButton.getVisibility() == View.INVISIBLE) {
                deleteButton.setText(String.format("确定删除%s个投保单", count));
                animateToolbar(true);
            } else {
                deleteSelectedOrders();
            }
    	}else if(id==R.id.edit_btn){
    		deleteButton.setText("删除");
            animateToolbar(false);
    	}
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the adapter's timers and unregisters the notification listener added in initView2.
		adapter.releaseTimers();
		NotificationCenter.getInstance().removeListener(listener);
	}

	private void cancelOrder(String orderno) {
		showProgress("正在取消...");
		CancelOrderRequest req = new CancelOrderRequest();
		req.orderNo = orderno;
		HttpRequests.sendRequest(req, ResultSetPwd.class, new HttpTask.Callback<ResultSetPwd>() {
			@Override
			public void OnFailed(ResultSetPwd p) {
				dismissProgress();
				ToastUtil.Toast(getActivity(), p.msg);
			}

			@Override
			public void OnSuccess(ResultSetPwd p) {
				ToastUtil.Toast(getActivity(), p.msg);
				// After a successful cancel, the list reloads from page 0 to show the new order
				// state.
				loadOrders(0);
				dismissProgress();
			}
		});
	}

	/**
	 * Checks whether the product is still on sale before opening anything; if it is not, a toast
	 * says it has been taken down. Without an order, it opens InsuranceOrderActivity for the
	 * product. With an order, needCardFlag takes priority and opens the picture-upload screen.
	 * Otherwise an apitype of "app" opens PayActivity, and any other apitype opens apitypeurl in
	 * WebViewActivity.
	 */
	private void checkAndOpenOrder(String productNo, final DTOOrderList orderList) {
		showProgress("努力加载中...");
		final CheckProductShoppingRequest req = new CheckProductShoppingRequest();
		req.productCode = productNo;
		HttpRequests.sendRequest(req, ResultCheckProductIsShopping.class, new HttpTask.Callback<ResultCheckProductIsShopping>() {
			@Override
			public void OnFailed(ResultCheckProductIsShopping p) {
				dismissProgress();
				ToastUtil.Toast(getActivity(),p.msg);
			}

			@Override
			public void OnSuccess(ResultCheckProductIsShopping p) {
				dismissProgress();
				if (p.data) {
					if (orderList != null) {
						if(orderList.needCardFlag){
							Intent intent = new Intent(getActivity(), UploadOrderValidPicActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderId", orderList.getOrderno());
							bundle.putBoolean("isApp", "app".equals(orderList.getApitype())?true:false);
							bundle.putString("url", orderList.getApitypeurl());
							intent.putExtras(bundle);
							((BaseActicity)getActivity()).startActivityWithAnim(intent);
							return;
						}
						if ("app".equals(orderList.getApitype())) {
							Intent intent = new Intent(getActivity(), PayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderId", orderList.getOrderno());
							intent.putExtras(bundle);
	                        ((BaseActicity)getActivity()).startActivityWithAnim(intent);
						}else{
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("url", orderList.getApitypeurl());
	                        ((BaseActicity)getActivity()).startActivityWithAnim(intent);
						}
					}else {
						Intent intent = new Intent(getActivity(), InsuranceOrderActivity.class);
						intent.putExtra("productId", req.productCode);
                        ((BaseActicity)getActivity()).startActivityWithAnim(intent);
					}

				}else {
					Toast.makeText(getActivity(), "该产品已下架", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
