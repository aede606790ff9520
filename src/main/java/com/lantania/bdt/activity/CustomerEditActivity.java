/*
 * Creates a new customer or edits an existing one through a single form. initView binds the form
 * views and builds the occupation and birthday pickers. initData then reads the intent extras,
 * sets the title and, in "Edit" mode, loads the record to fill the form. initData uses titleView,
 * so it needs initView to have run first. Choosers write both the visible label and a hidden code
 * (idType, sexCode, countyCode, selectedOccupation). saveCustomer gathers those codes with the
 * typed text into a field map and sends it. On success it returns the name and mobile to the
 * caller and finishes.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.JobLevelRequest;
import com.lantania.bdt.request.SaveCustomRequest;
import com.lantania.bdt.request.SexGroupRequest;
import com.lantania.bdt.request.ViewCustomRequest;
import com.lantania.bdt.result.ResultAddress;
import com.lantania.bdt.result.ResultCardType;
import com.lantania.bdt.result.ResultCustomerEdit;
import com.lantania.bdt.result.ResultCustomerInfo;
import com.lantania.bdt.result.ResultOccupationType;
import com.lantania.bdt.result.ResultSex;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.AddressPickerDialog;
import com.lantania.bdt.widget.BDTEmailInputLayout;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.CardTypeDialog;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.SexSelectDialog;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加或编辑客户
 */
public class CustomerEditActivity extends BaseActicity implements View.OnClickListener {

    private BDTTitleView titleView;
    private View headerView;
    private View footerView;
    private EditText nameInput;
    private TextView birthdayText;
    private TextView sexText;
    private NumberEditText mobileInput;
    private TextView idTypeText;
    private EditText idNoInput;
    private BDTEmailInputLayout emailInput;
    private EditText qqInput;
    private EditText weixinInput;
    private TextView addressText;
    private EditText addressInput;
    private EditText occupationNameInput;
    private TextView occupationLevelText;
    private ScrollView scrollView;
    /**
     * Second ID number field, shown instead of idNoInput when idType is "01" or "11". Only one of
     * the two is visible at a time, and saving reads whichever one matches idType.
     */
    private IdKeyBoardEditText idKeyBoardInput;
    private IdKeyBoardView keyBoardView;


    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;

    /**
     * Read from the "CustomerCode" extra. It is used to load the record and is sent as customcode
     * only when saving in edit mode.
     */
    private String customerCode;
    /**
     * Only the exact value "Edit" selects edit mode (title, loading the record, update on save).
     * Any other value, including null, means add.
     */
    private String editType;
    final int editMode = 1;
    private String birthday;
    private SexSelectDialog sexDialog;
    private AddressPickerDialog addressDialog;
    /**
     * Set from the loaded record or from the address picker. In add mode it stays null until an
     * address is picked and is put into the save map as it is.
     */
    private String countyCode;
    private String province;
    private String city;
    private CardTypeDialog cardTypeDialog;
    /**
     * Empty until a card type is chosen or loaded. The values "01" and "11" switch ID entry to the
     * key-board field.
     */
    private String idType = "";
    private String sexCode = "";


    private com.bigkoo.pickerview.OptionsPickerView occupationPicker;
    private com.bigkoo.pickerview.TimePickerView birthdayPicker;

    /**
     * Backing list for the occupation picker. It is replaced on each level-list response, and the
     * picker's selected index points into it.
     */
    private ArrayList<ResultOccupationType.DTOOccupationData> occupationList
            = new ArrayList<ResultOccupationType.DTOOccupationData>();

    /**
     * Set by the picker or by name matching after a record loads. Its code is saved as
     * occupationlevel; when it is null an empty string is sent.
     */
    private ResultOccupationType.DTOOccupationData selectedOccupation;

    @Override
    protected void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        //设置控件
        titleView = (BDTTitleView) findViewById(R.id.titlebar);
        headerView = findViewById(R.id.header);
        footerView = findViewById(R.id.footer);
        nameInput = (EditText) findViewById(R.id.activity_modify_customer_name_edit_text);
        birthdayText = (TextView) findViewById(R.id.activity_modify_customer_birthday_text_view);
        sexText = (TextView) findViewById(R.id.activity_modify_customer_sex_text_view);
        mobileInput = (NumberEditText) findViewById(R.id.activity_modify_customer_mobile_edit_text);
        idTypeText = (TextView) findViewById(R.id.activity_modify_customer_id_type_text_view);
        idNoInput = (EditText) findViewById(R.id.activity_modify_customer_id_no_edit_text);
        emailInput = (BDTEmailInputLayout) findViewById(R.id.activity_modify_customer_email_edit_text);

