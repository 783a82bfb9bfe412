/*
 * Place search screen that looks up points of interest near a location with the Baidu PoiSearch
 * API and returns the picked place's coordinates. initViews reads the location and city from the
 * launching intent and falls back to the application's current city. initData then loads up to 30
 * saved histories for that city, newest first, and initListeners shows them before any search
 * runs. Typing, the search button and the keyboard search key all lead to startSearch, whose
 * results replace the list through poiResultListener. Picking a row records it in the LitePal
 * history table and finishes with result code 17.
 */
package com.welrerex.chargingpile.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.helper.QuickAdapter;
import com.adapter.helper.ViewHolder;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.bean.SearchHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchActivity extends BaseActivity {
    private PoiAdapter adapter;
    private PoiSearch poiSearch;
    /**
     * Search centre: the Latlng extra, or the application's current position taken at the first
     * search if that extra is absent.
     */
    private LatLng location;
    private String city;

    private EditText searchInput;
    private Button searchButton;
    private ListView resultList;

    /**
     * Built from saved history in initData and shown once when the adapter is created; later
     * search results go straight into the adapter.
     */
    private List<PoiInfo> poiResults;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString();
            // The raw text is checked untrimmed, so spaces alone still call startSearch, which
            // trims them and only shows the input prompt.
            if (!TextUtils.isEmpty(keyword)) {
                startSearch();
            } else {
                adapter.clear();
            }
        }
    };

    OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Not-found empties the list; any other error code leaves the previous rows in place.
            if (poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                adapter.clear();
            } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // Clearing first makes each result set replace the last one instead of adding to
                // it.
                adapter.clear();
                adapter.addAll(poiResult.getAllPoi());
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            // do nothing
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("地名查找");
        showBackButton();

        searchInput = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.btn_search);
        resultList = findViewById(R.id.lv_addr_result);

        location = getIntent().getParcelableExtra("Latlng");
        city = getIntent().getStringExtra("city");

        if (TextUtils.isEmpty(city)) {
            city = TjnyApplication.getLocation().getCity();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        searchButton.setOnClickListener(this);

        adapter = new PoiAdapter(this, R.layout.item_address);
        resultList.setAdapter(adapter);

        resultList.setOnItemClickListener(this::onPoiItemClick);

        searchInput.setOnEditorActionListener(this::onEditorAction);

        searchInput.addTextChangedListener(textWatcher);

        // poiResults is only assigned in initData, so initData must have run before this line for
        // the history rows to appear.
        adapter.addAll(poiResults);

    }

    final void onPoiItemClick(AdapterView parent, View view, int position, long id) {
        PoiInfo poi = adapter.getItem(position);
        // Histories are matched on a latitude,longitude string, e.g. 1.5 and 2.25 give "1.5,2.25".
        // An existing match is refreshed instead of being saved a second time.
        List<SearchHistory> histories = DataSupport
                .where("latLng == ?", poi.location.latitude + "," + poi.location.longitude)
                .find(SearchHistory.class);
        if (null == histories || histories.size() <= 0) {

            SearchHistory history = new SearchHistory(poi.location.latitude, poi.location.longitude,
                    poi.address, poi.name, city);
            history.save();
        } else {
            SearchHistory history = histories.get(0);
            // A new updateTime moves this entry to the top of the history, which initData orders
            // by updateTime descending.
            history.setUpdateTime(new Date());
            history.update(history.getId());
        }

        Intent intent = new Intent();
        intent.putExtra("location", adapter.getItem(position).location);
        // The caller receives the PoiInfo location under the location extra with result code 17.
        setResult(17, intent);
        finish();
    }

    final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            startSearch();
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        poiResults = new ArrayList<>();
        // city is set in initViews, so this query assumes initViews ran first; at most 30 rows are
        // read.
        List<SearchHistory> histories = DataSupport.limit(30).where("city ==?", city)
                .order("updateTime desc")
                .find(SearchHistory.class);
        for (SearchHistory history : histories) {
            PoiInfo info = new PoiInfo();
            info.location = new LatLng(history.getLatitude(), history.getLongitude());
            info.address = history.getAddress();
            info.name = history.getName();
            poiResults.add(info);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_search) {
            startSearch();
        }
    }

    private void startSearch() {
        String keyword = searchInput.getText().toString().trim();

        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.input_addr));
            return;
        }

        // The fallback position is read once and then kept for every later search on this screen.
        if (null == location) {
            location = new LatLng(TjnyApplication.getLocation().getLatitude(),
                    TjnyApplication.getLocation().getLongitude());
        }

        // One PoiSearch is made on first use and reused afterwards, with the result listener
        // attached only then.
        if (null == poiSearch) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
        }
        // Asks for the first page (pageNum 0) of up to 30 matches within a 30000-metre radius of
        // location.
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(keyword)
                .location(location)
                .radius(30000)
                .pageCapacity(30)
                .pageNum(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // poiSearch exists only if a search was started, so it is released only in that case.
        if (null != poiSearch) {
            poiSearch.destroy();
        }
    }

    class PoiAdapter extends QuickAdapter<PoiInfo> {
        public PoiAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, PoiInfo item) {
            // Each row shows just the place's name and address.
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_address, item.address);
        }
    }
}
