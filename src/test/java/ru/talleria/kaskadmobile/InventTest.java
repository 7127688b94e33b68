/*
 * Drives the inventory screens and the report browser through Robolectric and checks both what the
 * screens show and what the local SQLite tables hold afterwards. Every test starts from the synced
 * main menu that sync sets up. A test reaches a screen by clicking a button or tapping a table
 * row, then takes the started activity with Screens.next. Some tests first change rows of the data
 * set with Screens.sql, to build cases such as an already counted line or an update that fails.
 * The private helpers at the end read a row's view state: the selected spinner texts, the report
 * indicator's colour filter and a cell's background colour.
 */
package ru.talleria.kaskadmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import ru.talleria.kaskadmobile.utils.TableView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.back;
import static ru.talleria.kaskadmobile.Screens.cells;
import static ru.talleria.kaskadmobile.Screens.choose;
import static ru.talleria.kaskadmobile.Screens.idle;
import static ru.talleria.kaskadmobile.Screens.row;
import static ru.talleria.kaskadmobile.Screens.scan;
import static ru.talleria.kaskadmobile.Screens.tap;
import static ru.talleria.kaskadmobile.Screens.text;
import static ru.talleria.kaskadmobile.Screens.type;

/** Inventories and their lines, and the reports. */
@RunWith(RobolectricTestRunner.class)
public class InventTest extends FreshApp {

    /**
     * Runs before each test and fills the server and main fields of FreshApp; newProcess later
     * stops that same server.
     */
    @Before
    public void sync() throws Exception {
        ivanovAtMainMenu();
    }

    @Test
    public void listMyInventories() throws Exception {
        // The menu's list holds two inventories. Row 1 is read as its four columns joined with
        // '|', and its first column carries the number and the type on two lines.
        InventActivity invents = Screens.click(main, R.id.inventBtn);
        TableView table = invents.findViewById(R.id.inventTable);
        assertEquals(2, table.count());
        assertEquals("ИНВ-2\nОС-2025|31.01|Склад КТЦ|1/0", cells(table, 1, R.id.col1, R.id.col2, R.id.col3, R.id.col4));
        // Tapping the row opens the line list of that inventory, whose header repeats the
        // inventory number.
        tap(table, 1);
        InventLineListActivity lines = Screens.next(invents);
        assertEquals("ИНВ-2", text(lines, R.id.headerText));
    }

    @Test
    public void workTheLinesWithFiltersAndCounts() throws Exception {
        InventLineListActivity lines = lines(0);
        TableView table = lines.findViewById(R.id.inventLineTable);
        assertEquals("1|Питательный насос ПН-1|000101|Z-1001", cells(table, 0, R.id.tableInventLineNum,
                R.id.tableInventLineName, R.id.tableInventLineInv, R.id.tableInventLineZav));
        assertEquals("3|Шкаф инструментальный|000104|", cells(table, 2, R.id.tableInventLineNum,
                R.id.tableInventLineName, R.id.tableInventLineInv, R.id.tableInventLineZav));
        assertEquals(Color.rgb(204, 255, 204), background(table, 2, R.id.tableInventLineName));
        assertEquals("Все (3)", text(lines, R.id.inventLineRadioAll));
        assertEquals("Необработанные (2)", text(lines, R.id.inventLineRadioTreat));
        // Filtering to unprocessed lines leaves 2 rows, and the parent spinner's filter applies on
        // top of it, so parent entry 2 still leaves 2 rows.
        lines.findViewById(R.id.inventLineRadioTreat).performClick();
        assertEquals(2, table.count());
        Spinner parent = lines.findViewById(R.id.lineParentSpinner);
        parent.setSelection(2);
        // idle lets the spinner's selection callback run before the row count is read.
        idle();
        assertEquals(2, table.count());
        lines.findViewById(R.id.inventLineRadioAll).performClick();
        parent.setSelection(1);
        idle();
        assertEquals(1, table.count());
        assertEquals("3", cells(table, 0, R.id.tableInventLineNum));
    }

