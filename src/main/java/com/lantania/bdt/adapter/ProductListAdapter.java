/*
 * Binds a list of DTOProductCenter products into RecyclerView cards and handles taps on a card,
 * its rate label and its share icon. onBindViewHolder fills each card and decides which fields
 * show from the agentMode codes "A", "B" and "C" together with the isAgentMode and showAgentFee
 * flags. It stores the row position in the root view's tag so the one shared ItemClickListener can
 * find the product. A card tap records analytics, then either fetches an external product page
 * through requestThirdProduct and opens a web view, or opens the native order screen. shareProduct
 * and appendUrlParams serve the ShareClickListener classes in the same package.
 */
package com.lantania.bdt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.SetWelcomeCodeActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOProductCenter;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.ThirdProductRequest;
import com.lantania.bdt.result.ResultThirdProduct;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductHolder> {

	/**
	 * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
	 */
	@NonNull
	@Override
	public ProductHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.item_product_center_list_online, viewGroup, false);
		return new ProductHolder(view);
	}

	/**
	 * Looks up the row's subviews once so later binds do not repeat findViewById; note that
	 * agentFeeText is the tv_fee_rates view and feeText is fee_txt.
	 */
	static class ProductHolder extends RecyclerView.ViewHolder {

		private View rootView;
		private TextView titleText;
		private TextView contentText;
		private TextView featureDescText;
		private TextView featureTag1Text;
		private TextView featureTag2Text;
		private TextView shortNameText;
		private ImageView productImage;
		private ImageView shareIcon;
		private TextView rateText;
		private TextView cornerText;
		private TextView agentFeeText;
		private TextView feeText;
		private View cardView;

		ProductHolder(@NonNull View itemView) {
			super(itemView);
			rootView = itemView;
			titleText = itemView.findViewById(R.id.title_txt);
			contentText = itemView.findViewById(R.id.content_txt);
			featureDescText = itemView.findViewById(R.id.feature_desc_txt);
			featureTag1Text = itemView.findViewById(R.id.feature_tag1_txt);
			featureTag2Text = itemView.findViewById(R.id.feature_tag2_txt);
			shortNameText = itemView.findViewById(R.id.shortName_txt);
			productImage = itemView.findViewById(R.id.img_product);
			agentFeeText = itemView.findViewById(R.id.tv_fee_rates);
			shareIcon = itemView.findViewById(R.id.share_icon);
			rateText = itemView.findViewById(R.id.rate_txt);
			cornerText = itemView.findViewById(R.id.corner_txt);
			feeText = itemView.findViewById(R.id.fee_txt);
			cardView = itemView.findViewById(R.id.card_view);
		}
	}


	/**
	 * The adapter holds the very list passed to the constructor, so this empties the caller's list
	 * too; a null list only triggers the refresh.
	 */
	public void clearProducts() {
		if (products != null) {
			products.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull final ProductHolder holder, final int position) {

		String productName = products.get(position).getProductname();
		holder.titleText.setText(productName);

		// The text is always set; whether the label shows is decided further down from agentMode.
		holder.rateText.setText(products.get(position).jbzbMessage);

		// Clips the card to a rounded rectangle with a 2dp radius, sized from the view's current
		// width and height each time the outline is requested.
		ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DipUtil.dip2px(2));
			}
		};
		holder.cardView.setOutlineProvider(viewOutlineProvider);
		holder.cardView.setClipToOutline(true);


		ImageLoadUtil.loadNormalImage(activity,
				products.get(position).getProductlistimg(),
				holder.productImage, R.drawable.icon_product_default2);
		holder.contentText.setText(products.get(position).getContentone());

		holder.featureDescText.setText(products.get(position).feature_desc);

		// Empty tags use GONE so they take no space; every state is set explicitly because
		// recycled rows keep the previous product's visibility.
		if (TextUtils.isEmpty(products.get(position).feature_tag1)) {
			holder.featureTag1Text.setVisibility(View.GONE);
		} else {
			holder.featureTag1Text.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(products.get(position).feature_tag2)) {
			holder.featureTag2Text.setVisibility(View.GONE);
		} else {
			holder.featureTag2Text.setVisibility(View.VISIBLE);
		}

		holder.featureTag1Text.setText(products.get(position).feature_tag1);
		holder.featureTag2Text.setText(products.get(position).feature_tag2);

		String coinsurance = products.get(position).getContentthree();
		String limitedPay = products.get(position).getFee();
		// A null fee clears the text so a recycled row does not show the last product's fee;
		// otherwise the styled text from setNumColor is shown, and LinkMovementMethod lets any
		// clickable spans in it respond to taps.
		if (limitedPay == null) {
			holder.feeText.setText("");
		} else {
			holder.feeText.setText(CommonUtil.setNumColor(limitedPay));
			holder.feeText.setMovementMethod(LinkMovementMethod.getInstance());
		}


		String agentFeeStr = products.get(position).getTuiguangfei();
		// The promotion fee shows only when all of these hold: the fee is non-blank after
		// trimming, showAgentFee is on, and agentMode is "B". INVISIBLE keeps its space so the row
		// does not shift; for example agentMode "A" with fee "12%" stays hidden.
		if (agentFeeStr == null || TextUtils.isEmpty(agentFeeStr.trim()) ||
				!showAgentFee || !"B".equals(products.get(position).agentMode)) {
			holder.agentFeeText.setVisibility(View.INVISIBLE);
		} else {
			holder.agentFeeText.setVisibility(View.VISIBLE);
			holder.agentFeeText.setText(agentFeeStr);
		}

		// The rate label shows only for agentMode "A" with a non-empty jbzbMessage.
		if ("A".equals(products.get(position).agentMode)
				&& !TextUtils.isEmpty(products.get(position).jbzbMessage)
				) {
			holder.rateText.setVisibility(View.VISIBLE);
		} else {
			holder.rateText.setVisibility(View.GONE);
		}

		// Mode "C" overrides both decisions above and removes both labels, so this block must stay
		// after them.
		if ("C".equals(products.get(position).agentMode)) {
			holder.agentFeeText.setVisibility(View.GONE);
			holder.rateText.setVisibility(View.GONE);
		}


		holder.cornerText.setText(products.get(position).corner);
		if (TextUtils.isEmpty(products.get(position).corner)) {
			holder.cornerText.setVisibility(View.GONE);
		} else {
			holder.cornerText.setVisibility(View.VISIBLE);
		}

		// An unparsable corner_color makes Color.parseColor throw; the catch falls back to
		// txt_black3, the same colour used when no colour is given.
		if (!TextUtils.isEmpty(products.get(position).corner_color)) {
			try {
				holder.cornerText.setBackground(createCornerBackground(Color.parseColor(products.get(position).corner_color)));
			} catch (Exception e) {
				holder.cornerText.setBackground(createCornerBackground(activity.getResources().getColor(R.color.txt_black3)));
				e.printStackTrace();
			}
		} else {
			holder.cornerText.setBackground(createCornerBackground(activity.getResources().getColor(R.color.txt_black3)));
		}


		holder.shortNameText.setText(products.get(position).getComshortname());

		// One listener is created lazily and shared by all rows; it finds its product through the
		// root view's tag, set below.
		if (itemClickListener == null) {
			itemClickListener = new ItemClickListener();
		}
		holder.rootView.setOnClickListener(itemClickListener);

		final DTOProductCenter.DTOShareInfo share = products.get(position).shareinfo;
		final String productCode = products.get(position).getProductcode();
		// INVISIBLE rather than GONE keeps the icon's space, so cards line up the same in both
		// modes.
		if (isAgentMode) {
			holder.shareIcon.setVisibility(View.VISIBLE);
		} else {
			holder.shareIcon.setVisibility(View.INVISIBLE);
		}

		// A new ShareClickListener on each bind captures this row's position, product code and
		// share info.
		holder.shareIcon.setOnClickListener(new ShareClickListener(this, position, productCode, share));
		// The tag must be the Integer position, because ItemClickListener casts it back with
		// (int).
		holder.rootView.setTag(position);

		final int finalPosition = position;
		// The rate dialog's inner listener writes this row's position into the tag of the view it
		// receives before calling itemClickListener, since that listener reads the product index
		// only from the tag.
		holder.rateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showRateDialog(activity, isAgentMode, products.get(position).jbzbMutiProduct,
						products.get(position).getProductname(),
						products.get(position).jbzbRateList
						, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								v.setTag(finalPosition);
								itemClickListener.onClick(v);
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Returns a solid badge shape in the given colour; the radii array holds x,y pairs per corner,
	 * and the null inset and inner radii make RoundRectShape draw a filled rectangle, not a ring.
	 */
	private Drawable createCornerBackground(int color) {
		float[] outerR =
				new float[]{DipUtil.dip2px(2), DipUtil.dip2px(2),        //左上圆角半径
						DipUtil.dip2px(10), DipUtil.dip2px(10),      //右上圆角半径
						DipUtil.dip2px(10), DipUtil.dip2px(10),      //右下圆角半径
						0, 0};                    //左下圆角半径
		RectF inRect = new RectF(10, 10, 10, 10);
		RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
		drawable.getPaint().setColor(color);
		Rect rect = new Rect();
		rect.top = 0;
		rect.left = 0;
		rect.bottom = 0;
		rect.right = 0;
		drawable.setBounds(rect);
		return drawable;
	}

	/**
	 * Needs a non-null list: clearProducts tolerates null, but counting does not.
	 */
	@Override
	public int getItemCount() {
		return products.size();
	}

	/**
	 * Handles a tap on a whole card or the rate dialog's confirm action, always logging analytics
	 * before it checks login or navigates.
	 */
	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the position set by onBindViewHolder or by the rate dialog listener; a
			// view without an Integer tag fails this cast.
			int index = (int) v.getTag();

			JSONObject jsonObject1 = new JSONObject();
			try {
				jsonObject1.put("insurance_name", products.get(index).getProductname());
				jsonObject1.put("insurance_type_name", products.get(index).getComshortname());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AnalysisUtil.addEvent("ListPageProductClick", jsonObject1);

			// Search screens also log the keyword and the zero-based position of the tapped
			// result; keyword stays null until setKeyword is called.
			if (isSearchResult) {
				JSONObject jsonObject2 = new JSONObject();
				try {
					jsonObject2.put("key_word", keyword);
					jsonObject2.put("key_word_type", "推荐词");
					jsonObject2.put("position_number", index);
					jsonObject2.put("insurance_name", products.get(index).getProductname());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				AnalysisUtil.addEvent("SearchResultClick", jsonObject2);
			}

			// Logged-out users go to login after the list-click events are sent but before the
			// channel events, and nothing else happens.
			if (UserPrefs.isLoggedOut()) {
				activity.goToLogin();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}


			// The index is sent as text, so the third row logs "2".
			MobclickAgent.onEvent(activity, "index", index + "");
			// Channel "bdt" counts as an online product, and any other channel, null included,
			// counts as offline.
			if ("bdt".equals(products.get(index).channel)) {
				MobClickUtil.OnEvent(activity, "onLine_product_click_nums", "productCode",
						products.get(index).getProductcode());
			} else {
				MobClickUtil.OnEvent(activity, "underLine_product_click_nums", "productCode",
						products.get(index).getProductcode());
			}

			// Products with apitype "h5" need a URL from the server, so they go through
			// requestThirdProduct; the rest open the native order screen with the product code.
			if ("h5"
					.equals(products.get(index).getApitype())
					) {
				requestThirdProduct(products.get(index).getProductcode());
			} else {
				MobClickUtil.OnEvent(activity, "UsualProduct");
				Intent intent = new Intent(activity, InsuranceOrderActivity.class);
				intent.putExtra("productId", products.get(index).getProductcode());
				if ("bdt".equals(products.get(index).channel)) {
					intent.putExtra("isOnlineProduct", true);
				} else {
					intent.putExtra("isOnlineProduct", false);
				}

				// Started for a result, so the hosting activity's onActivityResult receives it
				// under request code 323.
				activity.startActivityForResult(intent, 323);
				activity.overridePendingTransition(R.anim.slide_bottom_in,
						R.anim.slide_bottom_out);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * Asks the server for a product's external page, sending the login token, the welcome code and
	 * productType "A" in agent mode or "B" otherwise. The callback runs later, so OnSuccess first
	 * checks that the activity is still alive before showing any UI.
	 */
	private void requestThirdProduct(String productCode) {
		ThirdProductRequest request = new ThirdProductRequest();
		request.token = UserPrefs.getUserToken();
		request.productCode = productCode;
		request.userCode = UserPrefs.getWelCode();
		request.productType = isAgentMode ? "A" : "B";
		HttpRequests.sendRequest(request, ResultThirdProduct.class, new HttpTask.Callback<ResultThirdProduct>() {
			@Override
			public void OnFailed(ResultThirdProduct result) {
				ToastUtil.Toast(activity, result.msg);
			}

			@Override
			public void OnSuccess(final ResultThirdProduct result) {

				if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
					return;
				}

				// In agent mode allowInsure must be exactly the string "true"; null or any other
				// value shows only the explanatory alert.
				if (isAgentMode == true && !"true".equals(result.data.allowInsure)) {
					DialogUtil.showIOSStyleAlert(activity, "知道了",
							"本产品仅限星河业务员投保，\n您尚未开通我司工号，请联系客服开通。",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
								}
							});
				} else {
					// An empty data.msg opens the page at once; otherwise showOptionDialog shows
					// the message, its confirm button opens the same page and its extra button
					// opens welcome-code settings.
					if (TextUtils.isEmpty(result.data.msg)) {
						// viewType "B" opens the JS-bridge web view and any other value the plain
						// one; in both, the login token is added or replaced as a query parameter
						// only when isPortalUrl accepts the host.
						if ("B".equals(result.data.viewType)) {
							Intent intent = new Intent(activity, HBJSBridgeWebViewActivity.class);
							String url = result.data.url;
							if (isPortalUrl(url)) {
								url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
							}
							intent.putExtra("url", url);
							activity.startActivityWithAnim(intent);

						} else {
							Intent intent = new Intent(activity, WebViewActivity.class);
							if (isPortalUrl(result.data.url)) {
								intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(result.data.url, "token",
										UserPrefs.getUserToken()));
							} else {
								intent.putExtra("url", result.data.url);
							}
							activity.startActivityWithAnim(intent);
						}
					} else {
						showOptionDialog(result.data.msg, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if ("B".equals(result.data.viewType)) {
									String url = result.data.url;
									if (isPortalUrl(url)) {
										url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
									}
									Intent intent = new Intent(activity, HBJSBridgeWebViewActivity.class);
									intent.putExtra("url", url);
									activity.startActivityWithAnim(intent);

								} else {
									Intent intent = new Intent(activity, WebViewActivity.class);
									if (isPortalUrl(result.data.url)) {
										intent.putExtra("url", CommonUtil.addOrReplaceUrlParam(result.data.url, "token",
												UserPrefs.getUserToken()));
									} else {
										intent.putExtra("url", result.data.url);
									}
									activity.startActivityWithAnim(intent);
								}
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, SetWelcomeCodeActivity.class);
								activity.startActivityWithAnim(intent);
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
					}

				}

			}
		});


	}



	/**
	 * Accepts only the portal domain itself or a subdomain of it, in any letter case. A host that
	 * only ends in the same letters with no dot before them fails, and so does an empty URL or a
	 * relative one with no host.
	 */
	private static boolean isPortalUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url.trim()).getHost();
		if (host == null) {
			return false;
		}
		// Locale.ROOT keeps the lower-casing independent of the device language, for example the
		// Turkish dotless i.
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("portal.example") || host.endsWith(".portal.example");
	}

	/**
	 * Builds the share link from share.shareurl plus the user code, adds the welcome code for "hc"
	 * users, runs the result through appendUrlParams and hands it to the share dialog. A null
	 * share shows a toast instead, and outside agent mode an offline-share event is logged first.
	 */
	final void shareProduct(final Context context, String productCode, DTOProductCenter.DTOShareInfo share) {

		if (!isAgentMode) {
			MobClickUtil.OnEvent(context, "underline_product_share",
					"productCode", productCode);
		}

		if (share != null) {
			// Appends with "&" in every case, so shareurl is expected to carry a query string
			// already.
			String shareurl = share.shareurl + "&user=" + UserPrefs.getUserCode();
			if ("hc".equals(UserPrefs.getUserSource())) {
				shareurl += "&usercode=" + UserPrefs.getWelCode();
			}
			DialogUtil.showChooseShareDialog(context, share.sharetitle, share.sharesecondtitle,
					share.sharephoto, appendUrlParams(shareurl), true);
		} else {
			ToastUtil.Toast(context, "分享信息为空,无法分享");
		}
	}

	/**
	 * On the WeChat open-platform host the parameters appear percent-encoded (%3D is "="), so
	 * literal "null" placeholders are replaced as text; for example "userstate%3Dnull" becomes
	 * "userstate%3D1". Any other URL gets userstate=1, an empty username and the user's phone set
	 * as real query parameters.
	 */
	private String appendUrlParams(String url) {
		if (url.startsWith("https://open.weixin.qq.com")) {
			url = url.replaceAll("userstate%3Dnull", "userstate%3D1");
			url = url.replaceAll("username%3Dnull", "username%3D");
			url = url.replaceAll("userphone%3Dnull", "userphone%3D" + UserPrefs.getUserPhone());
			return url;
		}

		url = CommonUtil.addOrReplaceUrlParam(url, "userstate", "1");
		url = CommonUtil.addOrReplaceUrlParam(url, "username", "");
		url = CommonUtil.addOrReplaceUrlParam(url, "userphone", UserPrefs.getUserPhone());
		return url;
	}

	/**
	 * The same list object passed to the constructor; ShareClickListener also reads it by
	 * position.
	 */
	List<DTOProductCenter> products;
	/**
	 * Cast from the constructor's Activity, so callers must pass a BaseActicity or construction
	 * throws ClassCastException.
	 */
	BaseActicity activity;
	private ItemClickListener itemClickListener;
	/**
	 * Stays false until refreshAgentFeeVisibility reads the fee switch, so promotion fees are
	 * hidden before that call.
	 */
	private boolean showAgentFee;

	/**
	 * Defaults to true; it decides share icon visibility, the productType sent to the server and
	 * the allowInsure and allowShare checks.
	 */
	boolean isAgentMode = true;
	private boolean isSearchResult = false;
	private String keyword;

	public ProductListAdapter(Activity activity, List<DTOProductCenter> products,
							  boolean isSearchResult) {
		this.activity = (BaseActicity) activity;
		this.products = products;
		this.isSearchResult = isSearchResult;
	}

	public ProductListAdapter(Activity activity, List<DTOProductCenter> products) {
		this.activity = (BaseActicity) activity;
		this.products = products;
	}

	public void setAgentMode(boolean isAgentMode) {
		this.isAgentMode = isAgentMode;
	}


	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Holds the dialog from the latest showOptionDialog call; the button listeners cancel through
	 * this field when clicked.
	 */
	private AlertDialog dialog;

	/**
	 * With a null confirmListener the close button is hidden and OK only cancels; otherwise OK
	 * runs the listener and then cancels. A null extraListener leaves the extra button with no
	 * handler.
	 */
	protected void showOptionDialog(String content, final View.OnClickListener confirmListener,
									final View.OnClickListener extraListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_option, null);
		TextView titleView = view.findViewById(R.id.txt_logincontent);
		titleView.setText(content);
		final TextView closeView = view.findViewById(R.id.btn_back);
		TextView okView = view.findViewById(R.id.txt_backlogin);
		TextView extraView = view.findViewById(R.id.txt_go);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		if (confirmListener == null) {
			closeView.setVisibility(View.GONE);
			okView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			okView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					confirmListener.onClick(view);
					dialog.cancel();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}

		if (extraListener != null) {
			extraView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					extraListener.onClick(view);
					dialog.cancel();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}

		builder.setView(view);
		dialog = builder.create();
		dialog.show();

		WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
		// ColorDrawable(0) is fully transparent, so only the inflated layout's own background
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The width is 80% of the stored screen width; for example a 1080px screen gives 864px.
		dialogParams.width = (int) (BDTApplication.screenWidth * 0.8);
		dialog.getWindow().setAttributes(dialogParams);

	}


	/**
	 * Reads the fee switch and rebinds every row so the promotion-fee labels update.
	 */
	public void refreshAgentFeeVisibility() {
		showAgentFee = UserPrefs.isFeeSwitch();
		this.notifyDataSetChanged();
	}
}
