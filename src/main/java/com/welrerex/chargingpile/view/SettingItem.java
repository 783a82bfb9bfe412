/*
 * Compound LinearLayout row that inflates setting_item into itself and exposes setters for its
 * label, icon, red dot and value text. Each constructor chains to the three-argument one. That
 * constructor finds the child views, reads label and icon from SettingAttr XML attributes, and
 * applies them through the same setters callers use later.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrerex.chargingpile.R;

public class SettingItem extends LinearLayout {

    private TextView labelView;

    private ImageView iconView;

    private ImageView redDotView;
    
    private TextView valueView;

    public SettingItem(Context context){
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // With this as root, the layout is attached to this view and the returned view is this, so
        // findViewById searches the new children.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.setting_item, this);

        labelView = view.findViewById(R.id.tv_label);
        iconView = view.findViewById(R.id.iv_icon);
        redDotView = view.findViewById(R.id.iv_red);
        valueView = view.findViewById(R.id.tv_value);

        // attrs is null when the view is built from code; the label and icon read below are then
        // null.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SettingAttr);
        // Indexes 0 and 1 follow the attribute order declared in SettingAttr.
        CharSequence label = attributes.getText(0);
        Drawable icon = attributes.getDrawable(1);

        setLabel(label);
        setIcon(icon);

        // Recycling must come after every read, since the TypedArray is not usable afterwards.
        attributes.recycle();
    }

    public void setLabel(CharSequence text) {
        labelView.setText(text);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setRedDotVisible(boolean visible) {
        if (visible) {
            redDotView.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
            redDotView.setVisibility(GONE);
        }
    }
    
    public String getValue() {
        // Trimmed, so surrounding whitespace in the shown text is not returned.
        return valueView.getText().toString().trim();
    }
    
    public void setValue(String val) {
        // Every set shows the value view, so a view hidden before appears once a value is given.
        valueView.setVisibility(VISIBLE);
        valueView.setText(val);
    }
}
