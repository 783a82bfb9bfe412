/*
 * Shows the signed-in user's charging records as a paged, pull-to-refresh list, with a pay button
 * on unpaid orders and an expandable per-order fee breakdown. The activity asks
 * ChargeRecordController for one page at a time, and each page comes back through onResult, which
 * either replaces the list or appends to it. Refresh and load-more gestures from RefreshLayout
 * drive pageIndex, and selectedPosition marks the one expanded row. Expanding a row makes the
 * adapter fetch that order's details over RequestManager and build the breakdown rows inside the
 * list item.
 */
package com.welrerex.chargingpile.activity;

import android.text.TextUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.helper.QuickAdapter;
import com.adapter.helper.ViewHolder;
import com.google.gson.Gson;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.bean.ChargeRecordEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.ChargeRecordController;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.DisplayUtil;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.view.RefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the controller's result callback, so every page of records, whether first load, refresh
 * or load-more, comes back through onResult.
 */
public class ChargeRecordActivity extends BaseActivity implements ResultCallback<List<ChargeRecordEntity>> {

    private ListView listView;
    private ChargeRecordAdapter adapter;
    private RefreshLayout refreshLayout;

    private ChargeRecordController recordController;

    /**
     * Zero-based index of the last page requested; it is reset to 0 by resume and refresh and
     * raised by loadMore.
     */
    private int pageIndex = 0;
    /**
     * Adapter position of the single expanded row, or -1 when every row is collapsed; any reload
     * resets it because positions change.
     */
    private int selectedPosition = -1;
    /**
     * Used both to parse and to print the record, start and end times. Parsing with this pattern
     * ignores text after the minutes, so a value with seconds prints without them.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * True until the first page arrives, so onResult can give that first response its own
     * handling.
     */
    private boolean firstLoad = true;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_charge_record);
    }

    @Override
    protected void initViews() {
        setTitleText("充电记录");
        listView = findViewById(R.id.lv_coupon);
        refreshLayout = findViewById(R.id.swipe_layout);
        showBackButton();
    }

    @Override
    protected void initData() {
        recordController = new ChargeRecordController(this);
        adapter = new ChargeRecordAdapter(this, R.layout.activity_charge_record_listitem);
        // The footer is attached before the adapter is set so the load-more footer is part of the
        // list.
        refreshLayout.addFooter(listView);
        listView.setAdapter(adapter);
        // The refresh spinner is turned on a moment later from a posted runnable instead of
        // directly in initData.
        refreshLayout.postDelayed(new StartRefreshRunnable(), 50);
    }

    class StartRefreshRunnable implements Runnable {

        @Override
        public void run() {
            startRefresh();
        }
    }

    final void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, such as coming back from the payment screen, clears the list and fetches
        // page 0 again, so a record paid there shows its new state.
        adapter.clear();
        selectedPosition = -1;
        pageIndex = 0;
        recordController.loadRecords(false, pageIndex);
        // Re-enables load-more, which may have been switched off after the last page was reached.
        refreshLayout.setLoadEnabled(true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        recordController.setCallback(this);
        // Method references keep the gesture handlers on the activity, where they share pageIndex
        // and selectedPosition with onResult.
        refreshLayout.setOnRefreshListener(this::resetAndReload);
        refreshLayout.setOnLoadListener(this::loadMore);
    }

    /**
     * Pull-to-refresh path. It requests page 0, and onResult then clears the old rows because
     * pageIndex is 0.
     */
    final void resetAndReload() {
        selectedPosition = -1;
        pageIndex = 0;
        recordController.loadRecords(false, pageIndex);
        refreshLayout.setLoadEnabled(true);
    }

    /**
     * Load-more path. Collapsing the open row first keeps selectedPosition from pointing at a row
     * whose position may change.
     */
    final void loadMore() {
        selectedPosition = -1;
        // A total page count of -1 means no count is available yet, so the footer spinner is
        // simply stopped and nothing is requested.
        if (recordController.getTotalPage() != -1) {
            pageIndex++;
            // Example: with 3 total pages and pageIndex 1, it becomes 2 and page 2 is loaded. On
            // the next attempt it becomes 3, which is not below 3, so the no-more-data footer is
            // shown instead.
            if (recordController.getTotalPage() > pageIndex) {
                recordController.loadRecords(false, pageIndex);
            } else {
                refreshLayout.showNoData("无更多数据");
            }
        } else {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onResult(List<ChargeRecordEntity> result) {
        // The first response clears the list and stops the spinner 850 ms later, not at once.
        // Fewer than 15 records, or none, shows the no-more-data footer right away.
        if (firstLoad) {
            refreshLayout.postDelayed(new StopRefreshRunnable(), 850);
            firstLoad = false;
            if (result == null || result.size() < 15) {
                refreshLayout.showNoData("无更多数据");
            }
            adapter.clear();
        } else if (pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            adapter.clear();
        }
        // Always ends the load-more state, even when result is null and nothing is added.
        refreshLayout.setLoading(false);
        if (null != result) {
            adapter.addAll(result);
        }
    }

    class StopRefreshRunnable implements Runnable {

        @Override
        public void run() {
            stopRefresh();
        }
    }

    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    class ChargeRecordAdapter extends QuickAdapter<ChargeRecordEntity> {

        public ChargeRecordAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(ViewHolder holder, final ChargeRecordEntity item) {
            // The unpaid label, the pay button and the fee colour are reset first so a reused row
            // view does not keep the look of an earlier unpaid record.
            holder.setVisible(R.id.un_pay, false);
            holder.setVisible(R.id.btn_gopay, false);
            holder.setTextColor(R.id.fee, context.getResources().getColor(R.color.msg_readed));
            // States "3" and "4" both count as unpaid here: they show the label and the pay button
            // and switch the fee colour.
            if (item.getSTATE().equals("3") || item.getSTATE().equals("4")) {
                holder.setVisible(R.id.un_pay, true);
                holder.setVisible(R.id.btn_gopay, true);
                holder.setTextColor(R.id.fee, context.getResources().getColor(R.color.bbutton_primary));
            }
            try {
                // Parsing and re-formatting trims the creation time to minutes. If parsing fails,
                // the trace is printed and the time text is left unchanged.
                holder.setText(R.id.time, dateFormat.format(dateFormat.parse(item.getCRT_DATE())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.setText(R.id.address, item.getSTATION_ADDRESS());
            holder.setText(R.id.pilenum, item.getGUN_CODE());
            String amount;
            // An empty amount becomes "0" so that parseFloat gets a number.
            if (TextUtils.isEmpty(item.getFACT_AMOUNT())) {
                amount = "0";
            } else {
                amount = item.getFACT_AMOUNT();
            }
            holder.setText(R.id.fee, getString(R.string.money_unit3, Float.parseFloat(amount)));
            holder.setOnClickListener(R.id.btn_gopay, v -> startPayActivity(item, v));
            // Only the row at selectedPosition shows its detail panel and an up arrow, and its
            // details are fetched again each time that row is bound.
            if (selectedPosition == holder.getPosition()) {
                holder.setVisible(R.id.ll_detail, true);
                holder.setImageResource(R.id.iv_up, R.drawable.ic_arrow_drop_up_black_24dp);
                loadOrderDetail(holder, item);
            } else {
                holder.setVisible(R.id.ll_detail, false);
                holder.setImageResource(R.id.iv_up, R.drawable.ic_arrow_drop_down_black_24dp);
            }
            holder.setOnClickListener(R.id.btn_desc, v -> toggleDetail(holder, v));
            holder.setOnClickListener(R.id.iv_help1, v -> onHelpClick(v));
        }

        /**
         * Click: 前往支付
         */
        void startPayActivity(ChargeRecordEntity item, View v) {
            // Passes the order number and the order id, the id turned into its string form, to the
            // payment screen.
            Intent intent = new Intent(TjnyApplication.getAppContext(), PayFeeActivity.class);
            intent.putExtra("ORDER_NUM", item.getORDER_NUM());
            intent.putExtra("ORDER_ID", "" + item.getORDER_ID());
            startActivity(intent);
        }

        /**
         * Click: 展开、折叠详情
         */
        void toggleDetail(ViewHolder holder, View v) {
            // Tapping the open row collapses it. Tapping any other row opens that one and closes
            // the previous one, because only one position is stored. The full rebind then redraws
            // the arrows and triggers the detail load.
            if (selectedPosition == holder.getPosition()) {
                selectedPosition = -1;
            } else {
                selectedPosition = holder.getPosition();
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * Click: 费用说明
         */
        void onHelpClick(View v) {
            showHelpDialog();
        }

        /**
         * 显示费用说明
         */
        private void showHelpDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ChargeRecordActivity.this);
            View view = ChargeRecordActivity.this.getLayoutInflater().inflate(R.layout.dialog_fee_help_tip, null);
            TextView content = view.findViewById(R.id.desc);
            content.setText(ChargeRecordActivity.this.getResources().getString(R.string.help_tip));
            TextView okBtn = view.findViewById(R.id.btn_go_pay);
            okBtn.setText("确定");
            // 创建 AlertDialog对象
            AlertDialog dialog = builder.setView(view).show();
            // The transparent window background lets the inflated layout's own background show.
            // Width and height are fixed to 300 by 203 dp after show, once the dialog window
            // exists.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = DisplayUtil.dpToPx(ChargeRecordActivity.this, 300);
            lp.height = DisplayUtil.dpToPx(ChargeRecordActivity.this, 203);
            dialog.getWindow().setAttributes(lp);
            // Outside taps are ignored, so the dialog closes only through its button, which
            // dismissDialog handles.
            dialog.setCanceledOnTouchOutside(false);
            view.findViewById(R.id.btn_go_pay).setOnClickListener(v -> dismissDialog(dialog, v));
        }

        static void dismissDialog(AlertDialog dialog, View v) {
            dialog.dismiss();
        }

        /**
         * 加載詳情
         */
        private void loadOrderDetail(final ViewHolder holder, final ChargeRecordEntity item) {
            final LinearLayout container = (LinearLayout) holder.getView(R.id.ll_item);
            // Old breakdown rows are removed first, so rebinding the expanded row does not stack a
            // second copy of its details.
            container.removeAllViews();
            Map<String, Object> body = new HashMap<>();
            body.put("access_token", UserSession.getAccessToken());
            body.put("ORDER_ID", item.getORDER_ID());
            // The controller wraps the access token and order id into an APP_ORDER_LIST_REL
            // request. A loading indicator is shown before the asynchronous call, and renderDetail
            // fills the captured container when the reply arrives.
            Map req = recordController.buildRequest("APP_ORDER_LIST_REL", body);
            showLoading();
            RequestManager.getInstance().requestMap(ChargeRecordActivity.this, req,
                    response -> renderDetail(container, holder, response));
        }

        void renderDetail(LinearLayout container, ViewHolder holder, String response) {
            // A null result from parseBody skips the whole breakdown, leaving the container empty
            // and the total unchanged.
            JSONObject result = recordController.parseBody(response);
            if (null != result) {
                Gson gson = new Gson();
                ChargeRecordDetailEntity detail = gson.fromJson(result.toString(), ChargeRecordDetailEntity.class);

                // One row per fee item, showing its name, a description from FormatUtil, the
                // quantity and the cost.
                for (ChargeRecordDetailEntity.FeeItemsBean record : detail.getFeeItems()) {
                    View v = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
                    ((TextView) v.findViewById(R.id.name)).setText(record.getSTATION_FEE_NAME());
                    ((TextView) v.findViewById(R.id.unit)).setText(FormatUtil.getFeeDescription(record));
                    ((TextView) v.findViewById(R.id.elenum)).setText(
                            FormatUtil.formatMoneyText(ChargeRecordActivity.this, 0, R.string.piece3, record.getFACT_QUANTITY())
                    );
                    ((TextView) v.findViewById(R.id.elefee)).setText(
                            FormatUtil.formatMoneyText(ChargeRecordActivity.this, 0, R.string.money_unit3, record.getFACT_COST())
                    );
                    container.addView(v);
                }

                // Each coupon adds a row with count 1 and its amount, all in the highlight colour.
                for (ChargeRecordDetailEntity.PayCouponBean record : detail.getPayCoupon()) {
                    View v = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
                    ((TextView) v.findViewById(R.id.name)).setText("优惠券");
                    ((TextView) v.findViewById(R.id.elenum)).setText(getString(R.string.piece2, "1"));
                    ((TextView) v.findViewById(R.id.elefee)).setText(
                            FormatUtil.formatMoneyText(ChargeRecordActivity.this, 0, R.string.money_unit7, record.getSALES_AMOUNT())
                    );
                    ((TextView) v.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.bbutton_primary));
                    ((TextView) v.findViewById(R.id.elefee)).setTextColor(getResources().getColor(R.color.bbutton_primary));
                    ((TextView) v.findViewById(R.id.elenum)).setTextColor(getResources().getColor(R.color.bbutton_primary));
                    container.addView(v);
                }

                // The start and end time row is added only when the order and both times are
                // present. A parse failure drops that row but still lets the total below be shown.
                if (null != detail.getMyOrder()
                        && null != detail.getMyOrder().getSTART_TIME()
                        && null != detail.getMyOrder().getEND_TIME()) {
                    try {
                        View v = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
                        ((TextView) v.findViewById(R.id.name)).setText("充电起止时间    ");
                        ((TextView) v.findViewById(R.id.unit)).setText(
                                dateFormat.format(dateFormat.parse(
                                        detail.getMyOrder().getSTART_TIME()))
                                        + "  -  " +
                                        dateFormat.format(dateFormat.parse(
                                                detail.getMyOrder().getEND_TIME()))
                        );
                        ((TextView) v.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.bbutton_yzm));
                        ((TextView) v.findViewById(R.id.unit)).setTextColor(getResources().getColor(R.color.bbutton_yzm));
                        container.addView(v);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                /*
                * 总费用需要特殊处理下：
                * 当拥有优惠券时，需要用总费用-优惠券面额；
                * 反之，总费用直接使用detail.getMyOrder().getFACT_AMOUNT()即可。
                * */
                double totalFee = 0.0f;
                String amount;
                if (null == detail.getMyOrder() || TextUtils.isEmpty(detail.getMyOrder().getFACT_AMOUNT())) {
                    amount = "0";
                } else {
                    amount = detail.getMyOrder().getFACT_AMOUNT();
                }
                // Only the first coupon's amount is taken off. For example, an amount of 25.5 with
                // a first coupon of 5 gives a total of 20.5. With no coupon, the total is the
                // amount itself, or 0 when the amount is missing.
                if (detail.getPayCoupon().size() > 0) {
                    totalFee = Float.parseFloat(amount) -
                            Float.parseFloat(detail.getPayCoupon().get(0).getSALES_AMOUNT());
                } else {
                    totalFee = Float.parseFloat(amount);
                }
                // The total is formatted as a double with the money_unit8 string into the row's
                // total field.
                holder.setText(R.id.totlfee, getString(R.string.money_unit8, totalFee));
            }
        }
    }
}
