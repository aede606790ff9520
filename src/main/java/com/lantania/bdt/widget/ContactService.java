/*
 * Reads every phone number in the device contacts and saves them through DatabaseManager. As an
 * IntentService, it runs onHandleIntent on a worker thread, one intent at a time. readContacts
 * queries the phone data table, reduces each number to digits and builds one DTOContact per row.
 */
package com.lantania.bdt.widget;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.annotation.Nullable;

import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.dto.DTOContact;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:读取联系人的服务
 */
@SuppressWarnings("all")
public class ContactService extends IntentService {

    public ContactService() {
        super("com.lantania.bdt.widget.ContactService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        List<DTOContact> contacts = readContacts();
        // An empty result, for example when no contact has a number, skips saveContacts entirely.
        if (contacts != null && contacts.size() > 0) {
            DatabaseManager.getInstance().saveContacts(contacts);
        }
    }

    private List<DTOContact> readContacts() {
        List<DTOContact> contacts = new ArrayList<DTOContact>();
        // Each row of this table is one phone number, so a person with two numbers yields two
        // DTOContacts with the same name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.
                    DISPLAY_NAME);
                String name = cursor.getString(nameColumn);
                int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.
                    NUMBER);
                String phone = cursor.getString(phoneColumn);
                if (phone == null) {
                    continue;
                }
                int versionColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.
                    DATA_VERSION);
                String version = cursor.getString(versionColumn);
                // For example, "+86 138-0000-0000" loses "+86" here and every non-digit below,
                // ending as "13800000000". replace removes every "+86" in the string, not only the
                // leading one.
                if (phone.trim().startsWith("+86")) {
                    phone = phone.replace("+86", "");
                }
                //去掉手机号中非数字的字符
                Pattern pattern = Pattern.compile("[^0-9]");
                Matcher matcher = pattern.matcher(phone);
                phone = matcher.replaceAll("");
                phone = phone.trim();
                DTOContact personnel = new DTOContact();
                personnel.setName(name);
                personnel.setPhone(phone);
                // DATA_VERSION is read as a string and parsed. A value that cannot be parsed
                // throws out of the loop, and the finally block still closes the cursor.
                personnel.setVersion(Integer.parseInt(version));
                contacts.add(personnel);
            }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }
}
