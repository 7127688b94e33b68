// Stand-in for me.sudar.zxingorient.ZxingOrient (camera QR/barcode scanner library, served by no
// registry). No camera here: initiateScan asks the device's scanner for a scan with
// startActivityForResult under REQUEST_CODE; the scanner answers RESULT_OK with the scanned text in
// the extra EXTRA_CONTENTS, which parseActivityResult reads back.
package me.sudar.zxingorient;

import android.app.Activity;
import android.content.Intent;

public class ZxingOrient {
    public static final int REQUEST_CODE = 0xc0de;
    public static final String ACTION_SCAN = "me.sudar.zxingorient.SCAN";
    public static final String EXTRA_CONTENTS = "SCAN_RESULT";

    private final Activity activity;
    private final Intent intent = new Intent(ACTION_SCAN);

    public ZxingOrient(Activity activity) {
        this.activity = activity;
    }

    public ZxingOrient setIcon(int iconRes) {
        intent.putExtra("icon", iconRes);
        return this;
    }

    public ZxingOrient setToolbarColor(String color) {
        intent.putExtra("toolbarColor", color);
        return this;
    }

    public ZxingOrient setInfoBoxColor(String color) {
        intent.putExtra("infoBoxColor", color);
        return this;
    }

    public ZxingOrient setInfo(String info) {
        intent.putExtra("info", info);
        return this;
    }

    public void initiateScan() {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Null when the result is not a scan's; otherwise a result whose contents are the scanned text,
     * or null when the scan was cancelled.
     */
    public static ZxingOrientResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new ZxingOrientResult(null);
        }
        return new ZxingOrientResult(intent.getStringExtra(EXTRA_CONTENTS));
    }
}
