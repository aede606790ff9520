/*
 * Wraps one SQLite file in a lazily created singleton that keeps five local caches: the contact
 * list, the latest message ids for each user phone, keyword history split by search type and flag,
 * company keyword history, and records of produced policy videos. Every public method is
 * synchronized on the single instance, so calls from different threads run one at a time. Each
 * query copies its cursor into plain lists and then closes it. Saving a keyword removes any older
 * copy of it, histories are read newest first by descending _id, and search history is capped only
 * when trimSearchRecords is called.
 */
package com.lantania.bdt.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOContact;
import com.lantania.bdt.dto.DTOUserMsgId;
import com.lantania.bdt.dto.DTOVideoInfo;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库: 通讯录缓存、消息ID、搜索记录、公司搜索记录、保单视频记录
 */
public class DatabaseManager {
    private static final String DB_NAME = "bdt.db";
    private static final int DB_VERSION = 1;

    /**
     * 每种搜索保留的记录条数
     */
    private static final int MAX_SEARCH_RECORDS = 10;
    /**
     * 超过该时长的视频记录视为旧记录 (7天)
     */
    private static final long OLD_VIDEO_AGE = 7L * 24 * 60 * 60 * 1000;

    private static DatabaseManager instance;

    /**
     * Opens the file on the first getReadableDatabase or getWritableDatabase call; onCreate builds
     * all five tables only when the file does not exist yet.
     */
    private final SQLiteOpenHelper helper;

    private DatabaseManager(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT,"
                        + " version INTEGER, is_import INTEGER)");
                db.execSQL("CREATE TABLE message_id (phone TEXT PRIMARY KEY, my_msg_id TEXT, sys_msg_id TEXT)");
                db.execSQL("CREATE TABLE search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT,"
                        + " search_type INTEGER, hrhb INTEGER)");
                db.execSQL("CREATE TABLE company_search (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
                db.execSQL("CREATE TABLE video_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, originalpath TEXT,"
                        + " videopath TEXT, thumbpath TEXT, videodate INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            // Uses the application object, so this must not be called before
            // BDTApplication.onCreate has set its instance.
            instance = new DatabaseManager(BDTApplication.getInstance());
        }
        return instance;
    }

    // ---------------- 通讯录 ----------------

