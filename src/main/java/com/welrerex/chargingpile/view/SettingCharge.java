/*
 * Charge-mode option row inflated from charge_mode_item. The title comes from the first
 * SettingChargeAttr attribute in XML, while callers set the custom text, the checked or unchecked
 * icon and the tip's visibility. setState only swaps between two drawables and keeps no checked
 * flag, so the row holds no selection state of its own. showTip only makes the tip visible;
 * nothing here hides it again.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrerex.chargingpile.R;

/**
 * 自定义View
 */

public class SettingCharge extends RelativeLayout {
    private TextView titleView;
    private TextView customizeView;
    private ImageView stateIcon;
    private TextView tipView;

    /**
     * 对外公开的构造函数
     */
    public SettingCharge(Context context) {
        this(context, null);
    }

    public SettingCharge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingCharge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.charge_mode_item, this);
        titleView = view.findViewById(R.id.tv_title);
        stateIcon = view.findViewById(R.id.iv_state);
        customizeView = view.findViewById(R.id.tv_customize);
        tipView = view.findViewById(R.id.tv_tip);
        // get attr
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingChargeAttr);
        setTitle(typedArray.getText(0));
        typedArray.recycle();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setCustomize(String text) {
        customizeView.setText(text);
    }

    public String getCustomize() {
        return customizeView.getText().toString();
    }

    public void setState(boolean checked) {
        if (checked)
            stateIcon.setImageResource(R.drawable.checked);
        else
            stateIcon.setImageResource(R.drawable.unchecked);
    }

    public void showTip() {
        tipView.setVisibility(VISIBLE);
    }
}
