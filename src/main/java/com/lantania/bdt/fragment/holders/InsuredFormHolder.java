/*
 * Builds and drives one insured-person card inside InsuredInfoFragment: it inflates the card,
 * shows the fields that the fragment's insureElements ask for, and turns the user's input into
 * fee-calculation and application requests. A field layout whose tag is true is active; the
 * visibility, validation and request-building methods all read these tags rather than the current
 * visibility. Sex, birthday and social-insurance changes are written into this card's own
 * orderInfo and extraInfos and then trigger fragment.calculateFee, and updateFees totals whatever
 * results sit in calFees. cloneOrderInfo must run before those paths, and buildInsuredPerson
 * returns null unless validateInsured passes.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.ConnectActivity;
import com.lantania.bdt.activity.JobPickerActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.adapter.HolderRelationAdapter;
import com.lantania.bdt.adapter.HolderRelationAdapter;
import com.lantania.bdt.adapter.LicenceAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CheckAndCalFeeMultiRequest;
import com.lantania.bdt.request.CheckAndCalFeeRequest;
import com.lantania.bdt.request.ApplyRequest;
import com.lantania.bdt.dto.DTOApplyElement;
import com.lantania.bdt.dto.DTOElement;
import com.lantania.bdt.dto.DTOExtraInfo;
import com.lantania.bdt.dto.DTOHolderRelation;
import com.lantania.bdt.dto.DTOJob;
import com.lantania.bdt.dto.DTOLicence;
import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.dto.DTOProductMakeOrderInfo;
import com.lantania.bdt.dto.DTOProductSelectItem;
import com.lantania.bdt.fragment.InsuredInfoFragment;
import com.lantania.bdt.result.ResultAddress;
import com.lantania.bdt.result.ResultCalTotalFee;
import com.lantania.bdt.result.ResultCustomerInfo;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.AddressPickerDialog;
import com.lantania.bdt.widget.BDTEmailInputLayout;
import com.lantania.bdt.widget.DecimalDigitsInputFilter;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance per insured card; it is also the single click listener for the relation, connect,
 * occupation, city, licence, option-text, header and delete views wired up in the constructor.
 */
public class InsuredFormHolder implements View.OnClickListener {
    private InsuredInfoFragment fragment;
    /**
     * Birthdays picked in the dialog are formatted with this pattern, and they are compared with
     * IdcardUtils.getBirthByIdCard by plain string equality, so both sides must produce the same
     * text form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public View rootView;
    /**
     * Position of this card among fragment.insureds; stays -1 until setIndex runs and is used for
     * the title, request codes, the request key and the delete callback.
     */
    public int insuredIndex = -1;
    /**
     * An empty relationCode or relationName means no relation has been chosen yet; validateInsured
     * rejects the card in that state and showForRelation stops before restoring fields.
     */
    public String relationCode = "";
    public String relationName = "";
    /**
     * Per-card rider data filled by cloneOrderInfo; updateCalElementValue, buildOrderRequest and
     * updateFees write into these objects instead of the fragment's own ones.
     */
    public ArrayList<DTOExtraInfo> extraInfos;
    public DTOProductMakeOrderInfo orderInfo;
    public ArrayList<DTOHolderRelation> incomeSourceOptions;
    public ArrayList<DTOHolderRelation> marriageOptions;
    public ArrayList<DTOHolderRelation> nationalityOptions;
    private ArrayList<DTOHolderRelation> taxResidentOptions;
    private InsuredFormHolder.InsuredDeleteListener deleteListener;
    /**
     * Fee results for this card; updateFees reads calFees.get(orderInfo.productcode), so once the
     * map is non-empty it needs an entry under the main product code.
     */
    public Map<String, ResultCalTotalFee.CalTotalFee> calFees = new HashMap<String, ResultCalTotalFee.CalTotalFee>();
    /**
     * Current ID type code; set from the first entry of fragment.insureLicences, from the licence
     * picker or from a customer record, and decides which of the two ID-number edits is in use.
     */
    private String licenceCode = "";
    private DTOJob selectedJob;
    private ResultAddress.DataBean selectedAddress;
    /**
     * True when the product's calculation elements or insure elements include social insurance;
     * controls the social row in every visibility method and whether social values go into
     * requests.
     */
    private boolean hasSocialInsurance = true;
    /**
     * Set when the product asks for baby height or weight; updateBirthdayVisibility shows those
     * rows only if this is true and the birthday is recent enough.
     */
    private boolean hasBabyInfo = false;
    /**
     * Tracks whether contentLayout is shown; the header click flips it together with the expand
     * icon.
     */
    private boolean headerExpanded = true;

    /**
     * Each field layout carries a tag: true once applyElementVisibility (or a later selection)
     * makes it active, null when unused, and the visibility, validation and request methods test
     * getTag() != null.
     */
    private RelativeLayout headerLayout, idTypeLayout, relationLayout, nameLayout, heightLayout, weightLayout, mobileLayout, emailLayout,
            sexLayout, effectiveDateLayout, birthdayLayout, occupationLayout, cityLayout, addressLayout, idNoLayout, qqLayout, weixinLayout,
            socialLayout, annualIncomeLayout, incomeSourceLayout, otherIncomeLayout,
            babyHeightLayout, babyWeightLayout, marriageLayout, nationalityLayout, taxResidentLayout, bottomLayout, postalCodeLayout;
    private EditText totalFeeEdit, heightEdit, weightEdit, addressEdit, weixinEdit, babyHeightEdit, babyWeightEdit,
            customNameEdit, annualIncomeEdit, otherIncomeEdit, qqEdit, postalCodeEdit;
    private LinearLayout contentLayout, deleteLayout;
    private ImageView expandIcon, connectIcon;
    private TextView relationText, regionText, jobText, relationLabel;
    private BDTEmailInputLayout emailInput;
    private TextView insuredTitle, licenceTypeText, incomeSourceText, marriageText, nationalityText;
    private IdKeyBoardEditText idNoKeyEdit;
    private EditText idNoEdit;
    private NumberEditText mobileEdit;
    /**
     * SexHolder is reused as a generic two-choice selector: sexHolder gets the fragment's sex
     * items, socialHolder gets fixed y/n items, and taxResidentHolder is bound from the
     * tax-resident element list.
     */
    private SexHolder sexHolder, socialHolder;
    private DateHolder birthdayHolder;
    private EffenDateeHolder effectiveDateHolder;
    private SexHolder taxResidentHolder;

