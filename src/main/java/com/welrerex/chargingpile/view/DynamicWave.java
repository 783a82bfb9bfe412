/*
 * Draws a round charge gauge. Each frame clears an off-screen bitmap, paints a white circle, and
 * then draws two scrolling sine waves in SRC_ATOP mode so they show only inside the circle,
 * followed by a percent label and a state label. setPercent sets the water level and the wave
 * height, and onSizeChanged allocates the bitmap and the wave arrays. onSizeChanged must run
 * before the first onDraw, which then redraws itself every 30 ms.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.FloatRange;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welrerex.chargingpile.f.DisplayUtil;

public class DynamicWave extends View {
    @FloatRange(from = 0, to = 1)
    private float percent = 0.5f;
    private double amplitude = 20;//波纹最大振幅
    private Paint wavePaint;
    private Paint circlePaint;
    private DrawFilter drawFilter;
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint textPaint;
    /**
     * Copies of baseWave shifted by offsetOne and offsetTwo on each frame; both are as long as the
     * view is wide.
     */
    private float[] waveOne;
    private float[] waveTwo;
    private float[] baseWave;
    private int offsetOne;
    private int offsetTwo;
    private int speedOne, speedTwo;
    private int width;
    private int height;
    private String percentText = (int) (percent * 100) + "%";
    /**
     * Pixel height of the flat water surface above the bottom, equal to height × percent.
     */
    private int waterLevel = 50;
    private String stateText = "通讯中...";
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    private Context context;

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 实例化数据
        speedOne = dpToPx(7);
        speedTwo = dpToPx(6);
        // 实例化画笔
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(0xFF2DC74E);
        // 实例化画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);// 抗锯齿
        circlePaint.setStrokeWidth(2);// 线宽
        circlePaint.setColor(0xFFFFFFFF);// 颜色
        circlePaint.setStyle(Paint.Style.FILL);
        // 实例化抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 实例化字体画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setColor(0xFFD9D8D8);// 颜色
    }

    /**
     * 设置百分比
     *
     * @param percent 百分比
     */
    public void setPercent(float percent) {
        this.percent = percent;
        if (percent > 0) {
            percentText = (int) (percent * 100) + "%";
            if (percent > 0.5) {
                // Wave height peaks at half full and falls off evenly on both sides: 0.3 and 0.7
                // both give 20 × 0.3 × 2 = 12, 0.5 gives 20 and 1 gives 0.
                percent = 1 - percent;
            }
        } else if (percent == 0) {
            percentText = "";
        } else if (percent == -1) {
            percentText = "";
            this.percent = 0;
            percent = 0;
        }
        amplitude = 20 * percent * 2;
        // Rebuilds the waves so the new height and water level show on the next frame.
        resetWaves();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bitmap.eraseColor(Color.TRANSPARENT);
        // The circle is centred at 71 dp with a radius of 71 dp, so it fills a 142 dp square at
        // the top-left.
        this.canvas.drawCircle(dpToPx(71), dpToPx(71), dpToPx(71), circlePaint);
        // With SRC_ATOP, wave pixels are kept only where the circle has already painted, which
        // clips the water to the circle.
        wavePaint.setXfermode(xfermode);
        updateWaveData();
        drawWaves();
        drawPercentText();
        drawStateText();
        canvas.drawBitmap(bitmap, 0, 0, null);
        postInvalidateDelayed(30);// 每30毫秒刷新这个view
    }

    private void drawWaves() {
        if (percent != 0) {
            // A full gauge skips the waves and floods the bitmap; the xfermode still clips the
            // flood to the circle.
            if (percent == 1) {
                wavePaint.setColor(0xFF2DC74E);
                canvas.drawRect(0, 0, width, height, wavePaint);
                wavePaint.setXfermode(null);
            } else {
                for (int i = 0; i < width; i++) {
                    wavePaint.setColor(0xFF2DC74E);
                    // Each column is a vertical line from the wave's surface down to the bottom,
                    // and the second, translucent wave is drawn over the first.
                    canvas.drawLine(i, height - waveOne[i] - waterLevel, i, height, wavePaint);
                    wavePaint.setColor(0x882DC74E);
                    canvas.drawLine(i, height - waveTwo[i] - waterLevel, i, height, wavePaint);
                }
                //两个波纹的偏移量进行处理
                wavePaint.setXfermode(null);
                offsetOne += speedOne;
                offsetTwo += speedTwo;
                // After these resets offsetOne stays below width and offsetTwo is at most width,
                // which keeps the copy lengths in updateWaveData from going negative.
                if (offsetOne >= width) {
                    offsetOne = 0;
                }
                if (offsetTwo > width) {
                    offsetTwo = 0;
                }
            }
        }
    }

    private void drawPercentText() {
        if (!TextUtils.isEmpty(percentText)) {
            textPaint.setTextSize(DisplayUtil.spToPx(getContext(), 30));
            float textWidth = textPaint.measureText(percentText);
            float dx = width / 2 - textWidth / 2;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs vertically on the
            // target line, which here is 15 dp above the middle.
            float baseline = -(fm.ascent + fm.descent) / 2 + (height / 2 - dpToPx(15));// 百分比文本位于中心上方15dp
            canvas.drawText(percentText, dx, baseline, textPaint);
        }
    }

    private void drawStateText() {
        textPaint.setTextSize(DisplayUtil.spToPx(getContext(), 15));
        float textWidth = textPaint.measureText(stateText);
        float dx = width / 2 - textWidth / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2 + (height / 2 + dpToPx(15));
        canvas.drawText(stateText, dx, baseline, textPaint);
    }

    /**
     * 更新波纹数据
     */
    private void updateWaveData() {
        // 第一组水波数据
        // 将offsetOne及之后的数组数据放到开头
        int leftStart = 0;
        int leftCpyLength = baseWave.length - offsetOne;
        // Shifts the base wave left by the offset: with width 300 and offset 7, baseWave[7..299]
        // fills waveOne[0..292] and baseWave[0..6] fills waveOne[293..299].
        System.arraycopy(baseWave, offsetOne, waveOne, leftStart, leftCpyLength);
        // 将offsetOne之前的数组数据接到末尾
        int rightStart = leftCpyLength;
        int rightCpyLength = offsetOne;
        System.arraycopy(baseWave, 0, waveOne, rightStart, rightCpyLength);

        // 第二组水波数据,同理
        leftStart = 0;
        leftCpyLength = baseWave.length - offsetTwo;
        System.arraycopy(baseWave, offsetTwo, waveTwo, leftStart, leftCpyLength);
        rightStart = leftCpyLength;
        rightCpyLength = offsetTwo;
        System.arraycopy(baseWave, 0, waveTwo, rightStart, rightCpyLength);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.setDrawFilter(drawFilter);
        resetWaves();
    }

    private void resetWaves() {
        baseWave = new float[width];
        waveOne = new float[width];
        waveTwo = new float[width];
        // One full sine period spans the width, so the wave is 0 at column 0 and peaks at width/4.
        float w = (float) (2 * Math.PI / width);
        for (int i = 0; i < width; i++) {
            baseWave[i] = (float) (0 + amplitude * Math.sin(i * w));
        }
        // Uses the percent field, so 0.5 on a view 284 px tall gives a level of 142.
        waterLevel = (int) (height * percent);
    }

    private int dpToPx(int dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public void setState(String text) {
        stateText = text;
    }
}
