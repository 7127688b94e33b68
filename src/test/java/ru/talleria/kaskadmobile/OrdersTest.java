/*
 * Drives the order, operation, equipment and instrument screens under Robolectric against the
 * seeded database and checks every action by reading back with SQL the rows it writes. Screens are
 * reached as a user reaches them: the order list opens the editor, the editor opens its
 * operations, an operation opens its equipment, and the instrument screen issues and returns tools
 * for an order. Small helpers read a table row as its joined texts, fire long taps and format
 * expected money and dates. Some tests add SQL triggers that abort updates, to show that a failed
 * write leaves the screen open and the stored row unchanged.
 */
package ru.talleria.kaskadmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.talleria.kaskadmobile.utils.TableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talleria.kaskadmobile.Screens.answer;
import static ru.talleria.kaskadmobile.Screens.back;
import static ru.talleria.kaskadmobile.Screens.chooseById;
import static ru.talleria.kaskadmobile.Screens.idle;
import static ru.talleria.kaskadmobile.Screens.scan;
import static ru.talleria.kaskadmobile.Screens.sql;
import static ru.talleria.kaskadmobile.Screens.tap;
import static ru.talleria.kaskadmobile.Screens.text;
import static ru.talleria.kaskadmobile.Screens.type;
import static ru.talleria.kaskadmobile.Screens.value;

