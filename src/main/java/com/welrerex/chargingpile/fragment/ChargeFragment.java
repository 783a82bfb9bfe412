/*
 * Shows charging stations on a map around the user's position, lets the user pick a station to see
 * its fees and navigate to it, and sends the user to task screens based on the current task.
 * Location fixes from LocationHelper arrive in onReceiveLocation, which moves the map. On the
 * first fix with no cached stations, it also requests that city's station list. When the list
 * request answers, stations are re-read from the local LitePal table and redrawn as markers. A
 * marker tap fills the pop-up panel and asks StationDetailController for fees, which come back in
 * onResult. Search, city picking and the detail screen report back through onActivityResult. Task
 * loads from resume, scan and task-bar clicks share TaskController, whose answers
 * TaskResultHandler routes through pendingViewId.
 */
package com.welrerex.chargingpile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKLoader;
import com.baidu.vi.VDeviceAPI;
import com.orhanobut.logger.Logger;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.activity.ChargeRecordActivity;
import com.welrerex.chargingpile.activity.ChargeSettingActivity;
import com.welrerex.chargingpile.activity.ChargingElectricityActivity;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.activity.MineActivity;
import com.welrerex.chargingpile.activity.PayFeeActivity;
import com.welrerex.chargingpile.activity.PileDetailActivity;
import com.welrerex.chargingpile.activity.ScanCodeActivity;
import com.welrerex.chargingpile.activity.SearchActivity;
import com.welrerex.chargingpile.activity.SelectCityActivity;
import com.welrerex.chargingpile.bean.PileHeadEntity;
import com.welrerex.chargingpile.bean.StationDetail;
import com.welrerex.chargingpile.bean.StationEntity;
import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.SplashController;
import com.welrerex.chargingpile.controller.StationDetailController;
import com.welrerex.chargingpile.controller.TaskController;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.LocationHelper;
import com.welrerex.chargingpile.f.NavigationHelper;
import com.welrerex.chargingpile.view.FeeItem;

import java.io.File;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * The fragment is its own location listener, map-loaded and map-status listener, and
 * station-detail callback, so all of these events arrive on its methods. The map view is built in
 * code rather than taken from the layout.
 */
public class ChargeFragment extends BaseFragment implements BDLocationListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, ResultCallback<StationDetail> {

    //标题栏区域
    private TextView titleText;
    private LinearLayout type1Layout;
    private LinearLayout type2Layout;
    private TextView type1Text;
    private TextView type2Text;
    private TextView pileNumText;
    private TextView cityText;
    private TextView fastChargeSum;
    private TextView slowChargeSum;
    private TextView addressText;
    private TextView distanceText;
    private TextView distance2Text;
    private RelativeLayout popLayout;
    private ImageView redDot;
    private LinearLayout lookLayout;

    /**
     * Set when the user closes the payment reminder with cancel. After that, task answers of type
     * "3" stop reopening the dialog for the rest of this fragment's life.
     */
    private boolean cancelledPayTip = false;

    //服务区域
    private Button detailButton;
    private ImageButton scanButton;

    //地图相关区域
    MapView mapView = null;
    private BaiduMap baiduMap;
    /**
     * A single instance reused across taps: each marker tap overwrites its title, address and
     * station id before the detail screen receives it.
     */
    private PileHeadEntity pileHead;//用于传递给PileDetailActivity的站点信息
    private FeeItem chargeFee;
    /**
     * Exactly three fixed rows from the layout; onResult fills at most three other fees and blanks
     * the rest.
     */
    private List<FeeItem> feeItems;
    private BitmapDescriptor searchIcon;
    private OverlayOptions searchOverlay;
    private BitmapDescriptor ownIcon;//自营图标
    private BitmapDescriptor annotationIcon;//非自营图标
    private BitmapDescriptor chargingIcon;//选中时自营站点图标
    private BitmapDescriptor selectedIcon;//选中时非自营站点图标
    private Marker selectedMarker;//选中的麻点
    /**
     * Shared zoom for the initial map status, the first location fix and geocoded city centres.
     */
    private int zoomLevel = 14;
    /**
     * Every station in the local table; re-read after each station list request. visibleStations
     * is only ever refilled with this full list, so a marker's title index points at the same
     * station in both lists.
     */
    private List<StationEntity> stations; //缓存所有的站点
    private List<StationEntity> visibleStations;
    private SplashController stationLoader;
    private StationDetailController stationDetailController;
    GeoCoder geoCoder;
    private ContentLoadingProgressBar loadingBar;

