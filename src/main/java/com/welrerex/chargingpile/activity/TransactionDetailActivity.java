/*
 * Paged list of transaction records: the controller loads a page by index and returns its entities
 * to onResult, which fills the adapter. reloadFirstPage goes back to page 0, and loadNextPage
 * moves forward while the index stays below the controller's total page count. isFirst marks the
 * first result, which clears the list, hides the refresh spinner after a delay and shows the
 * no-more-data footer when fewer than 15 items come back.
 */
package com.welrerex.chargingpile.activity;

import android.content.Context;
import android.widget.ListView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.ConsumeEntity;
import com.welrerex.chargingpile.controller.ConsumeLogController;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.view.RefreshLayout;

import java.util.List;

/**
 * 交易明细
 */
public class TransactionDetailActivity extends BaseActivity implements ResultCallback<List<ConsumeEntity>> {
    private ConsumeLogController consumeLogController;
    private ListView listView;
    private TransactionDetailAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Zero-based index of the page last requested; 0 marks a reload in onResult.
     */
    private int pageIndex = 0;
    private boolean isFirst = true;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_transate_detail);
    }

    @Override
    protected void initViews() {
        setTitleText("交易明细");
        listView = findViewById(R.id.lv_coupon);
        refreshLayout = findViewById(R.id.swipe_layout);
        showBackButton();
    }

    @Override
    protected void initData() {
        consumeLogController = new ConsumeLogController(this);
        adapter = new TransactionDetailAdapter(this, R.layout.activity_transate_detail_listitem);

        refreshLayout.addFooter(listView);//添加上拉刷新
        listView.setAdapter(adapter);//设置适配器
        // Shows the spinner 50 ms after setup while the first page loads.
        refreshLayout.postDelayed(TransactionDetailShowRefreshRunnable.create(this), 50);//自动刷新
        consumeLogController.loadPage(pageIndex);

    }

    /**
     * 显示刷新
     */
    final void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Uses consumeLogController, so this must run after initData has created it.
        consumeLogController.setCallback(this);//添加回调
        refreshLayout.setOnRefreshListener(TransactionDetailRefreshListener.create(this));//下拉刷新
        refreshLayout.setOnLoadListener(TransactionDetailLoadMoreListener.create(this));//上拉加载更多
    }

    /**
     * 重新加载
     */
    final void reloadFirstPage() {
        pageIndex = 0;
        consumeLogController.loadPage(pageIndex);
        // Loading more is turned back on for the fresh list.
        refreshLayout.setLoadEnabled(true);//上拉刷新可用
    }

    /**
     * 加载更多
     */
    final void loadNextPage() {
        // When getTotalPage returns -1, no page is requested and only the load indicator is turned
        // off.
        int totalPage = consumeLogController.getTotalPage();
        if (totalPage != -1) {
            pageIndex += 1;
            // Example: total 3 and index 1 gives index 2, and 3 > 2 loads page 2; the next call
            // gives index 3, 3 > 3 fails and the footer shows.
            if (consumeLogController.getTotalPage() > pageIndex) {
                consumeLogController.loadPage(pageIndex);
            } else {
                refreshLayout.showNoData("无更多数据");
            }
        } else {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onResult(List<ConsumeEntity> result) {
        if (isFirst) {
            refreshLayout.postDelayed(TransactionDetailHideRefreshRunnable.create(this), 850);
            isFirst = false;
            // Checked only on the first result: null or under 15 items shows the no-more-data
            // footer.
            if (result == null || result.size() < 15) {
                refreshLayout.showNoData("无更多数据");
            }
            adapter.clear();
        } else {
            // A later result with pageIndex 0 is a reload, so the spinner stops and the list is
            // replaced; other pages are appended.
            if (pageIndex == 0) {
                refreshLayout.setRefreshing(false);
                adapter.clear();
            }
        }
        // Runs for every result, ending any pull-up load.
        refreshLayout.setLoading(false);
        if (result != null) {
            adapter.addAll(result);
        }

    }

    /**
     * 隐藏刷新
     */
    final void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }


    class TransactionDetailAdapter extends com.adapter.helper.QuickAdapter<ConsumeEntity> {

        public TransactionDetailAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(com.adapter.helper.ViewHolder holder, ConsumeEntity result) {
            holder.setText(R.id.tv_transdesc_name, result.getConsumeTypeValue());
            holder.setText(R.id.tv_transdesc_time, result.getPAY_DATE());
            // Consume type "2" is formatted with money_unit7 and every other type, including null,
            // with money_unit8.
            if (result.getCONSUME_TYPE() != null && "2".equals(result.getCONSUME_TYPE())) {
                holder.setText(R.id.tv_transdesc_fee, getString(R.string.money_unit7, result.getTRANSACTION_AMOUNT()));
            } else {
                holder.setText(R.id.tv_transdesc_fee, getString(R.string.money_unit8, result.getTRANSACTION_AMOUNT()));
            }
        }
    }
}
