/*
 * Lists the rounds assigned to the user whose id is stored in the application's shared
 * preferences, with each round's code, name and start/end times. The list is rebuilt in onResume,
 * so it reflects changes made elsewhere each time the screen returns. Tapping a round opens
 * RoundPrefsActivity. A RESULT_OK reply from it closes this screen too.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.Round;
import ru.talleria.kaskadmobile.models.RoundUser;

public class RoundActivity extends ToirActivity {
    public static final String ROUND_ID = "ROUND_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContent(R.layout.activity_round);
        setHeader(getString(R.string.round));

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            Dao<Round, Integer> roundDao = getHelper().getDao(Round.class);
            Dao<RoundUser, Integer> roundUserDao = getHelper().getDao(RoundUser.class);

            QueryBuilder<RoundUser, Integer> qbRoundUser = roundUserDao.queryBuilder();

            // A missing user_id gives -1, which is then used as users_lid in the query.
            qbRoundUser.selectColumns("round_lid").where().eq("users_lid",
                    getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE)
                            .getInt("user_id", -1));

            QueryBuilder<Round, Integer> qb = roundDao.queryBuilder();
            List<Round> roundList = qb.orderBy("code", true).where().in("round_lid", qbRoundUser).query();


            String[] fromColumns = {"_id", "name", "date"};
            int[] toViews = {R.id.hiddenText, R.id.text1, R.id.text2};

            MatrixCursor cursor = new MatrixCursor(fromColumns);

            for (Round round : roundList) {
                // %1$2s pads each part to at least two characters, so code "7" with name "Pump"
                // shows " 7 Pump".
                cursor.addRow(new Object[]{round.getRoundLid(),
                        String.format("%1$2s %2$2s", round.getCode(), round.getName()),
                        buildDateString(round.getDtStart(), round.getDtEnd())});
            }

            // SimpleCursorAdapter takes item ids from the _id column, so the click id below is the
            // round's round_lid.
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.item_list, cursor, fromColumns, toViews, 0);

            ListView listView = (ListView) findViewById(R.id.roundList);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(RoundActivity.this, RoundPrefsActivity.class);
                    // id is a long, so this extra is stored as a long value.
                    intent.putExtra(ROUND_ID, id);
                    startActivityForResult(intent, 1);
                }
            });

        } catch (SQLException e) {
            // A query failure leaves the list as it was and is only logged.
            Log.e(getClass().getName(), e.getMessage());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any RESULT_OK reply closes this screen, whatever the request code.
        if (resultCode == RESULT_OK)
            finish();

    }


    /**
     * Returns an empty string when there is no start time. The finish time, when present, follows
     * after two tabs; both use day.month.year with 24-hour time.
     */
    String buildDateString(DateTime start, DateTime end) {
        if (start == null) return "";
        String ret = String.format(getString(R.string.round_start) + ": %1$2s", start.toString("dd.MM.yyyy HH:mm:ss"));
        if (end != null)
            ret += String.format("\t\t" + getString(R.string.round_finish) + ": %1$2s", end.toString("dd.MM.yyyy HH:mm:ss"));
        return ret;
    }

}