    private TaskController taskController;


    /**
     * Centre handed to SearchActivity. It is set by geocoding a picked city or by the locate
     * button, and stays null until one of these happens.
     */
    private LatLng searchLatLng; //用于显示的位置
    //格式化日期
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    //定位相关
    private LocationHelper locationHelper;
    private LocationClientOption locationOption;
    /**
     * Seeded from the application's last stored location in initView and replaced on every fix. It
     * is the navigation start point and the origin for marker distances; null while no location is
     * known.
     */
    private LatLng currentLocation;//用于展示的位置
    /**
     * True until the first fix arrives, which alone sets the city, zoom and camera.
     */
    private boolean firstLocation = true;

    /**
     * True after a search result is drawn; clearSearchState redraws the full station list only
     * when this is set.
     */
    private boolean searchResultShown = false;//搜索结果展示

    //启动Task的标记View
    private int pendingViewId;

    public static ChargeFragment newInstance() {
        return new ChargeFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_charge, container, false);
    }

    /**
     * Finds the panel views, builds the map and creates the controllers. currentLocation must be
     * filled before the map options are built, because it becomes the initial camera target.
     */
    @Override
    public void initView(View view) {
        popLayout = view.findViewById(R.id.rl_pop);
        titleText = view.findViewById(R.id.tv_title);
        fastChargeSum = view.findViewById(R.id.tv_fast_charge_sum);
        slowChargeSum = view.findViewById(R.id.tv_slow_charge_sum);
        chargeFee = view.findViewById(R.id.tv_charge_fee);
        view.findViewById(R.id.iv_menu).setOnClickListener(this);
        loadingBar = view.findViewById(R.id.pb_load);

        pileHead = new PileHeadEntity();
        feeItems = new ArrayList<>();
        feeItems.add(view.findViewById(R.id.other_fee1));
        feeItems.add(view.findViewById(R.id.other_fee2));
        feeItems.add(view.findViewById(R.id.other_fee3));
        addressText = view.findViewById(R.id.tv_address);
        distanceText = view.findViewById(R.id.tv_distance);
        distance2Text = view.findViewById(R.id.tv_distance2);
        view.findViewById(R.id.ib_loc).setOnClickListener(this);
        view.findViewById(R.id.go_navi).setOnClickListener(this);
        detailButton = view.findViewById(R.id.btn_detail);
        detailButton.setOnClickListener(this);
        // openSearch clears the search state before SearchActivity starts.
        view.findViewById(R.id.btn_search).setOnClickListener(v -> openSearch(v));

        //构建百度地图
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        // Without a stored location, currentLocation stays null when it is used as the map target.
        if (TjnyApplication.getLocation() != null) {
            currentLocation = new LatLng(TjnyApplication.getLocation().getLatitude(), TjnyApplication.getLocation().getLongitude());
        }
        options.mapStatus(new MapStatus.Builder().target(currentLocation).zoom(zoomLevel).build());
        mapView = new MapView(getActivity(), options);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);

        ((FrameLayout) view).addView(mapView, 0);

        stationDetailController = new StationDetailController(getActivity());
        stationDetailController.setCallback(this);
        // Markers can be drawn from the cached table before any network answer; visibleStations
        // starts as the same entries.
        stations = DataSupport.findAll(StationEntity.class);
        visibleStations = new ArrayList<>();
        visibleStations.addAll(stations);

        type1Layout = view.findViewById(R.id.ll_type1);
        type2Layout = view.findViewById(R.id.ll_type2);
        pileNumText = view.findViewById(R.id.tv_num);
        type1Text = view.findViewById(R.id.tv_type1);
        type2Text = view.findViewById(R.id.tv_type2);
        redDot = view.findViewById(R.id.iv_red);

        //设置城市信息
        cityText = view.findViewById(R.id.tv_city);
        cityText.setOnClickListener(this);

        scanButton = view.findViewById(R.id.ibtn_scan);
        scanButton.setOnClickListener(this);

        lookLayout = view.findViewById(R.id.ll_look);
        lookLayout.setOnClickListener(this);

        taskController = new TaskController(getActivity());
        // Task answers go to a separate handler because this fragment's own ResultCallback slot is
        // taken by station details.
        taskController.setCallback(new TaskResultHandler());
    }

    /**
     * Uses request code 17. onActivityResult recognises the search answer by result code 17, not
     * by this request code.
     */
    void openSearch(View v) {
        clearSearchState();

        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // searchLatLng may still be null here, before any geocode or locate-button press.
        intent.putExtra("Latlng", searchLatLng);
        intent.putExtra("city", cityText.getText().toString());
        startActivityForResult(intent, 17);
    }

    /**
     * The helper, its option and the listener are set up only once; later calls just start it
     * again, so the listener is never registered twice.
     */
    private void startLocating() {
        Logger.d("启动定位更新");
        if (locationHelper == null) {
            locationHelper = new LocationHelper(getActivity());
            locationHelper.setOption(buildLocationOption());
            locationHelper.addListener(this);
        }
        locationHelper.start();
    }

    /**
     * Builds the option once and caches it. bd09ll coordinates match what the map uses, and a 5000
     * ms scan span gives roughly one fix every five seconds while the helper runs.
     */
    public LocationClientOption buildLocationOption() {
        if (locationOption == null) {
            locationOption = new LocationClientOption();
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
            locationOption.setCoorType("bd09ll");//设置返回经纬度坐标类型
            locationOption.setScanSpan(5000);//设置发起定位请求的间隔，单位ms
            locationOption.setIsNeedAddress(true);//设置是否需要地址信息
            locationOption.setIsNeedLocationDescribe(false);//设置是否需要地址描述
            locationOption.setNeedDeviceDirect(false);//设置是否需要设备方向结果
            locationOption.setLocationNotify(false);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
            locationOption.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
            locationOption.setIsNeedLocationDescribe(false);//设置是否需要位置语义化结果
            locationOption.setIsNeedLocationPoiList(false);//设置是否需要POI结果
            locationOption.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        }
        return locationOption;
    }

    /**
     * Only the menu case fills intent for the shared startActivity at the end; the other cases
     * start their screens themselves or start nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // Request code 2 comes back through the RESULT_OK city branch of onActivityResult.
            case R.id.tv_city:
                clearSearchState();
                Intent i = new Intent(TjnyApplication.getAppContext(), SelectCityActivity.class);
                i.putExtra("level", 2);
                startActivityForResult(i, 2);
                break;
            case R.id.iv_menu:
                clearSearchState();
                intent = new Intent(TjnyApplication.getAppContext(), MineActivity.class);
                break;
            case R.id.go_navi:
                // Starts route guidance from the last fix to the selected station. endLatLng is
                // cleared on every camera move, so it is only set while a marker's panel is open.
                if (BaiduNaviManager.isNaviInited()) {
                    NavigationHelper.getInstance(getActivity()).startNavigation(currentLocation, endLatLng, startName, endName);
                } else {
                    // If navigation was never initialised, only missing storage produces a
                    // message; with storage present the tap does nothing.
                    if (getSdCardDir() == null) {
                        showToast(getActivity(), "无SD卡，无法启用导航");
                    }
                }
                break;
            case R.id.btn_detail:
                // Request code 18; if the detail screen reports a reservation, onActivityResult
                // clears the search state.
                Intent detailIntent = new Intent(getActivity(), PileDetailActivity.class);
                detailIntent.putExtra("latLng", currentLocation);
                detailIntent.putExtra("endLatlng", endLatLng);
                detailIntent.putExtra("startName", startName);
                detailIntent.putExtra("endName", endName);
                detailIntent.putExtra("head", pileHead);
                startActivityForResult(detailIntent, 18);
                break;
            case R.id.ib_loc:
                // Moves the camera back to the last fix, drops any search result, restarts
                // location updates and reloads stations for the located city.
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(currentLocation);
                baiduMap.animateMapStatus(u);

                visibleStations.clear();
                visibleStations.addAll(stations);
                searchResultShown = false;//隐藏搜索结果

                //重新启动定位
                startLocating();
                if (TjnyApplication.getLocation() != null) {
                    cityText.setText(TjnyApplication.getLocation().getCity());
                    loadStationsByCity(TjnyApplication.getLocation().getCityCode());
                    searchLatLng = currentLocation;
                } else {
                    // With no stored location there is no city code to request, so only the cached
                    // stations are redrawn.
                    resetVisibleStations();
                }
                break;
            case R.id.ibtn_scan:
                // A scan needs a logged-in user; the task must be known before choosing which
                // screen opens, so the click is recorded and served when the task answers.
                if (!TextUtils.isEmpty(UserSession.getAccessToken())) {
                    pendingViewId = v.getId();
                    // Disabled so repeated taps cannot queue more task loads. TaskResultHandler
                    // enables it again when the task answers.
                    v.setEnabled(false);
                    taskController.loadTask();
                } else {
                    startActivity(new Intent(TjnyApplication.getAppContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_look:
                // Unlike the scan button, this does nothing without a token and does not disable
                // the view.
                if (!TextUtils.isEmpty(UserSession.getAccessToken())) {
                    pendingViewId = v.getId();
                    taskController.loadTask();
                }
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    /**
     * 显示任务列表栏
     */
    private void showTaskBar() {
        lookLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏任务列表栏
     */
    public void hideTaskBar() {
        lookLayout.setVisibility(View.GONE);
    }

    /**
     * 显示消息提醒
     */
    public void showMsgRedDot() {
        redDot.setVisibility(View.VISIBLE);
    }

    /**
     * 前往任务界面。
     */
    private void handleTask() {
        if (UserSession.getTask() != null && UserSession.getTask().getTaskType() != null) {
            switch (UserSession.getTask().getTaskType()) {
                case "1":
                    clearSearchState();
                    openActivity(true, ChargingElectricityActivity.class);
                    break;
                case "2":
                    if (UserSession.getTask() != null && UserSession.getTask().getMyOrder() != null) {
                        clearSearchState();
                        openActivity(true, ChargeSettingActivity.class);
                    } else {
                        hideTaskBar();
                        showToast(getActivity(), "您的预约已过期");
                    }
                    break;
                case "3":
                    openActivity(true, ChargeRecordActivity.class);
                    break;
            }
        }
    }

    /**
     * Checks run in a fixed order: login when there is no token, then task "1", then task "2" with
     * an order whose planned arrival is still after now, then task "3" (payment dialog), and only
     * otherwise the given class. For example, a type "2" task whose planned arrival has passed
     * falls through to activityClass. An unparsable arrival date ends in a printed stack trace,
     * and nothing opens.
     */
    private void startTaskActivity(Class activityClass) {
        try {
            if (TextUtils.isEmpty(UserSession.getAccessToken())) {
                startActivity(new Intent(TjnyApplication.getAppContext(), LoginActivity.class));
            } else {
                if (UserSession.getTask() != null && UserSession.getTask().getTaskType() != null && UserSession.getTask().getTaskType().equals("1")) {
                    startActivity(new Intent(TjnyApplication.getAppContext(), ChargingElectricityActivity.class));
                } else if (UserSession.getTask() != null && UserSession.getTask().getTaskType() != null && UserSession.getTask().getTaskType().equals("2")
                        && UserSession.getTask().getMyOrder() != null && dateFormat.parse(UserSession.getTask().getMyOrder().getPLAN_ARRIVE_DATE()).after(new Date())) {
                    startActivity(new Intent(TjnyApplication.getAppContext(), ChargeSettingActivity.class));
                } else if (UserSession.getTask() != null && UserSession.getTask().getTaskType() != null && UserSession.getTask().getTaskType().equals("3")) {
                    showPayTipDialog();
                } else {
                    openActivity(true, activityClass);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示支付提醒
     */
    private void showPayTipDialog() {
        // The inflated view is made before the dialog so its buttons can be wired after show().
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater(null).inflate(R.layout.dialog_pay_tip, null);
        final AlertDialog dialog = builder
                .setView(view)
                .show();
        // A transparent window background leaves only the dialog layout's own drawing visible;
        // touching outside does not close it, so only the two buttons do.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_go_pay).setOnClickListener(v -> onPayFeeClick(dialog, v));
        view.findViewById(R.id.cancel).setOnClickListener(v -> onCancelPayTip(dialog, v));
    }

    /**
     * Opens the fee payment screen and closes the reminder; cancelledPayTip stays as it was, so a
     * later type "3" answer can show the reminder again.
     */
    final void onPayFeeClick(AlertDialog dialog, View v) {
        startActivity(new Intent(getActivity(), PayFeeActivity.class));
        dialog.dismiss();
    }

    /**
     * Closing through cancel suppresses the reminder on later task answers, but the scan button
     * path still shows it.
     */
    void onCancelPayTip(AlertDialog dialog, View v) {
        cancelledPayTip = true;
        dialog.dismiss();
    }

    /**
     * Tears down navigation, the network callback and location updates inside one try so any
     * failure there is printed and mapView.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (BaiduNaviManager.isNaviInited()) {
                // The navigation module class is loaded through the SDK's own class loader and its
                // static method, named "destory" as the SDK spells it, is invoked reflectively
                // with no receiver.
                Class<?> cls = BaiduNaviSDKLoader.getSDKClassLoader().loadClass("com.baidu.navisdk.BNaviModuleManager");
                Method m = cls.getMethod("destory");
                m.invoke(null);
            }
            VDeviceAPI.unsetNetworkChangedCallback();
            if (locationHelper != null) {
                locationHelper.stop();
                locationHelper.removeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 销毁地图控件
        mapView.onDestroy();
    }

    /**
     * Resumes the map view, refreshes the red dot from stored preferences, and reloads the task on
     * every resume while logged in so the task bar reflects the latest state.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Live updates resume only while the chosen city matches the last fix's city. Browsing
        // another city keeps the camera from jumping back. Before the first fix the city counts as
        // empty, so they resume unless a city was picked.
        if (locationHelper != null && cityText.getText().toString().equals(TjnyApplication.getLocation() != null ? TjnyApplication.getLocation().getCity() : "")) {
            locationHelper.start();
        }
        // The red dot is only reconsidered when both a customer id and user info are present; the
        // logged-out branch below hides it.
        if (!TextUtils.isEmpty(UserSession.getCustId()) && UserSession.getUserInfo() != null) {

            if (prefs.getBoolean("msgRed", false)) {
                showMsgRedDot();
            } else {
                redDot.setVisibility(View.GONE);
            }
        }

        // Without a token the task bar and red dot are hidden, since no task can be loaded.
        if (!TextUtils.isEmpty(UserSession.getAccessToken())) {
            taskController.loadTask();
        } else {
            hideTaskBar();
            redDot.setVisibility(View.GONE);
        }

    }

    /**
     * Stopping here means no fixes move the blue dot while paused; onResume restarts them only
     * under its city condition.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }


    /**
     * Building name from the latest fix, used as the navigation start name.
     */
    private String startName;//起点名称
    private String endName;

    /**
     * 定位响应
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger.d("location:" + location.getLatitude() + "," + location.getLongitude());
        TjnyApplication.setLocation(location);
        startName = location.getBuildingName();
        MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(data);
        currentLocation = new LatLng(location.getLatitude(),
                location.getLongitude());
        // The dot icon is rebuilt on each fix and reapplied with the location configuration.
        BitmapDescriptor locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.geo);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon));
        if (firstLocation) {
            cityText.setText(location.getCity());
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(currentLocation);
            baiduMap.animateMapStatus(msu);
            firstLocation = false;
            // The station list is requested only when the local cache is empty; otherwise the
            // cached markers stand.
            if (stations == null || stations.size() == 0) {
                Logger.i("重新获取站点信息");
                loadStationsByCity(location.getCityCode());
            }
        }
    }

    /**
     * Re-reads the whole table after a list request answers, then rebuilds visibleStations and the
     * markers from it.
     */
    private void reloadAllStations() {
        stations = DataSupport.findAll(StationEntity.class);

        resetVisibleStations();
    }

    /**
     * Replays the stored location first so the dot and camera appear before a fresh fix arrives.
     * It then starts updates, readies navigation storage and draws the cached markers.
     */
    @Override
    public void onMapLoaded() {
        baiduMap.setMyLocationEnabled(true);
        if (TjnyApplication.getLocation() != null) {
            onReceiveLocation(TjnyApplication.getLocation());
        }
        startLocating();

        if (prepareNaviDir()) {
            initNavi();
        } else {
            showToast(getActivity(), "无SD卡，无法初始化导航");
        }

        //刷新marker
        refreshMarkers();
    }

    /**
     * 刷新缓存的站点Marker
     */
    private void refreshMarkers() {
        if (ownIcon == null) {
            ownIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_dw);
        }
        if (annotationIcon == null) {
            annotationIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_annotation);
        }
        baiduMap.clear();
        for (int i = 0; i < visibleStations.size(); i++) {
            StationEntity s = visibleStations.get(i);
            // Each marker's title is its index in visibleStations; for three stations the titles
            // are "0", "1", "2". onMarkerClick parses this back to find the station.
            LatLng p = new LatLng(s.getLATITUDE(), s.getLONGITUDE());
            OverlayOptions option;
            Bundle b = new Bundle();
            b.putString("CHARGING_WAY", s.getCHARGING_WAY());
            // The bundle's type flag (true for stations whose CHARGING_WAY is the self-run label)
            // drives both the selected icon and which panel layout is shown. Other stations also
            // carry their pile count under "num".
            if ("自营".equals(s.getCHARGING_WAY())) {
                b.putBoolean("type", true);
                option = new MarkerOptions().icon(ownIcon).position(p).title(i + "").extraInfo(b);
            } else {
                b.putBoolean("type", false);
                b.putString("num", s.getPILE_COUNT());
                option = new MarkerOptions().icon(annotationIcon).position(p).title(i + "").extraInfo(b);
            }
            baiduMap.addOverlay(option);
        }

        // The click listener is set again on each refresh; it replaces the previous one.
        baiduMap.setOnMarkerClickListener(marker -> onMarkerClick(marker));
    }

    /**
     * The search marker's title "-1" is ignored. Any other tap restores the previous selection's
     * icon, fills the panel and pileHead from the station at the title index, and starts the
     * detail request. Returning true consumes the tap in every case.
     */
    boolean onMarkerClick(final Marker marker) {
        if (!"-1".equals(marker.getTitle())) {
            if (selectedMarker != null) {
                resetMarkerIcon(selectedMarker);
                selectedMarker = null;
            }
            selectedMarker = marker;
            popLayout.setVisibility(View.VISIBLE);
            int i = Integer.parseInt(marker.getTitle());
            StationEntity s = stations.get(i);
            titleText.setText(s.getSTATION_NAME());
            pileHead.setTitle(s.getSTATION_NAME());
            addressText.setText(s.getSTATION_ADDRESS());
            pileHead.setAddress(s.getSTATION_ADDRESS());
            loadingBar.show();
            stationDetailController.loadStationDetail(s.getSTATION_ID());
            pileHead.setStationId(s.getSTATION_ID() + "");
            // DistanceUtil returns meters, so dividing by 1000 gives kilometres: a station 2500 m
            // away shows as 2.5 through the distance string.
            double distance = DistanceUtil.getDistance(currentLocation, marker.getPosition()) / 1000;
            distanceText.setText(getString(R.string.distance, distance));
            distance2Text.setText(getString(R.string.distance, distance));
            // Navigation and the detail screen read the end point and name from here until the
            // next camera move clears them.
            endLatLng = marker.getPosition();
            endName = s.getSTATION_NAME();
            // Self-run stations show the first panel with the detail button and the highlighted
            // own icon; the others show the pile-count panel without the button.
            if (marker.getExtraInfo().getBoolean("type", true)) {
                type1Layout.setVisibility(View.VISIBLE);
                type2Layout.setVisibility(View.GONE);
                detailButton.setVisibility(View.VISIBLE);
                type1Text.setText(marker.getExtraInfo().getString("CHARGING_WAY", ""));
                if (chargingIcon == null) {
                    chargingIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_dq);
                }
                marker.setIcon(chargingIcon);
            } else {
                type1Layout.setVisibility(View.GONE);
                type2Layout.setVisibility(View.VISIBLE);
                detailButton.setVisibility(View.GONE);
                type2Text.setText(marker.getExtraInfo().getString("CHARGING_WAY", ""));
                pileNumText.setText(getString(R.string.pile_num, marker.getExtraInfo().getString("num", "0")));
                if (selectedIcon == null) {
                    selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_annotation_selcted);
                }
                marker.setIcon(selectedIcon);
            }
        }
        return true;
    }

    /**
     * 重置Marker图标
     *
     * @param marker
     */
    private void resetMarkerIcon(Marker marker) {
        if (marker.getExtraInfo().getBoolean("type", true)) {
            marker.setIcon(ownIcon);
        } else {
            marker.setIcon(annotationIcon);
        }
    }

    /**
     * Branches on result code 17 for search, whatever the request code; otherwise on RESULT_OK
     * together with request code 2 (city) or 18 (detail).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 17) {
            LatLng location = data.getParcelableExtra("location");
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(data.getParcelableExtra("location"));
            baiduMap.animateMapStatus(u);
            if (null == searchIcon) {
                searchIcon = BitmapDescriptorFactory.fromResource(R.drawable.dqwz);
            }
            //显示搜索结果
            searchResultShown = true;
            // Markers are redrawn before the search marker is added, since refreshMarkers clears
            // every overlay and would remove it.
            refreshMarkers();
            // Title "-1" marks this overlay so onMarkerClick ignores taps on it.
            searchOverlay = new MarkerOptions().icon(searchIcon)
                    .position(location).title("-1");
            baiduMap.addOverlay(searchOverlay);
        } else if (Activity.RESULT_OK == resultCode && 2 == requestCode) { //选择城市
            // Picking a city changes the text first, so onResume's city comparison sees the new
            // choice.
            String cityCode = data.getStringExtra("city_code");
            String realCity = data.getStringExtra("city");
            cityText.setText(realCity);
            // Picking a city other than the one located (any city before the first fix) stops live
            // updates so they do not pull the camera back. Picking the located city restarts them.
            if (TjnyApplication.getLocation() == null || !realCity.equals(TjnyApplication.getLocation().getCity())) {
                Logger.d("停止定位更新");
                locationHelper.stop();
            } else {
                startLocating();
            }
            //更新城市坐标
            geocodeAddress(realCity);
            //重新加载站点信息
            loadStationsByCity(cityCode);
        } else if (Activity.RESULT_OK == resultCode && 18 == requestCode) {
            // A reservation made on the detail screen drops the selection and any search result.
            if (data.getBooleanExtra("isReservation", false)) {
                clearSearchState();
            }
        }

    }

    /**
     * The city name serves as both city and address. The answer arrives asynchronously in
     * geoCoderListener, and an empty name sends no request.
     */
    private void geocodeAddress(String city) {
        if (!TextUtils.isEmpty(city)) {
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
            }
            geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
            geoCoder.geocode(new GeoCodeOption().city(
                    city).address(city));
        }
    }

    /**
     * A geocode answer becomes searchLatLng and moves the camera without animation at zoomLevel; a
     * null result leaves both untouched. Reverse geocode answers are not acted on.
     */
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            //获取地理编码结果
            if (result != null) {
                searchLatLng = result.getLocation();
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(searchLatLng)
                        .zoom(zoomLevel)
                        .build();
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                baiduMap.setMapStatus(update);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }
    };

    /**
     * 重置/加入站点到要展示Markers列表中
     */
    private void resetVisibleStations() {
        visibleStations.clear();
        visibleStations.addAll(stations);

        refreshMarkers();
    }

    /**
     * 按照给定的城市加载站点信息
     *
     * @param cityCode
     */
    private void loadStationsByCity(String cityCode) {
        if (!TextUtils.isEmpty(cityCode)) {
            if (stationLoader == null) {
                stationLoader = new SplashController(getActivity());
            }
            stationLoader.requestStationList(cityCode);
            stationLoader.setCallback(result -> onStationsRefresh(result));
        }

    }

    final void onStationsRefresh(String result) {
        reloadAllStations();
    }

    /**
     * Any camera movement hides the panel, forgets the navigation target and restores the selected
     * icon. clearSearchState also calls this with null, so mapStatus must not be read here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        popLayout.setVisibility(View.GONE);
        endLatLng = null;
        endName = null;
        if (selectedMarker != null) {
            resetMarkerIcon(selectedMarker);
            selectedMarker = null;
        }
    }


    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }


    /**
     * Returns the external storage root only while it is mounted; otherwise null, which both
     * navigation checks treat as no SD card.
     */
    private String getSdCardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    private String sdCardPath = null;

    /**
     * 准备好导航目录
     *
     * @return
     */
    private boolean prepareNaviDir() {
        sdCardPath = getSdCardDir();
        boolean ready = false;
        if (sdCardPath != null) {
            final String appFolderName = "jcjx";

            File f = new File(sdCardPath, appFolderName);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return ready;
                }
            }
            ready = true;
        }
        return ready;
    }

    String naviInitMessage = null;

    /**
     * 初始化导航
     */
    private void initNavi() {
        BaiduNaviManager.getInstance().init(getActivity(), sdCardPath, "jcjx", new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // Status 0 is logged as a successful key check; any other status is logged with
                // the SDK's message.
                if (0 == status) {
                    naviInitMessage = "key校验成功!";
                } else {
                    naviInitMessage = "key校验失败, " + msg;
                }
                Logger.d(naviInitMessage);
            }

            @Override
            public void initSuccess() {
                Logger.d("百度导航引擎初始化成功");

            }

            @Override
            public void initStart() {
                Logger.d("百度导航引擎初始化开始");
            }

            @Override
            public void initFailed() {
                showToast(getActivity(), "百度导航引擎初始化失败");
            }
        }, null, null, null);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    /**
     * Target of navigation and the detail screen; null whenever no marker panel is open.
     */
    private LatLng endLatLng;

    /**
     * Fills the panel when a station's details arrive, and hides the spinner even when detail is
     * null. getStates() holds fast counts at indexes 0 and 1 and slow counts at 2 and 3, each
     * shown as first and first plus second: {2, 3, 1, 4} gives fast 2 of 5 and slow 1 of 5.
     */
    @Override
    public void onResult(StationDetail detail) {
        loadingBar.hide();
        if (detail != null) {
            fastChargeSum.setText(getString(R.string.charge_sum, detail.getStates()[0], detail.getStates()[0] + detail.getStates()[1]));
            slowChargeSum.setText(getString(R.string.charge_sum, detail.getStates()[2], detail.getStates()[2] + detail.getStates()[3]));
            // The average fee row appears only when the station has charge fees.
            if (detail.getChargeFees() != null && detail.getChargeFees().size() > 0) {
                chargeFee.setLabel("电费均价：");
                chargeFee.setValue(getString(R.string.fee_unit, detail.getAvgChargeFee()));
                chargeFee.setVisibility(View.VISIBLE);
            } else {
                chargeFee.setVisibility(View.GONE);
            }
            if (detail.getOtherFees() != null && detail.getOtherFees().size() > 0) {
                int i = 0;
                // Fills at most as many rows as exist. With two other fees, rows 0 and 1 are
                // filled and row 2 is cleared; with five fees, rows 0 to 2 are filled and the
                // clearing loop does not run.
                for (; i < detail.getOtherFees().size() && i <= feeItems.size() - 1; i++) {
                    StationDetail.OtherFeesEntity entity = detail.getOtherFees().get(i);
                    feeItems.get(i).setLabel(entity.getSTATION_FEE_NAME() + "：");
                    // FEE_VALUE arrives as text and is parsed to a float for the money format,
                    // with the unit text appended.
                    feeItems.get(i).setValue(getString(R.string.money_unit9, Float.parseFloat(entity.getFEE_VALUE())) + entity.getFEE_UNIT_VALUE());
                }
                for (int j = detail.getOtherFees().size(); j < feeItems.size(); j++) {
                    feeItems.get(j).setValue("");
                    feeItems.get(j).setLabel("");
                }
            } else {
                // A station with no other fees blanks all three rows, so nothing from the
                // previously tapped station remains.
                for (int j = 0; j < feeItems.size(); j++) {
                    feeItems.get(j).setValue("");
                    feeItems.get(j).setLabel("");
                }
            }
        }
    }


    /**
     * 清除搜索状态
     */
    public void clearSearchState() {
        onMapStatusChangeStart(null);
        if (searchResultShown) {
            resetVisibleStations();
        }
    }

    /**
     * 与Task有关的操作函数
     */
    private class TaskResultHandler implements ResultCallback<TaskEntity> {
        @Override
        public void onResult(TaskEntity task) {
            // The scan button waits for any answer, so each answer enables it. A pending click is
            // served first. The bar and pay reminder are then updated from the loaded task.
            scanButton.setEnabled(true);
            // The pending click is served before the bar update, and pendingViewId returns to -1
            // so a later answer from onResume does not replay it. handleTask and startTaskActivity
            // read the task from UserSession, not from this parameter.
            if (pendingViewId != -1) {
                switch (pendingViewId) {
                    case R.id.ll_look:
                        pendingViewId = -1;
                        handleTask();
                        break;
                    case R.id.ibtn_scan://根据当前任务跳转
                        pendingViewId = -1;
                        startTaskActivity(ScanCodeActivity.class);
                        break;
                }
            }
            // A null task leaves the bar as it was. Otherwise the bar is hidden first and shown
            // again only for an active charge or a still-valid reservation.
            if (task != null) {
                hideTaskBar();
                switch (task.getTaskType()) {
                    case "0":
                        hideTaskBar();
                        break;
                    case "1"://进行充电
                        ((TextView) getView().findViewById(R.id.tv_task)).setText("有一项充电任务进行中...");
                        showTaskBar();
                        break;
                    case "2"://排队中或者过期
                        try {
                            // A reservation counts as active only while its planned arrival is
                            // after now; an unparsable date hides the bar.
                            if (UserSession.getTask() != null && UserSession.getTask().getMyOrder() != null && dateFormat.parse(UserSession.getTask().getMyOrder().getPLAN_ARRIVE_DATE()).after(new Date())) {
                                ((TextView) getView().findViewById(R.id.tv_task)).setText("有一项预约任务进行中...");
                                showTaskBar();
                            } else {
                                hideTaskBar();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            hideTaskBar();
                        }

                        break;
                    case "3"://充电完毕，未支付
                        // Type "3" shows the payment reminder on each answer until the user
                        // cancels it once.
                        if (!cancelledPayTip) { //如果用户主动取消了支付提醒，则不再显示提醒
                            showPayTipDialog();
                        }
                        break;
                }
            }
        }
    }
}
