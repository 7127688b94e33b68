/*
 * Shows a table of job operations for one job type, using rows hard-coded into in-memory cursors
 * rather than data from storage. The MENU_EXTRA argument picks both the header text and which of
 * two table layouts to build, and the int under ID_EXTRA picks which row set fills it. In the
 * operations layout, tapping a row opens OperEditActivity. The chronology layout instead uses a
 * custom row template with start and finish time cells and has no tap handler.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.talleria.kaskadmobile.utils.TableView;

public class OperActivity extends ToirActivity {
    /**
     * MENU_EXTRA carries one of these two values; ID_EXTRA is used both for the job id this
     * activity receives and for the row id it passes on.
     */
    public static final String MENU_ARG_OPER = "MENU_ARG_OPER";
    public static final String MENU_ARG_CHRON = "MENU_ARG_CHRON";
    public static final String ID_EXTRA = "ID_EXTRA";
    public static final String MENU_EXTRA = "MENU_EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Создание шапки и содержимого у активити
        String menuArg = getIntent().getStringExtra(MENU_EXTRA);
        // Any non-empty value other than MENU_ARG_OPER gets the chronology header. An empty value
        // sets no header, and because it also fails the equals check below, it falls through to
        // the chronology table.
        if (!menuArg.isEmpty()) {
            setHeader(getString(menuArg.equals(MENU_ARG_OPER) ?
                    R.string.job_header_oper : R.string.job_header_chron));

        }
        setContent(R.layout.activity_oper);

        // Получаем идентификатор типа работы
        int jobId = getIntent().getIntExtra(ID_EXTRA, 0);

        // Both branches configure this same view and differ only in columns, template and click
        // handling.
        TableView operTable = (TableView) findViewById(R.id.operTable);
        if (menuArg.equals(MENU_ARG_OPER)) {
            // Создаем табличный курсор
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "num", "descr",});
            Map<String, ArrayList<String>> objects = new HashMap<>();
            // Job id 2 yields 13 rows and job id 3 yields 5. Any other id leaves the cursor with
            // headers but no rows.
            if (jobId == 2) {
                cursor.addRow(new Object[]{1, 10, "Установка и снятие заглушек Д 219 до 273 мм"});
                cursor.addRow(new Object[]{2, 20, "Снятие насоса массой свыше 0,5 до 1 тн"});
                cursor.addRow(new Object[]{3, 21, "Перевозка от позиции до рем.участка"});
                cursor.addRow(new Object[]{4, 30, "Ремонт насоса первой группы сложности"});
                cursor.addRow(new Object[]{5, 31, "Цветная дефектоскопия вала"});
                cursor.addRow(new Object[]{6, 60, "Ремонт муфт Д до 70 мм второй группы сложности"});
                cursor.addRow(new Object[]{7, 90, "Динамическая балансировка ротора до 100 кг"});
                cursor.addRow(new Object[]{8, 150, "Ремонт рамы"});
                cursor.addRow(new Object[]{9, 160, "Ремонт фундамента"});
                cursor.addRow(new Object[]{10, 175, "Изготовление прокладок Д 219 до 325 мм"});
                cursor.addRow(new Object[]{11, 180, "Установка насоса массой свыше 0,5 до 1 тн"});
                cursor.addRow(new Object[]{12, 190, "Центровка вмеханизмов массой свыше 0,5 до 1 тн"});
                cursor.addRow(new Object[]{13, 200, "Вибродиагностика насоса"});
            }
            else if (jobId == 3) {
                // The _ID values continue from 14, so no two rows share an _ID across the two job
                // sets.
                cursor.addRow(new Object[]{14, 10, "Ремонт ЭД 450 до 650 кВт, 1500 - 3000 об/мин без замены обмоток"});
                cursor.addRow(new Object[]{15, 130, "Отсоединение жил кабеля."});
                cursor.addRow(new Object[]{16, 140, "Присоединение кабеля"});
                cursor.addRow(new Object[]{17, 150, "Снятие электродвигателя"});
                cursor.addRow(new Object[]{18, 160, "Установка электродвигателя"});

            }

            // Применение курсора в виде таблицы
            operTable.setHeaders(new String[]{
                    getString(R.string.num),
                    getString(R.string.job_descr)})
                    .setWeights("1:8")
                    .setWrapTextIndexes(new int[]{1})
                    .setCursor(cursor);

            // Only the operations layout reacts to taps. The handler forwards the row id it
            // receives, narrowed to int, together with the current jobId, so the edit screen gets
            // both keys.
            operTable.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(OperActivity.this, OperEditActivity.class);
                    intent.putExtra(ID_EXTRA, (int) id);
                    intent.putExtra("JOB_ID_EXTRA", jobId);
                    startActivity(intent);
                }
            });
        }
        else {
            // The column order must match the seven view ids given to setTemplateRow below, one to
            // one: _ID goes to hiddenText, num to chronNumTxt, and so on through timeEnd.
            MatrixCursor hcursor = new MatrixCursor(new String[]{
                    BaseColumns._ID,
                    "num", "descr", "count", "ech", "timeBeg", "timeEnd" });
            if (jobId == 2) {
                // Time cells are strings. Row 1 has both a start and a finish, row 2 only a start
                // ("14:02" with an empty finish), and the rest are empty strings.
                hcursor.addRow(new Object[]{1, 10, "Установка и снятие заглушек Д 219 до 273 мм", 2, 2, "09:23", "13:56"});
                hcursor.addRow(new Object[]{2, 20, "Снятие насоса массой свыше 0,5 до 1 тн", 1, 2, "14:02", ""});
                hcursor.addRow(new Object[]{3, 21, "Перевозка от позиции до рем.участка", 1, 2, "", ""});
                hcursor.addRow(new Object[]{4, 30, "Ремонт насоса первой группы сложности", 1, 4, "", ""});
                hcursor.addRow(new Object[]{5, 31, "Цветная дефектоскопия вала", 1, 1, "", ""});
                hcursor.addRow(new Object[]{6, 60, "Ремонт муфт Д до 70 мм второй группы сложности", 1, 2, "", ""});
                hcursor.addRow(new Object[]{7, 90, "Динамическая балансировка ротора до 100 кг", 1, 2, "", ""});
                hcursor.addRow(new Object[]{8, 150, "Ремонт рамы", 1, 2, "", ""});
                hcursor.addRow(new Object[]{9, 160, "Ремонт фундамента", 1, 2, "", ""});
                hcursor.addRow(new Object[]{10, 175, "Изготовление прокладок Д 219 до 325 мм", 1, 1, "", ""});
                hcursor.addRow(new Object[]{11, 180, "Установка насоса массой свыше 0,5 до 1 тн", 1, 2, "", ""});
                hcursor.addRow(new Object[]{12, 190, "Центровка вмеханизмов массой свыше 0,5 до 1 тн", 1, 3, "", ""});
                hcursor.addRow(new Object[]{13, 200, "Вибродиагностика насоса", 1, 2, "", ""});
            }
            else if (jobId == 3) {
                hcursor.addRow(new Object[]{14, 10, "Ремонт ЭД 450 до 650 кВт, 1500 - 3000 об/мин без замены обмоток", 1, 4, "", ""});
                hcursor.addRow(new Object[]{15, 130, "Отсоединение жил кабеля.", 2, 2, "", ""});
                hcursor.addRow(new Object[]{16, 140, "Присоединение кабеля", 2, 2, "", ""});
                hcursor.addRow(new Object[]{17, 150, "Снятие электродвигателя", 1, 3, "", ""});
                hcursor.addRow(new Object[]{18, 160, "Установка электродвигателя", 1, 3, "", ""});

            }
            // There are six visible headers and six weights, while the template binds seven views;
            // the extra leading one is the hidden id cell.
            operTable.setHeaders(new String[]{
                    getString(R.string.num),
                    getString(R.string.job_descr),
                    getString(R.string.job_count),
                    getString(R.string.job_ech),
                    getString(R.string.job_start),
                    getString(R.string.job_finish)})
                    .setWeights("1:3:1:1:2:2")
                    .setTemplateRow(R.layout.item_operchronrow, new int[]{
                            R.id.hiddenText,
                            R.id.chronNumTxt,
                            R.id.chronDescrTxt,
                            R.id.chronCountTxt,
                            R.id.chronEchTxt,
                            R.id.chronTimeBegEdit,
                            R.id.chronTimeEndEdit})
                    .setCursor(hcursor);
        }
    }
}
