/*
 * Drives the shift, operating-time, equipment-status, round, parameter-sheet and checklist screens
 * under Robolectric and checks with SQL the rows they store. Each test starts at the main menu
 * from setUp, opens a screen by its button, fills fields and list rows directly and presses save.
 * Two local helpers find the ListView behind a table id and tap a row as a user does. Several
 * tests change the seeded tables first to reach empty, missing or failing cases, then check that
 * nothing is stored or that the screen stays open.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import ru.talleria.kaskadmobile.utils.TableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.back;
import static ru.talleria.kaskadmobile.Screens.idle;
import static ru.talleria.kaskadmobile.Screens.text;
import static ru.talleria.kaskadmobile.Screens.type;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class RoundsTest extends FreshApp {

    @Before
    public void setUp() throws Exception {
        ivanovAtMainMenu();
    }

    private static ListView list(Activity screen, int tableId) {
        // Calls idle before reading the view; a TableView yields its inner ListView, any other
        // view is cast to ListView directly.
        idle();
        View table = screen.findViewById(tableId);
        return table instanceof TableView ? ((TableView) table).getListview() : (ListView) table;
    }

    /** Taps the row at the position, as a user does. */
    private static View tap(Activity screen, int tableId, int position) {
        ListView list = list(screen, tableId);
        // getChildAt counts laid-out children, so the index matches the adapter position only
        // while the list sits at its top; the row is returned so the caller can read its cells.
        View row = list.getChildAt(position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
        return row;
    }

    @Test
    public void takeOverShift() throws Exception {
        // Spinner position 1 is the shift that the reopened main menu shows as "Ночная".
        ShiftActivity shift = Screens.click(main, R.id.shiftInBtn);
        ((Spinner) shift.findViewById(R.id.shiftChoose)).setSelection(1);
        shift.findViewById(R.id.shiftOkBtn).performClick();
        assertEquals("Смена принята", ShadowToast.getTextOfLatestToast());
        assertTrue(shift.isFinishing());
        main = Screens.mainMenu();
        assertEquals("Ночная", text(main, R.id.active_shiftname));
    }

    @Test
    public void operatingTimeAddsHoursToTheCounter() throws Exception {
        OpTimeActivity opTime = Screens.click(main, R.id.opTimeBtn);
        View row = list(opTime, R.id.opTimeTable).getChildAt(0);
        assertTrue(text(row, R.id.eqName).startsWith("Питательный насос ПН-1 - ч"));
        ((EditText) row.findViewById(R.id.eqOpTimeEdit)).setText("8");
        // The typed date is stored as text at midnight; the history row and the counter's
        // last_value both hold the counter after the typed 8 hours are added, marked new and
        // edited.
        type(opTime, R.id.dateEdit, "02.06.2024");
        opTime.findViewById(R.id.opTimeOkBtn).performClick();
        assertEquals("1208 2024-06-02T00:00:00 1 1", Screens.value("select value || ' ' || value_date || ' ' || flag_new"
                + " || ' ' || flag_edit from lst_objectcounterhistory where objectcounter_lid = 1"));
        assertEquals("1208", Screens.value("select last_value from lst_objectcounter where objectcounter_lid = 1"));
        assertEquals("Изменения сохранены", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchEquipmentStatus() throws Exception {
        SwitchActivity sw = Screens.click(main, R.id.switchBtn);
        View row = tap(sw, R.id.eqSwitchTable, 0);
        assertEquals("Р. В работе", text(row, R.id.tableSwitchStatus));
        // Status position 0 closes the open switch with the typed date and time as dateto and
        // opens switch 2 with status 4 from that moment, its dateto empty, hence two spaces in the
        // expected text.
        Screens.choose(sw, R.id.statusChoose, 0);
        type(sw, R.id.dateEdit, "03.06.2024");
        type(sw, R.id.timeEdit, "14:30");
        sw.findViewById(R.id.switchOkBtn).performClick();
        assertEquals("2024-06-03T14:30:00", Screens.value("select dateto from lst_objectswitch where objectswitch_lid = 1"));
        assertEquals("4 2024-06-03T14:30:00  1 1", Screens.value("select objectoperstatus_lid || ' ' || datefrom || ' ' || dateto"
                + " || ' ' || flag_new || ' ' || flag_edit from lst_objectswitch where objectswitch_lid = 2 and object_lid = 3"));
    }

    @Test
    public void anOpenSwitchWithoutADateKeepsTheObjectsAfterIt() throws Exception {
        // Object 2 gets a counter and a switch with empty datefrom and dateto; the table still
        // lists two rows, and the row after it keeps its status text.
        Screens.sql("insert into lst_objectcounter (objectcounter_lid, object_lid, flag_increase) values (?, 2, 0)", 2);
        Screens.sql("insert into lst_objectswitch (objectswitch_lid, object_lid, objectoperstatus_lid, datefrom, dateto) values (?, 2, 2, '', '')", 2);
        SwitchActivity sw = Screens.click(main, R.id.switchBtn);
        ListView rows = list(sw, R.id.eqSwitchTable);
        assertEquals(2, rows.getCount());
        assertEquals("Р. В работе", text(rows.getChildAt(1), R.id.tableSwitchStatus));
    }

    @Test
    public void walkARound() throws Exception {
        RoundActivity rounds = Screens.click(main, R.id.prBtn);
        View roundRow = tap(rounds, R.id.roundList, 0);
        assertEquals("О-1 Обход котельного отделения", text(roundRow, R.id.text1));
        RoundPrefsActivity round = Screens.next(rounds);
        ImageView schema = round.findViewById(R.id.roundImage);
        assertNotNull(schema.getDrawable());
        round.findViewById(R.id.toggleTxt).performClick();
        assertEquals(View.GONE, schema.getVisibility());
        assertEquals("Показать схему", text(round, R.id.toggleTxt));

        round.findViewById(R.id.dtStartBtn).performClick();
        assertNotNull(Screens.value("select dtStart from lst_round where round_lid = 1"));
        assertEquals(3, list(round, R.id.roundEqTable).getCount());
        tap(round, R.id.roundEqTable, 0);
        EquipmentPropsActivity props = Screens.next(round);
        props.findViewById(R.id.eqCheckBtn).performClick();
        back(round, props);
        assertEquals("1", Screens.value("select flag_check from lst_roundobjecthistory where object_lid = 3"));

        assertTrue(Screens.click(round, R.id.roundDefectBtn) instanceof DefectRegActivity);
        round.findViewById(R.id.dtEndBtn).performClick();
        assertNotNull(Screens.value("select dtEnd from lst_round where round_lid = 1"));
        assertTrue(round.isFinishing());
        // The round screen's result code is fed to the list by hand through its shadow, after
        // which the list finishes too.
        shadowOf(rounds).receiveResult(new Intent(rounds, RoundPrefsActivity.class), shadowOf(round).getResultCode(), null);
        assertTrue(rounds.isFinishing());
    }

    @Test
    public void recordParameterReadingsWithAStandardValue() throws Exception {
        ParamActivity sheets = Screens.click(main, R.id.paramRegBtn);
        tap(sheets, R.id.sheetTable, 0);
        ParamRegActivity reg = Screens.next(sheets);
        // The second equipment of the sheet has three parameters; the first gets a typed number
        // and the third a standard value from its picker.
        tap(reg, R.id.sheetEqTable, 1);
        ListView params = list(reg, R.id.sheetParamTable);
        assertEquals(3, params.getCount());
        ((EditText) params.getChildAt(0).findViewById(R.id.sheetParamTableValue)).setText("1.7");
        // The row's "..." button carries the parameter type as its view id.
        params.getChildAt(2).findViewById(4).performClick();
        StdValueActivity std = Screens.next(reg);
        tap(std, R.id.stdValueTable, 0);
        back(reg, std);
        View tech = list(reg, R.id.sheetParamTable).getChildAt(2);
        assertEquals("Требует ремонта", text(tech, R.id.sheetParamTableStrValue));
        reg.findViewById(R.id.paramregSaveBtn).performClick();
        // The typed 1.7 is stored for parameter type 1 on sheet 1 with both flags set, and the
        // picked text goes to strvalue for type 4.
        assertEquals("1.7", Screens.value("select value from lst_objectparamhistory where object_lid = 4 and paramtype_lid = 1"
                + " and sheet_lid = 1 and flag_new = 1 and flag_edit = 1"));
        assertEquals("Требует ремонта", Screens.value("select strvalue from lst_objectparamhistory where object_lid = 4"
                + " and paramtype_lid = 4"));
        assertTrue(reg.isFinishing());
    }

    @Test
    public void counterReadingsOfOneDateOverwriteAndAnEmptyRowSavesNothing() throws Exception {
        // Three passes on one date: an empty row, then 1300, then 1310; the empty pass stores
        // nothing, and the later reading replaces the earlier instead of adding a row, leaving one
        // row of 1310.
        for (String[] typed : new String[][]{{"", ""}, {"1300", ""}, {"1310", ""}}) {
            OpTimeActivity opTime = Screens.click(main, R.id.opTimeBtn);
            View row = list(opTime, R.id.opTimeTable).getChildAt(0);
            ((EditText) row.findViewById(R.id.eqCountEdit)).setText(typed[0]);
            ((EditText) row.findViewById(R.id.eqOpTimeEdit)).setText(typed[1]);
            type(opTime, R.id.dateEdit, "02.06.2024");
            opTime.findViewById(R.id.opTimeOkBtn).performClick();
            if (typed[0].isEmpty())
                assertEquals("0", Screens.value("select count(*) from lst_objectcounterhistory"));
        }
        assertEquals("1 1310", Screens.value("select count(*) || ' ' || max(value) from lst_objectcounterhistory"));
        // The counter's last_value follows the overwrite.
        assertEquals("1310", Screens.value("select last_value from lst_objectcounter where objectcounter_lid = 1"));
    }

    @Test
    public void statusSwitchWithoutADateSavesNothing() throws Exception {
        SwitchActivity sw = Screens.click(main, R.id.switchBtn);
        tap(sw, R.id.eqSwitchTable, 0);
        type(sw, R.id.dateEdit, "");
        sw.findViewById(R.id.switchOkBtn).performClick();
        // With the date cleared nothing is stored: object 3 keeps only its seeded row with an
        // empty dateto, hence the trailing space.
        assertEquals("1 ", Screens.value("select count(*) || ' ' || max(dateto) from lst_objectswitch where object_lid = 3"));
    }

    @Test
    public void roundRowsOpenNothingBeforeTheStartAndAnObjectWithoutEquipmentKeepsTheTable() throws Exception {
        // Object 899 joins round 1 at step 0 with no equipment, and the defect list is cut to
        // object 4 alone.
        Screens.sql("insert into lst_roundbject (roundobject_lid, round_lid, object_lid, step, control)"
                + " values (?, ?, ?, ?, ?)", 899, 1, 899, 0, 0);
        Screens.sql("delete from lst_defectlist");
        Screens.sql("insert into lst_defectlist (object_lid) values (?)", 4);
        RoundActivity rounds = Screens.click(main, R.id.prBtn);
        tap(rounds, R.id.roundList, 0);
        RoundPrefsActivity round = Screens.next(rounds);
        ListView table = list(round, R.id.roundEqTable);
        // Still three rows; the defect object's cell is red, the others transparent.
        assertEquals(3, table.getCount());
        assertEquals(Color.RED, ((ColorDrawable) table.getChildAt(1).findViewById(R.id.col2).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) table.getChildAt(2).findViewById(R.id.col2).getBackground()).getColor());
        // Before the start, end is disabled and tapping a row opens nothing; starting swaps which
        // of the two buttons is enabled.
        assertTrue(!round.findViewById(R.id.dtEndBtn).isEnabled());
        tap(round, R.id.roundEqTable, 0);
        assertNull(shadowOf(round).getNextStartedActivity());
        round.findViewById(R.id.dtStartBtn).performClick();
        assertTrue(!round.findViewById(R.id.dtStartBtn).isEnabled());
        assertTrue(round.findViewById(R.id.dtEndBtn).isEnabled());
    }

    @Test
    public void aLoneDashIsStoredAsAnEmptyReading() throws Exception {
        ParamActivity sheets = Screens.click(main, R.id.paramRegBtn);
        tap(sheets, R.id.sheetTable, 0);
        ParamRegActivity reg = Screens.next(sheets);
        tap(reg, R.id.sheetEqTable, 0);
        ((EditText) list(reg, R.id.sheetParamTable).getChildAt(0).findViewById(R.id.sheetParamTableValue)).setText("-");
        reg.findViewById(R.id.paramregSaveBtn).performClick();
        // A lone "-" is stored as an empty string, not refused.
        assertEquals("", Screens.value("select value from lst_objectparamhistory where object_lid = 3"));
    }

    /** The checklist that the card of the equipment opens. */
    private static CheckListActivity checklist(int eqId) throws Exception {
        // Starts the equipment card directly with its eqId extra and opens its checklist.
        EquipmentPropsActivity card = Screens.start(EquipmentPropsActivity.class, new Intent(Screens.app(), EquipmentPropsActivity.class).putExtra("eqId", eqId));
        return Screens.click(card, R.id.eqParamsEoBtn);
    }

    @Test
    public void aChecklistOfEquipmentWhoseCategoryIsMissingStillNamesTheEquipment() throws Exception {
        // With category 2 deleted, opening the checklist still creates an open checklist defect
        // row carrying the equipment's guid.
        Screens.sql("delete from spr_techcateg where techcateg_lid = ?", 2);
        checklist(3);
        assertEquals(Screens.value("select object_guid from lst_object where object_lid = 3"),
                Screens.value("select object_guid from lst_defectlist where object_lid = 3 and flag_checklist = 1 and flag_complete = 0"));
    }

    @Test
    public void checklistValuePhotosFromEitherCameraResultAreKept() throws Exception {
        // Grants camera and storage permissions and calls cameraApp before the photo button is
        // pressed.
        Screens.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.cameraApp();
        CheckListActivity checklist = checklist(3);
        Screens.tap((TableView) checklist.findViewById(R.id.eqParamTable), 0);
        CheckListValueActivity value = Screens.next(checklist);
        value.findViewById(R.id.checklistPhotoBtn).performClick();
        String file = Screens.takePicture(value, new Intent());
        value.findViewById(R.id.checklistPhotoBtn).performClick();
        Screens.takeSmallPicture(value);
        // Both the full-size and the small capture are kept, so the button counts two and the grid
        // shows two; tapping the first opens the full-size file.
        assertEquals("Фото (2)", text(value, R.id.checklistPhotoListBtn));
        Screens.press(value, R.id.checklistPhotoListBtn);
        GridView grid = Screens.dialogView(value, "imgs").findViewById(R.id.imageGrid);
        assertEquals(2, grid.getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(file, shadowOf(value).getNextStartedActivity().getData().toString());
    }

    /**
     * A fractional 8.5 hours, an empty time, and a sheet whose parameter rows were deleted each
     * make the save fail, and each screen stays open.
     */
    @Test
    public void aSaveThatFailsKeepsTheScreenOpen() throws Exception {
        OpTimeActivity opTime = Screens.click(main, R.id.opTimeBtn);
        ((EditText) list(opTime, R.id.opTimeTable).getChildAt(0).findViewById(R.id.eqOpTimeEdit)).setText("8.5");
        opTime.findViewById(R.id.opTimeOkBtn).performClick();
        assertFalse(opTime.isFinishing());

        SwitchActivity sw = Screens.click(main, R.id.switchBtn);
        tap(sw, R.id.eqSwitchTable, 0);
        type(sw, R.id.timeEdit, "");
        sw.findViewById(R.id.switchOkBtn).performClick();
        assertFalse(sw.isFinishing());

        ParamActivity sheets = Screens.click(main, R.id.paramRegBtn);
        tap(sheets, R.id.sheetTable, 0);
        ParamRegActivity reg = Screens.next(sheets);
        tap(reg, R.id.sheetEqTable, 1);
        ((EditText) list(reg, R.id.sheetParamTable).getChildAt(0).findViewById(R.id.sheetParamTableValue)).setText("1.7");
        Screens.sql("delete from lst_objectparam where object_lid = 4");
        reg.findViewById(R.id.paramregSaveBtn).performClick();
        assertFalse(reg.isFinishing());
        // The failed parameter save leaves no transaction open and no history rows for object 4.
        assertFalse(Screens.db().inTransaction());
        assertEquals("0", Screens.value("select count(*) from lst_objectparamhistory where object_lid = 4"));
    }

    @Test
    public void aRoundWithoutASchemaStillOffersToHideIt() throws Exception {
        // With every round image deleted, the toggle still reads as hiding the schema.
        Screens.sql("delete from lst_roundimage");
        RoundActivity rounds = Screens.click(main, R.id.prBtn);
        tap(rounds, R.id.roundList, 0);
        RoundPrefsActivity round = Screens.next(rounds);
        assertEquals("Скрыть схему", text(round, R.id.toggleTxt));
    }
}
