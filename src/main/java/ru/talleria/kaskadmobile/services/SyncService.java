/*
 * Synchronizes the app's local SQLite database with a remote server over a line-based text
 * protocol on plain TCP sockets, as a background IntentService. onHandleIntent stores the server
 * address, static port and quick flag from the intent in fields, then calls sync(). sync() uses
 * getPort() to obtain a dynamic port and connects to it; a full run may first download and launch
 * an app update. It then uploads rows flagged as edited plus their photos through sendImage, and
 * downloads gzip-compressed JSON pages inside one database transaction. Progress, errors and
 * success are reported as local broadcasts named by the SYNC_* constants.
 */
package ru.talleria.kaskadmobile.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.KaskadApplication;
import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.json.FileMetaModel;
import ru.talleria.kaskadmobile.json.SendModel;
import ru.talleria.kaskadmobile.json.TableMetaModel;
import ru.talleria.kaskadmobile.json.TableModel;
import ru.talleria.kaskadmobile.models.DefectPhoto;
import ru.talleria.kaskadmobile.models.ImageModel;
import ru.talleria.kaskadmobile.models.ObjectDoc;
import ru.talleria.kaskadmobile.models.ObjectParamHistoryDoc;
import ru.talleria.kaskadmobile.models.ObjectSwitch;
import ru.talleria.kaskadmobile.models.OperImage;
import ru.talleria.kaskadmobile.models.User;
import ru.talleria.kaskadmobile.models.log.LogOperPhoto;
import org.mindrot.jbcrypt.BCrypt;

/**
 * IntentService runs each start request in turn on one worker thread, so the per-run fields ip,
 * staticPort and isQuick are reassigned for each request and are never written by two syncs at
 * once.
 */
public class SyncService extends IntentService {
    public SyncService() {
        super("SyncService");
    }

    /**
     * Action names of the local broadcasts sent during a run. SYNC_IP, SYNC_PORT and SYNC_IS_QUICK
     * are instead extra keys that the starting intent must carry; SYNC_PORT must hold the port as
     * a string.
     */
    public static final String SYNC_STARTED = "SYNC_STARTED";
    public static final String SYNC_FINISHED = "SYNC_FINISHED";
    public static final String SYNC_SUCCESS = "SYNC_SUCCESS";
    public static final String SYNC_IP = "SYNC_IP";
    public static final String SYNC_PORT = "SYNC_PORT";
    public static final String SYNC_IS_QUICK = "SYNC_IS_QUICK";
    public static final String SYNC_ERROR = "SYNC_ERROR";
    public static final String SYNC_ERROR_MSG = "SYNC_ERROR_MSG";
    public static final String SYNC_UPDATE_PROGRESS = "SYNC_UPDATE_PROGRESS";
    public static final String SYNC_UPDATE_PROGRESS_MSG = "SYNC_UPDATE_PROGRESS_MSG";

    /**
     * Port of the first connection, used only by getPort to ask the server for the dynamic port
     * that the real sync uses.
     */
    Integer staticPort;
    String ip;
    boolean isQuick;

    /**
     * Tables uploaded during a full sync. Each name is resolved through TableModel.tableToModel to
     * a model class name, so a name without a mapping makes Class.forName fail and the whole run
     * ends in sync's catch.
     */
    String[] tableNames = {"sys_users", "log_job", "log_oper", "log_mat", "log_res", "lst_object", "lst_defectlist",
            "lst_objectparam", "lst_objectparamhistory", "lst_objectcounterhistory", "lst_defectlistphoto", "log_operphoto", "operimage",
            "lst_os", "lst_objectswitch", "lst_objectmove", "lst_objectdoc", "lst_objectparamhistorydoc", "lst_inventline"};

    /**
     * Tables uploaded during a quick sync: the same list as tableNames without lst_object and
     * lst_objectparam.
     */
    String[] quickTableNames = {"sys_users", "log_job", "log_oper", "log_mat", "log_res", "lst_defectlist",
            "lst_objectparamhistory", "lst_objectcounterhistory", "lst_defectlistphoto", "log_operphoto", "operimage",
            "lst_os", "lst_objectswitch", "lst_objectmove", "lst_objectdoc", "lst_objectparamhistorydoc", "lst_inventline"};

    /**
     * Tables that are merged with createOrUpdate during download instead of being emptied first.
     * Their rows with flag_del = 1 are removed after all pages are merged. Tables the server lists
     * that are missing here are cleared and rebuilt from scratch.
     */
    String[] tableUpdates = {"lst_index", "lst_indexobject", "lst_indexparam", "lst_sheet", "lst_sheetobject", "lst_sheetobjectparam",
            "sys_users", "lst_round", "lst_roundimage", "lst_roundusers", "lst_roundobject", "lst_defectlistphoto", "log_operphoto",
            "spr_node", "spr_dept", "spr_priority", "spr_urgency", "spr_symptom", "spr_detectionstage", "spr_defect", "lst_object",
            "lst_objectmove", "lst_objectswitch", "spr_techcateg", "spr_param", "lst_techcategparam", "lst_objectparam", "lst_objectparamview",
            "lst_objectcounter", "lst_os", "spr_firm", "sys_usergroupmobilebutton", "spr_restype", "spr_eqtype", "spr_jobtype",
            "spr_unit", "spr_mattype", "spr_stdvalue", "spr_objectoperstatus", "sys_reportgroup", "sys_report", "spr_room",
            "sys_usersobject", "sys_usersdept", "sys_userssubord", "sys_usersdefect", "sys_usersroles", "spr_ware", "lst_invent",
            "lst_inventline", "lst_inventusers"};


