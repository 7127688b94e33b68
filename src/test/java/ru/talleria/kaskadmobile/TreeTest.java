package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.sudar.zxingorient.ZxingOrient;
import ru.talleria.kaskadmobile.server.SyncServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TreeTest extends FreshApp {

    private SyncServer server;
    private EquipmentActivity tree;

    @Before
    public void openTree() throws Exception {
        server = Screens.ivanovSynced();
        tree = Screens.click(Screens.start(MainActivity.class, new Intent()), R.id.eqCorrBtn);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void treeShowsRootOpensChildrenAndLongClickOpensCard() throws Exception {
        assertNotNull(row(tree.getWindow().getDecorView(), "[01] ТЭЦ-1"));
        assertNull(row(tree.getWindow().getDecorView(), "[01] Питательный насос ПН-1\n Инв. 000101 Зав. Z-1001"));
        row(tree.getWindow().getDecorView(), "[01] Котельное отделение").performClick();
        row(tree.getWindow().getDecorView(), "[01] Питательный насос ПН-1\n Инв. 000101 Зав. Z-1001").performLongClick();
        EquipmentPropsActivity card = Screens.next(tree);
        assertEquals("10LAC10AP001", ((TextView) card.findViewById(R.id.eqKKSEdit)).getText().toString());
    }

    @Test
    public void scannedCodeOpensThatEquipmentsCard() throws Exception {
        scan("10LAC20AP001");
        EquipmentPropsActivity card = Screens.next(tree);
        assertEquals("Питательный насос ПН-2", ((TextView) card.findViewById(R.id.eqNameEdit)).getText().toString());
    }

    @Test
    public void unknownCodeOpensNoCard() throws Exception {
        scan("99XXX000");
        assertNull(shadowOf(tree).getNextStartedActivity());
    }

    private void scan(String code) {
        shadowOf(tree.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tree.findViewById(R.id.eqTreeScanButton).performClick();
        Intent scanner = shadowOf(tree).getNextStartedActivity();
        shadowOf(tree).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ZxingOrient.EXTRA_CONTENTS, code));
    }

    /** The shown tree row with this text, or null. */
    private static TextView row(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == R.id.treeValueText && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
