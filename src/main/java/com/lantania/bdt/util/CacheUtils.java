/*
 * Stores simple values in one private SharedPreferences file named by FILE_NAME, reached through
 * the application instance. put picks the typed setter from the value's runtime class. get picks
 * the typed getter from a Class argument and returns null, false or 0 for a missing key. Every
 * write goes through SharedPreferencesCompat, which calls apply by reflection and falls back to
 * commit. judgeVersion wipes the file whenever the stored app version differs from the current
 * one.
 */
package com.lantania.bdt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lantania.bdt.application.BDTApplication;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 数据存储工具类
 */
public class CacheUtils {
    private static final String FILE_NAME = "HRHB_BXB";

    /**
     * 存储：支持基本数据类型：String，int，boolean，float，long
     *
     * @param key   键
     * @param value 值
     */
    public static void put(String key, Object value) {
        SharedPreferences sp = BDTApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are saved as their toString text, so they read back only as String. A
            // null value fails every instanceof check and throws NullPointerException here.
            editor.putString(key, value.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 值的类型
     * @return value
     */
    public static Object get(String key, Class defaultValue) {
        try {
            SharedPreferences sp = BDTApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // Matching is by text: String.class prints as "class java.lang.String", which contains
            // "String". An unlisted class returns null. A stored value of another type throws
            // ClassCastException, which is logged and also yields null.
            if (defaultValue.toString().contains(String.class.getSimpleName()))
                return sp.getString(key, null);
            else if (defaultValue.toString().contains(Boolean.class.getSimpleName()))
                return sp.getBoolean(key, false);
            else if (defaultValue.toString().contains(Integer.class.getSimpleName()))
                return sp.getInt(key, 0);
            else if (defaultValue.toString().contains(Float.class.getSimpleName()))
                return sp.getFloat(key, 0);
            else if (defaultValue.toString().contains(Long.class.getSimpleName()))
                return sp.getLong(key, 0);
        } catch (Exception e) {
            Log.e("xxx", "从SharedPreferences中获取数据异常：" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 移除保存的数据
     *
     * @param key 键
     */
    public static void remove(String key) {
        SharedPreferences sp = BDTApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清空保存的数据
     */
    public static void clear() {
        SharedPreferences sp = BDTApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 是否含有某个键对应的值
     *
     * @param key 键
     * @return 是否，true为有，false为没有
     */
    public static boolean isContains(String key) {
        SharedPreferences sp = BDTApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 获取所有的键值对的数据
     *
     * @return map
     */
    public static Map<String, ?> getAll() {
        SharedPreferences sp = BDTApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 判断版本号是否更新，如果版本号已经更新则清空数据
     */
    public static void judgeVersion() {
        String version = CommonUtil.getVersion();
        String oldVersion = (String) get("version", String.class);
        // On first run no version is stored, so it is saved without clearing anything.
        if (oldVersion != null) {
            if (!version.equals(oldVersion)) {
                // clear also removes the version key, so the new version is written after it;
                // reversing the order would wipe it.
                clear();
                put("version", version);
            }
        } else {
            put("version", version);
        }
    }

    /**
     * 兼容compat
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads; null means the editor has no public apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return apply方法，找不到时为null
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor 编辑器
         */
        private static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply writes asynchronously. If the lookup failed or the call throws,
                    // control reaches commit, which writes synchronously.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception ignored) {
            }
            editor.commit();
        }
    }
}
