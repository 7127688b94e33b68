/*
 * Drives the equipment tree screen under Robolectric. Before each test, the inherited setup
 * reaches the main menu and the eqCorrBtn button opens the tree. Each test then finds rows by
 * their exact text and clicks them to expand nodes. A long click or a scanned code should open an
 * equipment card.
 */
package ru.talleria.kaskadmobile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.treeRow;

@RunWith(RobolectricTestRunner.class)
public class TreeTest extends FreshApp {

    private EquipmentActivity tree;

    @Before
    public void openTree() throws Exception {
        ivanovAtMainMenu();
        // The activity this click starts is the tree that every test works on.
        tree = Screens.click(main, R.id.eqCorrBtn);
    }

    @Test
    public void treeShowsRootOpensChildrenAndLongClickOpensCard() throws Exception {
        assertNotNull(treeRow(tree.getWindow().getDecorView(), "[01] ТЭЦ-1"));
        // A child row only exists after its parent row is clicked, so this check must run before
        // the click below. The equipment row's text also holds its inventory and serial numbers
        // after a line break, and it must match in full.
        assertNull(treeRow(tree.getWindow().getDecorView(), "[01] Питательный насос ПН-1\n Инв. 000101 Зав. Z-1001"));
        treeRow(tree.getWindow().getDecorView(), "[01] Котельное отделение").performClick();
        // A long click opens the equipment card, while the plain click in the next test expands
        // the same row instead.
        treeRow(tree.getWindow().getDecorView(), "[01] Питательный насос ПН-1\n Инв. 000101 Зав. Z-1001").performLongClick();
        EquipmentPropsActivity card = Screens.next(tree);
        assertEquals("10LAC10AP001", Screens.text(card, R.id.eqKKSEdit));
    }

    @Test
    public void equipmentOpensTheNodesOfItsCategoryAndANodeItsDefects() throws Exception {
        treeRow(tree.getWindow().getDecorView(), "[01] Котельное отделение").performClick();
        treeRow(tree.getWindow().getDecorView(), "[01] Питательный насос ПН-1\n Инв. 000101 Зав. Z-1001").performClick();
        assertNotNull(treeRow(tree.getWindow().getDecorView(), "Уплотнение вала"));
        // Only the nodes listed under this equipment appear, so this row must stay absent.
        assertNull(treeRow(tree.getWindow().getDecorView(), "Обмотка статора"));
        treeRow(tree.getWindow().getDecorView(), "Подшипник").performClick();
        assertNotNull(treeRow(tree.getWindow().getDecorView(), "Износ подшипника"));
    }

    @Test
    public void scannedCodeOpensThatEquipmentsCard() throws Exception {
        Screens.scan(tree, R.id.eqTreeScanButton, "10LAC20AP001");
        EquipmentPropsActivity card = Screens.next(tree);
        assertEquals("Питательный насос ПН-2", Screens.text(card, R.id.eqNameEdit));
    }

    @Test
    public void unknownCodeOpensNoCard() throws Exception {
        Screens.scan(tree, R.id.eqTreeScanButton, "99XXX000");
        // An unmatched code starts no activity, so the next started activity is null.
        assertNull(shadowOf(tree).getNextStartedActivity());
    }
}
