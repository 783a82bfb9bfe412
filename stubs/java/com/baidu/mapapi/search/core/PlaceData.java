// Part of the Baidu search stand-in (not an SDK class): loads the small place file
// stub/places.json from the classpath - "places" (name, address, lat, lng) and "cities"
// (name, lat, lng: city centres for geocoding) - for PoiSearch and GeoCoder.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlaceData {
    private static List<PoiInfo> places;
    private static List<PoiInfo> cities;

    public static synchronized List<PoiInfo> places() {
        load();
        return places;
    }

    public static synchronized List<PoiInfo> cities() {
        load();
        return cities;
    }

    private static void load() {
        if (places != null) {
            return;
        }
        try (InputStream in = PlaceData.class.getClassLoader().getResourceAsStream("stub/places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            places = read(root.getJSONArray("places"));
            cities = read(root.getJSONArray("cities"));
        } catch (Exception e) {
            throw new RuntimeException("cannot read stub/places.json", e);
        }
    }

    private static List<PoiInfo> read(JSONArray array) throws Exception {
        List<PoiInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            PoiInfo p = new PoiInfo();
            p.name = o.getString("name");
            p.address = o.optString("address", p.name);
            p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
            list.add(p);
        }
        return list;
    }
}
