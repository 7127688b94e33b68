/*
 * Drives settings and sync the way a user does. The settings screen, the login or the main menu's
 * timer asks for SyncService, and the tests check that request's extras before running the service
 * on the test thread against a test server serving a fresh copy of its data. Helpers read the
 * server's private dataDir and uploadsDir fields. addRow drops a sync.json into a table folder to
 * play a change made on the server, and session() picks the newest upload folder to read what the
 * device sent and the server's session.txt log. Timer tests poll the started services in real
 * time, because the menu's timer runs in real time.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.j256.ormlite.table.DatabaseTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import ru.talleria.kaskadmobile.json.TableModel;
import ru.talleria.kaskadmobile.services.SendSyncService;
import ru.talleria.kaskadmobile.services.ServerQueryService;
import ru.talleria.kaskadmobile.services.SyncService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.idle;
import static ru.talleria.kaskadmobile.Screens.text;
import static ru.talleria.kaskadmobile.Screens.type;

/**
 * Settings and sync: each job from the main menu against the server stand-in, with the
 * SyncService the screen asked for run on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends FreshApp {

    /**
     * A full sync from the settings screen, then a second visit to the settings: the address and
     * port typed the first time must come back in the fields.
     */
    @Test
    public void addressTypedInSettingsIsKeptForTheDatabase() throws Exception {
        server = Screens.server();
        Screens.logIn(1, "Иванов И.И.", 1);
        syncBy(settings(server.getPort()), R.id.updateBtn, server.getPort(), false);
        UtilsActivity again = Screens.click(Screens.mainMenu(), R.id.utilsBtn);
        assertEquals("127.0.0.1", text(again, R.id.ipEdit));
        assertEquals(String.valueOf(server.getPort()), text(again, R.id.portEdit));
    }

    /**
     * User -9 with group 0 is the administrator; its full sync brings the other users and stores
     * the database name under dbName1, the same suffix the ip1 and port1 keys carry.
     */
    @Test
    public void administratorsFullSyncLoadsUsersAndTheDatabaseName() throws Exception {
        server = Screens.server();
        Screens.logIn(-9, "Администратор", 0);
        syncBy(settings(server.getPort()), R.id.updateBtn, server.getPort(), false);
        assertEquals("Синхронизация завершена", ShadowToast.getTextOfLatestToast());
        assertEquals("petrov", Screens.value("select login from sys_users where users_lid = ?", "2"));
        assertEquals("1-Электростанция", Screens.app().getSharedPreferences(KaskadApplication.COMMON_PREFS_NAME,
                Context.MODE_PRIVATE).getString("dbName1", null));
        // No "sent " line in the session log means this full sync uploaded nothing.
        assertFalse(log(), log().contains("sent "));
    }

    @Test
    public void usersFullSyncUploadsEditsWithPhotosThenLoadsEveryTable() throws Exception {
        server = Screens.server();
        Screens.logIn(1, "Иванов И.И.", 1);
        Screens.sync(server.getPort(), false);
        // Marks operation 1 done and edited, so the next full sync has it to upload; flag_edit is
        // expected back at 0 afterwards.
        Screens.sql("update log_oper set flag_done = 1, flag_edit = 1 where logoper_lid = ?", 1);
        File photo = new File(Screens.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "JPEG_20240601_120000_601.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Screens.sql("insert into log_operphoto (logoperphoto_lid, logoper_lid, filename, flag_new, flag_edit) values (?, ?, ?, 1, 1)",
                601, 1, FileProvider.getUriForFile(Screens.app(), "ru.talleria.kaskadmobile.provider", photo).toString());

        syncBy(settings(server.getPort()), R.id.updateBtn, server.getPort(), false);
        // The uploaded log_oper.json must carry the done flag in the pretty-printed form, with a
        // space before the colon.
        assertTrue(new String(Files.readAllBytes(session().resolve("log_oper.json")), StandardCharsets.UTF_8).contains("\"flag_done\" : 1"));
        assertTrue(Files.size(session().resolve("log_operphoto").resolve(photo.getName())) > 0);
        assertFalse(photo.exists());
        assertEquals("1", Screens.value("select flag_done from log_oper where logoper_lid = ? and flag_edit = 0", "1"));
        assertTrue(Screens.value("select filename from log_operphoto where logoperphoto_lid = ?", "601").startsWith("content://"));
        // Every table folder in the server's data set must have rows on the device; folder names
        // map to model classes through tableToModel, and the SQL uses the table name from each
        // class's DatabaseTable annotation.
        try (Stream<Path> tables = Files.list(folder("dataDir"))) {
            for (Path table : (Iterable<Path>) tables::iterator) {
                String name = Class.forName(TableModel.tableToModel.get(table.getFileName().toString()))
                        .getAnnotation(DatabaseTable.class).tableName();
                assertNotEquals(name, "0", Screens.value("select count(*) from " + name));
            }
        }
    }

    /**
     * The defect is registered with a picture whose camera result also carries a small bitmap in
     * its data extra; the full sync that follows must still end with the success toast.
     */
    @Test
    public void aDefectPhotoFromASmallPictureDoesNotStopTheSync() throws Exception {
        server = Screens.server();
        Screens.logIn(1, "Иванов И.И.", 1);
        Screens.sync(server.getPort(), false);
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.cameraApp();
        DefectRegActivity reg = Screens.click(Screens.mainMenu(), R.id.defectRegBtn);
        Screens.scan(reg, R.id.scanBtn, "10LAC10AP001M");
        reg.findViewById(R.id.captureBtn).performClick();
        Screens.takeSmallPicture(reg);
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        syncBy(settings(server.getPort()), R.id.updateBtn, server.getPort(), false);
        assertEquals("Синхронизация завершена", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsTheServerRefusesAreKeptToBeSentAgain() throws Exception {
        server = Screens.ivanovSynced();
        Screens.sql("update log_oper set flag_done = 1, flag_edit = 1 where logoper_lid = ?", 1);
        // The server cannot merge the rows into a table file that is not JSON, so it refuses them.
        Files.write(folder("dataDir").resolve("log_oper").resolve("broken.json"), "not JSON".getBytes(StandardCharsets.UTF_8));
        // Only SendSyncService runs here, so only the upload step is tested; the refused table
        // shows in the log and flag_edit stays 1, marking the row as still to be sent.
        Screens.runService(SendSyncService.class, new Intent(Screens.app(), SendSyncService.class)
                .putExtra(SendSyncService.SYNC_IP, "127.0.0.1").putExtra(SendSyncService.SYNC_PORT, String.valueOf(server.getPort())));
        assertTrue(log(), log().contains("sent log_oper: refused"));
        assertEquals("1", Screens.value("select flag_edit from log_oper where logoper_lid = ?", "1"));
    }

    /**
     * After a full sync the server gains one sheet row and one department row; the quick sync must
     * load the sheet and not the department.
     */
    @Test
    public void quickSyncLoadsOnlyTheQuickTables() throws Exception {
        server = Screens.server();
        Screens.logIn(1, "Иванов И.И.", 1);
        Screens.sync(server.getPort(), false);
        addRow("lst_sheet", "{\"sheet_lid\": 601, \"code\": \"ЛП-6\", \"name\": \"Быстрый лист\", \"dept_lid\": 1}");
        addRow("spr_dept", "{\"dept_lid\": 601, \"code\": \"Ц6\", \"name\": \"Цех 6\", \"object_lid\": 1}");
        UtilsActivity utils = settings(server.getPort());
        syncBy(utils, R.id.quickUpdateBtn, server.getPort(), true);
        assertEquals("ЛП-6", Screens.value("select code from lst_sheet where sheet_lid = ?", "601"));
        assertNull(Screens.value("select code from spr_dept where dept_lid = ?", "601"));
        // The quick-sync label on the settings screen must be followed by something, so the screen
        // recorded the quick sync.
        assertFalse(text(utils, R.id.lastSyncTxt).endsWith("Быстрая синхронизация: "));
    }

    /**
     * The administrator's sync stores the address; logging out and back in as user 1 must start a
     * full sync to that stored address without it being typed again.
     */
    @Test
    public void loginStartsAFullSyncWithTheStoredAddress() throws Exception {
        server = Screens.server();
        Screens.logIn(-9, "Администратор", 0);
        syncBy(settings(server.getPort()), R.id.updateBtn, server.getPort(), false);
        LoginActivity login = Screens.click(Screens.mainMenu(), R.id.logout);
        type(login, R.id.login, "ivanov");
        type(login, R.id.password, "1111");
        UtilsActivity utils = Screens.next(Screens.click(login, R.id.sign_in_button));
        runSync(server.getPort(), false);
        assertEquals("Замена подшипника ПН-1", Screens.value("select name from log_job where logjob_lid = ?", "1"));
        // The full-sync label must not be followed straight by a line break, so a value was
        // written after it.
        assertFalse(text(utils, R.id.lastSyncTxt).startsWith("Полная синхронизация: \n"));
    }

    @Test
    public void mainMenuRunsQuickSyncsByTheUsersInterval() throws Exception {
        server = Screens.server();
        Screens.logIn(2, "Петров П.П.", 2);
        Screens.sync(server.getPort(), false);
        // petrov's interval is 60 s; the menu's timer runs in real time, so it is shortened here.
        Screens.sql("update sys_users set syncpersec = ? where users_lid = ?", 1, 2);
        addRow("lst_sheet", "{\"sheet_lid\": 602, \"code\": \"ЛП-7\", \"name\": \"Лист по таймеру\", \"dept_lid\": 1}");
        MainActivity main = Screens.mainMenu();
        // Waits for the first SyncService the timer starts and runs it as a quick sync; the button
        // label then counts lst_sheet rows, the one just added included.
        timerSync(1, server.getPort());
        assertEquals("Параметры (" + Screens.value("select count(*) from lst_sheet") + ")", text(main, R.id.paramRegBtn));
        assertEquals("ЛП-7", Screens.value("select code from lst_sheet where sheet_lid = ?", "602"));
        main.findViewById(R.id.utilsBtn).performClick(); // leaving the menu stops its timer
    }

    /**
     * With the server stopped, two timer runs fail; timerSync(2) waits for a second start in
     * total, and each failure must raise exactly one toast.
     */
    @Test
    public void eachFailingTimerSyncShowsItsErrorOnce() throws Exception {
        server = Screens.server();
        Screens.logIn(2, "Петров П.П.", 2);
        Screens.sync(server.getPort(), false);
        Screens.sql("update sys_users set syncpersec = ? where users_lid = ?", 1, 2);
        server.stop();
        MainActivity main = Screens.mainMenu();
        timerSync(1, server.getPort());
        timerSync(2, server.getPort());
        assertEquals("Нет связи с сервером КАСКАД по адресу 127.0.0.1", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount()); // one for each failed sync
        main.findViewById(R.id.utilsBtn).performClick();
    }

    @Test
    public void goingHomeFromTheMainMenuStopsItsSyncTimer() throws Exception {
        server = Screens.ivanovSynced();
        Screens.sql("update sys_users set syncpersec = ? where users_lid = ?", 1, 1);
        // The menu is set up, paused and stopped, as when the user goes home, with the 1 s
        // interval set just above.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup().pause().stop(); // the user goes home
        // 1.5 s is longer than one 1 s tick, and idle then runs anything the timer posted, so a
        // timer still running would have started SyncService.
        Thread.sleep(1500);
        idle();
        assertNull(Screens.started(SyncService.class));
    }

    /**
     * A row is added on the server after the sync. Opening the menu starts ServerQueryService,
     * whose creation schedules an alarm. Firing the newest alarm runs the check, which must post a
     * notification and relabel the menu's settings button.
     */
    @Test
    public void newDataOnTheServerIsNotifiedAndShownOnTheMenu() throws Exception {
        server = Screens.server();
        Screens.logIn(1, "Иванов И.И.", 1);
        Screens.sync(server.getPort(), false);
        addRow("spr_priority", "{\"priority_lid\": 601, \"code\": \"6\", \"name\": \"Новый\", \"colormask\": 255255255}");
        MainActivity main = Screens.mainMenu();
        assertEquals(ServerQueryService.class.getName(), lastStarted().getComponent().getClassName());
        Robolectric.buildService(ServerQueryService.class, lastStarted()).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        alarms.fireAlarm(scheduled.get(scheduled.size() - 1));
        idle();
        assertEquals("Новые данные", shadowOf((NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Сервис (есть новые данные)", text(main, R.id.utilsBtn));
    }

    /**
     * The server here is a socket that accepts the connection and never replies; the check the
     * alarm fires must give up on its own within 5 s, post nothing and leave one alarm scheduled.
     */
    @Test(timeout = 10000)
    public void aServerThatNeverAnswersHoldsTheNewDataCheckBriefly() throws Exception {
        Screens.logIn(1, "Иванов И.И.", 1);
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { // takes the connection, never answers
            // Stores the server's address under ip1 and port1 directly, without any sync.
            Screens.app().getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString("ip1", "127.0.0.1").putString("port1", String.valueOf(silent.getLocalPort())).commit();
            // Created without an intent; creation schedules the alarm fired below.
            Robolectric.buildService(ServerQueryService.class).create();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE));
            long start = System.currentTimeMillis();
            alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
            idle();
            assertTrue(System.currentTimeMillis() - start < 5000); // only the test's timeout ends a check that waits for good
            assertTrue(shadowOf((NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
            assertEquals(1, alarms.getScheduledAlarms().size());
        }
    }

    @Test
    public void newerVersionOnTheServerIsFetchedAndRefusedWhenNotSignedAsTheApp() throws Exception {
        Path build = Files.createTempFile("kaskadmobile", ".apk");
        Files.write(build, "not a build signed as the app".getBytes(StandardCharsets.UTF_8));
        server = Screens.server("version", "1.5.0.0", "build", build.toString());
        Screens.logIn(1, "Иванов И.И.", 1);
        syncBy(settings(server.getPort()), R.id.updateBtn, server.getPort(), false);
        assertEquals("Получен некорректный файл обновления мобильного приложения", ShadowToast.getTextOfLatestToast());
        assertTrue(log(), log().contains("update/load 1.5.0.0"));
        assertFalse(new File(Screens.app().getExternalCacheDir(), "kaskadmobile.apk").exists());
        assertNull(Screens.value("select login from sys_users where users_lid = ?", "1"));
    }

    @Test
    public void versionWithATwoDigitPartIsFetchedAsNewer() throws Exception {
        Path build = Files.createTempFile("kaskadmobile", ".apk");
        Files.write(build, "not a build signed as the app".getBytes(StandardCharsets.UTF_8));
        // The test holds only if each dotted part compares as a number: as text, "10" sorts before
        // "6".
        server = Screens.server("version", "1.4.10.0", "build", build.toString()); // the app is 1.4.6.9
        Screens.logIn(1, "Иванов И.И.", 1);
        syncBy(settings(server.getPort()), R.id.updateBtn, server.getPort(), false);
        assertEquals("Получен некорректный файл обновления мобильного приложения", ShadowToast.getTextOfLatestToast());
        assertTrue(log(), log().contains("update/load 1.4.10.0"));
    }

    /**
     * Two refusals: a port with a letter gives a toast and starts no SyncService, and a port with
     * nothing listening makes the sync report no connection to 127.0.0.1.
     */
    @Test
    public void syncIsRefusedWithoutAServerOrANumericPort() throws Exception {
        Screens.logIn(1, "Иванов И.И.", 1);
        UtilsActivity utils = settings(0);
        type(utils, R.id.portEdit, "27a20");
        utils.findViewById(R.id.updateBtn).performClick();
        assertEquals("Порт должен быть числом", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.started(SyncService.class));

        int unused;
        // Binding port 0 lets the system choose a free port, and closing the socket leaves that
        // port with no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            unused = socket.getLocalPort();
        }
        type(utils, R.id.portEdit, String.valueOf(unused));
        syncBy(utils, R.id.updateBtn, unused, false);
        assertEquals("Нет связи с сервером КАСКАД по адресу 127.0.0.1", ShadowToast.getTextOfLatestToast());
    }

    /** The stand-in's folder: dataDir (its copy of the data set) or uploadsDir (a folder per session). */
    private Path folder(String field) {
        // getField reads the server's private field by name.
        return ReflectionHelpers.getField(server, field);
    }

    /** A row the server gets after the device's last sync. */
    private void addRow(String table, String row) throws Exception {
        // The row goes in as a one-element JSON array under sync.json in the table's folder, so a
        // second addRow for the same table replaces the first.
        Files.write(folder("dataDir").resolve(table).resolve("sync.json"), ("[" + row + "]").getBytes(StandardCharsets.UTF_8));
    }

    /** Opens the settings from the main menu and types the server's address. */
    private UtilsActivity settings(int port) throws Exception {
        UtilsActivity utils = Screens.click(Screens.mainMenu(), R.id.utilsBtn);
        type(utils, R.id.ipEdit, "127.0.0.1");
        type(utils, R.id.portEdit, String.valueOf(port));
        return utils;
    }

    /** Waits up to 5 s for the main menu's timer to start its count-th SyncService, then runs it. */
    private void timerSync(int count, int port) throws Exception {
        // Counts SyncService starts among all services started so far, so a count of 2 waits for a
        // second start; each pass sleeps 100 ms and idles the main looper so work the timer posted
        // runs. After 5 s it stops waiting, and runSync checks whatever was started last.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && shadowOf((Application) Screens.app())
                .getAllStartedServices().stream().filter(i -> i.getComponent().getClassName().equals(SyncService.class.getName())).count() < count; ) {
            Thread.sleep(100);
            idle();
        }
        runSync(port, true);
    }

    private void syncBy(Activity screen, int button, int port, boolean quick) throws Exception {
        screen.findViewById(button).performClick();
        runSync(port, quick);
    }

    /** Runs the SyncService the app asked for last, after checking its extras, as Screens.sync does. */
    private void runSync(int port, boolean quick) throws Exception {
        Intent intent = lastStarted();
        assertEquals(SyncService.class.getName(), intent.getComponent().getClassName());
        assertEquals("127.0.0.1", intent.getStringExtra(SyncService.SYNC_IP));
        assertEquals(String.valueOf(port), intent.getStringExtra(SyncService.SYNC_PORT));
        // The default is the opposite of the expected value, so a missing extra fails the check
        // instead of matching it.
        assertEquals(quick, intent.getBooleanExtra(SyncService.SYNC_IS_QUICK, !quick));
        Screens.runService(SyncService.class, intent);
    }

    private static Intent lastStarted() {
        List<Intent> started = shadowOf((Application) Screens.app()).getAllStartedServices();
        // The list is in start order, so its last element is the newest request; an empty list
        // throws.
        return started.get(started.size() - 1);
    }

    /** The stand-in's folder for the last session: session.txt, the tables and photos sent. */
    private Path session() throws Exception {
        try (Stream<Path> dirs = Files.list(folder("uploadsDir"))) {
            // Sorting the folder names and keeping the last gives the greatest name; get() throws
            // when there is no session folder.
            return dirs.sorted().reduce((a, b) -> b).get();
        }
    }

    private String log() throws Exception {
        return new String(Files.readAllBytes(session().resolve("session.txt")), StandardCharsets.UTF_8);
    }
}
