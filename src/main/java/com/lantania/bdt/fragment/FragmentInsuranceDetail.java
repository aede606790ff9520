/*
 * Runs an insurance product detail page hosted by InsuranceOrderActivity. It loads the product
 * from the server, builds input widgets for the main product and its add-on products, and asks the
 * server for premiums after every change. It then packs the entries into a Bundle for the host's
 * application or health-notice step. Form state lives in holderFields for the main product and in
 * extraHolders, one map per add-on code; the chosen add-ons are in selectedExtras and the latest
 * fee per product code is in feeMap. calculatePremium reads all of these and its callbacks write
 * them back. Control runs from initView2 to loadProductDetail to a first calculatePremium, then
 * from widget listeners through recalculate or onExtraToggled, and finally from the apply button
 * through two screenshot uploads, openPolicyOrVerify, submitOrder and buildOrderBundle.
 */
package com.lantania.bdt.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.SetWelcomeCodeActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOBeInfo;
import com.lantania.bdt.dto.DTOElement;
import com.lantania.bdt.dto.DTOExtraInfo;
import com.lantania.bdt.dto.DTOExtraIns;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.dto.DTOInsDetailBtnControl;
import com.lantania.bdt.dto.DTOInsPlan;
import com.lantania.bdt.dto.DTOInsResponsibility;
import com.lantania.bdt.dto.DTOPlanInfo;
import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.dto.DTOProductInfo;
import com.lantania.bdt.dto.DTOProductMakeOrderInfo;
import com.lantania.bdt.fragment.holders.CheckHolder;
import com.lantania.bdt.fragment.holders.DateHolder;
import com.lantania.bdt.fragment.holders.ExtraItem;
import com.lantania.bdt.fragment.holders.InsWidgetType;
import com.lantania.bdt.fragment.holders.MultiCheckHolder;
import com.lantania.bdt.fragment.holders.OptionSelectHolder;
import com.lantania.bdt.fragment.holders.ProductFieldHolder;
import com.lantania.bdt.fragment.holders.SexHolder;
import com.lantania.bdt.fragment.holders.TextInputHolder;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AdvertQueryRequest;
import com.lantania.bdt.request.CheckAndCalFeeMultiRequest;
import com.lantania.bdt.request.CheckAndCalFeeRequest;
import com.lantania.bdt.request.MyHomeRequest;
import com.lantania.bdt.request.ProductDetailRequest;
import com.lantania.bdt.request.TraceIdRequest;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.result.ResultAdBanner;
import com.lantania.bdt.result.ResultCalTotalFee;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.result.ResultMine;
import com.lantania.bdt.result.ResultProductDetail;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.valid.Action;
import com.lantania.bdt.util.valid.CertiValid;
import com.lantania.bdt.util.valid.LoginValid;
import com.lantania.bdt.util.valid.RealNameValid;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.widget.BDTScrollView;
import com.lantania.bdt.widget.BXBDialog;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.OptionsDialog;
import com.lantania.bdt.widget.ScrollWebView;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.lantania.bdt.widget.tabwidget.IntroductionTabItem;
import com.lantania.bdt.widget.tabwidget.PlanTabItem;
import com.lantania.bdt.widget.tabwidget.TabGroup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * The fragment is its own click, section-tab and scroll listener, so the single onClick switch
 * below handles every view registered in initListeners, and onTabSelected and onScrollChanged keep
 * the section tabs and the scroll position in step.
 */
public class FragmentInsuranceDetail extends BaseFragment implements View.OnClickListener, TabGroup.OnTabSelectListener, BDTScrollView.OnScrollChangedListener {
    /**
     * Server response for the product. It stays null until loadProductDetail succeeds, and nearly
     * every method below reads productDetail.data without checking it, so those methods may only
     * run after the first successful load.
     */
    private ResultProductDetail productDetail;
    private View emptyView;
    private LinearLayout contentLayout;
    private BDTScrollView scrollView;
    private LinearLayout planElementLayout;
    private TextView ageText;
    private TextView periodText;
    private TextView contentOneText;
    private TextView totalFeeText;
    private TextView productAreaText;
    private TextView productAreaToggle;
    private TabGroup planTabGroup;
    private RelativeLayout extraSwitchLayout;
    private ImageView arrowIcon;
    private LinearLayout planBookLayout;
    private TextView planBookText;
    private LinearLayout centerLayout;
    private LinearLayout shareButtonLayout;
    private LinearLayout policyButtonLayout;
    private ImageView shareIcon;
    private LinearLayout extraContainer;
    private ImageView productLogo;
    private TextView policyButtonText;
    private TextView promotionFeeText;
    private LinearLayout promotionLayout;
    private TextView comShortNameText;
    private TextView productNameText;
    private FrameLayout adContainer;
    private AdBannerFragment adBannerFragment;
    private TabGroup sectionTabGroup;
    private TabProductIntroduction productIntroTab;
    private TabDetailIntroduction detailIntroTab;
    private View introSection;
    private View coverageSection;
    private View productSection;
    private TextView companyNameText;
    private Button confirmNoticeButton;
    private ScrollWebView noticeWebView;
    private LinearLayout overlayLayout;
    /**
     * These three flags come from the server's displayType for the policy, share and plan-book
     * buttons. While a flag is false, a tap on its button only toasts the server's message and
     * does nothing else.
     */
    private boolean policyHighlighted = false;
    private boolean shareHighlighted = false;
    private boolean planBookHighlighted = false;
    /**
     * Static, so it is shared by every instance and outlives this fragment. createElementWidgets
     * overwrites it with the last multiselect element whose pmcode is "duty", from whichever form
     * was built most recently.
     */
    public static DTOProductElement dutyElement;
    /**
     * Main product code from the fragment arguments. Fee responses and feeMap mix the main product
     * with add-ons by product code, and equality with this value is how the code tells them apart.
     */
    private String productId = "";
    private ShareUtils shareUtils;
    /**
     * Defaults to true when the argument is missing. When it is false, the plan-book and share
     * actions also log an extra analytics event.
     */
    private boolean isOnlineProduct;
    private ImageView agreeCheckIcon;
    private TextView agreementText;
    private TextView agreeText;
    private LinearLayout noticeLayout;
    private RelativeLayout noticeDialogLayout;
    private Button applyButton;
    /**
     * Becomes true the first time the notice dialog's confirm button is pressed. The P101 trace is
     * uploaded only on that transition.
     */
    private boolean noticeAgreed = false;
    /**
     * Null until the trace request in loadTraceId succeeds. The trace uploads and screenshot file
     * names that use it only get a real id after that callback.
     */
    private String traceId;
    private InsuranceOrderActivity orderActivity;
    /**
     * Mirrors whether extraContainer is shown. buildExtraList sets it when a required add-on
     * forces the list open, and the extra_layout click handler flips it.
     */
    private boolean extraExpanded = false;
    /**
     * The server's isDead value stored as text, so a null from the server becomes the string
     * "null". It is passed into the order info unchanged.
     */
    private String isDead;
    /**
     * Remembers that the system permission request was already made once in this fragment. After
     * that, a denial without rationale leads to the settings dialog instead of asking again.
     */
    private boolean callPermissionRequested = false;
    /**
     * Main product form holders keyed by pmcode. Fee responses write into the "fee" and "amount"
     * entries, and collectFormValues and buildElementBundle read all entries.
     */
    private HashMap<String, ProductFieldHolder> holderFields = new HashMap<String, ProductFieldHolder>();
    /**
     * Add-on form holders, keyed by add-on product code and then by pmcode. LinkedHashMap keeps
     * the server's add-on order; buildExtraList refills it on each build.
     */
    private LinkedHashMap<String, HashMap<String, ProductFieldHolder>> extraHolders = new LinkedHashMap<String, HashMap<String, ProductFieldHolder>>();
    /**
     * Expandable row view per add-on product code. The fee failure path uses it to collapse
     * add-ons the server rejected.
     */
    private Map<String, ExtraItem> extraItemViews = new HashMap<>();
    /**
     * Add-ons currently priced and ordered. SelectedExtra does not override equals or hashCode, so
     * the set compares by identity; isExtraSelected is what keeps one product code from being
     * added twice.
     */
    private Set<SelectedExtra> selectedExtras = new HashSet<>();
    /**
     * Latest fee result per product code, for the main product and each priced add-on. Totals,
     * order validation and the fyc fields in the order bundle all read from here.
     */
    private HashMap<String, ResultCalTotalFee.CalTotalFee> feeMap = new HashMap<String, ResultCalTotalFee.CalTotalFee>();
    /**
     * Filled by loadUserInfo and substituted into share URLs. Until that request returns, both
     * stay empty strings.
     */
    private String userRealName = "";
    private String userMobile = "";

