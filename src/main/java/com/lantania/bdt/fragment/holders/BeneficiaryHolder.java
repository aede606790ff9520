/*
 * Builds and drives one beneficiary entry form inside InsuredInfoFragment. The constructor
 * inflates item_beneficiary, wires sub-holders for sex, social insurance, birthday and ID
 * validity, then lets applyApplyElements turn on only the fields listed in the fragment's
 * benefitElements, marking each enabled layout with a non-null tag. That tag is the shared switch
 * read later by showVisibleFields, fillCustomerInfo, validate and collectInfo, so an untagged
 * field is not re-shown, checked or submitted. Picks for sex, birthday, relation and ID type
 * cross-check a parsed card number and push values into this holder's calculation elements,
 * sometimes asking the fragment to recalculate the fee. copyElements must run before those
 * elements are touched, and collectInfo returns null until validate passes.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOApplyElement;
import com.lantania.bdt.dto.DTOElement;
import com.lantania.bdt.dto.DTOExtraInfo;
import com.lantania.bdt.dto.DTOHolderRelation;
import com.lantania.bdt.dto.DTOJob;
import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.dto.DTOProductMakeOrderInfo;
import com.lantania.bdt.dto.DTOProductSelectItem;
import com.lantania.bdt.fragment.InsuredInfoFragment;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.ApplyRequest;
import com.lantania.bdt.result.ResultAddress;
import com.lantania.bdt.result.ResultCalTotalFee;
import com.lantania.bdt.result.ResultCustomerInfo;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.AddressPickerDialog;
import com.lantania.bdt.widget.BDTEmailInputLayout;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.datepicker.DatePickerDialog;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for every tappable row; onClick dispatches on the view id.
 */
public class BeneficiaryHolder implements View.OnClickListener {

    /**
     * Receives the holder's beneficiaryIndex once the user confirms deletion in the alert raised
     * from the delete row.
     */
    public static interface BeneficiaryDeleteListener {
        public void onDelete(int index);
    }

    /**
     * Root of the inflated form; it is inflated with no parent, so the owner must add it to a
     * layout itself.
     */
    public View view;

    /**
     * Formats picked birthdays as yyyy-MM-dd, the same form they are compared in against the
     * birthday IdcardUtils derives from a card number.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");

    private RelativeLayout headerView;
    private LinearLayout contentView;
    private View divideLine;

    private RelativeLayout relationLayout;
    private RelativeLayout customNameLayout;
    private RelativeLayout idTypeLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout idNoLayout;
    private RelativeLayout effectiveDateLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout mobileLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout cityLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout shareRateLayout;
    private RelativeLayout postalCodeLayout;
    private RelativeLayout socialLayout;
    private LinearLayout deleteLayout;

    private TextView orderText;
    private EditText shareAmountEdit;
    private EditText postCodeEdit;
    private TextView headerText;

    private IdKeyBoardEditText idNoEditText;
    private TextView cityText;
    private EditText customNameText;
    private EditText heightText;
    private EditText weightText;
    private EditText qqText;
    private EditText weixinText;
    private EditText addressText;

    /**
     * Source of shared data (licences, benefit elements, order info, scroll view, keyboard) and
     * the target of fee recalculation and activity launches.
     */
    private InsuredInfoFragment fragment;
    /**
     * Result of cloning the fragment's order info in copyElements; null until then, and both
     * updateCalElement and pickCity dereference it.
     */
    public DTOProductMakeOrderInfo productOrderInfo;
    /**
     * Clones of the fragment's extra infos; updateCalElement writes into their extraElements, and
     * a null list is skipped there.
     */
    public ArrayList<DTOExtraInfo> extraInfos;
    public Map<String, ResultCalTotalFee.CalTotalFee> calcFees = new HashMap<>();

    /**
     * Current ID type code, set from the first licence, the ID type dialog or fillCustomerInfo; it
     * decides which ID number field is active.
     */
    private String idType = "";

    /**
     * Code and name of the chosen relation; both stay empty until the relation dialog is used, and
     * validate rejects an empty name.
     */
    public String relationCode = "";
    public String relationName = "";

    private TextView relationText;
    private TextView idTypeText;
    private TextView jobText;
    /**
     * Plain text ID field used for non-card ID types; card types use idNoEditText with the
     * fragment's custom keyboard, and only one of the two is visible at a time.
     */
    private EditText idNoPlainEdit;

    private SexHolder mSexHolder;
    private DateHolder mBirthdayHolder;
    /**
     * A second SexHolder reused as a two-option picker for social insurance, bound in
     * initSocialOptions to the codes y and n.
     */
    private SexHolder mTyrHolder;
    private EffenDateeHolder mEffenDateeHolder;

    private NumberEditText mobileText;
    private BDTEmailInputLayout emailText;

    /**
     * Job passed to setJob; null until then, which validate rejects when the job row is enabled.
     */
    private DTOJob job;
    /**
     * Region picked in the address dialog; null until a pick, which validate rejects when the city
     * row is enabled.
     */
    private ResultAddress.DataBean selectedAddress;

    private ImageView connectIcon;
    private TextView titleText;
    private ImageView arrowIcon;

    /**
     * Dialog options copied by reference from benefit elements' datalist; null when no such
     * element exists, in which case the order and relation dialogs do not open.
     */
    private List<DTOHolderRelation> orderList;
    private List<DTOHolderRelation> relationList;
    private List<DTOHolderRelation> idTypeList;

    /**
     * Decides whether the social insurance row is shown, whether its choice feeds the social
     * calculation element, and whether collectInfo sends it.
     */
    private boolean isTyrEnabled = true;

    private BeneficiaryDeleteListener deleteListener;
    /**
     * Position among the beneficiaries, -1 until setIndex; it numbers the title and toasts,
     * offsets request codes and is passed to the delete listener.
     */
    public int beneficiaryIndex = -1;

