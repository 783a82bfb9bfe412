/*
 * EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text; lifting a finger over that icon empties the field. The view is its own focus listener and
 * text watcher. Both paths update the icon through setClearIconVisible, which swaps only the right
 * drawable and keeps the other three.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welrerex.chargingpile.R;

/**
 * 自定义EditText 右侧添加图标
 */

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    // 图标
    private Drawable clearIcon;
    // 是否有获取焦点
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so an icon set in XML is reused and the default icon is
        // loaded only when none is given.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
            clearIcon = getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());//设置右图标的大小
        setClearIconVisible(false);
        // A View keeps only one focus listener, so a caller's setOnFocusChangeListener would
        // replace this one and focus would stop updating the icon.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {//存在图标
                // The hit area runs from the icon's left edge (width minus total right padding,
                // which includes the drawable and its padding) to the inner right padding.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight()));
                if (touchable) {//点击在X上面
                    // Emptying the text fires onTextChanged with length 0, which hides the icon.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {//有焦点,且输入的长度大于零
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits made without focus, such as a setText from code, leave the icon hidden.
        if (hasFocus)
            setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
