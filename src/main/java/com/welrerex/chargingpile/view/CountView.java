/*
 * TextView that counts a money amount up from zero. animateToNumber runs an ObjectAnimator on the
 * "number" property, which calls setNumber on each frame. When the run ends, the text is replaced
 * by the amount formatted from the original string.
 */
package com.welrerex.chargingpile.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.f.FormatUtil;

/**
 * Money Count Animation
 */

public class CountView extends TextView {

    int duration = 800;// 动画时间
    String numberText;
    float number;

    /**
     * Only the constructor that takes an AttributeSet exists, so the view is built by inflating a
     * layout.
     */
    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateToNumber(String numberText) {
        this.numberText = numberText;
        // The property name "number" makes the animator call setNumber and getNumber by
        // reflection; Float.parseFloat throws NumberFormatException for text that is not a number.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "number", 0, Float.parseFloat(numberText));
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Formats the stored input string rather than the last animated float.
                setText(FormatUtil.formatMoneyText(getContext(), 0, R.string.money_unit3, CountView.this.numberText));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float n) {
        this.number = n;
        setText(getResources().getString(R.string.money_unit3, n));
    }
}
