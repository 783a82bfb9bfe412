package com.welrerex.chargingpile;

import com.welrerex.chargingpile.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpDebug {
    @Test
    public void a() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("A first: " + a.findViewById(R.id.btn_scan));
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("A second: " + b.findViewById(R.id.btn_scan));
    }
    @Test
    public void b() {
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("B: " + b.findViewById(R.id.btn_scan));
    }
}