/**
 * Orders and instruments: order 1201 of stubs/server/data/log_job/orders.json (ПН-2, firm 1, status 4,
 * operation 1201 with busy 1000 and 2 fitters of 8 h), equipment types 1201-1202, stocks 1201 (instruments 1202-1204)
 * and 1205 (instrument 1206).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends FreshApp {

    /**
     * Runs before each test, so every test starts from ivanovAtMainMenu and uses the field main as
     * its first screen.
     */
    @Before
    public void setUp() throws Exception {
        ivanovAtMainMenu();
    }

    private static TableView table(Activity a, int tableId) {
        return a.findViewById(tableId);
    }

    /** The texts a row shows, joined by "|". */
    private static String row(TableView table, int pos) {
        // The row's text comes from a depth-first walk over its views, so cells appear in layout
        // order; cells "10", an empty one and "Ремонт насоса" give "10|Ремонт насоса".
        StringBuilder texts = new StringBuilder();
        collect(Screens.row(table, pos), texts);
        return texts.toString();
    }

    /**
     * Appends text only for a visible TextView with at least one character, and puts "|" first
     * only when something is already collected, so the result never starts with the separator or
     * holds empty segments. Buttons and edit fields are TextViews as well, so their texts count as
     * cells.
     */
    private static void collect(View v, StringBuilder texts) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0)
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) v).getText());
        // The instanceof check sits in the loop condition, so a leaf view ends the walk at once
        // and only view groups recurse.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), texts);
    }

    private static void longTap(TableView table, int pos) {
        ListView list = table.getListview();
        // The listener is called directly with the position and the adapter's id for it, skipping
        // touch handling; the item view passed is null, so only position and id reach it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, list.getAdapter().getItemId(pos));
        idle();
    }

    /**
     * Formats the current moment in the default locale and time zone; quoted literals pass
     * through, so "yyyy-MM-dd'T'08:00:00" gives today's date with a fixed time of eight o'clock,
     * in the text form the date columns hold.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Two decimals in the default locale; money(1200) is "1200.00" where the decimal separator is
     * a dot.
     */
    private static String money(float sum) {
        return String.format("%.2f", sum);
    }

    /** Main menu → Заявки → order 1201, dated today so that the list shows it. */
    private OrderEditActivity order1201() throws Exception {
        // With no order in the list's range before this update, as the first test shows, 1201
        // becomes the only listed order, so row 0 of the list is always it.
        sql("update log_job set planstartdate = ? where logjob_lid = 1201", today("yyyy-MM-dd'T'08:00:00"));
        OrderActivity orders = Screens.click(main, R.id.orderBtn);
        tap(table(orders, R.id.orderTable), 0);
        return Screens.next(orders);
    }

    /**
     * The new order's save is disabled on the empty form and enabled once date, firm and object
     * are filled; an operation is then added before the first save.
     */
    @Test
    public void createsAnOrderWithAnOperationAddedBeforeSaving() throws Exception {
        OrderActivity orders = Screens.click(main, R.id.orderBtn);
        // order 1201 starts in 2024, more than 30 days ago
        assertEquals(0, table(orders, R.id.orderTable).count());
        orders.findViewById(R.id.orderAddBtn).performClick();
        // The editor is built from the started intent through an ActivityController, so the test
        // holds the controller and can pause and resume this same editor later.
        Intent request = shadowOf(orders).getNextStartedActivity();
        ActivityController<OrderEditActivity> editing = Robolectric.buildActivity(OrderEditActivity.class, request).setup();
        OrderEditActivity edit = editing.get();
        assertFalse(edit.findViewById(R.id.orderEditSaveBtn).isEnabled());
        type(edit, R.id.orderBegDateEdit, today("dd.MM.yyyy"));
        FirmActivity firms = Screens.click(edit, R.id.orderFirmBtn);
        tap(table(firms, R.id.firmTable), 0);
        back(edit, firms);
        // The object picker is a fragment found under the tag "table", not an activity; its tv
        // table is tapped directly.
        Screens.press(edit, R.id.orderObjectBtn);
        DefectRegActivity.TableFilterFragment objects =
                (DefectRegActivity.TableFilterFragment) edit.getFragmentManager().findFragmentByTag("table");
        tap(objects.tv, 0);
        assertEquals("ООО «Ремсервис»", text(edit, R.id.orderFirmEdit));
        assertEquals("Питательный насос ПН-1", text(edit, R.id.orderObjectEdit));
        assertTrue(edit.findViewById(R.id.orderEditSaveBtn).isEnabled());

        // an operation of the new order, added before the order is saved, counts in its cost
        OrderOperActivity opers = Screens.click(edit, R.id.orderEditOperBtn);
        OrderOperEditActivity oper = Screens.click(opers, R.id.orderOperAddBtn);
        type(oper, R.id.orderOperNameEdit, "Осмотр");
        type(oper, R.id.orderOperPriceEdit, "700");
        oper.findViewById(R.id.orderOperEditSaveBtn).performClick();
        // The cost is read only after a pause and resume, so the figure checked is the one the
        // editor shows on returning to the foreground with the operation saved.
        editing.pause().resume();
        // work 700 + 1 fitter × 500
        assertEquals(money(1200), text(edit, R.id.orderCostPriceEdit));

        // Spinner position 2 is stored as status 3, as the saved row shows.
        type(edit, R.id.orderPriceEdit, "1500");
        ((Spinner) edit.findViewById(R.id.orderStatusSpinner)).setSelection(2);
        edit.findViewById(R.id.orderEditSaveBtn).performClick();
        assertEquals("Изменения сохранены", ShadowToast.getTextOfLatestToast());
        back(orders, edit);
        // The new order is found as the highest id, which relies on new ids lying above the seeded
        // ones.
        String id = value("select max(logjob_lid) from log_job");
        // Expected: flag_order 1, firm 1, object 3, status 3, price 1500.0 as a float, the typed
        // date at midnight as start, and flag_new and flag_edit both 1 for a newly created row.
        assertEquals("1|1|3|3|1500.0|" + today("yyyy-MM-dd'T'00:00:00") + "|1|1",
                value("select flag_order||'|'||firm_lid||'|'||object_lid||'|'||status||'|'||price||'|'||factstartdate"
                        + "||'|'||flag_new||'|'||flag_edit from log_job where logjob_lid = ?", id));
        // The list row joins id, day and month, firm, object and price.
        assertEquals(id + "|" + today("dd.MM") + "|ООО «Ремсервис»|Питательный насос ПН-1|1500.0",
                row(table(orders, R.id.orderTable), 0));
    }

    @Test
    public void editsAnOrderShowingItsLabourCostAndProfit() throws Exception {
        OrderEditActivity edit = order1201();
        assertEquals("ООО «Ремсервис»", text(edit, R.id.orderFirmEdit));
        assertEquals("Питательный насос ПН-2", text(edit, R.id.orderObjectEdit));
        assertEquals("4", ((TextView) ((Spinner) edit.findViewById(R.id.orderStatusSpinner)).getSelectedView()).getText());
        // labour 8 h / 2 fitters; cost = work 1000 + 2 fitters × 500
        assertEquals(money(4), text(edit, R.id.orderContEdit));
        assertEquals(money(2000), text(edit, R.id.orderCostPriceEdit));
        assertEquals(money(48000), text(edit, R.id.orderProfitEdit));
        type(edit, R.id.orderPriceEdit, "60000");
        edit.findViewById(R.id.orderEditSaveBtn).performClick();
        // The price reads back as "60000.0" because it is stored as a float; status 4 is kept and
        // flag_edit becomes 1.
        assertEquals("60000.0|4|1", value("select price||'|'||status||'|'||flag_edit from log_job where logjob_lid = 1201"));
    }

    @Test
    public void orderSaveRefusesAnEmptyPriceOrAWrongDateAndTellsWhenTheWriteFails() throws Exception {
        OrderEditActivity edit = order1201();
        // Snapshot compared after each refused or failed save, to show nothing was written.
        String stored = value("select price||'|'||factstartdate||'|'||flag_edit from log_job where logjob_lid = 1201");
        type(edit, R.id.orderPriceEdit, "");
        edit.findViewById(R.id.orderEditSaveBtn).performClick();
        // An empty price is refused with an error on the price field itself, not a toast.
        assertEquals("Введите число", String.valueOf(((TextView) edit.findViewById(R.id.orderPriceEdit)).getError()));
        type(edit, R.id.orderPriceEdit, "60000");
        // Slashes instead of dots are refused with the expected format as the field error.
        type(edit, R.id.orderBegDateEdit, "01/05/2024");
        edit.findViewById(R.id.orderEditSaveBtn).performClick();
        assertEquals("дд.мм.гггг", String.valueOf(((TextView) edit.findViewById(R.id.orderBegDateEdit)).getError()));
        assertFalse(edit.isFinishing());
        assertEquals(stored, value("select price||'|'||factstartdate||'|'||flag_edit from log_job where logjob_lid = 1201"));

        type(edit, R.id.orderBegDateEdit, today("dd.MM.yyyy"));
        // The trigger makes every update of log_job abort with an SQLite error, so the save fails
        // at the write; the toast must name SQLException, the editor stays open and the snapshot
        // still matches.
        sql("create trigger full before update on log_job begin select raise(abort, 'database or disk is full'); end");
        edit.findViewById(R.id.orderEditSaveBtn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("SQLException"));
        assertFalse(edit.isFinishing());
        assertEquals(stored, value("select price||'|'||factstartdate||'|'||flag_edit from log_job where logjob_lid = 1201"));
    }

    /**
     * An empty team count is refused by a toast rather than a field error, and a failed write to
     * log_res leaves the count as it was.
     */
    @Test
    public void operationSaveRefusesAnEmptyNumberAndTellsWhenTheWriteFails() throws Exception {
        OrderOperActivity opers = Screens.click(order1201(), R.id.orderEditOperBtn);
        tap(table(opers, R.id.orderOperTable), 0);
        OrderOperEditActivity oper = Screens.next(opers);
        // The snapshot joins the operation with its resource row, so a write to either table would
        // change it.
        String stored = value("select o.name||'|'||o.busy||'|'||r.count||'|'||r.busy from log_oper o"
                + " join log_res r on r.logoper_lid = o.logoper_lid where o.logoper_lid = 1201");
        type(oper, R.id.orderOperNameEdit, "Ремонт насоса с заменой вала");
        type(oper, R.id.orderOperTeamEdit, "");
        oper.findViewById(R.id.orderOperEditSaveBtn).performClick();
        assertEquals("Введите число", ShadowToast.getTextOfLatestToast());
        assertFalse(oper.isFinishing());
        assertEquals(stored, value("select o.name||'|'||o.busy||'|'||r.count||'|'||r.busy from log_oper o"
                + " join log_res r on r.logoper_lid = o.logoper_lid where o.logoper_lid = 1201"));

        type(oper, R.id.orderOperTeamEdit, "3");
        // Only updates of log_res abort, and the check after is on the resource count, which stays
        // 2 instead of the typed 3.
        sql("create trigger full before update on log_res begin select raise(abort, 'database or disk is full'); end");
        oper.findViewById(R.id.orderOperEditSaveBtn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("SQLException"));
        assertFalse(oper.isFinishing());
        assertEquals("2", value("select count from log_res where logoper_lid = 1201"));
    }

    /**
     * Firms are added through the picker's dialog and renamed by long tap; the picker lists only
     * type 1.
     */
    @Test
    public void addsAndEditsFirmsOfTypeOne() throws Exception {
        OrderActivity orders = Screens.click(main, R.id.orderBtn);
        FirmActivity firms = Screens.click(Screens.click(orders, R.id.orderAddBtn), R.id.orderFirmBtn);
        // АО «Промснаб» is of type 2
        assertEquals(1, table(firms, R.id.firmTable).count());
        Screens.press(firms, R.id.firmAddBtn);
        // The form is read by child position: children 1, 3 and 5 take code, name and text1, as
        // the stored row checked below confirms.
        ViewGroup form = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((TextView) form.getChildAt(1)).setText("ЭН");
        ((TextView) form.getChildAt(3)).setText("ООО «Энергоналадка»");
        ((TextView) form.getChildAt(5)).setText("Наладка");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ЭН|Наладка|1|1|1", value("select code||'|'||text1||'|'||firmtype||'|'||flag_new||'|'||flag_edit"
                + " from spr_firm where name = 'ООО «Энергоналадка»'"));
        assertEquals("ООО «Ремсервис»", row(table(firms, R.id.firmTable), 0));
        // A long tap opens the same dialog filled from that firm, here code РС at child 1.
        longTap(table(firms, R.id.firmTable), 0);
        form = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("РС", ((TextView) form.getChildAt(1)).getText().toString());
        ((TextView) form.getChildAt(3)).setText("ООО «Ремсервис-2»");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Renaming updates firm 1 in place and marks it edited.
        assertEquals("ООО «Ремсервис-2»|1", value("select name||'|'||flag_edit from spr_firm where firm_lid = 1"));
        assertEquals("ООО «Ремсервис-2»", row(table(firms, R.id.firmTable), 0));
    }

    @Test
    public void addsEditsAndRemovesOrderOperations() throws Exception {
        OrderOperActivity opers = Screens.click(order1201(), R.id.orderEditOperBtn);
        // busy 1000 + 2 fitters × 500
        assertEquals("10|Ремонт насоса|2000", row(table(opers, R.id.orderOperTable), 0));
        OrderOperEditActivity oper = Screens.click(opers, R.id.orderOperAddBtn);
        // After the existing operation numbered 10, the new one is offered 20.
        assertEquals("20", text(oper, R.id.orderOperNumEdit));
        Spinner spec = (Spinner) oper.findViewById(R.id.orderOperSpecSpinner);
        assertEquals(1, spec.getSelectedItemId());
        assertEquals(1, ((Spinner) oper.findViewById(R.id.orderOperUnitSpinner)).getSelectedItemId());
        // Position 0 of the speciality spinner leaves save disabled; a speciality is then chosen
        // by its id 2.
        spec.setSelection(0);
        idle();
        assertFalse(oper.findViewById(R.id.orderOperEditSaveBtn).isEnabled());
        chooseById(oper.findViewById(R.id.orderOperSpecSpinner), 2);
        type(oper, R.id.orderOperNameEdit, "Проверка двигателя");
        type(oper, R.id.orderOperTeamEdit, "3");
        type(oper, R.id.orderOperWorkEdit, "6");
        type(oper, R.id.orderOperPriceEdit, "900");
        oper.findViewById(R.id.orderOperEditSaveBtn).performClick();
        back(opers, oper);
        String id = value("select logoper_lid from log_oper where name = 'Проверка двигателя'");
        // The operation belongs to order 1201 with number 20 and unit 1, its flags all 1, and the
        // typed price 900 is stored in busy as 900.0.
        assertEquals("1201|20|1|1|1|1|1|900.0", value("select logjob_lid||'|'||npp||'|'||unit_lid||'|'||flag_order||'|'||flag_done"
                + "||'|'||flag_new||'|'||flag_edit||'|'||busy from log_oper where logoper_lid = ?", id));
        // The resource row holds the chosen speciality as restype 2, the team of 3 as count and
        // the 6 hours of work as busy.
        assertEquals("2|3.0|6.0|1", value("select restype_lid||'|'||count||'|'||busy||'|'||flag_new from log_res where logoper_lid = ?", id));
        // 900 + 3 electricians × 550
        assertEquals("20|Проверка двигателя|2550", row(table(opers, R.id.orderOperTable), 1));

        tap(table(opers, R.id.orderOperTable), 1);
        oper = Screens.next(opers);
        assertEquals("6.0", text(oper, R.id.orderOperWorkEdit));
        type(oper, R.id.orderOperWorkEdit, "5");
        oper.findViewById(R.id.orderOperEditSaveBtn).performClick();
        // Editing updates the one resource row in place: busy becomes 5.0 and there is still one
        // row.
        assertEquals("5.0|1", value("select busy||'|'||count(*) from log_res where logoper_lid = ?", id));

        // An equipment row is attached by SQL so the removal below can be seen reaching log_eq.
        sql("insert into log_eq (logeq_lid, logoper_lid, eqtype_lid, count, deleted) values (1201, ?, 1201, 1, 0)", id);
        longTap(table(opers, R.id.orderOperTable), 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Removal is soft: the operation, its resource and its equipment all stay, with deleted
        // set to 1.
        assertEquals("1|1|1", value("select o.deleted||'|'||r.deleted||'|'||e.deleted from log_oper o join log_res r"
                + " on r.logoper_lid = o.logoper_lid join log_eq e on e.logoper_lid = o.logoper_lid where o.logoper_lid = ?", id));
        assertEquals(1, table(opers, R.id.orderOperTable).count());
        // the removed operation's 5 h / 3 electricians leave the labour
        assertEquals(money(4), text(order1201(), R.id.orderContEdit));
    }

    /**
     * A jack type is attached to the first operation of order 1201, its count edited, the frequent
     * list checked, and the row removed again.
     */
    @Test
    public void addsEditsAndRemovesTheEquipmentOfAnOperation() throws Exception {
        OrderOperActivity opers = Screens.click(order1201(), R.id.orderEditOperBtn);
        tap(table(opers, R.id.orderOperTable), 0);
        LogEqActivity eqs = Screens.click(Screens.next(opers), R.id.orderOperEditEqBtn);
        assertEquals(0, table(eqs, R.id.logEqTable).count());
        LogEqEditActivity eq = Screens.click(eqs, R.id.logEqAddBtn);
        assertFalse(eq.findViewById(R.id.logEqEditSaveBtn).isEnabled());
        EqTypeActivity types = Screens.click(eq, R.id.logEqEditDictBtn);
        assertEquals("ДГ-10|Домкрат гидравлический 10 т|0", row(table(types, R.id.eqTypeChooseTable), 0));
        tap(table(types, R.id.eqTypeChooseTable), 0);
        back(eq, types);
        // Picking a type copies its code, name, power 0 and price 300 into the form.
        assertEquals("ДГ-10|Домкрат гидравлический 10 т|0|300", text(eq, R.id.logEqCodeEdit) + "|"
                + text(eq, R.id.logEqNameEdit) + "|" + text(eq, R.id.logEqPowerEdit) + "|" + text(eq, R.id.logEqPriceEdit));
        type(eq, R.id.logEqCountEdit, "2");
        eq.findViewById(R.id.logEqEditSaveBtn).performClick();
        back(eqs, eq);
        // The row links the operation by both its id 1201 and its guid, with type 1201, count 2.0
        // and both flags set.
        assertEquals("1201|00000000-0000-4000-8000-000000001211|1201|2.0|1|1", value("select logoper_lid||'|'||logoper_guid"
                + "||'|'||eqtype_lid||'|'||count||'|'||flag_new||'|'||flag_edit from log_eq"));
        assertEquals("ДГ-10|Домкрат гидравлический 10 т|300|2", row(table(eqs, R.id.logEqTable), 0));

        // the frequent button offers the types used so far
        tap(table(eqs, R.id.logEqTable), 0);
        eq = Screens.next(eqs);
        assertEquals("2.0", text(eq, R.id.logEqCountEdit));
        Screens.press(eq, R.id.logEqEditFrequentBtn);
        AlertDialog frequent = ShadowAlertDialog.getLatestAlertDialog();
        // One type used so far gives one entry, shown as code and name joined by " - ".
        assertEquals(1, frequent.getListView().getCount());
        assertEquals("ДГ-10 - Домкрат гидравлический 10 т", frequent.getListView().getItemAtPosition(0));
        shadowOf(frequent).clickOnItem(0);
        type(eq, R.id.logEqCountEdit, "3");
        eq.findViewById(R.id.logEqEditSaveBtn).performClick();
        back(eqs, eq);
        // Still one log_eq row, now with count 3.0, so the second save updates rather than
        // inserts.
        assertEquals("1|3.0", value("select count(*)||'|'||count from log_eq"));

        longTap(table(eqs, R.id.logEqTable), 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Removal is soft here too, and the hidden row drops out of the list.
        assertEquals("1", value("select deleted from log_eq"));
        assertEquals(0, table(eqs, R.id.logEqTable).count());
        // the removed jacks (3 × 300 per hour of the operation's 4 h) leave the cost
        assertEquals(money(2000), text(order1201(), R.id.orderCostPriceEdit));
    }

    /** Main menu → instruments with stock 1201, order 1201 (2 jacks and half a grinder needed) and ivanov as receiver. */
    private MatGetActivity matGet() throws Exception {
        // The needs are inserted before the screen opens, so they are there when it first loads;
        // 0.5 is a fractional need.
        sql("insert into log_eq (logeq_lid, logoper_lid, eqtype_lid, count, deleted) values (1201, 1201, 1201, 2, 0)");
        sql("insert into log_eq (logeq_lid, logoper_lid, eqtype_lid, count, deleted) values (1202, 1201, 1202, 0.5, 0)");
        MatGetActivity get = Screens.click(main, R.id.matGetBtn);
        chooseById(get.findViewById(R.id.matGetStockSpinner), 1201);
        chooseById(get.findViewById(R.id.matGetOrderSpinner), 1201);
        chooseById(get.findViewById(R.id.matGetReceiverSpinner), 1);
        return get;
    }

    /**
     * Opens the chooser behind a button, taps the row at the position and returns to the
     * instrument screen.
     */
    private static void choose(MatGetActivity get, int buttonId, int pos) throws Exception {
        MatGetChooseActivity choose = Screens.click(get, buttonId);
        tap(table(choose, R.id.matGetChooseTable), pos);
        back(get, choose);
    }

    @Test
    public void issuesAndReturnsInstrumentsByChoosing() throws Exception {
        MatGetActivity get = matGet();
        TableView grid = table(get, R.id.matGetTable);
        // A grid row reads type, needed count and issued count: 2 needed, 0 issued.
        assertEquals("Домкрат гидравлический 10 т|2|0", row(grid, 0));
        // Choose is disabled until a grid row is selected; return stays disabled while nothing is
        // issued.
        assertFalse(get.findViewById(R.id.matGetChooseBtn).isEnabled());
        tap(grid, 1);
        assertTrue(get.findViewById(R.id.matGetChooseBtn).isEnabled());
        tap(grid, 0);
        assertTrue(get.findViewById(R.id.matGetChooseBtn).isEnabled());
        assertFalse(get.findViewById(R.id.matReturnChooseBtn).isEnabled());
        MatGetChooseActivity choose = Screens.click(get, R.id.matGetChooseBtn);
        assertEquals("ИН-1202|Домкрат ДГ-10 №1", row(table(choose, R.id.matGetChooseTable), 0));
        assertEquals(3, table(choose, R.id.matGetChooseTable).count());
        tap(table(choose, R.id.matGetChooseTable), 0);
        back(get, choose);
        // ИН-1206 lies in the other stock
        choose(get, R.id.matGetChooseBtn, 1);
        assertEquals("4|4", value("select group_concat(parentobject_lid, '|') from lst_object where object_lid in (1202, 1206)"));
        // One move per issue: ИН-1202 from stock 1201 and ИН-1206 from stock 1205, each to object
        // 4 with reason 1, user 1 and both flags set.
        assertEquals("1202|1201|4|1|1|1|1,1206|1205|4|1|1|1|1", value("select group_concat(object_lid||'|'||objectfrom_lid||'|'"
                + "||objectto_lid||'|'||movereason_lid||'|'||users_lid||'|'||flag_edit||'|'||flag_new) from lst_objectmove"));
        // With 2 of 2 issued, choose is disabled again and return becomes enabled.
        assertEquals("Домкрат гидравлический 10 т|2|2", row(grid, 0));
        assertFalse(get.findViewById(R.id.matGetChooseBtn).isEnabled());
        assertTrue(get.findViewById(R.id.matReturnChooseBtn).isEnabled());

        choose = Screens.click(get, R.id.matReturnChooseBtn);
        assertEquals(2, table(choose, R.id.matGetChooseTable).count());
        tap(table(choose, R.id.matGetChooseTable), 0);
        back(get, choose);
        assertEquals("1201", value("select parentobject_lid from lst_object where object_lid = 1202"));
        // The latest move reverses the first, ИН-1202 from object 4 back to stock 1201, and issued
        // drops to 1.
        assertEquals("1202|4|1201", value("select object_lid||'|'||objectfrom_lid||'|'||objectto_lid from lst_objectmove"
                + " order by objectmove_lid desc"));
        assertEquals("Домкрат гидравлический 10 т|2|1", row(grid, 0));
    }

    @Test
    public void scansInstrumentsOutAndBackRefusingWrongCodes() throws Exception {
        // Unlike the chooser, scanning refuses an instrument outside the chosen stock, besides
        // unknown codes and objects that are not instruments.
        MatGetActivity get = matGet();
        tap(table(get, R.id.matGetTable), 0);
        scan(get, R.id.matGetScanBtn, "НЕТ-1");
        assertEquals("Объект с кодом НЕТ-1 не найден", ShadowToast.getTextOfLatestToast());
        scan(get, R.id.matGetScanBtn, "10LAC10AP001");
        assertEquals("Объект 10LAC10AP001 не является инструментом", ShadowToast.getTextOfLatestToast());
        scan(get, R.id.matGetScanBtn, "ИН-1206");
        assertEquals(get.getString(R.string.object_not_in_stock), ShadowToast.getTextOfLatestToast());
        // None of the refused scans wrote a move.
        assertEquals("0", value("select count(*) from lst_objectmove"));

        scan(get, R.id.matGetScanBtn, "ИН-1203");
        assertEquals("4", value("select parentobject_lid from lst_object where object_lid = 1203"));
        // A second scan of an issued instrument is refused, as is returning ИН-1202, which was
        // never issued.
        scan(get, R.id.matGetScanBtn, "ИН-1203");
        assertEquals(get.getString(R.string.object_already_get), ShadowToast.getTextOfLatestToast());
        scan(get, R.id.matReturnScanBtn, "ИН-1202");
        assertEquals(get.getString(R.string.object_already_return), ShadowToast.getTextOfLatestToast());
        scan(get, R.id.matReturnScanBtn, "ИН-1203");
        assertEquals("1201", value("select parentobject_lid from lst_object where object_lid = 1203"));
        // Exactly the two moves of ИН-1203 are stored: out to object 4 and back to stock 1201.
        assertEquals("1203|1201|4,1203|4|1201", value("select group_concat(object_lid||'|'||objectfrom_lid||'|'||objectto_lid)"
                + " from lst_objectmove"));
    }
}
