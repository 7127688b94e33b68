/*
 * Rebuilds the local database from JSON files, taken either from a directory on the device or from
 * the app assets, each time the service is started with an intent. onHandleIntent copies the
 * intent extras into fields that sync and getInputStreams read. sync then walks a fixed table
 * list, wipes each table and refills it from every file in the folder named after that table. All
 * tables are reloaded in one SQLite transaction, so any failure leaves the previous data in place.
 * Progress, success and error are reported through local broadcasts, sent between SYNC_STARTED and
 * SYNC_FINISHED.
 */
package ru.talleria.kaskadmobile.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.KaskadApplication;
import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.json.TableModel;
import ru.talleria.kaskadmobile.models.User;
import ru.talleria.kaskadmobile.models.log.LogJob;
import org.mindrot.jbcrypt.BCrypt;

public class LocalSyncService extends IntentService {
    public static final String SYNC_STARTED = "LOCAL_SYNC_STARTED";
    public static final String SYNC_FINISHED = "LOCAL_SYNC_FINISHED";
    public static final String SYNC_UPDATE_PROGRESS = "LOCAL_SYNC_UPDATE_PROGRESS";
    public static final String SYNC_UPDATE_PROGRESS_MSG = "LOCAL_SYNC_UPDATE_PROGRESS_MSG";
    public static final String SYNC_SUCCESS = "LOCAL_SYNC_SUCCESS";
    public static final String SYNC_ERROR = "LOCAL_SYNC_ERROR";
    public static final String SYNC_ERROR_MSG = "LOCAL_SYNC_ERROR_MSG";
    public static final String SYNC_PATH = "LOCAL_SYNC_PATH";
    public static final String SYNC_IS_QUICK = "LOCAL_SYNC_IS_QUICK";
    public static final String SYNC_FROM_ASSETS = "LOCAL_SYNC_FROM_ASSETS";

    LocalBroadcastManager broadcastManager;

    /**
     * isQuick, fromAssets and path are overwritten from each intent before sync reads them.
     * IntentService handles intents one at a time, so two runs never use these fields at once.
     */
    boolean isQuick;
    boolean fromAssets;

    String path;

    /**
     * Tables reloaded when SYNC_IS_QUICK is true. Each name must map to a model class in
     * TableModel.tableToModel, otherwise the class lookup throws and the whole run rolls back.
     */
    final String[] QUICKS = {
            "lst_sheet", "lst_sheetobject", "lst_sheetobjectparam", "sys_users", "lst_round",
            "lst_roundimage", "lst_roundusers", "lst_roundobject", "lst_index",
            "lst_indexobject", "lst_indexparam", "log_job", "log_oper", "log_res", "log_mat", "log_eq"
    };
    /**
     * Full reload list, used when SYNC_IS_QUICK is false or absent. It is a superset of QUICKS.
     */
    final String[] FULLS = {
            "sys_users", "spr_urgency", "spr_symptom", "spr_detectionstage", "spr_defect",
            "spr_dept", "spr_node", "lst_object", "spr_param", "lst_objectparam",
            "lst_objectcounter", "lst_round", "lst_roundusers", "lst_roundobject", "log_oper",
            "log_job", "lst_roundimage", "lst_sheet", "lst_sheetobject", "lst_sheetobjectparam",
            "lst_tndparam", "spr_techcateg", "lst_techcategparam", "lst_index", "lst_indexparam", "lst_indexobject",
            "lst_roundhistory", "lst_roundobjecthistory", "log_mat", "log_res", "log_eq",
            "lst_job", "lst_oper"
    };

