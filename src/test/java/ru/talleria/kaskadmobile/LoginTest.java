/*
 * Robolectric tests that drive the login screen and the main menu through the Screens helpers,
 * then check what sign-in leaves behind: toasts, per-database shared preferences, sys_users rows,
 * enabled buttons and started services. Tests that need the server's users call syncedAsAdmin
 * before loginScreen, because it syncs as the administrator and then clears user_id so the menu
 * hands over to the login screen. The remaining tests sign in only as "login" or "demo", which
 * they expect to work without a sync. signIn types both fields and presses the button;
 * Screens.next follows the activity the current one started.
 */
package ru.talleria.kaskadmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mindrot.jbcrypt.BCrypt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.talleria.kaskadmobile.server.SyncServer;
import ru.talleria.kaskadmobile.services.LocalSyncService;
import ru.talleria.kaskadmobile.services.SyncService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.idle;
import static ru.talleria.kaskadmobile.Screens.text;
import static ru.talleria.kaskadmobile.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends FreshApp {

    @Test
    public void logInStoresTheUserAndMainShowsHisName() throws Exception {
        // ivanov, sidorov and petrov come only from the synced server data, so the sync has to run
        // before the login screen opens.
        syncedAsAdmin();
        LoginActivity login = loginScreen();
        signIn(login, "ivanov", "1111");
        MainActivity main = Screens.next(login);
        assertEquals("Иванов И.И.", text(main, R.id.active_username));
        // The -1 default tells a missing key apart from a stored id, since the stored ids here are
        // 1.
        assertEquals(1, settings().getInt("user_id", -1));
        assertEquals(1, settings().getInt("usergroup_id", -1));
    }

    @Test
    public void wrongPasswordUnknownLoginAndEmptyFieldAreRefused() throws Exception {
        LoginActivity login = loginScreen();
        // "login" is a known account, so a bad password gives the wrong-password toast, while
        // "nobody" gives the unknown-login toast.
        signIn(login, "login", "4321");
        assertEquals(login.getString(R.string.login_wrong_password), ShadowToast.getTextOfLatestToast());
        signIn(login, "nobody", "1234");
        assertEquals(login.getString(R.string.login_unknown), ShadowToast.getTextOfLatestToast());
        signIn(login, "login", "");
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts may close the login screen or write user_id.
        assertFalse(login.isFinishing());
        assertFalse(settings().contains("user_id"));
    }

    @Test
    public void eachDatabaseKeepsItsOwnUsersAndShowsItsName() throws Exception {
        syncedAsAdmin();
        LoginActivity login = loginScreen();
        Spinner dbChoose = login.findViewById(R.id.dbChoose);
        // The synced database 1 is listed as its number and name, while database 2, with no name
        // loaded, shows just its number.
        assertEquals("1-Электростанция", dbChoose.getItemAtPosition(0));
        assertEquals("2", dbChoose.getItemAtPosition(1));
        dbChoose.setSelection(1);
        // Idling lets the spinner's selection listener switch databases before the sign-in.
        idle();
        signIn(login, "ivanov", "1111");
        // ivanov exists only in database 1, so after switching to database 2 the login is unknown.
        assertEquals(login.getString(R.string.login_unknown), ShadowToast.getTextOfLatestToast());
        signIn(login, "login", "1234");
        Screens.next(login);
        // Each database keeps its own settings file named with its number, so the user lands in
        // kaskadmobile2.settings and database 1's file stays without a user_id; the "login"
        // account is stored as user -9.
        assertEquals(2, Screens.app().getSharedPreferences(KaskadApplication.COMMON_PREFS_NAME, 0).getInt("db_num", 0));
        assertEquals(-9, Screens.app().getSharedPreferences("kaskadmobile2.settings", 0).getInt("user_id", -1));
        assertFalse(Screens.app().getSharedPreferences("kaskadmobile1.settings", 0).contains("user_id"));
    }

    @Test
    public void georgianTranslatesTheLoginScreen() throws Exception {
        LoginActivity login = loginScreenIn(2);
        // The chosen spinner position is kept as the application-wide language index.
        assertEquals(2, KaskadApplication.lang);
        assertEquals("შესასვლელი", text(login, R.id.sign_in_button));
        assertEquals("შესვლა", ((EditText) login.findViewById(R.id.login)).getHint().toString());
    }

    @Test
    public void englishShowsTheLoginScreenAndTheMenuInEnglish() throws Exception {
        LoginActivity login = loginScreenIn(1);
        assertEquals("Sign in", text(login, R.id.sign_in_button));
        signIn(login, "login", "1234");
        assertEquals("Service", text(Screens.next(login), R.id.utilsBtn));
    }

    @Test
    public void temporaryPasswordIsReplacedBeforeTheLoginGoesOn() throws Exception {
        syncedAsAdmin();
        LoginActivity login = loginScreen();
        signIn(login, "sidorov", "3333");
        // sidorov's password is temporary, so sign-in opens a change-password dialog instead of
        // going on to the main menu.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_new)).setText("5555");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new password without a confirmation is refused with its own toast.
        assertEquals(login.getString(R.string.password_confirm_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.password_confirm)).setText("5556");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(login.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        // After two refused attempts still no user is stored.
        assertFalse(settings().contains("user_id"));
        ((EditText) dialog.findViewById(R.id.password_confirm)).setText("5555");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so the work started by the accepted dialog finishes before the next activity is
        // looked up.
        idle();
        MainActivity main = Screens.next(login);
        assertEquals("Сидоров С.С.", text(main, R.id.active_username));
        // The new password is stored as a bcrypt hash, the temporary flag is cleared and flag_edit
        // is set.
        assertTrue(BCrypt.checkpw("5555", Screens.value("select password from sys_users where users_lid = 3")));
        assertEquals("0", Screens.value("select flag_temp from sys_users where users_lid = 3"));
        assertEquals("1", Screens.value("select flag_edit from sys_users where users_lid = 3"));
    }

    @Test
    public void administratorOnAFreshInstallSeesOnlyTheSettings() throws Exception {
        LoginActivity login = loginScreen();
        signIn(login, "login", "1234");
        MainActivity main = Screens.next(login);
        assertEquals(main.getString(R.string.user_adm), text(main, R.id.active_username));
        assertTrue(main.findViewById(R.id.utilsBtn).isEnabled());
        assertFalse(main.findViewById(R.id.shiftInBtn).isEnabled());
        assertFalse(main.findViewById(R.id.prBtn).isEnabled());
        // A fresh install's administrator starts nothing from the menu, unlike an ordinary user,
        // whose menu goes on into a sync.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void menuEnablesTheButtonsOfTheUsersGroupWithCounters() throws Exception {
        syncedAsAdmin();
        LoginActivity login = loginScreen();
        signIn(login, "petrov", "2222");
        MainActivity main = Screens.next(login);
        assertEquals("Петров П.П.", text(main, R.id.active_username));
        // The round button's label carries a count in brackets, here one round.
        assertEquals(main.getString(R.string.round) + " (1)", text(main, R.id.prBtn));
        assertTrue(main.findViewById(R.id.paramRegBtn).isEnabled());
        assertFalse(main.findViewById(R.id.accessBtn).isEnabled());
        // petrov's group lacks the shift button, which is shown with an empty label.
        assertEquals("", text(main, R.id.shiftInBtn));
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheUser() throws Exception {
        LoginActivity login = loginScreen();
        signIn(login, "login", "1234");
        MainActivity main = Screens.next(login);
        // Logging out finishes the menu and opens a new login screen with an empty login field.
        LoginActivity again = Screens.click(main, R.id.logout);
        assertTrue(main.isFinishing());
        assertFalse(settings().contains("user_id"));
        assertFalse(settings().contains("user_name"));
        assertEquals("", text(again, R.id.login));
    }

    @Test
    public void demoUserLoadsTheDemoDataAndGetsEveryButton() throws Exception {
        LoginActivity login = loginScreen();
        signIn(login, "demo", "demo");
        MainActivity main = Screens.next(login);
        // The demo data is loaded by the LocalSyncService that the menu started, so the test runs
        // it by hand.
        Screens.runService(LocalSyncService.class, Screens.started(LocalSyncService.class));
        assertEquals("demo", Screens.value("select login from sys_users where users_lid = -10"));
        for (String table : new String[]{"lst_object", "lst_round", "lst_sheet", "log_job"}) {
            // The table name is the failure message, so a failing loop step names the empty table.
            assertTrue(table, Integer.parseInt(Screens.value("select count(*) from " + table)) > 0);
        }
        for (int id : new int[]{R.id.shiftInBtn, R.id.prBtn, R.id.paramRegBtn, R.id.operBtn, R.id.accessBtn,
                R.id.inventBtn, R.id.reportBtn, R.id.machinesBtn, R.id.utilsBtn}) {
            assertTrue(main.findViewById(id).isEnabled());
        }
    }

    @Test
    public void afterLoginAnOrdinaryUserIsLedIntoAFullSync() throws Exception {
        syncedAsAdmin();
        LoginActivity login = loginScreen();
        signIn(login, "ivanov", "1111");
        // The second next is the activity the menu itself started for an ordinary user.
        Screens.next(Screens.next(login));
        Intent sync = Screens.started(SyncService.class);
        // The default is true, so a missing extra fails the check as a quick sync would.
        assertFalse(sync.getBooleanExtra(SyncService.SYNC_IS_QUICK, true));
    }

    /** The server's users in database 1, loaded by the administrator's sync; then nobody is logged in. */
    private static void syncedAsAdmin() throws Exception {
        SyncServer server = Screens.server();
        // Logs in as the administrator, id -9, before the sync against the test server's port.
        Screens.logIn(-9, "", 0);
        Screens.sync(server.getPort(), false);
        server.stop();
        // With user_id removed the menu sees nobody logged in; commit writes at once, so the next
        // read already sees the change.
        settings().edit().remove("user_id").commit();
    }

    /** The launcher's MainActivity with nobody logged in hands over to the login screen. */
    private static LoginActivity loginScreen() throws Exception {
        return Screens.next(Screens.mainMenu());
    }

    /** The login screen after the user picked the language (0 RU, 1 EN, 2 GE), which re-creates it. */
    private static LoginActivity loginScreenIn(int language) throws Exception {
        // Builds the login screen from the intent the menu started, so the controller holds the
        // activity the language change re-creates.
        Intent intent = shadowOf(Screens.mainMenu()).getNextStartedActivity();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        ((Spinner) controller.get().findViewById(R.id.langChoose)).setSelection(language);
        idle();
        // The activity is fetched from the controller after idling, so the caller gets the
        // re-created screen.
        return controller.get();
    }

    private static void signIn(LoginActivity login, String name, String password) {
        // Each call replaces the fields' text, so one test can sign in several times on the same
        // screen.
        type(login, R.id.login, name);
        type(login, R.id.password, password);
        Screens.press(login, R.id.sign_in_button);
    }

    private static SharedPreferences settings() {
        // The settings file named by PREFS_NAME is the one these tests check for user_id,
        // usergroup_id and user_name.
        return Screens.app().getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
