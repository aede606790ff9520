/*
 * Drives the insurance application form: it shows the holder, insured, beneficiary, house and bank
 * fields that the server's element lists switch on, collects what is entered and submits an order.
 * Setup runs in onAttach (restoreState2), then in initView2, which binds the views and starts
 * loading elements, sex options and id types. Each InsuredFormHolder and BeneficiaryHolder row
 * lives in the insureds and benefits lists, and a row's position is also its request-code offset
 * and its fee-response key. Pressing next runs validateForm, calculateFee(true), uploadTraceImage,
 * buildOrderParams and submitOrder, which hands the Bundle to the parent activity's confirm
 * screen. A layout tag of true marks a field as required.
 */
package com.lantania.bdt.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantania.bdt.activity.ConnectActivity;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.JobPickerActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.ProtocolActivity;
import com.lantania.bdt.adapter.HolderRelationAdapter;
import com.lantania.bdt.adapter.HouseInfoAdapter;
import com.lantania.bdt.adapter.LicenceAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.ApplyRequest;
import com.lantania.bdt.request.BatchCheckAndCalFeeRequest;
import com.lantania.bdt.request.CheckAndCalFeeMultiRequest;
import com.lantania.bdt.request.CheckCvrCodeRequest;
import com.lantania.bdt.request.InsureParamRequest;
import com.lantania.bdt.request.ParamSelectDataRequest;
import com.lantania.bdt.request.SaveInsureOrderRequest;
import com.lantania.bdt.request.SexGroupRequest;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.request.ViewCustomRequest;
import com.lantania.bdt.dto.DTOApplyElement;
import com.lantania.bdt.dto.DTOBtntax;
import com.lantania.bdt.dto.DTOCustomer;
import com.lantania.bdt.dto.DTOElement;
import com.lantania.bdt.dto.DTOExtraInfo;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.dto.DTOHolderRelation;
import com.lantania.bdt.dto.DTOHouseInfo;
import com.lantania.bdt.dto.DTOInsProtocol;
import com.lantania.bdt.dto.DTOJob;
import com.lantania.bdt.dto.DTOLicence;
import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.dto.DTOProductInfo;
import com.lantania.bdt.dto.DTOProductItem;
import com.lantania.bdt.dto.DTOProductMakeOrderInfo;
import com.lantania.bdt.dto.DTOProductSelectItem;
import com.lantania.bdt.fragment.holders.BeneficiaryHolder;
import com.lantania.bdt.fragment.holders.EffenDateeHolder;
import com.lantania.bdt.fragment.holders.InsuredFormHolder;
import com.lantania.bdt.fragment.holders.MultiCheckHolder;
import com.lantania.bdt.fragment.holders.SexHolder;
import com.lantania.bdt.result.ResultAddress;
import com.lantania.bdt.result.ResultCalTotalFee;
import com.lantania.bdt.result.ResultCheckInsureOrder;
import com.lantania.bdt.result.ResultCheckWelCode;
import com.lantania.bdt.result.ResultCustomerInfo;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.result.ResultLicenceGroup;
import com.lantania.bdt.result.ResultMutiCalFee;
import com.lantania.bdt.result.ResultOrderElements;
import com.lantania.bdt.result.ResultSex;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.SoftKeyBoardListener;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.AddressPickerDialog;
import com.lantania.bdt.widget.BDTEmailInputLayout;
import com.lantania.bdt.widget.DecimalDigitsInputFilter;
import com.lantania.bdt.widget.DispatchTouchRelativeLayout;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投保信息填写Fragment
 */
