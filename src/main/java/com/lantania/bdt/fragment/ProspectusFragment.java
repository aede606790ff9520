/*
 * Shows a filterable, paged list of prospectuses with two drop-down panels, one for companies and
 * one for insurance types. Each panel is a three-column grid that slides down over the list.
 * initData loads both classification lists, fills companies and types, then queues a message that
 * makes RefreshHandler load page 0. Picking a grid item stores its code in companyCode or
 * typeCode, closes the panel and reloads page 0 with both codes as filters. Both panels share one
 * animator, so while any slide runs a toggle only updates the open flag, arrow and label, and
 * moves nothing.
 */
package com.lantania.bdt.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantania.bdt.R;
import com.lantania.bdt.adapter.ClassifyAdapter;
import com.lantania.bdt.adapter.CompanyClassifyAdapter;
import com.lantania.bdt.adapter.HeaderFooterAdapter;
import com.lantania.bdt.adapter.ProspectusAdapter4;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOProductClassifyList;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CompanyProductTypesRequest;
import com.lantania.bdt.request.PlanBookRiskListRequest;
import com.lantania.bdt.result.ResultClassify;
import com.lantania.bdt.result.ResultProspectus;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.CustomRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProspectusFragment extends BaseFragment implements View.OnClickListener {

	private TextView companyLabel;
	private TextView typeLabel;
	private ImageView companyArrow;
	private ImageView typeArrow;
	private CustomRecyclerView companyRecycler;
	private CustomRecyclerView typeRecycler;
	private LinearLayout companyPanel;
	private LinearLayout typePanel;

	/**
	 * Recomputed on every toggle from the panel's current visibility rather than flipped. The
	 * animation-end listener reads it to decide whether to hide the panel.
	 */
	private boolean companyPanelOpen = false;
	private boolean typePanelOpen = false;

	private XRecyclerView prospectusList;
	/**
	 * Shared by both panels' slides; its isRunning state gates every new slide.
	 */
	private ValueAnimator animator;

	/**
	 * Filter codes sent with every list request. The synthetic "all" entries carry "" here.
	 */
	private String typeCode = "";
	private String companyCode = "";

	private List<ResultProspectus.DataBean> prospectuses = new ArrayList<ResultProspectus.DataBean>();
	/**
	 * Next page for load-more; updateProspectuses resets it to 1 on page 0 and increments it
	 * otherwise.
	 */
	private int page = 1;

	/**
	 * Receives the message posted after the classification lists load, and turns it into the first
	 * list load.
	 */
	RefreshHandler handler = new RefreshHandler(this);

	@SuppressLint("WrongConstant")
	private void toggleCompanyPanel() {
		// The panel counts as opening whenever it is not currently visible, including when it is
		// INVISIBLE.
		companyPanelOpen = companyPanel.getVisibility() != View.VISIBLE;

		if (!companyPanelOpen) {
			companyArrow.setImageResource(R.drawable.down_small);
			companyLabel.setTextColor(getResources().getColor(R.color.font_unselect));
		} else {
			companyLabel.setTextColor(getResources().getColor(R.color.font_title));
			companyArrow.setImageResource(R.drawable.up_small);
		}

		animateCompanyPanel();
	}

	private View emptyView;
	private View errorView;
	private View loadingView;

	@SuppressLint("WrongConstant")
	private void animateCompanyPanel() {
		if (animator == null || !animator.isRunning()) {
			if (companyPanelOpen) {
				// Made visible before an opening slide so the movement can be seen. Hiding waits
				// until a closing slide ends.
				companyPanel.setVisibility(View.VISIBLE);
			}
			// Uses the list's height as the slide distance. For example, with an 800 px list,
			// opening moves the grid from -800 to 0 and closing moves it from 0 to -800.
			int h = prospectusList.getHeight();
			int begin = companyPanelOpen ? -h : 0;
			int end = companyPanelOpen ? 0 : -h;
			animator = ObjectAnimator.ofFloat(companyRecycler, "TranslationY", begin, end);
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(300).start();
			animator.addListener(new AnimatorListenerAdapter() {

				@SuppressLint("WrongConstant")
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Reads the field when the slide ends, so the panel is hidden only if the
					// latest toggle left it closed.
					if (!companyPanelOpen) {
						companyPanel.setVisibility(View.GONE);
					}
				}

			});
		}
	}

	private void loadClassify() {
		CompanyProductTypesRequest request = new CompanyProductTypesRequest();
		// The stored user token is sent in unusedValue.
		request.unusedValue = UserPrefs.getUserToken();
		// On success this dialog is dismissed by the list load that follows; on failure it is
		// dismissed here.
		showProgress("努力加载中");
		HttpRequests.sendRequest(request, ResultClassify.class, new HttpTask.Callback<ResultClassify>() {

			@Override
			public void OnSuccess(ResultClassify result) {
				DTOProductClassifyList list = result.data;
				// Companies must be filled before the company adapter is notified, because that
				// adapter reads the same list.
				addCompanies(list);
				addTypes(list.getTypeOfInsurance());
				companyRecycler.getAdapter().notifyDataSetChanged();

				// Queues the first list load with arg1 10000 and no loading view, instead of
				// calling it inline.
				Message msg = new Message();
				msg.arg1 = 10000;
				handler.sendMessage(msg);
			}

			@Override
			public void OnFailed(ResultClassify result) {
				dismissProgress();
				ToastUtil.Toast(getActivity(), result.msg);
			}

		});
	}

	/**
	 * showProgress values 1 and 2 show the loading view; any other value, such as the 0 used by
	 * refresh, load-more and the first load, leaves it hidden. Filter changes pass 2.
	 */
	private void loadProspectuses(final int pageNumber, int showProgress) {
		if (loadingView != null && (showProgress == 1 || showProgress == 2)) {
			loadingView.setVisibility(View.VISIBLE);
		}
		PlanBookRiskListRequest request = new PlanBookRiskListRequest();
		request.pageNumber = pageNumber;
		request.groupCode = typeCode;
		request.companyCode = companyCode;
		HttpRequests.sendRequest(request, ResultProspectus.class, new HttpTask.Callback<ResultProspectus>() {

			@SuppressLint("WrongConstant")
			@Override
			public void OnFailed(ResultProspectus result) {
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				ToastUtil.Toast(getActivity(), result.msg);
				dismissProgress();
				// A failed page-0 load clears the backing list, notifies the adapter and shows the
				// error view; a failed load-more keeps the loaded items on screen.
				if (pageNumber == 0) {
					prospectuses.clear();
					prospectusList.getAdapter().notifyDataSetChanged();
					errorView.setVisibility(View.VISIBLE);
				}
				// Both calls are made because either a refresh or a load-more spinner may be
				// active.
				prospectusList.refreshComplete();
				prospectusList.loadMoreComplete();
				// On failure the empty view is always hidden; only a page-0 failure shows the
				// error view.
				emptyView.setVisibility(View.GONE);
			}

			@SuppressLint("WrongConstant")
			@Override
			public void OnSuccess(ResultProspectus r) {
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
				// Merges the page into prospectuses before the emptiness check below, so the check
				// sees the final list.
				updateProspectuses(r.getData(), pageNumber);

				dismissProgress();
				// An empty result turns load-more off, so the footer cannot keep requesting pages;
				// a non-empty one turns it back on.
				if (prospectuses.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					prospectusList.setLoadingMoreEnabled(false);
				} else {
					emptyView.setVisibility(View.GONE);
					prospectusList.setLoadingMoreEnabled(true);
				}
			}

		});
	}

	/**
	 * Holds the fragment weakly so a queued message does not keep it alive. Messages with any arg1
	 * other than 10000 are ignored.
	 */
	static class RefreshHandler extends Handler {

		WeakReference<ProspectusFragment> fragmentRef;

		RefreshHandler(ProspectusFragment activity) {
			fragmentRef = new WeakReference<ProspectusFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ProspectusFragment activity = fragmentRef.get();
			if (activity != null) {
				switch (msg.arg1) {
					case 10000:
						activity.loadProspectuses(0, 0);
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * After addCompanies, index 0 is the synthetic "all" company with code "". Grid positions then
	 * map straight onto this list, and position 0 means no company filter.
	 */
	public List<DTOProductClassifyList.CompanyListBean> companies = new ArrayList<DTOProductClassifyList.CompanyListBean>();

	private void addCompanies(DTOProductClassifyList list) {

		companies.addAll(list.getCompanyList());
		DTOProductClassifyList.CompanyListBean company = new DTOProductClassifyList.CompanyListBean();
		company.setComcode("");
		company.setComname(getString(R.string.all));
		// Inserted at 0 after the server entries, so it always heads the grid.
		companies.add(0, company);
	}

	private void setupCompanyGrid() {
		// Three columns per row; the grid adapter reads the companies list itself.
		LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		final CompanyClassifyAdapter adapter = new CompanyClassifyAdapter(companies);
		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				adapter.setSelectedIndex(position);
				toggleCompanyPanel();
				updateCompanyLabel(position);
				// Position 0 yields "", which clears the company filter.
				companyCode = companies.get(position).getComcode();
				loadProspectuses(0, 2);
				// Returns to the top, since the list now starts over from page 0.
				prospectusList.scrollToPosition(0);
			}

		});
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		companyRecycler.setLayoutManager(layoutManager);
		companyRecycler.setAdapter(adapter);
		companyRecycler.setOnClickListener(this);
		// A touch released on the grid toggles the panel, which closes it when it is open.
		companyRecycler.setOnTouchUpListener(new CustomRecyclerView.OnTouchUpListener() {

			@Override
			public void onTouchUp() {
				toggleCompanyPanel();
			}

		});
	}

	/**
	 * Rebuilt by addTypes: index 0 is a synthetic "all" group with code "", followed by the server
	 * groups in order.
	 */
	public List<DTOProductClassifyList.TypeOfInsuranceBean> types = new ArrayList<DTOProductClassifyList.TypeOfInsuranceBean>();

	/**
	 * Mutates the passed groups. Each gets an "all" child at index 0 that carries the group's own
	 * code and has the group's name as parent. For example, groups [A, B] become types [All, A,
	 * B], and A's children start with an All entry holding A's code.
	 */
	private void addTypes(List<DTOProductClassifyList.TypeOfInsuranceBean> data) {
		for (int i = 0; i < data.size(); i++) {
			DTOProductClassifyList.TypeOfInsuranceBean.ChildBean child = new DTOProductClassifyList.TypeOfInsuranceBean.ChildBean();

			child.setGpname(getString(R.string.all));
			child.setGpcode(data.get(i).getGpcode());
			child.setParent(data.get(i).getGpname());
			data.get(i).getChild().add(0, child);
		}
		DTOProductClassifyList.TypeOfInsuranceBean.ChildBean chi = new DTOProductClassifyList.TypeOfInsuranceBean.ChildBean();
		chi.setGpname(getString(R.string.all));
		chi.setGpcode("");
		DTOProductClassifyList.TypeOfInsuranceBean d = new DTOProductClassifyList.TypeOfInsuranceBean();
		List<DTOProductClassifyList.TypeOfInsuranceBean.ChildBean> child = new ArrayList<DTOProductClassifyList.TypeOfInsuranceBean.ChildBean>();
		child.add(chi);
		d.setChild(child);
		d.setGpname(getString(R.string.all));
		d.setGpcode("");
		// Cleared before refilling so repeated loads do not stack copies.
		types.clear();
		types.add(d);
		types.addAll(data);
	}

	private void setupTypeGrid() {
		LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		final ClassifyAdapter adapter = new ClassifyAdapter(types);
		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				adapter.setSelected(position);
				toggleTypePanel();
				updateTypeLabel(position);
				// Takes the code of the top-level group at this position; position 0 gives "",
				// which clears the type filter.
				typeCode = types.get(position).getGpcode();
				loadProspectuses(0, 2);
				prospectusList.scrollToPosition(0);
				// Also closes the company panel if it is showing, so only one panel stays open
				// after a choice.
				if (companyPanel.getVisibility() == View.VISIBLE) {
					toggleCompanyPanel();
				}
			}

		});
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		typeRecycler.setLayoutManager(layoutManager);
		typeRecycler.setAdapter(adapter);
		typeRecycler.setOnClickListener(this);
		typeRecycler.setOnTouchUpListener(new CustomRecyclerView.OnTouchUpListener() {

			@Override
			public void onTouchUp() {
				toggleTypePanel();
			}

		});
	}

	private void setupProspectusList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		prospectusList.setLayoutManager(layoutManager);
		ProspectusAdapter4 adapter = new ProspectusAdapter4(getActivity(), prospectuses);
		prospectusList.setAdapter(adapter);
		// Sets the two footer texts the list shows at its end.
		prospectusList.setFootViewText(getString(R.string.no_more_text), getString(R.string.no_fooder_more_text));
		prospectusList.setLoadingMoreEnabled(true);
		prospectusList.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				loadProspectuses(0, 0);
			}

			@Override
			public void onLoadMore() {
				// Requests the stored next page; the refresh handler above resets it through
				// updateProspectuses.
				loadProspectuses(page, 0);
			}

		});
	}

	@SuppressLint("WrongConstant")
	private void toggleTypePanel() {
		typePanelOpen = typePanel.getVisibility() != View.VISIBLE;

		if (!typePanelOpen) {
			typeArrow.setImageResource(R.drawable.down_small);
			typeLabel.setTextColor(getResources().getColor(R.color.font_unselect));
		} else {
			typeLabel.setTextColor(getResources().getColor(R.color.font_title));
			typeArrow.setImageResource(R.drawable.up_small);
		}

		animateTypePanel();
	}

	@SuppressLint("WrongConstant")
	private void animateTypePanel() {
		if (animator == null || !animator.isRunning()) {
			if (typePanelOpen) {
				typePanel.setVisibility(View.VISIBLE);
			}
			int h = prospectusList.getHeight();
			int begin = typePanelOpen ? -h : 0;
			int end = typePanelOpen ? 0 : -h;
			animator = ObjectAnimator.ofFloat(typeRecycler, "TranslationY", begin, end);
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(300).start();
			animator.addListener(new AnimatorListenerAdapter() {

				@SuppressLint("WrongConstant")
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (!typePanelOpen) {
						typePanel.setVisibility(View.GONE);
					}
				}

			});
		}
	}

	/**
	 * Position 0 is the "all" entry, so the default company caption is restored instead of the
	 * "all" name.
	 */
	private void updateCompanyLabel(int position) {
		if (position == 0) {
			companyLabel.setText(R.string.company);
		} else {
			companyLabel.setText(companies.get(position).getComname());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_prospectus;
	}

	/**
	 * For example, a page-0 result of 10 items replaces the list and sets page to 1. A following
	 * load of page 1 with 10 items grows the list to 20 and sets page to 2. An empty later page
	 * marks the footer as having no more.
	 */
	private void updateProspectuses(List<ResultProspectus.DataBean> data, int pageNumber) {
		if (pageNumber == 0) {
			prospectuses.clear();
			page = 1;
			prospectusList.refreshComplete();
		} else {
			page++;
			prospectusList.loadMoreComplete();

			if (data.size() == 0) {
				prospectusList.setNoMore(true);
			}
		}
		prospectuses.addAll(data);
		prospectusList.getAdapter().notifyDataSetChanged();
	}

	private void updateTypeLabel(int position) {
		// Position 0 is the synthetic "all" group, so the default type caption is restored.
		if (position == 0) {
			typeLabel.setText(R.string.type);
		} else {
			typeLabel.setText(types.get(position).getGpname());
		}
	}

	@Override
	protected void initData() {
		loadClassify();
	}

	@Override
	protected void initListeners() {
		findView(R.id.company_new).setOnClickListener(this);
		findView(R.id.type_new).setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.company_new:
				toggleCompanyPanel();
				// Opening the company panel hides the type panel at once, without a slide.
				typePanel.setVisibility(View.GONE);
				if (typeArrow.getDrawable().equals(R.drawable.down_small)) {
					typeLabel.setTextColor(getResources().getColor(R.color.font_normal));
					typeArrow.setImageResource(R.drawable.up_small);
				} else {
					typeArrow.setImageResource(R.drawable.down_small);
					typeLabel.setTextColor(getResources().getColor(R.color.font_unselect));
				}
				break;
			case R.id.type_new:
				toggleTypePanel();
				companyPanel.setVisibility(View.GONE);
				if (companyArrow.getDrawable().equals(R.drawable.down_small)) {
					companyLabel.setTextColor(getResources().getColor(R.color.font_normal));
					companyArrow.setImageResource(R.drawable.up_small);
				} else {
					companyArrow.setImageResource(R.drawable.down_small);
					companyLabel.setTextColor(getResources().getColor(R.color.font_unselect));
				}
				break;
			// A tap on a panel's own background, outside its grid, hides it at once and resets its
			// arrow and label.
			case R.id.company_panel:
				companyPanel.setVisibility(View.GONE);
				companyArrow.setImageResource(R.drawable.down_small);
				companyLabel.setTextColor(getResources().getColor(R.color.font_unselect));
				break;
			case R.id.type_panel:
				typePanel.setVisibility(View.GONE);
				typeArrow.setImageResource(R.drawable.down_small);
				typeLabel.setTextColor(getResources().getColor(R.color.font_unselect));
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	protected void initView2() {
		companyLabel = (TextView) findView(R.id.company);
		companyArrow = (ImageView) findView(R.id.iv_company_arrow);
		typeLabel = (TextView) findView(R.id.type);
		typeArrow = (ImageView) findView(R.id.iv_type_arrow);
		companyRecycler = (CustomRecyclerView) findView(R.id.company_recycler);
		typeRecycler = (CustomRecyclerView) findView(R.id.type_recycler);
		companyPanel = (LinearLayout) findView(R.id.company_panel);
		typePanel = (LinearLayout) findView(R.id.type_panel);
		// The panels themselves are click targets, handled by the company_panel and type_panel
		// cases in onClick.
		companyPanel.setOnClickListener(this);
		typePanel.setOnClickListener(this);
		setupCompanyGrid();
		setupTypeGrid();
		// Must be assigned before setupProspectusList, which configures it. The grid listeners
		// only use it later, on clicks.
		prospectusList = (XRecyclerView) findView(R.id.prospectus_list);
		setupProspectusList();
		// Looked up after the list setup. loadProspectuses null-checks loadingView, and checks
		// errorView only on success.
		emptyView = findView(R.id.empty_view);
		errorView = findView(R.id.error_view);
		loadingView = findView(R.id.loading_layout);
	}
}
