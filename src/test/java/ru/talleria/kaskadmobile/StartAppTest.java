/*
 * Checks the two launches a user sees. With nobody logged in, the main menu finishes and hands on
 * to a login screen with an empty login field. After a full sync for user 1, the synced users
 * table holds that user's login and the menu shows the user's name.
 */
package ru.talleria.kaskadmobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends FreshApp {

    @Test
    public void launcherWithNobodyLoggedInLandsOnLogin() throws Exception {
        MainActivity main = Screens.mainMenu();
        assertTrue(main.isFinishing());
        LoginActivity login = Screens.next(main);
        assertEquals("", Screens.text(login, R.id.login));
    }

    @Test
    public void fullSyncLoadsTheServerDataAndTheMenuShowsTheUser() throws Exception {
        Screens.ivanovSynced().stop();
        assertEquals("ivanov", Screens.value("select login from sys_users where users_lid = ?", "1"));
        MainActivity main = Screens.mainMenu();
        assertEquals("Иванов И.И.", Screens.text(main, R.id.active_username));
    }
}
