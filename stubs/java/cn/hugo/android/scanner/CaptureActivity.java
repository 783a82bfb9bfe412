// Stand-in for the cn.hugo scanner's CaptureActivity (a camera device: no preview, no decoding).
// It shows layout stub_scanner_capture with the views capture_flashlight and
// capture_bottom_hint, both clicking into onClick, which does nothing here (no flashlight). A decoded
// code reaches the subclass only when something calls the decode hook a(String); a(long) (restart
// preview after a delay) does nothing.
package cn.hugo.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class CaptureActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res("layout", "stub_scanner_capture"));
        findViewById(res("id", "capture_flashlight")).setOnClickListener(this);
        findViewById(res("id", "capture_bottom_hint")).setOnClickListener(this);
    }

    /** Decode hook: called with a scanned code. */
    public void a(String code) {
    }

    /** Restarts the preview after delayMs (no camera here). */
    public void a(long delayMs) {
    }

    @Override
    public void onClick(View v) {
    }

    private int res(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
