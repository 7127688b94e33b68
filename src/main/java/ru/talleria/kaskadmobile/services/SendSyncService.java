/*
 * Uploads locally edited rows to a server over a plain TCP socket using a line-based handshake.
 * onHandleIntent takes the host and port from the intent. sync then subscribes and, for each table
 * in tableNames, sends a JSON header line followed by gzip-compressed JSON, waiting for OK after
 * each table. Only after every table is accepted does it clear the flag_edit markers in one
 * transaction and unsubscribe. The outcome is reported through local broadcasts sent between
 * SYNC_STARTED and SYNC_FINISHED.
 */
package ru.talleria.kaskadmobile.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.zip.GZIPOutputStream;

import ru.talleria.kaskadmobile.KaskadApplication;
import ru.talleria.kaskadmobile.json.SendModel;
import ru.talleria.kaskadmobile.json.TableModel;

public class SendSyncService extends IntentService {
    public static final String SYNC_STARTED = "SEND_SYNC_STARTED";
    public static final String SYNC_FINISHED = "SEND_SYNC_FINISHED";
    public static final String SYNC_UPDATE_PROGRESS = "SEND_SYNC_UPDATE_PROGRESS";
    public static final String SYNC_UPDATE_PROGRESS_MSG = "SEND_SYNC_UPDATE_PROGRESS_MSG";
    public static final String SYNC_SUCCESS = "SEND_SYNC_SUCCESS";
    public static final String SYNC_ERROR = "SEND_SYNC_ERROR";
    public static final String SYNC_ERROR_MSG = "SEND_SYNC_ERROR_MSG";
    public static final String SYNC_IP = "SEND_SYNC_IP";
    public static final String SYNC_PORT = "SEND_SYNC_PORT";

    LocalBroadcastManager broadcastManager;

    String ip;
    Integer port;

    /**
     * Tables are uploaded in this order. Each must have a flag_edit column, which is used both to
     * select rows and to reset them afterwards.
     */
    String[] tableNames = {"sys_users", "log_job", "log_oper", "log_mat", "lst_objectparamhistory", "lst_objectcounterhistory", "lst_defectlist"};

    public SendSyncService() {
        super("SendSyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        broadcastManager.sendBroadcast(new Intent(SYNC_STARTED));
        ip = intent.getStringExtra(SYNC_IP);
        // SYNC_PORT arrives as a string. parseInt throws here, before sync runs, when the extra is
        // missing or not a number.
        port = Integer.parseInt(intent.getStringExtra(SYNC_PORT));
        sync();
        broadcastManager.sendBroadcast(new Intent(SYNC_FINISHED));
    }

    void sync() {
        OrmLiteSqliteOpenHelper helper = ((KaskadApplication) getApplication()).getHelper();
        Socket socket = null;
        try {
            updateProgress("Connecting...");
            socket = new Socket();
            // A timeout of 0 waits for the connection without limit.
            socket.connect(new InetSocketAddress(ip, port), 0);
            socket.setKeepAlive(false);

            updateProgress("Connected to server");
            getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE)
                    .edit()
                    .putString("ip", ip)
                    .putString("port_send", String.valueOf(port))
                    .apply();

            BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            // bw and dos write to the same socket stream. bw is flushed before each dos write, so
            // text lines and raw bytes reach the server in call order.
            DataOutputStream dos = new DataOutputStream(socket.getOutputStream());

            updateProgress("Subscribing...");

            bw.write("subscribe_send" + "\n");
            bw.flush();
            // readLine returns null if the server closes the connection, and that case ends in the
            // catch below as an error.
            String answer = br.readLine();

            if (!answer.equals("OK")) {
                updateProgress("Server does not accept subscribe");
                // A refused subscribe only posts a progress message; neither success nor error is
                // broadcast. The finally block still closes the socket.
                return;
            }
            ObjectMapper mapper = new ObjectMapper();
            for (String tableName : tableNames) {
                // Only rows with flag_edit = 1 are sent. An empty result still sends the table, as
                // the compressed text [].
                byte[] data = compress(mapper.writeValueAsString(helper.getDao(Class.forName(TableModel.tableToModel.get(tableName))).queryBuilder().where().eq("flag_edit", 1).query()));
                SendModel sendModel = new SendModel();
                sendModel.setTableName(tableName);
                // The size is the gzip byte count, not the length of the JSON text.
                sendModel.setSize(data.length);
                updateProgress("Sending metadata for table " + tableName);
                bw.write(mapper.writeValueAsString(sendModel) + "\n");
                bw.flush();
                // The reply to the header is read and discarded.
                br.readLine();

                updateProgress("Sending data for table " + tableName);
                dos.write(data);
                dos.flush();
                if (!br.readLine().equals("OK")) {
                    setError("Ошибка обработки данных на сервере. Процесс прерван");
                    // Stopping here leaves every flag_edit at 1, so all those rows are sent again
                    // on the next run.
                    return;
                }
            }

                // Flags are cleared for all tables together, and only after every upload got OK.
                // If an update throws, it is logged and rolled back, yet the run still
                // unsubscribes and reports success.
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    for (String table : tableNames) {
                        db.execSQL("update " + table + " set flag_edit = 0;");
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.endTransaction();


            updateProgress("Unsubscribing...");
            bw.write("unsubscribe_send" + "\n");
            bw.flush();
            updateProgress("Done");
            setSuccess();
        } catch (Exception e) {
            setError(e.getMessage());
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gzips the string's bytes in the platform default charset. The GZIP stream must be closed
     * before toByteArray so that its trailer is written.
     */
    byte[] compress(String str) throws IOException {
        ByteArrayOutputStream obj = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] bytes = obj.toByteArray();
        obj.close();
        return bytes;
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
}