    @Test
    public void scanningAnObjectOpensItsLine() throws Exception {
        InventLineListActivity lines = lines(0);
        // A scanned code that matches an object of inventory row 0 opens the editor of its line
        // directly, with no list tap.
        scan(lines, R.id.inventLineScanOsBtn, "10LAC20AP001");
        InventLineEditActivity edit = Screens.next(lines);
        assertEquals("Питательный насос ПН-2", text(edit, R.id.lineNameEdit));
    }

    @Test
    public void scanRefusesUnknownAndCheckedLinesAndNamesAnotherInventory() throws Exception {
        Screens.sql("update lst_inventline set count2 = 1 where inventline_lid = 2");
        InventLineListActivity lines = lines(0);
        scan(lines, R.id.inventLineScanOsBtn, "НЕТ-1");
        assertEquals("Объект не найден в инвентаризации", ShadowToast.getTextOfLatestToast());
        // '10' is a code the line editor later resolves as a parent object, but it is refused here
        // because no line of this inventory holds it.
        scan(lines, R.id.inventLineScanOsBtn, "10");
        assertEquals("Объект не найден в инвентаризации", ShadowToast.getTextOfLatestToast());
        scan(lines, R.id.inventLineScanOsBtn, "10LAC20AP001");
        assertEquals("Эта строка уже обработана", ShadowToast.getTextOfLatestToast());
        // No activity is started after the refused scan, so the list stays on top.
        assertNull(shadowOf(lines).getNextStartedActivity());
        // A code from another inventory is accepted with a toast naming that inventory, and the
        // editor it opens shows that inventory's header.
        scan(lines, R.id.inventLineScanOsBtn, "10LAC10AP001M");
        assertEquals("Объект из инвентаризации ИНВ-2", ShadowToast.getTextOfLatestToast());
        InventLineEditActivity edit = Screens.next(lines);
        assertEquals("ИНВ-2", text(edit, R.id.headerText));
        assertEquals("Электродвигатель ПН-1", text(edit, R.id.lineObjectEdit));
    }