    /**
     * Assigned in onCreate, before any intent is handled, and used by setError, updateProgress,
     * setSuccess and the start and finish broadcasts.
     */
    LocalBroadcastManager broadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * The IntentService calls this method from the default worker thread with the intent that started
     * the service. When this method returns, IntentService stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // With a null intent nothing is broadcast and no sync runs.
        if (intent != null) {
            broadcastManager.sendBroadcast(new Intent(SYNC_STARTED));

            ip = intent.getStringExtra(SYNC_IP);
            // The port extra is parsed here, outside sync's try block, so a missing or non-numeric
            // value throws out of onHandleIntent and SYNC_FINISHED is never sent.
            staticPort = Integer.parseInt(intent.getStringExtra(SYNC_PORT));
            isQuick = intent.getBooleanExtra(SYNC_IS_QUICK, false);

            sync();

            // Sent after every return from sync, whether it succeeded, failed or stopped early,
            // because sync catches its own exceptions.
            broadcastManager.sendBroadcast(new Intent(SYNC_FINISHED));
        }
    }

    /**
     * Returns -1 when no user id is stored. sync re-reads this value several times instead of
     * using its local userId, and it branches on the ids -9 and above 0.
     */
    protected int getUserID() {
        SharedPreferences sharedPref = getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPref.getInt("user_id", -1);
    }

    /**
     * Performs a short handshake on the static port: subscribe_recv with the user id, then
     * getport, then unsubscribe_recv. Returns the parsed port on success, 0 when the first reply
     * is not OK, and -1 on any exception, after broadcasting an error. sync stops silently on -1
     * and reports 0 as an invalid port.
     */
    int getPort() {
        int dbNum = getSharedPreferences("kaskadmobilecommon.settings", Context.MODE_PRIVATE)
                .getInt("db_num", 0);

        // The address and port are saved before connecting, so they are kept even when the
        // connection fails. For example, with db_num 2 they go under the keys "ip2" and "port2".
        getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString("ip" + Integer.toString(dbNum), ip)
                .putString("port" + Integer.toString(dbNum), String.valueOf(staticPort))
                .apply();

        int result = -1;
        Socket clientSocket = null;
        try {
            updateProgress("Connecting to server...");
            clientSocket = new Socket();
            // A timeout of 0 means connect waits without limit.
            clientSocket.connect(new InetSocketAddress(ip, staticPort), 0);
            clientSocket.setKeepAlive(false);

            updateProgress("Connected to static server");
            BufferedReader reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream()));
            updateProgress("Authorizing...");

            writer.write("subscribe_recv UserId=" + Integer.toString(getUserID()) + "\n");
            writer.flush();

            // If the server closes the stream, readLine returns null and equals throws. That
            // exception is caught below, so the method returns -1.
            if (!reader.readLine().equals("OK")) {
                updateProgress("KASKAD server on " + ip + " not found. Please contact system administrator.");
                return 0;
            }

            updateProgress("Getting port...");
            writer.write("getport\n");
            writer.flush();

            // A reply that is not a number throws NumberFormatException, which the catch turns
            // into an error broadcast; result then stays -1.
            result = Integer.parseInt(reader.readLine());

            updateProgress("Disconnecting...");
            writer.write("unsubscribe_recv\n");
            writer.flush();
        } catch (Exception e) {
            setError("Нет связи с сервером КАСКАД по адресу " + ip);
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return 0 above.
            closeQuietly(clientSocket);
        }

        return result;
    }

    /**
     * Returns true only when the content URI yields a row whose DATA column names a file that
     * exists on disk. The cursor is closed whenever one was returned.
     */
    boolean isUriExists(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        boolean result = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String filename = cursor.getString(0);
                File file = new File(filename);
                if (file.exists())
                    result = true;
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Uploads one stored photo and, once the server accepts it, deletes that photo's row and its
     * local file. Each preparation step can set resumeNext, which skips the photo silently and
     * leaves its row flagged for the next sync. Exchange order: filename line, ack, size line,
     * ack, raw bytes, final reply.
     */
    void sendImage(SQLiteDatabase db, BufferedReader reader, BufferedWriter writer, DataOutputStream dataOutput,
                   String filenameCommand, String sizeCommand, String tableName, String imageKeyName, String filename, Integer id) {
        // A null or empty filename means there is nothing to send.
        boolean resumeNext = filename == null || filename.equals("");

        Uri uri = null;
        if (!resumeNext)
            try {
                uri = Uri.parse(filename);
            } catch (Exception ignore) {
                resumeNext = true;
            }

        File storageDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = null;

        // Only the last path segment of the URI is used, and the file is looked up in the app's
        // external Pictures directory. For example, a URI path ending in /x/JPEG_1.jpg is checked
        // as Pictures/JPEG_1.jpg, and the photo is skipped if that file is missing.
        if (!resumeNext) {
            String path = uri.getPath();
            String justFilename = path.substring(path.lastIndexOf("/") + 1);
            file = new File(storageDir, justFilename);
            if (!file.exists()) resumeNext = true;
        }

        byte[] bytes = null;
        if (!resumeNext) {
            try {
                // The bytes themselves are read through the content resolver from the URI, not
                // from the file checked above.
                bytes = readBytesFromUri(uri);
                if (bytes == null || bytes.length == 0) resumeNext = true;
            } catch (Exception e) {
                resumeNext = true;
            }
        }

        if (!resumeNext) {
            try {
                // The image is rotated, scaled and re-encoded before sending. A null result,
                // including one caused by undecodable data, skips the photo.
                bytes = compressImage(db, bytes, uri);
                if (bytes == null || bytes.length == 0) resumeNext = true;
            } catch (Exception e) {
                resumeNext = true;
            }
        }

        if (!resumeNext) {
            try {
                writer.write(filenameCommand + filename + "\n");
                writer.flush();
                reader.readLine();
                // The size line carries the length of the exact array written next on the raw data
                // stream.
                writer.write(sizeCommand + Integer.toString(bytes.length) + "\n");
                writer.flush();
                reader.readLine();
                dataOutput.write(bytes);
                dataOutput.flush();
                // Only an OK reply deletes the row. Any other reply leaves the row flagged, so the
                // photo is offered again in the next sync.
                if (reader.readLine().equals("OK")) {
                    db.beginTransaction();
                    try {
                        db.execSQL(String.format("delete from %1$s where %2$s = %3$d", tableName, imageKeyName, id));
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }

                    // The local file is removed only after the row delete has committed.
                    file.delete();
                }
            } catch (Exception ignore) {
                ;
            }
        }
    }

    /**
     * Runs one complete session on the dynamic port in this order: subscribe, user id, an optional
     * update check, the version code, device info, the last sync date, upload, then download.
     * Every step waits for a line reply before the next command, so the command order must match
     * the server's expectations.
     */
    void sync() {
        int port = getPort();
        // -1 means getPort has already reported a failure.
        if (port == -1) return;
        // 0 arrives both when the server hands out port 0 and when getPort's handshake reply was
        // not OK.
        if (port == 0) {
            updateProgress("Dynamic port = 0");
            setError("Выдан некорректный динамический порт = 0");
            return;
        }

        KaskadApplication app = (KaskadApplication) getApplication();
        OrmLiteSqliteOpenHelper helper = app.getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();

        // dbNum and userId together form the preference keys that hold the last sync dates. userId
        // is read once here and later reused for those keys.
        int dbNum = getSharedPreferences("kaskadmobilecommon.settings", Context.MODE_PRIVATE)
                .getInt("db_num", 0);

        int userId = getUserID();

        try {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A partial wake lock keeps the CPU running through a long transfer while the screen
            // is off. It is released in the outer finally on every exit.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "kaskadmobile::SyncWakelockTag");
            wakeLock.acquire();

            Socket clientSocket = null;
            try {
                updateProgress("Connecting to dynamic port...");
                clientSocket = new Socket();
                // Waits up to 300000 ms, which is five minutes, for the connection.
                clientSocket.connect(new InetSocketAddress(ip, port), 300000);
                clientSocket.setKeepAlive(true);
                updateProgress("Connected to server");

                BufferedReader reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
                updateProgress("Init reader");
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream()));
                updateProgress("Init writer");
                DataInputStream dataInput = new DataInputStream(clientSocket.getInputStream());
                updateProgress("Init input");
                DataOutputStream dataOutput = new DataOutputStream(clientSocket.getOutputStream());
                updateProgress("Init output");

                ObjectMapper mapper = new ObjectMapper();
                updateProgress("Connecting to DB");

                updateProgress("Subscribing...");
                writer.write("subscribe_sync\n");
                writer.flush();

                // Each early return here and below skips the error broadcast, but still releases
                // the wake lock and closes the socket in the finally blocks.
                if (!reader.readLine().equals("OK")) {
                    updateProgress("KASKAD server on " + ip + " not found. Please contact system administrator.");
                    return;
                }

                updateProgress("Authorizing user...");
                writer.write("UserId=" + Integer.toString(getUserID()) + "\n");
                writer.flush();

                if (!reader.readLine().equals("OK")) {
                    updateProgress("KASKAD user id is not correct. Please contact system administrator.");
                    return;
                }

                String serverVersion;
                // Only a full sync checks for a newer app; a quick sync goes straight to the
                // version code check.
                if (!isQuick) {
                    updateProgress("Updating mobile app...");
                    writer.write("getversion\n");
                    writer.flush();

                    JsonNode jsonServerVersion = mapper.readTree(reader.readLine());
                    serverVersion = jsonServerVersion.path("version").textValue();

                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    // A positive result means the server's version is newer. For example, "1.10"
                    // against "1.9" compares 10 with 9 numerically and returns a positive value,
                    // so the update is downloaded.
                    if (compareVersions(serverVersion, version) > 0) {
                        writer.write("update/info\n");
                        writer.flush();

                        FileMetaModel info = mapper.readValue(reader.readLine(), FileMetaModel.class);
                        // The buffer size comes from the metadata line. readFully then blocks
                        // until exactly that many bytes have arrived, or throws if the stream ends
                        // first.
                        byte[] blob = new byte[info.getSize()];

                        writer.write("update/load\n");
                        writer.flush();

                        dataInput.readFully(blob);

                        File f = new File(getExternalCacheDir(), "kaskadmobile.apk");
                        FileOutputStream fout = new FileOutputStream(f);
                        try {
                            fout.write(blob);
                        } finally {
                            fout.close();
                        }

                        // The downloaded package is accepted only if it has the same package name
                        // and the same set of signatures as the installed app. Otherwise the file
                        // is deleted and the run ends with an error.
                        PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(f.getPath(), PackageManager.GET_SIGNATURES);
                        if (!isSignedAsInstalledApp(archiveInfo)) {
                            f.delete();
                            writer.write("unsubscribe_sync\n");
                            writer.flush();
                            setError("Получен некорректный файл обновления мобильного приложения");
                            return;
                        }

                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "ru.talleria.kaskadmobile.provider", f);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(contentUri);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Uri fileUri = Uri.fromFile(f);
                            Intent promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE)
                                    .setDataAndType(fileUri, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(promptInstall);
                        }

                        // After the installer is launched the run ends here: nothing is uploaded
                        // or downloaded, and no success broadcast is sent.
                        writer.write("unsubscribe_sync\n");
                        writer.flush();
                        return;
                    }
                }

                String lastSyncDate;

                updateProgress("Checking version...");

                // The numeric versionCode is sent, not the version name. A reply other than OK
                // means the server requires a newer app, and the run aborts with an error.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                int androidVersionCode = pInfo.versionCode;

                writer.write("version=" + androidVersionCode + "\n");
                writer.flush();

                if (!reader.readLine().equals("OK")) {
                    writer.write("unsubscribe_sync\n");
                    writer.flush();

                    setError("Перед синхронизацией необходимо обновить мобильное приложение");
                    return;
                }

                // Each device-info line gets one reply. That reply is read and discarded so that
                // requests and replies stay in step.
                updateProgress("Sending mobile info...");
                writer.write("versionName=" + pInfo.versionName + "\n");
                writer.flush();
                reader.readLine();
                writer.write("androidVersion=" + Build.VERSION.RELEASE + "\n");
                writer.flush();
                reader.readLine();
                writer.write("androidManufacturer=" + Build.MANUFACTURER + "\n");
                writer.flush();
                reader.readLine();
                writer.write("androidBrand=" + Build.BRAND + "\n");
                writer.flush();
                reader.readLine();
                writer.write("androidModel=" + Build.MODEL + "\n");
                writer.flush();
                reader.readLine();

                // A quick sync sends its own last date, falling back to the full-sync date when
                // the quick one is empty. A full sync always sends the full-sync date. For
                // example, with dbNum 1 and userId 5 the keys are lastUpdateQuickSyncDate_1_5 and
                // lastUpdateSyncDate_1_5.
                if (isQuick)
                    lastSyncDate = getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE).getString("lastUpdateQuickSyncDate_"
                            + Integer.toString(dbNum) + "_" + Integer.toString(userId), "");
                else
                    lastSyncDate = "";

                if (lastSyncDate.equals(""))
                    lastSyncDate = getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE).getString("lastUpdateSyncDate_"
                            + Integer.toString(dbNum) + "_" + Integer.toString(userId), "");

                writer.write("lastupdatesyncdate=" + lastSyncDate + "\n");
                writer.flush();

                // A reply other than OK ends the run silently, with no error broadcast.
                if (!reader.readLine().equals("OK")) return;

                // Upload is skipped entirely when the stored user id is -9.
                if (getUserID() != -9) {
                    updateProgress("Subscribing to send...");

                    writer.write("subscribe_send\n");
                    writer.flush();

                    if (!reader.readLine().equals("OK")) {
                        updateProgress("Server does not accept send subscribe");
                        return;
                    } else {
                        String[] tables;
                        if (isQuick) tables = quickTableNames;
                        else tables = tableNames;

                        ObjectMapper modelMapper = new ObjectMapper();
                        // For each table, the rows with flag_edit = 1 are serialized as one JSON
                        // array and gzipped. A metadata line with the table name and compressed
                        // size goes out first, then the raw bytes follow.
                        for (String tableName : tables) {
                            String modelName = TableModel.tableToModel.get(tableName);
                            List<?> models = helper.getDao(Class.forName(modelName)).queryBuilder().where().eq("flag_edit", 1).query();
                            String json = modelMapper.writeValueAsString(models);

                            byte[] blob = compress(json);

                            SendModel info = new SendModel();
                            info.setTableName(tableName);
                            info.setSize(blob.length);
                            updateProgress("Sending metadata for table " + tableName);
                            writer.write(modelMapper.writeValueAsString(info) + "\n");
                            writer.flush();
                            reader.readLine();

                            updateProgress("Sending data for table " + tableName);
                            dataOutput.write(blob);
                            dataOutput.flush();

                            if (reader.readLine().equals("OK")) {
                                // Flags are not reset in the photo and document tables, because
                                // sendImage deletes each of their rows individually once the
                                // server accepts the file.
                                if (tableName.equals("lst_defectlistphoto") || tableName.equals("log_operphoto") ||
                                        tableName.equals("operimage") || tableName.equals("lst_objectdoc") ||
                                        tableName.equals("lst_objectparamhistorydoc"))
                                    continue;

                                db.beginTransaction();
                                try {
                                    // This clears flag_edit and flag_new on every row of the
                                    // table, not only on the rows that were just sent.
                                    db.execSQL("update " + tableName + " set flag_edit = 0, flag_new = 0;");
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                            } else {
                                // The run aborts at the first table the server rejects. Tables
                                // acknowledged earlier keep their reset flags.
                                setError("Ошибка обработки данных на сервере. Процесс прерван");
                                return;
                            }
                        }

                        // Photos go after all table data. Each list is queried again by flag_edit
                        // = 1, and each file is sent by its own request exchange.
                        updateProgress("Sending defect photos");
                        List<DefectPhoto> defectPhotos = helper.getDao(DefectPhoto.class).queryBuilder().where().eq("flag_edit", 1).query();
                        for (DefectPhoto photo : defectPhotos) {
                            sendImage(db, reader, writer, dataOutput, "defectimage_filename", "defectimage_size",
                                    "lst_defectlistphoto", "defectlistphoto_lid", photo.getFilename(), photo.getId());
                        }

                        updateProgress("Sending Oper photos");
                        List<OperImage> operImage = helper.getDao(OperImage.class).queryBuilder().where().eq("flag_edit", 1).query();
                        for (OperImage photo : operImage) {
                            sendImage(db, reader, writer, dataOutput, "operimage_filename", "operimage_size",
                                    "operimage", "id", photo.getFilename(), photo.getId());
                        }

                        // Operation log photos reuse the operimage commands, but on acceptance
                        // sendImage deletes from log_operphoto by logoperphoto_lid.
                        List<LogOperPhoto> logOperPhotos = helper.getDao(LogOperPhoto.class).queryBuilder().where().eq("flag_edit", 1).query();
                        for (LogOperPhoto photo : logOperPhotos) {
                            sendImage(db, reader, writer, dataOutput, "operimage_filename", "operimage_size",
                                    "log_operphoto", "logoperphoto_lid", photo.getFilename(), photo.getId());
                        }

                        updateProgress("Sending object photos");
                        List<ObjectDoc> docs = helper.getDao(ObjectDoc.class).queryBuilder().where().eq("flag_edit", 1).query();
                        for (ObjectDoc doc : docs) {
                            sendImage(db, reader, writer, dataOutput, "objectimage_filename", "objectimage_size",
                                    "lst_objectdoc", "objectdoc_lid", doc.getFilename(), doc.getId());
                        }

                        updateProgress("Sending object history photos");
                        List<ObjectParamHistoryDoc> historyDocs = helper.getDao(ObjectParamHistoryDoc.class).queryBuilder().where().eq("flag_edit", 1).query();
                        for (ObjectParamHistoryDoc doc : historyDocs) {
                            sendImage(db, reader, writer, dataOutput, "objecthistoryimage_filename", "objecthistoryimage_size",
                                    "lst_objectparamhistorydoc", "objectparamhistorydoc_lid", doc.getFilename(), doc.getId());
                        }

                        updateProgress("Unsubscribing to send...");
                        writer.write("unsubscribe_send\n");
                        writer.flush();
                        updateProgress("Send done");

                        // Reads the reply to unsubscribe_send so that the next reply read belongs
                        // to subscribe_recv.
                        reader.readLine();
                    }
                }

                // A single transaction covers the whole download. Until setTransactionSuccessful
                // is reached, an exception or early return rolls back every delete and insert when
                // endTransaction runs in the finally.
                db.beginTransaction();
                try {
                    updateProgress("Subscribing to receive...");
                    writer.write("subscribe_recv\n");
                    writer.flush();

                    if (!reader.readLine().equals("OK")) {
                        updateProgress("Server does not accept receive subscribe");
                        return;
                    } else {
                        // For user id -9 the database name is fetched as a length line, followed
                        // by that many raw bytes. The bytes are decoded as cp1251 and stored under
                        // "dbName" plus dbNum in the common settings.
                        if (getUserID() == -9) {
                            updateProgress("Receiving db name...");

                            writer.write("get_db_name_size\n");
                            writer.flush();
                            int dbNameSize = Integer.parseInt(reader.readLine());
                            byte[] dbNameBytes = new byte[dbNameSize];
                            writer.write("get_db_name\n");
                            writer.flush();
                            dataInput.readFully(dbNameBytes);
                            String dbName = new String(dbNameBytes, "cp1251");
                            getSharedPreferences("kaskadmobilecommon.settings", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("dbName" + String.valueOf(dbNum), dbName)
                                    .apply();
                        }

                        updateProgress("Checking table list");
                        // The server replies with a JSON array of table names. That list, not the
                        // local arrays, drives what is downloaded and in what order.
                        writer.write("listtable/" + (isQuick ? "quick" : "full") + "\n");
                        writer.flush();

                        String json = reader.readLine();
                        updateProgress("Received list: " + json);
                        String[] tables = mapper.readValue(json, String[].class);

                        for (String tableName : tables) {
                            Log.d(this.getClass().getName(), tableName);

                            String modelName = TableModel.tableToModel.get(tableName);
                            Class<?> modelClass = Class.forName(modelName);
                            Dao dao = helper.getDao(modelClass);
                            boolean isTableUpdate = Arrays.asList(tableUpdates).contains(tableName);

                            // Tables not in tableUpdates are emptied first, so after paging they
                            // hold only the server's rows.
                            if (!isTableUpdate)
                                dao.deleteBuilder().delete();

                            // Whenever the user table is processed, a row with id -9 is created or
                            // overwritten, with a password hash made from a fresh bcrypt salt on
                            // each run.
                            if (modelClass == User.class) {
                                User user = new User(-9, 0, 0,
                                        0, "login", BCrypt.hashpw("1234", BCrypt.gensalt()), getString(R.string.user_adm), 0, 0);
                                dao.createOrUpdate(user);
                            }

                            // The local row count is reported to the server. The reply metadata
                            // says, among other things, whether this table's rows carry images.
                            long recordCount = dao.queryBuilder().countOf();
                            updateProgress("Processing table " + tableName);
                            writer.write("table/" + tableName + "/recordcount=" + Long.toString(recordCount) + "\n");
                            writer.flush();

                            TableMetaModel model = mapper.readValue(reader.readLine(), TableMetaModel.class);

                            writer.write("table/" + tableName + "/isnextpage\n");
                            writer.flush();
                            String hasNextPage = reader.readLine();
                            // Pages are numbered from 1, while the progress text shows page + 1,
                            // so the first page loaded is labelled (2).
                            int page = 1;
                            while (hasNextPage.equals("yes")) {
                                updateProgress("Loading data for table " + tableName + " (" + Integer.toString(page + 1) + ")");
                                writer.write("table/" + tableName + "/getnextpage/" + page + "/info\n");
                                writer.flush();

                                FileMetaModel info = mapper.readValue(reader.readLine(), FileMetaModel.class);
                                // Each page is a gzip blob whose size comes from the info line. It
                                // decompresses to a JSON array in which each element becomes one
                                // instance of the model class.
                                byte[] blob = new byte[info.getSize()];
                                writer.write("table/" + tableName + "/getnextpage/" + page + "/load\n");
                                writer.flush();
                                dataInput.readFully(blob);

                                String str = decompress(blob);

                                JsonNode tree = mapper.readTree(str);
                                for (JsonNode node : tree) {
                                    Object obj = mapper.convertValue(node, modelClass);

                                    // For lst_objectswitch, all existing rows with the incoming
                                    // object_lid are deleted before the merge, so the switch rows
                                    // for that object are replaced rather than accumulated.
                                    if (isTableUpdate) {
                                        if (tableName.equals("lst_objectswitch"))
                                            db.execSQL(String.format("delete from %1$s where %2$s = %3$d",
                                                    tableName, "object_lid", ((ObjectSwitch) obj).getObjectLid()));

                                        // createOrUpdate merges by id into a table that kept its
                                        // old rows; create inserts into a table that was emptied
                                        // above.
                                        dao.createOrUpdate(modelClass.cast(obj));
                                    } else {
                                        dao.create(modelClass.cast(obj));
                                    }

                                    // When the table metadata says it has images, each row's image
                                    // is fetched by its id with its own info and load requests,
                                    // right after the row is stored.
                                    if (model.isImage()) {
                                        if (ImageModel.class.isAssignableFrom(modelClass)) {
                                            ImageModel withImage = (ImageModel) obj;
                                            writer.write("table/" + tableName + "/image/" + withImage.getId() + "/info\n");
                                            writer.flush();
                                            FileMetaModel imageInfo = mapper.readValue(reader.readLine(), FileMetaModel.class);
                                            byte[] imageBlob = new byte[imageInfo.getSize()];
                                            writer.write("table/" + tableName + "/image/" + withImage.getId() + "/load\n");
                                            writer.flush();

                                            dataInput.readFully(imageBlob);

                                            // Defect photos and operation log photos are written
                                            // to files, and the row's filename column is set to
                                            // the file's content URI. Every other image model
                                            // stores the bytes through setImage and is then
                                            // updated.
                                            if (tableName.equals("lst_defectlistphoto"))
                                                saveImage(db, tableName, "filename", "defectlistphoto_lid", withImage.getId(), imageBlob);
                                            else if (tableName.equals("log_operphoto"))
                                                saveImage(db, tableName, "filename", "logoperphoto_lid", withImage.getId(), imageBlob);
                                            else {
                                                withImage.setImage(getApplicationContext(), imageBlob);
                                                dao.update(modelClass.cast(withImage));
                                            }
                                        }
                                    }
                                }


                                // Paging continues only while the reply is exactly "yes". A null
                                // reply throws, which rolls back the transaction.
                                writer.write("table/" + tableName + "/isnextpage\n");
                                writer.flush();
                                hasNextPage = reader.readLine();
                                page++;
                            }

                            // For merged tables, rows the server has marked flag_del = 1 are
                            // removed once all of that table's pages have been applied.
                            if (isTableUpdate) {
                                if (tableName.equals("lst_roundobject"))
                                    db.execSQL("delete from " + "lst_roundbject" + " where flag_del = 1");
                                else
                                    db.execSQL("delete from " + tableName + " where flag_del = 1");
                            }
                        }

                        // Counter history is emptied on every successful receive, inside the same
                        // transaction.
                        db.execSQL("delete from lst_objectcounterhistory");
                        // For a positive user id, this deletes every other positive-id user who
                        // shares no object with the current user. Only links with flag_access 1 or
                        // 2 count, and only users whose enddate is empty or in the future are
                        // kept.
                        if (getUserID() > 0) {
                            String request2 =
                                    "delete from sys_users where (users_lid > 0) and (users_lid not in(select distinct u.users_lid from sys_users u " +
                                            "join sys_usersobject uo on u.users_lid = uo.users_lid join sys_usersobject uo1 on uo.object_lid = uo1.object_lid " +
                                            "where u.users_lid > 0 and uo1.users_lid = " + Integer.toString(getUserID()) +
                                            "   and ((u.enddate is null) or (u.enddate = '') or (u.enddate > current_timestamp))   and uo.flag_access in (1,2) and uo1.flag_access in (1,2))) ";
                            db.execSQL(request2);
                        }
                        // From here on the transaction commits. An exception in the steps below
                        // still leaves the received data committed when endTransaction runs.
                        db.setTransactionSuccessful();
                    }

                    // The server's date string becomes the value sent as lastupdatesyncdate on the
                    // next run of the same kind.
                    writer.write("getlastsyncdate\n");
                    writer.flush();
                    lastSyncDate = reader.readLine();

                    updateProgress("Disconnecting...");
                    writer.write("unsubscribe_sync\n");
                    writer.flush();

                    // For user id -9, no timestamps or dates are saved.
                    if (getUserID() != -9) {
                        // A quick sync records only its own display time. A full sync also records
                        // the last sync date and marks the database as loaded.
                        if (isQuick)
                            getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("quickUpdateDateTime", DateTime.now().toString("dd.MM.yyyy HH:mm"))
                                    .apply();
                        else
                            getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("updateDateTime", DateTime.now().toString("dd.MM.yyyy HH:mm"))
                                    .putString("lastSyncDate", lastSyncDate)
                                    .putBoolean("is_db_loaded", true)
                                    .apply();


                        // These are the same keys read before the upload, which ties the stored
                        // dates to dbNum and userId.
                        if (isQuick)
                            getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("lastUpdateQuickSyncDate_" + Integer.toString(dbNum) + "_" + Integer.toString(userId), lastSyncDate)
                                    .apply();
                        else
                            getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("lastUpdateSyncDate_" + Integer.toString(dbNum) + "_" + Integer.toString(userId), lastSyncDate)
                                    .apply();
                    }

                    updateProgress("Done");
                    setSuccess();
                    // Started only after the success broadcast has been sent.
                    ServerQueryService.serviceServerQueryStart();
                } finally {
                    db.endTransaction();
                }
            } finally {
                wakeLock.release();
                closeQuietly(clientSocket);
            }
        } catch (Exception e) {
            // Reached by any exception not caught inside. By then the inner finally blocks have
            // ended the transaction, released the wake lock and closed the socket.
            setError("Sync send error:\n" + e.getMessage());
            e.printStackTrace();
        }
    }

    void getAnswer() {
    }

    /**
     * Ignores a null socket and any IOException from close, so it can run unconditionally in
     * finally blocks.
     */
    private static void closeQuietly(Socket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * Compares dot-separated versions part by part and returns a negative, zero or positive value.
     * A missing part counts as "0", so "2" equals "2.0". Numeric parts are compared through
     * BigInteger, so long parts cannot overflow; any other part is compared as a string, so "2a"
     * against "10" is positive.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c = (x.matches("\\d+") && y.matches("\\d+"))
                    ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Rejects an archive that has no signatures or a different package name. The two signature
     * arrays are compared as sets, so their order and any duplicates do not affect the result.
     */
    private boolean isSignedAsInstalledApp(PackageInfo archiveInfo) throws PackageManager.NameNotFoundException {
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0)
            return false;
        if (!getPackageName().equals(archiveInfo.packageName))
            return false;
        PackageInfo installedInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        if (installedInfo.signatures == null || installedInfo.signatures.length == 0)
            return false;
        return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
    }

    /**
     * Reads the whole content stream in 1024-byte chunks into memory, and closes the stream even
     * when a read fails.
     */
    byte[] readBytesFromUri(Uri uri) throws IOException {
        InputStream is = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[1024];

        try {
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
        } finally {
            is.close();
        }

        return buffer.toByteArray();
    }

    /**
     * Inflates a gzip blob fully in memory. Any failure, including a corrupt blob, is rethrown as
     * RuntimeException, which aborts the download.
     */
    String decompress(byte[] compressed) {
        final int BUFFER_SIZE = 1024;
        StringBuilder outStr = new StringBuilder();
        // Collect all bytes first so multi-byte characters are not split between chunks
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        try {
            GZIPInputStream gis = new GZIPInputStream(
                    new ByteArrayInputStream(compressed));

            byte[] data = new byte[BUFFER_SIZE];
            int bytesRead = 0;
            // The loop stops when read returns -1; a read that returns 0 bytes simply loops again.
            while (bytesRead >= 0) {
                bytesRead = gis.read(data, 0, BUFFER_SIZE);
                if (bytesRead > 0)
                    outBytes.write(data, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // The bytes are decoded with the platform default charset, UTF-8 on Android, which matches
        // what compress uses when encoding.
        outStr.append(new String(outBytes.toByteArray()));

        return outStr.toString();
    }

    /**
     * The message travels as the SYNC_ERROR_MSG extra of a SYNC_ERROR broadcast.
     */
    void setError(String error) {
        Intent intent = new Intent(SYNC_ERROR);
        intent.putExtra(SYNC_ERROR_MSG, error);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Each call sends one local broadcast, so progress text reaches listeners in the same order as
     * the steps.
     */
    void updateProgress(String msg) {
        Intent intent = new Intent(SYNC_UPDATE_PROGRESS);
        intent.putExtra(SYNC_UPDATE_PROGRESS_MSG, msg);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Gzips the string's default-charset bytes. The output buffer is sized to the string's length
     * only as a starting capacity.
     */
    byte[] compress(String str) throws IOException {
        ByteArrayOutputStream obj = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes());
        // Closing the gzip stream writes the final block and trailer; reading the buffer before
        // this would give truncated data.
        gzip.close();

        byte[] res = obj.toByteArray();
        obj.close();
        return res;
    }

    void setSuccess() {
        broadcastManager.sendBroadcast(new Intent(SYNC_SUCCESS));
        // Clears the application-wide flag only after the success broadcast.
        KaskadApplication.newServerDataFlag = false;
    }

    /**
     * Writes received image bytes to a new file in the Pictures directory and stores the file's
     * content URI in the given column of the row with the given key. If the file cannot be created
     * or written, the row is left unchanged.
     */
    protected void saveImage(SQLiteDatabase db, String tableName, String imageColumn, String tableKeyName, int id, byte[] blob) {
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Creation failure only shows a toast; photoFile stays null, so the rest of the method
            // is skipped.
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
        }

        if (photoFile != null) {
            try (FileOutputStream out = new FileOutputStream(photoFile.getPath())) {
                out.write(blob);
                out.flush();
            } catch (IOException ex) {
                Log.e("SaveImage", "save image to file", ex);
                return;
            }
            // The stored URI uses the same provider authority as the installer path, so other
            // parts of the app can open the file through the content resolver.
            Uri photoUri = FileProvider.getUriForFile(this, "ru.talleria.kaskadmobile.provider", photoFile);

            db.execSQL("update " + tableName + " set " + imageColumn + " = '" + photoUri.toString() + "' where " + tableKeyName + " = " + Integer.toString(id));
        }
    }

    /**
     * createTempFile appends random characters to the timestamped prefix, so two images saved
     * within the same second still get distinct names.
     */
    protected File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Returns JPEG bytes whose longest side is at most the current user's photo_size, or 800 when
     * that value is 0 or missing. It returns null when the data does not decode or any step
     * throws, which makes sendImage skip the photo.
     */
    protected byte[] compressImage(SQLiteDatabase db, byte[] blob, Uri uri) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        if (bitmap == null) return null;
        byte[] result = null;

        try {
            // Reads the limit for the user currently stored in preferences, not for the photo's
            // author.
            Cursor c1 = db.rawQuery("select photo_size from sys_users where users_lid = " + Integer.toString(getUserID()), new String[]{});
            int desiredPhotoSize = 0;
            if (c1.moveToFirst())
                desiredPhotoSize = c1.getInt(c1.getColumnIndex("photo_size"));
            c1.close();
            if (desiredPhotoSize == 0) desiredPhotoSize = 800;

            Bitmap newbm = rotateImage(bitmap, uri);
            // The ratio uses the longer side after rotation. For example, 4000x3000 with a limit
            // of 800 gives 5.0 and scales to 800x600; a ratio of 1 or less leaves the size
            // unchanged, so images are never enlarged.
            double coef = newbm.getWidth() > newbm.getHeight() ? newbm.getWidth() : newbm.getHeight();
            coef /= desiredPhotoSize;

            if (coef > 1)
                newbm = Bitmap.createScaledBitmap(newbm, (int) Math.round(newbm.getWidth() / coef), (int) Math.round(newbm.getHeight() / coef), true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 keeps maximum JPEG quality; the size reduction comes only from scaling.
            newbm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            result = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the EXIF orientation from the URI and returns a bitmap rotated to match it. A missing
     * stream or tag leaves the orientation normal.
     */
    protected Bitmap rotateImage(Bitmap bitmap, Uri uri) throws IOException {
        InputStream inputStream = getContentResolver().openInputStream(uri);
        int orientation = 1;
        if (inputStream != null) {
            try {
                ExifInterface ei = new ExifInterface(inputStream);
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } finally {
                inputStream.close();
            }
        }

        int rotate = 0;
        // Only the three pure rotations are handled. Mirrored orientations and normal keep rotate
        // at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // A new bitmap is returned even when the rotation is 0.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
