/*
 * A banner layout that, once inflated, finds its pager and its dot indicator. It maps each
 * selected pager position through the adapter's getRealPosition to the dot to light. After
 * startPlay, a runnable that reposts itself moves the pager one page forward every timeInterval
 * milliseconds. setAdapter must be called before any page is selected, because the page listener
 * reads the adapter.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.adapter.BannerPagerAdapter;

/**
 * Banner: its child pager (slider_banner_pager) turns to the next page every interval, endlessly
 * through the adapter's virtual positions; its child DotView (slider_banner_indicator) marks the
 * real page.
 */
public class SliderBanner extends RelativeLayout {
    private ViewPager pager;
    private DotView dotView;
    private BannerPagerAdapter adapter;
    private int timeInterval = 2000;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Always steps to the next position; the runnable then posts itself again, so turning
            // continues until its callbacks are removed.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            postDelayed(this, timeInterval);
        }
    };

    public SliderBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = findViewById(R.id.slider_banner_pager);
        dotView = findViewById(R.id.slider_banner_indicator);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dotView.setSelected(adapter.getRealPosition(position));
            }
        });
    }

    public void setAdapter(BannerPagerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
    }

    public void setDotNum(int num) {
        dotView.setNum(num);
    }

    /**
     * Takes effect from the next scheduled turn, because the runnable reads the interval each time
     * it reposts.
     */
    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void startPlay() {
        // Removing first stops repeated startPlay calls from stacking runnables, which would turn
        // pages faster.
        removeCallbacks(turnPage);
        postDelayed(turnPage, timeInterval);
    }
}
