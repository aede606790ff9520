/*
 * Sends pay, share and general result events to every registered listener through one shared
 * instance. Listeners stay registered until removeListener is called for them.
 */
package com.lantania.bdt.application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内通知: 支付/分享结果等分发给已注册的监听者
 */
public class NotificationCenter {

    public enum NotiType {
        NORMAL, SHARE, PAY
    }

    public interface NotificationListener {
        void onNormal(int status, String msg);

        void onShare(int status, String msg);

        void onPay(int status, String msg);
    }

    private static final NotificationCenter instance = new NotificationCenter();

    private final List<NotificationListener> listeners = new ArrayList<>();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public void addListener(NotificationListener listener) {
        // Null listeners and ones already registered are ignored, so each listener gets one
        // callback per dispatch.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NotificationListener listener) {
        listeners.remove(listener);
    }

    public void dispatchNotification(NotiType type, int status, String msg) {
        // Looping over a copy lets a listener add or remove listeners inside its own callback.
        // NORMAL reaches onNormal through the default branch.
        for (NotificationListener listener : new ArrayList<>(listeners)) {
            switch (type) {
                case SHARE:
                    listener.onShare(status, msg);
                    break;
                case PAY:
                    listener.onPay(status, msg);
                    break;
                default:
                    listener.onNormal(status, msg);
                    break;
            }
        }
    }
}
