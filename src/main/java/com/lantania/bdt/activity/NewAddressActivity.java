/*
 * Lets the user add a new address or edit an existing one, with contact name, phone, region,
 * detail text and a tag. An "OldAddress" intent extra switches the screen into edit mode and
 * pre-fills the form. The region comes from a three-level picker: each row click stores that
 * level's name and code and calls loadRegions for the next level. Confirming the picker joins the
 * names into regionEdit. Text watchers keep the submit button enabled only while all four inputs
 * are non-empty. submitAddress checks each field, then sends the stored codes in a
 * SaveAddressRequest and closes the screen on success.
 */
package com.lantania.bdt.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.adapter.AddressDataAdapter;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.GetRegionRequest;
import com.lantania.bdt.request.SaveAddressRequest;
import com.lantania.bdt.result.ResultAddressDate;
import com.lantania.bdt.result.ResultAddressList;
import com.lantania.bdt.result.ResultGoToBank;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.NumberEditText;
import com.tencent.qcloud.xiaoshipin.R;

public class NewAddressActivity extends BaseActicity implements View.OnClickListener{

	private EditText regionEdit;
	private EditText detailAddressEdit;
	private EditText contactNameEdit;
	private NumberEditText contactPhoneEdit;
	private TextView homeTagView;
	private TextView companyTagView;
	private TextView submitView;
	TextView provinceView;
	TextView cityView;
	TextView countyView;
	/**
	 * Name and code pairs for each region level, shared by the picker clicks, the tab clicks and
	 * submitAddress. A null name means that level has not been chosen in the current picker
	 * session; the codes are what get sent on submit.
	 */
	private String provinceName;
	private String provinceCode;
	private String cityName;
	private String cityCode;
	private String countyName;
	private String countyCode;
	/**
	 * Holds "家" or "公司", set by the tag clicks or copied from the edited address; submitAddress
	 * refuses to send while it is empty.
	 */
	private String addressTag;
	private BDTTitleView titleView;
	/**
	 * Non-null only in edit mode; its id and its region fields are reused when saving or when
	 * backing out of the picker.
	 */
	private ResultAddressList.AddressList.Address editingAddress;

	RecyclerView addressRecycler;
	AddressDataAdapter adapter;


