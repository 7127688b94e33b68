package ru.talleria.kaskadmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;

import ru.talleria.kaskadmobile.server.SyncServer;
import ru.talleria.kaskadmobile.services.SyncService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the tests share: the server stand-in on a copy of its data set, a sync run as the settings
 * screen starts it, a user logged in as LoginActivity leaves them, and the screen that an action opens.
 */
final class Screens {

    private Screens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server stand-in on 127.0.0.1, a free port, serving a fresh copy of stubs/server/data. */
    static SyncServer server() throws IOException {
        Path data = Files.createTempDirectory("kaskad-data");
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
        Properties config = new Properties();
        config.setProperty("dbname", "1-Электростанция");
        SyncServer server = new SyncServer(data, Files.createTempDirectory("kaskad-uploads"), config);
        server.start(0);
        return server;
    }

    /** The settings that a login through LoginActivity stores for the current database. */
    static void logIn(int userId, String userName, int userGroupId) {
        app().getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("user_id", userId).putString("user_name", userName)
                .putInt("usergroup_id", userGroupId).commit();
    }

    /** Runs SyncService to its end on this thread, with the extras that UtilsActivity gives it. */
    static void sync(int port, boolean quick) throws Exception {
        Intent intent = new Intent(app(), SyncService.class).putExtra(SyncService.SYNC_IP, "127.0.0.1")
                .putExtra(SyncService.SYNC_PORT, String.valueOf(port)).putExtra(SyncService.SYNC_IS_QUICK, quick);
        // SyncService takes the LocalBroadcastManager that a screen has made before it starts.
        LocalBroadcastManager.getInstance(app());
        SyncService service = Robolectric.buildIntentService(SyncService.class, intent).create().get();
        Method handle = SyncService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** ivanov (group 1, every menu button) logged in, after a full sync from a fresh server stand-in. */
    static SyncServer ivanovSynced() throws Exception {
        logIn(1, "Иванов И.И.", 1);
        SyncServer server = server();
        sync(server.getPort(), false);
        return server;
    }

    /** Starts the screen a user lands on when the given intent is started. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view and starts the screen that the click asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T click(Activity from, int viewId) throws ClassNotFoundException {
        from.findViewById(viewId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return next(from);
    }

    /** Starts the screen that the activity last asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static SQLiteDatabase db() {
        return ((KaskadApplication) app()).getHelper().getWritableDatabase();
    }

    /** The first column of the first row of the query, or null when it has no row. */
    static String value(String sql, String... args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
