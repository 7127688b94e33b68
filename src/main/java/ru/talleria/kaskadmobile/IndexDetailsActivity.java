/*
 * Shows the equipment linked to one index, each with its score for that index, and on tapping a
 * row fills a second table with that equipment's parameters, weights and current values. It reads
 * the "indexName" and "indexId" extras sent by IndexActivity. Scores come from the static
 * calculateIndexForEq, which IndexActivity also calls and sums to get the whole index's value. The
 * parameter table starts empty and gets a fresh cursor on each tap.
 */
package ru.talleria.kaskadmobile;

import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.IndexObject;
import ru.talleria.kaskadmobile.models.IndexParam;
import ru.talleria.kaskadmobile.models.ObjectParam;
import ru.talleria.kaskadmobile.models.Param;
import ru.talleria.kaskadmobile.utils.TableView;

public class IndexDetailsActivity extends ToirActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String indexName = getIntent().getStringExtra("indexName");
        // A missing extra gives 0, which simply matches no IndexObject rows.
        final int indexId = getIntent().getIntExtra("indexId",0);
        setHeader("Индекс (" + indexName + ")");
        setContent(R.layout.activity_index_details);

        String[] columns_list = { "_id", "code","name","index" };
        MatrixCursor matrixCursor = new MatrixCursor(columns_list);
        // final so the click listener can build a new cursor with these columns on each tap.
        final String[] columns_list2 = { "_id", "name","weight","value" };
        try {
            Dao<IndexObject, Integer> indexObjectDao = getHelper().getDao(IndexObject.class);
            Dao<Equipment, Integer> equipmentDao = getHelper().getDao(Equipment.class);
            QueryBuilder<IndexObject, Integer> ioQB = indexObjectDao.queryBuilder();
            ioQB.selectColumns("object_lid").where().eq("index_lid", indexId);
            // The IN subquery limits equipment to the objects linked to this index in IndexObject,
            // sorted by fcode.
            List<Equipment> lstEq = equipmentDao.queryBuilder().orderBy("fcode", true).where().in("object_lid", ioQB).query();
            for(int i = 0;i < lstEq.size();i++)
            {
                Equipment eq = lstEq.get(i);
                float indexval = calculateIndexForEq(eq, indexId);
                matrixCursor.addRow(new Object[] {
                        eq.getId(),
                        eq.getShortcode(),
                        eq.getName(),
                        indexval});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        final TableView tvParams = (TableView)findViewById(R.id.indexParamTable);
        // Headers only at this point. The cursor is attached later by the equipment click
        // listener.
        tvParams.setHeaders(new String[]{getString(R.string.paramreg_param),getString(R.string.index_param_weight),getString(R.string.paramreg_val)}).
                setWeights("4:1:2").
                setWrapTextIndexes(new int[]{0});


        final TableView tvEquipment = (TableView)findViewById(R.id.indexEqTable);
        tvEquipment.setHeaders(new String[]{getString(R.string.eq_fcode),getString(R.string.eq_name),getString(R.string.index_index)}).
                setWeights("1:4:2").
                setWrapTextIndexes(new int[]{1}).
                setCursor(matrixCursor);
        // The light selector and single-choice mode keep the tapped equipment row marked while its
        // parameters are shown.
        tvEquipment.getListview().setSelector(new ColorDrawable(Color.rgb(238,238,238)));
        tvEquipment.getListview().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        tvEquipment.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try{
                    Dao<IndexObject, Integer> indexObjectDao = getHelper().getDao(IndexObject.class);
                    Dao<IndexParam, Integer> indexParamDao = getHelper().getDao(IndexParam.class);
                    Dao<Param, Integer> paramDao = getHelper().getDao(Param.class);
                    Dao<ObjectParam, Integer> objectParamDao = getHelper().getDao(ObjectParam.class);
                    QueryBuilder<IndexObject, Integer> ioQB = indexObjectDao.queryBuilder();
                    QueryBuilder<IndexParam, Integer> ipQB = indexParamDao.queryBuilder();
                    // l is the row's _id, the equipment id. Two nested subqueries lead from
                    // IndexObject rows for this equipment and index, to their IndexParam
                    // paramtype_lid values, to the Param rows, which are sorted by name.
                    ioQB.selectColumns("indexobject_lid").where().eq("object_lid", (int) l).and().eq("index_lid", indexId);
                    ipQB.selectColumns("paramtype_lid").where().in("indexobject_lid", ioQB);
                    List<Param> lstParam = paramDao.queryBuilder().orderBy("paramname",true).where().in("paramtype_lid",ipQB).query();
                    MatrixCursor matrixCursor = new MatrixCursor(columns_list2);
                    for(Param param : lstParam)
                    {
                        // indexobject
                        Where<IndexObject, Integer> ioWhere = indexObjectDao.queryBuilder().where();
                        ioWhere.eq("object_lid", (int)l).and().eq("index_lid", indexId);
                        // For each parameter, the first matching IndexObject, IndexParam and
                        // ObjectParam rows are fetched in turn. The weight comes from IndexParam
                        // and the value from ObjectParam.
                        IndexObject io = ioWhere.queryForFirst();

                        // indexparam
                        Where<IndexParam, Integer> ipWhere = indexParamDao.queryBuilder().where();
                        ipWhere.eq("paramtype_lid", param.getParamtype_lid()).and().eq("indexobject_lid",io.getIndexobject_lid());
                        IndexParam ip = ipWhere.queryForFirst();

                        // param of concrete object value
                        Where<ObjectParam, Integer> opWhere = objectParamDao.queryBuilder().where();
                        opWhere.eq("paramtype_lid", ip.getParamtype_lid()).and().eq("object_lid", (int)l);
                        ObjectParam op = opWhere.queryForFirst();

                        matrixCursor.addRow(new Object[] {
                                param.getParamtype_lid(),
                                param.getParamname(),
                                ip.getWeight(),
                                op != null ? op.getValue() : ""
                                });
                    }
                    // Replaces the table's previous cursor, so only the latest tapped equipment is
                    // listed.
                    tvParams.setCursor(matrixCursor);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Instance shortcut that supplies this activity's helper.
     */
    float calculateIndexForEq(Equipment eq, int indexId){
        return calculateIndexForEq(eq, indexId, getHelper());
    }

    /**
     * Returns the weighted score of one equipment for one index, divided by 100. For each
     * parameter, a value inside yellowmin..yellowmax adds weight*100. A value between redmin and
     * yellowmin adds weight*100 times its position in that gap: redmin 0, yellowmin 10 and value 5
     * add weight*50. A value between yellowmax and redmax is handled the same way, and anything else
     * adds weight*value. For example, one parameter with weight 0.8 in its yellow band gives 80,
     * returned as 0.8.
     */
    public static float calculateIndexForEq(Equipment eq, int indexId, OrmLiteSqliteOpenHelper helper){
        float result = 0;
        try {
            Dao<IndexObject, Integer> indexObjectDao = helper.getDao(IndexObject.class);
            Dao<IndexParam, Integer> indexParamDao = helper.getDao(IndexParam.class);
            Dao<ObjectParam, Integer> objectParamDao = helper.getDao(ObjectParam.class);
            QueryBuilder<IndexObject, Integer> ioQB = indexObjectDao.queryBuilder();
            QueryBuilder<IndexParam, Integer> ipQB = indexParamDao.queryBuilder();
            // Selects the IndexObject ids that link this equipment to this index, so only those
            // IndexParam rows count.
            ioQB.selectColumns("indexobject_lid").where().eq("object_lid", eq.getId()).and().eq("index_lid", indexId);
            ipQB.selectColumns("paramtype_lid").where().in("indexobject_lid", ioQB);
            List<IndexParam> lstIndexParams = indexParamDao.queryBuilder().where().in("indexobject_lid",ioQB).query();
            for(IndexParam ip : lstIndexParams)
            {
                float weight = ip.getWeight();
                Where<ObjectParam, Integer> opWhere = objectParamDao.queryBuilder().where();
                opWhere.eq("paramtype_lid", ip.getParamtype_lid()).and().eq("object_lid", eq.getId());
                ObjectParam op = opWhere.queryForFirst();
                // A missing or empty value counts as 0. A value Float.valueOf cannot parse throws,
                // and the whole score falls back to 0 in the catch.
                float param = 0;
                if(op != null && !op.getValue().isEmpty()){
                    param = Float.valueOf(op.getValue());
                }
                if(param >= ip.getYellowmin() && param <= ip.getYellowmax()) {
                    result += weight * 100;
                } else if(param < ip.getYellowmin() && param >= ip.getRedmin()) {
                    result += weight * 100 * ((param - ip.getRedmin())/(ip.getYellowmin() - ip.getRedmin()));
                } else if(param > ip.getYellowmax() && param <= ip.getRedmax()) {
                    // Example: weight 0.5, yellowmax 10, redmax 20 and value 12 add 0.5*100*(8/10)
                    // = 40, which becomes 0.4 after the final division.
                    result += weight * 100 * ((ip.getRedmax() - param)/(ip.getRedmax() - ip.getYellowmax()));
                } else {
                    // Outside both bands the raw value is scaled by weight. Weight 0.5 and value
                    // 30 add 15, which becomes 0.15 after the division.
                    result += weight * param;
                }
            }
            // Applied once after the loop, so each in-band weight*100 term becomes its plain
            // weight and a partial one its share of it.
            result /= 100;
        }catch (Exception ex){
            ex.printStackTrace();
            // Any failure returns 0, not the partial sum reached before the exception.
            result = 0;
        }
        return result;
    }

}
