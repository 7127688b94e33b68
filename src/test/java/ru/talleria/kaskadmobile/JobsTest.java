/*
 * Drives the job screens through Robolectric: the job menu and its four lists, operation editing
 * with photos, cancelling at acceptance, the crew, chronometry, materials and the job editor.
 * Every test starts from the synced main menu. Screens are reached by clicking buttons or tapping
 * table rows and taking the started activity, and the results are checked both on screen and in
 * the log_* and lst_* tables through value. Some tests insert rows first with Screens.sql, such as
 * controlsDept1 for the control and transfer lists or extra log_job rows, and some recreate
 * screens through ActivityController to check that rows, dialogs and photos survive. Camera
 * results come from Screens helpers or from picture, which writes a PNG into the file the capture
 * intent names.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ru.talleria.kaskadmobile.utils.TableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.back;
import static ru.talleria.kaskadmobile.Screens.cells;
import static ru.talleria.kaskadmobile.Screens.choose;
import static ru.talleria.kaskadmobile.Screens.dialogView;
import static ru.talleria.kaskadmobile.Screens.idle;
import static ru.talleria.kaskadmobile.Screens.row;
import static ru.talleria.kaskadmobile.Screens.tap;
import static ru.talleria.kaskadmobile.Screens.text;
import static ru.talleria.kaskadmobile.Screens.type;
import static ru.talleria.kaskadmobile.Screens.value;

/**
 * Jobs and operations: ivanov's job 1 of the data set (operations 1 and 2), and jobs 1101 (done, to
 * accept) and 1102 (no operation yet) of stubs/server/data/log_job/jobs.json.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends FreshApp {

    /**
     * Runs before every test and fills the server and main fields inherited from FreshApp, which
     * newProcess then uses.
     */
    @Before
    public void setUp() throws Exception {
        ivanovAtMainMenu();
    }

    /** Types the lines into the fields of the dialog with a typed material (name, unit) and presses OK. */
    private static void newMaterial(String... lines) {
        // Line i goes into child 2*i+1 of the dialog's view, the children at odd indexes, so
        // passing one line fills only the first field and leaves the unit empty.
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < lines.length; i++) ((EditText) ((ViewGroup) shadowOf(input).getView()).getChildAt(2 * i + 1)).setText(lines[i]);
        // idle lets the OK handler finish its work before the caller reads the screen or the
        // database.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** ivanov (role 6) controls department 1 of ТЭЦ-1. */
    private static void controlsDept1() {
        // Binds 1100 as the row key; the row ties user 1 to dept 1 and object 1 with class 0. It
        // must be inserted before the job menu opens, because the counts are read when the menu is
        // built.
        Screens.sql("insert into sys_usersdefect (usersdefect_lid, users_lid, dept_lid, class_lid, object_lid)"
                + " values (?, 1, 1, 0, 1)", 1100);
    }

    private static int rows(Activity a, int tableId) {
        // Cast to TableView, so the id must belong to one.
        return ((TableView) a.findViewById(tableId)).count();
    }

    /** Main menu → Работы → the given list. */
    private JobActivity jobs(int buttonId) throws Exception {
        // Opens a new job menu on every call and returns the list that the given button starts.
        JobButtonActivity menu = Screens.click(main, R.id.operBtn);
        return Screens.click(menu, buttonId);
    }

    /** The operation editor of an operation of ivanov's job 1, from the execute list. */
    private OperEditActivity execOper(int pos) throws Exception {
        // Row 1 of the execute list is job 1; row 0 comes first in the list's order. pos then
        // picks the operation of that job.
        JobActivity list = jobs(R.id.jobExecBtn);
        tap(list.findViewById(R.id.jobTable), 1);
        OperListActivity opers = Screens.next(list);
        tap(opers.findViewById(R.id.operListTable), pos);
        return Screens.next(opers);
    }

    /** The camera writes a picture into the file it was handed. */
    private static void picture(Intent camera) throws Exception {
        // Takes the file name from the last segment of the EXTRA_OUTPUT URI and writes a 4×4 PNG
        // under that name in the app's external pictures directory. The intent must carry
        // EXTRA_OUTPUT; without it output is null and this throws a NullPointerException.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(Screens.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The file URI that a tap on the grid cell opens. */
    private static String opened(Activity screen, View cell) {
        // Returns the data URI of the activity that the click starts; when nothing is started,
        // getNextStartedActivity gives null and the call throws.
        cell.performClick();
        return shadowOf(screen).getNextStartedActivity().getData().toString();
    }

    @Test
    public void jobMenuShowsEachListWithItsCount() throws Exception {
        // With the control row in place, each button label carries a count, and the loop checks
        // that the list each button opens has that many rows: 2, 1, 2 and 2.
        controlsDept1();
        JobButtonActivity menu = Screens.click(main, R.id.operBtn);
        assertEquals("Исполнение (2)", text(menu, R.id.jobExecBtn));
        assertEquals("Приемка (1)", text(menu, R.id.jobAcceptBtn));
        assertEquals("Контроль (2)", text(menu, R.id.jobControlBtn));
        assertEquals("Передача работ (2)", text(menu, R.id.jobTransferBtn));
        int[] buttons = {R.id.jobExecBtn, R.id.jobAcceptBtn, R.id.jobControlBtn, R.id.jobTransferBtn};
        int[] counts = {2, 1, 2, 2};
        for (int i = 0; i < buttons.length; i++) {
            JobActivity list = Screens.click(menu, buttons[i]);
            assertEquals(counts[i], rows(list, R.id.jobTable));
        }
    }

    @Test
    public void withoutRole6OnlyExecuteAndAccept() throws Exception {
        // Logs in user 2 instead of ivanov and reopens the main menu. The control and transfer
        // buttons are then absent from the menu's views, and the execute list counts 0.
        Screens.logIn(2, "Петров П.П.", 2);
        main = Screens.mainMenu();
        JobButtonActivity menu = Screens.click(main, R.id.operBtn);
        assertNull(menu.findViewById(R.id.jobControlBtn));
        assertNull(menu.findViewById(R.id.jobTransferBtn));
        assertEquals("Исполнение (0)", text(menu, R.id.jobExecBtn));
    }

    @Test
    public void executeReportsAnOperationDoneWithPhotos() throws Exception {
        // a newer job whose equipment the device lacks gets no row, and no colour of the rows below
        Screens.sql("insert into log_job (logjob_lid, status, flag_order, responce_users_lid, object_lid, priority_lid, jobtype_lid, planstartdate)"
                + " values (?, 4, 0, 1, 99, 2, 1, ?)", 1199, "2024-06-09T08:00:00");
        // Grants the camera permission and calls cameraApp before the editor starts any capture
        // intent.
        Screens.grant(Manifest.permission.CAMERA);
        Screens.cameraApp();
        JobActivity list = jobs(R.id.jobExecBtn);
        // newest first: 1102, then job 1 tinted by its priority "1 - Высокий"
        assertEquals("1", cells(list.findViewById(R.id.jobTable), 1, R.id.tableJobNumber));
        // The priority tint is read from the date cell's ColorDrawable of row 1.
        assertEquals(0xFFFFB4B4, ((ColorDrawable) row(list.findViewById(R.id.jobTable), 1).findViewById(R.id.tableJobDate).getBackground()).getColor());
        tap(list.findViewById(R.id.jobTable), 1);
        OperListActivity opers = Screens.next(list);
        // Both operations of job 1 are filled the same way. flag_done of the job is still 0 after
        // the first is confirmed and turns 1 only after the second.
        for (int pos = 0; pos < 2; pos++) {
            tap(opers.findViewById(R.id.operListTable), pos);
            OperEditActivity edit = Screens.next(opers);
            type(edit, R.id.operBegDateEdit, "03.06.2024");
            type(edit, R.id.operBegTimeEdit, "08:15");
            type(edit, R.id.operEndDateEdit, "03.06.2024");
            type(edit, R.id.operEndTimeEdit, "09:45");
            type(edit, R.id.operCountEdit, "2");
            type(edit, R.id.operEchEdit, "3");
            // One before and one after picture per operation, two each and four across both
            // operations, as the photo count after the loop shows.
            for (int button : new int[]{R.id.captureBeforeBtn, R.id.captureAfterBtn}) {
                edit.findViewById(button).performClick();
                Screens.takePicture(edit);
            }
            // a camera closed without a picture adds none
            edit.findViewById(R.id.captureAfterBtn).performClick();
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
            assertEquals("Фото (2)", text(edit, R.id.photoBtn));
            // The photo dialog's grid holds the two pictures, and a tap on a cell starts an
            // ACTION_VIEW activity.
            Screens.press(edit, R.id.photoBtn);
            GridView grid = dialogView(edit, "imgs").findViewById(R.id.imageGrid);
            assertEquals(2, grid.getAdapter().getCount());
            grid.getAdapter().getView(1, null, grid).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(edit).getNextStartedActivity().getAction());
            edit.findViewById(R.id.operEditConfirmBtn).performClick();
            assertEquals("Изменения сохранены", ShadowToast.getTextOfLatestToast());
            assertEquals(pos == 1 ? "1" : "0", value("select flag_done from log_job where logjob_lid = 1"));
        }
        // A date typed as 03.06.2024 with 08:15 is stored as the ISO string 2024-06-03T08:15:00.
        // The count '2' becomes jobcount 2.0 of the operation, and the '3' typed in operEchEdit
        // becomes count 3.0 of its log_res row.
        assertEquals("1|1|2.0|2024-06-03T08:15:00|2024-06-03T09:45:00", value(
                "select flag_done||'|'||flag_edit||'|'||jobcount||'|'||begtimefact||'|'||endtimefact from log_oper where logoper_lid = 1"));
        assertEquals("3.0|1", value("select count||'|'||flag_edit from log_res where logoper_lid = 1"));
        assertEquals("4", value("select count(*) from log_operphoto where logoper_lid in (1, 2)"));
    }

    @Test
    public void addOperationToAJob() throws Exception {
        OperEditActivity first = execOper(0);
        // The add button of operation 0 opens a new editor, and the new operation is given number
        // 30.
        first.findViewById(R.id.operEditAddBtn).performClick();
        OperEditActivity added = Screens.next(first);
        assertEquals("30", text(added, R.id.operNumEdit));
        type(added, R.id.operDescrEdit, "Центровка насоса");
        type(added, R.id.operBegTimeEdit, "10:00");
        type(added, R.id.operEndTimeEdit, "11:30");
        type(added, R.id.operEchEdit, "2");
        // The materials button of the new editor starts with ID_EXTRA set to the new logoper_lid,
        // found by job 1 and npp 30, so the row already exists before the confirm.
        added.findViewById(R.id.materialsFromOperBtn).performClick();
        String id = value("select logoper_lid from log_oper where logjob_lid = 1 and npp = 30");
        assertEquals(id, String.valueOf(shadowOf(added).getNextStartedActivity().getIntExtra("ID_EXTRA", 0)));
        added.findViewById(R.id.operEditConfirmBtn).performClick();
        // Confirming stores the description with flag_new and flag_done set. log_res gets count
        // 2.0 from the field and busy 3.0, which equals 1.5 hours (10:00 to 11:30) times that
        // count.
        assertEquals("Центровка насоса|1|1", value("select name||'|'||flag_new||'|'||flag_done from log_oper where logoper_lid = ?", id));
        assertEquals("2.0|3.0", value("select count||'|'||busy from log_res where logoper_lid = ?", id));
    }

    @Test
    public void cancelOperationAtAcceptanceRegistersADefect() throws Exception {
        // Row 0 of the accept list is job 1101, and its operation at position 1 is logoper 1102.
        JobActivity list = jobs(R.id.jobAcceptBtn);
        tap(list.findViewById(R.id.jobTable), 0);
        OperListActivity opers = Screens.next(list);
        tap(opers.findViewById(R.id.operListTable), 1);
        OperEditActivity edit = Screens.next(opers);
        Screens.press(edit, R.id.operEditCancelBtn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // OK stays disabled until a reason is chosen; reason position 5 is stored as cancel_sour
        // 5.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((Spinner) dialog.findViewById(R.id.operCancelSour)).setSelection(5);
        idle();
        ((EditText) dialog.findViewById(R.id.operCancelComment)).setText("Нет набивки");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Операция отменена", ShadowToast.getTextOfLatestToast());
        assertEquals("1|5|Нет набивки", value("select flag_cancel||'|'||cancel_sour||'|'||cancel_comment from log_oper where logoper_lid = 1102"));
        // The cancel also creates a defect on the job's object 4, with status 1, whose description
        // names the job, the reason text and the comment.
        assertEquals("1|4|Отмена операции в работе 1101 (Ревизия насоса ПН-2). Причина: 5. Отсутствие материалов. Комментарий: Нет набивки",
                value("select status||'|'||object_lid||'|'||description from lst_defectlist where jobsource_lid = 1101"));
    }

    @Test
    public void acceptCompletedJob() throws Exception {
        JobActivity list = jobs(R.id.jobAcceptBtn);
        tap(list.findViewById(R.id.jobTable), 0);
        OperListActivity opers = Screens.next(list);
        for (int pos = 0; pos < 2; pos++) {
            tap(opers.findViewById(R.id.operListTable), pos);
            OperEditActivity edit = Screens.next(opers);
            // The save button is hidden during acceptance, so confirm is the only way to accept an
            // operation.
            assertEquals(View.GONE, edit.findViewById(R.id.operEditSaveBtn).getVisibility());
            edit.findViewById(R.id.operEditConfirmBtn).performClick();
        }
        // min(flag_accept) of 1 shows that every operation of 1101 was accepted, and the job
        // itself gets flag_accept and flag_edit too.
        assertEquals("1|1", value("select min(flag_accept)||'|'||max(flag_edit) from log_oper where logjob_lid = 1101"));
        assertEquals("1|1", value("select flag_accept||'|'||flag_edit from log_job where logjob_lid = 1101"));
    }

    @Test
    public void transferAndControlJobs() throws Exception {
        controlsDept1();
        JobActivity transfer = jobs(R.id.jobTransferBtn);
        // Row 1 of the transfer list is job 1; after responsible 2 is chosen and saved, the job
        // leaves the transfer list and one row remains.
        tap(transfer.findViewById(R.id.jobTable), 1);
        JobEditActivity edit = Screens.next(transfer);
        assertEquals("1", text(edit, R.id.jobIdEdit));
        choose(edit, R.id.jobRespChoice, 2);
        edit.findViewById(R.id.jobSaveBtn).performClick();
        back(transfer, edit);
        assertEquals("2|1", value("select responce_users_lid||'|'||flag_edit from log_job where logjob_lid = 1"));
        assertEquals(1, rows(transfer, R.id.jobTable));

        // The control list still holds 2 rows. Job 1 now shows Петров П.П. as responsible, and its
        // new start date and time are saved as planstartdate in ISO form.
        JobActivity control = jobs(R.id.jobControlBtn);
        assertEquals(2, rows(control, R.id.jobTable));
        tap(control.findViewById(R.id.jobTable), 0);
        edit = Screens.next(control);
        assertEquals("Петров П.П.", text(((Spinner) edit.findViewById(R.id.jobRespChoice)).getSelectedView(), android.R.id.text1));
        type(edit, R.id.jobStartDateEdit, "07.06.2024");
        type(edit, R.id.jobStartTimeEdit, "13:00");
        edit.findViewById(R.id.jobSaveBtn).performClick();
        assertEquals("2024-06-07T13:00:00", value("select planstartdate from log_job where logjob_lid = 1"));
    }

    @Test
    public void editJobCreatesItsDefaultOperation() throws Exception {
        // Links defect 62 to job 1102, and the editor shows it as '62 Вибрация'.
        Screens.sql("insert into lst_defectlist (number, logjob_lid, defect_lid, description, status, object_lid)"
                + " values (62, 1102, 2, ?, 3, 4)", "Вибрация");
        JobActivity list = jobs(R.id.jobTransferBtn);
        tap(list.findViewById(R.id.jobTable), 0);
        JobEditActivity edit = Screens.next(list);
        assertEquals("1102", text(edit, R.id.jobIdEdit));
        assertEquals("62 Вибрация", text(edit, R.id.jobDefectEdit));
        // Priority 0 and responsible 0 are each refused with a toast, and nothing is written:
        // flag_edit stays 0.
        choose(edit, R.id.jobPriorityChoice, 0);
        edit.findViewById(R.id.jobSaveBtn).performClick();
        assertEquals("Выберите приоритет работы", ShadowToast.getTextOfLatestToast());
        choose(edit, R.id.jobRespChoice, 0);
        edit.findViewById(R.id.jobSaveBtn).performClick();
        assertEquals("Выберите ответственного", ShadowToast.getTextOfLatestToast());
        assertEquals("0", value("select flag_edit from log_job where logjob_lid = 1102"));
        // With valid choices the saved job holds jobtype 2, priority 1 and responsible 3, the name
        // and comment typed, and the start 2024-06-10T09:30:00.
        choose(edit, R.id.jobTypeChoice, 1);
        choose(edit, R.id.jobPriorityChoice, 1);
        choose(edit, R.id.jobRespChoice, 3);
        type(edit, R.id.jobNameEdit, "Осмотр и смазка ПН-2");
        type(edit, R.id.jobCommentEdit, "По графику");
        type(edit, R.id.jobStartDateEdit, "10.06.2024");
        type(edit, R.id.jobStartTimeEdit, "09:30");
        edit.findViewById(R.id.jobSaveBtn).performClick();
        assertEquals("2|1|3|Осмотр и смазка ПН-2|По графику|2024-06-10T09:30:00|1", value("select jobtype_lid||'|'||priority_lid||'|'||responce_users_lid"
                + "||'|'||name||'|'||changereason||'|'||planstartdate||'|'||flag_edit from log_job where logjob_lid = 1102"));
        // Saving also creates operation 10, named like the job and running from the planned start
        // to two hours later, with one resource row of count 1.0, busy 2.0 and restype 1.
        assertEquals("10|Осмотр и смазка ПН-2|2024-06-10T09:30:00|2024-06-10T11:30:00|1.0|2.0|1", value("select o.npp||'|'||o.name||'|'||o.begtime||'|'||o.endtime"
                + "||'|'||r.count||'|'||r.busy||'|'||r.restype_lid from log_oper o join log_res r on r.logoper_lid = o.logoper_lid where o.logjob_lid = 1102"));
    }

    @Test
    public void switchEquipmentStatusWithIdleDate() throws Exception {
        OperEditActivity edit = execOper(0);
        // Switching needs an idle end: an empty one is refused, and so is the past moment
        // 01.01.2020 12:00, which leaves object 3 with its single switch record.
        choose(edit, R.id.eqStatusChoice, 3); // РМ. Ремонт
        edit.findViewById(R.id.switchBtn).performClick();
        assertEquals("Укажите дату и время окончания простоя", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.dateIdleDateEdit, "01.01.2020");
        type(edit, R.id.dateIdleTimeEdit, "12:00");
        edit.findViewById(R.id.switchBtn).performClick();
        assertEquals("Окончание простоя не может быть раньше текущего времени", ShadowToast.getTextOfLatestToast());
        assertEquals("1", value("select count(*) from lst_objectswitch where object_lid = 3"));
        // A date in the future opens a new record, with dateto '', status 3 and dateidle
        // 2099-01-01T12:00:00, and gives the earlier record 1 a dateto.
        type(edit, R.id.dateIdleDateEdit, "01.01.2099");
        edit.findViewById(R.id.switchBtn).performClick();
        assertEquals("3|2099-01-01T12:00:00|1", value(
                "select objectoperstatus_lid||'|'||dateidle||'|'||flag_new from lst_objectswitch where object_lid = 3 and dateto = ''"));
        assertEquals("1", value("select count(*) from lst_objectswitch where objectswitch_lid = 1 and dateto <> ''"));
    }

    @Test
    public void recordMaterialsOfAnOperation() throws Exception {
        OperEditActivity edit = execOper(0);
        MaterialsActivity materials = Screens.click(edit, R.id.materialsFromOperBtn);
        Screens.press(materials, R.id.materialsAddBtn);
        ((EditText) dialogView(materials, "table").findViewById(R.id.matFilterEdit)).setText("набивка");
        TableView found = dialogView(materials, "table").findViewById(R.id.matTable);
        assertEquals(1, found.count());
        assertEquals("Набивка сальниковая АП-31", cells(found, 0, R.id.tableMatName));
        // Tapping the found material adds it; the picker's add button then opens the dialog for a
        // typed material, filled with name and unit.
        tap(found, 0);
        Screens.press(materials, R.id.materialsAddBtn);
        dialogView(materials, "table").findViewById(R.id.matAddBtn).performClick();
        newMaterial("Ветошь", "кг");
        // The materials table now has 2 rows, and the picked material is row 1, shown with its
        // unit.
        assertEquals(2, rows(materials, R.id.materialsTable));
        assertEquals("Набивка сальниковая АП-31, кг", cells(materials.findViewById(R.id.materialsTable), 1, R.id.matNameTxt));
        ((EditText) row(materials.findViewById(R.id.materialsTable), 1).findViewById(R.id.matFactCountEdit)).setText("1.5");
        materials.findViewById(R.id.materialsSaveBtn).performClick();
        // Both materials are saved as new, edited log_mat rows of operation 1: the typed one with
        // factcount 0.0, the picked one with 1.5. The query shows count_unit, or mattype_lid when
        // count_unit is null.
        assertEquals("Ветошь|кг|0.0;Набивка сальниковая АП-31|2|1.5", value("select group_concat(name||'|'||ifnull(count_unit, mattype_lid)||'|'||factcount, ';') from"
                + " (select * from log_mat where logoper_lid = 1 and flag_new = 1 and flag_edit = 1 order by name)"));
    }

    @Test
    public void manageTheJobCrew() throws Exception {
        JobActivity list = jobs(R.id.jobExecBtn);
        tap(list.findViewById(R.id.jobTable), 1);
        OperListActivity opers = Screens.next(list);
        opers.findViewById(R.id.operListBrigadeBtn).performClick();
        BrigadeActivity brigade = Screens.next(opers);
        for (int user = 1; user <= 2; user++) { // Петров П.П. as observer, Сидоров С.С. as crew member
            brigade.findViewById(R.id.brigadeAddBtn).performClick();
            BrigadeAddActivity add = Screens.next(brigade);
            // Role position and table row share the loop index, so pass 1 picks role 1 and row 1,
            // and pass 2 picks role 2 and row 2.
            choose(add, R.id.brigadeRoleChoose, user);
            tap(add.findViewById(R.id.brigadeAddTable), user);
            back(brigade, add);
        }
        assertEquals(2, rows(brigade, R.id.brigadeTable));
        assertEquals("Набл.", cells(brigade.findViewById(R.id.brigadeTable), 0, R.id.colRole));
        // Tapping a member and confirming the dialog removes it, leaving Сидоров. Closing the crew
        // screen updates the button to 'Бригада (1)'.
        tap(brigade.findViewById(R.id.brigadeTable), 0);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows(brigade, R.id.brigadeTable));
        assertEquals("Сидоров С.С.", cells(brigade.findViewById(R.id.brigadeTable), 0, R.id.colUsersComments));
        brigade.findViewById(R.id.brigadeCloseBtn).performClick();
        back(opers, brigade);
        assertEquals("Бригада (1)", text(opers, R.id.operListBrigadeBtn));
    }

    @Test
    public void chronometryOfAJob() throws Exception {
        JobActivity chron = Screens.click(main, R.id.chronBtn);
        assertEquals(2, rows(chron, R.id.jobTable));
        // Tapping job 1 (row 1) fills the content table on the same screen with its two
        // operations, which are then edited in place.
        tap(chron.findViewById(R.id.jobTable), 1);
        assertEquals(2, rows(chron, R.id.jobContentTable));
        View first = row(chron.findViewById(R.id.jobContentTable), 0);
        ((EditText) first.findViewById(R.id.chronCountTxt)).setText("2");
        ((EditText) first.findViewById(R.id.chronEchTxt)).setText("3");
        ((EditText) first.findViewById(R.id.chronTimeBegEdit)).setText("08:20");
        // A tap on an operation row opens its editor, and the add button opens a new one numbered
        // 30.
        tap(chron.findViewById(R.id.jobContentTable), 1);
        assertEquals("Замена подшипника", text(Screens.next(chron), R.id.operDescrEdit));
        chron.findViewById(R.id.jobContentAddBtn).performClick();
        assertEquals("30", text(Screens.next(chron), R.id.operNumEdit));
        // Saving writes the count to log_oper and the ech to log_res, and the typed start time
        // shows when the operation editor opens afterwards.
        chron.findViewById(R.id.jobContentSaveBtn).performClick();
        assertEquals("2.0|1", value("select jobcount||'|'||flag_edit from log_oper where logoper_lid = 1"));
        assertEquals("3.0|1", value("select count||'|'||flag_edit from log_res where logoper_lid = 1"));
        assertEquals("08:20", text(execOper(0), R.id.operBegTimeEdit));
    }

    @Test
    public void materialsOfAWholeJob() throws Exception {
        JobActivity job = Screens.click(main, R.id.materialsBtn);
        tap(job.findViewById(R.id.jobTable), 1);
        // The table lists the job's materials with their units, and the fact count of row 0 is
        // edited in place.
        assertEquals("Подшипник 6312, шт", cells(job.findViewById(R.id.jobContentTable), 0, R.id.matNameTxt));
        ((EditText) row(job.findViewById(R.id.jobContentTable), 0).findViewById(R.id.matFactCountEdit)).setText("2");
        // newMaterial with only a name fills just the first field. Each typed material becomes a
        // new log_mat row of logoper 1, so the table grows to 3 rows.
        for (String name : new String[]{"Ветошь", "Смазка Литол-24"}) {
            job.findViewById(R.id.jobContentAddBtn).performClick();
            newMaterial(name);
        }
        assertEquals(3, rows(job, R.id.jobContentTable));
        job.findViewById(R.id.jobContentSaveBtn).performClick();
        assertEquals("2.0|1", value("select factcount||'|'||flag_edit from log_mat where logmat_lid = 1"));
        assertEquals("2", value("select count(*) from log_mat where logoper_lid = 1 and flag_new = 1"));
    }

    @Test
    public void controlListTintsOnlyOverdueJobs() throws Exception {
        // Of the two inserted jobs, 1198 (object 99) gets no row, and 1199, planned for 2099, is
        // row 2. The overdue job in row 1 has the 0xFFFFCDCD background, while the date cell of
        // 1199 does not.
        controlsDept1();
        // an overdue job without equipment on the device gets no row, then a job planned ahead
        Screens.sql("insert into log_job (logjob_lid, status, flag_order, responce_users_lid, object_lid, priority_lid, jobtype_lid, planstartdate)"
                + " values (?, 4, 0, 1, 99, 2, 1, ?)", 1198, "2024-06-06T08:00:00");
        Screens.sql("insert into log_job (logjob_lid, status, flag_order, responce_users_lid, object_lid, priority_lid, jobtype_lid, planstartdate)"
                + " values (?, 4, 0, 1, 3, 2, 1, ?)", 1199, "2099-01-01T08:00:00");
        JobActivity control = jobs(R.id.jobControlBtn);
        TableView table = control.findViewById(R.id.jobTable);
        assertEquals(3, table.count());
        assertEquals(0xFFFFCDCD, ((ColorDrawable) row(table, 1).findViewById(R.id.tableJobDate).getBackground()).getColor());
        assertEquals("1199", cells(table, 2, R.id.tableJobNumber));
        Drawable ahead = row(table, 2).findViewById(R.id.tableJobDate).getBackground();
        assertFalse(ahead instanceof ColorDrawable && ((ColorDrawable) ahead).getColor() == 0xFFFFCDCD);
    }

    @Test
    public void aCountThatIsNoNumberKeepsTheScreenOpen() throws Exception {
        JobActivity chron = Screens.click(main, R.id.chronBtn);
        tap(chron.findViewById(R.id.jobTable), 1);
        ((EditText) row(chron.findViewById(R.id.jobContentTable), 0).findViewById(R.id.chronCountTxt)).setText("");
        chron.findViewById(R.id.jobContentSaveBtn).performClick();
        assertFalse(chron.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        JobActivity job = Screens.click(main, R.id.materialsBtn);
        tap(job.findViewById(R.id.jobTable), 1);
        ((EditText) row(job.findViewById(R.id.jobContentTable), 0).findViewById(R.id.matFactCountEdit)).setText("");
        job.findViewById(R.id.jobContentSaveBtn).performClick();
        assertFalse(job.isFinishing());

        MaterialsActivity materials = Screens.click(execOper(1), R.id.materialsFromOperBtn);
        ((EditText) row(materials.findViewById(R.id.materialsTable), 0).findViewById(R.id.matFactCountEdit)).setText("");
        materials.findViewById(R.id.materialsSaveBtn).performClick();
        assertFalse(materials.isFinishing());
    }

    @Test
    public void aMaterialTypedForAJobWithoutOperationsIsRefused() throws Exception {
        JobActivity job = Screens.click(main, R.id.materialsBtn);
        // A typed material needs an operation to attach to. For job 1102, which has none, an alert
        // says so and no log_mat row named Ветошь exists.
        tap(job.findViewById(R.id.jobTable), 0); // 1102, no operation yet
        job.findViewById(R.id.jobContentAddBtn).performClick();
        newMaterial("Ветошь", "кг");
        assertEquals("У работы нет операций, материал не добавлен", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("0", value("select count(*) from log_mat where name = ?", "Ветошь"));
    }

    @Test
    public void materialPickerTakesTextLiterallyAndSurvivesRotation() throws Exception {
        OperEditActivity edit = execOper(0);
        edit.findViewById(R.id.materialsFromOperBtn).performClick();
        // nextRecreatable returns a controller, so the materials screen can be recreated later in
        // the test.
        ActivityController<MaterialsActivity> screen = Screens.nextRecreatable(edit, MaterialsActivity.class);
        Screens.press(screen.get(), R.id.materialsAddBtn);
        ((EditText) dialogView(screen.get(), "table").findViewById(R.id.matFilterEdit)).setText("(");
        assertEquals(0, ((TableView) dialogView(screen.get(), "table").findViewById(R.id.matTable)).count());
        // After the recreate, the picker dialog is found again on the new activity. It still
        // filters, and a tap on a found material adds exactly one log_mat row.
        MaterialsActivity materials = screen.recreate().get();
        idle();
        TableView found = dialogView(materials, "table").findViewById(R.id.matTable);
        ((EditText) dialogView(materials, "table").findViewById(R.id.matFilterEdit)).setText("набивка");
        assertEquals(1, found.count());
        tap(found, 0);
        assertEquals("1", value("select count(*) from log_mat where logoper_lid = 1 and name = ?", "Набивка сальниковая АП-31"));
    }

    @Test
    public void operationEditorKeepsItsDataAndPhotos() throws Exception {
        // a new operation stays one row when the screen is recreated
        OperEditActivity first = execOper(0);
        first.findViewById(R.id.operEditAddBtn).performClick();
        // Adding has already inserted the third log_oper row of job 1, and recreating the new
        // editor must not insert a fourth.
        ActivityController<OperEditActivity> added = Screens.nextRecreatable(first, OperEditActivity.class);
        assertEquals("3", value("select count(*) from log_oper where logjob_lid = 1"));
        added.recreate();
        assertEquals("3", value("select count(*) from log_oper where logjob_lid = 1"));

        // a number field left empty keeps the screen open
        OperEditActivity edit = execOper(0);
        type(edit, R.id.operCountEdit, "");
        edit.findViewById(R.id.operEditConfirmBtn).performClick();
        // The refused save shows the toast 'Error!' and leaves flag_done of operation 1 at 0.
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("0", value("select flag_done from log_oper where logoper_lid = 1"));

        Screens.grant(Manifest.permission.CAMERA);
        Screens.cameraApp();
        // A separate editor, built from the first editor's intent, so it edits the same operation
        // 1.
        ActivityController<OperEditActivity> screen = Robolectric.buildActivity(OperEditActivity.class, first.getIntent()).setup();
        // a picture taken while the screen was recreated, a small picture handed back in the result, a file with an empty result
        screen.get().findViewById(R.id.captureBeforeBtn).performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivity();
        // The file is written before the recreate, and the camera result reaches the new activity
        // with null data, so only the written file can supply the picture.
        picture(camera);
        edit = screen.recreate().get();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        edit.findViewById(R.id.captureBeforeBtn).performClick();
        // A small picture handed back in the result, then a full one with an empty Intent, makes
        // three photos in all.
        Screens.takeSmallPicture(edit);
        edit.findViewById(R.id.captureAfterBtn).performClick();
        Screens.takePicture(edit, new Intent());
        assertEquals("Фото (3)", text(edit, R.id.photoBtn));
        // a recycled cell opens its own photo
        Screens.press(edit, R.id.photoBtn);
        GridView grid = dialogView(edit, "imgs").findViewById(R.id.imageGrid);
        // getView called with position 0's view as the recycled convert view must still open the
        // URI of position 2.
        String third = opened(edit, grid.getAdapter().getView(2, null, grid));
        assertEquals(third, opened(edit, grid.getAdapter().getView(2, grid.getAdapter().getView(0, null, grid), grid)));
        edit.findViewById(R.id.operEditSaveBtn).performClick();

        // saved again after reopening, each photo stays one row, the small one too
        edit = Screens.start(OperEditActivity.class, first.getIntent());
        assertEquals("Фото (3)", text(edit, R.id.photoBtn));
        edit.findViewById(R.id.operEditSaveBtn).performClick();
        assertEquals("3", value("select count(*) from log_operphoto where logoper_lid = 1"));
        edit = Screens.start(OperEditActivity.class, first.getIntent());
        Screens.press(edit, R.id.photoBtn);
        grid = dialogView(edit, "imgs").findViewById(R.id.imageGrid);
        // Cell 1 of the reopened editor's grid starts no activity when tapped.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void jobEditorListsReadablePhotosSurvivesRotationAndRefusesAnEmptyDate() throws Exception {
        // Photo 901 points to a file that does not exist and photo 902 to a real 4×4 PNG, both on
        // operation 1, so the job editor counts only one photo.
        File picture = new File(Screens.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "job1.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.sql("insert into log_operphoto (logoperphoto_lid, logoper_lid, filename) values (?, 1, ?)", 901, Uri.fromFile(new File(picture.getParent(), "gone.png")).toString());
        Screens.sql("insert into log_operphoto (logoperphoto_lid, logoper_lid, filename) values (?, 1, ?)", 902, Uri.fromFile(picture).toString());
        JobActivity transfer = jobs(R.id.jobTransferBtn);
        tap(transfer.findViewById(R.id.jobTable), 1);
        ActivityController<JobEditActivity> screen = Screens.nextRecreatable(transfer, JobEditActivity.class);
        assertEquals("Фото (1)", text(screen.get(), R.id.jobPhotoBtn));
        Screens.press(screen.get(), R.id.jobPhotoBtn);
        // The photo dialog opened before the recreate is shown again, still with one image.
        JobEditActivity edit = screen.recreate().get();
        idle();
        assertEquals(1, ((GridView) dialogView(edit, "imgs").findViewById(R.id.imageGrid)).getAdapter().getCount());

        // An emptied start date keeps the editor open with an alert, and planstartdate and
        // flag_edit keep their old values.
        type(edit, R.id.jobStartDateEdit, "");
        edit.findViewById(R.id.jobSaveBtn).performClick();
        assertFalse(edit.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("2024-06-03T08:00:00|0", value("select planstartdate||'|'||flag_edit from log_job where logjob_lid = 1"));
    }
}