    /**
     * Chooses how to get permission to dial. If the user preference allows calls, it asks the
     * system through CallPhonePermission: directly when the permission is held or a rationale
     * applies, once more on first use, and otherwise shows a dialog leading to the app's system
     * settings page. If the preference is off, an options dialog is shown instead.
     */
    private void requestCallPhonePermission() {
        if (UserPrefs.isCallPermission()) {
            if (PermissionUtils.hasSelfPermissions(this.getActivity(), Manifest.permission.CALL_PHONE)) {
                CallPhonePermission.requestCallPhone(this);
                this.callPermissionRequested = true;
            } else {
                if (PermissionUtils.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.CALL_PHONE)) {
                    CallPhonePermission.requestCallPhone(this);
                    this.callPermissionRequested = true;
                } else if (!this.callPermissionRequested) {
                    CallPhonePermission.requestCallPhone(this);
                    this.callPermissionRequested = true;
                } else {
                    new BXBDialog(this.getActivity())
                            .setMessage(
                                    "\u8bf7\u6253\u5f00\u661f\u8fb0\u52a9\u624b\u7684" +
                                            "\u62e8\u6253\u7535\u8bdd\u6743" +
                                            "\u9650\uFF01")
                            .setRightText("\u786e\u5b9a")
                            .setRightListener(
                                    new BXBDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(
                                                View view) {
                                            // Builds a package URI for this app so that
                                            // ACTION_APPLICATION_DETAILS_SETTINGS opens the
                                            // details page of this app rather than a general
                                            // settings screen.
                                            Uri packageURI = Uri.parse(
                                                    "package:"
                                                            + FragmentInsuranceDetail.this.getActivity()
                                                            .getPackageName());
                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    packageURI);
                                            FragmentInsuranceDetail.this.startActivity(intent);
                                        }
                                    }).show();
                }
            }
        } else {
            new OptionsDialog(this.getActivity(), false, false, true, false,
                    new OptionsDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            // The preference is checked again inside the action because the dialog
                            // may have changed it; the permission request is made only if it is
                            // now on.
                            if (UserPrefs.isCallPermission()) {
                                CallPhonePermission
                                        .requestCallPhone(
                                                FragmentInsuranceDetail.this);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Rebuilds the add-on section from productDetail.data.extraList. For each add-on it creates an
     * ExtraItem row, builds that add-on's input widgets into the row body, and records the row in
     * extraItemViews and the holders in extraHolders. Add-ons the server marks as required are
     * opened and force the whole section visible.
     */
    private void buildExtraList() {
        List<DTOExtraIns> extraList = productDetail.data.extraList;
        // Old rows are dropped before the null check, so a product whose list is null ends with an
        // empty container.
        extraContainer.removeAllViews();
        if (extraList != null) {
            extraHolders.clear();
            boolean hasForceExpand = false;
            for (int i = 0; i < extraList.size(); i++) {
                final HashMap<String, ProductFieldHolder> innerHolders = new HashMap<String, ProductFieldHolder>();
                final DTOExtraIns extraIns = extraList.get(i);
                final ExtraItem extraItem = new ExtraItem(getContext());
                extraItem.key = extraIns.productcode;
                extraItem.value = extraIns.productname;
                extraItem.titleText.setText(extraIns.productname);
                // Every expand or collapse the row reports goes to onExtraToggled. That is where
                // the add-on gets priced or removed from the selection.
                extraItem.setExpandListener(new ExtraItem.OnExpandListener() {
                    @Override
                    public void onExpandChanged(boolean isExpand, String key) {
                        onExtraToggled(isExpand, key);
                    }
                });
                extraItem.extraContainer
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // A required add-on cannot be closed by a tap: the handler only
                                // toasts and leaves it expanded. Optional add-ons flip their
                                // expanded state.
                                if (extraIns.isrequired) {
                                    ToastUtil.Toast(
                                            FragmentInsuranceDetail.this.getContext(),
                                            "\u5f53\u524d\u9644\u52a0\u9669" +
                                                    "\u4ea7\u54c1\u4e3a\u5fc5" +
                                                    "\u9009\u4ea7\u54c1");
                                } else {
                                    extraItem.setExpanded(
                                            !extraItem.isExpanded(), true);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                // Keyed by product code, so a rebuild overwrites the old row for the same code
                // instead of adding a second entry.
                extraItemViews.put(extraItem.key, extraItem);
                List<DTOProductElement> items = extraIns.conList;
                if (items != null) {
                    // The add-on's widgets use its own productcode. Their listeners then call
                    // recalculate with that code, which sends CAL_CHILD instead of CAL_MAIN.
                    createElementWidgets(extraIns.productcode, innerHolders,
                            extraItem.bodyContainer, items);
                }
                extraContainer.addView(extraItem.rootView);
                extraHolders.put(extraIns.productcode, innerHolders);
                // Required add-ons are opened while the list is built, so they start out in the
                // expanded state without user action.
                if (extraIns.isrequired) {
                    extraItem.setExpanded(true, true);
                    hasForceExpand = true;
                }
            }
            // If any add-on was required, the section is shown with the up arrow and extraExpanded
            // is set, so the next tap on extra_layout collapses it.
            if (hasForceExpand) {
                extraContainer.setVisibility(View.VISIBLE);
                arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                extraExpanded = true;
            }
        }
    }

    /**
     * Handles an add-on row opening or closing. Opening prices the add-on with CAL_ADD_EXTRA,
     * which also adds it to selectedExtras on success. Closing drops its fee, its selection and
     * its coverage group, resets its widgets, then reprices the remaining add-ons with
     * CAL_ALL_EXTRA.
     */
    private void onExtraToggled(boolean isExpand, String key) {
        if (isExpand) {
            calculatePremium(key, CalType.CAL_ADD_EXTRA);
        } else {
            feeMap.remove(key);
            SelectedExtra selected = findSelectedExtra(key);
            // findSelectedExtra may return null. HashSet.remove(null) just returns false, so
            // closing an add-on that was never priced is harmless here.
            selectedExtras.remove(selected);
            detailIntroTab.removeResponsibilityGroup(key);
            HashMap<String, ProductFieldHolder> extraFields = extraHolders.get(key);
            if (extraFields != null) {
                Iterator<Map.Entry<String, ProductFieldHolder>> it =
                        extraFields.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, ProductFieldHolder> entry = it.next();
                    // refresh is called on every holder of the closed add-on, so its inputs are
                    // reset before the remaining add-ons are repriced.
                    entry.getValue().refresh();
                }
            }
            Set<String> activeCodes = new HashSet<>();
            Iterator<SelectedExtra> itr = selectedExtras.iterator();
            while (itr.hasNext()) {
                SelectedExtra extra = itr.next();
                activeCodes.add(extra.productCode);
            }
            // CAL_ALL_EXTRA does not add the changed code back, so the request covers only the
            // add-ons still in selectedExtras plus the main product.
            calculatePremium(key, CalType.CAL_ALL_EXTRA);
        }
    }

    /**
     * Drops every add-on not marked locked, as done when the plan changes. Removing through the
     * iterator is what avoids a ConcurrentModificationException while the set is being walked.
     */
    private void removeUnlockedExtras() {
        Iterator<SelectedExtra> iterator = selectedExtras.iterator();
        while (iterator.hasNext()) {
            SelectedExtra item = iterator.next();
            if (!item.locked) {
                iterator.remove();
            }
        }
    }

    /**
     * Linear search by product code; returns null when that add-on is not selected. Each call
     * costs one pass over selectedExtras.
     */
    private SelectedExtra findSelectedExtra(String key) {
        Iterator<SelectedExtra> iterator = selectedExtras.iterator();
        while (iterator.hasNext()) {
            SelectedExtra item = iterator.next();
            if (item.productCode.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Turns each server element into a widget by its displaystylecode and stores its holder in
     * target under the element's pmcode. A later element with the same pmcode replaces the earlier
     * holder in the map, although both views stay in the layout.
     */
    private void createElementWidgets(
            String productCode,
            final HashMap<String, ProductFieldHolder> target,
            LinearLayout parentLayout,
            List<DTOProductElement> items) {
        for (int i = 0; i < items.size(); i++) {
            DTOProductElement element = items.get(i);
            InsWidgetType widgetType;
            try {
                // Enum.valueOf throws for a code with no matching constant and for a null code.
                // Both cases are caught and treated as an unrecognised control type.
                widgetType = InsWidgetType.valueOf(element.displaystylecode);
            } catch (Exception e) {
                ToastUtil.Toast(this.getContext(),
                        "\u65e0\u6cd5\u8bc6\u522b\u7684\u7b97\u8d39\u63a7\u4ef6" +
                                "\u7c7b\u578b" +
                                element.displaystylecode);
                // Returns instead of skipping, so every element after the unrecognised one is left
                // unbuilt and missing from target.
                return;
            }
            switch (widgetType) {
                // Numeric and text boxes share one builder. Any difference between them has to
                // come from the element data that TextInputHolder.bind receives.
                case numberbox:
                    addTextField(productCode, target, parentLayout, element);
                    break;
                case textbox:
                    addTextField(productCode, target, parentLayout, element);
                    break;
                case datebox:
                    addDateField(productCode, target, parentLayout, element);
                    break;
                case combobox:
                    addComboField(productCode, target, parentLayout, element);
                    break;
                case labelbox:
                    addCheckField(productCode, target, parentLayout, element);
                    break;
                case multiselectbox:
                    addMultiCheckField(productCode, target, parentLayout, element);
                    if ("duty".equals(element.pmcode)) {
                        dutyElement = element;
                    }
                    break;
                case sexbox:
                    addSexField(productCode, target, parentLayout, element);
                    break;
                case hiddenbox:
                    // A hidden element has no visible view but still joins the form. Its default
                    // value goes out with every fee request, and the off-screen EditText gives
                    // buildElementBundle a valueView to read a caption from.
                    ProductFieldHolder hidden = new ProductFieldHolder() {
                        @Override
                        public void refresh() {
                        }
                    };
                    hidden.currentValue = element.defaultvalue;
                    hidden.valueView = new EditText(getContext());
                    target.put(element.pmcode, hidden);
                    break;
            }
        }
    }

    /**
     * Converts a holder map into a Bundle of DTOElement keyed by pmcode. value is the holder's
     * currentValue, which is what the fee request also sends, and caption is the text shown in its
     * view. For a combo the two can differ, for example a value "1" shown with a longer caption.
     */
    private Bundle buildElementBundle(HashMap<String, ProductFieldHolder> source) {
        Iterator<Map.Entry<String, ProductFieldHolder>> it = source.entrySet().iterator();
        Bundle bundle = new Bundle();
        while (it.hasNext()) {
            Map.Entry<String, ProductFieldHolder> entry = it.next();
            DTOElement value = new DTOElement();
            value.value = entry.getValue().currentValue;
            value.caption = entry.getValue().valueView.getText().toString();
            bundle.putParcelable(entry.getKey(), value);
        }
        return bundle;
    }

    /**
     * Finds the caltype the server gave an add-on. It returns an empty string when the code is not
     * in extraList, and it assumes extraList is non-null.
     */
    private String getExtraCalType(String productCode) {
        for (int i = 0; i < productDetail.data.extraList.size(); i++) {
            DTOExtraIns extra = productDetail.data.extraList.get(i);
            if (productCode.equals(extra.productcode)) {
                return extra.caltype;
            }
        }
        return "";
    }

    /**
     * Returns the main product name for productId, the add-on's name for an add-on code, and an
     * empty string for an empty or unknown code.
     */
    private String getExtraProductName(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return "";
        }
        if (productCode.equals(productId)) {
            return productDetail.data.basic.productname;
        }
        for (int i = 0; i < productDetail.data.extraList.size(); i++) {
            DTOExtraIns extra = productDetail.data.extraList.get(i);
            if (productCode.equals(extra.productcode)) {
                return productDetail.data.extraList.get(i).productname;
            }
        }
        return "";
    }

    /**
     * Packs everything the host needs to start an application into one Bundle. It first validates
     * the main premium and amount against the product maxima and returns null, after a toast, when
     * a check fails; callers then stop.
     */
    private Bundle buildOrderBundle(boolean isPayMonthly, String healthText, DTOInsPlan planData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_month_type", isPayMonthly);
        DTOProductMakeOrderInfo orderInfo = new DTOProductMakeOrderInfo();
        // The caption shown in the insurance period widget, or an empty string when the form has
        // no "insureperiod" field.
        orderInfo.insureperiodName = holderFields.get("insureperiod") == null ? "" :
                holderFields.get("insureperiod").valueView.getText().toString();
        DTOProductInfo productInfo = productDetail.data.basic;
        orderInfo.insurenum = productInfo.insurenum;
        orderInfo.maxbenefit = productInfo.maxbenefit;
        orderInfo.calElements = buildElementBundle(holderFields);
        orderInfo.source = "android";
        orderInfo.ordertype = "01";
        orderInfo.isshowJob = productDetail.data.isshowJob;
        orderInfo.insurerelationname = productInfo.insurerelationname;
        orderInfo.calType = productInfo.caltype;
        orderInfo.productcode = productId;
        orderInfo.planscode = "";
        orderInfo.isDead = isDead;
        orderInfo.benefitText = productInfo.benefitText;
        // With plan tabs, the selected plan's name and code are sent. Without them planscode stays
        // the empty string set just above.
        if (planTabGroup.getSelectedItem() != null) {
            DTOPlanInfo plan = ((PlanTabItem)
                    planTabGroup.getSelectedItem()).plan.plansinfo;
            orderInfo.planname = plan.plansname;
            orderInfo.planscode = plan.planscode;
        }
        // Commission values are copied from the main product's latest fee result as text. A null
        // fyc becomes the string "null".
        orderInfo.fyc = "" + feeMap.get(this.productId).fyc;
        orderInfo.fycrate = "" + feeMap.get(this.productId).fycrate;

        if (!TextUtils.isEmpty(healthText)) {
            bundle.putString("health", healthText);
        }
        if (!TextUtils.isEmpty(productDetail.data.basic.alznhburl)) {
            bundle.putString("alznhburl", productDetail.data.basic.alznhburl);
        }
        // Maximum premium and maximum amount are server strings parsed here. For example, with
        // prdmaxfee "5000" and a main fee of "6000", the check two steps down fails and the method
        // returns null.
        double prdAmt = Double.valueOf(productDetail.data.prdmaxfee);
        double prdAmtLimit = Double.valueOf(productDetail.data.prdmaxamount);
        ResultCalTotalFee.CalTotalFee fee = feeMap.get(productId);
        // An empty or zero main premium is treated as not yet calculated: the user is told to
        // recalculate and no bundle is produced.
        if (fee == null || TextUtils.isEmpty(fee.fee) || Double.valueOf(fee.fee) == 0) {
            ToastUtil.Toast(this.getContext(), "\u4e3b\u9669\u4fdd\u8d39\u4e0d\u80fd\u4e3a\u7a7a" +
                    ",\u8bf7\u91cd\u65b0\u7b97\u8d39");
            return null;
        }
        if (Double.valueOf(fee.fee) > prdAmt) {
            ToastUtil.Toast(this.getContext(), "\u4e3b\u9669\u4fdd\u8d39\u8d85\u8fc7\u6700\u5927\u503c");
            return null;
        }
        if (Double.valueOf(fee.amount) > prdAmtLimit) {
            ToastUtil.Toast(this.getContext(), "\u4e3b\u9669\u4fdd\u989d\u8d85\u8fc7\u6700\u5927\u503c");
            return null;
        }
        ArrayList<DTOExtraInfo> extraInfo = new ArrayList<>();
        // Each selected add-on becomes one DTOExtraInfo with its form values, commission, caltype
        // and name. Add-ons without a fee entry get empty fyc strings rather than "null".
        if (selectedExtras.size() > 0) {
            for (SelectedExtra item : selectedExtras) {
                String productCode = item.productCode;
                HashMap<String, ProductFieldHolder> map = extraHolders.get(productCode);
                DTOExtraInfo info = new DTOExtraInfo();
                info.extraElements = buildElementBundle(map);
                info.fyc = feeMap.get(productCode) == null ? ""
                        : ("" + feeMap.get(productCode).fyc);
                info.fycrate = feeMap.get(productCode) == null ? ""
                        : ("" + feeMap.get(productCode).fycrate);
                info.productcode = productCode;
                info.calType = getExtraCalType(productCode);
                info.productName = getExtraProductName(productCode);
                extraInfo.add(info);
                List<DTOExtraIns> list = this.productDetail.data.extraList;
                for (int i = 0; i < list.size(); i++) {
                    DTOExtraIns hoderInfo = list.get(i);
                    // If any selected add-on has remit "holderremit", the flag is set. It is never
                    // set to false, so its absence in the bundle means no such add-on.
                    if (productCode.equals(hoderInfo.productcode)) {
                        if ("holderremit".equals(hoderInfo.remit)) {
                            bundle.putBoolean("have_holder_remit", true);
                        }
                    }
                }

            }
        }
        bundle.putParcelableArrayList("extraInfo", extraInfo);
        // The allowed holder relations come from the chosen plan when there is one, otherwise from
        // the product. plan_code is added only in the plan case.
        if (planData == null) {
            bundle.putParcelableArrayList("relation", productDetail.data.holderRelation);
        } else {
            bundle.putParcelableArrayList("relation", planData.holderRelation);
            bundle.putString("plan_code", planData.plansinfo.planscode);
        }

        bundle.putParcelable("product", productDetail.data.basic);
        bundle.putParcelable("productinfo", orderInfo);
        bundle.putParcelable("btntax", productDetail.data.btntax);
        bundle.putParcelableArrayList("riskitems", productDetail.data.prditem);
        DTOBeInfo recognize = new DTOBeInfo();
        // The sex and birthday values guard against a missing holder, and the unit and limit reads
        // below are made only when a "birthday" field exists in the main form.
        recognize.birthday = holderFields.get("birthday") == null ?
                "" : holderFields.get("birthday").currentValue;
        if (holderFields.get("birthday") != null) {
            recognize.birthminunit = holderFields.get("birthday")
                    .minUnit;
            recognize.birthmaxunit = holderFields.get("birthday")
                    .maxUnit;
            recognize.birthminvalue = holderFields.get("birthday")
                    .defaultMinValue;
            recognize.birthmaxvalue = holderFields.get("birthday")
                    .defaultMaxValue;
        }
        recognize.sex = holderFields.get("sex") == null ?
                "" : holderFields.get("sex").currentValue;
        bundle.putParcelable("recognizee_limit", recognize);
        // Server lists and strings are passed through unchanged, so the next step can build its
        // holder, insured and beneficiary forms from the same product response.
        bundle.putString("needknow", productDetail.data.notice.insurancenotice);
        bundle.putString("comname", productDetail.data.comname);
        bundle.putParcelableArrayList("holderparam", productDetail.data.holderparam);
        bundle.putParcelableArrayList("insparam", productDetail.data.insureparam);
        bundle.putParcelableArrayList("benefitparam", productDetail.data.benefitparam);
        bundle.putParcelableArrayList("houseparam", productDetail.data.houseparam);
        bundle.putParcelableArrayList("protocols", productDetail.data.insureoptions);
        bundle.putString("holder_health", productDetail.data.holderHealth);
        bundle.putString("holder_health_show",
                productDetail.data.holderHealthShow);
        bundle.putString("health_order",
                productDetail.data.healthOrder);
        bundle.putString("holder_hb_url",
                productDetail.data.holderZhiNengHeBaoUrl);
        // Carries the trace id forward so later steps report under the same trace. It is null if
        // the trace request never succeeded.
        bundle.putString("trace_id", this.traceId);
        return bundle;
    }

    /**
     * Date element: choosing a date formats it as yyyy-MM-dd, writes it both to the visible text
     * and to currentValue, and triggers a recalculation for the owning product.
     */
    private void addDateField(
            final String productCode,
            final HashMap<String, ProductFieldHolder> target,
            LinearLayout parent,
            DTOProductElement element) {
        final DateHolder dateHolder =
                new DateHolder(this.getContext(), productCode, element.pmcode);
        dateHolder.bindElement(element);
        dateHolder.setPickerListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(String year, String month, String day, String hour,
                          String minute) {
                Calendar calendarInstance = Calendar.getInstance();
                // The picker reports the month as shown to the user, while Calendar months start
                // at zero, so one is subtracted. A reported month "3" sets Calendar.MONTH to 2,
                // which formats back to "03".
                calendarInstance.set(Calendar.YEAR, Integer.valueOf(year));
                calendarInstance.set(Calendar.MONTH,
                        Integer.valueOf(month) - 1);
                calendarInstance.set(Calendar.DAY_OF_MONTH,
                        Integer.valueOf(day));
                // Only year, month and day are set; the time parts keep the current time, but the
                // pattern prints only the date.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd")
                        .format(calendarInstance.getTime());
                dateHolder.valueView.setText(currentDate);
                dateHolder.currentValue = currentDate;

                // The date is stored before recalculating because calculatePremium reads
                // currentValue from the holders.
                recalculate(productCode);
            }
        });
        target.put(element.pmcode, dateHolder);
        parent.addView(dateHolder.rootView);
    }

    /**
     * Single-choice element. Any selection triggers a recalculation for the product that owns the
     * form.
     */
    private void addCheckField(
            final String productCode,
            final HashMap<String, ProductFieldHolder> target,
            LinearLayout parent,
            DTOProductElement element) {
        CheckHolder checkHolder =
                new CheckHolder(this.getContext(), productCode, element.pmcode);
        // Main product choices use the holder's default layout; add-on choices are set to three
        // columns.
        if (!productCode.equals(productId)) {
            checkHolder.setColumnCount(3);
        }
        checkHolder.bindElement(element);
        target.put(element.pmcode, checkHolder);
        parent.addView(checkHolder.rootView);
        // The listener is attached after the view is added, so changes made while binding the
        // element do not start a fee request.
        checkHolder.setOnItemSelectListener(
                new CheckHolder.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int selectedIndex) {
                        recalculate(productCode);
                    }
                });
    }

    /**
     * True when the add-on code is already in selectedExtras. calculatePremium checks this before
     * adding, which keeps one entry per code in the identity-based set.
     */
    private boolean isExtraSelected(String augProductCode) {
        boolean isAugProduct = false;
        Iterator<SelectedExtra> iterator = selectedExtras.iterator();
        while (iterator.hasNext()) {
            SelectedExtra input = iterator.next();
            if (input.productCode.equals(augProductCode)) {
                isAugProduct = true;
                break;
            }
        }
        return isAugProduct;
    }

    /**
     * Combo element. Each selection triggers a recalculation for the owning product; the chosen
     * value reaches the request through the holder's currentValue.
     */
    private void addComboField(
            final String productCode,
            final HashMap<String, ProductFieldHolder> target,
            LinearLayout parent,
            DTOProductElement element) {
        final OptionSelectHolder comboHolder =
                new OptionSelectHolder(this.getContext(), productCode,
                        element.pmcode);
        comboHolder.bind(element);
        target.put(element.pmcode, comboHolder);
        comboHolder.setCallback(
                new OptionSelectHolder.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value) {
                        recalculate(productCode);
                    }
                });
        parent.addView(comboHolder.root);
    }

    /**
     * Text or number element. Editable fields copy their text into currentValue on every change
     * and recalculate only for user edits; read-only fields get no watcher and are filled from fee
     * responses.
     */
    private void addTextField(
            final String productCode,
            final HashMap<String, ProductFieldHolder> target,
            LinearLayout parent,
            DTOProductElement element) {
        final TextInputHolder inputHolder =
                new TextInputHolder(this.getContext(), productCode,
                        element.pmcode);
        inputHolder.bind(element);
        target.put(element.pmcode, inputHolder);
        if (!inputHolder.readOnly) {
            inputHolder.valueView.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            // The tag is false while the text is being set from a fee result
                            boolean isUserInput = (boolean) inputHolder.valueView
                                    .getTag();
                            // currentValue is updated even for text set by a fee response, so the
                            // holder always matches what the field shows.
                            inputHolder.currentValue = inputHolder.valueView.getText().toString();
                            // The fee and amount updates in calculatePremium set the tag to false
                            // around setText. Skipping the recalculation then prevents each fee
                            // response from sending another request in an endless loop. The
                            // unboxing needs the tag to be a Boolean whenever this runs.
                            if (isUserInput) {
                                recalculate(productCode);
                            }
                        }
                    });
        }
        parent.addView(inputHolder.root);
    }

    /**
     * Multi-choice element. Toggling any option recalculates the owning product's fee.
     */
    private void addMultiCheckField(
            final String productCode,
            final HashMap<String, ProductFieldHolder> target,
            LinearLayout parent,
            DTOProductElement element) {
        final MultiCheckHolder multiHolder =
                new MultiCheckHolder(this.getContext(), productCode,
                        element.pmcode);
        multiHolder.bindElement(element);
        target.put(element.pmcode, multiHolder);
        parent.addView(multiHolder.rootView);
        multiHolder.setSelectionListener(
                new MultiCheckHolder.OnSelectionChangedListener() {
                    @Override
                    public void onItemToggled(int toggledIndex) {
                        recalculate(productCode);
                    }
                });
    }

    /**
     * Sex choice element. The selected value reaches the fee request through the holder; the
     * listener only triggers the recalculation.
     */
    private void addSexField(
            final String productCode,
            final HashMap<String, ProductFieldHolder> target,
            LinearLayout parent,
            DTOProductElement element) {
        SexHolder holder = new SexHolder(getContext(), productCode, element.pmcode);
        holder.bind(element);
        holder.setListener(new SexHolder.OnSexSelectedListener() {
            @Override
            public void onSelected(String sexValue, String sexCaption) {
                recalculate(productCode);
            }
        });
        target.put(element.pmcode, holder);
        parent.addView(holder.view);
    }

    /**
     * Scrolls to the section for the tapped tab, leaving 48 dp above its top. For example, a
     * section top of 600 px at a density of 3 gives 600 - 144, so the view scrolls to y = 456.
     */
    @Override
    public void onTabSelected(int position) {
        switch (position) {
            case 0:
                int intro = introSection.getTop();
                scrollView.smoothScrollTo(0, intro - DipUtil.dip2px(48));
                break;
            case 1:
                int coverage = coverageSection.getTop();
                scrollView.smoothScrollTo(0, coverage - DipUtil.dip2px(48));
                break;
            case 2:
                int product = productSection.getTop();
                scrollView.smoothScrollTo(0, product - DipUtil.dip2px(48));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_insurance_detail;
    }

    @Override
    protected void initData() {
    }

    /**
     * Wires the views found in initView2 and the host's back button. It dereferences those fields
     * and orderActivity, so it needs initView2 and onAttach to have run first.
     */
    @Override
    protected void initListeners() {
        this.shareButtonLayout.setOnClickListener(this);
        this.policyButtonLayout.setOnClickListener(this);
        this.emptyView.setOnClickListener(this);
        this.sectionTabGroup.setOnTabSelectListener(this);
        this.orderActivity.backButton.setOnClickListener(this);
        this.sectionTabGroup.selectTab(0, true);
        this.scrollView.setScrollCallBack(this);
        this.extraSwitchLayout.setOnClickListener(this);
        this.productAreaToggle.setOnClickListener(this);
        this.planBookLayout.setOnClickListener(this);
        this.confirmNoticeButton.setOnClickListener(this);
        this.applyButton.setOnClickListener(this);
        this.agreeText.setOnClickListener(this);
        this.findView(R.id.back_imageview).setOnClickListener(this);
        this.agreeCheckIcon.setOnClickListener(this);
        this.findView(R.id.tv_chat_qq).setOnClickListener(this);
    }

    /**
     * Sets the host toolbar title to the product name. It does nothing before the product has
     * loaded.
     */
    public void updateTitle() {
        if (this.productDetail != null) {
            this.orderActivity.setToolbarTitle(
                    productDetail.data.basic.productname);
        }
    }


    /**
     * Caches the host as InsuranceOrderActivity. Any other host activity makes this cast throw, so
     * the fragment can only be attached to that activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.orderActivity = (InsuranceOrderActivity) getActivity();
    }

    /**
     * One switch for all registered views. Branches that return early call trackViewOnClick
     * themselves, because the shared call at the end is skipped on return.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                this.orderActivity.finish();
                break;
            case R.id.share_layout:
                // A share button not highlighted by the server only shows the server's message,
                // and only when the product and its share button data are present.
                if (!shareHighlighted) {
                    if (productDetail != null && productDetail.data.basic.shareBtn != null) {
                        ToastUtil.Toast(this.getContext(),
                                productDetail.data.basic.shareBtn.message + "");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The share action is queued together with login, real-name and certificate
                // validators; doCall then runs the chain.
                SingleCall.getInstance()
                        .addAction(new Action() {
                            @Override
                            public void call() {
                                // Users of source "hc" share with their own code. Without one they
                                // are sent to set it up; with one they first see it in a confirm
                                // dialog.
                                if ("hc".equals(UserPrefs.getUserSource())) {
                                    if (TextUtils.isEmpty(UserPrefs.getWelCode())) {
                                        DialogUtil.showIOSStyleAlert(getActivity(),
                                                "\u53d6\u6d88",
                                                "\u524d\u5f80\u8bbe\u7f6e",
                                                "\u8fd8\u672a\u8bbe\u7f6e\u5e38\u7528" +
                                                        "\u9080\u8bf7\u7801\uFF0C" +
                                                        "\u8bf7\u524d\u5f80\u8bbe" +
                                                        "\u7f6e",
                                                new OnClickListener() {
                                                    @Override
                                                    @SensorsDataInstrumented
                                                    public void onClick(View v) {
                                                        openActivity(getContext(), SetWelcomeCodeActivity.class, null);
                                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                    }
                                                });
                                    } else {
                                        String useCode = "";
                                        // The regex matches any code that contains at least one
                                        // ASCII letter. That choice picks which of the two message
                                        // wordings wraps the code.
                                        boolean isCodeValid = IdcardUtils.match(
                                                ".*[A-Za-z]+.*",
                                                UserPrefs.getWelCode());
                                        if (isCodeValid) {
                                            useCode = "\u60a8\u7684\u9080\u8bf7\u7801" +
                                                    "\u4e3a\u3010" +
                                                    UserPrefs.getWelCode() +
                                                    "\u3011";
                                        } else {
                                            useCode = "\u60a8\u7684\u5de5\u53f7\u4e3a\u3010" + UserPrefs.getWelCode() + "\u3011";
                                        }
                                        // The confirm button shares and the second button opens
                                        // the screen for changing the code.
                                        DialogUtil.showIOSStyleAlert(getActivity(),
                                                "\u786e\u5b9a",
                                                "\u524d\u5f80\u4fee\u6539",
                                                "\u53d6\u6d88", useCode,
                                                new View.OnClickListener() {
                                                    @Override
                                                    @SensorsDataInstrumented
                                                    public void onClick(View v) {
                                                        shareProduct();
                                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    @SensorsDataInstrumented
                                                    public void onClick(View v) {
                                                        openActivity(getContext(), SetWelcomeCodeActivity.class, null);
                                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                    }
                                                }, null);
                                    }
                                } else {
                                    shareProduct();
                                }
                            }
                        }).addValid(new LoginValid(getActivity(),
                        1000, false, true))
                        .addValid(new RealNameValid((BaseActicity) getActivity(), true))
                        .addValid(new CertiValid((BaseActicity) getActivity(), true))
                        .doCall();
                break;
            case R.id.coverholder_layout:
                // The policy button only toasts the server's message until the server marks it
                // highlighted. Unlike the share branch, it reads the message without a null check.
                if (!policyHighlighted) {
                    ToastUtil.Toast(this.getContext(),
                            productDetail.data.basic.inssuePolicyBtn.message + "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Shows the overlay that holds the notice and apply controls. Its own click
                // listener consumes taps so they do not reach the page behind it.
                this.overlayLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.retry_button:
                this.loadProductDetail();
                break;
            case R.id.product_area_detail_toggle:
                // Flips the sales-area text between GONE and VISIBLE and swaps the toggle label.
                // Any other visibility, such as INVISIBLE, leaves both unchanged.
                if (productAreaText.getVisibility() == View.GONE) {
                    productAreaText.setVisibility(View.VISIBLE);
                    productAreaToggle.setText("\u6536\u8d77");
                } else if (productAreaText.getVisibility() == View.VISIBLE) {
                    productAreaText.setVisibility(View.GONE);
                    productAreaToggle.setText("\u67e5\u770b\u9500\u552e\u533a\u57df");
                }
                break;
            case R.id.extra_layout: {
                // Shows or hides the add-on list and its arrow icon, then flips extraExpanded so
                // the next tap does the opposite.
                if (extraExpanded) {
                    extraContainer.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    extraContainer.setVisibility(View.VISIBLE);
                    arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                }
                extraExpanded = !extraExpanded;
                break;
            }
            case R.id.view_plan_book: {
                // The plan book opens only when highlighted and when the server gave a link;
                // otherwise one of two toasts is shown.
                if (!planBookHighlighted) {
                    ToastUtil.Toast(this.getContext(),
                            productDetail.data.basic.planBookBtn.message + "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(productDetail.data.basic.planBookBtn.link)) {
                    ToastUtil.Toast(getContext(), "\u6682\u65e0\u6743\u9650");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(getContext(),
                        HBJSBridgeWebViewActivity.class);
                String planBookLink =
                        productDetail.data.basic.planBookBtn.link;
                // Links containing the marker string checked here get the user's token added or
                // replaced as a "token" query parameter before opening in the bridge web view.
                if (!TextUtils.isEmpty(planBookLink) &&
                        planBookLink.contains("planbook.example")) {
                    planBookLink = CommonUtil.addOrReplaceUrlParam(planBookLink, "token",
                            UserPrefs.getUserToken());
                }
                intent.putExtra("url", planBookLink);
                this.openIntentWithAnim(intent);
                // Only offline products log the plan-book click event.
                if (!isOnlineProduct) {
                    MobClickUtil.OnEvent(this.getContext(),
                            "underline_planbook_click_nums",
                            "productCode", this.productId);
                }
                break;
            }
            case R.id.confirm_notice_button: {
                // Both branches show the notice area again. Only the first confirmation uploads
                // trace P101, records agreement and enables the apply button.
                if (this.noticeAgreed) {
                    this.noticeDialogLayout.setVisibility(View.GONE);
                    this.noticeLayout.setVisibility(View.VISIBLE);
                } else {
                    this.noticeDialogLayout.setVisibility(View.GONE);
                    this.noticeLayout.setVisibility(View.VISIBLE);
                    if (!this.noticeAgreed) {
                        InsuranceOrderActivity.uploadTrace(this.traceId, "P101");
                    }
                    this.noticeAgreed = true;
                    this.applyButton.setEnabled(true);
                    this.agreeCheckIcon.setImageResource(R.drawable.oval_selected);
                }
                break;
            }
            // Starts the apply chain: screenshot of the bottom bar, screenshot of the page, then
            // openPolicyOrVerify. The analytics event is sent at once, without waiting for the
            // uploads.
            case R.id.apply_button: {
                this.uploadApplyScreenshot();
                JSONObject params = new JSONObject();
                try {
                    params.put("insurance_ID", this.productId);
                    params.put("insurance_name",
                            this.getExtraProductName(this.productId));
                    params.put("insurance_type_name",
                            this.productDetail.data.comshortname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisUtil.addEvent("Applicant_ApplicantNowClick", params);
                break;
            }
            case R.id.click_other_agree: {
                // The apply button's enabled state doubles as the agreement state, so the check
                // icon and the button are always flipped together.
                if (this.applyButton.isEnabled()) {
                    this.applyButton.setEnabled(false);
                    this.agreeCheckIcon.setImageResource(R.drawable.oval_unselect);
                } else {
                    this.applyButton.setEnabled(true);
                    this.agreeCheckIcon.setImageResource(R.drawable.oval_selected);
                }
                break;
            }
            // The agreement text toggles the same way as the check icon. Taps on its clickable
            // span open the notice dialog instead.
            case R.id.btn_agree: {
                if (this.applyButton.isEnabled()) {
                    this.applyButton.setEnabled(false);
                    this.agreeCheckIcon.setImageResource(R.drawable.oval_unselect);
                } else {
                    this.applyButton.setEnabled(true);
                    this.agreeCheckIcon.setImageResource(R.drawable.oval_selected);
                }
                break;
            }
            case R.id.tv_chat_qq:
                // Opens the web customer-service chat page in the app's WebViewActivity.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url",
                        "https://YOUR_TENANT_ID.kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID");
                startActivity(intent);
                break;
            case R.id.contact_button:
                // Opens the contact choice dialog with WeChat, QQ, phone and cancel options.
                showContactDialog(this.getActivity());
                break;
        }
        // Shared analytics hook for every branch that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the arguments, builds the agreement texts and finds every view. It then sizes the
     * bottom buttons and the logo, adds the three section tabs, and sends the trace, banner,
     * product and user requests.
     */
    @Override
    protected void initView2() {
        if (this.getArguments() != null) {
            this.productId
                    = this.getArguments().getString("productId");
            // The second argument makes a missing flag count as an online product.
            this.isOnlineProduct = this.getArguments().getBoolean("isOnlineProduct", true);
        }
        this.shareUtils = new ShareUtils();
        this.shareUtils.init();
        this.agreementText = (TextView) this.findView(R.id.agreement_text);
        // The range 13 to 20 is end-exclusive and marks characters 13 through 19 of this text. It
        // must match the text's length and layout; if the wording changes, the offsets must change
        // with it.
        SpannableString span = new SpannableString("\u8fdb\u5165\u6295\u4fdd\u4e4b\u524d\uFF0C\u8bf7\u5148" +
                "\u4ed4\u7ec6\u9605\u8bfb\u300a\u5ba2\u6237\u544a\u77e5\u4e66\u300b");
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.argb(0xFF, 0x00, 0x79, 0xFE));//\u58f0\u660e\u989C\u8272\u6837\u5f0F\u7684span\u5BF9\u8C61
        span.setSpan(foregroundSpan, 13, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//\u5C06\u5F62\u6210\u7684\u548C\u5F62\u6210\u6837\u5F0F\u7684span\u5BF9\u8C61\u653E\u7F6E\u5230SpannableString
        //\u70B9\u51FB\u8DF3\u8F6C
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                noticeLayout.setVisibility(View.GONE);
                noticeDialogLayout.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(0xFF, 0x00, 0x79, 0xFE));
                ds.setUnderlineText(false);
            }
        };
        // The clickable span uses the same range as the colour span, so the coloured part is
        // exactly the part that opens the notice dialog.
        span.setSpan(clickableSpan, 13, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementText.setText(span);
        this.agreeText = (TextView) this.findView(R.id.btn_agree);
        SpannableString span2 = new SpannableString("\u9605\u8bfb\u5e76\u77e5\u6653\u540c\u610F"
                + "\u300A\u5ba2\u6237\u544a\u77e5\u4e66\u300B");
        ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(Color.argb(0xFF, 0x00, 0x79, 0xFE));//\u58f0\u660e\u989C\u8272\u6837\u5f0F\u7684span\u5BF9\u8C61
        span2.setSpan(foregroundSpan2, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//\u5C06\u5F62\u6210\u7684\u548C\u5F62\u6210\u6837\u5F0F\u7684span\u5BF9\u8C61\u653E\u7F6E\u5230SpannableString
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                noticeLayout.setVisibility(View.GONE);
                noticeDialogLayout.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(0xFF, 0x00, 0x79, 0xFE));
                ds.setUnderlineText(false);
            }
        };
        // As above, the range 7 to 14 covers characters 7 through 13 and must stay in step with
        // the text of span2.
        span2.setSpan(clickableSpan2, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreeText.setText(span2);
        this.noticeLayout = (LinearLayout) this.findView(R.id.notice_layout);
        this.applyButton = (Button) this.findView(R.id.apply_button);
        this.noticeDialogLayout = (RelativeLayout) this.findView(R.id.notice_dialog_layout);
        this.confirmNoticeButton = (Button) this.findView(R.id.confirm_notice_button);
        this.noticeWebView = (ScrollWebView) this.findView(R.id.notice_webview);
        // Keeps a drawing cache for the notice web view, which is rendered with the page.
        this.noticeWebView.setDrawingCacheEnabled(true);
        this.confirmNoticeButton.setEnabled(true);
        this.confirmNoticeButton.setText("\u786E\u8BA4\u5DF2\u9605\u8BFB\u5E76\u77E5\u6653"
                + "\u672C\u544A\u77E5\u5185\u5BB9");
        this.overlayLayout = (LinearLayout) this.findView(R.id.coverholder_overlay_layout);
        this.overlayLayout.setVisibility(View.GONE);
        // An empty click handler makes the overlay consume taps, so the content behind it cannot
        // be used while it is shown.
        this.overlayLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.agreeCheckIcon = (ImageView) this.findView(R.id.click_other_agree);
        this.emptyView = this.findView(R.id.retry_button);
        this.contentLayout = (LinearLayout) this.findView(R.id.content_layout);
        this.scrollView = (BDTScrollView) this.findView(R.id.scrollview);
        this.planElementLayout = (LinearLayout)
                this.findView(R.id.ins_widgets_layout);
        this.ageText = (TextView) this.findView(R.id.detail_age);
        this.periodText = (TextView) this.findView(R.id.detail_period);
        this.contentOneText = (TextView) this.findView(R.id.detail_contentone);
        this.totalFeeText = (TextView) this.findView(R.id.total_fee);
        this.productAreaText = (TextView) this.findView(R.id.product_area_detail_text);
        this.productAreaToggle = (TextView) this.findView(R.id.product_area_detail_toggle);
        this.planTabGroup = (TabGroup) this.findView(R.id.product_tab);
        this.extraSwitchLayout = (RelativeLayout) this.findView(R.id.extra_layout);
        this.arrowIcon = (ImageView) this.findView(R.id.arrow_icon);
        this.planBookLayout = (LinearLayout) this.findView(R.id.view_plan_book);
        this.planBookText = (TextView) this.findView(R.id.view_plan_book_text);
        this.centerLayout = (LinearLayout) this.findView(R.id.calculate_layout);
        this.shareButtonLayout = (LinearLayout) this.findView(R.id.share_layout);
        this.policyButtonLayout = (LinearLayout) this.findView(R.id.coverholder_layout);
        this.shareIcon = (ImageView) this.findView(R.id.share_icon);
        // Three equal bottom buttons share the screen width minus 48 dp. For example, 1080 px at a
        // density of 3 gives (1080 - 144) / 3 = 312 px each.
        int widths = (BDTApplication.screenWidth - DipUtil.dip2px(48)) / 3;
        ViewGroup.LayoutParams params = this.planBookLayout.getLayoutParams();
        params.width = widths;
        ViewGroup.LayoutParams params2 = this.centerLayout.getLayoutParams();
        params2.width = widths;
        ViewGroup.LayoutParams params3 = this.policyButtonLayout.getLayoutParams();
        params3.width = widths;
        this.planBookLayout.setLayoutParams(params);
        this.centerLayout.setLayoutParams(params2);
        this.policyButtonLayout.setLayoutParams(params3);
        this.extraContainer = (LinearLayout) this.findView(R.id.extra_widgets_layout);
        this.productLogo = (ImageView) this.findView(R.id.productlogo);
        this.policyButtonText = (TextView) this.findView(R.id.coverholder_text);
        this.promotionFeeText = (TextView) this.findView(R.id.promotion_fee_text);
        this.promotionLayout = (LinearLayout) this.findView(R.id.promotion_fee);
        this.comShortNameText = (TextView) this.findView(R.id.com_shortname);
        this.productNameText = (TextView) this.findView(R.id.detail_productname);
        this.adContainer = (FrameLayout) this.findView(R.id.ad_container);
        // The banner fragment is a child declared in the layout, so it is looked up through the
        // child fragment manager.
        this.adBannerFragment = (AdBannerFragment) this.getChildFragmentManager().findFragmentById(R.id.ad_fragment);
        // The logo height follows the width at a ratio of 2.1; 1080 px wide gives 514 px, since
        // the int cast truncates 514.28.
        int logoHeight = (int) ((BDTApplication.screenWidth) / 2.1);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, logoHeight);
        this.productLogo.setLayoutParams(params4);
        this.sectionTabGroup = (TabGroup) this.findView(R.id.scroll_tab);
        IntroductionTabItem tab1 = new IntroductionTabItem(this.getContext());
        tab1.setTitle("\u6295\u4FDD\u4FE1\u606F");
        IntroductionTabItem tab2 = new IntroductionTabItem(this.getContext());
        tab2.setTitle("\u4FDD\u969C\u8303\u56F4");
        IntroductionTabItem tab3 = new IntroductionTabItem(this.getContext());
        tab3.setTitle("\u4EA7\u54C1\u4ECB\u7ECD");
        this.sectionTabGroup.addTab(tab1);
        this.sectionTabGroup.addTab(tab2);
        this.sectionTabGroup.addTab(tab3);
        this.productIntroTab = (TabProductIntroduction) this.findView(R.id.product_intro_layout);
        this.detailIntroTab = (TabDetailIntroduction) this.findView(R.id.product_detail_layout);
        this.introSection = this.findView(R.id.detail_intro);
        this.coverageSection = this.findView(R.id.detail_coverage);
        this.productSection = this.findView(R.id.detail_product);
        this.companyNameText = (TextView) this.findView(R.id.detail_comname);
        // Start loading sequence
        this.loadTraceId();
        // The four requests are sent without waiting for one another, so their callbacks may
        // arrive in any order; for example, the product can load before the trace id exists.
        this.loadAdBanners();
        this.loadProductDetail();
        this.loadUserInfo();
        MobClickUtil.OnEvent(this.getActivity(), "ProductCount", "ProductId", productId);
    }

    /**
     * Requests banners of advert type "E". It shows the banner container only when at least one
     * banner comes back and leaves the page unchanged on failure.
     */
    private void loadAdBanners() {
        AdvertQueryRequest request = new AdvertQueryRequest();
        request.advertType = "E";
        HttpRequests.sendRequest(request, ResultAdBanner.class,
                new HttpTask.Callback<ResultAdBanner>() {
                    @Override
                    public void OnSuccess(ResultAdBanner response) {
                        if (response.getData() != null && response.getData().size() != 0) {
                            adContainer.setVisibility(View.VISIBLE);
                            adBannerFragment.setBanners(response.getData());
                        } else {
                            adContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void OnFailed(ResultAdBanner err) {
                    }
                });
    }

    private void loadTraceId() {
        TraceIdRequest request = new TraceIdRequest();
        HttpRequests.sendRequest(request, ResultGetTrace.class,
                new HttpTask.Callback<ResultGetTrace>() {
                    @Override
                    public void OnSuccess(ResultGetTrace resp) {
                        if (resp.data != null) {
                            traceId = resp.data.traceId;
                            // Trace P100 is uploaded as soon as the trace id arrives. The later
                            // codes P101, P102, P110 and P111 reuse the same id.
                            InsuranceOrderActivity.uploadTrace(traceId, "P100");
                        }
                    }

                    @Override
                    public void OnFailed(ResultGetTrace err) {
                    }
                });
    }

    /**
     * Loads the product for productId with the user's token, then fills the header, button states,
     * plan tabs, main form, add-ons, coverage and promotion fee. It finishes with the first
     * premium calculation. On failure the retry view replaces the content.
     */
    private void loadProductDetail() {
        ProductDetailRequest request = new ProductDetailRequest();
        request.token = UserPrefs.getUserToken();
        request.productCode = productId;

        HttpRequests.sendRequest(request, ResultProductDetail.class,
                new HttpTask.Callback<ResultProductDetail>() {
                    @Override
                    public void OnSuccess(ResultProductDetail resp) {
                        // The response can arrive after the fragment is detached; returning here
                        // avoids touching views and a context that no longer exist.
                        if (getContext() == null) {
                            return;
                        }

                        emptyView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        productDetail = resp;
                        // Concatenation with an empty string stores the server value as text, so a
                        // missing value becomes "null".
                        isDead = productDetail.data.isDead + "";
                        updateTitle();
                        // The notice web view is loaded only when the server supplies a notice
                        // URL. The Sensors helper is given the same URL for tracking.
                        if (!TextUtils.isEmpty(
                                productDetail.data.customNoticeBookUrl)) {
                            String noticeUrl = productDetail.data.customNoticeBookUrl;
                            noticeWebView.loadUrl(noticeUrl);
                            SensorsDataAutoTrackHelper.loadUrl2(noticeWebView, noticeUrl);
                        }

                        if (!TextUtils.isEmpty(resp.data.comshortname)) {
                            comShortNameText.setVisibility(View.VISIBLE);
                            comShortNameText.setText(resp.data.comshortname);
                        }
                        productNameText.setText(resp.data.basic.productname);
                        ageText.setText("\u6295\u4FDD\u5E74\u9F84\uFF1A" + resp.data.basic.contentthree);
                        periodText.setText("\u4FDD\u9669\u671F\u95F4\uFF1A" + resp.data.basic.contenttwo);
                        if (TextUtils.isEmpty(resp.data.basic.productArea)) {
                            productAreaToggle.setVisibility(View.GONE);
                        } else {
                            productAreaToggle.setVisibility(View.VISIBLE);
                            productAreaText.setText("\u9500\u552E\u533A\u57DF:" + resp.data.basic.productArea);
                        }

                        contentOneText.setText(resp.data.basic.contentone);
                        companyNameText.setText(resp.data.comname);
                        if (!TextUtils.isEmpty(resp.data.basic.activename)) {
                            productIntroTab.setDescription(resp.data.basic.activename);
                        }
                        detailIntroTab.setDetailResult(resp);
                        detailIntroTab.loadDetailInfoImage();
                        detailIntroTab.setupMoreFilesText();

                        // Each bottom button follows displayType: "hidden" hides it, "highlight"
                        // and "unhighlight" show it and set its flag and look. Any other value, or
                        // a missing control, leaves its view and flag unchanged.
                        DTOInsDetailBtnControl policyBtn = resp.data.basic.inssuePolicyBtn;
                        if (policyBtn != null) {
                            if ("hidden".equals(policyBtn.displayType)) {
                                policyButtonLayout.setVisibility(View.GONE);
                            } else if ("highlight".equals(policyBtn.displayType)) {
                                policyButtonLayout.setVisibility(View.VISIBLE);
                                policyButtonText.setBackgroundResource(R.drawable.policy_highlight_background);
                                policyHighlighted = true;
                            } else if ("unhighlight".equals(policyBtn.displayType)) {
                                policyButtonLayout.setVisibility(View.VISIBLE);
                                policyButtonText.setBackgroundResource(R.drawable.policy_background);
                                policyHighlighted = false;
                            }
                        }
                        DTOInsDetailBtnControl planBookBtn = resp.data.basic.planBookBtn;
                        if (planBookBtn != null) {
                            // Users from a public source never see the plan book, whatever the
                            // server's display type.
                            if ("hidden".equals(planBookBtn.displayType) || UserPrefs.isPublicSource()) {
                                planBookLayout.setVisibility(View.GONE);
                            } else if ("highlight".equals(planBookBtn.displayType)) {
                                planBookLayout.setVisibility(View.VISIBLE);
                                planBookText.setBackgroundResource(R.drawable.highlight_bottom_button_background);
                                planBookHighlighted = true;
                            } else if ("unhighlight".equals(planBookBtn.displayType)) {
                                planBookLayout.setVisibility(View.VISIBLE);
                                planBookText.setBackgroundResource(R.drawable.unhighlight_bottom_button_background);
                                planBookHighlighted = false;
                            }
                        }
                        DTOInsDetailBtnControl shareBtn = resp.data.basic.shareBtn;
                        if (shareBtn != null) {
                            if ("hidden".equals(shareBtn.displayType)) {
                                shareButtonLayout.setVisibility(View.GONE);
                            } else if ("highlight".equals(shareBtn.displayType)) {
                                shareButtonLayout.setVisibility(View.VISIBLE);
                                shareIcon.setImageResource(R.drawable.ic_share_highlight);
                                shareHighlighted = true;
                            } else if ("unhighlight".equals(shareBtn.displayType)) {
                                shareButtonLayout.setVisibility(View.VISIBLE);
                                shareIcon.setImageResource(R.drawable.ic_share_unhighlight);
                                shareHighlighted = false;
                            }
                        }
                        // More than three plans use tab mode 1 with a fixed width of a third of
                        // the screen minus 30 dp. For example, 1080 px at a density of 3 gives
                        // (1080 - 90) / 3 = 330 px per tab. Three or fewer use mode 0.
                        List<DTOInsPlan> planList = resp.data.plansList;
                        if (planList != null && planList.size() > 0) {
                            if (resp.data.plansList.size() > 3) {
                                planTabGroup.setTabMode(1);
                                int itemWidth = (BDTApplication.screenWidth - DipUtil.dip2px(30)) / 3;
                                planTabGroup.setTabWidth(itemWidth);
                            } else {
                                planTabGroup.setTabMode(0);
                            }

                            for (int i = 0; i < resp.data.plansList.size(); i++) {
                                DTOInsPlan plan = resp.data.plansList.get(i);
                                PlanTabItem tabItem = new PlanTabItem(getContext(), plan);
                                if (i == resp.data.plansList.size() - 1) {
                                    tabItem.setDividerVisible(false);
                                }
                                planTabGroup.addTab(tabItem);
                                // The plan with isactive "1" is selected and its form is built
                                // into the main widget area. If several plans are marked active,
                                // each builds into the same layout and map.
                                if ("1".equals(plan.plansinfo.isactive)) {
                                    planTabGroup.selectTab(i, false);
                                    if (plan.conList != null) {
                                        createElementWidgets(productId, holderFields, planElementLayout, plan.conList);
                                    }
                                }
                            }
                            // The listener is attached only after all tabs are added, so the
                            // selections made while building cannot reach onPlanSelected. Later
                            // taps rebuild the form for the new plan.
                            planTabGroup.setOnTabSelectListener(new TabGroup.OnTabSelectListener() {
                                @Override
                                public void onTabSelected(int pos) {
                                    PlanTabItem tabItem = (PlanTabItem) planTabGroup.getTab(pos);
                                    onPlanSelected(tabItem);
                                }
                            });
                        } else {
                            // Products without plans hide the plan tabs and build the main form
                            // from the product-level element list instead.
                            planTabGroup.setVisibility(View.GONE);
                            if (resp.data.conList != null) {
                                createElementWidgets(productId, holderFields, planElementLayout, resp.data.conList);
                            }
                        }

                        // The add-on section and its toggle exist only when the product has
                        // add-ons.
                        List<DTOExtraIns> extraList = resp.data.extraList;
                        if (extraList == null || extraList.size() == 0) {
                            extraSwitchLayout.setVisibility(View.GONE);
                        } else {
                            extraSwitchLayout.setVisibility(View.VISIBLE);
                            buildExtraList();
                        }
                        String imgUrl = resp.data.notice.riskfuture;
                        productIntroTab.loadImage(imgUrl);
                        // Coverage groups start with the product-level responsibilities. Fee
                        // responses replace them with the responsibilities returned per product.
                        detailIntroTab.updateResponsibilityGroup(productId, resp.data.ability);
                        List<DTOInsResponsibility> abilityList = resp.data.ability;
                        if (abilityList == null || abilityList.size() == 0) {
                            detailIntroTab.rootLayout.setVisibility(View.GONE);
                        } else {
                            detailIntroTab.rootLayout.setVisibility(View.VISIBLE);
                        }

                        // The promotion text is always set when present, but shown only when both
                        // the user flag and the fee switch preference are on.
                        if (!TextUtils.isEmpty(resp.data.basic.tuiguangfei)) {
                            if (UserPrefs.getTrueFlag() && UserPrefs.isFeeSwitch()) {
                                promotionLayout.setVisibility(View.VISIBLE);
                            } else {
                                promotionLayout.setVisibility(View.GONE);
                            }

                            promotionFeeText.setText(resp.data.basic.tuiguangfei);
                        }
                        // The first premium calculation runs only after the holders are built,
                        // because calculatePremium reads every form value from them.
                        calculatePremium(productId, CalType.CAL_MAIN);
                        ImageLoadUtil.loadNormalImage(FragmentInsuranceDetail.this,
                                productDetail.data.basic.productlogo,
                                productLogo, R.drawable.pic_defalt);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("insurance_ID", productId);
                            params.put("insurance_name",
                                    getExtraProductName(productId));
                            params.put("insurance_type_name",
                                    resp.data.comshortname);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisUtil.addEvent("Applicant_InsuranceView",
                                params);
                    }

                    // Any failure hides the content and shows the retry view. Code "404"
                    // additionally offers a dialog that finishes the host with RESULT_OK; other
                    // codes toast the server message.
                    @Override
                    public void OnFailed(ResultProductDetail err) {
                        emptyView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        if ("404".equals(err.code)) {
                            DialogUtil.showCancelOrGoDialog(getActivity(), "",
                                    "\u786E\u5B9A", R.drawable.icon_close_gray,
                                    "\u4EA7\u54C1\u5DF2\u4E0B\u67B6",
                                    new OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            getActivity()
                                                    .setResult(
                                                            Activity.RESULT_OK,
                                                            intent);
                                            getActivity().finish();

                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                        } else {
                            ToastUtil.Toast(FragmentInsuranceDetail.this.getContext(), err.msg);
                        }
                    }
                });
    }

    private void loadUserInfo() {
        MyHomeRequest request = new MyHomeRequest();
        request.token = UserPrefs.getUserToken();
        HttpRequests.sendRequest(request, ResultMine.class,
                new HttpTask.Callback<ResultMine>() {
                    @Override
                    public void OnSuccess(ResultMine response) {
                        // Name and mobile are kept only for appendShareParams, which substitutes
                        // them into share links.
                        userRealName = response.getData().getRealname();
                        userMobile = response.getData().getMobile();
                    }

                    @Override
                    public void OnFailed(ResultMine err) {
                    }
                });
    }

    /**
     * Captures the host's bottom bar, saves it as trace image P102 and uploads it. On success it
     * uploads trace P110, closes the overlay and continues with uploadOrderScreenshot; on failure
     * the chain stops with the overlay still open.
     */
    private void uploadApplyScreenshot() {
        this.showProgress("\u52AA\u529B\u52A0\u8F7D\u4E2D...");
        View bottomBar = this.orderActivity.bottomBar;
        // Bitmap.createBitmap throws for a zero width or height, so the bottom bar must already be
        // laid out when apply is pressed. ARGB_4444 uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(bottomBar.getWidth(),
                bottomBar.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        bottomBar.draw(canvas);
        Bitmap compressed = CommonUtil.compressImage(bitmap);
        // The saved image is named from the trace id and code. The file is what gets uploaded,
        // under the multipart key "file".
        File imageFile = CommonUtil.saveTraceImage(
                this.orderActivity, this.traceId, "P102", compressed);
        this.dismissProgress();
        TraceLogRequest structure = new TraceLogRequest();
        structure.traceId = this.traceId;
        structure.code = "P102";
        DTOFile imageInfo = new DTOFile();
        imageInfo.fileName = imageFile.getName();
        imageInfo.filePath = imageFile.getAbsolutePath();
        Map<String, DTOFile> imgMap = new HashMap<>();
        imgMap.put("file", imageInfo);
        HttpRequests.sendUploadRequest(structure, ResultGetTrace.class, imgMap,
                new HttpTask.Callback<ResultGetTrace>() {
                    @Override
                    public void OnSuccess(ResultGetTrace resp) {
                        dismissProgress();
                        InsuranceOrderActivity.uploadTrace(traceId, "P110");
                        overlayLayout.setVisibility(View.GONE);
                        uploadOrderScreenshot();
                    }

                    @Override
                    public void OnFailed(ResultGetTrace err) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Captures the page header and the content area, stacks them into one image with
     * CommonUtil.addBitmap, saves it as trace P111 and uploads it. Only a successful upload
     * continues to openPolicyOrVerify.
     */
    private void uploadOrderScreenshot() {
        ScrollView productLayout =
                (ScrollView) this.findView(R.id.scrollview);
        LinearLayout headerLayout =
                (LinearLayout) productLayout.findViewById(
                        R.id.ins_header_layout);
        // A white background is set before drawing, so areas the views leave transparent come out
        // white in the bitmap.
        headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        int headerHeight = headerLayout.getHeight();
        Bitmap headerBitmap = Bitmap.createBitmap(headerLayout.getWidth(),
                headerHeight, Bitmap.Config.ARGB_4444);
        Canvas headerCanvas = new Canvas(headerBitmap);
        headerLayout.draw(headerCanvas);
        View contactLayout = this.findView(R.id.content_layout);
        contactLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        Bitmap contactBitmap =
                Bitmap.createBitmap(contactLayout.getWidth(),
                        contactLayout.getHeight(),
                        Bitmap.Config.ARGB_4444);
        Canvas contactCanvas = new Canvas(contactBitmap);
        contactLayout.draw(contactCanvas);
        Bitmap combined = CommonUtil.addBitmap(headerBitmap, contactBitmap);
        Bitmap imgForUpload = CommonUtil.compressImage(combined);
        File imageFile = CommonUtil.saveTraceImage(orderActivity,
                traceId, "P111", imgForUpload);
        TraceLogRequest structure = new TraceLogRequest();
        structure.traceId = this.traceId;
        structure.code = "P111";
        DTOFile imageInfo = new DTOFile();
        imageInfo.fileName = imageFile.getName();
        imageInfo.filePath = imageFile.getAbsolutePath();
        Map<String, DTOFile> imgMap = new HashMap<>();
        imgMap.put("file", imageInfo);
        this.showProgress("\u52AA\u529B\u4E0A\u4F20\u4E2D...");
        HttpRequests.sendUploadRequest(structure, ResultGetTrace.class, imgMap,
                new HttpTask.Callback<ResultGetTrace>() {
                    @Override
                    public void OnSuccess(ResultGetTrace resp) {
                        dismissProgress();
                        // Only after both screenshots are stored does the flow move on to the
                        // policy page or the final premium check.
                        openPolicyOrVerify();
                    }

                    @Override
                    public void OnFailed(ResultGetTrace err) {
                        dismissProgress();
                    }

                });
    }

    /**
     * A policy button of target type "h5" just opens its link in a web view. Any other type reruns
     * the premium with CAL_CHECK behind the login, real-name and certificate validators; that
     * result leads to submitOrder.
     */
    private void openPolicyOrVerify() {
        if ("h5".equals(productDetail.data.basic.inssuePolicyBtn.targetType)) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", productDetail.data.basic.inssuePolicyBtn.link);
            this.openIntentWithAnim(intent);
            return;
        }
        SingleCall.getInstance()
                .addAction(new Action() {
                    @Override
                    public void call() {
                        // Guards the queued action in case it runs while no product is loaded.
                        if (productDetail == null) {
                            return;
                        }
                        calculatePremium(productId, CalType.CAL_CHECK);
                    }
                }).addValid(new LoginValid(getActivity(), 1000, false, true))
                .addValid(new RealNameValid((BaseActicity) getActivity(), true))
                .addValid(new CertiValid((BaseActicity) getActivity(), true))
                .doCall();
    }

    /**
     * Adds the main premium and every priced add-on's premium and amount, then shows the total,
     * with a fixed suffix appended when the payment kind is monthly. For example, a main fee of
     * "100" and one add-on fee of "20" show 120. It returns {fee, amount} for analytics.
     */
    private double[] updateTotalFee(boolean isPayMonthly) {
        double mainFee = 0.0D;
        double mainAmt = 0.0D;
        if (feeMap.get(this.productId) != null) {
            String feeVal = feeMap.get(productId).fee;
            String amtVal = feeMap.get(productId).amount;
            // The main product counts only when its fee text is non-empty; the amount is parsed
            // together with the fee.
            if (!TextUtils.isEmpty(feeVal)) {
                mainFee = mainFee + Double.valueOf(feeVal);
                mainAmt = mainAmt + Double.valueOf(amtVal);
            }
        }

        Iterator<SelectedExtra> iterator = selectedExtras.iterator();
        while (iterator.hasNext()) {
            SelectedExtra item = iterator.next();
            ResultCalTotalFee.CalTotalFee extraFee = feeMap.get(item.productCode);
            if (extraFee != null) {
                // Add-on values are parsed without an emptiness check, unlike the main product's.
                mainFee += Double.valueOf(extraFee.fee);
                mainAmt += Double.valueOf(extraFee.amount);
            }
        }
        if (isPayMonthly) {
            totalFeeText.setText(CommonUtil.formatRmbFee(mainFee, 20,
                    14) + "/\u6708");
        } else {
            totalFeeText.setText(CommonUtil.formatRmbFee(mainFee, 20,
                    14));
        }
        return new double[]{mainFee, mainAmt};
    }

    /**
     * Switching plans discards the main form, all fees and every unlocked add-on, rebuilds the
     * form from the new plan's elements, replaces the coverage list and requests a fresh main
     * premium.
     */
    private void onPlanSelected(PlanTabItem selectedTab) {
        planElementLayout.removeAllViews();
        holderFields.clear();
        feeMap.clear();
        this.removeUnlockedExtras();
        // A plan without elements stops here with an empty form and no fees, so no premium is
        // shown until another plan is chosen.
        if (selectedTab.plan.conList == null) {
            ToastUtil.Toast(this.getContext(), "\u8BE5\u5957\u9910\u7B97\u8D39\u56E0\u5B50\u4E3A\u7A7A");
            return;
        }
        createElementWidgets(productId, holderFields,
                planElementLayout, selectedTab.plan.conList);
        detailIntroTab.updateResponsibilityGroup(productId, selectedTab.plan.ability);
        List<DTOInsResponsibility> abilityList = selectedTab.plan.ability;
        if (abilityList == null || abilityList.size() == 0) {
            detailIntroTab.rootLayout.setVisibility(View.GONE);
        } else {
            detailIntroTab.rootLayout.setVisibility(View.VISIBLE);
        }
        this.calculatePremium(productId, CalType.CAL_MAIN);
    }

    /**
     * Says why a premium request was made. CAL_MAIN and CAL_CHECK refresh the main form from the
     * response, and CAL_CHECK also submits. CAL_CHILD and CAL_ALL_EXTRA reprice without changing
     * the main form. CAL_ADD_EXTRA also adds the changed add-on to the request and to the
     * selection.
     */
    public enum CalType {
        CAL_MAIN,
        CAL_CHILD,
        CAL_ADD_EXTRA,
        CAL_CHECK,
        CAL_ALL_EXTRA
    }

    /**
     * Fills in the user state, name and mobile. Links starting with the prefix checked here carry
     * these values URL-encoded inside another parameter, so their literal "null" placeholders are
     * replaced in the encoded text; other links get the three query parameters added or replaced.
     */
    private String appendShareParams(String shareUrl) {
        String processedUrl = shareUrl;
        if (shareUrl.startsWith("https://open.weixin.qq.com")) {
            processedUrl = shareUrl
                    .replaceAll("userstate%3Dnull", "userstate%3D1")
                    .replaceAll("username%3Dnull", "username%3D" +
                            this.userRealName)
                    .replaceAll(
                            "userphone%3Dnull", "userphone%3D" +
                                    this.userMobile);
        } else {
            // Each call adds the parameter or replaces its existing value, so running this twice
            // on the same URL does not duplicate parameters.
            processedUrl = CommonUtil.addOrReplaceUrlParam(processedUrl, "userstate", "1");
            processedUrl = CommonUtil.addOrReplaceUrlParam(processedUrl, "username", this.userRealName);
            processedUrl = CommonUtil.addOrReplaceUrlParam(processedUrl, "userphone", this.userMobile);
        }

        return processedUrl;
    }

    private void shareProduct() {
        if (!this.isOnlineProduct) {
            MobClickUtil.OnEvent(this.getContext(),
                    "underline_product_share", "productCode", this.productId);
        }
        if (productDetail != null) {
            // The share URL gets the user code and, for "hc" users, the welcome code, both
            // appended with "&". The base URL must therefore already contain a query string.
            String shareUrl = productDetail.data.shareinfo.shareurl +
                    "&user=" + UserPrefs.getUserCode();
            if ("hc".equals(UserPrefs.getUserSource())) {
                shareUrl = shareUrl + "&usercode=" + UserPrefs.getWelCode();
            }
            DialogUtil.showChooseShareDialog(this.getActivity(),
                    productDetail.data.shareinfo.sharetitle,
                    productDetail.data.shareinfo.sharesecondtitle,
                    productDetail.data.shareinfo.sharephoto,
                    this.appendShareParams(shareUrl), true);
        } else {
            ToastUtil.Toast(this.getContext(), "\u5206\u4EAB\u4FE1\u606F\u4E3A\u7A7A,\u65E0\u6CD5" +
                    "\u5206\u4EAB");
        }
    }

    /**
     * \u8054\u7CFB\u6211\u4EEC
     */
    private void showContactDialog(final Context context) {
        // A full-screen dialog offering WeChat, QQ, phone and cancel. Every option that acts also
        // closes the dialog, except the QQ checks that fail and return early.
        final FullWidthDialog dialog = new FullWidthDialog(
                context, BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.dialog_pickcontact);
        LinearLayout wechatLayout = (LinearLayout) dialog.findViewById(R.id.wechat_layout);
        LinearLayout qqLayout = (LinearLayout) dialog.findViewById(R.id.qq_layout);
        LinearLayout cancelBtn = (LinearLayout) dialog.findViewById(R.id.cancel_layout);
        LinearLayout phoneLayout = (LinearLayout) dialog.findViewById(R.id.phone_layout);
        wechatLayout.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The WeChat option only shows the QR code dialog; no app is launched from here.
                DialogUtil.showWeixinQrCode(context);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        qqLayout.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // QQ chat needs both a configured customer-service number and an installed QQ
                // client. Either missing leaves the dialog open after a toast.
                String qq = UserPrefs.getCustomerServiceQq();
                if (TextUtils.isEmpty(qq)) {
                    ToastUtil.Toast(context, "\u5BA2\u670DQQ\u4E3A\u7A7A");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!CommonUtil.isQQClientAvailable(context)) {
                    ToastUtil.Toast(context, "\u8BF7\u786E\u4FDD\u60A8\u7684\u624B\u673A\u5DF2\u5B89\u88C5\u4E86\u624B\u673AQ" +
                            "Q");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The chat is opened through QQ's URI scheme with the number as its uin parameter,
                // launched by an ACTION_VIEW intent.
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(qqUrl));
                context.startActivity(intent);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        phoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The phone option only starts the permission flow in requestCallPhonePermission;
                // it does not dial here.
                requestCallPhonePermission();
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.show();
    }

    /**
     * Sends CAL_MAIN when the edited widget belongs to the main product and CAL_CHILD for an
     * add-on's widget. Both requests carry the main form and every selected add-on.
     */
    private void recalculate(String productCode) {
        if (this.productId.equals(productCode)) {
            this.calculatePremium(productCode, CalType.CAL_MAIN);
        } else {
            Set<String> extraSet = new HashSet<>();
            extraSet.add(productCode);
            this.calculatePremium(productCode, CalType.CAL_CHILD);
        }
    }

    /**
     * Copies each holder's currentValue under its pmcode. Null values stay null in the map.
     */
    private Map<String, String> collectFormValues(
            Map<String, ProductFieldHolder> source) {
        Map<String, String> params = new HashMap<>();
        Iterator<Map.Entry<String, ProductFieldHolder>> it =
                source.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ProductFieldHolder> entry = it.next();
            params.put(entry.getKey(), entry.getValue().currentValue);
        }
        return params;
    }

    /**
     * Builds one request holding the main product's form and the forms of all selected add-ons,
     * plus the changed add-on for CAL_ADD_EXTRA. Success writes fees into feeMap and the widgets,
     * updates coverage and the total, and submits on CAL_CHECK. Failure rolls back rejected
     * add-ons.
     */
    private void calculatePremium(final String changedProductCode, final CalType calType) {
        String selectedPlanCode = "";
        // Both the main request and every add-on request carry the selected plan code, or an empty
        // string when there are no plan tabs.
        if (planTabGroup.getSelectedItem() != null) {
            selectedPlanCode = ((PlanTabItem) planTabGroup.getSelectedItem())
                    .plan.plansinfo.planscode;
        }

        // A set of codes, so an add-on that is both selected and the one just added is sent once.
        Set<String> codesToCalculate = new HashSet<>();
        Iterator<SelectedExtra> iterator = selectedExtras.iterator();
        while (iterator.hasNext()) {
            SelectedExtra item = iterator.next();
            codesToCalculate.add(item.productCode);
        }
        if (calType == CalType.CAL_ADD_EXTRA) {
            codesToCalculate.add(changedProductCode);
        }

        CheckAndCalFeeMultiRequest bodyRequest =
                new CheckAndCalFeeMultiRequest();
        CheckAndCalFeeRequest mainRequest = new CheckAndCalFeeRequest();
        // The main product's form values come from holderFields, whatever plan or widget triggered
        // the request.
        mainRequest.extraParams = collectFormValues(holderFields);
        DTOProductInfo basic = productDetail.data.basic;
        mainRequest.productCode = basic.productcode;
        mainRequest.source = "android";
        mainRequest.orderType = "01";
        mainRequest.calType = basic.caltype;
        mainRequest.planCode = selectedPlanCode;
        List<CheckAndCalFeeRequest> subRequests = new ArrayList<>();
        if (codesToCalculate.size() > 0) {
            Iterator<String> itr = codesToCalculate.iterator();
            while (itr.hasNext()) {
                String code = itr.next();
                CheckAndCalFeeRequest extraRequest =
                        new CheckAndCalFeeRequest();
                // An add-on's holder birthday or sex fields also fill the main request's
                // holderBirthday and holderSex. If several add-ons have them, the last one
                // iterated wins, and HashSet gives no fixed order.
                HashMap<String, ProductFieldHolder> raw = extraHolders.get(code);
                extraRequest.extraParams = collectFormValues(raw);
                extraRequest.source = "android";
                extraRequest.orderType = "01";
                extraRequest.productCode = code;
                extraRequest.calType = getExtraCalType(code);
                extraRequest.planCode = selectedPlanCode;
                subRequests.add(extraRequest);
                if (raw.containsKey("holderbirthday")) {
                    mainRequest.holderBirthday = raw.get("holderbirthday").currentValue;
                }
                if (raw.containsKey("holdersex")) {
                    mainRequest.holderSex = raw.get("holdersex").currentValue;
                }
            }
        }
        bodyRequest.mainProduct = mainRequest;
        bodyRequest.extraProducts = subRequests;
        HttpRequests.sendRequest(bodyRequest, ResultCalTotalFee.class,
                new HttpTask.Callback<ResultCalTotalFee>() {
                    @Override
                    public void OnSuccess(ResultCalTotalFee resp) {
                        // Coverage groups are rebuilt from scratch out of this response.
                        detailIntroTab.clearResponsibilityGroups();

                        boolean isPayMonthly = false;
                        for (int i = 0; i < resp.data.size(); i++) {
                            ResultCalTotalFee.CalTotalFee current = resp.data.get(i);
                            feeMap.put(current.productcode, current);
                            HashMap<String, ProductFieldHolder> fields;
                            // Every returned product's fee is stored, but only CAL_MAIN and
                            // CAL_CHECK write the main product's fee and amount back into the main
                            // form. Other types only note the payment kind and coverage for it.
                            if (productId.equals(current.productcode)) {
                                fields = holderFields;
                                // The main product's fields are only refreshed by main or check calculations
                                if (calType != CalType.CAL_MAIN && calType != CalType.CAL_CHECK) {
                                    if ("m".equals(current.paykind)) {
                                        isPayMonthly = true;
                                    }
                                    detailIntroTab.putResponsibilityGroup(current.productcode, current.ability);
                                    continue;
                                }
                            } else {
                                fields = extraHolders.get(current.productcode);
                            }
                            if ("m".equals(current.paykind)) {
                                isPayMonthly = true;
                            }
                            // The tag is set to false while the text changes, so the text watcher
                            // in addTextField does not start another request, and set back to true
                            // afterwards. Only read-only fields get new text; editable ones keep
                            // what the user typed.
                            if (fields.get("fee") != null) {
                                fields.get("fee").currentValue = "" + current.fee;
                                fields.get("fee").valueView.setTag(Boolean.FALSE);
                                if (fields.get("fee").readOnly) {
                                    if ("m".equals(current.paykind)) {
                                        fields.get("fee").valueView.setText("" +
                                                current.feeCaption);
                                    } else {
                                        fields.get("fee").valueView.setText("" +
                                                current.fee);
                                    }
                                }
                                fields.get("fee").valueView.setTag(Boolean.TRUE);
                            }
                            if (fields.get("amount") != null) {
                                fields.get("amount").currentValue = "" +
                                        current.amount;
                                fields.get("amount").valueView.setTag(Boolean.FALSE);
                                if (fields.get("amount").readOnly) {
                                    fields.get("amount").valueView.setText("" +
                                            current.amount);
                                }
                                fields.get("amount").valueView.setTag(Boolean.TRUE);
                            }
                            // An add-on being added joins selectedExtras, unlocked, only after the
                            // server prices it. Add-ons that fail to price never enter the
                            // selection.
                            if (calType ==
                                    CalType.CAL_ADD_EXTRA && !productId.equals(changedProductCode)) {
                                if (!isExtraSelected(changedProductCode)) {
                                    SelectedExtra addedExtra = new SelectedExtra();
                                    addedExtra.productCode = changedProductCode;
                                    addedExtra.locked = false;
                                    selectedExtras.add(addedExtra);
                                }
                                detailIntroTab.addResponsibilityGroup(changedProductCode, current.ability);
                            }
                            detailIntroTab.putResponsibilityGroup(current.productcode, current.ability);
                        }
                        // Coverage is redrawn once after all products are processed instead of
                        // once per product.
                        detailIntroTab.refreshResponsibilities();
                        // Only a CAL_CHECK result moves on to the order step. It runs before the
                        // total is updated, using the payment kind found in this response.
                        if (calType == CalType.CAL_CHECK) {
                            submitOrder(isPayMonthly);
                        }
                        // The total includes only add-ons in selectedExtras, so an add-on stored
                        // in feeMap but never selected is not counted.
                        double[] totalFees = updateTotalFee(isPayMonthly);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("insurance_ID", productId);
                            params.put("insurance_name", getExtraProductName(productId));
                            params.put("insurance_type_name", productDetail.data.comshortname);
                            params.put("insurance_money", totalFees[0]);
                            params.put("insurance_amount", totalFees[1]);
                            // These fields log the string form of the holder objects, or "null"
                            // when the form has no such field.
                            params.put("payment_period", "" + holderFields.get("payperiod"));
                            params.put("insurance_period", "" + holderFields.get("insureperiod"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisUtil.addEvent("Applicant_InsuranceNowClick", params);
                    }

                    // The whole main fee is dropped on failure, so the total excludes the main
                    // product until a later request succeeds.
                    @Override
                    public void OnFailed(ResultCalTotalFee err) {
                        if (getContext() == null) {
                            return;
                        }

                        detailIntroTab.clearResponsibilityGroups();
                        ToastUtil.Toast(FragmentInsuranceDetail.this.getContext(),
                                err.msg);
                        feeMap.remove(productId);
                        boolean isPayMonthly = false;
                        if (err.data != null) {
                            for (int i = 0; i < err.data.size(); i++) {
                                ResultCalTotalFee.CalTotalFee current = err.data.get(i);
                                if ("m".equals(current.paykind)) {
                                    isPayMonthly = true;
                                }
                                // State "1" marks a product the server rejected. Unselected or
                                // locked add-ons are only collapsed; other selected ones are
                                // removed, collapsed, have their coverage dropped and their
                                // widgets reset. Products not in state "1" are still priced as on
                                // success.
                                if ("1".equals(current.state)) {
                                    SelectedExtra extra = findSelectedExtra(current.productcode);
                                    // A rejected code with no row view, such as the main product,
                                    // is skipped without error.
                                    if (extra == null || extra.locked) {
                                        if (extraItemViews.get(current.productcode) != null) {
                                            extraItemViews.get(current.productcode).setExpanded(false, false);
                                        }
                                    } else {
                                        selectedExtras.remove(extra);
                                        if (!productId.equals(current.productcode)) {
                                            ExtraItem extraView = extraItemViews.get(current.productcode);
                                            extraView.setExpanded(false, false);
                                            detailIntroTab.removeResponsibilityGroup(current.productcode);
                                            Map<String, ProductFieldHolder> targetMap = extraHolders.get(current.productcode);
                                            if (targetMap != null) {
                                                Iterator<Map.Entry<String, ProductFieldHolder>> it = targetMap.entrySet().iterator();
                                                while (it.hasNext()) {
                                                    Map.Entry<String, ProductFieldHolder> pair = it.next();
                                                    pair.getValue().refresh();
                                                }
                                            }
                                        }
                                        // The coverage group of the code that triggered this
                                        // request is also dropped, even when the rejected product
                                        // is a different one.
                                        detailIntroTab.removeResponsibilityGroup(changedProductCode);
                                    }
                                } else {
                                    // Products the server did accept in a failed request keep
                                    // their fee and field updates, with the same tag handling as
                                    // in the success path.
                                    feeMap.put(current.productcode, current);
                                    HashMap<String, ProductFieldHolder> fields;
                                    if (productId.equals(current.productcode)) {
                                        fields = holderFields;
                                    } else {
                                        fields = extraHolders.get(current.productcode);
                                    }
                                    if (fields.get("fee") != null) {
                                        fields.get("fee").currentValue = "" + current.fee;
                                        fields.get("fee").valueView.setTag(Boolean.FALSE);
                                        if (fields.get("fee").readOnly) {
                                            fields.get("fee").valueView.setText("" + current.fee);
                                            if ("m".equals(current.paykind)) {
                                                fields.get("fee").valueView.setText("" + current.feeCaption);
                                            } else {
                                                fields.get("fee").valueView.setText("" + current.fee);
                                            }
                                        }
                                        fields.get("fee").valueView.setTag(Boolean.TRUE);
                                    }
                                    if (fields.get("amount") != null) {
                                        fields.get("amount").currentValue = "" + current.amount;
                                        fields.get("amount").valueView.setTag(Boolean.FALSE);
                                        if (fields.get("amount").readOnly) {
                                            fields.get("amount").valueView.setText("" + current.amount);
                                        }
                                        fields.get("amount").valueView.setTag(Boolean.TRUE);
                                    }
                                    detailIntroTab.putResponsibilityGroup(current.productcode, current.ability);
                                }
                            }
                            detailIntroTab.refreshResponsibilities();
                        }
                        // The total is refreshed even without error data, so the dropped main fee
                        // is reflected immediately.
                        updateTotalFee(isPayMonthly);
                    }
                });
    }

    /**
     * Picks the next screen after a successful check. A health statement for the plan, for the
     * product, or for the holder sends the order through the health notice; otherwise the bundle
     * goes straight to the application step. A null bundle from the validations stops everything.
     */
    private void submitOrder(boolean isPayMonthly) {
        List<DTOInsPlan> planList = productDetail.data.plansList;
        if (planList != null && planList.size() > 0) {
            if (planTabGroup.getSelectedItem() != null) {
                PlanTabItem selectedTab =
                        (PlanTabItem) planTabGroup.getSelectedItem();
                // With plans, only the selected plan's health text is passed on. The holder-level
                // text just decides which path is taken.
                if (!TextUtils.isEmpty(selectedTab.plan.health)
                        || !TextUtils.isEmpty(productDetail.data.holderHealth)) {
                    this.submitWithHealth(isPayMonthly, selectedTab.plan.health, selectedTab.plan);
                } else {
                    // An empty health string keeps the "health" key out of the bundle.
                    Bundle history = this.buildOrderBundle(isPayMonthly, "", selectedTab.plan);
                    if (history == null) {
                        return;
                    }
                    this.orderActivity.showInsuranceApplication(history);
                }
            }
        } else {
            if (!TextUtils.isEmpty(productDetail.data.health) ||
                    !TextUtils.isEmpty(productDetail.data.holderHealth)) {
                this.submitWithHealth(isPayMonthly, productDetail.data.health, null);
            } else {
                Bundle history = this.buildOrderBundle(isPayMonthly, "", null);
                if (history == null) {
                    return;
                }
                this.orderActivity.showInsuranceApplication(history);
            }
        }
    }

    /**
     * Builds the order bundle with the health statement included and hands it to the host's health
     * notice step. A failed validation means nothing is shown.
     */
    private void submitWithHealth(boolean isPayMonthly, String healthStatement,
                                  DTOInsPlan currentPlan) {
        Bundle orderInfo = this.buildOrderBundle(isPayMonthly, healthStatement, currentPlan);
        if (orderInfo == null) {
            return;
        }
        this.orderActivity.showHealthNotice(orderInfo);
    }

    /**
     * One selected add-on. locked entries survive plan changes and are only collapsed, not
     * removed, when the server rejects them.
     */
    private static class SelectedExtra {
        public String productCode;
        public boolean locked = false;
    }

    /**
     * Shows the section tabs once the intro section reaches the 48 dp band at the top, hides them
     * above it, and selects the tab whose section range contains the offset position.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The 48 dp offset matches the one used in onTabSelected. A section therefore counts as
        // reached when it hits the same line a tab tap scrolls it to.
        int scrollY = this.scrollView.getScrollY() + DipUtil.dip2px(48);
        int introTop = this.introSection.getTop();
        int coverageTop = this.coverageSection.getTop();
        int productTop = this.productSection.getTop();
        if (scrollY >= introTop) {
            if (this.sectionTabGroup.getVisibility() == View.GONE) {
                this.sectionTabGroup.setVisibility(View.VISIBLE);
            }
        } else if (scrollY < introTop) {
            if (this.sectionTabGroup.getVisibility() == View.VISIBLE) {
                this.sectionTabGroup.setVisibility(View.GONE);
            }
        }

        // Sections are checked in coverage, intro, product order. A position above the intro
        // section selects no tab and leaves the previous selection in place.
        if (scrollY >= coverageTop && scrollY < productTop) {
            this.sectionTabGroup.selectTab(1, false);
        } else if (scrollY >= introTop && scrollY < coverageTop) {
            this.sectionTabGroup.selectTab(0, false);
        } else if (scrollY >= productTop) {
            this.sectionTabGroup.selectTab(2, false);
        }
    }

    /**
     * Each time the page is reported shown, it reads the stored customer-service number and calls
     * CommonUtil.callPhone with it, or toasts when no number is stored.
     */
    @Override
    public void onPageShown() {
        super.onPageShown();

        String phoneNum = UserPrefs.getCustomerServiceMobile();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.Toast(this.getActivity(), "\u5BA2\u670D\u7535\u8BDD\u4E3A\u7A7A");
        } else {
            CommonUtil.callPhone(this.getActivity(), phoneNum);
        }
    }

}
