/*
 * Keeps one process-wide list of open activities so code can close all pages of one class, or
 * every page at once; register skips an activity that is already listed.
 */
package com.lantania.bdt.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开页面的栈: BaseActicity 创建时登记、销毁时移除
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void add(Activity activity) {
        register(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭某一类的所有页面 */
    public void finishActivity(Class<? extends Activity> cls) {
        // Looping over a copy lets the remove below change the live list without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (cls.isInstance(activity)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /** 退出应用: 关闭全部页面 */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // finish only schedules closing, so clearing here empties the stack at once instead of
        // waiting for each page to be destroyed.
        activities.clear();
    }
}