    public LocalSyncService() {
        super("LocalSyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        broadcastManager.sendBroadcast(new Intent(SYNC_STARTED));
        // A missing SYNC_PATH leaves path null, and the folders are then looked up as
        // "null/<table>".
        path = intent.getStringExtra(SYNC_PATH);
        isQuick = intent.getBooleanExtra(SYNC_IS_QUICK, false);
        fromAssets = intent.getBooleanExtra(SYNC_FROM_ASSETS, false);

        sync();
        broadcastManager.sendBroadcast(new Intent(SYNC_FINISHED));
    }

    void sync() {
        OrmLiteSqliteOpenHelper helper = ((KaskadApplication)getApplication()).getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        // This transaction wraps every delete and insert below. endTransaction in finally commits
        // only if setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            SharedPreferences commonPreferences = getSharedPreferences("kaskadmobilecommon.settings", MODE_PRIVATE);
            // The source path is saved with apply(), outside the database transaction, so it is
            // kept even when the reload fails.
            commonPreferences.edit().putString("path", path).apply();

            // These messages are only broadcast; this method opens no connection.
            updateProgress("Connecting...");
            updateProgress("Connected to server");

            updateProgress("Subscribing...");

            updateProgress("Sending request: listtable");
            String[] tables;
            if (isQuick) {
                tables = QUICKS;
            } else {
                tables = FULLS;
            }
            updateProgress("Received list: " + Arrays.toString(tables));
            for (String tableName : tables) {
                Log.d(getClass().getName(), tableName);
                Class tableClass = Class.forName(TableModel.tableToModel.get(tableName));
                Dao dao = helper.getDao(tableClass);
                // All existing rows are removed before the new data is inserted. A table whose
                // folder holds no files is therefore empty after commit.
                dao.deleteBuilder().delete();
                if (tableClass == User.class) {
                    // The users table always gets a built-in account first. Its password is stored
                    // as a bcrypt hash with a fresh salt, so the stored hash differs on every run.
                    dao.create(new User(-9, 0, 0, 0, "login", BCrypt.hashpw("1234", BCrypt.gensalt()), getString(R.string.user_adm), 0, 0));
                }

                updateProgress("Receiving metadata for table " + tableName);

                ObjectMapper mapper = new ObjectMapper();
                Log.i("!!!", path + "/" + tableName);
                List<InputStream> inputs = getInputStreams(path + "/" + tableName);

                try {
                    for (int i = 0; i < inputs.size(); i++) {
                        updateProgress("Receiving data for table " + tableName + " (" + (i + 1) + "/" + inputs.size() + ")");

                        // Each file is read whole as UTF-8, and its lines are joined without
                        // separators. This keeps JSON valid, because line breaks in JSON can only
                        // be whitespace.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputs.get(i), "UTF-8"));
                        String line;
                        StringBuilder builder = new StringBuilder();
                        while((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        line = builder.toString();

                        // Iterating the root visits the elements of a top-level array, or the
                        // field values of an object, and each element becomes one row. For
                        // example, a file holding [{...},{...}] inserts two rows.
                        Iterator<JsonNode> nodes = mapper.readTree(line).iterator();

                        String tn;
                        while (nodes.hasNext()) {
                            JsonNode node = nodes.next();
                            // Jackson maps the node's keys onto the model class. Under
                            // ObjectMapper defaults, a key the class does not know makes the
                            // conversion throw, which aborts and rolls back the whole run.
                            Object o = mapper.convertValue(node, tableClass);
                            if (tableClass == LogJob.class) {
                                tn = String.valueOf(node.get("logjob_lid"));
                                Log.i("!!!", tn);
                            }
                            dao.create(tableClass.cast(o));
                        }
                    }
                } finally {
                    closeAll(inputs);
                }
            }
            // The transaction is marked successful only after every table has loaded. If the
            // preferences write or a broadcast after this point throws, an error is still
            // reported, although the data commits.
            db.setTransactionSuccessful();
            updateProgress("Unsubscribing...");
            // is_db_loaded and the load time (day.month.year hour:minute) are written only after a
            // complete load.
            getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE).edit()
                    .putString("localUpdateDateTime", DateTime.now().toString("dd.MM.yyyy HH:mm"))
                    .putBoolean("is_db_loaded", true).apply();

            updateProgress("Done");
            setSuccess();
        } catch (Exception e) {
            // getMessage may be null, and receivers then get null in SYNC_ERROR_MSG.
            setError(e.getMessage());
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    void setError(String e) {
        Intent intent = new Intent(SYNC_ERROR);
        intent.putExtra(SYNC_ERROR_MSG, e);
        broadcastManager.sendBroadcast(intent);
    }

    void updateProgress(String s) {
        Intent intent = new Intent(SYNC_UPDATE_PROGRESS);
        intent.putExtra(SYNC_UPDATE_PROGRESS_MSG, s);
        broadcastManager.sendBroadcast(intent);
    }

    void setSuccess() {
        broadcastManager.sendBroadcast(new Intent(SYNC_SUCCESS));
    }

    /**
     * Opens one stream per directory entry, from the assets when fromAssets is set and from the
     * file system otherwise; the caller must close them. A file-system path that cannot be listed
     * yields an empty list. A failure partway through closes the streams already opened and
     * rethrows unchecked, which sync reports as an error and rolls back.
     */
    List<InputStream> getInputStreams(String path) {
        List<InputStream> result = new ArrayList<>();
        try {
            if (fromAssets) {
                for (String child : getAssets().list(path)) {
                    result.add(getAssets().open(path + "/" + child));
                }
            } else {
                File dir = new File(path);
                File[] files = dir.listFiles();
                if (files == null) {
                    return result;
                }
                for (File file : files) {
                    result.add(new FileInputStream(path + "/" + file.getName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeAll(result);
            throw new RuntimeException(e);
        }
        return result;
    }

    private void closeAll(List<InputStream> streams) {
        // Close failures are ignored so that one bad stream does not stop the others from closing.
        for (InputStream stream : streams) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }
}
