/*
 * Label and value row inflated from item_fee. The label, the value and an optional value colour
 * come from SettingAttr attributes in XML, and setLabel and setValue return the view so calls can
 * be chained.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrerex.chargingpile.R;

/**
 * 自定义View
 */

public class FeeItem extends LinearLayout {
    private TextView labelView;
    private TextView valueView;

    /**
     * 对外公开的构造函数
     */
    public FeeItem(Context context) {
        this(context, null);
    }

    public FeeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_fee, this);
        labelView = view.findViewById(R.id.tv_label);
        valueView = view.findViewById(R.id.tv_value);

        // get attr set in xml
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingAttr);
        // Indices 0, 2 and 3 follow the order of the SettingAttr styleable. getText returns null
        // for an attribute that is not set, and setText then shows empty text.
        CharSequence label = typedArray.getText(0);
        CharSequence value = typedArray.getText(2);
        // Without a colour given, the value text keeps its layout colour.
        int valueColor = typedArray.getColor(3, -1);
        setLabel(label);
        setValue(value);
        if (typedArray.hasValue(3))
            setValueColor(valueColor);
        // The TypedArray is recycled only after all values have been read; it must not be read
        // afterwards.
        typedArray.recycle();
    }

    public FeeItem setLabel(CharSequence label) {
        labelView.setText(label);
        return this;
    }

    public FeeItem setValue(CharSequence value) {
        valueView.setText(value);
        return this;
    }

    /**
     * Returns the current text as a String, so an empty view gives "" rather than null.
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setValueColor(@ColorInt int color) {
        valueView.setTextColor(color);
    }
}
