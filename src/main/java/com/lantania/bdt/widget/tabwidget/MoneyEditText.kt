/*
 * Edit text for money amounts. A key listener lets only digits and dots be typed, and the field
 * listens to its own text changes so it can trim decimal places beyond two.
 */
package com.lantania.bdt.widget.tabwidget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class MoneyEditText:AppCompatEditText, TextWatcher {

    constructor(context: Context) : super(context) {
        setupInputFilter();
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupInputFilter();
    }



    /**
     * 设置输入监听
     *
     */
    private fun setupInputFilter() {
        keyListener = DigitsKeyListener.getInstance("0123456789.")
        addTextChangedListener(this)
    }

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        i: Int,
        i1: Int,
        i2: Int
    ) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        super.onTextChanged(charSequence, i, i1, i2)
    }

    override fun afterTextChanged(editable: Editable?) {
        val str = editable.toString()
        //最多只能保留两位小数
        val posDot = str.indexOf(".",startIndex = 0)
        // If there is no dot (index -1), or the dot is at index 0, the text is left unchanged.
        if (posDot <= 0) return
        // For "12.345", posDot is 2 and there are 3 decimals, so delete(5, 6) drops the third
        // decimal and gives "12.34". That edit fires this watcher again, so a longer tail loses
        // one character per call.
        if (str.length - posDot - 1 > 2 && editable != null) {
            editable.delete(posDot + 3, posDot + 4)
            return
        }

    }
}
