/*
 * An EditText that re-inserts grouping spaces after each edit: phone-class input is grouped 3-4-4
 * and other input every four characters. A TextWatcher rewrites the whole text, uses the
 * formatting flag to ignore the change it causes itself, and puts the cursor back after the same
 * count of non-space characters. getString returns the text without spaces, and encryption mode
 * turns formatting off.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 数字输入框：输入时自动加空格分组显示（手机号 3-4-4，其他如银行卡号每4位一组），
 * getString() 返回去掉空格后的内容
 */
public class NumberEditText extends AppCompatEditText {

    /**
     * True while afterTextChanged is replacing the text, so the nested callback from that replace
     * returns at once.
     */
    private boolean formatting;
    private boolean encryption;

    public NumberEditText(Context context) {
        super(context);
        init();
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || encryption) {
                    return;
                }
                String formatted = format(s.toString());
                // Stops when the text is already formatted, which also ends the cycle after this
                // watcher's own replace.
                if (formatted.equals(s.toString())) {
                    return;
                }
                // 光标保持在原来的第n个数字之后
                int cursor = getSelectionEnd();
                // Counts non-space characters left of the cursor, with the cursor clamped into the
                // text. Typing to reach "1234567" with the cursor at the end gives 7.
                int digitsBefore = stripSpaces(s.subSequence(0, Math.max(0, Math.min(cursor, s.length()))).toString()).length();
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                int pos = 0;
                int digits = 0;
                // Walks the formatted text until that many non-space characters have been passed.
                // For 7 in "123 4567", it stops at position 8, the end, so the cursor stays after
                // the seventh character.
                while (pos < formatted.length() && digits < digitsBefore) {
                    if (formatted.charAt(pos) != ' ') {
                        digits++;
                    }
                    pos++;
                }
                setSelection(Math.min(pos, s.length()));
            }
        });
    }

    private boolean isPhone() {
        // Only the class bits of the input type are compared, so phone input with extra variation
        // or flag bits still formats as a phone number.
        return (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
    }

    private String format(String text) {
        String raw = stripSpaces(text);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // 手机号在第3、7位后加空格，其余每4位加空格
            boolean split = isPhone() ? (i == 3 || i == 7) : (i > 0 && i % 4 == 0);
            // A phone entry "12345678901" becomes "123 4567 8901", while a non-phone "1234567890"
            // becomes "1234 5678 90".
            if (split) {
                sb.append(' ');
            }
            sb.append(raw.charAt(i));
        }
        return sb.toString();
    }

    private static String stripSpaces(String text) {
        // Only plain spaces are removed, and every other character is kept.
        return text.replace(" ", "");
    }

    /**
     * 去掉分组空格后的输入内容
     */
    public String getString() {
        return getText() == null ? "" : stripSpaces(getText().toString());
    }

    /**
     * 显示打码内容（如 138****5678）时不做分组
     */
    public void setEncryption(boolean encryption) {
        // Only skips formatting of later edits, and text already shown is left unchanged.
        this.encryption = encryption;
    }
}