    /**
     * Chosen beneficiary order, set only by the order dialog; validate requires orderCode when the
     * order row is enabled and the relation is not 本人.
     */
    private String orderCode;
    private String orderName;

    /**
     * Expanded state of the content area, toggled by header clicks; the form starts expanded.
     */
    private boolean isOpen = true;

    /**
     * The default ID type from the first licence is applied before applyApplyElements, and a later
     * ID type pick or fillCustomerInfo can still override it.
     */
    public BeneficiaryHolder(InsuredInfoFragment fragment) {
        this.fragment = fragment;
        view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_beneficiary, null);

        headerView = view.findViewById(R.id.header_layout);
        divideLine = view.findViewById(R.id.divide_line);

        contentView = view.findViewById(R.id.content_layout);

        customNameLayout = view.findViewById(R.id.name_layout);

        idTypeLayout = view.findViewById(R.id.id_type_layout);

        postalCodeLayout = view.findViewById(R.id.postal_code2_layout);

        orderLayout = view.findViewById(R.id.order_layout);
        orderLayout.setOnClickListener(this);
        orderText = view.findViewById(R.id.order_text);

        shareAmountEdit = view.findViewById(R.id.fund_edit);
        // Keeps the share amount an integer from 0 to 100; see createLimitWatcher.
        shareAmountEdit.addTextChangedListener(createLimitWatcher(shareAmountEdit));
        postCodeEdit = view.findViewById(R.id.postal_code2_edit);
        headerText = view.findViewById(R.id.header_text);


        shareRateLayout = view.findViewById(R.id.fund_rate_layout);
        heightLayout = view.findViewById(R.id.height_layout);
        weightLayout = view.findViewById(R.id.weight_layout);
        heightText = view.findViewById(R.id.height_edit);
        weightText = view.findViewById(R.id.weight_edit);

        idNoLayout = view.findViewById(R.id.id_no_layout);
        idNoEditText = view.findViewById(R.id.id_no_id_edit_text);
        // Lets the card number field scroll itself clear of the custom keyboard, with an offset of
        // 56dp converted to pixels.
        idNoEditText.setScrollView(this.fragment.scrollView, DipUtil.dip2px(56));
        idNoEditText.setKeyBoardView(this.fragment.keyBoardView);
        idNoPlainEdit = view.findViewById(R.id.id_no_edit_text);

        sexLayout = view.findViewById(R.id.sex_layout);
        mSexHolder = new SexHolder(fragment.getContext());
        sexLayout.addView(mSexHolder.view);

        socialLayout = view.findViewById(R.id.social_layout);
        mTyrHolder = new SexHolder(fragment.getContext());
        socialLayout.addView(mTyrHolder.view);

        // initSocialOptions reads the order's social default before isTyrEnabled is computed;
        // applyApplyElements may later switch it on from a social element even when the
        // calculation elements have no social key.
        initSocialOptions();
        isTyrEnabled = this.fragment.orderInfo.calElements.containsKey("social");

        // Pushes the social choice into the calculation elements only once sex and birthday exist:
        // the fragment's own sex and birthday when this beneficiary is 本人, otherwise this
        // holder's. It updates the element without asking for a fee recalculation.
        mTyrHolder.setListener(new SexHolder.OnSexSelectedListener() {
            @Override
            public void onSelected(String code, String text) {
                if (isTyrEnabled) {
                    if (isSelf()) {
                        if (!TextUtils.isEmpty(BeneficiaryHolder.this.fragment.sexHolder.currentValue) && !TextUtils.isEmpty(BeneficiaryHolder.this.fragment.birthdayText.getText().toString())) {
                            updateCalElement("social", mTyrHolder.currentValue);
                        }
                    } else {
                        if (!TextUtils.isEmpty(mSexHolder.currentValue) && !TextUtils.isEmpty(mBirthdayHolder.currentValue)) {
                            updateCalElement("social", mTyrHolder.currentValue);
                        }
                    }
                }
            }
        });

        effectiveDateLayout = view.findViewById(R.id.effective_date_layout);
        mEffenDateeHolder = new EffenDateeHolder(fragment.getContext());
        effectiveDateLayout.addView(mEffenDateeHolder.rootView);

        // Reads the ID number from whichever field matches the ID type tag and warns when a valid
        // card number implies the other gender; the pick is kept either way. Only if a birthday is
        // already set does it store the sex code and recalculate the fee.
        mSexHolder.setListener(new SexHolder.OnSexSelectedListener() {
            @Override
            public void onSelected(String code, String text) {
                String sex = "";
                if (idTypeText.getTag() != null && isIdCardType(idTypeText.getTag().toString())) {
                    sex = idNoEditText.getText().toString();
                } else {
                    sex = idNoPlainEdit.getText().toString();
                }

                if (idTypeText.getTag() != null && isIdCardType(idTypeText.getTag().toString()) && !TextUtils.isEmpty(sex) && IdcardUtils.validateCard(sex)) {
                    if (!text.equals(IdcardUtils.getGenderByIdCard(sex)))
                        ToastUtil.Toast(BeneficiaryHolder.this.fragment.getContext(), "所选性别与身份证性别不一致");
                }
                if (!TextUtils.isEmpty(mBirthdayHolder.currentValue)) {
                    updateCalElement("sex", mSexHolder.currentValue);
                    BeneficiaryHolder.this.fragment.calculateFee(false);
                }
            }
        });
        initSexOptions();

