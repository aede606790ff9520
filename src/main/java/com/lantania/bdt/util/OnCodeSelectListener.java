/*
 * Has a single method, so callers can supply it as a lambda or an anonymous class.
 */
package com.lantania.bdt.util;

import android.app.Dialog;

/**
 * 图形验证码弹框（DialogUtil.showVCodeAlert）确认后的回调：传回弹框、验证码 key 和用户输入的验证码
 */
public interface OnCodeSelectListener {
    void onSelect(Dialog dialog, String code, String imgCode);
}