	@Override
	protected void initView() {
		titleView = (BDTTitleView) findViewById(R.id.titleView);
		regionEdit = (EditText) findViewById(R.id.regionEdit);
		detailAddressEdit = (EditText) findViewById(R.id.detailAddressEdit);
		contactNameEdit = (EditText) findViewById(R.id.contactNameEdit);
		contactPhoneEdit = (NumberEditText) findViewById(R.id.contactPhoneEdit);
		homeTagView = (TextView) findViewById(R.id.homeTag);
		companyTagView = (TextView) findViewById(R.id.companyTag);
		submitView = (TextView) findViewById(R.id.submitAddressView);

		findViewById(R.id.topToastLayout).setVisibility(View.GONE);
		findViewById(R.id.backBtn).setOnClickListener(this);
		provinceView = findViewById(R.id.provinceTabView);
		cityView = findViewById(R.id.cityTabView);
		countyView = findViewById(R.id.countyTabView);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		countyView.setOnClickListener(this);
		addressRecycler = findViewById(R.id.address_recycler);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		addressRecycler.setLayoutManager(manager);

		adapter = new AddressDataAdapter(this);
		adapter.setOnAddressClickListener(new AddressDataAdapter.OnAddressClickListener() {
			@Override
			public void onAddressClick(ResultAddressDate.AddressDate addressDate) {
				// The row's level picks the step: "1" stores the province, clears the city and
				// county, and loads its cities; "2" stores the city and loads its counties; "3"
				// stores the county and shows the confirm bar. Any other level is ignored.
				switch (addressDate.level) {
					case "1":
						provinceView.setText("城市".equals("") ? "" : addressDate.regionname);
						cityView.setText("城市");
						countyView.setText("区县");
						provinceName = addressDate.regionname;
						provinceCode = addressDate.regioncode;
						cityName = null;
						cityCode = null;
						countyName = null;
						countyCode = null;
						loadRegions(addressDate.regioncode);
						findViewById(R.id.provicneLine).setVisibility(View.GONE);
						findViewById(R.id.cityLine).setVisibility(View.VISIBLE);
						findViewById(R.id.countyLine).setVisibility(View.GONE);
						break;
					// Only the city fields are replaced here; the county tab text is reset to its
					// placeholder and the underline moves to the county tab.
					case "2":
						cityView.setText(addressDate.regionname);
						countyView.setText("区县");
						cityName = addressDate.regionname;
						cityCode = addressDate.regioncode;
						loadRegions(addressDate.regioncode);
						findViewById(R.id.provicneLine).setVisibility(View.GONE);
						findViewById(R.id.cityLine).setVisibility(View.GONE);
						findViewById(R.id.countyLine).setVisibility(View.VISIBLE);
						break;
					case "3":
						countyView.setText(addressDate.regionname);
						countyName = addressDate.regionname;
						countyCode = addressDate.regioncode;
						// The confirm bar appears only after a county is picked; the next
						// loadRegions call hides it again.
						findViewById(R.id.topToastLayout).setVisibility(View.VISIBLE);
						break;
					default:
				}
			}
		});
		addressRecycler.setAdapter(adapter);
		homeTagView.setOnClickListener(this);
		companyTagView.setOnClickListener(this);
		// Absent extra means add mode, with submit disabled until the watchers see all four fields
		// filled.
		editingAddress = (ResultAddressList.AddressList.Address) getIntent().getSerializableExtra("OldAddress");
		if (editingAddress == null) {
			titleView.setTitleText("新增地址");
			submitView.setBackgroundResource(R.drawable.button_gray_3);
			submitView.setTextColor(getResources().getColor(R.color.button_gray));
			submitView.setEnabled(false);
		}else {
			titleView.setTitleText("编辑地址");
			contactNameEdit.setText(editingAddress.name);
			contactPhoneEdit.setText(editingAddress.mobile);
			// Names are joined with no separator, so province "A", city "B" and county "C" show as
			// "ABC". The codes are copied so that submitting without reopening the picker still
			// sends the saved region.
			String region = editingAddress.province + editingAddress.city + editingAddress.county;
			regionEdit.setText(region);
			detailAddressEdit.setText(editingAddress.address);
			addressTag = editingAddress.tag;
			cityCode = editingAddress.city_code;
			provinceCode = editingAddress.province_code;
			countyCode = editingAddress.county_code;
			// The chosen tag gets the button_jingu background and blue text, and the other tag is
			// reset to button_jing and gray.
			if (addressTag.equals("家")) {
				homeTagView.setBackgroundResource(R.drawable.button_jingu);
				homeTagView.setTextColor(Color.parseColor("#0079FE"));
				companyTagView.setBackgroundResource(R.drawable.button_jing);
				companyTagView.setTextColor(Color.parseColor("#666666"));
			} else if (editingAddress.tag.equals("公司")) {
				companyTagView.setBackgroundResource(R.drawable.button_jingu);
				companyTagView.setTextColor(Color.parseColor("#0079FE"));
				homeTagView.setBackgroundResource(R.drawable.button_jing);
				homeTagView.setTextColor(Color.parseColor("#666666"));
			}
		}

		// These watchers are added after the edit-mode fields are filled, so that pre-filling does
		// not run updateSubmitState. Every later change, including the picker's setText on
		// confirm, re-checks the submit state.
		regionEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
			}
		});
		detailAddressEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
			}
		});
		contactNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
			}
		});
		contactPhoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * Hides the confirm bar and empties the list before the request goes out, so rows from the
	 * previous level never stay on screen. On success the list is replaced with result.data; on
	 * failure it stays empty. onClick passes "000000" to fetch the first-level list.
	 */
	private void loadRegions( String parentCode) {
		findViewById(R.id.topToastLayout).setVisibility(View.GONE);
		adapter.clearAddresses();
		GetRegionRequest request = new GetRegionRequest();
		request.parentCode = parentCode;
		HttpRequests.sendRequest(request, ResultAddressDate.class, new HttpTask.Callback<ResultAddressDate>() {
			@Override
			public void OnFailed(ResultAddressDate result) {

			}

			@Override
			public void OnSuccess(ResultAddressDate result) {
				 adapter.setAddresses(result.data);
			}
		});
	}

	/**
	 * Only checks that the four fields are non-empty. The tag and the phone format are left to
	 * submitAddress, so an enabled button can still produce a toast.
	 */
	private void updateSubmitState() {
		if (!TextUtils.isEmpty(regionEdit.getText().toString()) && !TextUtils.isEmpty(detailAddressEdit.getText().toString())
				&& !TextUtils.isEmpty(contactNameEdit.getText().toString()) && !TextUtils.isEmpty(contactPhoneEdit.getString())) {
			submitView.setBackgroundResource(R.drawable.button_qu_login);
			submitView.setTextColor(getResources().getColor(R.color.white));
			submitView.setEnabled(true);
		} else {
			submitView.setBackgroundResource(R.drawable.button_gray_3);
			submitView.setTextColor(getResources().getColor(R.color.button_gray));
			submitView.setEnabled(false);
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, showing one toast. Example: a
	 * filled name with an empty phone shows only "请输入收件人手机号".
	 */
	private void submitAddress() {
		if (TextUtils.isEmpty(contactNameEdit.getText().toString())) {
			ToastUtil.Toast(NewAddressActivity.this, "请输入联系人");
			return;
		}
		if (TextUtils.isEmpty(contactPhoneEdit.getString())) {
			ToastUtil.Toast(NewAddressActivity.this, "请输入收件人手机号");
			return;
		}
		// The phone is tested with CommonUtil.isphoneNumber only after the empty check, so the
		// toast tells the user which of the two problems applies.
		if (!CommonUtil.isphoneNumber(contactPhoneEdit.getString())) {
			ToastUtil.Toast(NewAddressActivity.this, "手机号格式不正确");
			return;
		}
		if (TextUtils.isEmpty(regionEdit.getText().toString())) {
			ToastUtil.Toast(NewAddressActivity.this, "请选择你所在省市区");
			return;
		}
		if (TextUtils.isEmpty(detailAddressEdit.getText().toString())) {
			ToastUtil.Toast(NewAddressActivity.this, "请输入详细地址");
			return;
		}
		if (TextUtils.isEmpty(addressTag)) {
			ToastUtil.Toast(NewAddressActivity.this, "请选择标签");
			return;
		}
		showLoading("努力加载中...");
		SaveAddressRequest saveRequest = new SaveAddressRequest();
		// An id of 0 is sent for a new address; in edit mode the edited address's id is sent.
		if (editingAddress!=null){
			saveRequest.id = editingAddress.id;
		}else {
			saveRequest.id=0;
		}
		saveRequest.name = contactNameEdit.getText().toString();
		saveRequest.mobile = contactPhoneEdit.getString();
		// The codes come either from the last completed picker session or from the edit-mode copy
		// in initView.
		saveRequest.provinceCode = provinceCode;
		saveRequest.cityCode = cityCode;
		saveRequest.countyCode = countyCode;
		saveRequest.address = detailAddressEdit.getText().toString();
		saveRequest.tag = addressTag;
		// The reply is parsed as ResultGoToBank, and only its msg is read, on failure. The loading
		// view is dismissed on both paths, and success closes the screen.
		HttpRequests.sendRequest(saveRequest, ResultGoToBank.class,new HttpTask.Callback<ResultGoToBank>() {
			@Override
			public void OnFailed(ResultGoToBank result) {
				dismissLoading();
				ToastUtil.Toast(NewAddressActivity.this, result.msg);
			}

			@Override
			public void OnSuccess(ResultGoToBank result) {
				dismissLoading();
				finish();
			}
		});
	}


	@Override
	protected int getLayoutId() {
		return R.layout.new_address_activity;
	}

	@Override
	protected void bindListeners() {
		// 地区输入框只响应点击，不可直接输入
		regionEdit.setOnClickListener(this);
		// Without focus the tap reaches the click listener directly, and no keyboard or cursor
		// appears.
		regionEdit.setFocusable(false);
		regionEdit.clearFocus();
		submitView.setOnClickListener(this);
		// topToastLayout acts as the picker's confirm button, handled in onClick.
		findViewById(R.id.topToastLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backBtn:
				// Going back out of the picker restores the edited address's names and codes,
				// undoing the nulls set when the picker opened. In add mode the region text is
				// cleared, since its codes were cleared when the picker opened.
				if (editingAddress!=null){
					cityName = editingAddress.city;
					cityCode=editingAddress.city_code;
					provinceName = editingAddress.province;
					provinceCode=editingAddress.province_code;
					countyName = editingAddress.county;
					countyCode = editingAddress.county_code;
				} else {
					regionEdit.setText("");
				}
				findViewById(R.id.regionPickContainer).setVisibility(View.GONE);
				break;
			// Opening the picker clears all six name and code fields and resets the tabs, so a
			// half-finished earlier pick cannot leak into this one. It then loads the first-level
			// list.
			case R.id.regionEdit:
				ViewUtil.closeKeyboard(NewAddressActivity.this);
				cityName = null;
				cityCode = null;
				provinceName = null;
				provinceCode = null;
				countyName = null;
				countyCode = null;
				provinceView.setText("省份");
				cityView.setText("城市");
				countyView.setText("区县");
				findViewById(R.id.provicneLine).setVisibility(View.VISIBLE);
				findViewById(R.id.cityLine).setVisibility(View.GONE);
				findViewById(R.id.countyLine).setVisibility(View.GONE);
				findViewById(R.id.regionPickContainer).setVisibility(View.VISIBLE);
				loadRegions("000000");
				break;
			// Only provinceName is cleared here; the codes stay until a new row click overwrites
			// them.
			case R.id.provinceTabView:
				provinceName = null;
				provinceView.setText("省份");
				cityView.setText("城市");
				countyView.setText("区县");
				findViewById(R.id.provicneLine).setVisibility(View.VISIBLE);
				findViewById(R.id.cityLine).setVisibility(View.GONE);
				findViewById(R.id.countyLine).setVisibility(View.GONE);
				loadRegions("000000");
				break;
			// cityName is cleared before the guard, so tapping with no province chosen still
			// leaves the city unset and changes nothing else. Otherwise the chosen province's
			// cities are reloaded.
			case R.id.cityTabView:
				cityName = null;
				if (provinceName == null) {
					return;
				}
				cityView.setText("城市");
				countyView.setText("区县");
				findViewById(R.id.provicneLine).setVisibility(View.GONE);
				findViewById(R.id.cityLine).setVisibility(View.VISIBLE);
				findViewById(R.id.countyLine).setVisibility(View.GONE);
				loadRegions(provinceCode);
				break;
			// Same pattern one level down: the county is cleared, and the counties of cityCode are
			// reloaded only when a city is already chosen.
			case R.id.countyTabView:
				countyName = null;
				if (cityName == null) {
				    return;
				}
				countyView.setText("区县");
				findViewById(R.id.provicneLine).setVisibility(View.GONE);
				findViewById(R.id.cityLine).setVisibility(View.GONE);
				findViewById(R.id.countyLine).setVisibility(View.VISIBLE);
				loadRegions(cityCode);
				break;
			// Requires all three names from this picker session, checked from the top level down
			// so the toast names the highest missing level. Setting regionEdit fires its watcher,
			// which re-runs updateSubmitState.
			case R.id.topToastLayout:
				if (provinceName == null) {
					ToastUtil.Toast(this, "请选择省份");
					return;
				}
				if (cityName == null) {
					ToastUtil.Toast(this, "请选择城市");
					return;
				}
				if (countyName == null) {
					ToastUtil.Toast(this, "请选择区县");
					return;
				}
				findViewById(R.id.regionPickContainer).setVisibility(View.GONE);
				String region = provinceName + cityName + countyName;
				regionEdit.setText(region);
				break;
			case R.id.submitAddressView:
				submitAddress();
				break;
			// Both tag handlers set addressTag and swap the highlight, so exactly one tag appears
			// selected after a click.
			case R.id.homeTag:
				addressTag = "家";
				homeTagView.setBackgroundResource(R.drawable.button_jingu);
				homeTagView.setTextColor(Color.parseColor("#0079FE"));
				companyTagView.setBackgroundResource(R.drawable.button_jing);
				companyTagView.setTextColor(Color.parseColor("#666666"));
				break;
			case R.id.companyTag:
				addressTag = "公司";
				companyTagView.setBackgroundResource(R.drawable.button_jingu);
				companyTagView.setTextColor(Color.parseColor("#0079FE"));
				homeTagView.setBackgroundResource(R.drawable.button_jing);
				homeTagView.setTextColor(Color.parseColor("#666666"));
				break;
			default:
				break;
		}
	}
}
