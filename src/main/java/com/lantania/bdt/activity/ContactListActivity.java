/*
 * Lists the phone's contacts next to the user's server-side customers and lets the user import one
 * contact or all of them as customers. Each onResume checks the stored preference and the
 * READ_CONTACTS permission. Once contacts can be read, refreshContacts decides whether any usable
 * number exists, and initSearch, which runs only once, wires the search box and fetches the
 * customer list. loadCustomers then reads the device contacts on an io thread, flags those whose
 * number matches a customer mobile, caches them through DatabaseManager and passes them to
 * showContacts on the main thread. filteredContacts is what the adapter shows, and allContacts is
 * the unfiltered source that search filters from.
 */
package com.lantania.bdt.activity;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantania.bdt.R;
import com.lantania.bdt.adapter.BaseViewHolder;
import com.lantania.bdt.adapter.HeaderFooterAdapter;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOContact;
import com.lantania.bdt.dto.DTOCustomer;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.BatchSaveRequest;
import com.lantania.bdt.request.CustomListRequest;
import com.lantania.bdt.result.ResultAddContact;
import com.lantania.bdt.result.ResultAllCustomerList;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.BXBDialog;
import com.lantania.bdt.widget.DividerDecoration;
import com.lantania.bdt.widget.OptionsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Treats the title bar's right action as "import all" and handles the search toggle click itself.
 */
public class ContactListActivity extends BaseActicity implements View.OnClickListener, BDTTitleView.TitleRightListener {
    
    private RecyclerView recyclerView;
    private EditText searchInput;
    private View searchToggle;
    private ContactAdapter adapter;
    /**
     * Contacts currently shown and the target of import actions; a position passed to addContact
     * is an index into this list.
     */
    private List<DTOContact> filteredContacts = new ArrayList<>();
    /**
     * Unfiltered contacts, set once in showContacts, which filterContacts searches by name.
     */
    private List<DTOContact> allContacts = new ArrayList<>();
    /**
     * Normalised numbers from the last readLocalContacts, in the same order as the contacts it
     * returned, so an index found here is used as a contact index.
     */
    private List<String> phoneNumbers = new ArrayList<>();
    /**
     * Customers from the last successful fetch; null until one succeeds.
     */
    private List<DTOCustomer> customers;
    /**
     * Set by initSearch so the text watcher is attached and the customer list is fetched only
     * once, although onResume can reach refreshContacts every time the screen resumes.
     */
    private boolean dataLoaded = false;
    /**
     * Limits the automatic permission request to once per activity instance when no rationale is
     * due.
     */
    private boolean permissionRequested = false;
    /**
     * Set when the permission callback reports a denial; it stops onResume from asking again and
     * makes the set_tv button request again instead of opening system settings.
     */
    private boolean permissionDenied = false;
    
    @Override
    public void onContactsNeverAskAgain() {
        // The explanatory note stays visible when the user chose never to be asked again.
        findViewById(R.id.note_tv).setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onContactsDenied() {
        super.onContactsDenied();
        permissionDenied = true;
        findViewById(R.id.note_tv).setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onContactsGranted() {
        super.onContactsGranted();
        // After a grant the contacts are read at once instead of waiting for the next resume.
        refreshContacts();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The stored preference must allow contact access before any system prompt; otherwise only
        // the note is shown.
        if (UserPrefs.isContactPermission()) {
            if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_CONTACTS)) {
                refreshContacts();
            } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                if (!permissionDenied) {
                    ActivityPermissions.requestContacts(this);
                    permissionRequested = true;
                }
            } else {
                // With no rationale due, the request is made at most once per instance.
                if (!permissionRequested) {
                    ActivityPermissions.requestContacts(this);
                    permissionRequested = true;
                }
            }
        } else {
            findViewById(R.id.note_tv).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_list;
    }
    
    @Override
    protected void initData() {
    
    }
    
