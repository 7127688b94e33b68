/*
 * Shows every index with its department, code, name and computed value, tinting each row by where
 * that value falls in the index's bands, and opens IndexDetailsActivity for a tapped row. The
 * value comes from the static calculateIndexValue, which sums
 * IndexDetailsActivity.calculateIndexForEq over all equipment linked to the index through
 * IndexObject. The static form takes the helper as a parameter, so it can be called without this
 * screen.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.HashMap;
import java.util.List;

import ru.talleria.kaskadmobile.models.Dept;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Index;
import ru.talleria.kaskadmobile.models.IndexObject;
import ru.talleria.kaskadmobile.utils.TableView;

public class IndexActivity extends ToirActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader("Выберите индекс");
        setContent(R.layout.activity_index);
        // _id carries index_lid, which becomes the row id passed to the click listener as indexId.
        String[] columns_list = { "_id", "dept", "code","name","index" };
        MatrixCursor matrixCursor = new MatrixCursor(columns_list);
        // Keyed by row position i, so it matches the cursor only because rows and colors are added
        // together in the same loop order.
        HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();
        try {
            Dao<Index, Integer> indexDao = getHelper().getDao(Index.class);
            Dao<Dept, Integer> deptDao = getHelper().getDao(Dept.class);
            List<Index> lst = indexDao.queryForAll();
            for(int i = 0;i < lst.size();i++)
            {
                Index in = lst.get(i);
                float indexval = calculateIndexValue(in);
                // A missing department shows as an empty string instead of skipping the row.
                Dept dept = deptDao.queryForId(in.getDept_lid());
                matrixCursor.addRow(new Object[] {
                        in.getIndex_lid(),
                        dept != null ? dept.getName() : "",
                        in.getCode(),
                        in.getName(),
                        indexval});
                // The yellow band is tested first. A value inside it is green, a value inside the
                // red band is yellow, and anything else is red. Example: yellow 0.5..1 and red
                // 0.2..0.5 put 0.5 in green and 0.3 in yellow.
                if(indexval <= in.getYellowmax() && indexval >= in.getYellowmin()) {
                    colors.put(i, Color.GREEN);
                } else if(indexval <= in.getRedmax() && indexval >= in.getRedmin()) {
                    colors.put(i, Color.YELLOW);
                } else {
                    colors.put(i, Color.RED);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        TableView tvIndex = (TableView)findViewById(R.id.indexTable);
        // Column 4 of the cursor is "index", the computed value, so that is the cell the colors
        // are applied to.
        tvIndex.setHeaders(new String[]{getString(R.string.index_dept),getString(R.string.index_code),getString(R.string.index_name),getString(R.string.index_index)}).
                setWeights("3:1:3:2").
                setWrapTextIndexes(new int[]{2}).
                setColor(colors, new int[]{4}).
                setCursor(matrixCursor);

        tvIndex.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name sent as indexName is read from the tapped row's col2 text view, not
                // from the cursor.
                String indexName = ((TextView)view.findViewById(R.id.col2)).getText().toString();
                Intent intent = new Intent(IndexActivity.this, IndexDetailsActivity.class);
                intent.putExtra("indexName", indexName);
                intent.putExtra("indexId", (int)id);
                startActivity(intent);
            }
        });
    }

    /**
     * A subquery picks the object_lid values linked to this index in IndexObject, and each
     * matching Equipment's score is added up. For example, scores 0.8 and 0.5 give 1.3. If a query
     * throws midway, the sum so far is returned.
     */
    public static float calculateIndexValue(Index index, OrmLiteSqliteOpenHelper helper)
    {
        float result = 0;
        try {
            Dao<Equipment, Integer> equipmentDao = helper.getDao(Equipment.class);
            Dao<IndexObject, Integer> indexObjectDao = helper.getDao(IndexObject.class);
            QueryBuilder<IndexObject, Integer> ioQB = indexObjectDao.queryBuilder();
            ioQB.selectColumns("object_lid").where().eq("index_lid", index.getIndex_lid());
            List<Equipment> eqs = equipmentDao.queryBuilder().where().in("object_lid", ioQB).query();
            for(Equipment eq : eqs) {
                result += IndexDetailsActivity.calculateIndexForEq(eq, index.getIndex_lid(), helper);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * Instance shortcut that supplies this activity's helper.
     */
    float calculateIndexValue(Index index)
    {
        return calculateIndexValue(index, getHelper());
    }
}