        birthdayLayout = view.findViewById(R.id.birthday_layout);
        mBirthdayHolder = new DateHolder(fragment.getContext());
        // Builds the date with Calendar, subtracting 1 from the month because Calendar months
        // start at 0; a picked month 3 is stored as 2 and formatted back as 03. The picked date is
        // kept even when it disagrees with a valid card number; the mismatch only raises a toast.
        mBirthdayHolder.setPickerListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(String year, String month, String day, String endYear, String endMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                String birthday = mSdf.format(calendar.getTime());
                String idNo = "";
                if (idTypeText.getTag() != null && isIdCardType(idTypeText.getTag().toString())) {
                    idNo = idNoEditText.getText().toString();
                } else {
                    idNo = idNoPlainEdit.getText().toString();
                }

                mBirthdayHolder.currentValue = birthday;
                mBirthdayHolder.valueView.setText(birthday);
                if (idTypeText.getTag() != null && isIdCardType(idTypeText.getTag().toString()) && IdcardUtils.validateCard(idNo)) {
                    if (!birthday.equals(IdcardUtils.getBirthByIdCard(idNo)))
                        ToastUtil.Toast(BeneficiaryHolder.this.fragment.getContext(), "所选出生日期与身份证日期不一致");
                }
                if (!TextUtils.isEmpty(mSexHolder.currentValue)) {

                }
            }
        });
        birthdayLayout.addView(mBirthdayHolder.rootView);

        mobileLayout = view.findViewById(R.id.mobile_layout);

        emailLayout = view.findViewById(R.id.email_layout);

        jobLayout = view.findViewById(R.id.job_layout);
        cityLayout = view.findViewById(R.id.city_layout);
        cityLayout.setOnClickListener(this);
        addressLayout = view.findViewById(R.id.address_layout);

        deleteLayout = view.findViewById(R.id.delete_layout);

        connectIcon = view.findViewById(R.id.connect_icon);
        arrowIcon = view.findViewById(R.id.arrow_icon);
        titleText = view.findViewById(R.id.title_text);

        customNameText = view.findViewById(R.id.name_edit);

        idTypeText = view.findViewById(R.id.id_type_text);

        // Defaults the ID type to the first licence the fragment offers and shows the matching
        // number field; with no licences the tag stays null and idType stays empty.
        if (this.fragment.insureLicences != null && this.fragment.insureLicences.size() > 0) {
            idTypeText.setText(this.fragment.insureLicences.get(0).name);
            idTypeText.setTag(this.fragment.insureLicences.get(0).code);
            idType = this.fragment.insureLicences.get(0).code;
            if (isIdCardType(idType)) {
                idNoEditText.setVisibility(View.VISIBLE);
                idNoPlainEdit.setVisibility(View.GONE);
            } else {
                idNoEditText.setVisibility(View.GONE);
                idNoPlainEdit.setVisibility(View.VISIBLE);
            }
        }
        // When the card field loses focus, a valid number overwrites birthday and sex with the
        // values it encodes and triggers a fee recalculation, while an invalid one only toasts.
        // The check keys off idType, not the text view's tag, and any gender other than 男 maps to
        // the 女 option.
        idNoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (isIdCardType(idType)) {
                        String idNo = idNoEditText.getText().toString();
                        if (IdcardUtils.validateCard(idNo)) {
                            String birthday = IdcardUtils.getBirthByIdCard(idNo);
                            String sex = IdcardUtils.getGenderByIdCard(idNo);
                            mBirthdayHolder.currentValue = birthday;
                            mBirthdayHolder.valueView.setText(birthday);
                            if ("男".equals(sex)) {
                                mSexHolder.setValue(mSexHolder.getCodeByName("男"));
                            } else {
                                mSexHolder.setValue(mSexHolder.getCodeByName("女"));
                            }
                            BeneficiaryHolder.this.fragment.calculateFee(false);
                        } else {
                            ToastUtil.Toast(BeneficiaryHolder.this.fragment.getContext(), "身份证格式不正确");
                        }
                    }
                }
            }
        });
        relationLayout = view.findViewById(R.id.relation_layout);
        relationLayout.setOnClickListener(this);
        relationText = view.findViewById(R.id.relation_text);

        mobileText = view.findViewById(R.id.mobile_edit);

        emailText = view.findViewById(R.id.email_edit);
        emailText.attachToScrollView(this.fragment.scrollView,emailText,this.fragment.maskLayout);

        jobText = view.findViewById(R.id.job_text);
        cityText = view.findViewById(R.id.city_edit);

        addressText = view.findViewById(R.id.address_edit);

        qqText = view.findViewById(R.id.qq_edit);
        weixinText = view.findViewById(R.id.weixin_edit);

        qqLayout = view.findViewById(R.id.qq_layout);
        weixinLayout = view.findViewById(R.id.weixin_layout);

        // Must follow every findViewById call above, because it sets visibility and tags on those
        // layouts.
        applyApplyElements();
        addressText.setFocusableInTouchMode(true);
        emailText.setFocusableInTouchMode(true);
        idNoPlainEdit.setFocusableInTouchMode(true);
        mobileText.setFocusableInTouchMode(true);
        idNoPlainEdit.setFocusableInTouchMode(true);
        customNameText.setFocusableInTouchMode(true);
        postCodeEdit.setFocusableInTouchMode(true);
        mSexHolder.view.setFocusableInTouchMode(true);
        heightText.setFocusableInTouchMode(true);
        weightText.setFocusableInTouchMode(true);
        mBirthdayHolder.rootView.setFocusableInTouchMode(true);

        connectIcon.setOnClickListener(this);
        idTypeLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        headerView.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
    }

    /**
     * Codes 01 and 11 select the card number field with its custom keyboard and enable card
     * parsing; every other code, empty included, uses the plain field.
     */
    private boolean isIdCardType(String type) {
        return "01".equals(type) || "11".equals(type);
    }

    /**
     * Requires copyElements to have run, since the dialog is built from productOrderInfo's product
     * and plan codes. The chosen region is shown by name and kept whole, so validate can require
     * it and collectInfo can send its code and name.
     */
    private void pickCity() {
        AddressPickerDialog addressPickerDialog = new AddressPickerDialog(this.fragment.getContext(), productOrderInfo.productcode, productOrderInfo.planscode);
        addressPickerDialog.show();
        addressPickerDialog.setOnAddressSelectedListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(ResultAddress.DataBean data) {
                cityText.setText(data.getRegionname());
                selectedAddress = data;
            }
        });
    }

    /**
     * Re-shows every field that applyApplyElements tagged and never hides a tagged one, leaving
     * untagged rows as they were. The social row follows isTyrEnabled rather than its tag.
     */
    private void showVisibleFields() {
        if (relationLayout.getTag() != null) relationLayout.setVisibility(View.VISIBLE);
        if (customNameLayout.getTag() != null) customNameLayout.setVisibility(View.VISIBLE);
        if (mobileLayout.getTag() != null) mobileLayout.setVisibility(View.VISIBLE);
        if (postalCodeLayout.getTag() != null) postalCodeLayout.setVisibility(View.VISIBLE);
        if (cityLayout.getTag() != null) cityLayout.setVisibility(View.VISIBLE);
        if (addressLayout.getTag() != null) addressLayout.setVisibility(View.VISIBLE);
        if (jobLayout.getTag() != null) jobLayout.setVisibility(View.VISIBLE);
        if (emailLayout.getTag() != null) emailLayout.setVisibility(View.VISIBLE);
        if (idNoLayout.getTag() != null) idNoLayout.setVisibility(View.VISIBLE);
        if (idTypeLayout.getTag() != null) idTypeLayout.setVisibility(View.VISIBLE);
        if (sexLayout.getTag() != null) sexLayout.setVisibility(View.VISIBLE);
        if (birthdayLayout.getTag() != null) birthdayLayout.setVisibility(View.VISIBLE);
        if (qqLayout.getTag() != null) qqLayout.setVisibility(View.VISIBLE);
        if (weixinLayout.getTag() != null) weixinLayout.setVisibility(View.VISIBLE);
        if (heightLayout.getTag() != null) heightLayout.setVisibility(View.VISIBLE);
        if (weightLayout.getTag() != null) weightLayout.setVisibility(View.VISIBLE);
        if (effectiveDateLayout.getTag() != null) effectiveDateLayout.setVisibility(View.VISIBLE);
        if (shareRateLayout.getTag() != null) shareRateLayout.setVisibility(View.VISIBLE);
        if (orderLayout.getTag() != null) orderLayout.setVisibility(View.VISIBLE);
        if (isTyrEnabled) {
            socialLayout.setVisibility(View.VISIBLE);
        } else {
            socialLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists idTypeList in a full-width dialog. A pick updates the text view's text and tag
     * together with idType and swaps the visible number field. If the new type is a card type and
     * the card field already holds a valid number, it refills birthday and sex from that number
     * without recalculating the fee.
     */
    private void showIdTypeDialog(final TextView textView) {
        if (idTypeList == null) {
            ToastUtil.Toast(fragment.getContext(), "证件类型数据为空,无法选择证件类型");
        }
        final FullWidthDialog dialog = new FullWidthDialog(fragment.getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.dialog_common_1);
        dialog.show();
        ListView listView = dialog.findViewById(R.id.target_list_view);
        HolderRelationAdapter adapter = new HolderRelationAdapter(fragment.getContext(), idTypeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HolderRelationAdapter adapter = (HolderRelationAdapter) parent.getAdapter();
                DTOHolderRelation item = adapter.getRelation(position);
                textView.setText(item.name);
                textView.setTag(item.code);
                BeneficiaryHolder.this.idType = item.code;

                if (isIdCardType(BeneficiaryHolder.this.idType)) {
                    idNoEditText.setVisibility(View.VISIBLE);
                    idNoPlainEdit.setVisibility(View.GONE);
                } else {
                    idNoEditText.setVisibility(View.GONE);
                    idNoPlainEdit.setVisibility(View.VISIBLE);
                }

                if (isIdCardType(idType)) {
                    String idNo = idNoEditText.getText().toString();
                    if (IdcardUtils.validateCard(idNo)) {
                        String birthday = IdcardUtils.getBirthByIdCard(idNo);
                        String sex = IdcardUtils.getGenderByIdCard(idNo);
                        mBirthdayHolder.currentValue = birthday;
                        mBirthdayHolder.valueView.setText(birthday);
                        if ("男".equals(sex)) {
                            mSexHolder.setValue(mSexHolder.getCodeByName("男"));
                        } else {
                            mSexHolder.setValue(mSexHolder.getCodeByName("女"));
                        }
                    }
                }

                dialog.cancel();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Only replaces keys that already exist, so an element the product never declared is not
     * added. For example, code sex with value 01 becomes a new element whose value and caption are
     * both 01, in productOrderInfo and in every extra info that has a sex key.
     */
    private void updateCalElement(String code, String value) {
        if (productOrderInfo.calElements.containsKey(code)) {
            DTOElement element = new DTOElement();
            element.value = value;
            element.caption = value;
            productOrderInfo.calElements.putParcelable(code, element);
        }
        if (extraInfos != null) {
            for (int i = 0; i < extraInfos.size(); i++) {
                DTOExtraInfo extraInfo = extraInfos.get(i);
                if (extraInfo.extraElements.containsKey(code)) {
                    DTOElement element = new DTOElement();
                    element.value = value;
                    element.caption = value;

                    extraInfo.extraElements.putParcelable(code, element);
                }
            }
        }
    }

    /**
     * Maps each benefit element's pmcode onto ApplyElementType; a pmcode with no matching constant
     * makes valueOf throw and that element is skipped. A match shows its row and tags it true, and
     * the relation, ID type and order cases also keep the element's datalist as dialog options. A
     * constant without a case here changes nothing.
     */
    private void applyApplyElements() {
        if (this.fragment.benefitElements != null) {
            for (int i = 0; i < this.fragment.benefitElements.size(); i++) {
                DTOApplyElement applyElement = this.fragment.benefitElements.get(i);
                DTOApplyElement.ApplyElementType elementType = null;
                try {
                    elementType = DTOApplyElement.ApplyElementType.valueOf(applyElement.pmcode);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                switch (elementType) {
                    case syrtoinsrelation:
                        relationLayout.setVisibility(View.VISIBLE);
                        relationLayout.setTag(true);
                        relationList = applyElement.datalist;
                        break;
                    case customname:
                        customNameLayout.setVisibility(View.VISIBLE);
                        customNameLayout.setTag(true);
                        break;
                    case sex:
                        sexLayout.setVisibility(View.VISIBLE);
                        sexLayout.setTag(true);
                        break;
                    case idtype:
                        idTypeLayout.setVisibility(View.VISIBLE);
                        idTypeLayout.setTag(true);
                        idTypeList = applyElement.datalist;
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
                        jobLayout.setVisibility(View.VISIBLE);
                        jobLayout.setTag(true);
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
                        isTyrEnabled = true;
                        break;
                    case syrbenrate:
                        shareRateLayout.setVisibility(View.VISIBLE);
                        shareRateLayout.setTag(true);
                        break;
                    case islongeff:
                        effectiveDateLayout.setVisibility(View.VISIBLE);
                        effectiveDateLayout.setTag(true);
                        break;
                    case syrorder:
                        orderLayout.setVisibility(View.VISIBLE);
                        orderLayout.setTag(true);
                        orderList = applyElement.datalist;
                        break;
                }
            }
        }
    }

    /**
     * Does nothing when no order element supplied a list. A pick sets the display text and keeps
     * the code and name that validate and collectInfo read.
     */
    private void showOrderDialog() {
        if (orderList == null) return;
        final FullWidthDialog dialog = new FullWidthDialog(fragment.getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.dialog_common_1);
        dialog.show();
        ListView listView = dialog.findViewById(R.id.target_list_view);
        HolderRelationAdapter adapter = new HolderRelationAdapter(fragment.getContext(), orderList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HolderRelationAdapter adapter = (HolderRelationAdapter) parent.getAdapter();
                DTOHolderRelation item = adapter.getRelation(position);
                orderText.setText(item.name);
                orderCode = item.code;
                orderName = item.name;
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Does nothing without a relation list. A pick stores the code and name read by isSelf, show
     * and validate, and recalculates the fee only when birthday and sex are both already chosen.
     */
    private void showRelationDialog() {
        if (relationList == null) return;
        final FullWidthDialog dialog = new FullWidthDialog(fragment.getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.dialog_common_1);
        dialog.show();
        ListView listView = dialog.findViewById(R.id.target_list_view);
        HolderRelationAdapter adapter = new HolderRelationAdapter(fragment.getContext(), relationList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HolderRelationAdapter adapter = (HolderRelationAdapter) parent.getAdapter();
                DTOHolderRelation item = adapter.getRelation(position);
                relationCode = item.code;
                relationName = item.name;
                relationText.setText(item.name);

                if (!TextUtils.isEmpty(mBirthdayHolder.currentValue) && !TextUtils.isEmpty(mSexHolder.currentValue)) {
                    BeneficiaryHolder.this.fragment.calculateFee(false);
                }

                dialog.cancel();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Needs at least two sex options from the fragment; with fewer, the holder keeps whatever
     * items it already has.
     */
    public void initSexOptions() {
        if (fragment.dataForSex != null && fragment.dataForSex.size() >= 2) {
            mSexHolder.setItems(fragment.dataForSex);
        }
    }

    /**
     * Builds a fixed two-option list, y for 有 and n for 无, and preselects the value the order's
     * social calculation element carries, if there is one.
     */
    public void initSocialOptions() {
        List<DTOProductSelectItem> selectItemList = new ArrayList<>();
        DTOProductSelectItem selectItem = new DTOProductSelectItem();
        selectItem.detail_code = "y";
        selectItem.detail_name = "有";
        DTOProductSelectItem selectItem1 = new DTOProductSelectItem();
        selectItem1.detail_code = "n";
        selectItem1.detail_name = "无";
        selectItemList.add(selectItem);
        selectItemList.add(selectItem1);
        DTOProductElement element = new DTOProductElement();
        element.pmname = "社保(含新农合)";
        element.selectdatalist = selectItemList;

        if (fragment.orderInfo.calElements.containsKey("social")) {
            DTOElement dtoElement = fragment.orderInfo.calElements.getParcelable("social");
            element.defaultvalue = dtoElement.value;
        }

        mTyrHolder.bind(element);
    }

    /**
     * Holds the share value to an integer from 0 to 100. beforeTextChanged remembers the last
     * two-digit value of at least 10; onTextChanged restores it when text of three or more
     * characters fails the pattern; afterTextChanged clears a value of 0 or less. With 45 typed,
     * adding 7 gives 457, which fails, so the field reverts to 45 with the cursor at 2; 100
     * matches and stays; 00 passes the length guard but parses to 0 and is cleared.
     */
    public TextWatcher createLimitWatcher(final EditText view) {
        return new TextWatcher() {
            // Last accepted two-digit value, restored when a longer entry is rejected; it starts
            // empty.
            private String saved = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String str = s.toString();
                if (str.length() == 2) {
                    int v = Integer.parseInt(str);
                    if (v >= 10) saved = str;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    boolean match = Pattern.compile("^(100|[1-9]\\d|\\d)$").matcher(str).find();
                    if (!match) {
                        if (!"".equals(str) && str.length() > 2) {
                            // Setting the text re-enters this watcher, and the restored value,
                            // empty or 10 to 99, passes every check, so the re-entry changes
                            // nothing further.
                            view.setText(saved);
                            view.setSelection(2);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    int v = Integer.parseInt(s.toString());
                    if (v <= 0) {
                        view.setText("");
                    }
                }
            }
        };
    }

    /**
     * Compares the relation name, not its code, with 本人; most checks in validate are skipped when
     * this is true.
     */
    public boolean isSelf() {
        return "本人".equals(relationName);
    }

    /**
     * Fills the form from a saved customer record, writing each field only if its row is tagged.
     * The record's ID type replaces idType only when the ID type row is enabled and the record has
     * one. For a card type with a valid number, sex and birthday come from the number rather than
     * the record; otherwise the record's sex and birthday are used and the card field is cleared.
     */
    public void fillCustomerInfo(ResultCustomerInfo.DataBean.CustomBean bean) {
        String idNo = TextUtils.isEmpty(bean.getIdno()) ? "" : bean.getIdno();
        String mobile = TextUtils.isEmpty(bean.getMobile()) ? "" : bean.getMobile();
        String sex = TextUtils.isEmpty(bean.getSex()) ? "" : bean.getSex();
        String birthday = TextUtils.isEmpty(bean.getBirthday()) ? "" : bean.getBirthday();
        String email = TextUtils.isEmpty(bean.getEmail()) ? "" : bean.getEmail();
        if (idTypeLayout.getTag() != null && !TextUtils.isEmpty(bean.getIdtype())) {
            idType = bean.getIdtype();
        }

        if (isIdCardType(BeneficiaryHolder.this.idType)) {
            idNoEditText.setVisibility(View.VISIBLE);
            idNoPlainEdit.setVisibility(View.GONE);
        } else {
            idNoEditText.setVisibility(View.GONE);
            idNoPlainEdit.setVisibility(View.VISIBLE);
        }

        if (idTypeLayout.getTag() != null && !TextUtils.isEmpty(idType)) {
            idTypeText.setText(fragment.findLicenceName(fragment.insureLicences, idType));
        }
        if (!TextUtils.isEmpty(idType) && isIdCardType(idType)) {
            if (TextUtils.isEmpty(idNo) || !IdcardUtils.validateCard(idNo)) {
                if (idNoLayout.getTag() != null) {
                    idNoEditText.setText("");
                }
                if (sexLayout.getTag() != null) {
                    mSexHolder.setValue(sex);
                }
                if (birthdayLayout.getTag() != null) {
                    mBirthdayHolder.currentValue = birthday;
                    mBirthdayHolder.valueView.setText(birthday);
                }
            } else {
                String gender = IdcardUtils.getGenderByIdCard(idNo);
                // Any derived gender other than 男 falls back to the code of the 女 option.
                String sexCode = mSexHolder.getCodeByName(gender.equals("男") ? "男" : "女");
                birthday = IdcardUtils.getBirthByIdCard(idNo);
                if (sexLayout.getTag() != null) {
                    mSexHolder.setValue(sexCode);
                }
                if (idNoLayout.getTag() != null) {
                    idNoEditText.setText(idNo);
                }
                if (sexLayout.getTag() != null) {
                    mSexHolder.setValue(sexCode);
                }
                if (birthdayLayout.getTag() != null) {
                    mBirthdayHolder.currentValue = birthday;
                    mBirthdayHolder.valueView.setText(birthday);
                }
            }
        } else {
            if (sexLayout.getTag() != null) {
                mSexHolder.setValue(sex);
            }
            if (idNoLayout.getTag() != null) {
                idNoPlainEdit.setText(idNo);
            }

            if (birthdayLayout.getTag() != null) {
                mBirthdayHolder.currentValue = birthday;
                mBirthdayHolder.valueView.setText(birthday);
            }
        }
        // A birthday reaches the calculation elements only when it is set and its row is enabled;
        // otherwise the holder's birthday is cleared, so a disabled birthday row never keeps a
        // value.
        if (!TextUtils.isEmpty(mBirthdayHolder.currentValue) && birthdayLayout.getTag() != null) {
            updateCalElement("birthday", mBirthdayHolder.currentValue);
        } else {
            mBirthdayHolder.valueView.setText("");
            mBirthdayHolder.currentValue = "";
        }
        if (!TextUtils.isEmpty(mSexHolder.currentValue) && sexLayout.getTag() != null) {
            updateCalElement("sex", mSexHolder.currentValue);
        }

        if (mobileLayout.getTag() != null) {
            mobileText.setText(mobile);
        }
        if (emailLayout.getTag() != null) {
            // An email that IdcardUtils.isEmail rejects is dropped instead of being filled in.
            if (!TextUtils.isEmpty(email) && IdcardUtils.isEmail(email)) {
                emailText.setText(email);
            } else {
                emailText.setText("");
            }
        }
        if (customNameLayout.getTag() != null) {
            if (!TextUtils.isEmpty(bean.getCustomname())) {
                customNameText.setText(bean.getCustomname());
                // Moves the cursor to the end of the filled name.
                customNameText.setSelection(customNameText.getText().toString().length());
            } else {
                customNameText.setText("");
            }
        }
        if (addressLayout.getTag() != null) {
            addressText.setText(!TextUtils.isEmpty(bean.getAddress()) ? bean.getAddress() : "");
        }
    }

    /**
     * Stores the job that validate requires and collectInfo sends, then moves focus to the job
     * row, away from any edit field that held it.
     */
    public void setJob(DTOJob job) {
        jobText.setText(job.jobname);
        this.job = job;
        jobLayout.setFocusableInTouchMode(true);
        jobLayout.requestFocus();
    }

    /**
     * Index 0 gives the title 受益人1.
     */
    public void setIndex(int index) {
        this.beneficiaryIndex = index;
        titleText.setText("受益人" + (index + 1));
    }

    public void setDeleteListener(BeneficiaryDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Shows the header, delete row, divider, relation row and connect icon first, and stops there
     * if no relation is chosen. For the relation 本人 the connect icon is hidden and no other fields
     * are re-shown; any other relation re-shows every tagged field.
     */
    public void show() {
        deleteLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        divideLine.setVisibility(View.VISIBLE);
        relationLayout.setVisibility(View.VISIBLE);
        connectIcon.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(relationCode)) return;
        if ("本人".equals(relationName)) {
            connectIcon.setVisibility(View.GONE);
        } else {
            showVisibleFields();
        }
    }

    /**
     * Hides the item's own header, delete row and divider but forces the content open and re-shows
     * tagged fields, so the form stays fillable without its header.
     */
    public void hide() {
        deleteLayout.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        divideLine.setVisibility(View.GONE);
        connectIcon.setVisibility(View.VISIBLE);//默认需要显示
        contentView.setVisibility(View.VISIBLE);
        showVisibleFields();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on the view id; after any branch the click is reported to the analytics
        // helper.
        switch (v.getId()) {
            // Toggles the content and swaps the arrow image to match, then flips isOpen.
            case R.id.header_layout: {
                if (isOpen) {
                    contentView.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.drawable.arrow_2);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    arrowIcon.setImageResource(R.drawable.common_arrow_down_normal);
                }
                isOpen = !isOpen;
            }
            break;
            // Logged-out users are sent to login first. Otherwise the contact picker starts with
            // request code beneficiaryIndex + 9972, so index 0 uses 9972 and index 2 uses 9974,
            // giving each holder its own code.
            case R.id.connect_icon:
                if (UserPrefs.isLoggedOut()) {
                    fragment.openActivity(fragment.getContext(), LoginActivity.class, null);
                } else {
                    Intent intent = new Intent(fragment.getContext(), ConnectActivity.class);
                    fragment.startActivityForResult(intent, beneficiaryIndex + 9972);
                }
                break;
            // Deletion waits for the alert's confirm button, and the listener, if one is set, then
            // gets this holder's index.
            case R.id.delete_layout: {
                DialogUtil.showIOSStyleAlert(fragment.getContext(), "取消", "确定", "您确定要该受益人删除吗?", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            deleteListener.onDelete(beneficiaryIndex);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            break;
            case R.id.city_layout: {
                pickCity();
            }
            break;
            case R.id.id_type_layout: {
                showIdTypeDialog(idTypeText);
            }
            break;
            case R.id.relation_layout: {
                showRelationDialog();
            }
            break;
            // Opens the job picker with the fragment's product, company and plan codes and request
            // code beneficiaryIndex + 9902, so index 1 gives 9903; the slide-in animation is
            // applied right after the start.
            case R.id.job_layout: {
                Intent i = new Intent(fragment.getContext(), JobPickerActivity.class);
                i.putExtra(JobPickerActivity.EXTRA_PRODUCT_CODE, fragment.productInfo.productcode);
                i.putExtra(JobPickerActivity.EXTRA_COM_CODE, fragment.productInfo.comcode);
                i.putExtra(JobPickerActivity.EXTRA_PLANS_CODE, fragment.orderInfo.planscode);
                fragment.startActivityForResult(i, beneficiaryIndex + 9902);
                fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            break;
            case R.id.order_layout: {
                showOrderDialog();
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs checks in a fixed order and stops at the first failure with a toast, so that order
     * decides which message the user sees. A check applies only when its row is tagged, and every
     * check except the relation and social ones is skipped when the relation is 本人.
     */
    public boolean validate() {
        String idNo = "";
        if (isIdCardType(idTypeText.getTag().toString())) {
            idNo = idNoEditText.getText().toString();
        } else {
            idNo = idNoPlainEdit.getText().toString();
        }
        // A single beneficiary is called 受益人 in messages; with several, index 1 becomes " 受益人2",
        // leading space included.
        String beneficiaryName = "受益人";
        if (fragment.benefits.size() > 1) beneficiaryName = " 受益人" + (beneficiaryIndex + 1);
        if (TextUtils.isEmpty(relationName)) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "与被保险人关系");
            return false;
        }
        if (customNameLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(customNameText.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "姓名");
            return false;
        }
        if (idTypeLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(idType)) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "证件类型");
            return false;
        }
        if (effectiveDateLayout.getTag() != null && !isSelf() && !mEffenDateeHolder.isPermanent() && TextUtils.isEmpty(mEffenDateeHolder.getDateText())) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "证件有效期");
            return false;
        }
        if (idNoLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(idNo)) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "证件号码");
            return false;
        }
        if (customNameLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(customNameText.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "姓名");
            return false;
        }
        if (sexLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(mSexHolder.currentValue)) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "性别");
            return false;
        }
        // With card type and the sex, ID type and number rows all enabled, the sex code must match
        // the card: 男 maps to 01 and anything else to 02, compared with the sex holder's current
        // code.
        if (sexLayout.getTag() != null && idTypeLayout.getTag() != null && idNoLayout.getTag() != null && !isSelf() && isIdCardType(idType)) {
            String gender = IdcardUtils.getGenderByIdCard(idNo);
            String sex = "";
            if (gender.equals("男")) sex = "01";
            else
                sex = "02";
            if (!mSexHolder.currentValue.equals(sex)) {
                ToastUtil.Toast(fragment.getContext(), beneficiaryName + "性别与身份证性别不符");
                return false;
            }
        }
        if (birthdayLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(mBirthdayHolder.currentValue)) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "出生日期");
            return false;
        }
        // The birthday must equal the yyyy-MM-dd birthday derived from the card number.
        if (idTypeLayout.getTag() != null && idNoLayout.getTag() != null && birthdayLayout.getTag() != null && !isSelf() && isIdCardType(idType)) {
            String birthday = IdcardUtils.getBirthByIdCard(idNo);
            if (!mBirthdayHolder.currentValue.equals(birthday)) {
                ToastUtil.Toast(fragment.getContext(), beneficiaryName + "生日与身份证生日不符");
                return false;
            }
        }
        if (orderLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(orderCode)) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "受益顺序");
            return false;
        }
        if (shareRateLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(shareAmountEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "受益份额");
            return false;
        }
        if (heightLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(heightText.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请填写" + beneficiaryName + "身高");
            return false;
        }
        if (weightLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(weightText.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请填写" + beneficiaryName + "体重");
            return false;
        }
        if (mobileLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(mobileText.getString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "手机号");
            return false;
        }
        // After the empty check, the mobile number returned by getString must be exactly 11
        // characters.
        if (mobileLayout.getTag() != null && !isSelf() && mobileText.getString().length() != 11) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "正确的手机号");
            return false;
        }
        if (emailLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(emailText.getText())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "邮箱");
            return false;
        }
        if (emailLayout.getTag() != null && !isSelf() && !IdcardUtils.isEmail(emailText.getText())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "正确的邮箱地址");
            return false;
        }
        if (jobLayout.getTag() != null && !isSelf() && jobLayout.getTag() != null && job == null) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "职业");
            return false;
        }
        if (postalCodeLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(postCodeEdit.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "所在地邮编");
            return false;
        }
        if (cityLayout.getTag() != null && !isSelf() && selectedAddress == null) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "省市");
            return false;
        }
        if (addressLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(addressText.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "地址");
            return false;
        }
        if (qqLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(qqText.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "QQ");
            return false;
        }
        if (weixinLayout.getTag() != null && !isSelf() && TextUtils.isEmpty(weixinText.getText().toString())) {
            ToastUtil.Toast(fragment.getContext(), "请输入" + beneficiaryName + "微信");
            return false;
        }
        // Unlike the checks before it, this one also applies when the relation is 本人.
        if (socialLayout.getTag() != null && TextUtils.isEmpty(mTyrHolder.currentValue)) {
            ToastUtil.Toast(fragment.getContext(), "请选择" + beneficiaryName + "有无社保");
            return false;
        }
        return true;
    }

    /**
     * Stores clones of the fragment's order info and of each extra info; updateCalElement writes
     * into these rather than into the fragment's fields. It replaces any earlier copies and must
     * run before updateCalElement or pickCity.
     */
    public void copyElements() {
        this.productOrderInfo = fragment.orderInfo.clone();
        this.extraInfos = new ArrayList<>();
        if (fragment.extraInfos != null) {
            for (int i = 0; i < fragment.extraInfos.size(); i++) {
                DTOExtraInfo extraInfo = fragment.extraInfos.get(i);
                this.extraInfos.add(extraInfo.clone());
            }
        }
    }

    /**
     * Returns null when validate fails; otherwise returns a request item holding only the tagged
     * fields, with untagged ones left at the item's defaults.
     */
    public ApplyRequest.ApplyInsuredInfo collectInfo() {
        if (!validate()) return null;
        ApplyRequest.ApplyInsuredInfo holder = new ApplyRequest.ApplyInsuredInfo();
        if (relationLayout.getTag() != null) {
            holder.relation = relationName;
            holder.relationCode = relationCode;
        }
        if (birthdayLayout.getTag() != null) {
            holder.birthday = mBirthdayHolder.currentValue;
        }

        if (customNameLayout.getTag() != null) {
            holder.name = customNameText.getText().toString();
        }

        if (idNoLayout.getTag() != null) {
            if (isIdCardType(idTypeText.getTag().toString())) {
                holder.idNo = idNoEditText.getText().toString();
            } else {
                holder.idNo = idNoPlainEdit.getText().toString();
            }
        }

        if (idTypeLayout.getTag() != null) {
            holder.idType = idType;
        }

        if (emailLayout.getTag() != null) {
            holder.email = emailText.getText();
        }
        // The ID type name is copied whether or not the ID type row is enabled.
        holder.idTypeName = idTypeText.getText().toString();

        if (heightLayout.getTag() != null) {
            holder.height = heightText.getText().toString();
        }

        if (weightLayout.getTag() != null) {
            holder.weight = weightText.getText().toString();
        }

        if (mobileLayout.getTag() != null) {
            holder.mobile = mobileText.getString();
        }

        if (sexLayout.getTag() != null) {
            holder.sex = mSexHolder.currentValue;
        }

        // A missing job is sent as empty strings rather than null.
        if (jobLayout.getTag() != null) {
            holder.jobCode = job == null ? "" : job.jobcode;
            holder.jobName = job == null ? "" : job.jobname;
        }

        if (addressLayout.getTag() != null) {
            holder.address = addressText.getText().toString();
        }

        // A missing region is sent as empty strings rather than null.
        if (cityLayout.getTag() != null) {
            holder.regionCode = selectedAddress == null ? "" : selectedAddress.getRegioncode();
            holder.regionName = selectedAddress == null ? "" : selectedAddress.getRegionname();
        }
        if (postalCodeLayout.getTag() != null)
            holder.postalCode = postCodeEdit.getText().toString();

        if (qqLayout.getTag() != null) {
            holder.qq = qqText.getText().toString();
        }

        if (weixinLayout.getTag() != null) {
            holder.weixin = weixinText.getText().toString();
        }

        if (orderLayout.getTag() != null) {
            // These can be null for the relation 本人, since validate skips the order check then.
            holder.benefitOrder = orderCode;
            holder.orderName = orderName;
        }

        if (shareRateLayout.getTag() != null) {
            holder.benefitRate = shareAmountEdit.getText().toString();
        }
        // longTerm is y for a permanent ID, and only a non-permanent one sends a date.
        if (effectiveDateLayout.getTag() != null) {
            holder.longTerm = mEffenDateeHolder.isPermanent() ? "y" : "n";
            if (!mEffenDateeHolder.isPermanent()) {
                holder.effectiveDate = mEffenDateeHolder.getDateText();
            }
        }

        // Social insurance is sent when isTyrEnabled is set, not according to the row tag.
        if (isTyrEnabled) {
            holder.social = mTyrHolder.currentValue;
        }

        return holder;
    }
}
