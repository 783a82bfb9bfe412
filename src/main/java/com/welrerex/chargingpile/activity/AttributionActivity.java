/*
 * Lets the user pick a region abbreviation from a list built from the bundled area.json asset,
 * then returns it to the caller. initData reads the whole asset into one string and parses its
 * districts array. It adds one AreaView per district, holding that district's entries. Tapping an
 * entry sets result code 12 with the chosen value under "abbr" and finishes.
 */
package com.welrerex.chargingpile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.widget.LinearLayout;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.view.AreaView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttributionActivity extends BaseActivity implements AreaView.OnClickItemListener {
	private LinearLayout areaContainer;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_attribution);
	}

	@Override
	protected void initViews() {
		setTitleText("归属地");
		showBackButton();
		areaContainer = findViewById(R.id.ll_area);
	}

	@Override
	protected void initData() {
		// The catch wraps the whole loop, so a parse error in one district abandons that district
		// and every one after it.
		String jsonstr = readAssetText(this, "area.json");
		try {
			JSONObject json = new JSONObject(jsonstr);
			JSONArray array = json.getJSONArray("districts");

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				String area = obj.optString("district");
				JSONArray provices = obj.getJSONArray("provices");
				addAreaView(area, provices);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void addAreaView(String area, JSONArray items) throws JSONException {
		AreaView areaView = new AreaView(this);
		areaView.setArea(area);
		for (int i = 0; i < items.length(); i++) {
			JSONObject json = (JSONObject) items.get(i);
			// optString yields an empty string for a missing key, so entries that lack a name or
			// nick still get added.
			areaView.addItem(json.optString("name"), json.optString("nick"));
		}
		areaView.setOnClickItemListener(this);
		areaContainer.addView(areaView);
	}

	@Override
	public void onClickItem(String area) {
		Intent data = new Intent();
		data.putExtra("abbr", area);
		// The caller reads the selected value from the "abbr" extra.
		setResult(12, data);
		finish();
	}

	private String readAssetText(Context context, String assetName) {
		StringBuilder builder = new StringBuilder();
		AssetManager assets = context.getAssets();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				assets.open(assetName)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are appended with no separator between them, which is harmless for JSON
				// text.
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
}
