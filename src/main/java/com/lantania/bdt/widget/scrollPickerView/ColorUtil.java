/*
 * Blends two ARGB colors channel by channel, with alpha, red, green and blue each moved the same
 * fraction of the way from the start color to the end color.
 */
package com.lantania.bdt.widget.scrollPickerView;

import android.graphics.Color;

public class ColorUtil {

    /**
     * 颜色值计算
     *
     * @param startValue 开始色值
     * @param endValue 结束色值
     * @param fraction 比例
     *
     * @return 中间色值
     */
    public static int computeGradientColor(int startValue, int endValue, float fraction) {
        // Clamping the fraction to 0..1 keeps every blended channel between the two inputs, so the
        // values stay within 0..255.
        fraction = (fraction < 0f) ? 0f : fraction;
        fraction = (fraction > 1f) ? 1f : fraction;
        int startAlpha = Color.alpha(endValue) - Color.alpha(startValue);
        int startRed = Color.red(endValue) - Color.red(startValue);
        int startGreen = Color.green(endValue) - Color.green(startValue);
        int startBlue = Color.blue(endValue) - Color.blue(startValue);
        // Worked example: start 0xFF000000, end 0xFFFFFFFF, fraction 0.5 gives each color channel
        // 0 + 255 * 0.5 = 127.5, which rounds to 128, while alpha stays 255.
        int startColor = Color.argb(Math.round(Color.alpha(startValue) + startAlpha * fraction), Math.round(Color.red(startValue) + startRed * fraction),
                Math.round(Color.green(startValue) + startGreen * fraction), Math.round(Color.blue(startValue) + startBlue * fraction));
        return startColor;
    }
}