    /**
     * Expects the fragment to have orderInfo, insureLicences, keyBoardView, scrollView, maskLayout
     * and insureElements already set, because the constructor reads them while wiring views.
     */
    public InsuredFormHolder(InsuredInfoFragment fragment) {
        this.fragment = fragment;
        // Inflated with a null parent, so the caller has to add rootView to its own container.
        rootView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.edit_insured_holder, null);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.card_header);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        nameLayout = (RelativeLayout) rootView.findViewById(R.id.name_layout);
        idTypeLayout = (RelativeLayout) rootView.findViewById(R.id.licence_layout);
        postalCodeLayout = (RelativeLayout) rootView.findViewById(R.id.postal_code_layout);
        postalCodeEdit = (EditText) rootView.findViewById(R.id.postal_code_edit);
        relationLabel = (TextView) rootView.findViewById(R.id.relation_label);
        totalFeeEdit = (EditText) rootView.findViewById(R.id.total_fee_edit);
        heightLayout = (RelativeLayout) rootView.findViewById(R.id.height_layout);
        weightLayout = (RelativeLayout) rootView.findViewById(R.id.weight_layout);
        heightEdit = (EditText) rootView.findViewById(R.id.height_edit);
        weightEdit = (EditText) rootView.findViewById(R.id.weight_edit);
        // Uses a product-supplied label for the relation row when the fragment's order info has
        // one; otherwise the layout text stays.
        if (!TextUtils.isEmpty(fragment.orderInfo.insurerelationname)) {
            relationLabel.setText(fragment.orderInfo.insurerelationname);
        }
        idNoLayout = (RelativeLayout) rootView.findViewById(R.id.idno_layout);
        sexLayout = (RelativeLayout) rootView.findViewById(R.id.sex_layout);
        sexHolder = new SexHolder(fragment.getContext());
        sexLayout.addView(sexHolder.view);
        effectiveDateLayout = (RelativeLayout) rootView.findViewById(R.id.effdate_layout);
        effectiveDateHolder = new EffenDateeHolder(fragment.getContext());
        effectiveDateLayout.addView(effectiveDateHolder.rootView);
        // Sex changes are checked against an ID-card number when one is valid, but a mismatch only
        // shows a toast and keeps the user's choice.
        sexHolder.setListener(new SexHolder.OnSexSelectedListener() {
            @Override
            public void onSelected(String code, String name) {
                String idNo = idNoKeyEdit.getText().toString();
                // The check runs only when the licence tag is an ID-card type and the number
                // passes IdcardUtils.validateCard, so other ID types and half-typed numbers skip
                // it.
                if (licenceTypeText.getTag() != null
                        && isIdCardType(licenceTypeText.getTag().toString())
                        && !TextUtils.isEmpty(idNo)
                        && IdcardUtils.validateCard(idNo)) {
                    if (!name.equals(IdcardUtils.getGenderByIdCard(idNo))) {
                        ToastUtil.Toast(fragment.getContext(), "所选性别与身份证性别不一致");
                    }
                }
                // Fee recalculation waits for a birthday, because a premium needs both sex and
                // birthday; updateCalElementValue writes into orderInfo, so cloneOrderInfo must
                // have run before the user can pick.
                if (!TextUtils.isEmpty(birthdayHolder.currentValue)) {
                    updateCalElementValue("sex", sexHolder.currentValue);
                    fragment.calculateFee(false);
                }
            }
        });
        initSexOptions();
        socialLayout = (RelativeLayout) rootView.findViewById(R.id.social_layout);
        socialHolder = new SexHolder(fragment.getContext());
        socialLayout.addView(socialHolder.view);
        initSocialOptions();
        // Seeded from the fragment's calculation elements; applyElementVisibility later in this
        // constructor can also set it to true when the insure elements contain social.
        hasSocialInsurance = fragment.orderInfo.calElements.containsKey("social");
        socialHolder.setListener(new SexHolder.OnSexSelectedListener() {
            @Override
            public void onSelected(String code, String name) {
                // For the self relation the sex and birthday come from the fragment's own holder
                // fields, since this card hides them for "本人"; for other relations the card's own
                // sex and birthday are required first.
                if (hasSocialInsurance) {
                    if ("本人".equals(relationName)) {
                        if (!TextUtils.isEmpty(fragment.sexHolder.currentValue) && !TextUtils.isEmpty(fragment.birthdayText.getText().toString())) {
                            updateCalElementValue("social", socialHolder.currentValue);
                            fragment.calculateFee(false);
                        }
                    } else {
                        if (!TextUtils.isEmpty(sexHolder.currentValue) && !TextUtils.isEmpty(birthdayHolder.currentValue)) {
                            updateCalElementValue("social", socialHolder.currentValue);
                            fragment.calculateFee(false);
                        }
                    }
                }
            }
        });
        birthdayLayout = (RelativeLayout) rootView.findViewById(R.id.birthday_layout);
        birthdayHolder = new DateHolder(fragment.getContext());
        birthdayHolder.setPickerListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(String year, String month, String day, String hour, String minute) {
                // Starts from the current time and overwrites year, month and day; the picker's
                // month is 1-based while Calendar.MONTH is 0-based, so a picked month "3" becomes
                // 2 and formats back as "03".
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                String bday = dateFormat.format(calendar.getTime());
                String idCardNo = idNoKeyEdit.getText().toString();
                // The value is stored in currentValue as well as shown, because getBirthday,
                // validation and the request builders read currentValue.
                birthdayHolder.currentValue = bday;
                birthdayHolder.valueView.setText(bday);
                updateBirthdayVisibility(bday);
                // A picked birthday that differs from the one encoded in a valid ID-card number
                // only raises a toast; the picked value stays.
                if (licenceTypeText.getTag() != null && isIdCardType(licenceTypeText.getTag().toString()) &&
                        IdcardUtils.validateCard(idCardNo) && !bday.equals(IdcardUtils.getBirthByIdCard(idCardNo))) {
                    ToastUtil.Toast(fragment.getContext(), "所选出生日期与身份证日期不一致");
                }
                // Recalculates only when sex is already set, mirroring the sex listener's wait for
                // a birthday.
                if (!TextUtils.isEmpty(sexHolder.currentValue)) {
                    updateCalElementValue("birthday", birthdayHolder.currentValue);
                    fragment.calculateFee(false);
                }
            }
        });
        birthdayLayout.addView(birthdayHolder.rootView);
        mobileLayout = (RelativeLayout) rootView.findViewById(R.id.mobile_layout);
        emailLayout = (RelativeLayout) rootView.findViewById(R.id.email_layout);
        occupationLayout = (RelativeLayout) rootView.findViewById(R.id.occupation_layout);
        cityLayout = (RelativeLayout) rootView.findViewById(R.id.city_layout);
        cityLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) rootView.findViewById(R.id.address_layout);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.delete_layout);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.insure_bottom_layout);
        connectIcon = (ImageView) rootView.findViewById(R.id.connect_icon);
        expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
        insuredTitle = (TextView) rootView.findViewById(R.id.insured_index_title);
        customNameEdit = (EditText) rootView.findViewById(R.id.custom_name_edit);
        licenceTypeText = (TextView) rootView.findViewById(R.id.licence_type_text);
        // Defaults the ID type to the first licence entry, storing its code both in the text
        // view's tag and in licenceCode; with no licence list both stay empty.
        if (fragment.insureLicences != null && fragment.insureLicences.size() > 0) {
            licenceTypeText.setText(fragment.insureLicences.get(0).name);
            licenceTypeText.setTag(fragment.insureLicences.get(0).code);
            licenceCode = fragment.insureLicences.get(0).code;
        }
        idNoKeyEdit = (IdKeyBoardEditText) rootView.findViewById(R.id.idno_key_edit);
        // The ID-card edit uses the fragment's custom key board and scrolls the fragment's scroll
        // view by an offset of 56dp converted to pixels when it takes focus.
        idNoKeyEdit.setKeyBoardView(fragment.keyBoardView);
        idNoKeyEdit.setScrollView(fragment.scrollView, DipUtil.dip2px(56.0F));
        idNoEdit = (EditText) rootView.findViewById(R.id.idno_edit);
        idNoKeyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the ID-card edit and the type is an ID-card type, a valid
                // number fills birthday and sex from the card and recalculates; an invalid one
                // only shows a format toast.
                if (!hasFocus && isIdCardType(licenceCode)) {
                    String idCardNo = idNoKeyEdit.getText().toString();
                    if (IdcardUtils.validateCard(idCardNo)) {
                        String bday = IdcardUtils.getBirthByIdCard(idCardNo);
                        String gender = IdcardUtils.getGenderByIdCard(idCardNo);
                        birthdayHolder.currentValue = bday;
                        birthdayHolder.valueView.setText(bday);
                        updateBirthdayVisibility(bday);
                        // Any gender text from the ID card other than "男" selects the "女" option.
                        if ("男".equals(gender)) {
                            sexHolder.setValue(sexHolder.getCodeByName("男"));
                        } else {
                            sexHolder.setValue(sexHolder.getCodeByName("女"));
                        }
                        // Unlike the picker listeners, this path recalculates without checking
                        // that sex or birthday were set, since both were just filled from the ID
                        // number.
                        fragment.calculateFee(false);
                    } else {
                        ToastUtil.Toast(fragment.getContext(), "身份证格式不正确");
                    }
                }
            }
        });

        relationLayout = (RelativeLayout) rootView.findViewById(R.id.inusred_relation_layout);
        relationLayout.setOnClickListener(this);
        relationText = (TextView) rootView.findViewById(R.id.insured_relation_text);
        mobileEdit = (NumberEditText) rootView.findViewById(R.id.mobile_edit);
        emailInput = (BDTEmailInputLayout) rootView.findViewById(R.id.insured_email_input);
        emailInput.attachToScrollView(fragment.scrollView, emailInput, fragment.maskLayout);
        jobText = (TextView) rootView.findViewById(R.id.occupation_text);
        regionText = (TextView) rootView.findViewById(R.id.city_text);
        addressEdit = (EditText) rootView.findViewById(R.id.address_edit);
        qqEdit = (EditText) rootView.findViewById(R.id.qq_edit);
        weixinEdit = (EditText) rootView.findViewById(R.id.weixin_edit);
        qqLayout = (RelativeLayout) rootView.findViewById(R.id.qq_layout);
        weixinLayout = (RelativeLayout) rootView.findViewById(R.id.weixin_layout);
        annualIncomeLayout = (RelativeLayout) rootView.findViewById(R.id.annual_income_layout);
        incomeSourceLayout = (RelativeLayout) rootView.findViewById(R.id.income_source_layout);
        otherIncomeLayout = (RelativeLayout) rootView.findViewById(R.id.other_income_layout);
        babyHeightLayout = (RelativeLayout) rootView.findViewById(R.id.baby_height_layout);
        babyWeightLayout = (RelativeLayout) rootView.findViewById(R.id.baby_weight_layout);
        marriageLayout = (RelativeLayout) rootView.findViewById(R.id.marriage_layout);
        nationalityLayout = (RelativeLayout) rootView.findViewById(R.id.nationality_layout);
        annualIncomeEdit = (EditText) rootView.findViewById(R.id.annual_income_edit);
        // Input is restricted through DecimalDigitsInputFilter built with 6; on focus loss a
        // trailing point is dropped, so "12." becomes "12".
        annualIncomeEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6)});
        annualIncomeEdit.setFocusableInTouchMode(true);
        annualIncomeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = annualIncomeEdit.getText().toString();
                if (!hasFocus) {
                    if (content.endsWith(".")) {
                        annualIncomeEdit.setText(content.substring(0, content.length() - 1));
                    }
                }
            }
        });
        incomeSourceText = (TextView) rootView.findViewById(R.id.income_source_text);
        otherIncomeEdit = (EditText) rootView.findViewById(R.id.other_income_edit);
        babyHeightEdit = (EditText) rootView.findViewById(R.id.baby_height_edit);
        babyWeightEdit = (EditText) rootView.findViewById(R.id.baby_weight_edit);
        marriageText = (TextView) rootView.findViewById(R.id.marriage_text);
        nationalityText = (TextView) rootView.findViewById(R.id.nationality_text);
        taxResidentLayout = (RelativeLayout) rootView.findViewById(R.id.is_tax_resident_layout);
        taxResidentHolder = new SexHolder(fragment.getContext());
        taxResidentLayout.addView(taxResidentHolder.view);

        incomeSourceText.setOnClickListener(this);
        marriageText.setOnClickListener(this);
        nationalityText.setOnClickListener(this);
        // Must run after every layout above has been found, because it sets visibility and tags on
        // all of them.
        this.applyElementVisibility();
        addressEdit.setFocusableInTouchMode(true);
        emailInput.setFocusableInTouchMode(true);
        idNoEdit.setFocusableInTouchMode(true);
        idNoKeyEdit.setFocusableInTouchMode(true);
        mobileEdit.setFocusableInTouchMode(true);
        customNameEdit.setFocusableInTouchMode(true);
        postalCodeEdit.setFocusableInTouchMode(true);
        // Making these views focusable in touch mode lets them take focus when tapped, which lets
        // the focus-change listeners (such as the ID-card one) fire when the user moves to another
        // field.
        sexHolder.view.setFocusableInTouchMode(true);
        heightEdit.setFocusableInTouchMode(true);
        weightEdit.setFocusableInTouchMode(true);
        birthdayHolder.rootView.setFocusableInTouchMode(true);
        annualIncomeEdit.setFocusableInTouchMode(true);
        otherIncomeEdit.setFocusableInTouchMode(true);
        babyHeightEdit.setFocusableInTouchMode(true);
        babyWeightEdit.setFocusableInTouchMode(true);

        connectIcon.setOnClickListener(this);
        idTypeLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
    }

    /**
     * Walks fragment.insureElements in order and activates the matching row for each element code;
     * codes not in ApplyElementType make valueOf throw, and those elements are skipped.
     */
    private void applyElementVisibility() {
        if (fragment.insureElements != null) {
            for (int i = 0; i < fragment.insureElements.size(); i++) {
                DTOApplyElement element = fragment.insureElements.get(i);
                DTOApplyElement.ApplyElementType type;
                try {
                    type = DTOApplyElement.ApplyElementType.valueOf(element.pmcode);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Every active row gets tag true; that tag, not the current visibility, is what
                // restoreFieldVisibility, validateInsured and buildInsuredPerson later rely on.
                switch (type) {
                    case customname:
                        nameLayout.setVisibility(View.VISIBLE);
                        nameLayout.setTag(true);
                        break;
                    case sex:
                        sexLayout.setVisibility(View.VISIBLE);
                        sexLayout.setTag(true);
                        break;
                    case idtype:
                        idTypeLayout.setVisibility(View.VISIBLE);
                        idTypeLayout.setTag(true);
                        break;
                    case idno:
                        idNoLayout.setVisibility(View.VISIBLE);
                        idNoLayout.setTag(true);
                        break;
                    case birthday:
                        birthdayLayout.setVisibility(View.VISIBLE);
                        birthdayLayout.setTag(true);
                        break;
                    case height:
                        heightLayout.setVisibility(View.VISIBLE);
                        heightLayout.setTag(true);
                        break;
                    case weight:
                        weightLayout.setVisibility(View.VISIBLE);
                        weightLayout.setTag(true);
                        break;
                    case mobile:
                        mobileLayout.setVisibility(View.VISIBLE);
                        mobileLayout.setTag(true);
                        break;
                    case email:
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
                    case social:
                        socialLayout.setVisibility(View.VISIBLE);
                        socialLayout.setTag(true);
                        // Turns social on even when the fragment's calculation elements had no
                        // social key.
                        hasSocialInsurance = true;
                        break;
                    case islongeff:
                        effectiveDateLayout.setVisibility(View.VISIBLE);
                        effectiveDateLayout.setTag(true);
                        break;
                    case annualIncome:
                        annualIncomeLayout.setVisibility(View.VISIBLE);
                        annualIncomeLayout.setTag(true);
                        break;
                    case incomeSource:
                        incomeSourceLayout.setVisibility(View.VISIBLE);
                        incomeSourceLayout.setTag(true);
                        // The option lists for income source, marriage and nationality come from
                        // the element's datalist and feed showOptionPicker and the name lookups in
                        // buildInsuredPerson.
                        incomeSourceOptions = element.datalist;
                        break;
                    case otherIncome:
                        // Other income starts hidden and untagged; it is activated only when the
                        // income source picker returns code "3".
                        otherIncomeLayout.setVisibility(View.GONE);
                        otherIncomeLayout.setTag(null);
                        break;
                    case babyHeight:
                        // Baby rows start hidden and untagged; this flag lets
                        // updateBirthdayVisibility turn them on once a birthday younger than three
                        // years is known.
                        hasBabyInfo = true;
                        babyHeightLayout.setVisibility(View.GONE);
                        babyHeightLayout.setTag(null);
                        break;
                    case babyWeight:
                        hasBabyInfo = true;
                        babyWeightLayout.setVisibility(View.GONE);
                        babyWeightLayout.setTag(null);
                        break;
                    case marriage:
                        marriageLayout.setVisibility(View.VISIBLE);
                        marriageLayout.setTag(true);
                        marriageOptions = element.datalist;
                        break;
                    case nationality:
                        nationalityLayout.setVisibility(View.VISIBLE);
                        nationalityLayout.setTag(true);
                        nationalityOptions = element.datalist;
                        break;
                    case taxresidents:
                        taxResidentLayout.setVisibility(View.VISIBLE);
                        taxResidentLayout.setTag(true);
                        taxResidentOptions = element.datalist;
                        // Converts the tax-resident code/name list into DTOProductSelectItem
                        // entries so the SexHolder-style selector can show them, with the
                        // element's default value preselected through bind.
                        List<DTOProductSelectItem> options = new ArrayList<DTOProductSelectItem>();
                        for (int j = 0; j < taxResidentOptions.size(); j++) {
                            DTOProductSelectItem selectItem = new DTOProductSelectItem();
                            selectItem.detail_code = taxResidentOptions.get(j).code;
                            selectItem.detail_name = taxResidentOptions.get(j).name;
                            options.add(selectItem);
                        }
                        DTOProductElement bindElement = new DTOProductElement();
                        bindElement.pmname = "仅为中国税收居民:";
                        bindElement.defaultvalue = element.defaultvalue;
                        bindElement.selectdatalist = options;
                        taxResidentHolder.bind(bindElement);
                        break;
                }
            }
        }
    }

    /**
     * Linear search for the display name of an income-source code; returns "" when no options were
     * loaded or no code matches.
     */
    private String lookupIncomeSourceName(String code) {
        if (incomeSourceOptions == null) {
            return "";
        }
        for (int i = 0; i < incomeSourceOptions.size(); i++) {
            if (incomeSourceOptions.get(i).code.equals(code)) {
                return incomeSourceOptions.get(i).name;
            }
        }
        return "";
    }

    /**
     * Same lookup as for income source, over the marriage options.
     */
    private String lookupMarriageName(String code) {
        if (marriageOptions == null) {
            return "";
        }
        for (int i = 0; i < marriageOptions.size(); i++) {
            if (marriageOptions.get(i).code.equals(code)) {
                return marriageOptions.get(i).name;
            }
        }
        return "";
    }

    /**
     * Same lookup as for income source, over the nationality options.
     */
    private String lookupNationalityName(String code) {
        if (nationalityOptions == null) {
            return "";
        }
        for (int i = 0; i < nationalityOptions.size(); i++) {
            if (nationalityOptions.get(i).code.equals(code)) {
                return nationalityOptions.get(i).name;
            }
        }
        return "";
    }

    /**
     * Opens a full-screen list of relations; a null list does nothing. The item handler decides
     * which fields the card shows next and whether a fee can be recalculated.
     */
    private void showRelationPicker(List<DTOHolderRelation> relations) {
        if (relations == null) {
            return;
        }
        FullWidthDialog dialog = new FullWidthDialog(fragment.getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.select_relation_dialog);
        dialog.show();
        ListView listView = (ListView) dialog.findViewById(R.id.select_relation_listview);
        HolderRelationAdapter adapter = new HolderRelationAdapter(fragment.getContext(), relations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DTOHolderRelation selectedRelation = ((HolderRelationAdapter) parent.getAdapter()).getRelation(position);
                // Only one card may hold the "本人" relation: if any other card (compared by equals
                // against this holder) already has it, a toast appears and the dialog stays open.
                if ("本人".equals(selectedRelation.name)) {
                    for (int i = 0; i < fragment.insureds.size(); i++) {
                        if (fragment.insureds.get(i).relationName.equals("本人") && !fragment.insureds.get(i).equals(InsuredFormHolder.this)) {
                            ToastUtil.Toast(fragment.getContext(), "您已经选择了本人，请重新选择投被保人关系");
                            // The analytics call is repeated before the early return so the click
                            // is still tracked when the selection is rejected.
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            return;
                        }
                    }
                    relationCode = selectedRelation.code;
                    relationName = selectedRelation.name;
                    relationText.setText(selectedRelation.name);
                    // With one insured the card hides everything including its header; with
                    // several it keeps its header, delete and relation rows but drops the data
                    // fields.
                    if (fragment.insureds.size() == 1) {
                        hideAllFields();
                    } else {
                        showRelationOnlyFields();
                    }
                    fragment.calculateFee(false);
                } else {
                    // Leaving the "本人" relation clears the shown total fee, since that figure came
                    // from the fragment's own sex and birthday.
                    if ("本人".equals(relationName)) {
                        totalFeeEdit.setText("");
                    }
                    relationCode = selectedRelation.code;
                    relationName = selectedRelation.name;
                    relationText.setText(selectedRelation.name);
                    // The single-card layout hides the header and delete rows while the multi-card
                    // layout keeps them; both then restore tagged fields because a relation is now
                    // set.
                    if (fragment.insureds.size() == 1) {
                        refreshForRelationChange();
                    } else {
                        showForRelation();
                    }
                    // Without both birthday and sex there is nothing to price, so calFees is
                    // cleared and the total drops to zero instead of calling calculateFee.
                    if (TextUtils.isEmpty(birthdayHolder.currentValue) || TextUtils.isEmpty(sexHolder.currentValue)) {
                        resetFees();
                    } else {
                        fragment.calculateFee(false);
                    }
                }
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
    /**
     * ID-card types are exactly the codes "01" and "11"; they switch input to the key-board edit
     * and enable IdcardUtils checks and auto-fill.
     */
    private boolean isIdCardType(String idtypeCode) {
        return "01".equals(idtypeCode) || "11".equals(idtypeCode);
    }

    // Baby height/weight fields only apply to insured persons younger than three years.
    private void updateBirthdayVisibility(String birthDay) {
        // A birthday string that fails to parse (an empty one included) leaves birthDate at the
        // current time; the isEmpty test below still hides the baby rows for an empty value.
        Calendar birthDate = Calendar.getInstance();
        SimpleDateFormat sdfDa = new SimpleDateFormat("yyyy-MM-dd");
        try {
            birthDate.setTime(sdfDa.parse(birthDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar threeYearsAgo = Calendar.getInstance();
        threeYearsAgo.add(Calendar.YEAR, -3);
        // The parsed birthday is midnight while threeYearsAgo keeps the current time of day, so a
        // child born exactly three years ago today already counts as too old; one born two years
        // ago shows the rows if hasBabyInfo is set.
        if (threeYearsAgo.after(birthDate) || TextUtils.isEmpty(birthDay)) {
            babyHeightLayout.setTag(null);
            babyWeightLayout.setTag(null);
            babyWeightLayout.setVisibility(View.GONE);
            babyHeightLayout.setVisibility(View.GONE);
        } else if(hasBabyInfo) {
            babyHeightLayout.setTag(true);
            babyWeightLayout.setTag(true);
            babyWeightLayout.setVisibility(View.VISIBLE);
            babyHeightLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Needs orderInfo from cloneOrderInfo for the product and plan codes; the picked region is
     * kept in selectedAddress, which validateInsured and buildInsuredPerson read.
     */
    private void showAddressPicker() {
        final AddressPickerDialog dialog = new AddressPickerDialog(fragment.getContext(), orderInfo.productcode, orderInfo.planscode);
        dialog.show();
        dialog.setOnAddressSelectedListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(ResultAddress.DataBean bean) {
                regionText.setText(bean.getRegionname());
                selectedAddress = bean;
            }
        });
    }
    /**
     * Shows a list of code/name options and writes the pick into textView: name as text and code
     * as tag, where a null tag later means nothing was chosen.
     */
    private void showOptionPicker(List<DTOHolderRelation> options, final TextView textView, final OptionSelectListener listener) {
        final FullWidthDialog dialog = new FullWidthDialog(fragment.getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.select_relation_dialog);
        dialog.show();
        ListView listView = (ListView) dialog.findViewById(R.id.select_relation_listview);
        HolderRelationAdapter adapter = new HolderRelationAdapter(fragment.getContext(), options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DTOHolderRelation relation = ((HolderRelationAdapter) parent.getAdapter()).getRelation(position);
                textView.setText(relation.name);
                textView.setTag(relation.code);
                // The listener is optional; only the income-source picker passes one, to toggle
                // the other-income row.
                if (listener != null) {
                    listener.onSelected(relation.code, relation.name);
                }
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Shows every row whose tag is set and leaves untagged rows as they are, so rows hidden
     * earlier by the product config stay hidden.
     */
    private void restoreFieldVisibility() {
        if (nameLayout.getTag() != null) {
            nameLayout.setVisibility(View.VISIBLE);
        }
        if (mobileLayout.getTag() != null) {
            mobileLayout.setVisibility(View.VISIBLE);
        }
        if (postalCodeLayout.getTag() != null) {
            postalCodeLayout.setVisibility(View.VISIBLE);
        }
        if (cityLayout.getTag() != null) {
            cityLayout.setVisibility(View.VISIBLE);
        }
        if (addressLayout.getTag() != null) {
            addressLayout.setVisibility(View.VISIBLE);
        }
        if (occupationLayout.getTag() != null) {
            occupationLayout.setVisibility(View.VISIBLE);
        }
        if (emailLayout.getTag() != null) {
            emailLayout.setVisibility(View.VISIBLE);
        }
        if (idNoLayout.getTag() != null) {
            idNoLayout.setVisibility(View.VISIBLE);
        }
        if (idTypeLayout.getTag() != null) {
            idTypeLayout.setVisibility(View.VISIBLE);
        }
        if (sexLayout.getTag() != null) {
            sexLayout.setVisibility(View.VISIBLE);
        }
        if (birthdayLayout.getTag() != null) {
            birthdayLayout.setVisibility(View.VISIBLE);
        }
        if (qqLayout.getTag() != null) {
            qqLayout.setVisibility(View.VISIBLE);
        }
        if (weixinLayout.getTag() != null) {
            weixinLayout.setVisibility(View.VISIBLE);
        }
        if (heightLayout.getTag() != null) {
            heightLayout.setVisibility(View.VISIBLE);
        }
        if (weightLayout.getTag() != null) {
            weightLayout.setVisibility(View.VISIBLE);
        }
        if (effectiveDateLayout.getTag() != null) {
            effectiveDateLayout.setVisibility(View.VISIBLE);
        }
        if (annualIncomeLayout.getTag() != null) {
            annualIncomeLayout.setVisibility(View.VISIBLE);
        }
        if (incomeSourceLayout.getTag() != null) {
            incomeSourceLayout.setVisibility(View.VISIBLE);
        }
        if (otherIncomeLayout.getTag() != null) {
            otherIncomeLayout.setVisibility(View.VISIBLE);
        }
        if (babyHeightLayout.getTag() != null) {
            babyHeightLayout.setVisibility(View.VISIBLE);
        }
        if (babyWeightLayout.getTag() != null) {
            babyWeightLayout.setVisibility(View.VISIBLE);
        }
        if (marriageLayout.getTag() != null) {
            marriageLayout.setVisibility(View.VISIBLE);
        }
        if (nationalityLayout.getTag() != null) {
            nationalityLayout.setVisibility(View.VISIBLE);
        }
        if (taxResidentLayout.getTag() != null) {
            taxResidentLayout.setVisibility(View.VISIBLE);
        }
        // The first card (index 0) keeps its bottom row in whatever state it already has; later
        // cards always show it.
        if (insuredIndex != 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        if (hasSocialInsurance) {
            socialLayout.setVisibility(View.VISIBLE);
        } else {
            socialLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the card chrome and the social row only; used when a multi-card list selects "本人",
     * because that person's data comes from the fragment's own fields.
     */
    private void showRelationOnlyFields() {
        deleteLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.GONE);
        occupationLayout.setVisibility(View.GONE);
        cityLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        idNoLayout.setVisibility(View.GONE);
        idTypeLayout.setVisibility(View.GONE);
        effectiveDateLayout.setVisibility(View.GONE);
        sexLayout.setVisibility(View.GONE);
        birthdayLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        weixinLayout.setVisibility(View.GONE);
        heightLayout.setVisibility(View.GONE);
        weightLayout.setVisibility(View.GONE);
        postalCodeLayout.setVisibility(View.GONE);
        annualIncomeLayout.setVisibility(View.GONE);
        incomeSourceLayout.setVisibility(View.GONE);
        otherIncomeLayout.setVisibility(View.GONE);
        babyHeightLayout.setVisibility(View.GONE);
        babyWeightLayout.setVisibility(View.GONE);
        marriageLayout.setVisibility(View.GONE);
        nationalityLayout.setVisibility(View.GONE);
        taxResidentLayout.setVisibility(View.GONE);
        if (hasSocialInsurance) {
            socialLayout.setVisibility(View.VISIBLE);
        } else {
            socialLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null options list shows a toast; the selection handler stores the chosen code in both the
     * text tag and licenceCode and swaps between the key-board ID edit and the plain edit.
     */
    private void showLicencePicker(final List<DTOLicence> options, final TextView textView) {
        if (options == null) {
            ToastUtil.Toast(fragment.getContext(), "证件类型数据为空,无法选择证件类型");
        }
        final FullWidthDialog dialog = new FullWidthDialog(fragment.getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.select_relation_dialog);
        dialog.show();
        ListView listView = (ListView) dialog.findViewById(R.id.select_relation_listview);
        LicenceAdapter adapter = new LicenceAdapter(fragment.getContext(), options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DTOLicence selectedLicence = ((LicenceAdapter) parent.getAdapter()).getLicence(position);
                textView.setText(selectedLicence.name);
                textView.setTag(selectedLicence.code);
                licenceCode = selectedLicence.code;
                if (isIdCardType(licenceCode)) {
                    idNoKeyEdit.setVisibility(View.VISIBLE);
                    idNoEdit.setVisibility(View.GONE);
                } else {
                    idNoKeyEdit.setVisibility(View.GONE);
                    idNoEdit.setVisibility(View.VISIBLE);
                }
                // Switching to an ID-card type re-reads the number already typed; a valid one
                // overwrites birthday and sex and recalculates, while an invalid one is left for
                // the focus listener or validation.
                if (isIdCardType(licenceCode)) {
                    String idCardNo = idNoKeyEdit.getText().toString();
                    if (IdcardUtils.validateCard(idCardNo)) {
                        String bday = IdcardUtils.getBirthByIdCard(idCardNo);
                        String gender = IdcardUtils.getGenderByIdCard(idCardNo);
                        birthdayHolder.currentValue = bday;
                        birthdayHolder.valueView.setText(bday);
                        updateBirthdayVisibility(bday);
                        if ("男".equals(gender)) {
                            sexHolder.setValue(sexHolder.getCodeByName("男"));
                        } else {
                            sexHolder.setValue(sexHolder.getCodeByName("女"));
                        }
                        fragment.calculateFee(false);
                    }
                }
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
    /**
     * Updates a calculation element only where the key already exists, in the main orderInfo and
     * in each extra rider, so keys the product does not price are never added.
     */
    private void updateCalElementValue(String type, String value) {
        if (orderInfo.calElements.containsKey(type)) {
            // Value and caption are both set to the raw code; buildOrderRequest later replaces the
            // caption with a display name where it has one.
            DTOElement element = new DTOElement();
            element.value = value;
            element.caption = value;
            orderInfo.calElements.putParcelable(type, element);
        }
        if (extraInfos != null) {
            for (int i = 0; i < extraInfos.size(); i++) {
                DTOExtraInfo extraInfo = extraInfos.get(i);
                if (extraInfo.extraElements.containsKey(type)) {
                    DTOElement element = new DTOElement();
                    element.value = value;
                    element.caption = value;
                    extraInfo.extraElements.putParcelable(type, element);
                }
            }
        }
    }
    /**
     * Returns null when the relevant required sex or birthday is missing, so callers must treat
     * null as "not ready to price". The main request is followed by one request per extra rider.
     */
    public CheckAndCalFeeMultiRequest buildOrderRequest() {
        CheckAndCalFeeMultiRequest multiRequest = new CheckAndCalFeeMultiRequest();
        if ("本人".equals(relationName)) {
            // For "本人" readiness is judged from the fragment's own birthday and sex fields, but
            // only where those fragment rows are tagged as active.
            if ((fragment.birthdayLayout.getTag() != null && TextUtils.isEmpty(fragment.birthdayText.getText().toString()))
                    || (fragment.sexLayout.getTag() != null && TextUtils.isEmpty(fragment.sexHolder.currentValue))) {
                return null;
            }
        } else {
            if ((birthdayLayout.getTag() != null && TextUtils.isEmpty(birthdayHolder.currentValue))
                    || (sexLayout.getTag() != null && TextUtils.isEmpty(sexHolder.currentValue))) {
                return null;
            }
        }
        CheckAndCalFeeRequest mainReq = new CheckAndCalFeeRequest();
        mainReq.planCode = orderInfo.planscode;
        // params starts as a map of all of the plan's calculation elements; the code below only
        // overwrites sex, birthday and social when those keys are already present.
        Map<String, String> params = CommonUtil.bundle2Map(orderInfo.calElements);
        String sex = "";
        String sexName = "";
        String burthday = "";
        String social = "";
        String social_name = "";
        // The sex and birthday source follows the relation: the fragment's fields for "本人", this
        // card's holders otherwise; inactive rows leave the values empty and the defaults in
        // params stand.
        if ("本人".equals(relationName)) {
            if (fragment.sexLayout.getTag() != null) {
                sex = fragment.sexHolder.currentValue;
                sexName = fragment.sexHolder.valueView.getText().toString();
            }
            if (fragment.birthdayLayout.getTag() != null) {
                burthday = fragment.birthdayText.getText().toString();
            }
        } else {

            if (sexLayout.getTag() != null) {
                sex = sexHolder.currentValue;
                sexName = sexHolder.valueView.getText().toString();
            }
            if (birthdayLayout.getTag() != null) {
                burthday = birthdayHolder.currentValue;
            }
        }
        // Social always comes from this card's own selector, even for "本人", because the social row
        // stays visible in every layout when hasSocialInsurance is true.
        if (hasSocialInsurance) {
            social = socialHolder.currentValue;
            social_name = socialHolder.valueView.getText().toString();
        }
        // Each value is written both into the request map and back into orderInfo.calElements with
        // its display caption, so the stored elements match what was priced.
        if (!TextUtils.isEmpty(sex) && params.containsKey("sex")) {
            params.put("sex", sex);
            DTOElement element = new DTOElement();
            element.value = sex;
            element.caption = sexName;
            orderInfo.calElements.putParcelable("sex", element);
        }
        if (!TextUtils.isEmpty(burthday) && params.containsKey("birthday")) {
            params.put("birthday", burthday);
            DTOElement element = new DTOElement();
            element.value = burthday;
            element.caption = burthday;
            orderInfo.calElements.putParcelable("birthday", element);
        }
        if (!TextUtils.isEmpty(social) && params.containsKey("social")) {
            params.put("social", social);
            DTOElement element = new DTOElement();
            element.value = social;
            element.caption = social_name;
            orderInfo.calElements.putParcelable("social", element);
        }
        mainReq.extraParams = params;
        mainReq.calType = orderInfo.calType;
        mainReq.source = "android";
        mainReq.productCode = orderInfo.productcode;
        mainReq.orderType = "01";
        // Holder birthday and sex always come from the fragment's fields, whatever this card's
        // relation is.
        mainReq.holderBirthday = fragment.birthdayText.getText().toString();
        mainReq.holderSex = fragment.sexHolder.currentValue;
        multiRequest.mainProduct = mainReq;
        List<CheckAndCalFeeRequest> extraReqs = new ArrayList<CheckAndCalFeeRequest>();
        // Each rider gets its own request built from its own elements, with the same sex, birthday
        // and social overrides applied only where the rider defines those keys.
        if (extraInfos != null) {
            for (int i = 0; i < extraInfos.size(); i++) {
                DTOExtraInfo extraInfo = extraInfos.get(i);
                CheckAndCalFeeRequest extraReq = new CheckAndCalFeeRequest();
                extraReq.planCode = orderInfo.planscode;
                params = CommonUtil.bundle2Map(extraInfo.extraElements);
                if (!TextUtils.isEmpty(sex) && params.containsKey("sex")) {
                    params.put("sex", sex);
                    DTOElement element = new DTOElement();
                    element.value = sex;
                    element.caption = sexName;
                    extraInfo.extraElements.putParcelable("sex", element);
                }
                if (!TextUtils.isEmpty(burthday) && params.containsKey("birthday")) {
                    params.put("birthday", burthday);
                    DTOElement element = new DTOElement();
                    element.value = burthday;
                    element.caption = burthday;
                    extraInfo.extraElements.putParcelable("birthday", element);
                }
                if (!TextUtils.isEmpty(social) && params.containsKey("social")) {
                    params.put("social", social);
                    DTOElement element = new DTOElement();
                    element.value = social;
                    element.caption = social_name;
                    extraInfo.extraElements.putParcelable("social", element);
                }
                extraReq.extraParams = params;
                extraReq.source = "android";
                extraReq.calType = extraInfo.calType;
                extraReq.productCode = extraInfo.productcode;
                extraReq.orderType = "01";
                extraReqs.add(extraReq);
            }
        }
        multiRequest.extraProducts = extraReqs;
        // The key is the card index as a string, for example "0" for the first card.
        multiRequest.key = "" + insuredIndex;
        return multiRequest;
    }

    /**
     * Raw birthday held by this card, "" or null when none was chosen, regardless of whether the
     * birthday row is active.
     */
    public String getBirthday() {
        return birthdayHolder.currentValue;
    }
    public String getSex() {
        return sexHolder.currentValue;
    }
    /**
     * Returns "" instead of the selector value when the product has no social element.
     */
    public String getSocial() {
        return hasSocialInsurance ? socialHolder.currentValue : "";
    }

    /**
     * Runs full validation first and returns null on the first failure (after its toast). Only
     * active rows are copied, so inactive fields remain at the InsuredPerson defaults.
     */
    public ApplyRequest.InsuredPerson buildInsuredPerson() {
        if (!validateInsured()) {
            return null;
        }
        ApplyRequest.InsuredPerson p = new ApplyRequest.InsuredPerson();
        if (birthdayLayout.getTag() != null) {
            p.birthday = birthdayHolder.currentValue;
        }
        if (nameLayout.getTag() != null) {
            p.name = customNameEdit.getText().toString();
        }
        // The ID number is read from whichever edit matches licenceCode, the key-board edit for
        // ID-card types and the plain edit otherwise.
        if (idNoLayout.getTag() != null) {
            if (isIdCardType(licenceCode)) {
                p.idNo = idNoKeyEdit.getText().toString();
            } else {
                p.idNo = idNoEdit.getText().toString();
            }
        }
        if (idTypeLayout.getTag() != null) {
            p.idType = licenceCode;
        }
        if (emailLayout.getTag() != null) {
            p.email = emailInput.getText();
        }
        // The ID type name is copied even when the ID-type row is inactive.
        p.idTypeName = licenceTypeText.getText().toString();
        if (heightLayout.getTag() != null) {
            p.height = heightEdit.getText().toString();
        }
        if (weightLayout.getTag() != null) {
            p.weight = weightEdit.getText().toString();
        }
        if (mobileLayout.getTag() != null) {
            p.mobile = mobileEdit.getString();
        }
        if (sexLayout.getTag() != null) {
            p.sex = sexHolder.currentValue;
        }
        if (occupationLayout.getTag() != null) {
            p.occupationCode = selectedJob == null ? "" : selectedJob.jobcode;
            p.occupationName = selectedJob == null ? "" : selectedJob.jobname;
        }
        if (addressLayout.getTag() != null) {
            p.address = addressEdit.getText().toString();
        }
        if (cityLayout.getTag() != null) {
            p.regionCode = selectedAddress == null ? "" : selectedAddress.getRegioncode();
            p.regionName = selectedAddress == null ? "" : selectedAddress.getRegionname();
        }
        if (postalCodeLayout.getTag() != null) {
            p.postalCode = postalCodeEdit.getText().toString();
        }
        if (qqLayout.getTag() != null) {
            p.qq = qqEdit.getText().toString();
        }
        if (weixinLayout.getTag() != null) {
            p.weixin = weixinEdit.getText().toString();
        }
        // longTermValid is "y" or "n"; validPeriod is filled only for a non-permanent validity,
        // matching validateInsured's date check.
        if (effectiveDateLayout.getTag() != null) {
            p.longTermValid = effectiveDateHolder.isPermanent() ? "y" : "n";
            if (!effectiveDateHolder.isPermanent()) {
                p.validPeriod = effectiveDateHolder.getDateText();
            }
        }
        if (hasSocialInsurance) {
            p.socialInsurance = socialHolder.currentValue;
        }
        if (annualIncomeLayout.getTag() != null) {
            p.annualIncome = annualIncomeEdit.getText().toString();
        }
        if (incomeSourceLayout.getTag() != null) {
            // The code comes from the text view tag that showOptionPicker set; validation has
            // already required a non-null tag when the row is active.
            p.incomeSource = incomeSourceText.getTag() + "";
            p.incomeSourceName = lookupIncomeSourceName(p.incomeSource);
        }
        // Other income is sent as "" rather than left unset when the row is inactive, so an
        // earlier description does not travel with a different income source.
        if (otherIncomeLayout.getTag() != null) {
            p.otherIncome = otherIncomeEdit.getText().toString();
        }else{
            p.otherIncome = "";
        }
        if (babyHeightLayout.getTag() != null) {
            p.birthHeight = babyHeightEdit.getText().toString();
        }
        if (babyWeightLayout.getTag() != null) {
            p.birthWeight = babyWeightEdit.getText().toString();
        }
        if (marriageLayout.getTag() != null) {
            p.maritalStatus = marriageText.getTag() + "";
            p.marriageName = lookupMarriageName(p.maritalStatus);
        }
        if (nationalityLayout.getTag() != null) {
            p.nationality = nationalityText.getTag() + "";
            p.nationalityName = lookupNationalityName(p.nationality);
        }
        if (taxResidentLayout.getTag() != null){
            p.taxResident = taxResidentHolder.currentValue;
        }
        return p;
    }

    /**
     * The fragment's sex items are applied only when at least two are present; otherwise the
     * holder keeps whatever it had.
     */
    public void initSexOptions() {
        if (fragment.dataForSex != null && fragment.dataForSex.size() >= 2) {
            sexHolder.setItems(fragment.dataForSex);
        }
    }

    /**
     * Social insurance is always offered as the two codes "y" and "n", preselected from the
     * fragment's social calculation element when one exists.
     */
    public void initSocialOptions() {
        List<DTOProductSelectItem> items = new ArrayList<DTOProductSelectItem>();
        DTOProductSelectItem y = new DTOProductSelectItem();
        y.detail_code = "y";
        y.detail_name = "有";
        DTOProductSelectItem n = new DTOProductSelectItem();
        n.detail_code = "n";
        n.detail_name = "无";
        items.add(y);
        items.add(n);
        DTOProductElement element = new DTOProductElement();
        element.pmname = "社保(含新农合)";
        element.selectdatalist = items;
        if (fragment.orderInfo.calElements.containsKey("social")) {
            element.defaultvalue = ((DTOElement) fragment.orderInfo.calElements.getParcelable("social")).value;
        }
        socialHolder.bind(element);
    }

    public boolean isSelfRelation() {
        return "本人".equals(relationName);
    }

    /**
     * Copies a saved customer into the active rows. For a valid ID-card number the birthday and
     * sex come from the number and override the customer's own fields; then values are pushed into
     * the calculation elements and a fee is calculated when enough data is present.
     */
    public void fillFromCustomer(ResultCustomerInfo.DataBean.CustomBean customBean) {
        String idno = TextUtils.isEmpty(customBean.getIdno()) ? "" : customBean.getIdno();
        String mobile = TextUtils.isEmpty(customBean.getMobile()) ? "" : customBean.getMobile();
        String sex = TextUtils.isEmpty(customBean.getSex()) ? "" : customBean.getSex();
        String birthday = TextUtils.isEmpty(customBean.getBirthday()) ? "" : customBean.getBirthday();
        String email = TextUtils.isEmpty(customBean.getEmail()) ? "" : customBean.getEmail();
        // The customer's ID type replaces licenceCode only when the ID-type row is active and the
        // customer has one; otherwise the current type stays and decides which edit is used.
        if (idTypeLayout.getTag() != null && !TextUtils.isEmpty(customBean.getIdtype())) {
            licenceCode = customBean.getIdtype();
        }
        if (isIdCardType(licenceCode)) {
            idNoKeyEdit.setVisibility(View.VISIBLE);
            idNoEdit.setVisibility(View.GONE);
        } else {
            idNoKeyEdit.setVisibility(View.GONE);
            idNoEdit.setVisibility(View.VISIBLE);
        }
        if (idTypeLayout.getTag() != null && !TextUtils.isEmpty(licenceCode)) {
            licenceTypeText.setText(fragment.findLicenceName(fragment.insureLicences, licenceCode));
        }
        // With an ID-card type but a missing or invalid number, the key-board edit is cleared and
        // the customer's own sex and birthday are used instead.
        if (!TextUtils.isEmpty(licenceCode) && isIdCardType(licenceCode)) {
            if (!TextUtils.isEmpty(idno) && IdcardUtils.validateCard(idno)) {
                // Any gender other than "男" from the ID card maps to the "女" option code.
                String gender = sexHolder.getCodeByName(IdcardUtils.getGenderByIdCard(idno).equals("男") ? "男" : "女");
                String bday = IdcardUtils.getBirthByIdCard(idno);
                if (sexLayout.getTag() != null) {
                    sexHolder.setValue(gender);
                }
                if (idNoLayout.getTag() != null) {
                    idNoKeyEdit.setText(idno);
                }
                if (sexLayout.getTag() != null) {
                    sexHolder.setValue(gender);
                }
                if (birthdayLayout.getTag() != null) {
                    birthdayHolder.currentValue = bday;
                    birthdayHolder.valueView.setText(bday);
                    updateBirthdayVisibility(bday);
                }
            } else {
                if (idNoLayout.getTag() != null) {
                    idNoKeyEdit.setText("");
                }
                if (sexLayout.getTag() != null) {
                    sexHolder.setValue(sex);
                }
                if (birthdayLayout.getTag() != null) {
                    birthdayHolder.currentValue = birthday;
                    birthdayHolder.valueView.setText(birthday);
                    updateBirthdayVisibility(birthday);
                }
            }
        } else {
            if (sexLayout.getTag() != null) {
                sexHolder.setValue(sex);
            }
            if (idNoLayout.getTag() != null) {
                idNoEdit.setText(idno);
            }
            if (birthdayLayout.getTag() != null) {
                birthdayHolder.currentValue = birthday;
                birthdayHolder.valueView.setText(birthday);
                updateBirthdayVisibility(birthday);
            }
        }
        // When the birthday is empty or the row inactive, any shown birthday is cleared so a stale
        // value from an earlier customer cannot reach a request.
        if (!TextUtils.isEmpty(birthdayHolder.currentValue) && birthdayLayout.getTag() != null) {
            updateCalElementValue("birthday", birthdayHolder.currentValue);
        } else {
            birthdayHolder.valueView.setText("");
            birthdayHolder.currentValue = "";
            updateBirthdayVisibility(birthday);
        }
        if (!TextUtils.isEmpty(sexHolder.currentValue) && sexLayout.getTag() != null) {
            updateCalElementValue("sex", sexHolder.currentValue);
        }
        // A fee is calculated only with both birthday and sex; if the product prices social
        // insurance, a social choice is also needed first.
        if (!TextUtils.isEmpty(birthdayHolder.currentValue) && !TextUtils.isEmpty(sexHolder.currentValue)) {
            if (hasSocialInsurance) {
                if (!TextUtils.isEmpty(socialHolder.currentValue)) {
                    fragment.calculateFee(false);
                }
            } else {
                fragment.calculateFee(false);
            }
        }
        if (mobileLayout.getTag() != null) {
            mobileEdit.setText(mobile);
        }
        if (emailLayout.getTag() != null) {
            // A customer email that fails IdcardUtils.isEmail is dropped, leaving the field empty.
            if (!TextUtils.isEmpty(email) && IdcardUtils.isEmail(email)) {
                emailInput.setText(email);
            } else {
                emailInput.setText("");
            }
        }
        if (nameLayout.getTag() != null) {
            if (!TextUtils.isEmpty(customBean.getCustomname())) {
                customNameEdit.setText(customBean.getCustomname());
                // Puts the cursor after the filled name.
                customNameEdit.setSelection(customNameEdit.getText().toString().length());

            } else {
                customNameEdit.setText("");
            }
        }
        if (addressLayout.getTag() != null) {
            addressEdit.setText(TextUtils.isEmpty(customBean.getAddress()) ? "" : customBean.getAddress());
        }
    }

    /**
     * Stores the job picked in JobPickerActivity and moves focus to the occupation row.
     */
    public void setJob(DTOJob job) {
        jobText.setText(job.jobname);
        selectedJob = job;
        occupationLayout.setFocusableInTouchMode(true);
        occupationLayout.requestFocus();
    }
    /**
     * Sums the fee of every calFees entry matching the main product or an extra rider whose
     * element map has a "fee" key, writes amount and fee back into those elements, and shows the
     * total. For example a main fee "100.5" and one rider fee "20" give 120.5. Fees must parse as
     * doubles or Double.valueOf throws.
     */
    public void updateFees() {
        double Amount = 0;
        boolean fyc = false;
        Iterator<Map.Entry<String, ResultCalTotalFee.CalTotalFee>> iter = calFees.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ResultCalTotalFee.CalTotalFee> entry = iter.next();
            ResultCalTotalFee.CalTotalFee feeResult = entry.getValue();
            if (feeResult.productcode.equals(orderInfo.productcode)) {
                if (orderInfo.calElements.containsKey("amount")) {
                    DTOElement element = new DTOElement();
                    element.value = feeResult.amount;
                    element.caption = feeResult.amount;
                    orderInfo.calElements.putParcelable("amount", element);
                }
                if (orderInfo.calElements.containsKey("fee")) {
                    DTOElement element = new DTOElement();
                    element.value = feeResult.fee;
                    element.caption = feeResult.feeCaption;
                    orderInfo.calElements.putParcelable("fee", element);
                    Amount += Double.valueOf(feeResult.fee);
                }
            }
            // Any result with paykind "m" sets the flag passed to fragment.updateFeeDisplay.
            if ("m".equals(feeResult.paykind)) {
                fyc = true;
            }
            // extraInfos must be non-null whenever calFees has entries; cloneOrderInfo always sets
            // it to a list.
            for (int j = 0; j < extraInfos.size(); j++) {
                DTOExtraInfo extraInfo = extraInfos.get(j);
                if (extraInfo.productcode.equals(feeResult.productcode)) {
                    if (extraInfo.extraElements.containsKey("amount")) {
                        DTOElement element = new DTOElement();
                        element.value = feeResult.amount;
                        element.caption = feeResult.amount;
                        extraInfo.extraElements.putParcelable("amount", element);
                    }
                    if (extraInfo.extraElements.containsKey("fee")) {
                        DTOElement element = new DTOElement();
                        element.value = feeResult.fee;
                        element.caption = feeResult.feeCaption;
                        extraInfo.extraElements.putParcelable("fee", element);
                        Amount += Double.valueOf(feeResult.fee);
                    }
                }
            }
            // Copied on every pass through the loop, always from the main product's entry; with an
            // empty map (as after resetFees) the loop does not run and the total shows zero.
            orderInfo.fyc = calFees.get(orderInfo.productcode).fyc;
            orderInfo.fycrate = calFees.get(orderInfo.productcode).fycrate;
        }
        totalFeeEdit.setText(CommonUtil.formatDecemial(Amount) + "元");
        fragment.updateFeeDisplay(fyc);
    }

    /**
     * Stores the index and titles the card with the one-based number, so index 0 shows as number
     * 1.
     */
    public void setIndex(int index) {
        insuredIndex = index;
        insuredTitle.setText("被保险人" + (index + 1));
    }

    public void setDeleteListener(InsuredFormHolder.InsuredDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Sets the relation without the picker's "本人" uniqueness check, field changes or fee
     * recalculation.
     */
    public void setRelation(String code, String name) {
        relationCode = code;
        relationName = name;
        relationText.setText(name);
    }

    /**
     * Used for multi-card lists: always shows the chrome and connect icon, then stops if no
     * relation is set, hides the connect icon for "本人", and otherwise restores the tagged rows.
     */
    public void showForRelation() {
        deleteLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        relationLayout.setVisibility(View.VISIBLE);
        connectIcon.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(relationCode)) {
            return;
        }
        if ("本人".equals(relationName)) {
            connectIcon.setVisibility(View.GONE);
            return;
        }
        restoreFieldVisibility();
    }


    /**
     * Like showRelationOnlyFields, but also forces the relation row visible so the user can pick a
     * relation first.
     */
    public void showSelectRelationOnly() {
        deleteLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        relationLayout.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.GONE);
        occupationLayout.setVisibility(View.GONE);
        cityLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        idNoLayout.setVisibility(View.GONE);
        idTypeLayout.setVisibility(View.GONE);
        effectiveDateLayout.setVisibility(View.GONE);
        sexLayout.setVisibility(View.GONE);
        birthdayLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        weixinLayout.setVisibility(View.GONE);
        heightLayout.setVisibility(View.GONE);
        weightLayout.setVisibility(View.GONE);
        postalCodeLayout.setVisibility(View.GONE);
        annualIncomeLayout.setVisibility(View.GONE);
        incomeSourceLayout.setVisibility(View.GONE);
        otherIncomeLayout.setVisibility(View.GONE);
        babyHeightLayout.setVisibility(View.GONE);
        babyWeightLayout.setVisibility(View.GONE);
        marriageLayout.setVisibility(View.GONE);
        nationalityLayout.setVisibility(View.GONE);
        taxResidentLayout.setVisibility(View.GONE);
        if (hasSocialInsurance) {
            socialLayout.setVisibility(View.VISIBLE);
        } else {
            socialLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Used for a single card: hides the header, delete and bottom rows and then shows the tagged
     * rows if a relation is set, or hides every data row if not.
     */
    public void refreshForRelationChange() {
        deleteLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        connectIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(relationCode)) {
            restoreFieldVisibility();
        } else {
            nameLayout.setVisibility(View.GONE);
            occupationLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            idNoLayout.setVisibility(View.GONE);
            idTypeLayout.setVisibility(View.GONE);
            effectiveDateLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            weixinLayout.setVisibility(View.GONE);
            heightLayout.setVisibility(View.GONE);
            weightLayout.setVisibility(View.GONE);
            postalCodeLayout.setVisibility(View.GONE);
            annualIncomeLayout.setVisibility(View.GONE);
            incomeSourceLayout.setVisibility(View.GONE);
            otherIncomeLayout.setVisibility(View.GONE);
            babyHeightLayout.setVisibility(View.GONE);
            babyWeightLayout.setVisibility(View.GONE);
            marriageLayout.setVisibility(View.GONE);
            nationalityLayout.setVisibility(View.GONE);
            taxResidentLayout.setVisibility(View.GONE);
        }
        if (hasSocialInsurance) {
            socialLayout.setVisibility(View.VISIBLE);
        } else {
            socialLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Hides the chrome and every data row, leaving only the social row when it applies; used when
     * a single card is set to "本人".
     */
    public void hideAllFields() {
        deleteLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        occupationLayout.setVisibility(View.GONE);
        cityLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        idNoLayout.setVisibility(View.GONE);
        idTypeLayout.setVisibility(View.GONE);
        effectiveDateLayout.setVisibility(View.GONE);
        sexLayout.setVisibility(View.GONE);
        birthdayLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        weixinLayout.setVisibility(View.GONE);
        heightLayout.setVisibility(View.GONE);
        weightLayout.setVisibility(View.GONE);
        postalCodeLayout.setVisibility(View.GONE);
        annualIncomeLayout.setVisibility(View.GONE);
        incomeSourceLayout.setVisibility(View.GONE);
        otherIncomeLayout.setVisibility(View.GONE);
        babyHeightLayout.setVisibility(View.GONE);
        babyWeightLayout.setVisibility(View.GONE);
        marriageLayout.setVisibility(View.GONE);
        nationalityLayout.setVisibility(View.GONE);
        taxResidentLayout.setVisibility(View.GONE);
        if (hasSocialInsurance) {
            socialLayout.setVisibility(View.VISIBLE);
        } else {
            socialLayout.setVisibility(View.GONE);
        }

    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id; analytics tracking runs once at the end, except on the logged-out
        // connect path, which tracks and returns early.
        switch (v.getId()) {
            case R.id.inusred_relation_layout:
                showRelationPicker(fragment.relationList);
                break;
            case R.id.connect_icon:
                if (UserPrefs.isLoggedOut()) {
                    fragment.openActivity(fragment.getContext(), LoginActivity.class, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(fragment.getContext(), ConnectActivity.class);
                // Request codes are offset by insuredIndex so the fragment can tell which card a
                // result belongs to: card index 2 uses 8874 here and 8804 for the job picker.
                fragment.startActivityForResult(intent, 8872 + insuredIndex);

                break;
            case R.id.occupation_layout:
                intent = new Intent(fragment.getContext(), JobPickerActivity.class);
                intent.putExtra(JobPickerActivity.EXTRA_PRODUCT_CODE, fragment.productInfo.productcode);
                intent.putExtra(JobPickerActivity.EXTRA_COM_CODE, fragment.productInfo.comcode);
                intent.putExtra(JobPickerActivity.EXTRA_PLANS_CODE, fragment.orderInfo.planscode);
                fragment.startActivityForResult(intent, 8802 + insuredIndex);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.null_300);
                break;
            case R.id.city_layout:
                showAddressPicker();
                break;
            case R.id.licence_layout:
                showLicencePicker(fragment.insureLicences, licenceTypeText);
                break;
            case R.id.income_source_text:
                showOptionPicker(incomeSourceOptions, incomeSourceText, new OptionSelectListener() {
                    @Override
                    public void onSelected(String code, String name) {
                        // Income-source code "3" activates the other-income row; any other code
                        // deactivates it and clears its text so the description is neither
                        // validated nor sent.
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
            case R.id.marriage_text:
                showOptionPicker(marriageOptions, marriageText, null);
                break;
            case R.id.nationality_text:
                showOptionPicker(nationalityOptions, nationalityText, null);
                break;
            case R.id.card_header:
                if (headerExpanded) {
                    contentLayout.setVisibility(View.GONE);
                    expandIcon.setImageResource(R.drawable.expand_holder);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    expandIcon.setImageResource(R.drawable.collapse_holder);
                }
                headerExpanded = !headerExpanded;
                break;
            case R.id.delete_layout:
                // The card is removed only through deleteListener after the user confirms; with no
                // listener set the confirmation does nothing.
                DialogUtil.showIOSStyleAlert(fragment.getContext(), "取消", "确定", "您确定要该被保人删除吗?", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            deleteListener.onDelete(insuredIndex);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Clears all fee results and redraws, which shows a total of zero and calls
     * fragment.updateFeeDisplay with false.
     */
    public void resetFees() {
        calFees.clear();
        updateFees();
    }

    /**
     * Checks the active rows in a fixed order and stops at the first problem with a toast naming
     * the field. Most checks are skipped for "本人", whose data is entered in the fragment; the
     * relation, social and tax-resident checks still apply.
     */
    public boolean validateInsured() {
        String desc = "";
        // The card number is added to messages only when more than one insured exists.
        if (fragment.insureds.size() > 1) {
            desc = "被保险人" + (insuredIndex + 1);
        }
        String idno = "";
        // Reads the ID number from the edit that matches the current type, the same choice
        // buildInsuredPerson makes.
        if (isIdCardType(licenceCode)) {
            idno = idNoKeyEdit.getText().toString();
        } else {
            idno = idNoEdit.getText().toString();
        }

        if (TextUtils.isEmpty(relationName)) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "与投保人关系");
            return false;
        }
        if (nameLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(customNameEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "姓名");
            return false;
        }
        if (idTypeLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(licenceCode)) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "证件类型");
            return false;
        }
        if (effectiveDateLayout.getTag() != null && !isSelfRelation()) {
            if (!effectiveDateHolder.isPermanent() && TextUtils.isEmpty(effectiveDateHolder.getDateText())) {
                ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "证件有效期");
                return false;
            }
        }
        if (idNoLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(idno)) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "证件号码");
            return false;
        }
        // For ID-card types the number must pass IdcardUtils.validateCard before the sex and
        // birthday cross-checks below compare against it.
        if (idNoLayout.getTag() != null && idTypeLayout.getTag() != null && !isSelfRelation() && isIdCardType(licenceCode)) {
            if (!IdcardUtils.validateCard(idno)) {
                ToastUtil.Toast(fragment.getContext(), "被保人" + desc + "身份证号格式不正确");
                return false;
            }
        }
        if (sexLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(sexHolder.currentValue)) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "性别");
            return false;
        }
        if (sexLayout.getTag() != null && idTypeLayout.getTag() != null && idNoLayout.getTag() != null && !isSelfRelation() && isIdCardType(licenceCode)) {
            String gendTag = IdcardUtils.getGenderByIdCard(idNoKeyEdit.getText().toString());
            // The selected sex code must be "01" when the ID card says "男" and "02" otherwise.
            if (!sexHolder.currentValue.equals(gendTag.equals("男") ? "01" : "02")) {
                ToastUtil.Toast(fragment.getContext(), "被保人" + desc + "性别与身份证性别不符");
                return false;
            }
        }
        if (birthdayLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(birthdayHolder.currentValue)) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "出生日期");
            return false;
        }
        // The chosen birthday must equal the one read from the ID-card number as text.
        if (idTypeLayout.getTag() != null && idNoLayout.getTag() != null && birthdayLayout.getTag() != null && !isSelfRelation() && isIdCardType(licenceCode)) {
            String dateTag = IdcardUtils.getBirthByIdCard(idNoKeyEdit.getText().toString());
            if (!birthdayHolder.currentValue.equals(dateTag)) {
                ToastUtil.Toast(fragment.getContext(), "被保人" + desc + "生日与身份证生日不符");
                return false;
            }
        }

        if (heightLayout.getTag() != null && !isSelfRelation() &&  TextUtils.isEmpty(heightEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请填写被保人" + desc + "身高");
            return false;
        }
        if (weightLayout.getTag() != null && !isSelfRelation() &&  TextUtils.isEmpty(weightEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请填写被保人" + desc + "体重");
            return false;
        }
        if (mobileLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(mobileEdit.getString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "手机号");
            return false;
        }
        // The mobile number must be exactly 11 characters once present.
        if (mobileLayout.getTag() != null && !isSelfRelation() && mobileEdit.getString().length() != 11) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "正确的手机号");
            return false;
        }
        if (emailLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(emailInput.getText())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "邮箱");
            return false;
        }
        if (emailLayout.getTag() != null && !isSelfRelation() && !IdcardUtils.isEmail(emailInput.getText())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "正确的邮箱地址");
            return false;
        }
        if (occupationLayout.getTag() != null && !isSelfRelation() && occupationLayout.getTag() != null && selectedJob == null) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "职业");
            return false;
        }

        if (postalCodeLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(postalCodeEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "所在地邮编");
            return false;
        }
        if (cityLayout.getTag() != null && !isSelfRelation() && selectedAddress == null) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "省市");
            return false;
        }
        if (addressLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(addressEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "地址");
            return false;
        }
        if (qqLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(qqEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "QQ");
            return false;
        }
        if (weixinLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(weixinEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "微信");
            return false;
        }
        // Unlike most checks this one also applies to "本人", and it uses the social row's tag,
        // which only applyElementVisibility sets.
        if (socialLayout.getTag() != null && TextUtils.isEmpty(socialHolder.currentValue)) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "有无社保");
            return false;
        }
        // Annual income must be present and pass CommonUtil.isNumber.
        if (annualIncomeLayout.getTag() != null && !isSelfRelation() && (TextUtils.isEmpty(annualIncomeEdit.getText().toString()) || !CommonUtil.isNumber(annualIncomeEdit.getText().toString()))) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "年收入");
            return false;
        }
        if (incomeSourceLayout.getTag() != null && !isSelfRelation() && incomeSourceText.getTag() == null) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "收入来源");
            return false;
        }
        if (otherIncomeLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(otherIncomeEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人" + desc + "其他收入来源描述");
            return false;
        }
        if (babyHeightLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(babyHeightEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人出生时" + desc + "身高");
            return false;
        }
        if (babyWeightLayout.getTag() != null && !isSelfRelation() && TextUtils.isEmpty(babyWeightEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入被保人出生时" + desc + "体重");
            return false;
        }
        if (marriageLayout.getTag() != null && !isSelfRelation() && marriageText.getTag() == null) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "婚姻状况");
            return false;
        }
        if (nationalityLayout.getTag() != null && !isSelfRelation() && nationalityText.getTag() == null) {
            ToastUtil.Toast(fragment.getContext(), "请选择被保人" + desc + "国籍");
            return false;
        }
        // A tax-resident value of "0" blocks the application for every relation.
        if (taxResidentLayout.getTag() != null){
            if (taxResidentHolder.currentValue.equals("0")){
                ToastUtil.Toast(fragment.getContext(), "非中国税收居民无法投保");
                return false;
            }
        }
        return true;
    }

    /**
     * Gives this card its own orderInfo and extraInfos from clone(), so element updates and fee
     * results for this card go to these objects; call it before any fee path or the address
     * picker.
     */
    public void cloneOrderInfo() {
        orderInfo = fragment.orderInfo.clone();
        extraInfos = new ArrayList<DTOExtraInfo>();
        if (fragment.extraInfos != null) {
            for (int i = 0; i < fragment.extraInfos.size(); i++) {
                extraInfos.add(fragment.extraInfos.get(i).clone());
            }
        }
    }

    /**
     * Callback for showOptionPicker, receiving the chosen code and name after the text view is
     * updated.
     */
    private interface OptionSelectListener {
        void onSelected(String code, String name);
    }

    /**
     * Implemented by the owner to remove the card at the given index after the user confirms
     * deletion.
     */
    public interface InsuredDeleteListener {
        void onDelete(int index);
    }
}
