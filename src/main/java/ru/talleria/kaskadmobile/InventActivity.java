/*
 * Lists the inventories assigned to the logged-in user, with warehouse, end date and counted
 * totals. A tap opens InventLineListActivity for that inventory. When it returns, the list is
 * reloaded and the table position is set using lastPos, which records the tapped row.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ru.talleria.kaskadmobile.utils.TableView;

public class InventActivity extends ToirActivity {
    /**
     * Position of the row last tapped, or -1 before any tap.
     */
    int lastPos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lastPos = -1;
        setHeader(getString(R.string.inventlist_header));
        setContent(R.layout.activity_invent);

        findViewById(R.id.inventCloseBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TableView tv = (TableView)findViewById(R.id.inventTable);
        tv.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastPos = position;
                Intent intent = new Intent(InventActivity.this, InventLineListActivity.class);
                // Row id is the query's _id, which is invent_lid.
                intent.putExtra("inventId",(int)id);
                // по сути не используется - лишь бы инициировать
                startActivityForResult(intent, 0);
            }
        });

        reloadContent();
    }

    void reloadContent(){
        try {
            final TableView tableView = (TableView)findViewById(R.id.inventTable);
            // invcode puts code and extcode2 on two lines. For a date stored as yyyy-mm-dd, the
            // substr calls yield dd.mm. No warehouse shows '-'. Cnt is "sum1/sum2" of count1 and
            // count2 as whole numbers, or 0 when there are no lines. The inner join on
            // lst_inventusers keeps only inventories linked to getUserID().
            Cursor cursor = getCursor("select i.invent_lid as _id, " +
                    "i.code || '\n' || i.extcode2 as invcode, " +
                    "substr(i.dateend, 9, 2) || '.' || substr(i.dateend, 6, 2) as dateend, " +
                    "coalesce(w.name, '-') as Ware, " +
                    "coalesce(cast(cast(il.SC1 as int) as text) || '/' || cast(cast(il.SC2 as int) as text), 0) as Cnt " +
                    "from lst_invent i " +
                    "left join spr_ware w on w.ware_lid = i.ware_lid " +
                    "left join " +
                    "  (select sum(count1) as SC1, sum(count2) as SC2, invent_lid " +
                    "     from lst_inventline " +
                    "    group by invent_Lid " +
                    ") il on il.invent_Lid = i.invent_Lid " +
                    "join lst_inventusers iu on iu.invent_Lid = i.invent_Lid " +
                    "where iu.users_lid = " + Integer.toString(getUserID()) + " " +
                    "order by i.dateend");
            // Weights 25:15:40:20 set the relative widths of the four columns, in header order.
            tableView.setHeaders(new String[]{getString(R.string.invent_num),
                    getString(R.string.invent_date),
                    getString(R.string.invent_ware), getString(R.string.invent_count)})
                    .setWeights("25:15:40:20")
                    .setWrapTextIndexes(new int[]{2})
                    .setCursor(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, so any return from the line list refreshes the
        // counts. The position passed is lastPos+1, which is 0 if nothing was tapped.
        reloadContent();
        ((TableView)findViewById(R.id.inventTable)).setCurrentPos(lastPos+1);
    }
}
