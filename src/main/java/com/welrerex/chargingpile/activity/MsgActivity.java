/*
 * Lists the current customer's messages from the LitePal table, newest first, 30 per page, with
 * pull-to-refresh reloading page 0 and load-more appending the next page. Tapping a message marks
 * it read and opens a target chosen by its source; long-press deletes one row and the header
 * button deletes all of them, both in the table and in the adapter. Opening the screen or
 * receiving a new intent clears the "msgRed" pref.
 */
package com.welrerex.chargingpile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.helper.QuickAdapter;
import com.adapter.helper.ViewHolder;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.bean.MsgEntity;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.view.RefreshLayout;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MsgActivity extends BaseActivity {
    private ListView msgListView;
    private RefreshLayout refreshLayout;

    private String[] menuItems = {"删除"};
    private MsgAdapter adapter;

    private int pageIndex = 0;
    private final int PAGE_SIZE = 30;

    /**
     * Number of pages, or -1 before it is counted; loadMore does nothing but stop the loading
     * footer while it is -1.
     */
    private int totalPages = -1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_msg);
    }

    @Override
    protected void initViews() {
        setTitleText("我的消息");
        msgListView = findViewById(R.id.lv_coupon);
        refreshLayout = findViewById(R.id.swipe_layout);
        showBackButton();

        // Count divided by 30 plus one: 45 messages give 1 + 1 = 2 pages (0 and 1); 60 give 3, so
        // page 2 comes back empty and shows "no more"; 0 give 1.
        totalPages = DataSupport.where("CUST_ID = ?", UserSession.getCustId()).count(MsgEntity.class) / PAGE_SIZE + 1;
        refreshLayout.addFooter(msgListView);
        refreshLayout.setLoadEnabled(true);
        prefs.edit().putBoolean("msgRed", false).apply();
        TextView rightView = findViewById(R.id.btn_right);
        rightView.setText("全部删除");
        rightView.setOnClickListener(this);
        rightView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        adapter = new MsgAdapter(this, R.layout.activity_msg_listitem);
        msgListView.setAdapter(adapter);
        msgListView.setOnItemLongClickListener(this::onItemLongClick);
        msgListView.setOnItemClickListener(this::onItemClick);
        // The refresh spinner is turned on shortly after setup, and loadPage(0) later stops it
        // after 850 ms.
        refreshLayout.postDelayed(this::showRefreshing, 50);
        loadPage(pageIndex);
    }

    /**
     * Returning true consumes the long press so onItemClick does not also fire; the menu has a
     * single delete entry, so the chosen index is not checked.
     */
    final boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (adapter.getItem(position) != null) {
            dialogHelper.showList(menuItems, true, which -> deleteMsg(position, which));
        }
        return true;
    }

    void deleteMsg(int position, int whichButton) {
        // The row is deleted by its database id first, then removed from the adapter at the same
        // position.
        DataSupport.delete(MsgEntity.class, adapter.getItem(position).getId());
        adapter.remove(position);
    }

    final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgEntity entity = adapter.getItem(position);
        if (adapter.getItem(position) != null) {
            // The read flag is set to 1 and saved by id, then the list is redrawn so the text
            // switches to the read colour.
            entity.setIS_READ(1);
            entity.update(entity.getId());
            adapter.notifyDataSetChanged();
            Intent intent;
            switch (adapter.getItem(position).getMSG_SOURCE()) {
                case "3":
                    // A reservation message opens charge settings only when the session task holds
                    // an order with state "1" whose order number matches this message; otherwise
                    // it reports that the reservation has expired.
                    if (UserSession.getTask() != null && UserSession.getTask().getMyOrder() != null
                            && "1".equals(UserSession.getTask().getMyOrder().getSTATE())
                            && UserSession.getTask().getMyOrder().getORDER_NUM().equals(entity.getORDER_NUM())) {
                        startActivity(new Intent(TjnyApplication.getAppContext(), ChargeSettingActivity.class));
                    } else {
                        showToast("预约已过期");
                    }
                    break;
                case "5":
                    startActivity(new Intent(TjnyApplication.getAppContext(), CouponActivity.class));
                    break;
                case "1":
                    // A notice with a URL starting "http" opens in WebActivity; otherwise a
                    // non-empty detail opens MsgDetailActivity, and with neither nothing opens.
                    if (!TextUtils.isEmpty(entity.getNOTICE_URL()) && entity.getNOTICE_URL().startsWith("http")) {
                        intent = new Intent(this, WebActivity.class);
                        intent.putExtra("title", entity.getNOTICE_TITLE());
                        intent.putExtra("url", entity.getNOTICE_URL());
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(entity.getMSG_DETAIL())) {
                        intent = new Intent(this, MsgDetailActivity.class);
                        intent.putExtra("title", entity.getNOTICE_TITLE());
                        intent.putExtra("detail", entity.getMSG_DETAIL());
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    final void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                showClearAllDialog();
                break;
            default:
                break;
        }
    }

    private void showClearAllDialog() {
        Builder builder = new Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_pay_tip, null);
        ((TextView) dialogView.findViewById(R.id.desc)).setText("是否全部删除");
        ((TextView) dialogView.findViewById(R.id.btn_go_pay)).setText("确定");
        ((TextView) dialogView.findViewById(R.id.cancel)).setText("取消");
        // Transparent background lets the layout's own shape show, and outside touches do not
        // cancel it, so only the two buttons close it.
        AlertDialog dialog = builder.setView(dialogView).show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.btn_go_pay).setOnClickListener(v -> clearAll(dialog, v));
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * The adapter is cleared and the empty state shown before the customer's rows are deleted from
     * the table.
     */
    final void clearAll(AlertDialog dialog, View v) {
        adapter.clear();
        refreshLayout.showNoData("无更多消息");
        DataSupport.deleteAll(MsgEntity.class, "CUST_ID = ?", UserSession.getCustId());
        dialog.dismiss();
    }

    static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(this::refreshData);
        refreshLayout.setOnLoadListener(this::loadMore);
    }

    /**
     * Going back to page 0 also re-enables load-more, which showNoData may have left switched off.
     */
    final void refreshData() {
        pageIndex = 0;
        loadPage(pageIndex);
        refreshLayout.setLoadEnabled(true);
    }

    /**
     * pageIndex is advanced before the check: with 2 pages, 0 becomes 1 and is loaded, then 1
     * becomes 2, which is not below 2, so "no more" is shown.
     */
    final void loadMore() {
        if (totalPages != -1) {
            pageIndex++;
            if (totalPages > pageIndex) {
                loadPage(pageIndex);
            } else {
                refreshLayout.showNoData("无更多消息");
            }
        } else {
            refreshLayout.setLoading(false);
        }
    }

    private void loadPage(final int page) {
        // Offset is page times 30, so page 1 reads rows 30 to 59 of this customer's messages in
        // descending id order.
        List<MsgEntity> list = DataSupport.limit(PAGE_SIZE).offset(page * PAGE_SIZE).
                where("CUST_ID = ?", UserSession.getCustId()).order("id desc").find(MsgEntity.class);
        // Page 0 replaces the list rather than appending, and the spinner stops after 850 ms.
        if (page == 0) {
            adapter.clear();
            // Messages may have been stored since the page count was taken, so it is taken again.
            totalPages = DataSupport.where("CUST_ID = ?", UserSession.getCustId()).count(MsgEntity.class) / PAGE_SIZE + 1;
            refreshLayout.postDelayed(this::stopRefresh, 850);
        }
        if (list != null && list.size() > 0) {
            adapter.addAll(list);
        } else {
            // An empty page, including an empty first page, shows the "no more messages" state.
            refreshLayout.showNoData("无更多消息");
        }
        refreshLayout.setLoading(false);
    }

    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity reloads from page 0 so newly stored messages
        // appear, and clears the red-dot flag again.
        refreshLayout.setRefreshing(true);
        prefs.edit().putBoolean("msgRed", false).apply();
        pageIndex = 0;
        loadPage(0);
        refreshLayout.setLoadEnabled(true);
    }

    class MsgAdapter extends QuickAdapter<MsgEntity> {

        public MsgAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        /**
         * Read messages use the msg_readed colour and unread ones head_font_color.
         */
        private void setDescColor(ViewHolder holder, boolean isReaded) {
            if (isReaded) {
                holder.setTextColorRes(R.id.tv_desc, R.color.msg_readed);
            } else {
                holder.setTextColorRes(R.id.tv_desc, R.color.head_font_color);
            }
        }

        private void setReadState(ViewHolder holder) {
            setDescColor(holder, true);
        }

        private void setReadStateByFlag(ViewHolder holder, int flag) {
            if (flag == 1) {
                setReadState(holder);
            } else {
                setDescColor(holder, false);
            }
        }

        @Override
        protected void convert(ViewHolder holder, MsgEntity item) {
            holder.setText(R.id.tv_desc, item.getMSG_DETAIL());
            holder.setText(R.id.tv_time, item.getSEND_DATE());
            // Sources 2 and 4 always draw as read; sources 1, 3 and 5 follow IS_READ, where only 1
            // counts as read. Source 1 shows the notice title in place of the detail.
            switch (item.getMSG_SOURCE()) {
                default:
                    break;
                case "1":
                    holder.setText(R.id.tv_desc, item.getNOTICE_TITLE());
                    holder.setText(R.id.tv_name, getString(R.string.xtxx));
                    holder.setImageResource(R.id.iv_msg_icon, R.drawable.wdxx_xtxx);
                    setReadStateByFlag(holder, item.getIS_READ());
                    break;
                case "2":
                    holder.setText(R.id.tv_name, getString(R.string.zfxx));
                    holder.setImageResource(R.id.iv_msg_icon, R.drawable.wdxx_zfxx);
                    setReadState(holder);
                    break;
                case "3":
                    holder.setText(R.id.tv_name, getString(R.string.yyxx));
                    holder.setImageResource(R.id.iv_msg_icon, R.drawable.yyxx);
                    setReadStateByFlag(holder, item.getIS_READ());
                    break;
                case "4":
                    holder.setText(R.id.tv_name, getString(R.string.czxx));
                    holder.setImageResource(R.id.iv_msg_icon, R.drawable.wdxx_czxx);
                    setReadState(holder);
                    break;
                case "5":
                    holder.setText(R.id.tv_name, getString(R.string.yhxx));
                    holder.setImageResource(R.id.iv_msg_icon, R.drawable.yhxx);
                    setReadStateByFlag(holder, item.getIS_READ());
                    break;
            }
        }
    }
}
