package ru.talleria.kaskadmobile;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends FreshApp {

    @Test
    public void launcherWithNobodyLoggedInLandsOnLogin() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, new android.content.Intent());
        assertTrue(main.isFinishing());
        LoginActivity login = Screens.next(main);
        assertEquals("", ((TextView) login.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void fullSyncLoadsTheServerDataAndTheMenuShowsTheUser() throws Exception {
        Screens.ivanovSynced().stop();
        assertEquals("ivanov", Screens.value("select login from sys_users where users_lid = ?", "1"));
        MainActivity main = Screens.start(MainActivity.class, new android.content.Intent());
        assertEquals("Иванов И.И.", ((TextView) main.findViewById(R.id.active_username)).getText().toString());
    }
}
