/*
 * Robolectric tests of defect registration, review, approval and cancellation. setUp runs
 * ivanovAtMainMenu before each test, so every test starts from the inherited main screen and opens
 * further activities through the Screens helpers. The checks read back what the screens wrote
 * using SQL through Screens.value and compare it with pipe-joined column strings; they also check
 * the latest Toast, whether the screen is finishing, and which intents were started. The private
 * helpers share the navigation paths: picker and pickByName drive the equipment picker dialog,
 * clickPhoto drives the photo grid, and regWithMotor, ownFirst and awaiting open the registration
 * and review screens. awaiting relies on the date order that defectLogsAreListedInDateOrder
 * checks.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import ru.talleria.kaskadmobile.utils.TableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.chooseById;
import static ru.talleria.kaskadmobile.Screens.dialogView;
import static ru.talleria.kaskadmobile.Screens.idle;
import static ru.talleria.kaskadmobile.Screens.tap;
import static ru.talleria.kaskadmobile.Screens.text;
import static ru.talleria.kaskadmobile.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class DefectsTest extends FreshApp {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, which therefore starts from the main screen.
        ivanovAtMainMenu();
    }

    /** The equipment table of the picker that the button opened. */
    private static TableView picker(Activity screen, int buttonId) {
        Screens.press(screen, buttonId);
        // The picker is a dialog fragment tagged table, and its table view holds the equipment
        // rows.
        return dialogView(screen, "table").findViewById(R.id.eqTable);
    }

    /** Chooses the only equipment whose name matches the filter in the picker. */
    private static void pickByName(Activity screen, String filter) {
        TableView table = picker(screen, R.id.nameBtn);
        ((EditText) dialogView(screen, "table").findViewById(R.id.eqFilterEdit)).setText(filter);
        // Guards that the filter leaves exactly one row, so tapping row 0 cannot pick the wrong
        // equipment.
        assertEquals(1, table.getListview().getCount());
        tap(table, 0);
    }

    /** Clicks the photo at the position in the photo grid that the button opened. */
    private static void clickPhoto(Activity screen, int buttonId, int position) {
        Screens.press(screen, buttonId);
        GridView grid = dialogView(screen, "imgs").findViewById(R.id.imageGrid);
        // Asks the adapter for the cell at the position with no view to reuse and clicks it; idle
        // then lets work posted by the click run before the test goes on.
        grid.getAdapter().getView(position, null, grid).performClick();
        idle();
    }

    /** The registration screen with the motor ЭД ПН-1 (object 5) chosen by scanning its KKS code. */
    private DefectRegActivity regWithMotor() throws Exception {
        DefectRegActivity reg = Screens.click(main, R.id.defectRegBtn);
        Screens.scan(reg, R.id.scanBtn, "10LAC10AP001M");
        return reg;
    }

    /** The review screen of the first defect of the user's own list, opened from the registration screen. */
    private DefectEditActivity ownFirst() throws Exception {
        // Two hops: from the main menu to registration, then through its journal button to the own
        // list.
        DefectListOwnActivity own = Screens.click(Screens.click(main, R.id.defectRegBtn), R.id.defectregListBtn);
        tap(own.findViewById(R.id.defectListOwnTable), 0);
        // Screens.next yields the activity that the tap started.
        return Screens.next(own);
    }

    /** The review screen of the defect at the position of the list of defects awaiting action. */
    private DefectEditActivity awaiting(int position) throws Exception {
        DefectListActivity list = Screens.click(main, R.id.accessBtn);
        tap(list.findViewById(R.id.defectListTable), position);
        return Screens.next(list);
    }

    @Test
    public void registerDefect() throws Exception {
        DefectRegActivity reg = Screens.click(main, R.id.defectRegBtn);
        // The filter matches only the motor, and choosing it fills the KKS field that the next
        // line checks.
        pickByName(reg, "электродв");
        assertEquals("10LAC10AP001M", text(reg, R.id.kksEdit));
        // chooseById selects spinner entries by id; the element and defect spinners are reached
        // through the activity fields mElemChoice and mDefectChoice.
        chooseById(reg.findViewById(R.id.symptomChoice), 3);
        chooseById(reg.mElemChoice, 3);
        chooseById(reg.mDefectChoice, 3);
        chooseById(reg.findViewById(R.id.detstageChoice), 1);
        chooseById(reg.findViewById(R.id.urgencyChoice), 2);
        chooseById(reg.findViewById(R.id.denyChoice), 1);
        chooseById(reg.findViewById(R.id.deptChoice), 2);
        type(reg, R.id.descrEdit, "Запах гари");
        type(reg, R.id.fioEdit, "Иванов");
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        assertEquals("Дефект зарегистрирован", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        // Expected values in query order: object 5; symptom, node and defect 3; stage 1; urgency
        // 2; flag_failure 1; dept 2; fio; status 1; flag_edit 1; flag_new 1; registerUser 1; and a
        // guid 36 characters long, the length of a UUID in text form. The row must also have
        // defectlist_lid equal to number and a registerDate shaped as yyyy-MM-ddTHH:mm:ss, with
        // each _ standing for one character.
        assertEquals("5|3|3|3|1|2|1|2|Иванов|1|1|1|1|36",
                Screens.value("select object_lid||'|'||symptom_lid||'|'||node_lid||'|'||defect_lid||'|'"
                        + "||detectionstage_lid||'|'||urgency_lid||'|'||flag_failure||'|'||dept_lid||'|'||fio||'|'||status"
                        + "||'|'||flag_edit||'|'||flag_new||'|'||registerUser||'|'||length(defectlist_guid) "
                        + "from lst_defectlist where defectlist_lid = number and registerDate like '____-__-__T__:__:__' and description = ?",
                        "Запах гари"));
    }

    @Test
    public void equipmentIsPickedByEachFieldAndByScans() throws Exception {
        // Gives object 5 a room so the room scan below finds it.
        Screens.sql("update lst_object set room = ? where object_lid = ?", "Помещение 101", 5);
        DefectRegActivity reg = regWithMotor();
        assertEquals("ЭД ПН-1", text(reg, R.id.dispEdit));
        String[][] filters = {{"codeBtn", "01.01.02"}, {"kksBtn", "20AP"}, {"dispBtn", "пн-2"}};
        for (String[] filter : filters) {
            // getIdentifier turns the button name into its R id, so one loop covers three filter
            // buttons; filter[0] in the assertion message names the button that failed.
            TableView table = picker(reg, reg.getResources().getIdentifier(filter[0], "id", reg.getPackageName()));
            ((EditText) dialogView(reg, "table").findViewById(R.id.eqFilterEdit)).setText(filter[1]);
            assertEquals(filter[0], 1, table.getListview().getCount());
        }
        // a room's QR code opens the picker filtered by that room
        Screens.scan(reg, R.id.scanRoomBtn, "101");
        TableView rooms = dialogView(reg, "table").findViewById(R.id.eqTable);
        assertEquals(1, rooms.getListview().getCount());
        tap(rooms, 0);
        assertEquals("Помещение 101", text(reg, R.id.roomEdit));
        // an unknown KKS code clears the equipment
        Screens.scan(reg, R.id.scanBtn, "нет такого");
        assertEquals("", text(reg, R.id.nameEdit));
        // screens that know the equipment hand it in
        reg = Screens.start(DefectRegActivity.class, new Intent().putExtra("eqId", 4));
        assertEquals("10LAC20AP001", text(reg, R.id.kksEdit));
    }

    @Test
    public void equipmentNearMeByGps() throws Exception {
        // Objects 5 and 4 lie 0.01° of latitude apart, about 1.1 km, while the simulated fix is
        // about 23 m from object 5; the single-row assertion below relies on that gap.
        Screens.sql("update lst_object set latitude = ?, longitude = ? where object_lid = ?", 55.75, 37.62, 5);
        Screens.sql("update lst_object set latitude = ?, longitude = ? where object_lid = ?", 55.76, 37.62, 4);
        Screens.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        DefectRegActivity reg = Screens.click(main, R.id.defectRegBtn);
        shadowOf((LocationManager) reg.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(Screens.gpsFix(55.7502, 37.6201));
        TableView table = picker(reg, R.id.geoBtn);
        assertEquals(1, table.getListview().getCount());
        tap(table, 0);
        assertEquals("ЭД ПН-1", text(reg, R.id.dispEdit));
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        // The saved defect takes the fix's coordinates, not the object's 55.75 37.62.
        assertEquals("55.7502 37.6201", Screens.value("select latitude || ' ' || longitude from lst_defectlist where object_lid = 5 and status = 1 and flag_new = 1"));
    }

    @Test
    public void attachViewAndDeletePhotos() throws Exception {
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.cameraApp();
        DefectRegActivity reg = regWithMotor();
        for (int photo = 0; photo < 2; photo++) {
            reg.findViewById(R.id.captureBtn).performClick();
            Screens.takePicture(reg);
        }
        // The button caption counts the attached photos.
        assertEquals("Фото (2)", text(reg, R.id.photoBtn));
        clickPhoto(reg, R.id.photoBtn, 0);
        // Clicking a photo on the registration screen asks whether to delete it; the positive
        // answer drops it, taking the count from 2 to 1.
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Фото (1)", text(reg, R.id.photoBtn));
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        // One photo row stays, joined to its defect by both lid and guid, with both flags at 1 and
        // a filename that is a content URI of the app's provider. The trailing empty field means
        // min(thumbnail) is an empty value, since a NULL would make the whole concatenation NULL.
        assertEquals("1|1|1|", Screens.value("select count(*)||'|'||min(p.flag_edit)||'|'||min(p.flag_new)||'|'||min(p.thumbnail) "
                + "from lst_defectlistphoto p join lst_defectlist l on l.defectlist_lid = p.defectlist_lid "
                + "and l.defectlist_guid = p.defectlist_guid where p.filename like 'content://ru.talleria.kaskadmobile.provider/%'"));
        // the review screen shows the photo, which opens in a viewer
        DefectEditActivity edit = ownFirst();
        assertEquals("Фото (1)", text(edit, R.id.defectPhotoBtn));
        clickPhoto(edit, R.id.defectPhotoBtn, 0);
        Intent viewer = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer gets the stored file name as its data URI.
        assertEquals(Screens.value("select filename from lst_defectlistphoto"), viewer.getData().toString());
    }

    @Test
    public void aPhotoFromASmallPictureIsSavedWithItsImage() throws Exception {
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.cameraApp();
        DefectRegActivity reg = regWithMotor();
        reg.findViewById(R.id.captureBtn).performClick();
        Screens.takeSmallPicture(reg);
        reg.findViewById(R.id.captureBtn).performClick();
        Screens.takePicture(reg);
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        // Only the small picture yields a row with no file name and a non-empty thumbnail.
        assertEquals("1", Screens.value("select count(*) from lst_defectlistphoto where filename is null and length(thumbnail) > 0"));
        // the review screen lists both photos; the small picture has no file to open in a viewer
        DefectEditActivity edit = ownFirst();
        assertEquals("Фото (2)", text(edit, R.id.defectPhotoBtn));
        clickPhoto(edit, R.id.defectPhotoBtn, 0);
        // Drains every started intent, so a view intent cannot hide behind an earlier one.
        for (Intent started; (started = shadowOf(edit).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
    }

    @Test
    public void cameraPermissionGrantOpensTheCameraOnce() throws Exception {
        Screens.cameraApp();
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DefectRegActivity reg = Screens.click(main, R.id.defectRegBtn);
        reg.findViewById(R.id.captureBtn).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(reg).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the intents started before the grant, so the checks below see only what the
        // permission result starts.
        shadowOf(reg).getNextStartedActivity();
        Screens.grant(Manifest.permission.CAMERA);
        // 0 is PackageManager.PERMISSION_GRANTED; the callback is called directly, as the system
        // would call it after the dialog.
        reg.onRequestPermissionsResult(DefectRegActivity.MY_CAMERA_PERMISSIONS_REQUEST,
                new String[] {Manifest.permission.CAMERA}, new int[] {0});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(reg).getNextStartedActivity().getAction());
        // Exactly one capture intent is started, so the grant does not open the camera twice.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void diagnosticParametersOfTheDefect() throws Exception {
        DefectRegActivity reg = Screens.click(main, R.id.defectRegBtn);
        reg.findViewById(R.id.paramEqBtn).performClick();
        // Without equipment, the equipment parameter button only shows a Toast and the parameter
        // button starts nothing.
        assertEquals("Выберите ЕО", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.paramBtn).performClick();
        assertNull(shadowOf(reg).getNextStartedActivity());
        // saved without equipment, the defect goes to the user's object
        type(reg, R.id.descrEdit, "Без ЕО");
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        assertEquals("1", Screens.value("select object_lid from lst_defectlist where description = ?", "Без ЕО"));
        reg = regWithMotor();
        DefectParamRegActivity params = Screens.click(reg, R.id.paramBtn);
        TableView table = params.findViewById(R.id.defectparamregTable);
        // The motor has two parameter rows. The first row's param_defect joins the element, defect
        // and parameter names with a trailing newline, and maxval prints as the float 90.0.
        assertEquals(2, table.getListview().getCount());
        assertEquals("Обмотка статора Перегрев обмотки Температура, °C\n", table.getColValue(0, "param_defect"));
        assertEquals("90.0", table.getColValue(0, "maxval"));
        params.findViewById(R.id.defectparamregSaveBtn).performClick();
        assertEquals("Параметры дефекта сохранены", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defectLogsAreListedInDateOrder() throws Exception {
        DefectRegActivity reg = Screens.click(main, R.id.defectRegBtn);
        // The journal caption counts the user's defects: one, before this test saves another.
        assertEquals("Журнал (1)", text(reg, R.id.defectregListBtn));
        // the user registered it, though ПН-1 is outside the user's sys_usersdefect scope
        pickByName(reg, "насос пн-1");
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        DefectListOwnActivity own = Screens.click(Screens.click(main, R.id.defectRegBtn), R.id.defectregListBtn);
        TableView table = own.findViewById(R.id.defectListOwnTable);
        assertEquals(2, table.getListview().getCount());
        assertTrue(table.getColValue(0, "defectName").contains("Питательный насос ПН-1"));
        // regDate shows as dd.MM.
        assertEquals("05.06", table.getColValue(1, "regDate"));
        DefectListActivity awaiting = Screens.click(main, R.id.accessBtn);
        table = awaiting.findViewById(R.id.defectListTable);
        assertEquals(2, table.getListview().getCount());
        // The awaiting list runs from 04.06 to 05.06, so defect 61 sits at position 0 and defect 2
        // at position 1, the positions that awaiting(0) and awaiting(1) use in other tests.
        assertEquals("61 04.06", table.getColValue(0, "number") + " " + table.getColValue(0, "regDate"));
        assertEquals("2 05.06", table.getColValue(1, "number") + " " + table.getColValue(1, "regDate"));
    }

    @Test
    public void editAndClassifyDefect() throws Exception {
        DefectEditActivity edit = awaiting(0);
        assertEquals("61", text(edit, R.id.defectIdEdit));
        assertEquals("Питательный насос ПН-1", text(edit, R.id.nameEdit));
        chooseById(edit.findViewById(R.id.symptomChoice), 1);
        chooseById(edit.mElemChoice, 1);
        chooseById(edit.mDefectChoice, 1);
        chooseById(edit.findViewById(R.id.urgencyChoice), 3);
        chooseById(edit.findViewById(R.id.denyChoice), 1);
        // idletime is typed as text and stored as the number 1.5.
        type(edit, R.id.idleEdit, "1.5");
        edit.findViewById(R.id.defectSaveBtn).performClick();
        assertTrue(edit.isFinishing());
        // Status stays 1 after editing, while flag_edit becomes 1.
        assertEquals("1|1|1|3|1|1.5|1|1", Screens.value("select symptom_lid||'|'||node_lid||'|'||defect_lid||'|'||urgency_lid"
                + "||'|'||flag_failure||'|'||idletime||'|'||flag_edit||'|'||status from lst_defectlist where number = 61"));
    }

    @Test
    public void approveDefectByCreatingRepairJob() throws Exception {
        DefectEditActivity edit = awaiting(1);
        // The task text is the defect number, followed by the equipment and defect names.
        assertEquals("2: Электродвигатель ПН-1, Перегрев обмотки", text(edit, R.id.taskEdit));
        Button create = edit.findViewById(R.id.defectCreateBtn);
        // Each click fails on the first missing field, in the order responsible, priority, due
        // date, and each failure gets its own Toast.
        create.performClick();
        assertEquals("Выберите ответственного", ShadowToast.getTextOfLatestToast());
        chooseById(edit.findViewById(R.id.respUserChoice), 2);
        create.performClick();
        assertEquals("Выберите приоритет", ShadowToast.getTextOfLatestToast());
        chooseById(edit.findViewById(R.id.priorityChoice), 1);
        create.performClick();
        assertEquals("Укажите дату выполнения", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.dateDoneEdit, "20.06.2024");
        create.performClick();
        assertEquals("Работа по дефекту создана", ShadowToast.getTextOfLatestToast());
        // The job row is linked to defect 2 by number and guid, both ways: status 4, flag_order 0,
        // responsible 2, priority 1, defectusers_lid 1, both flags at 1, and the typed due date
        // becomes planstartdate at 09:00 on that day. The defect itself turns to status 3 with
        // reviewUser 1.
        assertEquals("4|0|2|1|1|1|1|2024-06-20T09:00:00", Screens.value("select j.status||'|'||j.flag_order||'|'||j.responce_users_lid"
                + "||'|'||j.priority_lid||'|'||j.defectusers_lid||'|'||j.flag_edit||'|'||j.flag_new||'|'||j.planstartdate "
                + "from log_job j join lst_defectlist d on j.defectlist_lid = d.number and j.defectlist_guid = d.defectlist_guid "
                + "and d.logjob_guid = j.logjob_guid where d.status = 3 and d.reviewUser = 1 and d.flag_edit = 1"));
        // One operation, npp 10, named from the defect number and defect name, with one resource
        // whose count is 1.0 and busy is 2.0.
        assertEquals("Устранение дефекта 2 - Перегрев обмотки|10|1|1.0|2.0|1", Screens.value("select o.name||'|'||o.npp||'|'||o.flag_edit"
                + "||'|'||r.count||'|'||r.busy||'|'||r.flag_edit from log_oper o join log_res r on r.logoper_guid = o.logoper_guid "
                + "join log_job j on j.logjob_guid = o.logjob_guid where j.defectlist_lid = 2"));
        // the server merges the approval into its own defect: after two full syncs the device holds it once
        Screens.sync(server.getPort(), false);
        // The second sync checks that a repeat does not duplicate the row.
        Screens.sync(server.getPort(), false);
        assertEquals("1|3", Screens.value("select count(*)||'|'||status from lst_defectlist where number = 2"));
    }

    @Test
    public void cancelDefectWithReasonAndComment() throws Exception {
        DefectEditActivity edit = awaiting(0);
        Screens.press(edit, R.id.defectCancelBtn);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) edit.getFragmentManager().findFragmentByTag("operCancel")).getDialog();
        // The positive button stays disabled until a reason is chosen.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((Spinner) dialog.findViewById(R.id.operCancelSour)).setSelection(2);
        // idle lets the spinner's selection listener run before the comment is typed and the
        // button clicked.
        idle();
        ((EditText) dialog.findViewById(R.id.operCancelComment)).setText("Дубль");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Дефект отменен", ShadowToast.getTextOfLatestToast());
        // Status 8 with cancelUser 1, reason 2 and the typed comment, and a cancelDate that starts
        // with 20 and contains T.
        assertEquals("8|1|2|Дубль|1", Screens.value("select status||'|'||cancelUser||'|'||cancel_sour||'|'||cancel_comment"
                + "||'|'||flag_edit from lst_defectlist where number = 61 and cancelDate like '20%T%'"));
    }

    @Test
    public void callTheRegistrant() throws Exception {
        DefectEditActivity edit = awaiting(0);
        assertEquals("Петров П.П.", text(edit, R.id.regUserEdit));
        edit.findViewById(R.id.regCallBtn).performClick();
        Intent dial = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the registrant's number filled in.
        assertEquals("tel:+79000000002", dial.getData().toString());
    }

    @Test
    public void photosFromACameraReturningAnEmptyIntentAndRecycledGridCellsActOnTheirOwnPhoto() throws Exception {
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.cameraApp();
        DefectRegActivity reg = regWithMotor();
        String[] files = new String[3];
        for (int photo = 0; photo < 3; photo++) {
            reg.findViewById(R.id.captureBtn).performClick();
            // The camera returns an empty Intent, yet each photo must still be recorded;
            // takePicture hands back the file name that the test later expects.
            files[photo] = Screens.takePicture(reg, new Intent());
        }
        assertEquals("Фото (3)", text(reg, R.id.photoBtn));
        // the last cell, drawn into the view of the first one, deletes the last photo
        Screens.press(reg, R.id.photoBtn);
        Screens.recycledCell(reg, 2).performClick();
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        // The saved file names in defectlistphoto_lid order must be files 0 and 1, which proves
        // the third photo was deleted, not the first.
        assertEquals(files[0] + "|" + files[1], Screens.value("select group_concat(filename, '|') from (select filename from lst_defectlistphoto order by defectlistphoto_lid)"));
        // the review screen opens the photo of the tapped cell
        DefectEditActivity edit = ownFirst();
        Screens.press(edit, R.id.defectPhotoBtn);
        Screens.recycledCell(edit, 1).performClick();
        // The recycled cell 1 must open files[1].
        assertEquals(files[1], shadowOf(edit).getNextStartedActivity().getData().toString());
    }

    @Test
    public void photoListOfTheReviewScreenOutlivesARotation() throws Exception {
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.cameraApp();
        DefectRegActivity reg = regWithMotor();
        reg.findViewById(R.id.captureBtn).performClick();
        Screens.takePicture(reg);
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        DefectListOwnActivity own = Screens.click(Screens.click(main, R.id.defectRegBtn), R.id.defectregListBtn);
        tap(own.findViewById(R.id.defectListOwnTable), 0);
        // A controller rather than the activity, so the test can recreate it.
        ActivityController<DefectEditActivity> edit = Screens.nextRecreatable(own, DefectEditActivity.class);
        Screens.press(edit.get(), R.id.defectPhotoBtn);
        // recreate rebuilds the activity as a rotation would, and the grid dialog that comes back
        // must still show the one photo.
        edit.recreate();
        idle();
        assertEquals(1, ((GridView) dialogView(edit.get(), "imgs").findViewById(R.id.imageGrid)).getCount());
    }

    @Test
    public void anUnknownCodeAfterEquipmentSavesTheDefectWithoutThatEquipment() throws Exception {
        DefectRegActivity reg = regWithMotor();
        chooseById(reg.mElemChoice, 3);
        chooseById(reg.mDefectChoice, 3);
        // Scanning an unknown code after the motor and its element and defect were chosen must
        // clear them, leaving object 1, no object guid, and node and defect at 0.
        Screens.scan(reg, R.id.scanBtn, "нет такого");
        type(reg, R.id.descrEdit, "Без ЕО после сканирования");
        reg.findViewById(R.id.defectregSaveBtn).performClick();
        // coalesce turns a NULL guid into an empty field, since a NULL would make the whole
        // concatenation NULL.
        assertEquals("1||0|0", Screens.value("select object_lid||'|'||coalesce(object_guid, '')||'|'||node_lid||'|'||defect_lid from lst_defectlist where description = ?",
                "Без ЕО после сканирования"));
    }

    @Test
    public void equipmentFilterMatchesBracketsLiterally() throws Exception {
        Screens.sql("update lst_object set name = ? where object_lid = ?", "Питательный насос ПН-2 (резерв)", 4);
        DefectRegActivity reg = Screens.click(main, R.id.defectRegBtn);
        // An unmatched bracket in the filter must match as text, not break or widen the search.
        pickByName(reg, "(резерв");
        assertEquals("Питательный насос ПН-2 (резерв)", text(reg, R.id.nameEdit));
    }

    @Test
    public void departmentRoomScanFiltersByTheScannedRoom() throws Exception {
        // A second room, with the two objects spread over rooms 101 and 102, lets each scan narrow
        // the list to one row.
        Screens.sql("insert into spr_room (room_lid, code, name) values (?, ?, ?)", 2, "102", "Помещение 102");
        Screens.sql("update lst_object set room = ? where object_lid = ?", "Помещение 101", 5);
        Screens.sql("update lst_object set room = ? where object_lid = ?", "Помещение 102", 4);
        DefectRegActivity reg = Screens.click(main, R.id.defectRegBtn);
        Screens.scan(reg, R.id.scanRoomBtn, "101");
        tap(dialogView(reg, "table").findViewById(R.id.eqTable), 0);
        assertEquals("Помещение 101", text(reg, R.id.roomEdit));
        // The department room scan replaces the earlier room choice and filters by 102 alone.
        Screens.scan(reg, R.id.scanDeptRoomBtn, "102");
        TableView rooms = dialogView(reg, "table").findViewById(R.id.eqTable);
        assertEquals(1, rooms.getListview().getCount());
        tap(rooms, 0);
        assertEquals("Помещение 102", text(reg, R.id.roomEdit));
    }

    @Test
    public void aFailedTaskCreationOrSaveKeepsTheReviewScreenOpen() throws Exception {
        DefectEditActivity edit = awaiting(1);
        chooseById(edit.findViewById(R.id.respUserChoice), 2);
        chooseById(edit.findViewById(R.id.priorityChoice), 1);
        type(edit, R.id.dateDoneEdit, "20.06.2024");
        // A dot is no number, so creating the job must fail.
        type(edit, R.id.busyEdit, ".");
        // Reset so that the dialog check below sees only dialogs from this click.
        ShadowAlertDialog.reset();
        edit.findViewById(R.id.defectCreateBtn).performClick();
        assertFalse("Работа по дефекту создана".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // No job row may be written for defect 2.
        assertEquals("0", Screens.value("select count(*) from log_job where defectlist_lid = 2"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // an idle time that is no number is not dropped silently on save
        ShadowAlertDialog.reset();
        edit = awaiting(0);
        // The same check for idle time on a plain save of defect 61.
        type(edit, R.id.idleEdit, ".");
        edit.findViewById(R.id.defectSaveBtn).performClick();
        assertFalse(edit.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
