/*
 * Input filter that drops an edit once the text would hold more than maxDecimalDigits after its
 * decimal separator, and drops a second separator or a leading point. Returning null accepts the
 * edit; returning an empty string drops it.
 */
package com.lantania.bdt.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

/**
 * 限制输入框小数位数
 *
 */
public class DecimalDigitsInputFilter implements InputFilter {
 
    private final int maxDecimalDigits;
 
    public DecimalDigitsInputFilter(int maxDecimalDigits) {
        this.maxDecimalDigits = maxDecimalDigits;
    }
 
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        int decimalDigits = 0;
        int decimalPointIndex = -1;
        // 找出小数点的位置
        for (int i = 0; i < spanned.length(); i++) {
            char c = spanned.charAt(i);
            if (c == '.' || c == ',') {
                decimalPointIndex = i;
                break;
            }
        }
        Log.i("dsy", "start-->" + start + "  end-->" + end + "  dstart-->" + dstart
                + "  dend-->" + dend);
        Log.i("dsy", "spanned-->" + spanned + "   source-->" + source);
        if (dstart == 0) { //第一个字母就是点
            if (source.equals(".")){
                return "";
            }
        }
        // 如果小数点存在，没找到时为-1
        if (decimalPointIndex >= 0) {
            // 已经有小数点时不能再输入小数点
            if (source.equals(".") || source.equals(",")) {
                return "";
            }
            // 输入位置在小数点之前，直接输入
            if (dend <= decimalPointIndex) {
                return null;
            }
            // 计算小数点后的数字是否大于了最大的有效长度
            decimalDigits = spanned.length() - decimalPointIndex;
            if (decimalDigits <= maxDecimalDigits) {
                // 小于有效长度，直接输入
                return null;
            }
            // 大于有效长度
            return "";
        } else {
            // 没有小数点，直接输入
            return null;
        }
    }
}
