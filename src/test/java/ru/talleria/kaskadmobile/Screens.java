package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;

import me.sudar.zxingorient.ZxingOrient;
import ru.talleria.kaskadmobile.server.SyncServer;
import ru.talleria.kaskadmobile.services.SyncService;
import ru.talleria.kaskadmobile.utils.TableView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the tests share: the server stand-in on a copy of its data set, a sync run as the settings
 * screen starts it, a user logged in as LoginActivity leaves them, the screen that an action opens, and
 * what a user does on a screen: typing, tapping rows, choosing, answering dialogs, scanning and taking pictures.
 */
final class Screens {

    private Screens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server stand-in on 127.0.0.1, a free port, serving a fresh copy of stubs/server/data; config adds name/value pairs. */
    static SyncServer server(String... config) throws IOException {
        Path data = Files.createTempDirectory("kaskad-data");
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
        Properties properties = new Properties();
        properties.setProperty("dbname", "1-Электростанция");
        for (int i = 0; i < config.length; i += 2) properties.setProperty(config[i], config[i + 1]);
        SyncServer server = new SyncServer(data, Files.createTempDirectory("kaskad-uploads"), properties);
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
        runService(SyncService.class, intent);
    }

    /** Runs the service to its end on this thread, as the intent started it. */
    static void runService(Class<? extends IntentService> service, Intent intent) {
        // SyncService takes the LocalBroadcastManager that a screen has made before it starts.
        LocalBroadcastManager.getInstance(app());
        ReflectionHelpers.callInstanceMethod(Robolectric.buildIntentService(service, intent).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        idle();
    }

    /** The intent that last started the service, or null. */
    static Intent started(Class<?> service) {
        Intent found = null;
        for (Intent intent : shadowOf((Application) app()).getAllStartedServices())
            if (intent.getComponent().getClassName().equals(service.getName())) found = intent;
        return found;
    }

    /** ivanov (group 1, every menu button) logged in, after a full sync from a fresh server stand-in. */
    static SyncServer ivanovSynced() throws Exception {
        logIn(1, "Иванов И.И.", 1);
        SyncServer server = server();
        sync(server.getPort(), false);
        return server;
    }

    /** The main menu, as the launcher starts it. */
    static MainActivity mainMenu() {
        return start(MainActivity.class, new Intent());
    }

    /** Starts the screen a user lands on when the given intent is started. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view and starts the screen that the click asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T click(Activity from, int viewId) throws ClassNotFoundException {
        press(from, viewId);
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

    /** Runs the SQL with the values as its parameters. */
    static void sql(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user has allowed the app the permissions. */
    static void grant(String... permissions) {
        shadowOf((Application) app()).grantPermissions(permissions);
    }

    /** Clicks the view and runs what the click posted. */
    static void press(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        idle();
    }

    /** The texts of the views with the ids on the screen, joined by "|". */
    static String text(Activity screen, int... ids) {
        return text(screen.getWindow().getDecorView(), ids);
    }

    /** The texts of the views with the ids under the view, joined by "|". */
    static String text(View root, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids)
            text.append(text.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        return text.toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Picks the spinner entry at the position. */
    static void choose(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Picks the spinner entry whose id is the given one. */
    static void chooseById(Spinner spinner, long itemId) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemIdAtPosition(i) == itemId) spinner.setSelection(i);
        idle();
    }

    /** The row of the table as its list shows it. */
    static View row(TableView table, int position) {
        return table.getListview().getAdapter().getView(position, null, table.getListview());
    }

    /** The texts of the views with the ids in the row of the table, joined by "|". */
    static String cells(TableView table, int position, int... ids) {
        return text(row(table, position), ids);
    }

    /** Taps the row of the table, as a user does. */
    static void tap(TableView table, int position) {
        ListView list = table.getListview();
        list.performItemClick(row(table, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** The screen that the activity last asked for, started so that it can be recreated. */
    static <T extends Activity> ActivityController<T> nextRecreatable(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The view of the dialog fragment with the tag. */
    static View dialogView(Activity screen, String tag) {
        return screen.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Clicks the button of the dialog shown last. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    static void back(Activity from, Activity screen) {
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The shown tree row with this text, or null. */
    static TextView treeRow(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == R.id.treeValueText && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = treeRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the scan button, with the camera allowed, and hands back the code as the ZxingOrient scanner would. */
    static void scan(Activity screen, int button, String code) {
        grant(Manifest.permission.CAMERA);
        screen.findViewById(button).performClick();
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ZxingOrient.EXTRA_CONTENTS, code));
        idle();
    }

    /** A camera app on the device. */
    static void cameraApp() {
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName camera = new ComponentName("camera", "camera.Camera");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** The camera the screen started writes a picture into the file it was handed and returns. */
    static void takePicture(Activity screen) throws IOException {
        takePicture(screen, null);
    }

    /** The camera hands back only a small picture in the result intent, as some camera apps do. */
    static void takeSmallPicture(Activity screen) throws IOException {
        takePicture(screen, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    /** The camera writes the picture and returns the result intent (some camera apps return one without extras); gives the file. */
    static String takePicture(Activity screen, Intent result) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, result);
        idle();
        return output.toString();
    }

    /** The photo grid cell at the position, drawn into the view of another cell as a scrolled grid reuses it. */
    static View recycledCell(Activity screen, int position) {
        GridView grid = dialogView(screen, "imgs").findViewById(R.id.imageGrid);
        return grid.getAdapter().getView(position, grid.getAdapter().getView(0, null, grid), grid);
    }

    /** A GPS fix at the point. */
    static Location gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }
}
