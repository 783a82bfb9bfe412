/*
 * Shows one charging station. A list header holds the address, the fast and slow charger counts,
 * the fees and a navigation button, and below it is a paged list of charging guns. initData reads
 * the start data from intent extras. Each onResume calls reload, which resets paging and asks the
 * station and gun controllers for data; their results arrive in showStationDetail and onResult.
 * Pull-to-refresh asks again for page 0, and load-more requests the next page until the
 * controller's total page count is reached. firstLoad and page together decide, in onResult,
 * whether the adapter is cleared before the new guns are added.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.adapter.helper.QuickAdapter;
import com.adapter.helper.ViewHolder;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.bean.GunEntity;
import com.welrerex.chargingpile.bean.PileHeadEntity;
import com.welrerex.chargingpile.bean.StationDetail;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.GunListController;
import com.welrerex.chargingpile.controller.StationDetailController;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.f.NavigationHelper;
import com.welrerex.chargingpile.view.FeeItem;
import com.welrerex.chargingpile.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PileDetailActivity extends BaseActivity implements ResultCallback<List<GunEntity>> {

    private ListView listView;
    private GunListAdapter adapter;
    /**
     * Zero-based index of the last page asked for. onLoadMore increments it even when no request
     * follows.
     */
    private int page=0;
    private RefreshLayout refreshLayout ;
    /**
     * Set by reload. The first gun result after that stops the spinner, hides loading and clears
     * the list.
     */
    private boolean firstLoad = true;
    private View headerView;
    private TextView fastChargeSumText, slowChargeSumText;
    private FeeItem chargeFeeItem;
    /**
     * Three fixed header slots. Fees beyond the third are not shown.
     */
    private List<FeeItem> otherFeeItems;
    private String stationId,title;

    private LatLng startLatLng,endLatLng;
    private String startName,endName;
    private GunListController gunController;
    private StationDetailController stationController;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pile_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        showBackButton();
        listView = findViewById(R.id.lv_list);
        refreshLayout = findViewById(R.id.swipe_layout);
        headerView = getLayoutInflater().inflate(R.layout.list_head_detail, null);
        // This header button starts navigation through onNaviClick.
        headerView.findViewById(R.id.go_navi).setOnClickListener(this::onNaviClick);
        gunController = new GunListController(this);
        // Gun lists come back through this activity's onResult, and station details through
        // showStationDetail.
        gunController.setCallback(this);
        stationController = new StationDetailController(this);
        stationController.setCallback(this::showStationDetail);

    }

    void onNaviClick(View v) {
        // When the navigation SDK is initialised, a route from the start extras to the end extras
        // is started. Otherwise a toast is shown only when external storage is not mounted.
        if (BaiduNaviManager.isNaviInited()) {
            NavigationHelper.getInstance(this).startNavigation(startLatLng,endLatLng,startName,endName);
        } else {
            String place = getSdCardPath();
            if (place == null) {
                showToast("\u65E0SD\u5361\uff0C\u65E0\u6CD5\u542F\u7528\u5BFC\u822A");
            }
        }
    }

    private String getSdCardPath() {
        // Returns the external storage path when its state is mounted, else null.
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().toString()
                : null;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // These extra keys must match the caller. "head" is required, and without it head.getTitle()
        // throws.
        startLatLng = intent.getParcelableExtra("latLng");
        // Start and end names and positions are used only by onNaviClick.
        endLatLng = intent.getParcelableExtra("endLatlng");
        startName = intent.getStringExtra("startName");
        endName = intent.getStringExtra("endName");
        PileHeadEntity head = intent.getParcelableExtra("head");
        // title is kept for the reservation dialog text.
        title=head.getTitle();
        setTitleText(title);
        ((TextView) headerView.findViewById(R.id.tv_address)).setText(head.getAddress());
        fastChargeSumText = headerView.findViewById(R.id.tv_fast_charge_sum);
        slowChargeSumText = headerView.findViewById(R.id.tv_slow_charge_sum);
        chargeFeeItem = headerView.findViewById(R.id.tv_charge_fee);
        otherFeeItems = new ArrayList<>();
        otherFeeItems.add(headerView.findViewById(R.id.other_fee1));
        otherFeeItems.add(headerView.findViewById(R.id.other_fee2));
        otherFeeItems.add(headerView.findViewById(R.id.other_fee3));
        stationId = head.getStationId();
        adapter = new GunListAdapter(this, R.layout.item_pile_detail);
        refreshLayout.addFooter(listView);
        // The header is added before setAdapter on the next lines; on older platform versions,
        // ListView rejects headers added after an adapter is set.
        listView.addHeaderView(headerView);
        // The refreshing state is posted with a 50 ms delay rather than set directly.
        refreshLayout.postDelayed(this::startRefreshing, 50);
        listView.setAdapter(adapter);
    }

    final void startRefreshing(){
        refreshLayout.setRefreshing(true);
    }

    public void reload() {
        // reload runs on every onResume, so coming back from any screen clears the list and
        // fetches page 0 and the station detail again.
        firstLoad = true;
        page=0;
        showLoading();
        // stationId must be a decimal integer string, or parseInt throws.
        stationController.loadStationDetail(Integer.parseInt(stationId));
        gunController.requestGunList(page,stationId);

    }

    public void setReservationResult(){
        Intent intent = new Intent();
        intent.putExtra("isReservation",true);
        setResult(RESULT_OK,intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadListener(this::onLoadMore);
    }

    final void onRefresh(){
        // firstLoad is left unchanged here, so onResult takes its page == 0 branch, which clears
        // the list before adding the refreshed guns.
        page=0;
        gunController.requestGunList(page,stationId);
        stationController.loadStationDetail(Integer.parseInt(stationId));
        refreshLayout.setLoadEnabled(true);

    }

    final void onLoadMore(){
        // If the total is -1, nothing is requested and the loading state is simply stopped. With a
        // total of 3 and page 1, page becomes 2 and is requested; on the next call page becomes 3,
        // which is not below 3, so "no more data" is shown.
        if(gunController.getTotalPage()!=-1) {
            page++;
            if(gunController.getTotalPage()>page){
                gunController.requestGunList(page, stationId);
            }else{
                refreshLayout.showNoData("无更多数据");
            }
        }else{
            refreshLayout.setLoading(false);
        }
    }

    final void stopRefreshing(){
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResult(List<GunEntity> gunEntities) {

        // For the first result after reload, the spinner stops after 850 ms, and fewer than 15
        // guns (or none) shows "no more data". For example, 12 guns leave the footer in that
        // state.
        if (firstLoad) {

            //延时结束刷新状态
            refreshLayout.postDelayed(this::stopRefreshing,850);
            hideLoadingDelayed();
            firstLoad = false;
            if(gunEntities==null||gunEntities.size()<15) {
                refreshLayout.showNoData("无更多数据");
            }
            adapter.clear();
        }else {
            // Later results for page 0 come from pull-to-refresh and replace the list. Results for
            // higher pages are added after the existing rows.
            if(page==0){
                refreshLayout.setRefreshing(false);
                adapter.clear();
            }
        }
        refreshLayout.setLoading(false);
        if(gunEntities!=null) {
            GunEntity orderGun = null;
            for (GunEntity gun : gunEntities) {
                // Finds the first gun in state "2" whose code equals the gun code of the user's
                // current order. It is relabelled state "5", so its row gets the button that opens
                // the charge setting screen.
                if("2".equals(gun.getPILE_STATE())&& UserSession.getTask()!=null&&UserSession.getTask().getMyOrder()!=null&&gun.getGUN_CODE().equals(UserSession.getTask().getMyOrder().getGUN_CODE())){
                    orderGun = gun;
                    orderGun.setPILE_STATE("5");
                    break;
                }
            }
            if(orderGun!=null){
                gunEntities.set(gunEntities.indexOf(orderGun),orderGun);
            }
            adapter.addAll(gunEntities);
        }
    }

    public void showStationDetail(StationDetail detail) {
        if (detail != null) {
            // The first text uses states[0] as its count and states[0] + states[1] as its total,
            // and the second uses states[2] and states[2] + states[3]. For example, states
            // {2,3,1,4} give 2 of 5 and 1 of 5.
            fastChargeSumText.setText(getString(R.string.charge_sum, detail.getStates()[0], detail.getStates()[0] + detail.getStates()[1]));
            slowChargeSumText.setText(getString(R.string.charge_sum, detail.getStates()[2], detail.getStates()[2] + detail.getStates()[3]));
            if (detail.getChargeFees() != null && detail.getChargeFees().size() > 0) {
                chargeFeeItem.setLabel("\u7535\u8D39\u5747\u4EF7\uFF1A");
                chargeFeeItem.setValue(getString(R.string.fee_unit, detail.getAvgChargeFee()));
                chargeFeeItem.setVisibility(View.VISIBLE);
            } else {
                chargeFeeItem.setVisibility(View.GONE);
            }
            if (detail.getOtherFees() != null && detail.getOtherFees().size() > 0) {
                // Fills at most three slots. FEE_VALUE is parsed as a float, so a non-numeric
                // value throws NumberFormatException.
                for (int i = 0; i < detail.getOtherFees().size() && i <= otherFeeItems.size() - 1; i++) {
                    StationDetail.OtherFeesEntity entity = detail.getOtherFees().get(i);
                    otherFeeItems.get(i).setLabel(entity.getSTATION_FEE_NAME() + "\uFF1A");
                    otherFeeItems.get(i).setValue(getString(R.string.money_unit9, Float.parseFloat(entity.getFEE_VALUE())) + entity.getFEE_UNIT_VALUE());
                }
                // Blanks the slots past the last fee. With one fee, slots two and three are
                // cleared; with three or more, this loop does nothing.
                for (int i = detail.getOtherFees().size(); i < otherFeeItems.size(); i++) {
                    otherFeeItems.get(i).setValue("");
                    otherFeeItems.get(i).setLabel("");
                }
            } else {
                for (int i = 0; i < otherFeeItems.size(); i++) {
                    otherFeeItems.get(i).setValue("");
                    otherFeeItems.get(i).setLabel("");
                }
            }
        }
    }

    private void showReservationDialog(final GunEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_reservation, null);
        builder.setView(contentView);
        final AlertDialog dialog = builder.show();
        ((TextView) contentView.findViewById(R.id.tv_detail)).setText(Html.fromHtml(title + "<br/>编号<font " +
                " color=\"#c72b2c\">" + entity.getGUN_CODE().substring(10, 14) + "充电桩" +
                entity.getGUN_CODE().substring(14, 16) + "充电枪</font>" +
                "<br/>预约时长：20分钟"));
        contentView.findViewById(R.id.confirm).setOnClickListener(v -> reserveGun(entity, dialog, v));
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
    }

    final void reserveGun(GunEntity entity,Dialog dialog,View v){
        gunController.makeAppointment(entity.getGUN_CODE(), entity.getGUN_TYPE());
        // The dialog closes as soon as the appointment request is handed to the controller.
        dialog.dismiss();
    }

    private void showPayTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_pay_tip, null);
        AlertDialog dialog = builder.setView(contentView).show();
        // The transparent window background lets the dialog layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close this dialog; only its buttons do.
        dialog.setCanceledOnTouchOutside(false);
        contentView.findViewById(R.id.btn_go_pay).setOnClickListener(v -> goToPay(dialog, v));
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
    }

    final void goToPay(AlertDialog dialog,View v){
        startActivity(new Intent(PileDetailActivity.this, PayFeeActivity.class));
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any vibration started through FormatUtil when the screen goes away.
        FormatUtil.getInstance().cancelVibrate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 17 is the request code used by openChargeSetting. An OK result from that screen
            // closes this one as well.
            if (requestCode == 17) {
                finish();
            }
        }
    }






    class GunListAdapter extends QuickAdapter<GunEntity> {

        public GunListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(ViewHolder viewHolder, final GunEntity entity) {
            // Row numbers start at 1 and follow adapter position.
            viewHolder.setText(R.id.no,""+(viewHolder.getPosition()+1));
            viewHolder.setText(R.id.tv_num, getString(R.string.charge_num, entity.getGUN_CODEValue()));
            viewHolder.setText(R.id.tv_tips_labeling, entity.getWORK_POWER()+"KW");
            viewHolder.setText(R.id.tv_charge_state, entity.getGUN_TYPE_VALUE());
            viewHolder.setText(R.id.tv_state,  entity.getPILE_STATE_VALUE());
            viewHolder.setText(R.id.tv_electric_current, getString(R.string.electric_current, entity.getGUN_TYPE_ELECTRIC()));
            Button button = (Button) viewHolder.getView(R.id.btn_look);
            // State "1" shows the reserve button, and "5" (including the gun matched to the user's
            // order) shows the view button. Any other state hides the button and gets the warning
            // background.
            switch (entity.getPILE_STATE()) {
                case "1":
                    button.setText("\u9884\u7EA6");
                    viewHolder.setBackgroundRes(R.id.tv_state, R.drawable.tv_round_green);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(v -> onReserveClick(entity, v));
                    break;
                case "5":
                    button.setText("\u67e5\u770b");
                    viewHolder.setBackgroundRes(R.id.tv_state, R.drawable.tv_round_blue);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(this::openChargeSetting);
                    break;
                default:
                    viewHolder.setBackgroundRes(R.id.tv_state, R.drawable.tv_round_warn);
                    button.setVisibility(View.GONE);
                    break;
            }
        }

        void onReserveClick(GunEntity entity,View v) {
            // An empty access token is treated as not logged in.
            if (TextUtils.isEmpty(UserSession.getAccessToken())) {
                startActivity(new Intent(PileDetailActivity.this, LoginActivity.class));
            } else {
                // A non-empty isCanReservation text blocks a new reservation. Task type "3" shows
                // the payment dialog; otherwise the text itself is shown as a toast.
                if (UserSession.getTask() != null && !TextUtils.isEmpty(UserSession.getTask().isCanReservation())) {
                    if("3".equals(UserSession.getTask().getTaskType())){//预约未支付
                        showPayTipDialog();
                    }else {
                        showToast(UserSession.getTask().isCanReservation());
                    }
                } else {
                    // Only guns whose APPOINT_TYPE is "1" get the reservation dialog.
                    if ("1".equals(entity.getAPPOINT_TYPE()))
                        showReservationDialog(entity);
                    else
                        showToast("该电枪不支持预约服务");
                }
            }
        }

        void openChargeSetting(View v) {
            Intent intent = new Intent(TjnyApplication.getAppContext(), ChargeSettingActivity.class);
            startActivityForResult(intent, 17);
        }

    }
}
