/*
 * Draws num dots in a row centred in the view, with the dot at index selected in dark grey and the
 * rest in light grey; setNum and setSelected each trigger a redraw.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dot indicator: one dot per page, the selected one drawn in a darker colour.
 */
public class DotView extends View implements NumSelectionListener {

    private int num;
    private int selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    public void setSelected(int pos) {
        // An index outside 0 to num−1 leaves every dot light.
        this.selected = pos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        // Each dot has a radius of half the height, and centres are 3r apart, so the row spans
        // (3·num−1)·r. For height 20, width 200 and num 3: r is 10, start is (200−80)/2+10 = 70,
        // and the centres are 70, 100 and 130.
        float start = (getWidth() - (num * 3 - 1) * r) / 2f + r;
        for (int i = 0; i < num; i++) {
            paint.setColor(i == selected ? 0xFF333333 : 0xFFCCCCCC);
            canvas.drawCircle(start + i * 3 * r, r, r, paint);
        }
    }
}