    @Test
    public void scanRefusesALineCountedWithAQuantityOtherThanOne() throws Exception {
        // A count2 of 2 is refused like a count of 1, so any count other than 0 marks the line as
        // processed for scanning.
        Screens.sql("update lst_inventline set count2 = 2 where inventline_lid = 2");
        InventLineListActivity lines = lines(0);
        scan(lines, R.id.inventLineScanOsBtn, "10LAC20AP001");
        assertEquals("Эта строка уже обработана", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lines).getNextStartedActivity());
    }

    @Test
    public void aLineWhoseSaveFailsStaysOpenWithTheError() throws Exception {
        InventLineListActivity lines = lines(0);
        tap(lines.findViewById(R.id.inventLineTable), 0);
        InventLineEditActivity edit = Screens.next(lines);
        // The trigger aborts every update of lst_inventline with a disk-full error, so the save
        // below fails after the editor has opened normally.
        Screens.sql("create trigger full before update on lst_inventline begin select raise(abort, 'database or disk is full'); end");
        edit.findViewById(R.id.lineSaveBtn).performClick();
        // The failure shows an error dialog titled 'Ошибка!' and keeps the editor open; count2 and
        // flag_edit stay 0 because the aborted update wrote nothing.
        assertEquals("Ошибка!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(edit.isFinishing());
        assertEquals("0.0|0", Screens.value("select count2||'|'||flag_edit from lst_inventline where inventline_lid = 1"));
    }

    @Test
    public void scanningEquipmentOpensItsCard() throws Exception {
        InventLineListActivity lines = lines(0);
        // The equipment scan ignores an unknown code without starting anything, and a known code
        // opens the equipment card showing that code.
        scan(lines, R.id.inventLineScanEoBtn, "НЕТ-1");
        assertNull(shadowOf(lines).getNextStartedActivity());
        scan(lines, R.id.inventLineScanEoBtn, "10LAC10AP001");
        EquipmentPropsActivity card = Screens.next(lines);
        assertEquals("10LAC10AP001", text(card, R.id.eqKKSEdit));
    }

    @Test
    public void checkALineAndCancelTheCheck() throws Exception {
        // Object 3 gets operating status 1 before the editor opens, and the status spinner then
        // shows 'Р. В работе' as its selection.
        Screens.sql("update lst_object set objectoperstatus_lid = 1 where object_lid = 3");
        InventLineListActivity lines = lines(0);
        TableView table = lines.findViewById(R.id.inventLineTable);
        tap(table, 0);
        InventLineEditActivity edit = Screens.next(lines);
        assertEquals("Питательный насос ПН-1|000101|Склад КТЦ|Питательный насос ПН-1|Z-1001|01.01 - Котельное отделение",
                text(edit, R.id.lineNameEdit, R.id.lineInvEdit, R.id.lineWareEdit, R.id.lineObjectEdit, R.id.lineZavEdit, R.id.lineParentEdit));
        assertEquals("8 - Не определено|1 - Числится на учете|1 - На месте|1 - Штрихкод есть|Р. В работе", selected(edit,
                R.id.lineActiveSpinner, R.id.lineAccSpinner, R.id.linePlaceSpinner, R.id.lineBarcodeSpinner, R.id.lineStatusSpinner));
        // An unknown parent code only shows a toast; code '10' replaces the parent text with '01 -
        // ТЭЦ-1'.
        scan(edit, R.id.lineScanParentBtn, "НЕТ-1");
        assertEquals("Родительский объект не найден", ShadowToast.getTextOfLatestToast());
        scan(edit, R.id.lineScanParentBtn, "10");
        assertEquals("01 - ТЭЦ-1", text(edit, R.id.lineParentEdit));
        type(edit, R.id.lineZavEdit, "Z-1001A");
        type(edit, R.id.lineCommentEdit, "Табличка стёрта");
        // The spinner positions chosen here come back from the database as position plus one in
        // stat1 to stat4 (1, 1, 1 and 2 become 2, 2, 2 and 3), as the query after the save shows.
        choose(edit, R.id.lineActiveSpinner, 1);
        choose(edit, R.id.lineAccSpinner, 1);
        choose(edit, R.id.linePlaceSpinner, 1);
        choose(edit, R.id.lineBarcodeSpinner, 2);
        choose(edit, R.id.lineStatusSpinner, 0);
        // Saving sets count2 to 1 and flag_edit on the line. It also writes the new serial number
        // to lst_os and lst_object, opens a status record with status 4 in lst_objectswitch and
        // adds an lst_objectmove row from object 2 to object 1 for the new parent.
        edit.findViewById(R.id.lineSaveBtn).performClick();
        back(lines, edit);
        assertEquals("1.0|2|2|2|3|Табличка стёрта|1", Screens.value("select count2||'|'||stat1||'|'||stat2||'|'||stat3||'|'||stat4"
                + "||'|'||comment||'|'||flag_edit from lst_inventline where inventline_lid = 1"));
        assertEquals("Z-1001A 1", Screens.value("select zav_num||' '||flag_edit from lst_os where os_lid = 1"));
        assertEquals("Z-1001A 4 1 1 1", Screens.value("select zav_num||' '||objectoperstatus_lid||' '||parentobject_lid"
                + "||' '||topparent_lid||' '||flag_edit from lst_object where object_lid = 3"));
        assertEquals("4 1 1", Screens.value("select objectoperstatus_lid||' '||flag_new||' '||flag_edit from lst_objectswitch"
                + " where object_lid = 3 and dateto = ''"));
        assertEquals("2 1 1 1", Screens.value("select objectfrom_lid||' '||objectto_lid||' '||users_lid||' '||flag_new"
                + " from lst_objectmove where object_lid = 3"));
        // After the save, the unprocessed count drops to 1, the status cell reads '3.Отк' and the
        // name cell turns light red, rgb(255, 204, 204).
        assertEquals("Необработанные (1)", text(lines, R.id.inventLineRadioTreat));
        assertEquals("3.Отк", cells(table, 0, R.id.tableInventLineStatus));
        assertEquals(Color.rgb(255, 204, 204), background(table, 0, R.id.tableInventLineName));

        // Reopening the line shows the saved spinner choices. Cancel then resets count2 and the
        // four stats to 0 but leaves flag_edit at 1, so the line counts as unprocessed again.
        tap(table, 0);
        edit = Screens.next(lines);
        assertEquals("2 - Не используется|2 - Не числится на учете", selected(edit, R.id.lineActiveSpinner, R.id.lineAccSpinner));
        edit.findViewById(R.id.lineCancelBtn).performClick();
        back(lines, edit);
        assertEquals("0.0|0|0|0|0|1", Screens.value("select count2||'|'||stat1||'|'||stat2||'|'||stat3||'|'||stat4"
                + "||'|'||flag_edit from lst_inventline where inventline_lid = 1"));
        assertEquals("Необработанные (2)", text(lines, R.id.inventLineRadioTreat));
    }

    @Test
    public void browseReportsAndOpenAnImage() throws Exception {
        // The top level lists report groups, and the first row's indicator carries a yellow
        // SRC_ATOP colour filter.
        ReportActivity reports = Screens.click(main, R.id.reportBtn);
        TableView table = reports.findViewById(R.id.reportTable);
        assertEquals("Оборудование", cells(table, 0, R.id.colReportName));
        ColorFilter yellow = new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        assertEquals(yellow, indicator(table, 0));
        // Tapping a group replaces the table's rows with its children. Row 1 has the grey
        // background rgb(238, 238, 238) and a tap on it starts nothing, while row 0 opens an
        // image.
        tap(table, 0);
        assertEquals("Дефекты по оборудованию|Инвентаризация ОС", cells(table, 0, R.id.colReportName) + "|" + cells(table, 1, R.id.colReportName));
        assertEquals(yellow, indicator(table, 0));
        assertEquals(Color.rgb(238, 238, 238), background(table, 1, R.id.colReportName));
        tap(table, 1);
        assertNull(shadowOf(reports).getNextStartedActivity());
        tap(table, 0);
        Intent view = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " image/*", view.getAction() + " " + view.getType());
        File image = new File(reports.getExternalFilesDir(Environment.DIRECTORY_PICTURES), view.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/sys_reportimage/images/1300.jpg")), Files.readAllBytes(image.toPath()));
        // Back brings the table back to the top-level groups.
        reports.onBackPressed();
        assertEquals("Оборудование", cells(table, 0, R.id.colReportName));
    }

    // ---- steps ----

    /** The line list of the inventory in the given row of the menu's inventory list. */
    private InventLineListActivity lines(int position) throws Exception {
        // Opens a new inventory list from the main menu on every call, so a test that calls it
        // twice stacks two new screens.
        InventActivity invents = Screens.click(main, R.id.inventBtn);
        tap(invents.findViewById(R.id.inventTable), position);
        return Screens.next(invents);
    }

    /** The texts the spinners show. */
    private static String selected(Activity screen, int... ids) {
        StringBuilder text = new StringBuilder();
        // Reads each spinner's shown item from text1 of its selected view and joins the texts with
        // '|', with no separator before the first.
        for (int id : ids)
            text.append(text.length() > 0 ? "|" : "").append(text(((Spinner) screen.findViewById(id)).getSelectedView(), android.R.id.text1));
        return text.toString();
    }

    private static ColorFilter indicator(TableView table, int position) {
        // Reads the tint from the row's reportIndicator image; it is null when no colour filter is
        // set.
        return ((ImageView) row(table, position).findViewById(R.id.reportIndicator)).getColorFilter();
    }

    private static int background(TableView table, int position, int id) {
        // Expects the cell's background to be a ColorDrawable; any other drawable makes the cast
        // throw ClassCastException.
        return ((ColorDrawable) row(table, position).findViewById(id).getBackground()).getColor();
    }
}
