package com.lantania.bdt.util;

import android.content.res.Resources;

/**
 * dp 与 px 转换
 */
public class DipUtil {

    /**
     * dp 转 px（按屏幕密度，四舍五入）
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
