/*
 * Drives the equipment screens end to end under Robolectric. Each test starts signed in at the
 * main menu, then clicks and types through the equipment tree, card, edit, parameter, checklist,
 * regulation, index and move screens. It checks both what the views show and the rows that
 * Screens.value reads back from the local database. Camera and storage access is granted before
 * every test, while location access is granted only when a screen asks for it, through
 * grantAskedPermission. Database failures come from SQL triggers that abort an insert or update,
 * and the static helpers at the end wrap steps that many tests repeat.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ru.talleria.kaskadmobile.utils.TableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.answer;
import static ru.talleria.kaskadmobile.Screens.back;
import static ru.talleria.kaskadmobile.Screens.cameraApp;
import static ru.talleria.kaskadmobile.Screens.cells;
import static ru.talleria.kaskadmobile.Screens.dialogView;
import static ru.talleria.kaskadmobile.Screens.gpsFix;
import static ru.talleria.kaskadmobile.Screens.idle;
import static ru.talleria.kaskadmobile.Screens.row;
import static ru.talleria.kaskadmobile.Screens.scan;
import static ru.talleria.kaskadmobile.Screens.takePicture;
import static ru.talleria.kaskadmobile.Screens.tap;
import static ru.talleria.kaskadmobile.Screens.text;
import static ru.talleria.kaskadmobile.Screens.treeRow;
import static ru.talleria.kaskadmobile.Screens.type;

/** The equipment card and the screens it opens, and the equipment move. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTest extends FreshApp {

    /**
     * Runs before each test, so every test begins at the main menu with camera and storage already
     * allowed; location is left to the tests that need it.
     */
    @Before
    public void sync() throws Exception {
        ivanovAtMainMenu();
        // Granted up front so every capture button can start the camera with no permission request
        // in between.
        Screens.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Walks the tree as a user does: a plain click on the room row expands it, and a long click on
     * the pump row opens its card. The pump row's caption carries the inventory and serial numbers
     * after a line break.
     */
    @Test
    public void cardShowsTheEquipmentAndItsAttributes() throws Exception {
        EquipmentActivity tree = Screens.click(main, R.id.eqCorrBtn);
        treeRow(tree.getWindow().getDecorView(), "[01] Котельное отделение").performClick();
        treeRow(tree.getWindow().getDecorView(), "[01] Питательный насос ПН-1\n Инв. 000101 Зав. Z-1001").performLongClick();
        // Screens.next takes the screen that the long click started.
        EquipmentPropsActivity card = Screens.next(tree);
        assertEquals("01.01.01", text(card, R.id.eqFCodeEdit));
        assertEquals("10LAC10AP001", text(card, R.id.eqKKSEdit));
        assertEquals("000101", text(card, R.id.eqInvEdit));
        TableView attrs = card.findViewById(R.id.eqAttrTable);
        // The card lists three attribute rows, and rows 0 and 2 are checked by joining the name
        // column and the value column with a space.
        assertEquals(3, attrs.count());
        assertEquals("Вибрация, мм/с 2.1", cells(attrs, 0, R.id.col1) + " " + cells(attrs, 0, R.id.col2));
        assertEquals("Температура подшипника, °C 45", cells(attrs, 2, R.id.col1) + " " + cells(attrs, 2, R.id.col2));
    }

    /**
     * Edits item 3 field by field, then reads back the one lst_object row for it marked flag_edit
     * = 1, its attribute values and its photo row.
     */
    @Test
    public void editSavesTheEquipmentForUpload() throws Exception {
        EquipmentPropsActivity card = card(3);
        EqEditActivity edit = Screens.click(card, R.id.eqEditBtn);
        type(edit, R.id.eqNameEdit, "ПН-1А");
        type(edit, R.id.eqLongNameEdit, "Насос питательный 1А");
        // The room scan "101" ends up stored as room "Помещение 101" with room_lid 1 in the
        // expected row below.
        scan(edit, R.id.scanKKSBtn, "10LAC11AP001");
        scan(edit, R.id.eqScanRoomBtn, "101");
        ((Spinner) edit.findViewById(R.id.eqCategSpinner)).setSelection(0);
        // Row 1 already holds a stored value, so its change is looked up with flag_edit; row 3 had
        // none, so its value is looked up as a new row with flag_new.
        typeInRow(edit.findViewById(R.id.eqAttrTable), 1, R.id.eqAttrVal, "1.7");
        typeInRow(edit.findViewById(R.id.eqAttrTable), 3, R.id.eqAttrVal, "Норма");
        // The end button is pressed while the last fix is 55.76, 37.62, and the start button after
        // it moves to 55.75, 37.61. The saved row is expected to carry latitude/longitude
        // 55.75/37.61 and latitudeend/longitudeend 55.76/37.62, so the end point is taken by the
        // time the location grant is answered.
        gps(edit, 55.76, 37.62);
        edit.findViewById(R.id.eqGeoEndBtn).performClick();
        grantAskedPermission(edit);
        gps(edit, 55.75, 37.61);
        edit.findViewById(R.id.eqGeoBtn).performClick();
        // With the camera app in place, the capture button starts it and takePicture answers it,
        // raising the photo button caption to a count of 1.
        cameraApp();
        edit.findViewById(R.id.eqCaptureBtn).performClick();
        takePicture(edit);
        assertEquals("Фото (1)", text(edit, R.id.eqPhotoBtn));
        edit.findViewById(R.id.paramregSaveBtn).performClick();
        assertEquals("Данные оборудования сохранены", ShadowToast.getTextOfLatestToast());
        // Ten columns are joined with '|' in query order; subclass_lid is expected as 0 with the
        // category spinner at its first entry.
        assertEquals("ПН-1А|Насос питательный 1А|10LAC11AP001|Помещение 101|1|0|55.75|37.61|55.76|37.62",
                Screens.value("select name||'|'||longname||'|'||codekks||'|'||room||'|'||room_lid||'|'||subclass_lid||'|'||latitude||'|'||longitude||'|'||latitudeend||'|'||longitudeend from lst_object where object_lid = 3 and flag_edit = 1"));
        assertEquals("1.7", Screens.value("select value from lst_objectparam where object_lid = 3 and paramtype_lid = 1 and flag_edit = 1"));
        assertEquals("Норма", Screens.value("select value from lst_objectparam where object_lid = 3 and paramtype_lid = 4 and flag_new = 1"));
        assertEquals("1", Screens.value("select count(*) from lst_objectdoc where object_lid = 3 and flag_new = 1 and filename like 'content://%'"));
        // Going back to the card must show the edited name, so the card reloads from the saved
        // data.
        back(card, edit);
        assertEquals("ПН-1А", text(card, R.id.eqNameEdit));
        // With a point stored, its button shows it on a map.
        edit = Screens.click(card, R.id.eqEditBtn);
        edit.findViewById(R.id.eqGeoBtn).performClick();
        // The started intent is a geo URI with the stored point given both as the map centre and
        // as the query.
        assertEquals("geo:55.75,37.61?q=55.75,37.61", shadowOf(edit).getNextStartedActivity().getDataString());
    }

    /**
     * A camera that answers RESULT_CANCELED with no data must leave the photo caption without a
     * count and, after saving, no lst_objectdoc row for item 3.
     */
    @Test
    public void aCancelledCameraAddsNoEquipmentPhoto() throws Exception {
        EqEditActivity edit = Screens.click(card(3), R.id.eqEditBtn);
        cameraApp();
        edit.findViewById(R.id.eqCaptureBtn).performClick();
        // The cancel goes straight back as the result of the camera intent that was started; idle
        // lets the screen handle it before the caption is read.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Фото", text(edit, R.id.eqPhotoBtn));
        edit.findViewById(R.id.paramregSaveBtn).performClick();
        assertEquals("0", Screens.value("select count(*) from lst_objectdoc where object_lid = 3"));
    }

    /**
     * One camera result carries only a small picture and the next a full one. The small one is
     * kept as a row with a thumbnail and no filename, and reopening the edit screen counts both
     * photos.
     */
    @Test
    public void anEquipmentPhotoFromASmallPictureIsKeptAndShownAgainWithTheOthers() throws Exception {
        EquipmentPropsActivity card = card(3);
        EqEditActivity edit = Screens.click(card, R.id.eqEditBtn);
        cameraApp();
        edit.findViewById(R.id.eqCaptureBtn).performClick();
        Screens.takeSmallPicture(edit);
        edit.findViewById(R.id.eqCaptureBtn).performClick();
        takePicture(edit);
        edit.findViewById(R.id.paramregSaveBtn).performClick();
        assertEquals("1", Screens.value("select count(*) from lst_objectdoc where filename is null and length(thumbnail) > 0"));
        assertEquals("Фото (2)", text(Screens.click(card, R.id.eqEditBtn), R.id.eqPhotoBtn));
    }

    /**
     * Item 3 has code 01.01.01 and parent 2. A new sibling gets the next code at that level,
     * 01.01.03, with parent 2, while a new child gets a code one level deeper under 01.01.01, with
     * parent 3.
     */
    @Test
    public void newSiblingAndChildGetCodesUnderTheirParent() throws Exception {
        assertEquals("01.01.03", newEquipment(3, R.id.eqNewEq, "ПН-3"));
        assertEquals("2", Screens.value("select parentobject_lid from lst_object where name = 'ПН-3' and flag_new = 1"));
        assertEquals("01.01.01.02", newEquipment(3, R.id.eqNewSubEq, "Муфта ПН-1"));
        assertEquals("3", Screens.value("select parentobject_lid from lst_object where name = 'Муфта ПН-1'"));
    }

    /**
     * Saving with the code cleared must show the required-code message and keep the screen open. A
     * new sibling of item 1 is then saved with the one-segment code 02.
     */
    @Test
    public void newEquipmentNeedsACodeAndItsCardOffersNoNewItemsOrParameters() throws Exception {
        EqEditActivity edit = Screens.click(card(1), R.id.eqNewEq);
        type(edit, R.id.eqCodeEdit, "");
        edit.findViewById(R.id.paramregSaveBtn).performClick();
        assertEquals("Код обязателен к заполнению!", shownMessage());
        assertFalse(edit.isFinishing());
        assertEquals("02", newEquipment(1, R.id.eqNewEq, "ТЭЦ-2"));
        // The new item's id is only known after saving, so it is looked up by name; its card must
        // disable the new-item, new-child and parameter buttons.
        EquipmentPropsActivity card = card(Integer.parseInt(Screens.value("select object_lid from lst_object where name = 'ТЭЦ-2'")));
        assertFalse(card.findViewById(R.id.eqNewEq).isEnabled());
        assertFalse(card.findViewById(R.id.eqNewSubEq).isEnabled());
        assertFalse(card.findViewById(R.id.eqParamsBtn).isEnabled());
    }

    @Test
    public void distanceCheckTellsHowFarTheStoredPositionIs() throws Exception {
        // The geo button stays disabled while item 3 has no stored point.
        assertFalse(card(3).findViewById(R.id.eqGeoBtn).isEnabled());
        Screens.sql("update lst_object set latitude = ?, longitude = ? where object_lid = 3", 55.75, 37.61);
        EquipmentPropsActivity card = card(3);
        // Clicking asks for location, and the next fix is then compared with the stored point
        // 55.75, 37.61.
        card.findViewById(R.id.eqGeoBtn).performClick();
        grantAskedPermission(card);
        // A shift of 0.0001 degree of latitude is about 11 m, and no alert is expected for it.
        shadowOf(locations(card)).simulateLocation(gpsFix(55.7501, 37.61));
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The permission is already granted, so the second click needs no grant before the fix
        // arrives.
        card.findViewById(R.id.eqGeoBtn).performClick();
        // A shift of 0.01 degree of latitude is about 1,112 m, so the message must name a distance
        // of 11xx.x metres, which the pattern allows.
        shadowOf(locations(card)).simulateLocation(gpsFix(55.76, 37.61));
        idle();
        assertTrue(shownMessage(), shownMessage().matches("Текущая позиция на расстоянии 11\\d\\d\\.\\d+ м от базовой позиции"));
    }

    /**
     * Fills only the pressure parameter, attaches a photo to it, opens a defect from its row,
     * saves past the warning, and later completes the checklist that the save created.
     */
    @Test
    public void parameterValuesAreSavedWithPhotoAfterTheUnfilledWarning() throws Exception {
        EqParamEditActivity params = Screens.click(card(3), R.id.eqParamsBtn);
        TableView table = params.findViewById(R.id.eqParamTable);
        // The table holds four parameters; row 1 is pressure, paramtype 1, and its name cell ends
        // in a line break with no last value before it.
        assertEquals(4, table.count());
        assertEquals("Давление на напоре, МПа\n", cells(table, 1, R.id.eqParamTableParam));
        View pressure = row(table, 1);
        ((EditText) pressure.findViewById(R.id.eqParamTableValue)).setText("1.65");
        cameraApp();
        button(pressure, "Снимок").performClick();
        takePicture(params);
        // The photo-list button is found by its caption prefix "Ф ", which matches "Ф (1)" once a
        // picture is taken.
        assertEquals("Ф (1)", ((TextView) button(pressure, "Ф ")).getText().toString());
        button(pressure, "Ф ").performClick();
        assertEquals(1, photos(params));
        button(pressure, "Дефект").performClick();
        DefectRegActivity defect = Screens.next(params);
        // The defect screen receives the paramtype of the row it was opened from, 1 for pressure.
        assertEquals(1, defect.getIntent().getIntExtra("paramTypeId", 0));
        params.findViewById(R.id.paramregSaveBtn).performClick();
        // One of four parameters is filled, so the warning counts 3 of 4 unfilled, and the screen
        // waits for an answer.
        assertEquals("Не заполнено параметров: 3 из 4", shownMessage());
        assertFalse(params.isFinishing());
        // The negative button goes on with the save; the toast and the finishing screen confirm
        // it.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Параметры сохранены", ShadowToast.getTextOfLatestToast());
        assertTrue(params.isFinishing());
        // Saving opens a checklist row for item 3 that is new and not complete, and the value is
        // kept on that checklist's guid.
        String checklist = Screens.value("select defectlist_guid from lst_defectlist where object_lid = 3 and flag_checklist = 1 and flag_complete = 0 and flag_new = 1");
        assertEquals("1.65", Screens.value("select value from lst_objectparamhistory where object_lid = 3 and paramtype_lid = 1 and flag_new = 1 and defectlist_guid = ?", checklist));
        // The photo row is tied to its history row by both the id and the guid.
        assertEquals("1", Screens.value("select count(*) from lst_objectparamhistorydoc d join lst_objectparamhistory h on d.objectparamhistory_lid = h.objectparamhistory_id and d.objectparamhistory_guid = h.objectparamhistory_guid where h.paramtype_lid = 1"));
        params = Screens.click(card(3), R.id.eqParamsBtn);
        params.findViewById(R.id.paramregCompleteBtn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Completing with the positive answer marks that same checklist complete; the query also
        // requires number to equal defectlist_lid.
        assertEquals("1", Screens.value("select flag_complete from lst_defectlist where defectlist_guid = ? and number = defectlist_lid", checklist));
    }

    @Test
    public void parameterTextNeedsAValueAndAStandardValueFillsItsOwnRow() throws Exception {
        // A view row with flag_view 0 hides paramtype 1 for item 3, so three rows remain: row 0 is
        // vibration and row 2 the parameter with standard values.
        Screens.sql("insert into lst_objectparamview (objectparamview_lid, object_lid, paramtype_lid, flag_view) values (?, ?, ?, ?)", 1000, 3, 1, 0);
        EqParamEditActivity params = Screens.click(card(3), R.id.eqParamsBtn);
        TableView table = params.findViewById(R.id.eqParamTable);
        assertEquals(3, table.count());
        // Text without a numeric value is refused with a message naming that parameter, and the
        // screen stays open.
        typeInRow(table, 0, R.id.eqParamTableStrValue, "шум");
        save(params);
        assertEquals("Указан текст без значения параметра: Вибрация, мм/с", shownMessage());
        assertFalse(params.isFinishing());
        typeInRow(table, 0, R.id.eqParamTableStrValue, "");
        // The "..." button opens the standard values; tapping the first one and going back fills
        // row 2 with its text and the value 0.
        button(row(table, 2), "...").performClick();
        StdValueActivity std = Screens.next(params);
        TableView values = std.findViewById(R.id.stdValueTable);
        tap(values, 0);
        back(params, std);
        assertEquals("Требует ремонта 0", cells(table, 2, R.id.eqParamTableStrValue) + " " + cells(table, 2, R.id.eqParamTableValue));
        save(params);
        assertTrue(params.isFinishing());
        // With nothing else entered, the checklist description holds only its prefix and a
        // trailing space.
        assertEquals("Результаты чек-листа: ", Screens.value("select description from lst_defectlist where object_lid = 3 and flag_checklist = 1"));
        assertEquals("0|Требует ремонта", Screens.value("select value||'|'||strvalue from lst_objectparamhistory where object_lid = 3 and paramtype_lid = 4"));
    }

    /**
     * Adds a bearings group of two parameters to the pump's category, then narrows the checklist
     * by group and by filter text, fills the whole group from one value and completes it.
     */
    @Test
    public void checklistGroupsFilterValuesFillAGroupAndComplete() throws Exception {
        bearingGroup();
        CheckListActivity checklist = Screens.click(card(3), R.id.eqParamsEoBtn);
        TableView table = checklist.findViewById(R.id.eqParamTable);
        assertEquals(6, table.count());
        ((Spinner) checklist.findViewById(R.id.paramGroupChoice)).setSelection(2);
        idle();
        // Group position 2 leaves only the two bearing rows, and the filter "пер" leaves the front
        // bearing alone.
        assertEquals(2, table.count());
        type(checklist, R.id.paramFilterEdit, "пер");
        assertEquals(1, table.count());
        assertEquals("Подшипник передний", cells(table, 0, R.id.checklistItemParam));
        tap(table, 0);
        CheckListValueActivity value = Screens.next(checklist);
        type(value, R.id.checklistValueEdit, "7");
        type(value, R.id.checklistCommentEdit, "норма");
        // Fill-group copies the value and comment to the other bearing, so once the filter is
        // cleared both rows show "7 норма".
        value.findViewById(R.id.checklistFillGroupBtn).performClick();
        value.findViewById(R.id.checklistSaveBtn).performClick();
        back(checklist, value);
        type(checklist, R.id.paramFilterEdit, "");
        assertEquals("7 норма", cells(table, 0, R.id.checklistItemValue) + " " + cells(table, 0, R.id.checklistItemComment));
        assertEquals("7 норма", cells(table, 1, R.id.checklistItemValue) + " " + cells(table, 1, R.id.checklistItemComment));
        checklist.findViewById(R.id.checklistCompleteBtn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(checklist.isFinishing());
        // Completing stores both bearing values as 7 on a checklist marked complete, so the join
        // counts 2 rows.
        assertEquals("2", Screens.value("select count(*) from lst_defectlist d join lst_objectparamhistory h on h.defectlist_guid = d.defectlist_guid where d.object_lid = 3 and d.flag_checklist = 1 and d.flag_complete = 1 and h.value = '7'"));
    }

    /**
     * Closing the value screen without saving must still keep a photo taken on it, so reopening
     * the same row shows and lists one photo.
     */
    @Test
    public void closingAChecklistValueKeepsItsPhotos() throws Exception {
        CheckListActivity checklist = Screens.click(card(3), R.id.eqParamsEoBtn);
        TableView table = checklist.findViewById(R.id.eqParamTable);
        tap(table, 0);
        CheckListValueActivity value = Screens.next(checklist);
        cameraApp();
        value.findViewById(R.id.checklistPhotoBtn).performClick();
        takePicture(value);
        value.findViewById(R.id.checklistCloseBtn).performClick();
        back(checklist, value);
        tap(table, 0);
        value = Screens.next(checklist);
        assertEquals("Фото (1)", text(value, R.id.checklistPhotoListBtn));
        value.findViewById(R.id.checklistPhotoListBtn).performClick();
        assertEquals(1, photos(value));
    }

    /**
     * A small picture and then a full one; on close the small one is kept as a row with only a
     * thumbnail, and the list shows both.
     */
    @Test
    public void aChecklistValuePhotoFromASmallPictureIsKeptAndListedWithTheOthers() throws Exception {
        CheckListActivity checklist = Screens.click(card(3), R.id.eqParamsEoBtn);
        TableView table = checklist.findViewById(R.id.eqParamTable);
        tap(table, 0);
        CheckListValueActivity value = Screens.next(checklist);
        cameraApp();
        value.findViewById(R.id.checklistPhotoBtn).performClick();
        Screens.takeSmallPicture(value);
        value.findViewById(R.id.checklistPhotoBtn).performClick();
        takePicture(value);
        value.findViewById(R.id.checklistCloseBtn).performClick();
        back(checklist, value);
        assertEquals("1", Screens.value("select count(*) from lst_objectparamhistorydoc where filename is null and length(thumbnail) > 0"));
        tap(table, 0);
        value = Screens.next(checklist);
        value.findViewById(R.id.checklistPhotoListBtn).performClick();
        assertEquals(2, photos(value));
    }

    @Test
    public void completingNeedsEveryParameterWhereTheCategoryAsks() throws Exception {
        // Category 2 governs item 3 here; with its flnotpersonal set to 7, completion must refuse
        // an unfilled parameter.
        Screens.sql("update spr_techcateg set flnotpersonal = ? where techcateg_lid = ?", 7, 2);
        EqParamEditActivity params = Screens.click(card(3), R.id.eqParamsBtn);
        params.findViewById(R.id.paramregCompleteBtn).performClick();
        // The confirmation is accepted, but the check still fails on vibration, the first unfilled
        // parameter, and the screen stays open.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Не заполнен параметр: Вибрация, мм/с", shownMessage());
        assertFalse(params.isFinishing());
        CheckListActivity checklist = Screens.click(card(3), R.id.eqParamsEoBtn);
        // The checklist screen applies the same rule and gives the same message.
        checklist.findViewById(R.id.checklistCompleteBtn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Не заполнен параметр: Вибрация, мм/с", shownMessage());
        assertFalse(checklist.isFinishing());
    }

    @Test
    public void regulationListsJobsByPeriodOpensTheTechCardAndGoesBackToTheCard() throws Exception {
        // Sets the type, strategy and KTI of item 4 so the regulation header has values to show.
        Screens.sql("update lst_object set objecttype = ?, strategy = ?, kti = ? where object_lid = 4", "Насос", "ППР", 0.85);
        EquipmentPropsActivity card = card(4);
        ToirRegulationActivity regulation = Screens.click(card, R.id.eqToirRegBtn);
        // A KTI of 0.85 is shown as "0,850": comma decimal mark and three decimals.
        assertEquals("Насос ППР 0,850", text(regulation, R.id.eqObjectTypeEdit) + " " + text(regulation, R.id.eqStrategyEdit) + " " + text(regulation, R.id.eqKtiEdit));
        TableView jobs = regulation.findViewById(R.id.jobTable);
        // Each job row shows its code in col1 and its period in col2; both rows are joined with
        // '|'.
        assertEquals("ТР 8600 км|ТО 30 дней", cells(jobs, 0, R.id.col1) + " " + cells(jobs, 0, R.id.col2) + "|" + cells(jobs, 1, R.id.col1) + " " + cells(jobs, 1, R.id.col2));
        tap(jobs, 0);
        TechCardActivity techCard = Screens.next(regulation);
        assertEquals("ТР", text(techCard, R.id.jobCodeEdit));
        TableView opers = techCard.findViewById(R.id.techCardtable);
        assertEquals(1, opers.count());
        assertEquals("Осмотр насоса", cells(opers, 0, R.id.col2));
        // The back-to-equipment button closes the regulation screen and returns to the card that
        // is still open.
        regulation.findViewById(R.id.backToEqBtn).performClick();
        back(card, regulation);
        assertFalse(card.isFinishing());
    }

    @Test
    public void newJobForTheEquipmentOpensInTheJobScreen() throws Exception {
        JobEditActivity job = Screens.click(card(3), R.id.eqNewJob);
        // The job screen shows the item as its code, a dash and its name.
        assertEquals("01.01.01 - Питательный насос ПН-1", text(job, R.id.jobEqEdit));
        // The new log_job row, found by the id the job screen shows, has status 4, flag_order 0
        // and is both new and edited.
        assertEquals("4|0|1|1", Screens.value("select status||'|'||flag_order||'|'||flag_new||'|'||flag_edit from log_job where object_lid = 3 and logjob_lid = ?", text(job, R.id.jobIdEdit)));
    }

    /**
     * Picks item 4, pump ПН-2, as the item to move and item 3, pump ПН-1, as its new parent, whose
     * code fills the target code field.
     */
    @Test
    public void moveByPickersIsSavedForUpload() throws Exception {
        EqMoveActivity move = Screens.click(main, R.id.eqMoveBtn);
        pick(move, R.id.nameBtn, "table", "Питательный насос ПН-2");
        pick(move, R.id.nameMoveBtn, "tableMove", "Питательный насос ПН-1");
        assertEquals("01.01.01", text(move, R.id.codeMoveEdit));
        move.findViewById(R.id.moveSaveBtn).performClick();
        assertEquals("Перемещение сохранено", ShadowToast.getTextOfLatestToast());
        // Item 4 now has parent 3 and is marked edited for upload.
        assertEquals("3|1", Screens.value("select parentobject_lid||'|'||flag_edit from lst_object where object_lid = 4"));
        // The move log records item 4 moving from 2 to 3, with users_lid 1, as a new row.
        assertEquals("4|2|3|1|1", Screens.value("select object_lid||'|'||objectfrom_lid||'|'||objectto_lid||'|'||users_lid||'|'||flag_new from lst_objectmove"));
    }

    @Test
    public void moveFromTheCardByScansRefusesAMoveUnderItselfAndRoomScanFiltersThePicker() throws Exception {
        // Gives item 4 a room so that the room scan below has exactly one match.
        Screens.sql("update lst_object set room = ? where object_lid = 4", "Помещение 101");
        EqMoveActivity move = Screens.click(card(3), R.id.eqMoveBtn);
        // Opened from the card of item 3, the move targets the scanned code; saving is refused,
        // and item 3 keeps parent 2.
        scan(move, R.id.scanMoveBtn, "10LAC10AP001M");
        move.findViewById(R.id.moveSaveBtn).performClick();
        assertEquals("Нельзя переместить объект в самого себя или во вложенный в него объект", shownMessage());
        assertEquals("2", Screens.value("select parentobject_lid from lst_object where object_lid = 3"));
        // The room scan opens the "table" picker with only the items of room 101, which leaves
        // item 4 alone.
        scan(move, R.id.scanRoomBtn, "101");
        TableView picker = dialogView(move, "table").findViewById(R.id.eqTable);
        assertEquals(1, picker.count());
        assertEquals("Питательный насос ПН-2", cells(picker, 0, R.id.tableEqName));
    }

    @Test
    public void aMoveTheDatabaseRefusesIsNotReportedAsSavedAndARetryLogsTheRealOrigin() throws Exception {
        EqMoveActivity move = Screens.click(main, R.id.eqMoveBtn);
        pick(move, R.id.nameBtn, "table", "Питательный насос ПН-2");
        pick(move, R.id.nameMoveBtn, "tableMove", "Питательный насос ПН-1");
        // The trigger aborts every insert into the move log, which stands for a full disk.
        Screens.sql("create trigger full before insert on lst_objectmove begin select raise(abort, 'database or disk is full'); end");
        move.findViewById(R.id.moveSaveBtn).performClick();
        assertEquals("Ошибка!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse("Перемещение сохранено".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(move.isFinishing());
        // After the failed save, item 4 still has parent 2, so the parent change is not kept
        // without its log row.
        assertEquals("2", Screens.value("select parentobject_lid from lst_object where object_lid = 4"));
        Screens.sql("drop trigger full");
        // With the trigger gone the retry logs origin 2, the parent that was really kept, not 3.
        move.findViewById(R.id.moveSaveBtn).performClick();
        assertEquals("Перемещение сохранено", ShadowToast.getTextOfLatestToast());
        assertEquals("4|2|3", Screens.value("select object_lid||'|'||objectfrom_lid||'|'||objectto_lid from lst_objectmove"));
    }

    @Test
    public void aNewJobTheDatabaseRefusesOpensNoJobScreen() throws Exception {
        EquipmentPropsActivity card = card(3);
        // The trigger aborts every new log_job row, so the new-job button must open no job screen
        // and show the error dialog.
        Screens.sql("create trigger full before insert on log_job begin select raise(abort, 'database or disk is full'); end");
        card.findViewById(R.id.eqNewJob).performClick();
        assertNull(shadowOf(card).getNextStartedActivity());
        assertEquals("Ошибка!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void anEditTheDatabaseRefusesIsNotReportedAsSaved() throws Exception {
        EqEditActivity edit = Screens.click(card(3), R.id.eqEditBtn);
        type(edit, R.id.eqNameEdit, "ПН-1А");
        // The trigger aborts every update of lst_object, so saving must show the error dialog and
        // keep the edit screen open.
        Screens.sql("create trigger full before update on lst_object begin select raise(abort, 'database or disk is full'); end");
        edit.findViewById(R.id.paramregSaveBtn).performClick();
        assertEquals("Ошибка!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse("Данные оборудования сохранены".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    /**
     * No fix is set before either geo button is pressed; after the grant and both presses, no
     * location update listener may remain registered.
     */
    @Test
    public void pointsTakenWithoutAFixLeaveNoLocationListener() throws Exception {
        EqEditActivity edit = Screens.click(card(3), R.id.eqEditBtn);
        edit.findViewById(R.id.eqGeoEndBtn).performClick();
        grantAskedPermission(edit);
        edit.findViewById(R.id.eqGeoBtn).performClick();
        assertEquals(0, shadowOf(locations(edit)).getRequestLocationUpdateListeners().size());
    }

    @Test
    public void indexScoresAValueAboveYellowByItsDistanceToRed() throws Exception {
        // Ties index 1 to item 3; paramtype 2 is the bearing temperature, and both the yellow and
        // red ranges start at 0.
        Screens.sql("insert into lst_indexobject (indexobject_lid, index_lid, object_lid) values (?, ?, ?)", 1, 1, 3);
        // bearing temperature 45 lies a quarter of the way from yellow (40) to red (60): three quarters of its weight 1
        Screens.sql("insert into lst_indexparam (indexparam_lid, indexobject_lid, paramtype_lid, weight, yellowmin, yellowmax, redmin, redmax)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?)", 1, 1, 2, 1, 0, 40, 0, 60);
        // The index screen is started directly with the name and id extras it reads.
        IndexDetailsActivity index = Screens.start(IndexDetailsActivity.class, new Intent(Screens.app(), IndexDetailsActivity.class)
                .putExtra("indexName", "Насосы").putExtra("indexId", 1));
        // The name and score cells are joined with '|', which is turned into a space.
        assertEquals("Питательный насос ПН-1 0.75", cells(index.findViewById(R.id.indexEqTable), 0, R.id.col2, R.id.col3).replace('|', ' '));
    }

    @Test
    public void indexRowWithoutACodeShowsInARecycledRow() throws Exception {
        // Index 1 lists item 3 and item 1202, the jack, which has no code.
        Screens.sql("insert into lst_indexobject (indexobject_lid, index_lid, object_lid) values (?, ?, ?), (?, ?, ?)", 1, 1, 3, 2, 1, 1202);
        IndexDetailsActivity index = Screens.start(IndexDetailsActivity.class, new Intent(Screens.app(), IndexDetailsActivity.class)
                .putExtra("indexName", "Насосы").putExtra("indexId", 1));
        TableView table = index.findViewById(R.id.indexEqTable);
        // The jack's row joins col1 and col2; with no code, it still shows its name.
        assertEquals("Домкрат ДГ-10 №1", cells(table, 1, R.id.col1, R.id.col2));
        // the list scrolls the pump's row out and reuses it for the jack
        View reused = table.getListview().getAdapter().getView(1, row(table, 0), table.getListview());
        // The reused row must show the jack's text, with nothing left over from the pump.
        assertEquals("Домкрат ДГ-10 №1", text(reused, R.id.col1, R.id.col2));
    }

    @Test
    public void anEmptyLastValueIsNotPutBeforeTheParameterName() throws Exception {
        // A last value that has both its number and its text empty.
        Screens.sql("insert into lst_objectparamlastval (objectparamhistory_lid, object_lid, paramtype_lid, value_param, value_str, date_param) values (?, ?, ?, ?, ?, ?)",
                900, 3, 1, "", "", "2024-06-01T10:00:00");
        EqParamEditActivity params = Screens.click(card(3), R.id.eqParamsBtn);
        // The name cell must read the same as with no last value at all.
        assertEquals("Давление на напоре, МПа\n", cells(params.findViewById(R.id.eqParamTable), 1, R.id.eqParamTableParam));
    }

    /**
     * Two photos on the pressure row with no value entered share one history row, so the join
     * counts 1 distinct row and 2 photo rows.
     */
    @Test
    public void twoPhotosOfAnUneditedParameterShareOneHistoryRow() throws Exception {
        EqParamEditActivity params = Screens.click(card(3), R.id.eqParamsBtn);
        View pressure = row(params.findViewById(R.id.eqParamTable), 1);
        cameraApp();
        for (int photo = 0; photo < 2; photo++) {
            button(pressure, "Снимок").performClick();
            takePicture(params);
        }
        save(params);
        assertEquals("1|2", Screens.value("select count(distinct h.objectparamhistory_id)||'|'||count(d.objectparamhistory_lid) from lst_objectparamhistory h "
                + "left join lst_objectparamhistorydoc d on d.objectparamhistory_lid = h.objectparamhistory_id where h.object_lid = 3 and h.paramtype_lid = 1"));
    }

    /**
     * Two full pictures come back with an empty Intent and a third as a small picture only; all
     * three are listed.
     */
    @Test
    public void parameterPhotosFromEitherCameraResultAreKeptAndOpenTheTappedOne() throws Exception {
        EqParamEditActivity params = Screens.click(card(3), R.id.eqParamsBtn);
        View pressure = row(params.findViewById(R.id.eqParamTable), 1);
        cameraApp();
        String[] files = new String[2];
        for (int photo = 0; photo < 2; photo++) {
            button(pressure, "Снимок").performClick();
            files[photo] = Screens.takePicture(params, new Intent());
        }
        button(pressure, "Снимок").performClick();
        Screens.takeSmallPicture(params);
        assertEquals("Ф (3)", ((TextView) button(pressure, "Ф ")).getText().toString());
        button(pressure, "Ф ").performClick();
        assertEquals(3, photos(params));
        // Tapping list cell 1 must open the file of the second full picture, and the file is read
        // from the data of the started activity.
        Screens.recycledCell(params, 1).performClick();
        assertEquals(files[1], shadowOf(params).getNextStartedActivity().getData().toString());
    }

    @Test
    public void parameterPhotosFromASmallPictureAreKeptAndListedWithTheOthers() throws Exception {
        EqParamEditActivity params = Screens.click(card(3), R.id.eqParamsBtn);
        TableView table = params.findViewById(R.id.eqParamTable);
        View pressure = row(table, 1);
        ((EditText) pressure.findViewById(R.id.eqParamTableValue)).setText("1.65");
        cameraApp();
        // a camera that hands back only a small picture in the intent, for an edited and for an unedited parameter
        for (View parameter : new View[]{pressure, row(table, 0)}) {
            button(parameter, "Снимок").performClick();
            Screens.takeSmallPicture(params);
        }
        button(pressure, "Снимок").performClick();
        takePicture(params);
        save(params);
        // The two small pictures are stored with a thumbnail and no filename.
        assertEquals("2", Screens.value("select count(*) from lst_objectparamhistorydoc where filename is null and length(thumbnail) > 0"));
        params = Screens.click(card(3), R.id.eqParamsBtn);
        button(row(params.findViewById(R.id.eqParamTable), 1), "Ф ").performClick();
        // Reopened, the pressure row lists its small picture and its full one.
        assertEquals(2, photos(params));
    }

    @Test
    public void equipmentPhotosFromACameraReturningAnEmptyIntentAndRecycledCellsDeleteTheTappedPhoto() throws Exception {
        EqEditActivity edit = Screens.click(card(3), R.id.eqEditBtn);
        cameraApp();
        String[] files = new String[3];
        // Each of the three pictures comes back with an empty Intent; the returned names are kept
        // for the check at the end.
        for (int photo = 0; photo < 3; photo++) {
            edit.findViewById(R.id.eqCaptureBtn).performClick();
            files[photo] = Screens.takePicture(edit, new Intent());
        }
        assertEquals("Фото (3)", text(edit, R.id.eqPhotoBtn));
        Screens.press(edit, R.id.eqPhotoBtn);
        // Deleting list cell 2 and confirming removes the third photo, so the save keeps the first
        // two in objectdoc_lid order.
        Screens.recycledCell(edit, 2).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        edit.findViewById(R.id.paramregSaveBtn).performClick();
        assertEquals(files[0] + "|" + files[1], Screens.value("select group_concat(filename, '|') from (select filename from lst_objectdoc where object_lid = 3 order by objectdoc_lid)"));
    }

    @Test
    public void photoDialogsOutliveARotation() throws Exception {
        EquipmentPropsActivity card = card(3);
        card.findViewById(R.id.eqParamsBtn).performClick();
        // A controller for the parameter screen, so that its recreate can stand in for a rotation.
        ActivityController<EqParamEditActivity> params = Screens.nextRecreatable(card, EqParamEditActivity.class);
        View pressure = row(params.get().findViewById(R.id.eqParamTable), 1);
        cameraApp();
        button(pressure, "Снимок").performClick();
        takePicture(params.get());
        button(pressure, "Ф ").performClick();
        idle();
        params.recreate();
        idle();
        // After recreate, the "imgs" photo dialog must still be there.
        assertNotNull(dialogView(params.get(), "imgs"));
        // the equipment screen shows its stored photo again
        EqEditActivity first = Screens.click(card, R.id.eqEditBtn);
        first.findViewById(R.id.eqCaptureBtn).performClick();
        takePicture(first);
        first.findViewById(R.id.paramregSaveBtn).performClick();
        card.findViewById(R.id.eqEditBtn).performClick();
        // The edit screen is reopened with a controller so the photo list can be checked after a
        // recreate.
        ActivityController<EqEditActivity> edit = Screens.nextRecreatable(card, EqEditActivity.class);
        Screens.press(edit.get(), R.id.eqPhotoBtn);
        edit.recreate();
        assertEquals(1, photos(edit.get()));
    }

    // ---- steps ----

    /** The card EquipmentActivity opens for the item (long click on its tree row). */
    private static EquipmentPropsActivity card(int eqId) {
        // Starts the card directly with the eqId extra, skipping the tree.
        return Screens.start(EquipmentPropsActivity.class, new Intent(Screens.app(), EquipmentPropsActivity.class).putExtra("eqId", eqId));
    }

    /** Makes new equipment from the card of the item and returns the full code it is saved with. */
    private static String newEquipment(int eqId, int button, String name) throws Exception {
        // Opens the edit screen with the card's new-item or new-child button, enters a name and
        // saves it.
        EqEditActivity edit = Screens.click(card(eqId), button);
        type(edit, R.id.eqNameEdit, name);
        edit.findViewById(R.id.paramregSaveBtn).performClick();
        // The code is read by name among new rows, so names must not repeat among new items within
        // one test.
        return Screens.value("select fcode from lst_object where name = ? and flag_new = 1", name);
    }

    /** Saves the parameters, past the warning about unfilled ones. */
    private static void save(EqParamEditActivity params) {
        params.findViewById(R.id.paramregSaveBtn).performClick();
        // The negative answer dismisses the unfilled-parameters warning and continues the save.
        answer(AlertDialog.BUTTON_NEGATIVE);
    }

    /** The number of pictures in the photo list the screen shows. */
    private static int photos(Activity screen) {
        // Idle first so the "imgs" dialog is shown before its grid is counted; the count is the
        // number of grid items.
        idle();
        return ((GridView) dialogView(screen, "imgs").findViewById(R.id.imageGrid)).getCount();
    }

    /** Two bearing parameters of feed pumps, in a group of their own. */
    private static void bearingGroup() {
        // Group 1000 has parent 0, and both bearings have parent_lid 1000.
        Screens.sql("insert into spr_param (paramtype_lid, paramname, parent_lid, status) values (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
                1000, "Подшипники", 0, 1, 1001, "Подшипник передний", 1000, 1, 1002, "Подшипник задний", 1000, 1);
        // Both bearings are linked to tech category 2 with object_lid 0.
        Screens.sql("insert into lst_techcategparam (techcategparam_lid, techcateg_lid, paramtype_lid, flag, flag_tech, object_lid) values (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)",
                1000, 2, 1001, 2, 1, 0, 1001, 2, 1002, 2, 1, 0);
    }

    /** Opens the equipment picker with the button and picks the row with the name. */
    private static void pick(EqMoveActivity move, int button, String tag, String name) {
        // Press opens the picker dialog with the given tag.
        Screens.press(move, button);
        TableView table = dialogView(move, tag).findViewById(R.id.eqTable);
        // Taps every row whose name matches exactly; idle lets the pick reach the move screen.
        for (int i = 0; i < table.count(); i++)
            if (cells(table, i, R.id.tableEqName).equals(name))
                tap(table, i);
        idle();
    }

    /** The button of a table row with the caption (table rows give their buttons the row's ids). */
    private static View button(View row, String caption) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the caption, ignoring case, so
        // "Ф " finds "Ф (n)". The first match is returned, and get(0) throws when no view matches.
        row.findViewsWithText(found, caption, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static String shownMessage() {
        // Reads the message of the latest alert dialog, so a dialog must have been shown before.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Sets the text straight on the EditText of the row that is shown at that position.
     */
    private static void typeInRow(TableView table, int position, int id, String value) {
        ((EditText) row(table, position).findViewById(id)).setText(value);
    }

    /** The user grants the permission the screen asked for. */
    private static void grantAskedPermission(Activity screen) {
        // Needs an earlier permission request from the screen. The requested permissions are
        // granted in the shadow, and then the screen gets the result as a user's grant would
        // deliver it.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        Screens.grant(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static LocationManager locations(Activity screen) {
        // The screen's location manager, whose shadow sets fixes and lists registered listeners.
        return (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last GPS fix is at the point. */
    private static void gps(Activity screen, double latitude, double longitude) {
        // Sets only the last known GPS location; no update is sent to listeners.
        shadowOf(locations(screen)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gpsFix(latitude, longitude));
    }
}