public class InsuredInfoFragment extends BaseFragment implements
		View.OnClickListener {

	private RelativeLayout cityLayout;
	/**
	 * 投保人要素列表
	 */
	public ArrayList<DTOApplyElement> holderElements;
	/**
	 * Options from the marriage element's datalist, set in applyElementVisibility; stays null when
	 * the product has no such element, and getMaritalName then returns an empty string.
	 */
	private ArrayList<DTOHolderRelation> maritalOptions;
	private RelativeLayout qqLayout;
	/**
	 * 被保人要素列表
	 */
	public ArrayList<DTOApplyElement> insureElements;
	/**
	 * Options from the nationality element's datalist; read by the nationality picker and by
	 * getNationalityName when building the request.
	 */
	private ArrayList<DTOHolderRelation> nationalityOptions;
	private RelativeLayout weixinLayout;
	/**
	 * Bank account elements from the order-element response. A non-null list turns on the bank
	 * checks, and a non-empty one shows the bank section and adds bankInfo to the request.
	 */
	public ArrayList<DTOApplyElement> bankElements;
	/**
	 * Raw options of the taxresidents element; applyElementVisibility copies them into select
	 * items for taxResidentHolder.
	 */
	private ArrayList<DTOHolderRelation> taxResidentOptions;
	private RelativeLayout postalCodeLayout;
	public ArrayList<DTOApplyElement> benefitElements;
	private EditText postalCodeEdit;
	/**
	 * House elements, taken from the arguments or the order-element response; when non-null, the
	 * house checks in validateForm and the houseInfo block in buildOrderParams run.
	 */
	private ArrayList<DTOHouseInfo> houseInfos;
	/**
	 * Multi-select for the plan's duties, created only when orderInfo.calElements has a duty
	 * entry; its selection is written back into every insured's calElements.
	 */
	private MultiCheckHolder dutyHolder;
	private LinearLayout addInsuredLayout;
	private ArrayList<DTOInsProtocol> protocols;
	private LinearLayout insuredListLayout;
	/**
	 * Occupation picked for the holder through the job picker under request code 1333; stays null
	 * until then, and buildOrderParams then leaves the occupation fields unset.
	 */
	private DTOJob job;
	public SexHolder sexHolder;
	/**
	 * Sex options built from the first two entries of the sex response and handed to the holder's
	 * sexHolder.
	 */
	public List<DTOProductSelectItem> dataForSex;
	/**
	 * Invite-code confirmation dialog, kept in a field so that button listeners created before it
	 * exists can cancel it.
	 */
	AlertDialog alertDialog2;
	public TextView birthdayText;
	/**
	 * Read from the arguments and passed through into the order Bundle under serial_number.
	 */
	private String serialNumber;
	private RelativeLayout benefitLayout;
	private TextView occupationText;
	/**
	 * Set by submitOrder: true when any insured in the request is neither a minor nor the holder.
	 * Together with orderInfo.isDead equal to "true", it routes to the insured confirmation
	 * screen.
	 */
	boolean needsCheck;
	private TextView cityText;
	private ImageView holderToggleIcon;
	private TextView periodText;
	private LinearLayout holderInfoLayout;
	/**
	 * 投保人姓名
	 */
	private EditText customNameEdit;
	private ImageView insuredToggleIcon;
	/**
	 * 投保人的证件号码
	 */
	private EditText idNumberEdit;
	private LinearLayout benefitContainer;
	/**
	 * Id-number input that uses the in-app keyboard. It is shown instead of idNumberEdit when the
	 * id type is "01" or "11", so code must read whichever input isIdCardType selects.
	 */
	private IdKeyBoardEditText idNumberKeyEdit;
	private ImageView benefitToggleIcon;
	private NumberEditText mobileEdit;
	private LinearLayout benefitAddLayout;
	private BDTEmailInputLayout emailInput;
	private EditText addressEdit;
	private TextView benefitText;
	private EditText qqEdit;
	private ImageView agreeIcon;
	private EditText weixinEdit;
	private RelativeLayout longEffectLayout;
	private EditText heightEdit;
	/**
	 * Id validity widget inside longEffectLayout. Permanent gives longTermValid "y"; otherwise its
	 * date text becomes validPeriod.
	 */
	private EffenDateeHolder effectiveDateHolder;
	private EditText weightEdit;
	private TextView feeText;
	/**
	 * Trace identifier from the arguments; used for the P130 trace upload, the saved P131
	 * screenshot, the protocol screens and the order Bundle.
	 */
	private String traceId;
	private ImageView protocolIcon;
	public ScrollView scrollView;
	private TextView protocolText;
	/**
	 * Shown while the soft keyboard is hidden and hidden while it is shown (see the listener at
	 * the end of initView2); its view is also drawn into the trace screenshot.
	 */
	public RelativeLayout maskLayout;
	private TextView tipText;
	public IdKeyBoardView keyBoardView;
	private EditText inviteCodeEdit;
	/**
	 * 银行账户信息的layout
	 */
	private RelativeLayout bankLayout;
	private RelativeLayout inviteLayout;
	private RelativeLayout bankCardLayout;
	/**
	 * 房屋信息的layout
	 */
	private RelativeLayout relationshipLayout;
	private RelativeLayout bankNameLayout;
	private TextView relationshipText;
	private RelativeLayout bankMobileLayout;
	private Button nextButton;
	private RelativeLayout structureLayout;
	private TextView bankText;
	private InsuranceOrderActivity parentActivity;
	private TextView structureText;
	private EditText bankCardEdit;
	/**
	 * Relations allowed for insureds under the current plan. onPlanChanged drops insureds whose
	 * relation code is missing from it, and the name 本人 marks the holder insuring themselves.
	 */
	public ArrayList<DTOHolderRelation> relationList;
	private RelativeLayout houseTypeLayout;
	private EditText accountNameEdit;
	public ArrayList<DTOExtraInfo> extraInfos;
	private TextView houseTypeText;
	private EditText bankMobileEdit;
	public DTOProductInfo productInfo;
	private RelativeLayout landingLayout;
	private ArrayList<DTOHolderRelation> bankOptions;
	/**
	 * Holder id types loaded by loadLicences("holder"). The first one becomes the default, and
	 * applyCustomerToHolder only accepts a customer's id type that is listed here.
	 */
	public List<DTOLicence> holderLicences;
	private TextView landingText;
	private LinearLayout insuredListContainer;
	/**
	 * Id types for insured rows, loaded with paramType "insure".
	 */
	public List<DTOLicence> insureLicences;
	private RelativeLayout situationLayout;
	private RelativeLayout annualIncomeLayout;
	private TextView idTypeText;
	private EditText situationEdit;
	private RelativeLayout incomeSourceLayout;
	/**
	 * 套餐名称
	 */
	private TextView productNameText;
	private RelativeLayout postalLayout2;
	private RelativeLayout otherIncomeLayout;
	private ImageView connectIcon;
	private EditText houseZipEdit;
	private RelativeLayout maritalLayout;
	private RelativeLayout customNameLayout;
	private DispatchTouchRelativeLayout dispatchLayout;
	private RelativeLayout nationalityLayout;
	private RelativeLayout idTypeLayout;
	/**
	 * Order settings for the chosen product and plan. restoreState2 replaces the whole object, so
	 * a reference taken before initPage still points at the old one.
	 */
	public DTOProductMakeOrderInfo orderInfo;
	private EditText annualIncomeEdit;
	private RelativeLayout idNoLayout;
	/**
	 * Tax declaration protocol. When it is non-null, the declaration row is shown and must be
	 * ticked before submitting.
	 */
	public DTOBtntax btnTax;
	private TextView incomeSourceText;
	private RelativeLayout occupationLayout;
	/**
	 * Clause documents. When present, the agreement text gets a clickable 《保险条款》 link and each
	 * item is added to protocolList as a pdf.
	 */
	private ArrayList<DTOProductItem> riskItems;
	private EditText otherIncomeEdit;
	public RelativeLayout sexLayout;
	private String needKnow;
	private RelativeLayout taxResidentLayout;
	public RelativeLayout birthdayLayout;
	private String comName;
	private RelativeLayout mattingLayout;
	public RelativeLayout heightLayout;
	/**
	 * Two-state selector of the same widget type as the sex selector, bound to the bank mattingpay
	 * options.
	 */
	private SexHolder mattingHolder;
	public RelativeLayout weightLayout;
	/**
	 * Same widget type as the sex selector, bound to the taxresidents options; a value of "0"
	 * blocks submission in validateForm.
	 */
	private SexHolder taxResidentHolder;
	private RelativeLayout emailLayout;
	private TextView maritalText;
	private RelativeLayout addressLayout;
	/**
	 * Set together with regionName by the province/city picker; both stay null until a region is
	 * picked.
	 */
	private String regionCode;
	private TextView nationalityText;
	private RelativeLayout mobileLayout;
	private String regionName;
	private ArrayList<DTOHolderRelation> incomeSourceOptions;
	/**
	 * Code of the holder's selected id type. It decides which id-number input is read;
	 * isIdCardType("") is false, so the plain input is used until a type is loaded.
	 */
	private String holderLicenceCode = "";
	private String placeholderText = "";
	/**
	 * 受益人的类型， CODE 包括法定， 和 指定， 默认为法定的受益人
	 */
	private String benefitType = "01";
	/**
	 * Insured rows in display order. Each row's index equals its list position, and both the
	 * fee-response key and the 8802/8872 request-code offsets rely on that.
	 */
	public ArrayList<InsuredFormHolder> insureds = new ArrayList<>();
	/**
	 * Tick state of the main agreement. onClick toggles it, and onResume forces it to true while
	 * InsuranceOrderActivity.isLoading is set.
	 */
	private boolean insuredProtocolChecked = false;
	/**
	 * Tick state of the tax declaration; validateForm requires it only when btnTax exists.
	 */
	private boolean benefitProtocolChecked = false;
	/**
	 * Beneficiary rows, kept index-aligned like insureds for the 9902/9972 request-code offsets.
	 */
	public ArrayList<BeneficiaryHolder> benefits = new ArrayList<>();
	/**
	 * Monthly-display flag read from the arguments; later fee results pass their own monthly flag
	 * to updateFeeDisplay.
	 */
	private boolean isMonthType = false;
	/**
	 * Documents passed to ProtocolActivity by every protocol link: the tax declaration first, then
	 * protocols, then clause pdfs, in the order initView2 adds them.
	 */
	final ArrayList<DTOInsProtocol> protocolList = new ArrayList<>();
	/**
	 * Shared yyyy-MM-dd format, used both to parse and to print birthdays.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Running totals that each updateFeeDisplay call rebuilds from zero. The totalFee() method is
	 * separate: it sums the fees again without touching this field.
	 */
	double totalFee = 0.0;
	double totalAmount = 0.0;

	/**
	 * Builds the duty multi-select from dutyElement and preselects the values stored under "duty"
	 * in orderInfo.calElements. The caller checks containsKey("duty") first, because the cast
	 * value is dereferenced directly.
	 */
	private void addDutyHolder(String productCode, LinearLayout container,
							   DTOProductElement dutyElement) {
		DTOElement duty = (DTOElement) orderInfo.calElements.getParcelable("duty");
		dutyHolder = new MultiCheckHolder(getContext(), productCode,
				dutyElement.pmcode);
		dutyHolder.bindElement(dutyElement);
		dutyHolder.setSelectedValues(duty.value);
		container.addView(dutyHolder.rootView);
		dutyHolder.setSelectionListener(new MultiCheckHolder.OnSelectionChangedListener() {
			@Override
			public void onItemToggled(int position) {
				// Each toggle stores a fresh element holding the new selection, both in the shared
				// calElements and in every insured's own orderInfo. The batch fee request built
				// next therefore sees the same duties for all insureds.
				DTOElement element = new DTOElement();
				element.value = dutyHolder.getSelectedValues();
				element.caption = "";
				orderInfo.calElements.putParcelable("duty", element);
				for (int i = 0; i < insureds.size(); i++) {
					insureds.get(i).orderInfo.calElements.putParcelable("duty", element);
				}
				calculateFee(false);
			}
		});
	}

	/**
	 * Runs once, from initInputListeners at the end of initView2. When relationList is present, it
	 * creates the first insured row, gives it the 本人 relation if that is offered and hides its
	 * personal fields. It then hides any add button already at its limit; for example, insurenum 1
	 * hides add-insured at once.
	 */
	private void updateAddButtons() {
		if (relationList != null) {
			addInsured();
			for (int i = 0; i < relationList.size(); i++) {
				if (relationList.get(i).name.equals("本人")) {
					insureds.get(0).setRelation(relationList.get(i).code, relationList.get(i).name);
				}
			}
			insureds.get(0).hideAllFields();
		}
		if (insureds.size() >= orderInfo.insurenum) {
			addInsuredLayout.setVisibility(View.GONE);
		}
		if (benefits.size() >= orderInfo.maxbenefit) {
			benefitAddLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches the same check to both id-number inputs, since only one is visible at a time. On
	 * focus loss with an id-card type, a valid number fills the birthday and sex from the card,
	 * while an invalid one only shows a toast.
	 */
	private void bindIdFocusListeners() {
		idNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String idCard = idNumberEdit.getText().toString();
					// No id type has been loaded or chosen yet, so there is nothing to check the
					// number against.
					if (idTypeText.getTag() == null) {
						return;
					}
					if (isIdCardType(idTypeText.getTag().toString())) {
						if (!IdcardUtils.validateCard(idCard)) {
							ToastUtil.Toast(getContext(), "身份证格式不正确");
						} else {
							String birthday = IdcardUtils.getBirthByIdCard(idCard);
							String sex = IdcardUtils.getGenderByIdCard(idCard);
							birthdayText.setText(birthday);
							onBirthdayChanged(birthday);
							// Any card gender other than 男, including an empty result, selects the
							// 女 option.
							if ("男".equals(sex)) {
								sexHolder.setValue(sexHolder.getCodeByName("男"));
							} else {
								sexHolder.setValue(sexHolder.getCodeByName("女"));
							}
							// The holder's birthday and sex affect the fee only through an insured
							// who is the holder; calculateFee runs once for each insured named 本人.
							for (int i = 0; i < insureds.size(); i++) {
								if ("本人".equals(insureds.get(i).relationName)) {
									calculateFee(false);
								}
							}
						}
					}
				}
			}
		});

		// Mirror of the listener above, for the custom-keyboard input.
		idNumberKeyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String idCard = idNumberKeyEdit.getText().toString();
					if (idTypeText.getTag() == null) {
						return;
					}
					if (isIdCardType(idTypeText.getTag().toString())) {
						if (!IdcardUtils.validateCard(idCard)) {
							ToastUtil.Toast(getContext(), "身份证格式不正确");
						} else {
							String birthday = IdcardUtils.getBirthByIdCard(idCard);
							String sex = IdcardUtils.getGenderByIdCard(idCard);
							birthdayText.setText(birthday);
							onBirthdayChanged(birthday);
							if ("男".equals(sex)) {
								sexHolder.setValue(sexHolder.getCodeByName("男"));
							} else {
								sexHolder.setValue(sexHolder.getCodeByName("女"));
							}
							for (int i = 0; i < insureds.size(); i++) {
								if ("本人".equals(insureds.get(i).relationName)) {
									calculateFee(false);
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Lists house options in a full-screen dialog. Picking one stores the name as text and the
	 * code as tag on textView, which is what validateForm and buildOrderParams read.
	 */
	private void showHouseInfoDialog(List<DTOHouseInfo.HouseDataItem> items, final TextView textView) {
		final FullWidthDialog dialog = new FullWidthDialog(
				getContext(),
				BDTApplication.screenWidth,
				BDTApplication.screenHeight);
		dialog.setContentView(2131493114);
		dialog.show();
		ListView listView = (ListView) dialog
				.findViewById(2131298331);
		listView.setAdapter(new HouseInfoAdapter(getContext(), items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				DTOHouseInfo.HouseDataItem houseJobItem = ((HouseInfoAdapter) parent
						.getAdapter()).getHouseItem(position);
				textView.setText(houseJobItem.name);
				textView.setTag(houseJobItem.code);
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}

	/**
	 * Shared picker for holder id types and the beneficiary type. After the chosen name and code
	 * are stored on textView, product selects which side effects follow.
	 */
	private void showLicenceDialog(List<DTOLicence> items, final TextView textView, final String product) {
		final FullWidthDialog dialog = new FullWidthDialog(
				getContext(),
				BDTApplication.screenWidth,
				BDTApplication.screenHeight);
		dialog.setContentView(2131493114);
		dialog.show();
		ListView listView = (ListView) dialog
				.findViewById(2131298331);
		listView.setAdapter(new LicenceAdapter(getContext(), items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				DTOLicence houseJobItem = ((LicenceAdapter) parent
						.getAdapter()).getLicence(position);
				textView.setText(houseJobItem.name);
				textView.setTag(houseJobItem.code);
				// A holder id type swaps which id-number input is visible; text typed into the
				// now-hidden input stays, but it is no longer read.
				if (product.equals("holder")) {
					holderLicenceCode = houseJobItem.code;
					if (isIdCardType(holderLicenceCode)) {
						idNumberEdit.setVisibility(View.GONE);
						idNumberKeyEdit.setVisibility(View.VISIBLE);
					} else {
						idNumberEdit.setVisibility(View.VISIBLE);
						idNumberKeyEdit.setVisibility(View.GONE);
					}
				} else if (product.equals("benefit")) {
					// Code "02" means named beneficiaries: the first row is added on demand when
					// maxbenefit allows, a lone row gets hide(), and the add button shows only
					// below maxbenefit. Any other code hides the whole section.
					benefitType = houseJobItem.code;
					if (houseJobItem.code.equals("02")) {
						benefitContainer.setVisibility(View.VISIBLE);
						if (orderInfo.maxbenefit > 0 && benefits.size() <= 0) {
							addBenefit();
						}
						if (benefits.size() == 1) {
							benefits.get(0).hide();
						}
						if (benefits.size() >= orderInfo.maxbenefit) {
							benefitAddLayout.setVisibility(View.GONE);
						} else {
							benefitAddLayout.setVisibility(View.VISIBLE);
						}
					} else {
						benefitContainer.setVisibility(View.GONE);
						benefitAddLayout.setVisibility(View.GONE);
					}
				}
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}

	private void initInputListeners() {
		/** 更新被保险人和受益人的+号按钮状态 **/
		updateAddButtons();
		// Focus listeners are bound after updateAddButtons, once all the views they use are set.
		bindIdFocusListeners();
	}

	/**
	 * 是否不满十八岁
	 *
	 * @return
	 */
	private boolean isUnder18(String date) {
		// Compares the parsed birthday with now minus 18 years. A birthday after that moment, such
		// as an 18th birthday falling tomorrow, counts as under 18. A birthday exactly 18 years
		// ago today parses to midnight, which is earlier than the current time of day, so it
		// counts as adult.
		try {
			Date birthDate = dateFormat.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -18);
			return !birthDate.before(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable or empty birthdays are treated as adults, so isMinor stays unset.
			return false;
		}
	}

	/**
	 * Linear scan of relationList, which callers must ensure is non-null; an empty code never
	 * matches.
	 */
	private boolean containsRelation(String relationCode) {
		boolean contains = false;
		for (int i = 0; i < relationList.size(); i++) {
			DTOHolderRelation relation = relationList.get(i);
			if (!TextUtils.isEmpty(relationCode)
					&& relationCode.equals(relation.code)) {
				contains = true;
			}
		}
		return contains;
	}

	/**
	 * 根据不同的证件类型，决定显示自定义键盘还是系统键盘
	 *
	 * @param type
	 * @return
	 */
	private boolean isIdCardType(String type) {
		// Only these two codes use the in-app id keyboard and the card checks on format, birthday
		// and sex.
		return "01".equals(type) || "11".equals(type);
	}

	/**
	 * 重新加载界面切换要素等
	 */
	private void refreshInsuredList() {
		// With no rows yet, one row is created and set to 本人 when that relation is offered;
		// otherwise it is refreshed for whatever relation it has.
		if (insureds.size() == 0) {
			addInsured();
			DTOHolderRelation relation = findSelfRelation();
			if (relation != null) {
				insureds.get(0).setRelation(relation.code, relation.name);
				insureds.get(0).hideAllFields();
			} else {
				insureds.get(0).refreshForRelationChange();
			}
		} else if (insureds.size() == 1) {
			// A single row whose relation code is "01" keeps its personal fields hidden; the other
			// single-row paths test the name 本人 instead.
			if (!TextUtils.isEmpty(insureds.get(0).relationCode) && insureds.get(0).relationCode.equals("01")) {
				insureds.get(0).hideAllFields();
			} else {
				insureds.get(0).refreshForRelationChange();
			}
			// cloneOrderInfo runs for every row, so each row picks up the orderInfo restored by
			// initPage before the fee is recalculated.
			insureds.get(0).cloneOrderInfo();
		} else {
			for (int i = 0; i < insureds.size(); i++) {
				insureds.get(i).cloneOrderInfo();
			}
		}
		// Shows totals from the fees stored before the new calculation; the calculation's response
		// redraws them when it arrives.
		updateFeeDisplay(isMonthType);
		if (!TextUtils.isEmpty(orderInfo.benefitText)) {
			benefitText.setText(orderInfo.benefitText);
		}
		calculateFee(false);
	}

	/**
	 * 套餐发生改变之后重新加载页面， 如果切换的险种没有涵盖当前的被保人， 需要删除掉，防止提交错误
	 *
	 * @param oldcode
	 */
	private void onPlanChanged(String oldcode) {
		// With no earlier plan code there is nothing to compare against, so the page is left as it
		// is.
		if (TextUtils.isEmpty(oldcode))
			return;
		if (!TextUtils.isEmpty(orderInfo.planname)) {
			String txt = productInfo.productname + " （" + orderInfo.planname
					+ "）";
			productNameText.setText(txt);
		}
		// After a plan change, insureds whose relation is not in the new relation list are
		// removed, and the remaining insureds are re-indexed.
		if (!oldcode.equals(orderInfo.planscode)
				&& !TextUtils.isEmpty(orderInfo.planscode)) {
			// Without a relation list no row can be checked, so none is removed.
			if (relationList == null)
				return;
			for (int i = 0; i < insureds.size(); i++) {
				InsuredFormHolder insuredInfo = insureds.get(i);
				if (!TextUtils.isEmpty(insuredInfo.relationCode)
						&& !containsRelation(insuredInfo.relationCode)) {
					this.insureds.remove(i);
					insuredListLayout.removeView(insuredInfo.rootView);
					// Stepping back keeps the loop from skipping the row that moved into position
					// i.
					i--;
				}
			}
			for (int i = 0; i < insureds.size(); i++) {
				// Indexes must match list positions again, because request codes and fee keys are
				// computed from them.
				insureds.get(i).setIndex(i);
			}
		}
	}

	/**
	 * 提交全部的数据
	 *
	 * @param orderdata
	 */
	private void submitOrder(final Bundle orderdata) {
		// Expects the SaveInsureOrderRequest that buildOrderParams placed under orderParam. It is
		// sent with saveOrder false, and a reply state of "0" leads on to a confirm screen.
		SaveInsureOrderRequest request = (SaveInsureOrderRequest) orderdata.getParcelable("orderParam");
		/** 把校验移动到生单中来 **/
		request.saveOrder = false;
		// Reset on every submit, then set when any insured is neither a minor nor the holder, for
		// example an adult spouse.
		needsCheck = false;
		if (request.insureInfoList != null && request.insureInfoList.size() > 0) {
			for (int i = 0; i < request.insureInfoList.size(); i++) {
				ApplyRequest apply = request.insureInfoList.get(i);
				if (!"true".equals(apply.isMinor) && !"true".equals(apply.isHolder)) {
					needsCheck = true;
				}
			}
		}
		// Location fields come from BDTApplication; latitude and longitude become strings by
		// concatenation.
		SaveInsureOrderRequest.GpsInfo gpsInfo = new SaveInsureOrderRequest.GpsInfo();
		gpsInfo.province = BDTApplication.getInstance().province;
		gpsInfo.city = BDTApplication.getInstance().city;
		gpsInfo.county = BDTApplication.getInstance().district;
		gpsInfo.addr = BDTApplication.getInstance().address;
		gpsInfo.lat = "" + BDTApplication.getInstance().latitude;
		gpsInfo.lon = "" + BDTApplication.getInstance().longitude;
		gpsInfo.gpsType = "1";
		request.orderGps = gpsInfo;
		showProgress("努力加载中...");
		// Uses the timeout variant, with 60 passed as the last argument; the progress shown just
		// before is dismissed on both outcomes.
		HttpRequests.sendRequestWithTimeout(request,
				ResultCheckInsureOrder.class,
				new HttpTask.Callback<ResultCheckInsureOrder>() {
					@Override
					public void OnSuccess(ResultCheckInsureOrder result) {
						dismissProgress();
						if ("0".equals(result.state)) {
							// Both confirm screens receive the full Bundle, so they can read every
							// extra that buildOrderParams put there.
							if (needsCheck && "true".equals(orderInfo.isDead)) {
								parentActivity.showInsuredConfirm(orderdata);
							} else {
								parentActivity.showOrderConfirm(orderdata);
							}
						} else {
							ToastUtil.Toast(getActivity(), result.msg);
						}
					}

					@Override
					public void OnFailed(ResultCheckInsureOrder result) {
						dismissProgress();
						ToastUtil.Toast(getActivity(), result.msg);
					}
				}, 60);
	}

	/**
	 * 调用客户查询接口
	 *
	 * @param isHolder   是否为投保人
	 * @param index      使用在被保人，受益人的扫码接口
	 * @param customCode 客户编码
	 * @param isBenefit  是否为受益人
	 */
	private void fetchCustomer(boolean isHolder, final int index,
							   String customCode, final boolean isBenefit) {
		// For non-holders, index is the raw request code; applyCustomerToBenefit and
		// applyCustomerToInsured each subtract their own offset from it.
		showProgress("正在获取客户信息...");
		ViewCustomRequest request = new ViewCustomRequest();
		request.customCode = customCode;
		HttpRequests.sendRequest(request, ResultCustomerInfo.class,
				new HttpTask.Callback<ResultCustomerInfo>() {
					@Override
					public void OnFailed(ResultCustomerInfo result) {
						dismissProgress();
						ToastUtil.Toast(getActivity(), "获取客户信息失败");
					}

					@Override
					public void OnSuccess(ResultCustomerInfo result) {
						dismissProgress();
						// 获取扫码之后的会员信息
						if (isHolder) {
							applyCustomerToHolder(result.getData().getCustom());
						} else if (isBenefit) {
							applyCustomerToBenefit(index,
									result.getData().getCustom());
						} else {
							applyCustomerToInsured(index, result.getData().getCustom());
						}
					}
				});
	}

	/**
	 * 获取投保要素
	 */
	private void loadOrderElements() {
		// The result lists overwrite any element lists restored from the arguments, and
		// applyElementVisibility runs only after they arrive.
		InsureParamRequest paramRequest = new InsureParamRequest();
		paramRequest.productCode = orderInfo.productcode;
		showProgress("努力加载中...");
		HttpRequests.sendRequest(paramRequest, ResultOrderElements.class,
				new HttpTask.Callback<ResultOrderElements>() {
					@Override
					public void OnSuccess(ResultOrderElements result) {
						dismissProgress();
						holderElements = result.data.holder;
						insureElements = result.data.insure;
						bankElements = result.data.bank;
						houseInfos = result.data.house;
						benefitElements = result.data.benefit;
						// This view is shown only when the product has at least one bank element.
						if (bankElements != null && bankElements.size() != 0) {
							findView(2131296484).setVisibility(
									View.VISIBLE);
						} else {
							findView(2131296484).setVisibility(
									View.GONE);
						}
						applyElementVisibility();
					}

					@Override
					public void OnFailed(ResultOrderElements result) {
						// On failure the form keeps whatever elements it already had, and
						// applyElementVisibility is not run.
						dismissProgress();
					}
				});
	}

	/**
	 * 加载证件
	 */
	private void loadLicences(final String product) {
		// paramType is "holder" or "insure", and the callback uses the same string to pick which
		// list to fill.
		ParamSelectDataRequest licenceGroup = new ParamSelectDataRequest();
		licenceGroup.productCode = productInfo.productcode;
		licenceGroup.paramType = product;
		HttpRequests.sendRequest(licenceGroup, ResultLicenceGroup.class,
				new HttpTask.Callback<ResultLicenceGroup>() {
					@Override
					public void OnSuccess(ResultLicenceGroup result) {
						// The response can arrive after the fragment is detached; returning early
						// avoids touching views then.
						if (getContext() == null) {
							return;
						}
						if (product.equals("holder")) {
							holderLicences = result.data;
							//初始化投保人信息的时候来填充投保人证件信息
							if (holderLicences != null && holderLicences.size() > 0) {
								holderLicenceCode = result.data.get(0).code;
								idTypeText.setTag(result.data.get(0).code);
								idTypeText.setText(result.data.get(0).name);
							}
						} else {
							insureLicences = result.data;
						}
					}

					// A failure leaves the previous list in place, which may still be null.
					@Override
					public void OnFailed(ResultLicenceGroup result) {
					}
				});
	}

	/**
	 * 点击下一步，根据界面上的所有要素以及被保人数量生成最终的生单请求
	 */
	private void buildOrderParams(String traceStartDate, String traceEndDate) {
		// Reads every holder field as it stands; fields that applyElementVisibility never switched
		// on are still read, usually giving empty strings.
		String customName = customNameEdit.getText().toString();
		String idType = idTypeText.getTag() == null ? "" : idTypeText
				.getTag().toString();
		String idNumber;
		// Reads the same input that validateForm checked, chosen by holderLicenceCode.
		if (isIdCardType(holderLicenceCode)) {
			idNumber = idNumberKeyEdit.getText().toString();
		} else {
			idNumber = idNumberEdit.getText().toString();
		}
		String sex = sexHolder.currentValue;
		String birthday = birthdayText.getText().toString();
		String phone = mobileEdit.getString();
		String email = emailInput.getText();
		String address = addressEdit.getText().toString();
		String welCode = inviteCodeEdit.getText().toString();
		String qq = qqEdit.getText().toString();
		String weixin = weixinEdit.getText().toString();
		String height = heightEdit.getText().toString();
		String weight = weightEdit.getText().toString();
		String postalCode = postalCodeEdit.getText().toString();
		String longeff = "";
		// longeff stays empty unless the validity element is on. It is then "y" for permanent and
		// "n" otherwise, and validPeriod is filled only in the "n" case.
		if (longEffectLayout.getTag() != null) {
			longeff = effectiveDateHolder.isPermanent() ? "y" : "n";
		}
		String idEffectiveDate;
		if (longEffectLayout.getTag() != null
				&& !effectiveDateHolder.isPermanent()) {
			idEffectiveDate = effectiveDateHolder.getDateText();
		} else {
			idEffectiveDate = "";
		}
		// The invite code is sent only for users whose source is "hc", matching the check in
		// validateForm.
		if (!"hc".equals(UserPrefs.getUserSource())) {
			welCode = "";
		}
		/** 核心投保人信息 **/
		SaveInsureOrderRequest request = new SaveInsureOrderRequest();
		request.userCode = welCode;
		ApplyRequest.HolderInfo holder = new ApplyRequest.HolderInfo();
		holder.height = height;
		holder.weight = weight;
		holder.birthday = birthday;
		holder.name = customName;
		holder.idNo = idNumber;
		holder.idType = idType;
		holder.idTypeName = idTypeText.getText().toString();
		holder.email = email;
		holder.mobile = phone;
		holder.sex = sex;
		if (job != null) {
			holder.occupationCode = job.jobcode;
			holder.occupationName = job.jobname;
		}
		holder.address = address;
		holder.regionCode = regionCode;
		holder.regionName = regionName;
		holder.postalCode = postalCode;
		holder.qq = qq;
		holder.weixin = weixin;
		//证件是否长期生效
		holder.longTermValid = longeff;
		//证件过期时间
		holder.validPeriod = idEffectiveDate;
		//年收入
		holder.annualIncome = annualIncomeEdit.getText().toString();
		//年收入来源
		holder.incomeSource = incomeSourceText.getTag() == null ? "" : incomeSourceText.getTag().toString();
		//其他收入来源
		holder.otherIncome = otherIncomeEdit.getText().toString();
		// Codes come from the tags that showRelationDialog set on the text views, and the matching
		// display names are looked up in the option lists.
		holder.marriage = maritalText.getTag() == null ? "" : maritalText.getTag().toString();
		holder.nationality = nationalityText.getTag() == null ? "" : nationalityText.getTag().toString();
		holder.incomeSourceName = getIncomeSourceName(holder.incomeSource);
		holder.marriageName = getMaritalName(holder.marriage);
		holder.nationalityName = getNationalityName(holder.nationality);
		//税收居民
		holder.taxResident = taxResidentHolder.currentValue;
		request.holderInfo = holder;
		// Each house code and name pair is read only when its layout was switched on.
		// Relationship, structure and house type also start out with the element defaults.
		if (houseInfos != null) {
			String relationship;
			String relationship2;
			String structure;
			String structure2;
			String houseType;
			String houseType2;
			String landing;
			String landing2;

			if (relationshipLayout.getTag() != null) {
				relationship = relationshipText.getTag().toString();
				relationship2 = relationshipText.getText().toString();
			} else {
				relationship = "";
				relationship2 = "";
			}
			if (structureLayout.getTag() != null) {
				structure = structureText.getTag().toString();
				structure2 = structureText.getText().toString();
			} else {
				structure = "";
				structure2 = "";
			}
			if (houseTypeLayout.getTag() != null) {
				houseType = houseTypeText.getTag().toString();
				houseType2 = houseTypeText.getText().toString();
			} else {
				houseType = "";
				houseType2 = "";
			}
			if (landingLayout.getTag() != null) {
				landing = landingText.getTag().toString();
				landing2 = landingText.getText().toString();
			} else {
				landing = "";
				landing2 = "";
			}
			String situation = situationLayout.getTag() != null ? situationEdit.getText().toString() : "";
			String houseZip = postalLayout2.getTag() != null ? houseZipEdit.getText().toString() : "";
			ApplyRequest.HouseInfo houseInfo = new ApplyRequest.HouseInfo();
			houseInfo.relationship = relationship;
			houseInfo.structure = structure;
			houseInfo.houseType = houseType;
			houseInfo.landing = landing;
			houseInfo.situation = situation;
			houseInfo.postalCode = houseZip;
			houseInfo.relationshipName = relationship2;
			houseInfo.structureName = structure2;
			houseInfo.houseTypeName = houseType2;
			houseInfo.landingName = landing2;
			// An empty house list still builds the object but leaves request.houseInfo unset.
			if (houseInfos != null && houseInfos.size() > 0) {
				request.houseInfo = houseInfo;
			}
		}

		//银行信息
		if (bankElements != null && bankElements.size() != 0) {
			ApplyRequest.BankInfo bank = new ApplyRequest.BankInfo();
			bank.bankCode = "" + bankText.getTag();
			bank.bankCard = bankCardEdit.getText().toString();
			bank.accountName = accountNameEdit.getText().toString();
			bank.bankMobile = bankMobileEdit.getText().toString();
			bank.bankName = getBankName(bank.bankCode);
			bank.mattingPay = mattingHolder.currentValue;
			request.bankInfo = bank;
		}

		List<ApplyRequest> applyInsureds = new ArrayList<>();
		/** 被保人信息 **/
		for (int i = 0; i < insureds.size(); i++) {
			InsuredFormHolder insuredInfo = insureds.get(i);
			ApplyRequest applyInfo = new ApplyRequest();
			ApplyRequest.InsuredPerson insured;
			// A 本人 insured copies every field from the holder form, so the holder inputs are the
			// only source for that person.
			if ("本人".equals(insuredInfo.relationName)) {
				insured = new ApplyRequest.InsuredPerson();
				insured.address = address;
				insured.birthday = birthday;
				insured.height = height;
				insured.weight = weight;
				insured.regionCode = regionCode;
				insured.regionName = regionName;
				insured.postalCode = postalCode;
				insured.name = customName;
				insured.idNo = idNumber;
				insured.idType = idType;
				insured.idTypeName = idTypeText.getText().toString();
				if (longEffectLayout.getTag() != null) {
					insured.longTermValid = effectiveDateHolder.isPermanent() ? "y" : "n";
				}
				insured.annualIncome = annualIncomeEdit.getText().toString();
				insured.incomeSource = incomeSourceText.getTag() == null ? "" : incomeSourceText.getTag().toString();
				insured.otherIncome = otherIncomeEdit.getText().toString();
				insured.maritalStatus = maritalText.getTag() == null ? "" : maritalText.getTag().toString();
				insured.nationality = nationalityText.getTag() == null ? "" : nationalityText.getTag().toString();
				insured.incomeSourceName = getIncomeSourceName(holder.incomeSource);
				insured.marriageName = getMaritalName(holder.marriage);
				insured.nationalityName = getNationalityName(holder.nationality);
				insured.taxResident = holder.taxResident;
				if (!effectiveDateHolder.isPermanent()) {
					insured.validPeriod = effectiveDateHolder.getDateText();
				}
				insured.email = email;
				insured.socialInsurance = insuredInfo.getSocial();
				if (job != null) {
					insured.occupationCode = job.jobcode;
					insured.occupationName = job.jobname;
				}
				insured.sex = sex;
				insured.mobile = phone;
				insured.qq = qq;
				insured.weixin = weixin;
				// isHolder marks this entry, so submitOrder does not count it toward needsCheck.
				applyInfo.isHolder = "true";
			} else {
				// Other insureds come from their own form rows; a birthday that parses to less
				// than 18 years ago sets isMinor.
				insured = insuredInfo.buildInsuredPerson();
				if (isUnder18(insured.birthday)) {
					applyInfo.isMinor = "true";
				}
			}
			ApplyRequest.ProductElements productElements = new ApplyRequest.ProductElements();
			// Reads the fee stored for the main product code by the successful calculateFee that
			// led here; fyc and fycrate are copied from it.
			ResultCalTotalFee.CalTotalFee fee = insuredInfo.calFees.get(orderInfo.productcode);

			productElements.fyc = fee.fyc;
			productElements.fycRate = fee.fycrate;
			productElements.orderType = insuredInfo.orderInfo.ordertype;
			productElements.plansCode = insuredInfo.orderInfo.planscode;
			productElements.productCode = insuredInfo.orderInfo.productcode;
			productElements.source = insuredInfo.orderInfo.source;
			// values points at the row's own calElements Bundle, so the birthday and sex
			// replacements made below still reach the request.
			productElements.values = insuredInfo.orderInfo.calElements;
			// Only keys the plan already uses are replaced: for 本人 with the holder's birthday and
			// sex, for others with the row's own values. Value and caption both get the same
			// string.
			if (insuredInfo.relationName.equals("本人")) {
				if (insuredInfo.orderInfo.calElements.containsKey("birthday")) {
					DTOElement element = new DTOElement();
					element.value = birthday;
					element.caption = birthday;
					insuredInfo.orderInfo.calElements.putParcelable("birthday", element);
				}
				if (insuredInfo.orderInfo.calElements.containsKey("sex")) {
					DTOElement element = new DTOElement();
					element.value = sex;
					element.caption = sex;
					insuredInfo.orderInfo.calElements.putParcelable("sex", element);
				}
			} else {
				if (insuredInfo.orderInfo.calElements.containsKey("birthday")) {
					DTOElement element = new DTOElement();
					element.value = insuredInfo.getBirthday();
					element.caption = insuredInfo.getBirthday();
					insuredInfo.orderInfo.calElements.putParcelable("birthday", element);
				}
				if (insuredInfo.orderInfo.calElements.containsKey("sex")) {
					DTOElement element = new DTOElement();
					element.value = insuredInfo.getSex();
					element.caption = insuredInfo.getSex();
					insuredInfo.orderInfo.calElements.putParcelable("sex", element);
				}
			}
			applyInfo.insuredPerson = insured;
			applyInfo.product = productElements;
			applyInfo.extraInfos = insuredInfo.extraInfos;
			applyInfo.relationCode = insuredInfo.relationCode;
			applyInfo.relationName = insuredInfo.relationName;
			// The beneficiary type applies to every insured, and with "02" every insured gets the
			// same beneficiary list.
			applyInfo.benefitType = benefitType;
			/**
			 * 指定受益人时收集每个受益人的信息
			 */
			if (applyInfo.benefitType.equals("02")) {
				ArrayList<ApplyRequest.ApplyInsuredInfo> bsInfos = new ArrayList<>();
				for (int idx = 0; idx < benefits.size(); idx++) {
					bsInfos.add(benefits.get(idx).collectInfo());
				}
				applyInfo.beneficiaries = bsInfos;
			}
			applyInsureds.add(applyInfo);
		}
		request.insureInfoList = applyInsureds;
		request.token = UserPrefs.getUserToken();
		// Extras for the confirm screens. totalFee here is the method, which re-sums the stored
		// fees.
		Bundle requestData = new Bundle();
		requestData.putParcelable("orderParam", request);
		requestData.putString("prdPeroid", orderInfo.insureperiodName);
		requestData.putString("prdName", productInfo.productname);
		requestData.putDouble("totalFee", totalFee());
		requestData.putString("startDate", traceStartDate);
		requestData.putString("endDate", traceEndDate);
		requestData.putString("serial_number", serialNumber);
		requestData.putBoolean("is_month", isMonthType);
		requestData.putString("trace_id", traceId);
		requestData.putString("is_dead", orderInfo.isDead);
		requestData.putString("benefit_text", orderInfo.benefitText);
		// The selected duty elements go along only when the duty selector exists.
		if (dutyHolder != null) {
			requestData.putParcelableArrayList("resp", dutyHolder.getSelectedElements());
		}
		if (!TextUtils.isEmpty(orderInfo.planname)) {
			requestData.putString("planName", orderInfo.planname);
		}
		submitOrder(requestData);
	}

	/**
	 * 加载性别选项
	 */
	private void loadSexOptions() {
		// Only the first two returned entries are used. With fewer than two, dataForSex keeps its
		// previous value, and sexHolder is left unchanged if that value is null.
		HttpRequests.sendRequest(new SexGroupRequest(), ResultSex.class,
				new HttpTask.Callback<ResultSex>() {
					@Override
					public void OnSuccess(ResultSex result) {
						List<ResultSex.DataBean> data = result.getData();
						if (data != null && result.getData().size() >= 2) {
							dataForSex = new ArrayList<>();
							DTOProductSelectItem first = new DTOProductSelectItem();
							first.detail_code = ((ResultSex.DataBean) result.getData().get(0)).getCode();
							first.detail_name = ((ResultSex.DataBean) result.getData().get(0)).getName();
							DTOProductSelectItem second = new DTOProductSelectItem();
							second.detail_code = ((ResultSex.DataBean) result.getData().get(1)).getCode();
							second.detail_name = ((ResultSex.DataBean) result.getData().get(1)).getName();
							dataForSex.add(first);
							dataForSex.add(second);
						}
						if (dataForSex != null) {
							sexHolder.setItems(dataForSex);
						}
						// Insured rows rebuild their sex options after every response, including
						// one that produced no new options.
						for (int i = 0; i < insureds.size(); i++) {
							insureds.get(i).initSexOptions();
						}
					}

					@Override
					public void OnFailed(ResultSex result) {
					}
				});
	}

	/**
	 * Captures the form as a picture before the order is built. The scroll content and the mask
	 * view are each drawn into ARGB_4444 bitmaps, joined and compressed by CommonUtil, saved under
	 * traceId with code P131 and uploaded. Only a successful upload continues to buildOrderParams.
	 */
	private void uploadTraceImage(String traceStartDate, String traceEndDate) {
		LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
		int h = layout.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), h, Bitmap.Config.ARGB_4444);
		layout.draw(new Canvas(bitmap));
		View maskView = findView(2131296577);
		// The mask view gets a plain white background before it is drawn.
		maskView.setBackgroundColor(Color.parseColor("#ffffff"));
		Bitmap l2 = Bitmap.createBitmap(maskView.getWidth(),
				maskView.getHeight(), Bitmap.Config.ARGB_4444);
		maskView.draw(new Canvas(l2));
		Bitmap compressBitmap = CommonUtil.compressImage(CommonUtil.addBitmap(bitmap, l2));
		File destFile = CommonUtil.saveTraceImage(parentActivity, traceId, "P131",
				compressBitmap);
		TraceLogRequest request = new TraceLogRequest();
		request.traceId = traceId;
		request.code = "P131";
		DTOFile file = new DTOFile();
		file.fileName = destFile.getName();
		file.filePath = destFile.getAbsolutePath();
		Map<String, DTOFile> files = new HashMap<>();
		files.put("file", file);
		showProgress("努力上传中...");
		HttpRequests.sendUploadRequest(request, ResultGetTrace.class,
				files, new HttpTask.Callback<ResultGetTrace>() {
					@Override
					public void OnSuccess(ResultGetTrace result) {
						dismissProgress();
						// The start and end dates from the fee response pass through into the
						// order Bundle.
						buildOrderParams(traceStartDate, traceEndDate);
					}

					@Override
					public void OnFailed(ResultGetTrace result) {
						// A failed upload stops the flow here; the user has to press next again.
						dismissProgress();
					}
				});
	}

	/**
	 * Generic code/name picker. After storing the name as text and the code as tag, it calls the
	 * optional listener; income source uses that listener to show or hide the other-income field.
	 */
	private void showRelationDialog(final List<DTOHolderRelation> options, final TextView textView, final RelationSelectListener listener) {
		final FullWidthDialog dialog = new FullWidthDialog(
				getContext(),
				BDTApplication.screenWidth,
				BDTApplication.screenHeight);
		dialog.setContentView(2131493114);
		dialog.show();
		ListView listView = (ListView) dialog
				.findViewById(2131298331);
		listView.setAdapter(new HolderRelationAdapter(getContext(), options));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				DTOHolderRelation relation = ((HolderRelationAdapter) parent
						.getAdapter()).getRelation(position);
				textView.setText(relation.name);
				textView.setTag(relation.code);
				if (listener != null) {
					listener.onRelationSelected(relation.code, relation.name);
				}
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}

	/**
	 * Opens the job picker for the current product, company and plan under request code 1333;
	 * onActivityResult then stores the result in job and in the fragment's occupationText.
	 */
	private void openJobPicker(final TextView occupationText, boolean nested) {
		Intent intent = new Intent(getActivity(), JobPickerActivity.class);
		intent.putExtra(JobPickerActivity.EXTRA_PRODUCT_CODE, orderInfo.productcode);
		intent.putExtra(JobPickerActivity.EXTRA_COM_CODE, productInfo.comcode);
		intent.putExtra(JobPickerActivity.EXTRA_PLANS_CODE, orderInfo.planscode);
		startActivityForResult(intent, 1333);
		getActivity().overridePendingTransition(com.lantania.bdt.R.anim.job_picker_in, com.lantania.bdt.R.anim.job_picker_out);
	}

	/**
	 * 添加受益人的界面显示控制
	 */
	private void addBenefit() {
		// A new row copies the beneficiary elements and gets the next index. Its delete listener
		// re-indexes the remaining rows and shows the add button again once the count is below
		// maxbenefit.
		final BeneficiaryHolder holder = new BeneficiaryHolder(this);
		holder.copyElements();
		holder.setDeleteListener(new BeneficiaryHolder.BeneficiaryDeleteListener() {
			@Override
			public void onDelete(int index) {
				benefitContainer.removeView(holder.view);
				benefits.remove(index);
				for (int i = 0; i < benefits.size(); i++) {
					benefits.get(i).setIndex(i);
				}
				// A lone remaining row gets hide(), the same state the type picker sets when only
				// one row exists.
				if (benefits.size() == 1) {
					benefits.get(0).hide();
				}
				if (benefits.size() < orderInfo.maxbenefit) {
					benefitAddLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		holder.setIndex(benefits.size());
		benefits.add(holder);
		benefitContainer.addView(holder.view);
	}

	/**
	 * 添加被保人
	 */
	private void addInsured() {
		// cloneOrderInfo runs before the row is shown, as refreshInsuredList also does after a
		// plan change.
		final InsuredFormHolder holder = new InsuredFormHolder(this);
		holder.cloneOrderInfo();
		holder.setDeleteListener(new InsuredFormHolder.InsuredDeleteListener() {
			@Override
			public void onDelete(int index) {
				// Deletion removes the row at the index it reports, then renumbers the rest so
				// later request codes and fee keys still map to the right row.
				insuredListLayout.removeView(holder.rootView);
				insureds.remove(index);
				for (int i = 0; i < insureds.size(); i++) {
					insureds.get(i).setIndex(i);
				}
				// When one row is left, it is shown as 本人 with hidden fields or refreshed for its
				// relation, and the fee is recalculated for the smaller group.
				if (insureds.size() == 1) {
					if (insureds.get(0).relationName.equals("本人")) {
						insureds.get(0).hideAllFields();
					} else {
						insureds.get(0).refreshForRelationChange();
					}
				}
				if (insureds.size() < orderInfo.insurenum) {
					addInsuredLayout.setVisibility(View.VISIBLE);
				}
				calculateFee(false);
			}
		});
		holder.setIndex(insureds.size());
		insureds.add(holder);
		insuredListLayout.addView(holder.rootView);
	}

	/**
	 * 校验邀请码
	 */
	private void loadWelCode(String welcode) {
		// Checks the typed invite code with the server. On success the user confirms the returned
		// name and code in showInviteDialog, which continues with calculateFee(true); on failure
		// the server message is shown.
		CheckCvrCodeRequest request = new CheckCvrCodeRequest();
		request.userCode = welcode;
		showProgress("努力加载中...");
		HttpRequests.sendRequest(request, ResultCheckWelCode.class,
				new HttpTask.Callback<ResultCheckWelCode>() {
					@Override
					public void OnSuccess(ResultCheckWelCode result) {
						dismissProgress();
						// 弹窗判断是否是本人
						ResultCheckWelCode.DTOCheckWelCode data = result.data;
						showInviteDialog(data.code, data.user_name);
					}

					@Override
					public void OnFailed(ResultCheckWelCode result) {
						dismissProgress();
						ToastUtil.Toast(getContext(), result.msg);
					}
				});
	}

	/**
	 * 验证各要素信息 每一项验证不通过之后跳出方法，逐项改错
	 */
	private void validateForm() {
		// Checks run in screen order and stop at the first failure with a toast. A layout tag of
		// true means applyElementVisibility enabled that field, so a field with no tag is not
		// checked.
		String idNumber;
		if (isIdCardType(holderLicenceCode)) {
			idNumber = idNumberKeyEdit.getText().toString();
		} else {
			idNumber = idNumberEdit.getText().toString();
		}
		if (customNameLayout.getTag() != null
				&& TextUtils.isEmpty(customNameEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请输入投保人姓名");
			return;
		}
		if (idTypeLayout.getTag() != null && idTypeText.getTag() == null) {
			ToastUtil.Toast(getContext(), "请选择投保人证件类型");
			return;
		}
		if (longEffectLayout.getTag() != null
				&& !effectiveDateHolder.isPermanent() &&
				TextUtils.isEmpty(effectiveDateHolder.getDateText())) {
			ToastUtil.Toast(getContext(), "请选择投保人证件有效期");
			return;
		}
		if (idNoLayout.getTag() != null && TextUtils.isEmpty(idNumber)) {
			ToastUtil.Toast(getContext(), "请输入投保人证件号码");
			return;
		}
		if (idNoLayout.getTag() != null
				&& isIdCardType(idTypeText.getTag().toString())
				&& !IdcardUtils.validateCard(idNumber)) {
			ToastUtil.Toast(getContext(), "身份证号格式不正确");
			return;
		}
		if (sexLayout.getTag() != null
				&& TextUtils.isEmpty(sexHolder.currentValue)) {
			ToastUtil.Toast(getContext(), "请选择投保人性别");
			return;
		}
		// Card gender 男 must match sex code "01" and anything else must match "02"; for example, a
		// card reading 女 with "01" selected fails.
		if (idTypeLayout.getTag() != null && idNoLayout.getTag() != null && sexLayout.getTag() != null
				&& isIdCardType(idTypeText.getTag().toString())) {
			String sex = IdcardUtils.getGenderByIdCard(idNumber);
			if (!sexHolder.currentValue.equals(sex.equals("男") ? "01" : "02")) {
				ToastUtil.Toast(getContext(), "投保人性别与身份证性别不符");
				return;
			}
		}
		if (birthdayLayout.getTag() != null
				&& TextUtils.isEmpty(birthdayText.getText().toString())) {
			ToastUtil.Toast(getContext(), "请选择投保人出生日期");
			return;
		}
		// The picked birthday text must equal the card's birthday string exactly.
		if (idTypeLayout.getTag() != null && idNoLayout.getTag() != null &&
				birthdayLayout.getTag() != null && isIdCardType(idTypeText.getTag().toString())) {
			String idBirth = IdcardUtils.getBirthByIdCard(idNumber);
			if (!birthdayText.getText().toString().equals(idBirth)) {
				ToastUtil.Toast(getContext(), "投保人生日与身份证生日不符");
				return;
			}
		}
		if (heightLayout.getTag() != null
				&& TextUtils.isEmpty(heightEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请填写投保人身高");
			return;
		}
		if (weightLayout.getTag() != null
				&& TextUtils.isEmpty(weightEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请填写投保人体重");
			return;
		}
		if (mobileLayout.getTag() != null
				&& TextUtils.isEmpty(mobileEdit.getString())) {
			ToastUtil.Toast(getContext(), "请输入投保人电话");
			return;
		}
		// Any length other than 11 fails, for example a 10-digit number.
		if (mobileLayout.getTag() != null
				&& mobileEdit.getString().length() != 11) {
			ToastUtil.Toast(getContext(), "投保人手机号不正确");
			return;
		}
		if (emailLayout.getTag() != null
				&& TextUtils.isEmpty(emailInput.getText())) {
			ToastUtil.Toast(getContext(), "请输入投保人邮箱");
			return;
		}
		if (emailLayout.getTag() != null && !IdcardUtils.isEmail(emailInput.getText())) {
			ToastUtil.Toast(getContext(), "请输入正确的邮箱地址");
			return;
		}
		if (occupationLayout.getTag() != null
				&& TextUtils.isEmpty(occupationText.getText().toString())) {
			ToastUtil.Toast(getContext(), "请选择投保人职业");
			return;
		}
		if (postalCodeLayout.getTag() != null
				&& TextUtils.isEmpty(postalCodeEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请填写投保人所在地邮编");
			return;
		}
		if (cityLayout.getTag() != null
				&& TextUtils.isEmpty(cityText.getText().toString())) {
			ToastUtil.Toast(getContext(), "请选择投保人省市");
			return;
		}
		if (addressLayout.getTag() != null
				&& TextUtils.isEmpty(addressEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请输入投保人地址");
			return;
		}

		if (qqLayout.getTag() != null
				&& TextUtils.isEmpty(qqEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请输入投保人QQ");
			return;
		}

		if (weixinLayout.getTag() != null
				&& TextUtils.isEmpty(weixinEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请输入投保人微信");
			return;
		}

		// Empty income and income that CommonUtil.isNumber rejects give the same message.
		if (annualIncomeLayout.getTag() != null &&
				(TextUtils.isEmpty(annualIncomeEdit.getText().toString()) || !CommonUtil.isNumber(annualIncomeEdit.getText().toString()))) {
			ToastUtil.Toast(getContext(), "请输入投保人年收入");
			return;
		}
		if (incomeSourceLayout.getTag() != null && incomeSourceText.getTag() == null) {
			ToastUtil.Toast(getContext(), "请选择投保人收入来源");
			return;
		}
		if (otherIncomeLayout.getTag() != null && TextUtils.isEmpty(otherIncomeEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请输入投保人其他收入来源描述");
			return;
		}
		if (maritalLayout.getTag() != null && maritalText.getTag() == null) {
			ToastUtil.Toast(getContext(), "请选择投保人婚姻状况");
			return;
		}
		if (nationalityLayout.getTag() != null && nationalityText.getTag() == null) {
			ToastUtil.Toast(getContext(), "请选择投保人国籍");
			return;
		}
		// The value "0" from the tax-residence options stops submission outright.
		if (taxResidentLayout.getTag() != null
				&& taxResidentHolder.currentValue.equals("0")) {
			ToastUtil.Toast(getContext(), "非中国税收居民无法投保");
			return;
		}
		if (insureds.size() == 0) {
			ToastUtil.Toast(getContext(), "请选择被保人");
			return;
		}
		// Each insured row shows its own message, and the first failing row ends validation.
		for (int i = 0; i < insureds.size(); i++) {
			if (!insureds.get(i).validateInsured()) {
				return;
			}
		}
		// With named beneficiaries, shares are grouped by benefit order. Order 1 must exist, order
		// 3 needs order 2, and each order present must sum to exactly 100; for example, order 1
		// rates of 60 and 40 pass, while 60 and 30 fail.
		if (benefitType.equals("02")) {
			Map<Object, List<Object>> data = new HashMap<>();
			for (int i = 0; i < benefits.size(); i++) {
				BeneficiaryHolder beneficiary = benefits.get(i);
				if (!beneficiary.validate()) {
					return;
				}
				ApplyRequest.ApplyInsuredInfo info = beneficiary.collectInfo();
				if (data.containsKey(info.benefitOrder)) {
					data.get(info.benefitOrder).add(info.benefitRate);
				} else {
					List<Object> p = new ArrayList<>();
					p.add(info.benefitRate);
					data.put(info.benefitOrder, p);
				}
			}
			if (!data.containsKey("1")) {
				ToastUtil.Toast(getContext(), "第一受益顺序为空");
				return;
			}
			int sum = 0;
			for (Object v : data.get("1")) {
				sum += Integer.parseInt(v.toString());
			}
			if (sum != 100) {
				ToastUtil.Toast(getContext(), "同一受益顺序受益份额总和必须为100%");
				return;
			}
			if (data.containsKey("3") && !data.containsKey("2")) {
				ToastUtil.Toast(getContext(), "第二受益顺序为空");
				return;
			}
			if (data.containsKey("2")) {
				sum = 0;
				for (Object v : data.get("2")) {
					sum += Integer.parseInt(v.toString());
				}
				if (sum != 100) {
					ToastUtil.Toast(getContext(), "同一受益顺序受益份额总和必须为100%");
					return;
				}
			}
			if (data.containsKey("3")) {
				sum = 0;
				for (Object v : data.get("3")) {
					sum += Integer.parseInt(v.toString());
				}
				if (sum != 100) {
					ToastUtil.Toast(getContext(), "同一受益顺序受益份额总和必须为100%");
					return;
				}
			}
		}
		// House checks apply only when house elements exist.
		if (houseInfos != null) {
			if (relationshipLayout.getTag() != null &&
					relationshipText.getTag() == null) {
				ToastUtil.Toast(getContext(), "请选择投保人与房屋关系");
				return;
			}
			if (structureLayout.getTag() != null &&
					structureText.getTag() == null) {
				ToastUtil.Toast(getContext(), "请选择投保人房屋结构");
				return;
			}
			if (houseTypeLayout.getTag() != null &&
					houseTypeText.getTag() == null) {
				ToastUtil.Toast(getContext(), "请选择投保人房屋类型");
				return;
			}
			if (landingLayout.getTag() != null &&
					landingText.getTag() == null) {
				ToastUtil.Toast(getContext(), "请选择房屋座落地");
				return;
			}
			if (situationLayout.getTag() != null &&
					TextUtils.isEmpty(situationEdit.getText().toString())) {
				ToastUtil.Toast(getContext(), "请填写房屋处所");
				return;
			}
			if (postalLayout2.getTag() != null) {
				if (TextUtils.isEmpty(houseZipEdit.getText().toString())) {
					ToastUtil.Toast(getContext(), "请填写房屋所在地邮编");
					return;
				}
				// The house postal code must be exactly six characters long.
				if (houseZipEdit.getText().toString().length() != 6) {
					ToastUtil.Toast(getContext(), "请填写6为数字所在地邮编");
					return;
				}
			}
		}

		// Bank checks run whenever the list exists, even if it is empty; each check is still gated
		// by its layout tag, which stays unset for an empty list.
		if (bankElements != null) {
			if (bankLayout.getTag() != null &&
					bankText.getTag() == null) {
				ToastUtil.Toast(getContext(), "请选择开户行");
				return;
			}
			if (bankCardLayout.getTag() != null &&
					TextUtils.isEmpty(bankCardEdit.getText().toString())) {
				ToastUtil.Toast(getContext(), "请填写银行卡号");
				return;
			}
			if (bankNameLayout.getTag() != null &&
					TextUtils.isEmpty(accountNameEdit.getText().toString())) {
				ToastUtil.Toast(getContext(), "请填写持卡人姓名");
				return;
			}
			if (bankMobileLayout.getTag() != null) {
				String bankMobile = bankMobileEdit.getText().toString();
				// An empty number, or one that is not exactly 11 characters, fails.
				if (TextUtils.isEmpty(bankMobile) || bankMobile.length() != 11) {
					ToastUtil.Toast(getContext(), "请填写正确的银行卡预留手机号");
					return;
				}
			}
			if (mattingLayout.getTag() != null &&
					TextUtils.isEmpty(mattingHolder.currentValue)) {
				ToastUtil.Toast(getContext(), "请选择是否自动垫交");
				return;
			}
		}
		if ("hc".equals(UserPrefs.getUserSource())
				&& TextUtils.isEmpty(inviteCodeEdit.getText().toString())) {
			ToastUtil.Toast(getContext(), "请填写邀请码");
			return;
		}
		// The tax declaration tick is required only when btnTax exists, while the main agreement
		// tick is always required.
		if (btnTax != null && !benefitProtocolChecked) {
			ToastUtil.Toast(getContext(), "请阅读并勾选协议");
			return;
		}
		if (!insuredProtocolChecked) {
			ToastUtil.Toast(getContext(), "请阅读并勾选协议");
			return;
		}

		// hc 来源需先校验邀请码
		if ("hc".equals(UserPrefs.getUserSource())) {
			loadWelCode(inviteCodeEdit.getText().toString());
		} else {
			// Non-hc users go straight to fee calculation with isNext true, which on success
			// continues to the trace upload and the order build.
			calculateFee(true);
		}
	}

	/**
	 * 根据不同的险种的要素，做要素的显示
	 */
	private void applyElementVisibility() {
		// Turns on the layouts named by each element's pmcode and tags them true, so validation
		// and request building treat them as required. A pmcode that is not in the enum throws in
		// valueOf and is skipped.
		if (holderElements != null) {
			for (int i = 0; i < holderElements.size(); i++) {
				DTOApplyElement element = holderElements.get(i);
				DTOApplyElement.ApplyElementType type;
				try {
					type = DTOApplyElement.ApplyElementType.valueOf(element.pmcode);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				switch (type) {
					case customname:
						customNameLayout.setVisibility(View.VISIBLE);
						customNameLayout.setTag(true);
						break;
					case sex: // 性别
						sexLayout.setVisibility(View.VISIBLE);
						sexLayout.setTag(true);
						break;
					case idtype: // 证件类型
						idTypeLayout.setVisibility(View.VISIBLE);
						idTypeLayout.setTag(true);
						break;
					case idno: // 证件号码
						idNoLayout.setVisibility(View.VISIBLE);
						idNoLayout.setTag(true);
						break;
					case birthday: // 出生日期
						birthdayLayout.setVisibility(View.VISIBLE);
						birthdayLayout.setTag(true);
						break;
					case height: // 身高
						heightLayout.setVisibility(View.VISIBLE);
						heightLayout.setTag(true);
						break;
					case weight: // 体重
						weightLayout.setVisibility(View.VISIBLE);
						weightLayout.setTag(true);
						break;
					case mobile: // 手机号
						mobileLayout.setVisibility(View.VISIBLE);
						mobileLayout.setTag(true);
						break;
					case email: // 邮箱
						emailLayout.setVisibility(View.VISIBLE);
						emailLayout.setTag(true);
						break;
					case city:
						cityLayout.setVisibility(View.VISIBLE);
						cityLayout.setTag(true);
						break;
					case occupation:
						occupationLayout.setVisibility(View.VISIBLE);
						occupationLayout.setTag(true);
						break;
					case address:
						addressLayout.setVisibility(View.VISIBLE);
						addressLayout.setTag(true);
						break;
					case qq:
						qqLayout.setVisibility(View.VISIBLE);
						qqLayout.setTag(true);
						break;
					case weixin:
						weixinLayout.setVisibility(View.VISIBLE);
						weixinLayout.setTag(true);
						break;
					case postalcode:
						postalCodeLayout.setVisibility(View.VISIBLE);
						postalCodeLayout.setTag(true);
						break;
					case islongeff:
						longEffectLayout.setVisibility(View.VISIBLE);
						longEffectLayout.setTag(true);
						break;
					case annualIncome:
						annualIncomeLayout.setVisibility(View.VISIBLE);
						annualIncomeLayout.setTag(true);
						break;
					case incomeSource:
						incomeSourceLayout.setVisibility(View.VISIBLE);
						incomeSourceLayout.setTag(true);
						incomeSourceOptions = element.datalist;
						break;
					case otherIncome:
						// Other income always starts hidden and untagged; only picking income
						// source "3" enables it.
						otherIncomeLayout.setVisibility(View.GONE);
						otherIncomeLayout.setTag(null);
						break;
					case marriage:
						maritalLayout.setVisibility(View.VISIBLE);
						maritalLayout.setTag(true);
						maritalOptions = element.datalist;
						break;
					case nationality:
						nationalityLayout.setVisibility(View.VISIBLE);
						nationalityLayout.setTag(true);
						nationalityOptions = element.datalist;
						break;
					case taxresidents: {
						taxResidentLayout.setVisibility(View.VISIBLE);
						taxResidentLayout.setTag(true);
						taxResidentOptions = element.datalist;
						// The options are copied into select items and wrapped in a
						// DTOProductElement with the element's name and default, so the two-state
						// selector can bind them.
						List<DTOProductSelectItem> list1 = new ArrayList<>();
						for (int i1 = 0; i1 < taxResidentOptions.size(); i1++) {
							DTOProductSelectItem item = new DTOProductSelectItem();
							item.detail_code = taxResidentOptions.get(i1).code;
							item.detail_name = taxResidentOptions.get(i1).name;
							list1.add(item);
						}
						DTOProductElement owner1 = new DTOProductElement();
						owner1.pmname = element.pmname;
						owner1.defaultvalue = element.defaultvalue;
						owner1.selectdatalist = list1;
						taxResidentHolder.bind(owner1);
						break;
					}
					default:
						break;
				}
			}

			// The duty selector is built only when holder elements exist and the plan's calc
			// elements include duty, using the static dutyElement held by FragmentInsuranceDetail.
			if (orderInfo.calElements.containsKey("duty")) {
				DTOProductElement dutyElement = FragmentInsuranceDetail.dutyElement;
				if (dutyElement != null) {
					addDutyHolder(orderInfo.productcode, insuredListContainer, dutyElement);
				}
			}
		}

		if (houseInfos != null) {
			for (int i = 0; i < houseInfos.size(); i++) {
				DTOHouseInfo element = houseInfos.get(i);
				DTOHouseInfo.HouseElementType type;
				try {
					type = DTOHouseInfo.HouseElementType.valueOf(element.pmcode);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				switch (type) {
					case relationship:
						// 与房屋关系
						relationshipLayout.setVisibility(View.VISIBLE);
						relationshipLayout.setTag(true);
						// Relationship, structure and house type start with the element default as
						// both text and tag, so they pass validation untouched; landing has no
						// default and must be picked.
						relationshipText.setText(element.defaultCaption);
						relationshipText.setTag(element.defaultvalue);
						break;
					case structure:
						// 房屋结构
						structureLayout.setVisibility(View.VISIBLE);
						structureLayout.setTag(true);
						structureText.setText(element.defaultCaption);
						structureText.setTag(element.defaultvalue);
						break;
					case housetype:
						// 房屋类型
						houseTypeLayout.setVisibility(View.VISIBLE);
						houseTypeLayout.setTag(true);
						houseTypeText.setText(element.defaultCaption);
						houseTypeText.setTag(element.defaultvalue);
						break;
					case houselanding:
						// 房屋座落地
						landingLayout.setVisibility(View.VISIBLE);
						landingLayout.setTag(true);
						break;
					case situation:
						// 房屋处所
						situationLayout.setVisibility(View.VISIBLE);
						situationLayout.setTag(true);
						break;
					case postalcode:
						// 地址编码
						postalLayout2.setVisibility(View.VISIBLE);
						postalLayout2.setTag(true);
						break;
					default:
						break;
				}
			}
		}

		//银行要素
		if (bankElements != null) {
			for (int i = 0; i < bankElements.size(); i++) {
				DTOApplyElement element = bankElements.get(i);
				DTOApplyElement.ApplyElementType type;
				try {
					type = DTOApplyElement.ApplyElementType.valueOf(element.pmcode);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				switch (type) {
					case bank:
						// 开户行
						bankLayout.setVisibility(View.VISIBLE);
						bankLayout.setTag(true);
						bankOptions = element.datalist;
						break;
					case bankCard:
						// 银行卡账号
						bankCardLayout.setTag(true);
						bankCardLayout.setVisibility(View.VISIBLE);
						break;
					case bankAccountName:
						// 持卡人姓名
						bankNameLayout.setTag(true);
						bankNameLayout.setVisibility(View.VISIBLE);
						break;
					case bankMobile:
						// 银行卡预留手机号
						bankMobileLayout.setTag(true);
						bankMobileLayout.setVisibility(View.VISIBLE);
						break;
					case mattingpay: {
						// 自动垫交
						mattingLayout.setVisibility(View.VISIBLE);
						mattingLayout.setTag(true);
						// Same conversion as for taxresidents, here feeding the mattingpay
						// selector.
						List<DTOProductSelectItem> list = new ArrayList<>();
						for (int i1 = 0; i1 < element.datalist.size(); i1++) {
							DTOProductSelectItem item = new DTOProductSelectItem();
							item.detail_code = element.datalist.get(i1).code;
							item.detail_name = element.datalist.get(i1).name;
							list.add(item);
						}
						DTOProductElement owner = new DTOProductElement();
						owner.pmname = element.pmname;
						owner.defaultvalue = element.defaultvalue;
						owner.selectdatalist = list;
						mattingHolder.bind(owner);
						break;
					}
					default:
						break;
				}
			}
		}
	}

	/**
	 * 受益人查询会员后信息填充
	 *
	 * @param position 请求码
	 * @param custom   客户信息
	 */
	private void applyCustomerToBenefit(int position,
										ResultCustomerInfo.DataBean.CustomBean custom) {
		// position is the raw request code; subtracting 9972 gives the beneficiary row index, so
		// 9974 is the third row.
		int index = position - 9972;
		if (benefits.get(index) != null) {
			benefits.get(index).fillCustomerInfo(custom);
		}
	}

	/**
	 * 加载投保人信息 如果和当前投保人的证件类型匹配，自动填写信息
	 */
	private void applyCustomerToHolder(ResultCustomerInfo.DataBean.CustomBean customInfo) {
		// Missing strings become empty, so later setText calls and comparisons never see null.
		String idNumber = TextUtils.isEmpty(customInfo.getIdno()) ? "" : customInfo.getIdno();
		String phone = TextUtils.isEmpty(customInfo.getMobile()) ? "" : customInfo.getMobile();
		String sex = TextUtils.isEmpty(customInfo.getSex()) ? "" : customInfo.getSex();
		String birthday = TextUtils.isEmpty(customInfo.getBirthday()) ? "" : customInfo.getBirthday();
		String email = TextUtils.isEmpty(customInfo.getEmail()) ? "" : customInfo.getEmail();

		//根据返回的证件类型找到可选的证件类型中是否存在这种证件。
		if (!TextUtils.isEmpty(customInfo.getIdtype()) && holderLicences != null) {
			for (DTOLicence licence : holderLicences) {
				if (customInfo.getIdtype().equals(licence.code)) {
					holderLicenceCode = customInfo.getIdtype();
				}
			}
		}
		if (idTypeLayout.getTag() != null && !TextUtils.isEmpty(holderLicenceCode)) {
			idTypeText.setTag(holderLicenceCode);
			idTypeText.setText(findLicenceName(holderLicences, holderLicenceCode));
		}
		// For card types, a valid number overrides the customer's stored sex and birthday with
		// values read from the card. An invalid number clears both id inputs and falls back to the
		// stored values.
		if (!TextUtils.isEmpty(holderLicenceCode) && isIdCardType(holderLicenceCode)) {
			idNumberKeyEdit.setVisibility(View.VISIBLE);
			idNumberEdit.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(idNumber) && IdcardUtils.validateCard(idNumber)) {
				String sex1 = IdcardUtils.getGenderByIdCard(idNumber);
				String mSex = sex1.equals("男") ? sexHolder.getCodeByName("男") : sexHolder.getCodeByName("女");
				String mBirthday = IdcardUtils.getBirthByIdCard(idNumber);
				if (sexLayout.getTag() != null) {
					sexHolder.setValue(mSex);
				}
				idNumberKeyEdit.setText(idNumber);
				if (birthdayLayout.getTag() != null) {
					birthdayText.setText(mBirthday);
					onBirthdayChanged(mBirthday);
				}
			} else {
				if (idNoLayout.getTag() != null) {
					idNumberEdit.setText("");
					idNumberKeyEdit.setText("");
				}
				if (sexLayout.getTag() != null) {
					sexHolder.setValue(sex);
				}
				if (birthdayLayout.getTag() != null) {
					birthdayText.setText(birthday);
					onBirthdayChanged(birthday);
				}
			}
		} else {
			idNumberKeyEdit.setVisibility(View.GONE);
			idNumberEdit.setVisibility(View.VISIBLE);
			if (sexLayout.getTag() != null) {
				sexHolder.setValue(sex);
			}
			if (birthdayLayout.getTag() != null) {
				birthdayText.setText(birthday);
				onBirthdayChanged(birthday);
			}
			if (idNoLayout.getTag() != null) {
				idNumberEdit.setText(idNumber);
			}
		}
		// Recalculates once if the holder is also an insured, since the holder's birthday and sex
		// may have changed.
		for (int i = 0; i < insureds.size(); i++) {
			if ("本人".equals(insureds.get(i).relationName)) {
				calculateFee(false);
				break;
			}
		}
		if (mobileLayout.getTag() != null) {
			mobileEdit.setText(phone);
		}
		if (emailLayout.getTag() != null) {
			// An email that IdcardUtils.isEmail rejects is cleared rather than filled.
			if (!TextUtils.isEmpty(email) && IdcardUtils.isEmail(email)) {
				emailInput.setText(email);
			} else {
				emailInput.setText("");
			}
		}
		if (customNameLayout.getTag() != null) {
			if (TextUtils.isEmpty(customInfo.getCustomname())) {
				customNameEdit.setText("");
			} else {
				customNameEdit.setText(customInfo.getCustomname());
				// Places the cursor after the filled name.
				customNameEdit.setSelection(customNameEdit.getText().toString().length());
			}
		}
		if (addressLayout.getTag() != null) {
			addressEdit.setText(TextUtils.isEmpty(customInfo.getAddress()) ? "" : customInfo.getAddress());
		}
	}

	/**
	 * 被保人查询会员后信息填充
	 *
	 * @param position   请求码
	 * @param customInfo 会员信息
	 */
	private void applyCustomerToInsured(int position, ResultCustomerInfo.DataBean.CustomBean customInfo) {
		// Same offset scheme as for beneficiaries, with 8872; for example, request code 8873 fills
		// the second insured row.
		int index = position - 8872;
		if (insureds.get(index) != null) {
			insureds.get(index).fillFromCustomer(customInfo);
		}
	}

	/**
	 * Returns the bank name for a code, or an empty string when bankOptions is missing or the code
	 * is not listed.
	 */
	private String getBankName(String code) {
		if (bankOptions == null)
			return "";
		for (int i = 0; i < bankOptions.size(); i++) {
			if (bankOptions.get(i).code.equals(code)) {
				return bankOptions.get(i).name;
			}
		}
		return "";
	}

	/**
	 * Returns the option list of the house element whose pmcode equals the enum constant's name.
	 * It returns null when there is none, and onClick then opens no dialog.
	 */
	private List<DTOHouseInfo.HouseDataItem> findHouseItems(DTOHouseInfo.HouseElementType type) {
		if (houseInfos != null) {
			for (DTOHouseInfo info : houseInfos) {
				if (type.toString().equals(info.pmcode)) {
					return info.datalist;
				}
			}
		}
		return null;
	}

	/**
	 * Same lookup as getBankName, over the income-source options.
	 */
	private String getIncomeSourceName(String code) {
		if (incomeSourceOptions == null)
			return "";
		for (int i = 0; i < incomeSourceOptions.size(); i++) {
			if (incomeSourceOptions.get(i).code.equals(code)) {
				return incomeSourceOptions.get(i).name;
			}
		}
		return "";
	}

	/**
	 * Same lookup, over the marital options.
	 */
	private String getMaritalName(String code) {
		if (maritalOptions == null)
			return "";
		for (int i = 0; i < maritalOptions.size(); i++) {
			if (maritalOptions.get(i).code.equals(code)) {
				return maritalOptions.get(i).name;
			}
		}
		return "";
	}

	/**
	 * Same lookup, over the nationality options.
	 */
	private String getNationalityName(String code) {
		if (nationalityOptions == null)
			return "";
		for (int i = 0; i < nationalityOptions.size(); i++) {
			if (nationalityOptions.get(i).code.equals(code)) {
				return nationalityOptions.get(i).name;
			}
		}
		return "";
	}

	/**
	 * 找到本人的选项
	 *
	 * @return
	 */
	private DTOHolderRelation findSelfRelation() {
		// Returns the first relation named 本人, or null when relationList is missing or has none.
		if (relationList != null) {
			for (int i = 0; i < relationList.size(); i++) {
				if ("本人".equals(relationList.get(i).name)) {
					return relationList.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Sums every stored product fee across all rows, parsing each fee string as a double; for
	 * example, rows holding 100.5 and 50 give 150.5.
	 */
	private double totalFee() {
		double fee = 0D;
		for (int i = 0; i < insureds.size(); i++) {
			InsuredFormHolder holder = insureds.get(i);
			if (holder != null && holder.calFees.size() > 0) {
				for (Map.Entry<String, ResultCalTotalFee.CalTotalFee> entry : holder.calFees.entrySet()) {
					fee += Double.valueOf(entry.getValue().fee);
				}
			}
		}
		return fee;
	}

	/**
	 * 是否强制生日字段， 根据可选字段中有无判定
	 *
	 * @return
	 */
	private boolean isBirthdayRequired() {
		// True when the plan's calc elements contain holderbirthday. A holder birthday or sex
		// change then recalculates the fee whatever the insureds' relations are.
		return orderInfo.calElements
				.containsKey("holderbirthday");
	}

	/**
	 * 通过传递过来的参数，恢复一些要素
	 *
	 * @param bundle
	 */
	private void restoreState2(Bundle bundle) {
		// Replaces every argument-backed field, orderInfo included. A null bundle leaves them as
		// they were, but the P130 trace upload below still runs.
		if (bundle != null) {
			relationList = bundle.getParcelableArrayList("relation");
			productInfo = (DTOProductInfo) bundle.getParcelable("product");
			orderInfo = (DTOProductMakeOrderInfo) bundle.getParcelable("productinfo");
			extraInfos = bundle.getParcelableArrayList("extraInfo");
			riskItems = bundle.getParcelableArrayList("riskitems");
			needKnow = bundle.getString("needknow");
			comName = bundle.getString("comname");
			holderElements = bundle.getParcelableArrayList("holderparam");
			insureElements = bundle.getParcelableArrayList("insparam");
			benefitElements = bundle.getParcelableArrayList("benefitparam");
			houseInfos = bundle.getParcelableArrayList("houseparam");
			protocols = bundle.getParcelableArrayList("protocols");
			serialNumber = bundle.getString("serial_number", "");
			btnTax = (DTOBtntax) bundle.getParcelable("btntax");
			isMonthType = bundle.getBoolean("is_month_type", false);
			traceId = bundle.getString("trace_id", "");
			// An existing duty selector is re-synced with the duty values of the restored
			// orderInfo.
			if (dutyHolder != null) {
				DTOElement duty = (DTOElement) orderInfo.calElements.getParcelable("duty");
				dutyHolder.setSelectedValues(duty.value);
			}
		}
		InsuranceOrderActivity.uploadTrace(traceId, "P130");
	}

	private void setHighlightText(TextView textView, String value) {
		// The prefix 保费:¥ is four characters, so the colour span starts at the ¥ (index 3) and the
		// large-size span covers the integer part. For example, 保费:¥123.45 splits into 保费:¥123 and
		// 45, so indices 4 to 7 cover 123.
		String[] numbers = value.split("\\.");
		SpannableStringBuilder sb = new SpannableStringBuilder(value);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7D15")), 3, value.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new AbsoluteSizeSpan(22, true), 4, numbers[0].length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
	}

	/**
	 * Reloads the page from a new bundle. The old plan code is saved first because restoreState2
	 * replaces orderInfo; rows not covered by the new plan are then removed and the rest
	 * refreshed.
	 */
	public void initPage(Bundle bundle) {
		String oldPlanscode = orderInfo.planscode;
		restoreState2(bundle);
		if (!TextUtils.isEmpty(orderInfo.insureperiodName)) {
			periodText.setText(orderInfo.insureperiodName);
		}
		onPlanChanged(oldPlanscode);
		refreshInsuredList();
	}

	/**
	 * 所有被保人的多险种保费计算
	 *
	 * @param isNext 计算成功后是否继续生单
	 */
	public void calculateFee(boolean isNext) {
		// Sends one batch with an entry for each insured whose buildOrderRequest returned
		// non-null, keyed by row position as a string. With no entries nothing is sent, and isNext
		// has no effect.
		BatchCheckAndCalFeeRequest request = new BatchCheckAndCalFeeRequest();
		List<CheckAndCalFeeMultiRequest> list = new ArrayList<>();
		for (int i = 0; i < insureds.size(); i++) {
			CheckAndCalFeeMultiRequest newReq = insureds.get(i).buildOrderRequest();
			if (newReq != null) {
				newReq.key = "" + i;
				list.add(newReq);
			}
		}
		if (list.size() == 0) {
			return;
		}
		request.items = list;
		HttpRequests.sendRequest(request, ResultMutiCalFee.class, new HttpTask.Callback<ResultMutiCalFee>() {
			@Override
			public void OnFailed(ResultMutiCalFee result) {
				// Even on failure the per-row results are applied: each listed row is cleared, and
				// its products are stored only while no row has reported state "1".
				if (result.data != null) {
					// The flag is shared across rows, so after the first reported error, later
					// rows in the same response are cleared but not refilled.
					boolean failed = false;
					for (int i = 0; i < result.data.size(); i++) {
						ResultMutiCalFee.ResultInsCalFee insCalFee = result.data.get(i);
						int key = Integer.valueOf(insCalFee.key);
						InsuredFormHolder insuredFormHolder = insureds.get(key);
						if (insuredFormHolder != null) {
							insuredFormHolder.calFees.clear();
							for (int j = 0; j < insCalFee.msg.size(); j++) {
								if ("1".equals(insCalFee.msg.get(j).state)) {
									ToastUtil.Toast(getActivity(), "被保险人" + (key + 1) + insCalFee.msg.get(j).msg);
									failed = true;
									break;
								}
							}
							if (!failed) {
								for (int j = 0; j < insCalFee.msg.size(); j++) {
									insuredFormHolder.calFees.put(insCalFee.msg.get(j).productcode, insCalFee.msg.get(j));
								}
							}
							insuredFormHolder.updateFees();
						}
					}
					// The overall message is shown only when no row-level message was shown.
					if (!failed) {
						ToastUtil.Toast(getActivity(), "" + result.msg);
					}
				}
			}

			@Override
			public void OnSuccess(ResultMutiCalFee result) {
				// Any product with paykind "m" makes the whole total display per month.
				boolean isAllSuccess = true;
				boolean isMonth = false;
				if (result.data != null) {
					for (int i = 0; i < result.data.size(); i++) {
						ResultMutiCalFee.ResultInsCalFee insCalFee = result.data.get(i);
						int key = Integer.valueOf(insCalFee.key);
						InsuredFormHolder insuredFormHolder = insureds.get(key);
						if (insuredFormHolder != null) {
							insuredFormHolder.calFees.clear();
							for (int j = 0; j < insCalFee.msg.size(); j++) {
								if ("m".equals(insCalFee.msg.get(j).paykind)) {
									isMonth = true;
								}
								if ("1".equals(insCalFee.msg.get(j).state)) {
									ToastUtil.Toast(getContext(), "被保险人" + (key + 1) + insCalFee.msg.get(j).msg);
									isAllSuccess = false;
									break;
								}
							}
							// As in OnFailed, isAllSuccess is shared across rows, so rows after
							// the first error keep empty fee maps.
							if (isAllSuccess) {
								for (int j = 0; j < insCalFee.msg.size(); j++) {
									insuredFormHolder.calFees.put(insCalFee.msg.get(j).productcode, insCalFee.msg.get(j));
								}
							}
							insuredFormHolder.updateFees();
						}
					}
				}
				// With isNext and no row errors, the first row's first product supplies the policy
				// start and end dates for the trace upload; otherwise the totals are only redrawn.
				if (isNext && isAllSuccess) {
					String startDate = "";
					String endDate = "";
					if (result.data != null && result.data.size() > 0) {
						ResultMutiCalFee.ResultInsCalFee insCalFee = result.data.get(0);
						if (insCalFee.msg != null && insCalFee.msg.size() > 0) {
							startDate = insCalFee.msg.get(0).startDate;
							endDate = insCalFee.msg.get(0).endDate;
						}
					}
					uploadTraceImage(startDate, endDate);
				} else {
					updateFeeDisplay(isMonth);
				}
			}
		});
	}

	/**
	 * Skips drawing once detached. Otherwise it rebuilds totalFee and totalAmount from every row's
	 * stored product fees, shows the fee with a per-month suffix when isMonth is set, and logs an
	 * Applicant_InfoInput analytics event with the product, totals and period.
	 */
	public void updateFeeDisplay(boolean isMonth) {
		if (getContext() == null) {
			return;
		}
		// 每次重新汇总，避免重复累加
		totalFee = 0.0;
		totalAmount = 0.0;
		for (int i = 0; i < insureds.size(); i++) {
			InsuredFormHolder holder = insureds.get(i);
			if (holder != null && holder.calFees.size() > 0) {
				for (Map.Entry<String, ResultCalTotalFee.CalTotalFee> entry : holder.calFees.entrySet()) {
					ResultCalTotalFee.CalTotalFee result = entry.getValue();
					totalFee += Double.valueOf(result.fee);
					totalAmount += Double.valueOf(result.amount);
				}
			}
		}
		// For example, a total of 150.5 appears as 保费:¥ followed by CommonUtil.formatDecemial's
		// string for it, with /月 appended for monthly plans.
		if (isMonth) {
			String feeDisplay = String.format("保费:¥%s/月",
					CommonUtil.formatDecemial(totalFee));
			setHighlightText(feeText, feeDisplay);
		} else {
			String feeDisplay = String.format("保费:¥%s",
					CommonUtil.formatDecemial(totalFee));
			setHighlightText(feeText, feeDisplay);
		}

		// A JSON put failure is only printed; the event is still sent with whatever keys were
		// added.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("insurance_ID", productInfo.productcode);
			jsonObject.put("insurance_name", productInfo.productname);
			jsonObject.put("insurance_type_name", productInfo.insurerelationname);
			jsonObject.put("insurance_money", totalFee);
			jsonObject.put("insurance_amount", totalAmount);
			jsonObject.put("insurance_period", orderInfo.insureperiodName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AnalysisUtil.addEvent("Applicant_InfoInput", jsonObject);
	}

	/**
	 * Asks the user to confirm the name and code returned for their invite code. Confirming
	 * continues with calculateFee(true); declining shows a toast asking them to change the code.
	 */
	protected void showInviteDialog(String code, String userName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		View view = LayoutInflater.from(getContext()).inflate(2131493091, null);
		TextView zhushi = (TextView) view
				.findViewById(2131298669);
		zhushi.setText("您是" + userName + "，邀请码是【" + code + "】");
		TextView yes_bt = (TextView) view
				.findViewById(2131297884);
		TextView cancel_bt = (TextView) view
				.findViewById(2131296713);
		cancel_bt.setText("不是");
		yes_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The confirm button continues only while the decline button is visible.
				if (cancel_bt.getVisibility() != View.GONE) {
					calculateFee(true);
				}
				alertDialog2.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		cancel_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				ToastUtil.Toast(getActivity(), "请修改邀请码 如姓名与邀请码关联有误请联系HR");
				alertDialog2.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		builder.setView(view);
		alertDialog2 = builder.create();
		alertDialog2.show();
		WindowManager.LayoutParams p = alertDialog2.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// For example, a 1080 px wide screen gives 928 px, since 928.8 is truncated by the int
		// cast.
		p.width = (int) (BDTApplication.screenWidth * 0.86); // 宽度为屏幕宽度的0.86

		alertDialog2.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * 选择生日
	 */
	public void showBirthdayPicker(final TextView target) {
		// Opens the picker at the birthday already shown, or at today when it is empty or
		// unparseable. The month is passed one-based and turned back into Calendar's zero-based
		// month when a date is set.
		String readBirthday = target.getText().toString();
		Date currentTime;
		if (TextUtils.isEmpty(readBirthday)) {
			currentTime = new Date();
		} else {
			try {
				currentTime = dateFormat.parse(readBirthday);
			} catch (ParseException e) {
				e.printStackTrace();
				currentTime = new Date();
			}
		}
		Calendar mycalendar = Calendar.getInstance();
		mycalendar.setTime(currentTime);
		int mYear = mycalendar.get(Calendar.YEAR);
		int mMonth = mycalendar.get(Calendar.MONTH) + 1;
		int mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
		Dialog pickerDialog = new DatePickerDialog(getContext(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(String year, String month, String day,
										  String hour, String minute) {
						Calendar selected = Calendar.getInstance();
						selected.set(Calendar.YEAR, Integer.valueOf(year));
						selected.set(Calendar.MONTH, Integer.valueOf(month) - 1);
						selected.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
						// onBirthdayChanged receives the raw picker strings, while the shown text
						// is re-formatted through dateFormat.
						onBirthdayChanged(year + "-" + month + "-" + day);
						String date = dateFormat.format(selected.getTime());
						target.setText(date);
						/** 根据证件类型和证件号码，校验生日 **/
						String idcard;
						if (idTypeText.getTag() != null && isIdCardType(idTypeText.getTag().toString())) {
							idcard = idNumberKeyEdit.getText().toString();
						} else {
							idcard = idNumberEdit.getText().toString();
						}
						// A date that differs from a valid card's birthday is still kept, with a
						// warning toast, and the fee is recalculated under the same rules as
						// below.
						if (idTypeText.getTag() != null && isIdCardType(idTypeText.getTag().toString())
								&& IdcardUtils.validateCard(idcard)
								&& !date.equals(IdcardUtils.getBirthByIdCard(idcard))) {
							ToastUtil.Toast(getActivity(), "投保人出生日期与身份证日期不一致");
							if (!isBirthdayRequired()) {
								for (int i = 0; i < insureds.size(); i++) {
									if ("本人".equals(insureds.get(i).relationName)) {
										calculateFee(false);
										return;
									}
								}
								return;
							}
							calculateFee(false);
							return;
						}
						// When holderbirthday is a calc element, the fee always changes; otherwise
						// only insured rows named 本人 use the holder's birthday, with one call per
						// such row.
						if (isBirthdayRequired()) {
							calculateFee(false);
						} else {
							for (int i = 0; i < insureds.size(); i++) {
								if ("本人".equals(insureds.get(i).relationName)) {
									calculateFee(false);
								}
							}
						}
					}
				}, mYear, mMonth, mDay, 0,
				0, 0, BDTApplication.screenWidth,
				BDTApplication.screenHeight, "");

		Window window = pickerDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(2131821138); // 添加动画
		pickerDialog.setCancelable(true);
		pickerDialog.show();
	}

	@Override
	protected void initData() {
		// Only sets the toolbar title; loading starts in initView2.
		parentActivity.setToolbarTitle("信息填写");
	}

	@Override
	protected void initListeners() {
		// Routes clicks from the next button, the pickers and the add buttons to onClick by view
		// id.
		nextButton.setOnClickListener(this);
		idTypeLayout.setOnClickListener(this);
		//生日选择弹框
		birthdayLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		// A sex change follows the same rules as a birthday change. A mismatch with a valid card
		// warns but keeps the choice, and the fee recalculates when holderbirthday is a calc
		// element or an insured is 本人.
		sexHolder.setListener(new SexHolder.OnSexSelectedListener() {
			@Override
			public void onSelected(String code, String name) {
				String idNo;
				if (idTypeText.getTag() != null && isIdCardType(idTypeText.getTag().toString())) {
					idNo = idNumberKeyEdit.getText().toString();
				} else {
					idNo = idNumberEdit.getText().toString();
				}
				if (idTypeText.getTag() != null
						&& isIdCardType(idTypeText.getTag().toString())
						&& IdcardUtils.validateCard(idNo)
						&& !name.equals(IdcardUtils.getGenderByIdCard(idNo))) {
					if (!isBirthdayRequired()) {
						for (int i = 0; i < insureds.size(); i++) {
							if ("本人".equals(insureds.get(i).relationName)) {
								calculateFee(false);
								break;
							}
						}
					} else {
						calculateFee(false);
					}
					ToastUtil.Toast(getActivity(),
							"所选性别与身份证性别不一致");
					return;
				}
				if (!isBirthdayRequired()) {
					for (int i = 0; i < insureds.size(); i++) {
						if ("本人".equals(insureds.get(i).relationName)) {
							calculateFee(false);
							return;
						}
					}
					return;
				}
				calculateFee(false);
			}
		});
		benefitLayout.setOnClickListener(this);
		connectIcon.setOnClickListener(this);
		occupationLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		//添加被保人按钮
		addInsuredLayout.setOnClickListener(this);
		relationshipLayout.setOnClickListener(this);
		structureLayout.setOnClickListener(this);
		houseTypeLayout.setOnClickListener(this);
		landingLayout.setOnClickListener(this);
		bankText.setOnClickListener(this);
		incomeSourceText.setOnClickListener(this);
		maritalText.setOnClickListener(this);
		nationalityText.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are tested in order: 1323 for the holder's customer, 9972+n for a
		// beneficiary's customer, 1333 for the holder's job, 9902+n for a beneficiary's job and
		// 8802+n for an insured's job. Anything else is taken as an insured's customer at offset
		// 8872.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 1323) {
				/** 获取投保人信息 **/
				fetchCustomer(true, 0, ((DTOCustomer) data.getParcelableExtra("customer")).getCustomcode(), false);
			} else if (requestCode >= 9972 &&
					requestCode <= benefits.size() + 9972) {
				if (benefits.get(requestCode - 9972) != null) {
					fetchCustomer(false, requestCode, ((DTOCustomer) data.getParcelableExtra("customer")).getCustomcode(),
							true);
				}
			} else if (requestCode == 1333) {
				DTOJob job = (DTOJob) data.getParcelableExtra("JOB");
				occupationText.setText(job.jobname);
				this.job = job;
				// Moving focus to the occupation row takes it from any focused input, so
				// focus-loss checks such as the id-number one run.
				occupationLayout.setFocusableInTouchMode(true);
				occupationLayout.requestFocus();
			} else if (requestCode >= 9902 && requestCode <= benefits.size() + 9902) {
				// 受益人选择职业
				int index = requestCode - 9902;
				if (benefits.get(index) != null) {
					DTOJob job = (DTOJob) data.getParcelableExtra("JOB");
					benefits.get(index).setJob(job);
				}
			} else if (requestCode >= 8802 && requestCode <= insureds.size() + 8802) {
				// 被保人选择职业
				int index = requestCode - 8802;
				if (insureds.get(index) != null) {
					DTOJob job = (DTOJob) data.getParcelableExtra("JOB");
					insureds.get(index).setJob(job);
				}
			} else {
				int index = requestCode - 8872;
				if (insureds.get(index) != null) {
					fetchCustomer(false, requestCode, ((DTOCustomer) data.getParcelableExtra("customer")).getCustomcode(),
							false);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments are restored as soon as the fragment attaches, so the fields are set before
		// the view is built from them.
		parentActivity = (InsuranceOrderActivity) getActivity();
		restoreState2(getArguments());
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case 2131296375: // 添加受益人
				// Adding a second beneficiary calls show() on the first row, undoing the hide()
				// applied to a lone row.
				if (benefits.size() == 1) {
					benefits.get(0).show();
				}
				addBenefit();
				if (benefits.size() >= orderInfo.maxbenefit) {
					benefitAddLayout.setVisibility(View.GONE);
				}
				break;
			case 2131296376: { // 添加被保人
				// The first row leaves its single-row layout through showForRelation, and the new
				// row shows only the relation selector.
				if (insureds.size() == 1) {
					insureds.get(0).showForRelation();
				}
				addInsured();
				insureds.get(insureds.size() - 1).showSelectRelationOnly();
				if (insureds.size() >= orderInfo.insurenum) {
					addInsuredLayout.setVisibility(View.GONE);
				}
				break;
			}
			case 2131296546: { // 受益人类型
				// Legal beneficiary "01" is always offered, labelled with the plan's benefitText
				// when present; named "02" is offered only when maxbenefit is above zero.
				List<DTOLicence> myList = new ArrayList<>();
				DTOLicence houseJobItem = new DTOLicence();
				houseJobItem.code = "01";
				if (!TextUtils.isEmpty(orderInfo.benefitText)) {
					houseJobItem.name = orderInfo.benefitText;
				} else {
					houseJobItem.name = "法定受益人";
				}
				myList.add(houseJobItem);
				if (orderInfo.maxbenefit > 0) {
					DTOLicence houseJobItem2 = new DTOLicence();
					houseJobItem2.code = "02";
					houseJobItem2.name = "指定受益人";
					myList.add(houseJobItem2);
				}
				showLicenceDialog(myList, benefitText, "benefit");
				break;
			}
			case 2131296548: // 受益人区域展开/收起
				// Expanding shows the add button only for named beneficiaries below maxbenefit;
				// collapsing hides the whole section.
				if (benefitLayout.getVisibility() == View.GONE) {
					benefitToggleIcon.setImageResource(2131231680);
					benefitLayout.setVisibility(View.VISIBLE);
					benefitContainer.setVisibility(View.VISIBLE);
					findView(2131296547).setVisibility(View.GONE);
					if (benefits.size() < orderInfo.maxbenefit && benefitType.equals("02")) {
						benefitAddLayout.setVisibility(View.VISIBLE);
						break;
					}
					benefitAddLayout.setVisibility(View.GONE);
					break;
				}
				benefitToggleIcon.setImageResource(2131231679);
				benefitLayout.setVisibility(View.GONE);
				benefitContainer.setVisibility(View.GONE);
				benefitAddLayout.setVisibility(View.GONE);
				findView(2131296547).setVisibility(View.VISIBLE);
				break;
			case 2131296644: // 下一步
				validateForm();
				break;
			case 2131296666: // 税收声明协议勾选
				// While InsuranceOrderActivity.isSubmitting is false, a tap opens the protocol
				// documents instead of toggling. The tick flips only when that flag is set, and
				// the icon is picked from the state before the flip.
				if (!InsuranceOrderActivity.isSubmitting) {
					Intent intent = new Intent(getContext(),
							ProtocolActivity.class);
					intent.putParcelableArrayListExtra("protocols", protocolList);
					intent.putExtra("traceId", traceId);
					openIntentWithAnim(intent);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				if (benefitProtocolChecked) {
					agreeIcon.setImageResource(2131231609);
				} else {
					agreeIcon.setImageResource(2131231607);
				}
				benefitProtocolChecked ^= true;
				break;
			case 2131296759: // 选择客户
				// Logged-out users are sent to login; otherwise ConnectActivity returns a customer
				// under request code 1323.
				if (UserPrefs.isLoggedOut()) {
					openActivity(getContext(), LoginActivity.class, null);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				startActivityForResult(new Intent(getContext(), ConnectActivity.class), 1323);
				break;
			case 2131296872: // 国籍
				showRelationDialog(nationalityOptions, nationalityText, null);
				break;
			case 2131297089: // 被保人区域展开/收起
				if (insuredListLayout.getVisibility() == View.GONE) {
					insuredToggleIcon.setImageResource(2131231680);
					insuredListLayout.setVisibility(View.VISIBLE);
					// Expanding applies the insurenum limit to the add button again.
					if (insureds.size() >= orderInfo.insurenum) {
						addInsuredLayout.setVisibility(View.GONE);
					} else {
						addInsuredLayout.setVisibility(View.VISIBLE);
					}
					findView(2131297088).setVisibility(View.GONE);
					break;
				}
				insuredToggleIcon.setImageResource(2131231679);
				insuredListLayout.setVisibility(View.GONE);
				addInsuredLayout.setVisibility(View.GONE);
				findView(2131297088).setVisibility(View.VISIBLE);
				break;
			case 2131297191: { // 房屋座落地
				AddressPickerDialog dialog = new AddressPickerDialog(getContext(), productInfo.productcode, orderInfo.planscode);
				dialog.show();
				dialog.setOnAddressSelectedListener(new AddressPickerDialog.OnAddressSelectedListener() {
					@Override
					public void onAddressSelected(ResultAddress.DataBean item) {
						// The picked region is stored on landingText, with the code as tag and the
						// name as text.
						landingText.setTag(item.getRegioncode());
						landingText.setText(item.getRegionname());
					}
				});
				break;
			}
			case 2131297196: { // 与房屋关系
				List<DTOHouseInfo.HouseDataItem> relationshipInfos = findHouseItems(DTOHouseInfo.HouseElementType.relationship);
				if (relationshipInfos != null) {
					showHouseInfoDialog(relationshipInfos, relationshipText);
				}
				break;
			}
			case 2131297200: { // 房屋结构
				List<DTOHouseInfo.HouseDataItem> structureInfos = findHouseItems(DTOHouseInfo.HouseElementType.structure);
				if (structureInfos != null) {
					showHouseInfoDialog(structureInfos, structureText);
				}
				break;
			}
			case 2131297203: { // 房屋类型
				List<DTOHouseInfo.HouseDataItem> houseJobItems = findHouseItems(DTOHouseInfo.HouseElementType.housetype);
				if (houseJobItems != null) {
					showHouseInfoDialog(houseJobItems, houseTypeText);
				}
				break;
			}
			case 2131297319: // 收入来源
				showRelationDialog(incomeSourceOptions, incomeSourceText,
						new RelationSelectListener() {
							@Override
							public void onRelationSelected(String code, String name) {
								// Only income source code "3" enables other income; any other
								// choice also clears earlier other-income text.
								if ("3".equals(code)) {
									otherIncomeLayout.setTag(true);
									otherIncomeLayout.setVisibility(View.VISIBLE);
								} else {
									otherIncomeLayout.setTag(null);
									otherIncomeLayout.setVisibility(View.GONE);
									otherIncomeEdit.setText("");
								}
							}
						});
				break;
			case 2131297759: // 婚姻状况
				showRelationDialog(maritalOptions, maritalText, null);
				break;
			case 2131297894: // 开户行
				showRelationDialog(bankOptions, bankText, null);
				break;
			case 2131298061: // 投保协议勾选
				// Toggles only when isSubmitting or isLoading is set; otherwise the documents
				// open. Unticking also clears isLoading, so onResume does not tick it again.
				if (!InsuranceOrderActivity.isSubmitting && !InsuranceOrderActivity.isLoading) {
					Intent intent = new Intent(getContext(),
							ProtocolActivity.class);
					intent.putParcelableArrayListExtra("protocols", protocolList);
					intent.putExtra("traceId", traceId);
					openIntentWithAnim(intent);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				if (insuredProtocolChecked) {
					InsuranceOrderActivity.isLoading = false;
					protocolIcon.setImageResource(2131231609);
				} else {
					protocolIcon.setImageResource(2131231607);
				}
				insuredProtocolChecked ^= true;
				break;
			case 2131298532: { //生日选择弹框
				showBirthdayPicker(birthdayText);
				// Taking focus here makes a focused id input lose focus, which runs its card
				// check.
				birthdayLayout.setFocusableInTouchMode(true);
				birthdayLayout.requestFocus();
				break;
			}
			case 2131298545: // 职业
				openJobPicker(occupationText, true);
				break;
			case 2131298548: // 投保人区域展开/收起
				if (holderInfoLayout.getVisibility() == View.GONE) {
					holderToggleIcon.setImageResource(2131231680);
					holderInfoLayout.setVisibility(View.VISIBLE);
					findView(2131298547).setVisibility(View.GONE);
					break;
				}
				holderToggleIcon.setImageResource(2131231679);
				holderInfoLayout.setVisibility(View.GONE);
				findView(2131298547).setVisibility(View.VISIBLE);
				break;
			case 2131298550: { // 证件类型
				// Holder id types come from loadLicences; choosing one switches the visible id
				// input.
				showLicenceDialog(holderLicences, idTypeText, "holder");
				idTypeLayout.setFocusableInTouchMode(true);
				idTypeLayout.requestFocus();
				break;
			}
			case 2131298561: { // 省市
				// A province/city pick sets both regionName and regionCode, which buildOrderParams
				// sends for the holder and for a 本人 insured.
				AddressPickerDialog dialog2 = new AddressPickerDialog(getContext(), productInfo.productcode, orderInfo.planscode);
				dialog2.show();
				dialog2.setOnAddressSelectedListener(new AddressPickerDialog.OnAddressSelectedListener() {
					@Override
					public void onAddressSelected(ResultAddress.DataBean item) {
						cityText.setText(item.getRegionname());
						regionName = item.getRegionname();
						regionCode = item.getRegioncode();
					}
				});
				break;
			}
			case 2131298564: { // 性别
				sexLayout.setFocusableInTouchMode(true);
				sexLayout.requestFocus();
				break;
			}
			default:
				break;
		}
		// Tracking runs for every case that breaks out of the switch; the cases that return early
		// track the click themselves.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning with isLoading set counts the main agreement as ticked; otherwise only the
		// icon is reset, and the tick state is left as it was.
		if (!InsuranceOrderActivity.isLoading) {
			protocolIcon.setImageResource(2131231609);
		} else {
			protocolIcon.setImageResource(2131231607);
			insuredProtocolChecked = true;
		}
	}

	@Override
	protected void initView2() {
		// A touch outside both the focused custom-keyboard input and the keyboard itself closes
		// that keyboard.
		dispatchLayout = (DispatchTouchRelativeLayout) findView(2131297905);
		dispatchLayout
				.setDispatchListener(new DispatchTouchRelativeLayout.OnDispatchTouchListener() {
					@Override
					public void onDispatchTouch(MotionEvent event) {
						if (keyBoardView.isShowing() && keyBoardView.getCurrentEdt() != null
								&& !ViewUtil.isInViewZone(keyBoardView.getCurrentEdt(), event.getRawX(), event.getRawY())
								&& !ViewUtil.isInViewZone(keyBoardView, event.getRawX(), event.getRawY())) {
							keyBoardView.getCurrentEdt().hideKeyBoard();
						}
					}
				});
		// protocolList is filled below, so it starts empty each time the view is built.
		protocolList.clear();
		scrollView = (ScrollView) findView(com.yanzhenjie.album.R.id.scrollView);
		keyBoardView = (IdKeyBoardView) findView(2131297537);
		holderToggleIcon = (ImageView) findView(2131298548);
		holderToggleIcon.setOnClickListener(this);
		holderInfoLayout = (LinearLayout) findView(2131298546);
		insuredToggleIcon = (ImageView) findView(2131297089);
		insuredToggleIcon.setOnClickListener(this);
		benefitContainer = (LinearLayout) findView(2131296544);
		benefitToggleIcon = (ImageView) findView(2131296548);
		benefitToggleIcon.setOnClickListener(this);
		benefitAddLayout = (LinearLayout) findView(2131296375);
		benefitAddLayout.setOnClickListener(this);
		benefitText = (TextView) findView(2131296555);
		// The beneficiary label uses the plan's text when it has one.
		if (!TextUtils.isEmpty(orderInfo.benefitText)) {
			benefitText.setText(orderInfo.benefitText);
		}
		longEffectLayout = (RelativeLayout) findView(2131298537);
		/** 证件有效期 **/
		effectiveDateHolder = new EffenDateeHolder(getContext());
		longEffectLayout.addView(effectiveDateHolder.rootView);

		customNameLayout = (RelativeLayout) findView(2131298554);
		emailLayout = (RelativeLayout) findView(2131298539);
		addressLayout = (RelativeLayout) findView(2131298524);
		mobileLayout = (RelativeLayout) findView(2131298558);
		idNoLayout = (RelativeLayout) findView(2131298543);

		addInsuredLayout = (LinearLayout) findView(2131296376);
		insuredListLayout = (LinearLayout) findView(2131297087);
		nextButton = (Button) findView(2131296644);
		connectIcon = (ImageView) findView(2131296759);
		productNameText = (TextView) findView(2131298032);

		birthdayLayout = (RelativeLayout) findView(2131298532);
		birthdayText = (TextView) findView(2131298533);

		sexLayout = (RelativeLayout) findView(2131298564);
		sexHolder = new SexHolder(getContext());
		sexLayout.addView(sexHolder.view);

		idTypeLayout = (RelativeLayout) findView(2131298550);
		idTypeText = (TextView) findView(2131298551);
		benefitLayout = (RelativeLayout) findView(2131296546);
		occupationLayout = (RelativeLayout) findView(2131298545);
		occupationText = (TextView) findView(2131297532);
		cityLayout = (RelativeLayout) findView(2131298561);
		cityText = (TextView) findView(2131298071);
		heightLayout = (RelativeLayout) findView(2131298541);
		weightLayout = (RelativeLayout) findView(2131298567);
		customNameEdit = (EditText) findView(2131298553);
		idNumberEdit = (EditText) findView(2131298549);
		idNumberKeyEdit = (IdKeyBoardEditText) findView(2131298542);
		// The custom-keyboard input gets the scroll view and a 56 dp value converted to pixels.
		idNumberKeyEdit.setScrollView(scrollView, DipUtil.dip2px(56.0F));
		idNumberKeyEdit.setKeyBoardView(keyBoardView);
		mobileEdit = (NumberEditText) findView(2131298557);

		maskLayout = (RelativeLayout) findView(2131296577);
		emailInput = (BDTEmailInputLayout) findView(2131298538);
		emailInput.attachToScrollView(scrollView, emailInput, maskLayout);
		addressEdit = (EditText) findView(2131298523);
		feeText = (TextView) findView(2131296509);

		heightEdit = (EditText) findView(2131298540);
		weightEdit = (EditText) findView(2131298566);
		qqLayout = (RelativeLayout) findView(2131298563);
		weixinLayout = (RelativeLayout) findView(2131298569);
		qqEdit = (EditText) findView(2131298562);
		weixinEdit = (EditText) findView(2131298568);
		/** 邮编 **/
		postalCodeLayout = (RelativeLayout) findView(2131298560);
		postalCodeEdit = (EditText) findView(2131298559);
		periodText = (TextView) findView(2131297341);
		if (!TextUtils.isEmpty(orderInfo.insureperiodName)) {
			periodText.setText(orderInfo.insureperiodName);
		}
		inviteLayout = (RelativeLayout) findView(2131299249);
		// The invite-code row exists only for users whose source is hc, matching validateForm and
		// buildOrderParams.
		if ("hc".equals(UserPrefs.getUserSource())) {
			inviteLayout.setVisibility(View.VISIBLE);
		} else {
			inviteLayout.setVisibility(View.GONE);
		}
		inviteCodeEdit = (EditText) findView(2131299247);
		inviteCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inviteCodeEdit.setTextColor(getResources().getColor(2131099994));
				}
			}
		});
		// A saved invite code is pre-filled with its own text colour, and focusing the field
		// switches the colour.
		if (!TextUtils.isEmpty(UserPrefs.getWelCode())) {
			inviteCodeEdit.setText(UserPrefs.getWelCode());
			inviteCodeEdit.setTextColor(getResources().getColor(2131099827));
		}

		insuredListContainer = (LinearLayout) findView(2131296993);

		relationshipLayout = (RelativeLayout) findView(2131297196);
		landingLayout = (RelativeLayout) findView(2131297191);
		situationLayout = (RelativeLayout) findView(2131297199);
		houseTypeLayout = (RelativeLayout) findView(2131297203);
		postalLayout2 = (RelativeLayout) findView(2131297194);
		structureLayout = (RelativeLayout) findView(2131297200);

		relationshipText = (TextView) findView(2131297197);
		structureText = (TextView) findView(2131297201);
		houseTypeText = (TextView) findView(2131297204);
		landingText = (TextView) findView(2131297192);
		situationEdit = (EditText) findView(2131297198);
		houseZipEdit = (EditText) findView(2131297193);

		protocolIcon = (ImageView) findView(2131298061);
		protocolIcon.setOnClickListener(this);
		protocolText = (TextView) findView(2131297830);
		tipText = (TextView) findView(2131297872);

		bankLayout = (RelativeLayout) findView(2131296489);
		bankCardLayout = (RelativeLayout) findView(2131296494);
		bankNameLayout = (RelativeLayout) findView(2131296492);
		bankMobileLayout = (RelativeLayout) findView(2131296488);

		bankText = (TextView) findView(2131297894);
		bankCardEdit = (EditText) findView(2131296482);
		accountNameEdit = (EditText) findView(2131296480);
		// The holder name is mirrored into the bank account-holder name on every edit, overwriting
		// anything typed there.
		customNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				accountNameEdit.setText(s.toString());
			}
		});
		bankMobileEdit = (EditText) findView(2131296487);

		annualIncomeLayout = (RelativeLayout) findView(2131298571);
		incomeSourceLayout = (RelativeLayout) findView(2131298544);
		otherIncomeLayout = (RelativeLayout) findView(2131298556);
		maritalLayout = (RelativeLayout) findView(2131298552);
		nationalityLayout = (RelativeLayout) findView(2131298536);
		taxResidentLayout = (RelativeLayout) findView(2131298565);
		taxResidentHolder = new SexHolder(getContext());
		taxResidentLayout.addView(taxResidentHolder.view);

		mattingLayout = (RelativeLayout) findView(2131296486);
		mattingHolder = new SexHolder(getContext());
		mattingLayout.addView(mattingHolder.view);

		annualIncomeEdit = (EditText) findView(2131298570);
		annualIncomeEdit.setFocusableInTouchMode(true);
		// Income input passes through DecimalDigitsInputFilter(6), and a trailing dot is trimmed
		// on focus loss, so 12. becomes 12.
		annualIncomeEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6)});
		annualIncomeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String content = annualIncomeEdit.getText().toString();
				if (!hasFocus && content.endsWith(".")) {
					annualIncomeEdit.setText(content.substring(0, content.length() - 1));
				}
			}
		});
		incomeSourceText = (TextView) findView(2131297319);
		otherIncomeEdit = (EditText) findView(2131298555);
		maritalText = (TextView) findView(2131297759);
		nationalityText = (TextView) findView(2131296872);

		LinearLayout premiunmLayout = (LinearLayout) findView(2131296668);
		TextView premiumText = (TextView) findView(2131296667);
		agreeIcon = (ImageView) findView(2131296666);
		agreeIcon.setOnClickListener(this);
		// Tax declaration: its document goes first into protocolList, and its 《title》 link starts
		// after the eight-character lead text 本人声明本人仅为.
		if (btnTax == null) {
			premiunmLayout.setVisibility(View.GONE);
		} else {
			DTOInsProtocol protocol = new DTOInsProtocol();
			protocol.title = btnTax.title;
			protocol.ref = btnTax.url;
			protocol.type = "";
			protocolList.add(protocol);
			premiunmLayout.setVisibility(View.VISIBLE);
			String premiumString = "\u300a" + btnTax.title + "\u300b";
			SpannableString sp = new SpannableString("本人声明本人仅为" + premiumString);
			sp.setSpan(new ForegroundColorSpan(Color.argb(255, 0x00, 0x79, 0xfe)), 8, 8 + premiumString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan span3 = new ClickableSpan() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View widget) {
					Intent intent = new Intent(getContext(),
							ProtocolActivity.class);
					intent.putParcelableArrayListExtra("protocols", protocolList);
					intent.putExtra("traceId", traceId);
					openIntentWithAnim(intent);
					SensorsDataAutoTrackHelper.trackViewOnClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// Remove the underline
					ds.setColor(Color.argb(255, 0, 0x79, 0xfe));
					ds.setUnderlineText(false);
				}
			};
			sp.setSpan(span3, 8, 8 + premiumString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			premiumText.setMovementMethod(LinkMovementMethod.getInstance());
			premiumText.setText(sp);
		}

		// comName fills in the underwriter's name in the tip.
		String tipString = String.format("温馨提示：投保个人信息绝对保密，仅供保单投保使用。本产品由%s承保", comName);
		tipText.setText(tipString);
		String highLightText = "";

		// k is where the first protocol link starts: 28 is the length of the lead sentence before
		// the titles, and 34 adds the six characters of 《保险条款》 when clause items exist.
		int k;
		if (riskItems != null && riskItems.size() > 0) {
			highLightText = "《保险条款》";
			k = 34;
		} else {
			k = 28;
		}
		if (protocols != null && protocols.size() > 0) {
			for (int i = 0; i < protocols.size(); i++) {
				highLightText = highLightText + "《" + protocols.get(i).title + "》";
			}
		}

		SpannableStringBuilder msg = new SpannableStringBuilder("本人已充分了解本保险产品，并承诺投保信息的真实性，已阅读"
				+ highLightText + "的全部内容");
		if (riskItems != null && riskItems.size() > 0) {
			msg.setSpan(new ForegroundColorSpan(Color.argb(255, 0x00, 0x79, 0xfe)), 28, 34,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan span3 = new ClickableSpan() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View widget) {
					Intent intent = new Intent(getContext(),
							ProtocolActivity.class);
					intent.putParcelableArrayListExtra("protocols",
							protocolList);
					intent.putExtra("traceId", traceId);
					openIntentWithAnim(intent);
					SensorsDataAutoTrackHelper.trackViewOnClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// Remove the underline
					ds.setColor(Color.argb(255, 0x00, 0x79, 0xfe));
					ds.setUnderlineText(false);
				}
			};
			msg.setSpan(span3, 28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (protocols != null && protocols.size() > 0) {
			protocolList.addAll(protocols);
			for (int i = 0; i < protocols.size(); i++) {
				final DTOInsProtocol protocol = protocols.get(i);
				// Each link spans the title plus its two brackets. For example, a four-character
				// title starting at 34 covers 34 to 40, and the next link starts at 40.
				msg.setSpan(new ForegroundColorSpan(Color.argb(255, 0x00, 0x79, 0xfe)), k, k + protocol.title.length() + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ClickableSpan span3 = new ClickableSpan() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View widget) {
						Intent intent = new Intent(getContext(),
								ProtocolActivity.class);
						intent.putParcelableArrayListExtra("protocols",
								protocolList);
						intent.putExtra("traceId", traceId);
						openIntentWithAnim(intent);
						SensorsDataAutoTrackHelper.trackViewOnClick(widget);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Remove the underline
						ds.setColor(Color.argb(255, 0x00, 0x79, 0xfe));
						ds.setUnderlineText(false);
					}
				};
				msg.setSpan(span3, k, k + protocol.title.length() + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				k += protocol.title.length() + 2;
			}
		}
		// Clause pdfs are appended after the protocols, so every link opens the same complete
		// list.
		if (riskItems != null && riskItems.size() > 0) {
			for (int i = 0; i < riskItems.size(); i++) {
				DTOInsProtocol p = new DTOInsProtocol();
				p.title = riskItems.get(i).riskitemname;
				p.ref = riskItems.get(i).riskitemurl;
				p.type = "pdf";
				protocolList.add(p);
			}
		}

		protocolText.setMovementMethod(LinkMovementMethod.getInstance());
		protocolText.setText(msg);

		// The first draw uses the stored fees and isMonthType; the loads below run asynchronously.
		updateFeeDisplay(isMonthType);
		String productName = productInfo.productname;
		if (!TextUtils.isEmpty(orderInfo.planname)) {
			productName = productName + " （" + orderInfo.planname + "）";
		}
		productNameText.setText(productName);
		loadOrderElements();
		loadSexOptions();
		loadLicences("holder");
		loadLicences("insure");
		// Runs after all views are bound, because it may create the first insured row and hide the
		// add buttons.
		initInputListeners();
		// The mask is shown while the soft keyboard is hidden and hidden while it is shown.
		SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardHide(int height) {
				maskLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void keyBoardShow(int height) {
				maskLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 根据证件 CODE 获取 NAME
	 */
	public String findLicenceName(List<DTOLicence> list, String code) {
		// Linear lookup that returns an empty string when code is not in list; list must be
		// non-null.
		for (int i = 0; i < list.size(); i++) {
			if (code.equals(list.get(i).code)) {
				return list.get(i).name;
			}
		}
		return "";
	}

	// 出生日期变化时暂不做额外处理
	private void onBirthdayChanged(String datePicker) {
	}

	@Override
	protected int getLayoutId() {
		return 2131493152;
	}

	/**
	 * Called by showRelationDialog after the picked name and code are stored on the text view.
	 */
	private interface RelationSelectListener {
		void onRelationSelected(String code, String name);
	}
}
