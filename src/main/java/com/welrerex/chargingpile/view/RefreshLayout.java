/*
 * SwipeRefreshLayout that adds load-more on pull-up for a ListView that is its first child. It
 * records the raw y of the down and latest move events, and on finger lift or any list scroll it
 * starts a load when the last item is shown, the finger moved up by at least the touch slop, no
 * load is running and loading is enabled. Each load shows the footer's progress bar and calls
 * OnLoadListener, and the caller must call setLoading(false) before another load can start.
 */
package com.welrerex.chargingpile.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrerex.chargingpile.R;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * triggerLoad sets this before the callback, so repeated scroll events during a load cannot
     * start another one.
     */
    private boolean loading = false;// 是否正在加载
    private int downY;// 按下的y位置
    private int moveY;// 移动后的y位置
    private int loadDistance;// 触发之后加载的距离
    private ListView listView;// 列表
    private OnLoadListener loadListener;
    private boolean loadEnabled = true;// 是否可以加载
    private Context context;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadDistance = ViewConfiguration.get(context).getScaledTouchSlop();
        setupColors();
        // Inflated once with no parent; addFooter wraps this single view in a FrameLayout for the
        // list.
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_no_data, null, false);
        footerText = footerView.findViewById(R.id.pull_to_refresh_loadmore_text);
        footerProgress = footerView.findViewById(R.id.pb_load);
    }

    private void setupColors() {
        setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        setProgressBackgroundColorSchemeResource(R.color.white);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Tried again on each layout until found; unless the first child is a ListView,
        // isListAtBottom stays false and no load ever starts.
        if (listView == null) {
            findListView();
        }
    }

    private void findListView() {
        int childs = getChildCount();
        if (childs > 0) {
            View childView = getChildAt(0);
            if (childView instanceof ListView) {
                listView = (ListView) childView;
                listView.setOnScrollListener(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the list's own scrolling does not shift the
                // values; an upward drag makes downY larger than moveY.
                downY = (int) event.getRawY();// 获取事件发生时相对于屏幕的 y 坐标
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:// 抬起
                if (shouldLoadMore()) {
                    triggerLoad();
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 上拉 触发加载
     */
    private boolean shouldLoadMore() {
        return isListAtBottom() && !loading && isPulledEnough() && loadEnabled;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
        if (loadEnabled) {
            footerText.setVisibility(GONE);
        }
    }

    public void showNoData() {
        showNoData("");
    }

    public void showNoData(String msg) {
        setLoadEnabled(false);
        footerText.setVisibility(VISIBLE);
        footerProgress.setVisibility(GONE);
    }

    /**
     * 是否滑动到底部
     */
    private boolean isListAtBottom() {
        return listView != null
                && listView.getAdapter() != null
                && listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1);
    }

    private boolean isPulledEnough() {
        // The upward pull must reach the touch slop, so a scroll with no pull starts no load.
        return (downY - moveY) >= loadDistance;
    }

    private void triggerLoad() {
        if (loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    /**
     * 添加尾部布局
     */
    public void addFooter(ListView listView) {
        FrameLayout footerLayout = new FrameLayout(getContext());
        footerLayout.addView(footerView);
        listView.addFooterView(footerLayout);
    }

    /**
     * 隐藏尾部布局
     */
    public void hideFooter() {
        footerView.setVisibility(GONE);
    }

    public void showFooter() {
        footerView.setVisibility(VISIBLE);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            footerText.setVisibility(GONE);
            footerProgress.setVisibility(VISIBLE);
        } else {
            footerProgress.setVisibility(GONE);
            // Zeroing both positions makes the pull distance 0, so a scroll right after a load
            // cannot start another until a new gesture records fresh positions.
            downY = 0;
            moveY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        // Scrolling can also start a load, so a fling that reaches the bottom after an upward pull
        // loads without waiting for the finger to lift.
        if (shouldLoadMore()) {
            triggerLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
