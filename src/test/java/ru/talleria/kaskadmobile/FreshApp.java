package ru.talleria.kaskadmobile;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import ru.talleria.kaskadmobile.server.SyncServer;
import ru.talleria.kaskadmobile.services.ServerQueryService;

/**
 * Base of the screen tests: each test starts as a fresh install in a new process. Robolectric gives
 * each test a new application but keeps the static fields of the app and of the libraries, so what
 * a process would start without is dropped after each test, and the server stand-in the test started is stopped.
 */
public abstract class FreshApp {

    protected SyncServer server;
    protected MainActivity main;

    /** ivanov logged in after a full sync from a fresh server stand-in, at the main menu. */
    protected void ivanovAtMainMenu() throws Exception {
        server = Screens.ivanovSynced();
        main = Screens.mainMenu();
    }

    @After
    public void newProcess() {
        if (server != null) server.stop();
        OpenHelperManager.setOpenHelperClass(null);
        OpenHelperManager.setHelper(null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        KaskadApplication.PREFS_NAME = "kaskadmobile1.settings";
        KaskadApplication.lang = 0;
        KaskadApplication.shiftName = null;
        KaskadApplication.newServerDataFlag = KaskadApplication.serverQueryFlag = false;
        KaskadApplication.serverQueryService = null;
        ServerQueryService.pendingIntent = null;
        DefectRegActivity.deptCode = "";
        DefectRegActivity.roomName = "";
        DefectRegActivity.latitude = DefectRegActivity.longitude = 0;
    }
}