    /**
     * 用传入的列表替换整个通讯录缓存 (空列表即清空)
     */
    public synchronized void saveContacts(List<DTOContact> contacts) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and the inserts run in one transaction: if any step throws, endTransaction
        // without setTransactionSuccessful rolls back and the old cache survives.
        db.beginTransaction();
        try {
            db.delete("contact", null, null);
            for (DTOContact contact : contacts) {
                ContentValues values = new ContentValues();
                values.put("name", contact.getName());
                values.put("phone", contact.getPhone());
                values.put("version", contact.getVersion());
                values.put("is_import", contact.isImport() ? 1 : 0);
                db.insert("contact", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 按保存顺序返回缓存的联系人
     */
    public synchronized List<DTOContact> queryContacts() {
        List<DTOContact> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query("contact",
                new String[]{"name", "phone", "version", "is_import"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            DTOContact contact = new DTOContact();
            contact.setName(cursor.getString(0));
            contact.setPhone(cursor.getString(1));
            contact.setVersion(cursor.getInt(2));
            contact.setImport(cursor.getInt(3) == 1);
            list.add(contact);
        }
        cursor.close();
        return list;
    }

    // ---------------- 消息ID ----------------

    /**
     * 保存当前用户(手机号)最新的系统消息ID和个人消息ID; 传 null 的一项保持不变
     */
    public synchronized void saveMessageIds(String sysMsgId, String myMsgId) {
        String phone = UserPrefs.getUserPhone();
        ContentValues values = new ContentValues();
        if (sysMsgId != null) {
            values.put("sys_msg_id", sysMsgId);
        }
        if (myMsgId != null) {
            values.put("my_msg_id", myMsgId);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Tries an update first and inserts only when no row matched; it returns at once when
        // there is nothing to store, or when the update hit the user's row. Example: saving (s1,
        // null) for a new phone inserts the phone, s1 and NULL; a later (null, m2) only updates
        // my_msg_id.
        if (values.size() == 0 || db.update("message_id", values, "phone = ?", new String[]{phone}) > 0) {
            return;
        }
        values.put("phone", phone);
        db.insert("message_id", null, values);
    }

    /**
     * Phone is the table's primary key, so a non-null number yields at most one entry; the list is
     * empty for a user whose ids were never saved.
     */
    public synchronized List<DTOUserMsgId> queryMessageIds(String userPhone) {
        List<DTOUserMsgId> list = new ArrayList<>();
        // a login that brings no phone (a null number) reads the rows kept for no phone
        Cursor cursor = helper.getReadableDatabase().query("message_id", new String[]{"my_msg_id", "sys_msg_id"},
                userPhone == null ? "phone IS NULL" : "phone = ?", userPhone == null ? null : new String[]{userPhone},
                null, null, null);
        while (cursor.moveToNext()) {
            DTOUserMsgId msgId = new DTOUserMsgId();
            msgId.myMsgId = cursor.getString(0);
            msgId.sysMsgId = cursor.getString(1);
            list.add(msgId);
        }
        cursor.close();
        return list;
    }

    // ---------------- 搜索记录 (按搜索类型和是否HRHB分开) ----------------

    /**
     * 保存搜索词; 同一个词只保留最新的一条
     */
    public synchronized void saveSearchRecord(String keyword, int searchType, boolean isHRHB) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {keyword, String.valueOf(searchType), isHRHB ? "1" : "0"};
        // Deleting the old copy and inserting again gives the word a new, higher _id, so a
        // repeated search moves to the top of the newest-first list instead of appearing twice.
        db.delete("search_record", "keyword = ? AND search_type = ? AND hrhb = ?", args);
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("search_type", searchType);
        values.put("hrhb", isHRHB ? 1 : 0);
        db.insert("search_record", null, values);
    }

    /**
     * 包含 keyword 的搜索记录, 最新的在前 (keyword 为空时返回全部)
     */
    public synchronized List<String> querySearchRecords(String keyword, int searchType, boolean isHRHB) {
        // The keyword is wrapped as %keyword%, so an empty keyword becomes %% and matches every
        // record of the group; SQLite LIKE ignores case only for ASCII letters.
        Cursor cursor = helper.getReadableDatabase().query("search_record", new String[]{"keyword"},
                "keyword LIKE ? AND search_type = ? AND hrhb = ?",
                new String[]{"%" + keyword + "%", String.valueOf(searchType), isHRHB ? "1" : "0"},
                null, null, "_id DESC");
        return readStrings(cursor);
    }

    /**
     * 只保留最新的 MAX_SEARCH_RECORDS 条
     */
    public synchronized void trimSearchRecords(int searchType, boolean isHRHB) {
        String type = String.valueOf(searchType);
        String hrhb = isHRHB ? "1" : "0";
        // The subquery picks the 10 highest _id values of this group, and the outer filter limits
        // deletion to the same group. Example: ids 1 to 12 in one group leave 3 to 12, and other
        // types are untouched.
        helper.getWritableDatabase().delete("search_record",
                "search_type = ? AND hrhb = ? AND _id NOT IN (SELECT _id FROM search_record"
                        + " WHERE search_type = ? AND hrhb = ? ORDER BY _id DESC LIMIT " + MAX_SEARCH_RECORDS + ")",
                new String[]{type, hrhb, type, hrhb});
    }

    public synchronized void deleteSearchRecord(int searchType, boolean isHRHB) {
        helper.getWritableDatabase().delete("search_record", "search_type = ? AND hrhb = ?",
                new String[]{String.valueOf(searchType), isHRHB ? "1" : "0"});
    }

    // ---------------- 公司搜索记录 ----------------

    public synchronized void saveCompanySearch(String keyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Uses the same delete-then-insert as search records, so a repeated company keyword moves
        // to the newest position; this table has no cap.
        db.delete("company_search", "keyword = ?", new String[]{keyword});
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        db.insert("company_search", null, values);
    }

    public synchronized List<String> queryCompanySearch(String keyword) {
        Cursor cursor = helper.getReadableDatabase().query("company_search", new String[]{"keyword"},
                "keyword LIKE ?", new String[]{"%" + keyword + "%"}, null, null, "_id DESC");
        return readStrings(cursor);
    }

    public synchronized void deleteCompanySearch() {
        helper.getWritableDatabase().delete("company_search", null, null);
    }

    // ---------------- 保单视频记录 (以原视频路径为键) ----------------

    public synchronized List<DTOVideoInfo> queryVideoRecords(String originalPath) {
        // Several rows may share one original path, since saves never replace older ones; the
        // newest comes first.
        return readVideos(helper.getReadableDatabase().query("video_record", VIDEO_COLUMNS,
                "originalpath = ?", new String[]{originalPath}, null, null, "_id DESC"));
    }

    public synchronized void saveVideoRecord(String originalPath, String videoPath, String thumbPath) {
        ContentValues values = new ContentValues();
        values.put("originalpath", originalPath);
        values.put("videopath", videoPath);
        values.put("thumbpath", thumbPath);
        // Save time in milliseconds, which the age checks below compare against.
        values.put("videodate", System.currentTimeMillis());
        helper.getWritableDatabase().insert("video_record", null, values);
    }

    public synchronized void deleteVideoRecord(String originalPath) {
        helper.getWritableDatabase().delete("video_record", "originalpath = ?", new String[]{originalPath});
    }

    /**
     * 超过 OLD_VIDEO_AGE 的视频记录
     */
    public synchronized List<DTOVideoInfo> queryOldVideoRecords() {
        // Matches rows saved before now minus seven days; the column's INTEGER affinity makes the
        // string argument compare as a number.
        return readVideos(helper.getReadableDatabase().query("video_record", VIDEO_COLUMNS,
                "videodate < ?", new String[]{oldVideoDate()}, null, null, "_id"));
    }

    public synchronized void deleteOldVideoRecords() {
        // Computes its own cutoff, so it can also remove rows that passed the age limit after
        // queryOldVideoRecords ran.
        helper.getWritableDatabase().delete("video_record", "videodate < ?", new String[]{oldVideoDate()});
    }

    /**
     * The order matters: readVideos reads these columns by index 0 to 3.
     */
    private static final String[] VIDEO_COLUMNS = {"videodate", "thumbpath", "videopath", "originalpath"};

    /**
     * Example: at now = 1,000,000,000,000 the cutoff is 999,395,200,000.
     */
    private static String oldVideoDate() {
        return String.valueOf(System.currentTimeMillis() - OLD_VIDEO_AGE);
    }

    private static List<DTOVideoInfo> readVideos(Cursor cursor) {
        List<DTOVideoInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            DTOVideoInfo info = new DTOVideoInfo();
            info.videodate = cursor.getLong(0);
            info.thumbPath = cursor.getString(1);
            info.videopath = cursor.getString(2);
            info.originalpath = cursor.getString(3);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    private static List<String> readStrings(Cursor cursor) {
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each cursor passed here has a single keyword column.
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
