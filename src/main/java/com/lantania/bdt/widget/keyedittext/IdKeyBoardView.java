/*
 * Vertical panel with a title and a keyboard built from an XML layout, serving one
 * IdKeyBoardEditText at a time. attachTo records the field, shows or hides the panel and reports
 * the change to the dismiss listener; onKey edits that field's text at its caret.
 */
package com.lantania.bdt.widget.keyedittext;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantania.bdt.R;
import com.lantania.bdt.util.DipUtil;

public class IdKeyBoardView extends LinearLayout implements KeyboardView.OnKeyboardActionListener {

    //自定义按键码
    private static final int KEYCODE_LEFT = 9994;
    /**
     * onKey treats these codes as caret left, clear all and caret right; any code it does not list
     * is inserted as a character.
     */
    private static final int KEYCODE_CLEAR = 9995;
    private static final int KEYCODE_RIGHT = 9996;

    private Keyboard keyboard;
    private KeyboardView keyboardView;

    private IdKeyBoardEditText editText;

    private OnDismissListener dismissListener;

    public IdKeyBoardView(Context context) {
        super(context);
        initView();
    }

    public IdKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F0F0F0"));
        setGravity(Gravity.CENTER_HORIZONTAL);

        setPadding(DipUtil.dip2px(10),0,DipUtil.dip2px(10),DipUtil.dip2px(10));

        TextView textView = new TextView(getContext());
        textView.setText("身份证号码输入");
        textView.setTextColor(Color.parseColor("#333333"));
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params1.topMargin = DipUtil.dip2px(10);
        params1.bottomMargin = DipUtil.dip2px(10);
        addView(textView,params1);

        keyboard = new Keyboard(this.getContext(), R.xml.num_keyboard_id);
        // Inflated with attachToRoot false and then added, so it sits below the title.
        keyboardView = (KeyboardView) LayoutInflater.from(getContext()).inflate(R.layout.view_id_key_board,this,false);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);//设置是否打开按键盘弹出提示
        keyboardView.setOnKeyboardActionListener(this);
        addView(keyboardView);
    }

    public IdKeyBoardEditText getCurrentEdt(){
        return editText;
    }

    public void attachTo(IdKeyBoardEditText edt, boolean dismiss) {
        // The field is recorded and visibility changed before the listener runs, so the listener
        // sees the new state; dismissListener must be set first, as it is called without a null
        // check.
        this.editText = edt;

        if (dismiss) setVisibility(GONE);
        else setVisibility(VISIBLE);
        dismissListener.onDismiss(dismiss);
    }

    public boolean isShowing() {
        // INVISIBLE counts as not showing, same as GONE.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Requires a prior attachTo; only the selection start is used, so a selected range is
        // neither replaced nor deleted as a whole.
        Editable editable = editText.getText();
        int selectStart = editText.getSelectionStart();

        switch (primaryCode) {
            // The cancel code acts as the done key and hides the panel.
            case Keyboard.KEYCODE_CANCEL://确定
                attachTo(editText, true);
                break;

            case Keyboard.KEYCODE_DELETE:
                if (editable != null && editable.length() > 0) {//退格
                    // Removes the one character before the caret; at position 0 nothing happens.
                    if (selectStart > 0) {
                        editable.delete(selectStart - 1, selectStart);
                    }
                }
                break;

            case KEYCODE_CLEAR://清除所有
                editable.clear();
                break;

            case KEYCODE_LEFT:
                if (selectStart > 0) {
                    editText.setSelection(selectStart - 1);
                }
                break;

            case KEYCODE_RIGHT:
                if (selectStart < editText.length()){
                    editText.setSelection(selectStart + 1);
                }
                break;
            default://字符
                // The code becomes a single character at the caret, for example 48 inserts "0".
                editable.insert(selectStart, Character.toString((char) primaryCode));
                break;
        }
    }

    /**
     * dismiss is true when the panel was hidden and false when it was shown.
     */
    interface OnDismissListener{
        void onDismiss(boolean dismiss);
    }

    public void setOnDismissListener(OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**
     * The remaining listener callbacks are left empty; only onKey handles input.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }
}