    @Override
    protected void bindListeners() {
        
        // The note's button picks the next step: ask again after a denial in this instance, or
        // open this app's system settings page. When the stored preference forbids access, it
        // shows an OptionsDialog instead, whose action requests the permission only if the
        // preference allows it at that moment.
        findViewById(R.id.set_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (UserPrefs.isContactPermission()) {
                    if (permissionDenied) {
                        ActivityPermissions.requestContacts(ContactListActivity.this);
                    } else {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName())));
                    }
                } else {
                    OptionsDialog dialog = new OptionsDialog(ContactListActivity.this, false,
                            true, false, false, new OptionsDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            if (UserPrefs.isContactPermission()) {
                                ActivityPermissions.requestContacts(ContactListActivity.this);
                            }
                        }
                    });
                    dialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    
    @Override
    protected void initView() {
        ((BDTTitleView) findViewById(R.id.vBDTTitleView)).setOnClickTitleRightView(this);
        recyclerView = (RecyclerView) findViewById(R.id.contact_list_rv);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchToggle = findViewById(R.id.search_toggle);
        DividerDecoration itemDecoration = new DividerDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDividerStyle(1.0F, getResources().getColor(R.color.line),
                DipUtil.dip2px(15.0F), 0.0F);
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Only the toggle is wired here; the search input gets its text watcher later, in
        // initSearch.
        searchToggle.setOnClickListener(this);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_toggle:
                // Swapping the toggle for the input and forcing focus lets the user type at once.
                searchInput.setVisibility(View.VISIBLE);
                searchToggle.setVisibility(View.GONE);
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    /**
     * Imports one contact, or all of them when position is -1. A single contact with an invalid
     * number is rejected with a toast that names it. The -1 path skips this check because
     * buildContactJson leaves invalid numbers out. On success the same filter decides which rows
     * are marked imported; the list is then redrawn and saved, and RESULT_OK is set for the
     * activity that started this one.
     */
    private void addContact(int position) {
        // The position >= 0 test comes first so that filteredContacts is never read at index -1.
        if (position >= 0 && !CommonUtil.isphoneNumber(filteredContacts.get(position).getPhone())) {
            ToastUtil.Toast(this, String.format("%s的手机号码:%s 格式不正确",
                    filteredContacts.get(position).getName(),
                    filteredContacts.get(position).getPhone()));
        } else {
            BatchSaveRequest request = new BatchSaveRequest();
            request.batchData = buildContactJson(position);
            showLoading("正在添加...");
            HttpRequests.sendRequest(request, ResultAddContact.class, new HttpTask.Callback<ResultAddContact>() {
                @Override
                public void OnFailed(ResultAddContact result) {
                    dismissLoading();
                    ToastUtil.Toast(getApplication(), result.msg);
                }
                
                @Override
                public void OnSuccess(ResultAddContact result) {
                    dismissLoading();
                    // Mirrors buildContactJson: with -1, only contacts whose number passes
                    // isphoneNumber were sent, so only those are flagged.
                    if (position < 0) {
                        for (int i = 0; i < filteredContacts.size(); i++) {
                            if (CommonUtil.isphoneNumber(filteredContacts.get(i).getPhone())) {
                                filteredContacts.get(i).setImport(true);
                            }
                        }
                    } else {
                        filteredContacts.get(position).setImport(true);
                    }
                    adapter.notifyDataSetChanged();
                    // Persists the imported flags so the cached list, shown when the customer
                    // fetch fails, reflects them.
                    DatabaseManager.getInstance().saveContacts(filteredContacts);
                    setResult(RESULT_OK);
                    ToastUtil.Toast(getApplication(), "添加成功");
                }
            });
        }
    }
    
    /**
     * Builds the request body as a JSON object holding one customlist array. Each entry carries
     * customname, mobile and an empty birthday. With -1, every shown contact whose number passes
     * isphoneNumber becomes an entry; otherwise only the one at position does.
     */
    private String buildContactJson(int position) {
        List<BodyParam> customlist = new ArrayList<>();
        if (position < 0) {
            for (int i = 0; i < filteredContacts.size(); i++) {
                if (CommonUtil.isphoneNumber(filteredContacts.get(i).getPhone())) {
                    BodyParam param = new BodyParam();
                    param.customname = filteredContacts.get(i).getName();
                    param.mobile = filteredContacts.get(i).getPhone();
                    customlist.add(param);
                }
            }
        } else {
            BodyParam param = new BodyParam();
            param.customname = filteredContacts.get(position).getName();
            param.mobile = filteredContacts.get(position).getPhone();
            customlist.add(param);
        }
        
        Map<String, Object> body = new HashMap<>();
        body.put("customlist", customlist);
        
        return new Gson().toJson(body);
    }
    
    @Override
    public void onRightClick() {
        // Does nothing while no contacts are shown; otherwise it asks for confirmation before
        // importing all of them.
        if (filteredContacts.size() != 0) {
            new BXBDialog(this)
                    .setMessage("确定导入全部联系人吗？")
                    .setRightListener(new BXBDialog.ButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            addContact(-1);
                        }
                    }).show();
        }
    }
    
    /**
     * Rebuilds filteredContacts in place from allContacts. An empty keyword restores every
     * contact; otherwise it keeps names that contain the keyword regardless of case, so "ann"
     * matches "Joanne". Returns early until showContacts has created the adapter.
     */
    private void filterContacts(String keyword) {
        if (adapter == null)
            return;
        if (TextUtils.isEmpty(keyword)) {
            filteredContacts.clear();
            for (int i = 0; i < allContacts.size(); i++) {
                filteredContacts.add(allContacts.get(i));
            }
        } else {
            filteredContacts.clear();
            for (DTOContact contact : allContacts) {
                if (contact.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredContacts.add(contact);
                }
            }
        }
        adapter.updateItems(filteredContacts);
    }
    
    /**
     * Scans phone numbers only to decide whether any usable number exists. If none does, the note
     * is shown; otherwise the note is hidden and initSearch starts the one-time load. The numbers
     * collected here are not kept.
     */
    private void refreshContacts() {
        List<String> phones = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        String number;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                number = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Normalises each number: a leading +86 triggers removal of every "+86", and then
                // all non-digits are dropped. So "+86 138-0000-0000" becomes "13800000000" before
                // the isphoneNumber check.
                if (number.trim().startsWith("+86")) {
                    number = number.replace("+86", "");
                }
                Pattern regEx = Pattern.compile("[^0-9]");
                Matcher m = regEx.matcher(number);
                number = m.replaceAll("").trim();
                if (CommonUtil.isphoneNumber(number)) {
                    phones.add(number);
                }
            }
            cursor.close();
        }
        
        if (phones.size() <= 0) {
            findViewById(R.id.note_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.note_tv).setVisibility(View.GONE);
            initSearch();
        }
    }
    
    /**
     * Requests the user's customers with customType "1" and the token and category from UserPrefs,
     * behind a loading indicator. On success the new list replaces customers and loadCustomers
     * merges it with the device contacts. On failure the contacts cached by DatabaseManager are
     * shown. Device contacts are loaded only if that cache is empty, and they are matched against
     * whatever customers this instance already holds.
     */
    private void fetchCustomerList() {
        CustomListRequest request = new CustomListRequest();
        request.token = UserPrefs.getUserToken();
        request.customType = "1";
        showLoading("努力加载中...");
        request.category = UserPrefs.getCategory();
        HttpRequests.sendRequest(request, ResultAllCustomerList.class,
                new HttpTask.Callback<ResultAllCustomerList>() {
                    @Override
                    public void OnFailed(ResultAllCustomerList result) {
                        List<DTOContact> contacts = DatabaseManager.getInstance().queryContacts();
                        if (contacts.size() == 0) {
                            loadCustomers();
                        } else {
                            showContacts(contacts);
                        }
                        dismissLoading();
                    }
                    
                    @Override
                    public void OnSuccess(ResultAllCustomerList result) {
                        if (customers != null) {
                            customers.clear();
                        }
                        customers = result.getData();
                        loadCustomers();
                        dismissLoading();
                    }
                });
    }
    
    /**
     * Reads every phone row, normalises the number the same way refreshContacts does, and keeps
     * only rows that pass isphoneNumber. Each kept row records its name, its number and its
     * DATA_VERSION parsed as an int. phoneNumbers is cleared first and filled in the same order as
     * the returned list.
     */
    private List<DTOContact> readLocalContacts() {
        phoneNumbers.clear();
        List<DTOContact> list = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        String phone;
        int version;
        String name;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phone = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                String ver = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DATA_VERSION));
                if (phone.trim().startsWith("+86")) {
                    phone = phone.replace("+86", "");
                }
                Pattern regEx = Pattern.compile("[^0-9]");
                Matcher m = regEx.matcher(phone);
                phone = m.replaceAll("").trim();
                if (CommonUtil.isphoneNumber(phone)) {
                    phoneNumbers.add(phone);
                    DTOContact contact = new DTOContact();
                    contact.setName(name);
                    contact.setPhone(phone);
                    // A version string that is not numeric makes parseInt throw
                    // NumberFormatException out of the mapping function.
                    version = Integer.parseInt(ver);
                    contact.setVersion(version);
                    list.add(contact);
                }
            }
            cursor.close();
        }
        return list;
    }
    
    /**
     * Runs the contact read and the customer matching on an io thread and shows the result on the
     * main thread. The contacts read are appended to filteredContacts. For each customer mobile
     * found in phoneNumbers, the contact at the same index is flagged imported: a customer with
     * mobile 13800000000 at phoneNumbers index 2 flags filteredContacts index 2. A null customers
     * list leaves every contact unflagged, and the list is saved through DatabaseManager before it
     * is returned.
     */
    private void loadCustomers() {
        rx.Observable.just(customers)
                .map(new rx.functions.Func1<List<DTOCustomer>, List<DTOContact>>() {
                    @Override
                    public List<DTOContact> call(List<DTOCustomer> data) {
                        filteredContacts.addAll(readLocalContacts());
                        String da = null;
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                da = data.get(i).getMobile();
                                if (phoneNumbers.contains(da)) {
                                    int index = phoneNumbers.indexOf(da);
                                    filteredContacts.get(index).setImport(true);
                                }
                            }
                        }
                        DatabaseManager.getInstance().saveContacts(filteredContacts);
                        return filteredContacts;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<DTOContact>>() {
                    @Override
                    public void call(List<DTOContact> data) {
                        showContacts(data);
                    }
                });
    }
    
    /**
     * Makes the given list the shown list and creates a new adapter for it. allContacts is set
     * from CommonUtil.cloneTo of this list only while allContacts is still empty and this list is
     * not, so the first non-empty list becomes the unfiltered source for search.
     */
    private void showContacts(final List<DTOContact> data) {
        filteredContacts = data;
        while (filteredContacts.size() != 0 && allContacts.size() == 0) {
            allContacts = CommonUtil.cloneTo(filteredContacts);
        }
        adapter = new ContactAdapter(data);
        recyclerView.setAdapter(adapter);
    }
    
    private void initSearch() {
        if (dataLoaded) {
            return;
        }
        dataLoaded = true;
        // Each change to the text refilters from allContacts.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterContacts(s.toString());
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This is the only call site of the customer fetch, so the data load starts here once.
        fetchCustomerList();
    }
    
    /**
     * Binds each contact row with its name, its number and an add button whose label and
     * background show whether the contact was imported. items2 holds the list given to the
     * constructor or to updateItems and is used for click lookups, while the base adapter receives
     * the constructor's list.
     */
    private class ContactAdapter extends HeaderFooterAdapter<DTOContact> implements View.OnClickListener {
        
        private List<DTOContact> items2;
        
        ContactAdapter(List<DTOContact> items) {
            super(items, R.layout.contact_item_layout);
            this.items2 = items;
        }
        
        @Override
        public void bindItem(BaseViewHolder helper, DTOContact item, int position) {
            helper.setText2(R.id.name, item.getName());
            helper.setText2(R.id.phone, item.getPhone());
            TextView textView = helper.findView(R.id.setc_tv);
            if (item.isImport()) {
                textView.setText("已添加");
                textView.setBackgroundResource(R.drawable.rectangle_f5_n);
            } else {
                textView.setText("添加");
                textView.setBackgroundResource(R.drawable.rectangle_45b7_n);
            }
            textView.setOnClickListener(this);
            // The bound position is stored as the tag so the shared click listener knows which
            // contact was tapped.
            textView.setTag(position);
        }
        
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Taps on contacts that are already imported are ignored; the position goes to
            // addContact, which reads filteredContacts at that index.
            if (!items2.get(position).isImport()) {
                addContact(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        
        void updateItems(List<DTOContact> newItems) {
            items2 = newItems;
            notifyDataSetChanged();
        }
    }
    
    /**
     * Gson serialises these fields into each customlist entry; birthday is always sent empty.
     */
    private class BodyParam {
        private String customname;
        private String mobile;
        private String birthday = "";
    }
}