        emailInput.attachToScrollView(scrollView,emailInput,null);

        qqInput = (EditText) findViewById(R.id.activity_modify_customer_qq_number_edit_text);
        weixinInput = (EditText) findViewById(R.id.activity_modify_customer_wechat_number_edit_text);
        findViewById(R.id.activity_modify_customer_save_button).setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.activity_modify_customer_address_text_view);
        addressInput = (EditText) findViewById(R.id.activity_modify_customer_detail_address_edit_text);
        occupationNameInput = (EditText) findViewById(R.id.activity_modify_customer_occupation_name_edit_text);
        occupationLevelText = (TextView)
                findViewById(R.id.activity_modify_customer_occupation_level_text_view);

        idKeyBoardInput = (IdKeyBoardEditText) findViewById(R.id.activity_identity_card_edit_text);
        keyBoardView = (IdKeyBoardView) findViewById(R.id.activity_id_key_board_container);
        idKeyBoardInput.setKeyBoardView(keyBoardView);
        idKeyBoardInput.setScrollView(scrollView,0);

        // The four choosers and the card type label, like the save button above, all route to
        // onClick, which dispatches on view id.
        idTypeText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        occupationLevelText.setOnClickListener(this);

        // Both pickers are built once here. The occupation data arrives later through setPicker in
        // loadOccupationTypes.
        initOccupationPicker();
        initBirthdayPicker();
    }

    /**
     * Checks the fields in order (name empty, mobile empty, mobile format) and returns the first
     * failing message, or null when all pass. Because of trim, a name of only spaces counts as
     * empty.
     */
    private String validateInput() {

        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            return "请输入姓名";
        }
        if (TextUtils.isEmpty(mobileInput.getString().trim())) {
            return "请输入手机号";
        }
        if (! CommonUtil.isphoneNumber(mobileInput.getString().trim())) {
            return "请输入正确的手机号";
        }
        return null;
    }

    /**
     * Shows the loading indicator and requests the record for customerCode. Success fills the form
     * from data.custom, failure toasts the server msg, and both paths dismiss the indicator.
     */
    private void loadCustomerInfo() {
        showLoading("努力加载中...");
        ViewCustomRequest request = new ViewCustomRequest();
        request.customCode = customerCode;
        HttpRequests.sendRequest(request, ResultCustomerInfo.class, new HttpTask.Callback<ResultCustomerInfo>() {
            @Override
            public void OnFailed(ResultCustomerInfo result) {
                ToastUtil.Toast(getApplication(),result.msg);
                dismissLoading();
            }

            @Override
            public void OnSuccess(ResultCustomerInfo result) {
                ResultCustomerInfo.DataBean.CustomBean infoBean = result.getData().getCustom();
                fillCustomerInfo(infoBean);
                dismissLoading();
            }
        });
    }

    /**
     * Formats as yyyy-MM-dd, for example 5 March 1990 becomes "1990-03-05". A new formatter is
     * made on each call.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 初始化地址选择对话框
     */
    private void initAddressDialog() {
        // A picked region shows its name in addressText and stores its code in countyCode, which
        // saveCustomer sends as county.
        addressDialog = new AddressPickerDialog(this,"","");
        addressDialog.setOnAddressSelectedListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(ResultAddress.DataBean data) {
                addressText.setText(data.getRegionname());
                countyCode = data.getRegioncode();
            }
        });
    }

    /**
     * Picking the type already in use returns early, so a typed number survives. A different type
     * swaps the visible ID field and clears both number fields, so a number typed for the old type
     * is never sent with the new one.
     */
    private void initCardTypeDialog() {
        cardTypeDialog = new CardTypeDialog(this);
        cardTypeDialog.setSelectListener(new CardTypeDialog.CardTypeSelectListener() {
            @Override
            public void onSelected(ResultCardType.DataBean data) {
                if(data.getCode().equals(idType)){
                    return;
                }

                idType = data.getCode();
                idTypeText.setText(data.getName());

                // 证件类型 01、11 使用证件号键盘输入
                if (!"01".equals(idType) && !"11".equals(idType)) {
                    idKeyBoardInput.setVisibility(View.GONE);
                    idNoInput.setVisibility(View.VISIBLE);

                } else {
                    idKeyBoardInput.setVisibility(View.VISIBLE);
                    idNoInput.setVisibility(View.GONE);
                }
                //清空原有证件号的输入
                idNoInput.setText("");
                idKeyBoardInput.setText("");
            }
        });
    }

    /**
     * Single-column options picker over occupationList. The custom Finish button calls returnData,
     * which fires onOptionsSelect with the chosen index in options1; Cancel only dismisses,
     * leaving the selection unchanged.
     */
    private void initOccupationPicker(){
        occupationPicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(this,new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedOccupation = occupationList.get(options1);
                // A null entry at that index leaves selectedOccupation null, so save sends an
                // empty level, while the label keeps its previous text.
                if(selectedOccupation == null){
                    return;
                }
                String name = selectedOccupation.name;
                occupationLevelText.setText(name);
            }
        }).setLayoutRes(R.layout.address_picker_opts, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        occupationPicker.returnData();
                        occupationPicker.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        occupationPicker.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }).build();
    }

    /**
     * Stores today's date in the picker fields. Calendar.MONTH is zero-based, so March gives 2.
     */
    private void initCurrentDate(){
        Calendar c = Calendar.getInstance();
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The type array enables only the year, month and day columns, and the picker opens on the
     * current date. A selection sets both the birthday field and the label to yyyy-MM-dd, and
     * saveCustomer reads the label text.
     */
    private void initBirthdayPicker(){
        Calendar selectedDate = Calendar.getInstance();

        birthdayPicker = new com.bigkoo.pickerview.TimePickerView.Builder(this,
                new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        birthday = CustomerEditActivity.this.formatDate(date);
                        birthdayText.setText(CustomerEditActivity.this.formatDate(date));
                    }
                })
                .setType(new boolean[]{
                        true, true, true, false, false, false
                })
                .setLabel("","","","","","")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setCancelColor(Color.parseColor("#666666"))
                .setSubmitColor(Color.parseColor("#666666"))
                .setDecorView(null)
                .build();
    }

    /**
     * Fetches the level list on every tap of the level label. The list is replaced and the picker
     * shown only when the response arrives; on failure nothing is shown and the previous selection
     * stays.
     */
    private void loadOccupationTypes(){
        HttpRequests.sendRequest(new JobLevelRequest(), ResultOccupationType.class, new HttpTask.Callback<ResultOccupationType>() {
            @Override
            public void OnSuccess(ResultOccupationType result) {
                occupationList.clear();
                occupationList.addAll(result.data);
                occupationPicker.setPicker(occupationList);
                occupationPicker.show();
            }

            @Override
            public void OnFailed(ResultOccupationType result) {

            }
        });
    }

    /**
     * 初始化性别选择对话框
     */
    private void loadSexOptions() {
        // The dialog is created only when the sex list arrives. Until then, or if the request
        // fails, tapping the sex label does nothing because onClick checks for null.
        HttpRequests.sendRequest(new SexGroupRequest(), ResultSex.class, new HttpTask.Callback<ResultSex>() {
            @Override
            public void OnSuccess(ResultSex result) {
                sexDialog = new SexSelectDialog(CustomerEditActivity.this);
                sexDialog.setSexList(result.getData());
                sexDialog.setOnSexSelectListener(new SexSelectDialog.OnSexSelectListener() {
                    @Override
                    public void onSexSelected(ResultSex.DataBean data) {
                        sexText.setText(data.getName());
                        sexCode = data.getCode();
                    }
                });
            }

            @Override
            public void OnFailed(ResultSex result) {

            }
        });
    }

    /**
     * Copies the loaded record into the form and keeps its codes (sex, idType, county), so saving
     * without re-picking resends the stored values.
     */
    private void fillCustomerInfo(ResultCustomerInfo.DataBean.CustomBean customerInfo) {
        nameInput.setText(customerInfo.getCustomname());
        sexText.setText(customerInfo.getSex1());
        mobileInput.setText(customerInfo.getMobile());
        idTypeText.setText(customerInfo.getIdtype1());
        emailInput.setText(customerInfo.getEmail());
        qqInput.setText(customerInfo.getQq());
        weixinInput.setText(customerInfo.getWeixin());

        String cityName = customerInfo.getCityname();
        // A missing county name becomes "". A missing city name blanks the whole label; otherwise
        // province, city and county are joined with no separator, for example "A", "B" and null
        // give "AB".
        String countryName = customerInfo.getCountyname() == null? "":customerInfo.getCountyname();

        String address = cityName == null? ""
                : String.format("%s%s%s",customerInfo.getProvincename(),cityName,countryName);

        addressText.setText(address);
        addressInput.setText(customerInfo.getAddress());
        idType = customerInfo.getIdtype() == null? "" : customerInfo.getIdtype();

        // Uses the same rule as the card type dialog to choose the ID field. The number goes into
        // whichever field becomes visible.
        if (!"01".equals(idType) && !"11".equals(idType)) {

            idKeyBoardInput.setVisibility(View.GONE);
            idNoInput.setVisibility(View.VISIBLE);
            idNoInput.setText(customerInfo.getIdno());
        } else {
            idKeyBoardInput.setVisibility(View.VISIBLE);
            idNoInput.setVisibility(View.GONE);
            idKeyBoardInput.setText(customerInfo.getIdno());
        }

        // Null sex, province and city codes become empty strings, but countyCode is copied as it
        // is and may stay null.
        sexCode = customerInfo.getSex() == null? "" : customerInfo.getSex();
        province = customerInfo.getProvince() == null? "" : customerInfo.getProvince();
        city = customerInfo.getCity() == null ? "" : customerInfo.getCity();
        countyCode = customerInfo.getCounty();
        // The record's birthday string is shown directly and is saved again from this label.
        birthdayText.setText(customerInfo.getBirthday());
        occupationNameInput.setText(customerInfo.occupationname);
        // Only the level name is loaded; selectedOccupation is matched to it by name from the
        // occupation list so saving without picking a level keeps the stored level.
        occupationLevelText.setText(customerInfo.occupationlevelname);//职业类别
        matchOccupationLevel(customerInfo.occupationlevelname);
    }

    /**
     * Finds the level entry whose name equals the loaded level name, so its code can be saved. An
     * empty name skips the request.
     */
    private void matchOccupationLevel(final String levelName) {
        if (TextUtils.isEmpty(levelName)) {
            return;
        }
        HttpRequests.sendRequest(new JobLevelRequest(), ResultOccupationType.class, new HttpTask.Callback<ResultOccupationType>() {
            @Override
            public void OnSuccess(ResultOccupationType result) {
                // If the user has already picked a level before this response arrives, that choice
                // is kept.
                if (selectedOccupation != null || result.data == null) {
                    return;
                }
                // The first entry with an equal name wins. With no match selectedOccupation stays
                // null and an empty level is sent on save.
                for (ResultOccupationType.DTOOccupationData item : result.data) {
                    if (item != null && levelName.equals(item.name)) {
                        selectedOccupation = item;
                        return;
                    }
                }
            }

            @Override
            public void OnFailed(ResultOccupationType result) {

            }
        });
    }

    /**
     * Runs validation first; a failure is toasted and nothing is sent. When update is true the map
     * carries customerCode as customcode, otherwise an empty string, which marks a new record in
     * this request.
     */
    private void saveCustomer(boolean update) {

        String validateErrorMessage = validateInput();
        if (!TextUtils.isEmpty(validateErrorMessage)) {
            ToastUtil.Toast(this, validateErrorMessage);
            return;
        }

        Map<String, String> customFields = new HashMap<String, String>();

        customFields.put("customcode", update ? customerCode : "");
        customFields.put("customname",nameInput.getText().toString().trim());//客户名称

        customFields.put("sex", sexCode);//性别

        customFields.put("mobile",mobileInput.getString().trim());//号码
        customFields.put("idtype", idType);//证件类型
        // Reads the number from the field that matches idType, mirroring which field is visible.
        if(!"01".equals(idType) && !"11".equals(idType)){
            customFields.put("idno", idNoInput.getText().toString().trim());//证件号
        }else {
            customFields.put("idno",idKeyBoardInput.getText().toString().trim());
        }

        // The birthday is taken from the label text, so it is either the loaded record's value or
        // a picker date.
        customFields.put("birthday", birthdayText.getText().toString().trim());//生日
        customFields.put("email", emailInput.getText().toString().trim());//邮箱
        customFields.put("occupationname",occupationNameInput.getText().toString().trim());
        customFields.put("qq", qqInput.getText().toString().trim());
        customFields.put("weixin", weixinInput.getText().toString().trim());
        if(selectedOccupation != null){
            customFields.put("occupationlevel",selectedOccupation.code);
        }else {
            customFields.put("occupationlevel","");
        }

        // countyCode is the record's county in edit mode, or the address picked in this screen.
        customFields.put("county",countyCode);//地址
        customFields.put("address", addressInput.getText().toString().trim());//地址输入框

        SaveCustomRequest request = new SaveCustomRequest();
        request.customFields = customFields;

        // On failure the server msg is toasted and the form stays open for another try. On success
        // the trimmed name and mobile, read at response time, are returned with RESULT_OK and the
        // screen finishes.
        HttpRequests.sendRequest(request, ResultCustomerEdit.class, new HttpTask.Callback<ResultCustomerEdit>() {
            @Override
            public void OnFailed(ResultCustomerEdit result) {
                ToastUtil.Toast(getApplication(),result.msg);
            }

            @Override
            public void OnSuccess(ResultCustomerEdit result) {
                ToastUtil.Toast(getApplication(),"保存成功！");
                Intent data = new Intent();
                data.putExtra("name",nameInput.getText().toString().trim());
                data.putExtra("mobile",mobileInput.getString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Any touch whose screen coordinates fall outside both the ID field and the custom key board
     * hides that key board. The event is then dispatched normally, so other views still receive
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //在范围之外都应该收起键盘
        if(!ViewUtil.isInViewZone(idKeyBoardInput,event.getRawX(),event.getRawY())
                && !ViewUtil.isInViewZone(keyBoardView,event.getRawX(),event.getRawY())){
            idKeyBoardInput.hideKeyBoard();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_edit;
    }

    @Override
    protected void initData() {



        // Both extras may be absent. A missing CurrentEditType leaves the screen in add mode.
        customerCode = getIntent().getStringExtra("CustomerCode");
        editType = getIntent().getStringExtra("CurrentEditType");

        if ("Edit".equals(editType)) {
            titleView.setTitleText("编辑客户");
            //获取客户详情，填充表单
            loadCustomerInfo();
        } else {
            titleView.setTitleText("添加客户");
        }

        // The card type and address dialogs are built immediately; the sex dialog is only built
        // once its options arrive.
        initCardTypeDialog();

        loadSexOptions();
        initAddressDialog();
        initCurrentDate();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected boolean needTitleBar() {
        return true;
    }

    /**
     * Each chooser closes the soft keyboard before opening its picker. Every click, whatever its
     * id, is passed to the analytics tracker at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_modify_customer_save_button:
                // Edit mode updates the loaded record; any other mode creates a new one.
                if ("Edit".equals(editType)) {
                    saveCustomer(true);
                } else {
                    saveCustomer(false);
                }
                break;
            case R.id.activity_modify_customer_id_type_text_view:

                ViewUtil.closeKeyboard(this);

                if (cardTypeDialog != null) {
                    cardTypeDialog.show();
                }
                break;
            case R.id.activity_modify_customer_birthday_text_view:
                ViewUtil.closeKeyboard(this);
                // Unlike the dialogs, birthdayPicker is not null-checked, since initView always
                // builds it.
                birthdayPicker.show();
                break;
            case R.id.activity_modify_customer_sex_text_view:
                ViewUtil.closeKeyboard(this);
                if (sexDialog != null) {
                    sexDialog.show();
                }
                break;
            case R.id.activity_modify_customer_address_text_view:
                ViewUtil.closeKeyboard(this);
                if (addressDialog != null) {
                    addressDialog.show();
                }
                break;
            case R.id.activity_modify_customer_occupation_level_text_view:
                ViewUtil.closeKeyboard(this);
                // The level picker opens only after the list request succeeds.
                loadOccupationTypes();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
