/*
 * onCreate shows the stored address and the last sync times, wires the buttons, and registers one
 * local receiver for SyncService broadcasts, which drives a single progress dialog. onDestroy
 * unregisters the receiver and closes the dialog. Both sync buttons go through startSync, which
 * checks the port and starts SyncService with the address and a quick flag. The service does the
 * work; this screen only reflects its SYNC_* events.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ru.talleria.kaskadmobile.services.SyncService;

/**
 * Settings screen: the server address of the current database, full and quick sync, the
 * runtime permissions, the app version and the time of the last syncs.
 */
public class UtilsActivity extends ToirActivity {

    /**
     * Read only by startSync; this screen does not store what is typed.
     */
    EditText ipEdit;
    EditText portEdit;
    TextView lastSyncTxt;

    /**
     * One dialog reused for every sync; it cannot be cancelled, so only a SYNC_FINISHED or
     * SYNC_ERROR broadcast or onDestroy closes it.
     */
    ProgressDialog pd;
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.settings));
        setContent(R.layout.activity_utils);

        ipEdit = (EditText) findViewById(R.id.ipEdit);
        portEdit = (EditText) findViewById(R.id.portEdit);
        lastSyncTxt = (TextView) findViewById(R.id.lastSyncTxt);

        // The address is kept per database as Strings under "ip<db_num>" and "port<db_num>";
        // SyncService stores what it is started with.
        int db_num = getSharedPreferences(KaskadApplication.COMMON_PREFS_NAME, MODE_PRIVATE).getInt("db_num", 0);
        SharedPreferences pref = getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE);
        ipEdit.setText(pref.getString("ip" + Integer.toString(db_num), ""));
        // Without a stored value the IP field starts empty and the port shows 27720.
        portEdit.setText(pref.getString("port" + Integer.toString(db_num), "27720"));

        ((TextView) findViewById(R.id.versionTextView)).setText(getString(R.string.app_version, BuildConfig.VERSION_NAME));
        showLastSync();

        findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSync(false);
            }
        });

        findViewById(R.id.quickUpdateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSync(true);
            }
        });

        findViewById(R.id.permissionsBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions go in one request with code 0; Android prompts only for
                // those not yet granted.
                ActivityCompat.requestPermissions(UtilsActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        });

        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // SYNC_SUCCESS only shows a toast. The dialog is closed by SYNC_FINISHED, which
                // also refreshes the sync times, or by SYNC_ERROR, which does not refresh them.
                switch (intent.getAction()) {
                    case SyncService.SYNC_STARTED:
                        pd.show();
                        break;
                    case SyncService.SYNC_FINISHED:
                        // hide, not dismiss, keeps the dialog for the next sync on this screen.
                        pd.hide();
                        showLastSync();
                        break;
                    case SyncService.SYNC_SUCCESS:
                        Toast.makeText(getApplicationContext(), getString(R.string.sync_success), Toast.LENGTH_LONG).show();
                        break;
                    case SyncService.SYNC_ERROR:
                        pd.hide();
                        Toast.makeText(getApplicationContext(),
                                intent.getStringExtra(SyncService.SYNC_ERROR_MSG),
                                Toast.LENGTH_LONG).show();
                        break;
                    case SyncService.SYNC_UPDATE_PROGRESS:
                        pd.setMessage(intent.getStringExtra(SyncService.SYNC_UPDATE_PROGRESS_MSG));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(SyncService.SYNC_STARTED);
        filter.addAction(SyncService.SYNC_FINISHED);
        filter.addAction(SyncService.SYNC_SUCCESS);
        filter.addAction(SyncService.SYNC_ERROR);
        filter.addAction(SyncService.SYNC_UPDATE_PROGRESS);
        // Registered before the automatic sync below is started, so its SYNC_STARTED is not
        // missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // Opened by MainActivity right after a login.
        if (getIntent().getBooleanExtra("StartSync", false)) {
            startSync(false);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * SyncService parses the port, so one that is not a number is refused here.
     */
    void startSync(boolean isQuick) {
        // The trimmed text is what gets sent: " 27720 " goes out as "27720", while "" or "abc" is
        // refused here.
        String port = portEdit.getText().toString().trim();
        try {
            // The parsed number is discarded; the port travels to SyncService as a String.
            Integer.parseInt(port);
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(R.string.port_wrong), Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(this, SyncService.class);
        // The IP is not checked, and an empty one is passed as is.
        intent.putExtra(SyncService.SYNC_IP, ipEdit.getText().toString().trim());
        intent.putExtra(SyncService.SYNC_PORT, port);
        intent.putExtra(SyncService.SYNC_IS_QUICK, isQuick);
        startService(intent);
    }

    void showLastSync() {
        // Both times come from PREFS_NAME; a missing one shows as empty text in
        // R.string.last_sync.
        SharedPreferences pref = getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE);
        lastSyncTxt.setText(getString(R.string.last_sync,
                pref.getString("updateDateTime", ""), pref.getString("quickUpdateDateTime", "")));
    }
}
