/*
 * Checks the database a fresh install builds and the mapping between server JSON rows and the
 * tables. The first test checks three things: the open helper is DatabaseHelper, the stored schema
 * number is 1, and every table named in TableModel.tableToModel plus the job-user log table
 * exists. It also checks that the administrator row holds a BCrypt hash. The second test turns one
 * JSON row per table into its model class and stores it through the DAO, then reads each field
 * back with raw SQL. A column whose name or stored value differs from its JSON key and value fails
 * with the key in the message.
 */
package ru.talleria.kaskadmobile;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mindrot.jbcrypt.BCrypt;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;
import java.util.Map;

import ru.talleria.kaskadmobile.db.DatabaseHelper;
import ru.talleria.kaskadmobile.json.TableModel;
import ru.talleria.kaskadmobile.models.User;
import ru.talleria.kaskadmobile.models.log.LogJobUsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchemaTest extends FreshApp {

    @Test
    public void freshInstallCreatesEveryTableAndTheAdministrator() throws Exception {
        OrmLiteSqliteOpenHelper helper = ((KaskadApplication) Screens.app()).getHelper();
        assertEquals(DatabaseHelper.class, helper.getClass());
        // The default of 0 makes a preference the install never wrote fail, since 1 is expected.
        assertEquals(1, Screens.app().getSharedPreferences(KaskadApplication.COMMON_PREFS_NAME, Context.MODE_PRIVATE).getInt("db_num", 0));
        // tableToModel maps table names to model class names; Class.forName turns each name into
        // the class whose DAO reports whether its table exists, and the class name is the failure
        // message.
        for (String model : TableModel.tableToModel.values()) {
            assertTrue(model, helper.getDao(Class.forName(model)).isTableExists());
        }
        // LogJobUsers is checked on its own, besides the loop over tableToModel.
        assertTrue(helper.getDao(LogJobUsers.class).isTableExists());
        Dao<User, Integer> users = helper.getDao(User.class);
        // -9 is the administrator's id, the same one the sync tests log in with; checkpw hashes
        // the plain text with the salt kept in the stored hash and compares, so a plain-text or
        // differently hashed password fails.
        assertTrue(BCrypt.checkpw("1234", users.queryForId(-9).getPassword()));
    }

    @Test
    public void serverRowOfEachNewTableLandsInItsTable() throws Exception {
        // Single quotes keep the JSON readable in Java and are swapped for double quotes before
        // parsing; each key is a table name and each value one row. Values such as 0.75 or 7.5
        // would read back as 0 or 7 if a model held them as whole numbers, and the check would
        // fail.
        String rows = "{'lst_object': {'object_lid': 401, 'object_guid': 'g401', 'parentobject_lid': 1, 'dept_lid': 2,"
                + " 'eqtype_lid': 3, 'name': 'Насос', 'name2': 'Pump', 'inv_num': 'И-1', 'latitude': 55.5, 'indexval': 0.75},"
                + " 'spr_detectionstage': {'detectionstage_lid': 401, 'code': '1', 'name': 'При обходе'},"
                + " 'spr_jobtype': {'jobtype_lid': 401, 'code': 'ТР', 'name': 'Текущий ремонт'},"
                + " 'spr_eqtype': {'eqtype_lid': 401, 'code': 'Н', 'name': 'Насос', 'power': 7.5, 'price': 1000.5},"
                + " 'spr_firm': {'firm_lid': 401, 'code': 'РС', 'name': 'Ремсервис', 'text1': 'Подрядчик', 'firmtype': 1},"
                + " 'lst_index': {'index_lid': 401, 'dept_lid': 2, 'code': 'И1', 'name': 'Износ', 'yellowmin': 0.25,"
                + " 'yellowmax': 0.5, 'redmin': 0.5, 'redmax': 1.5},"
                + " 'lst_indexobject': {'indexobject_lid': 401, 'index_lid': 401, 'object_lid': 401},"
                + " 'lst_indexparam': {'indexparam_lid': 401, 'indexobject_lid': 401, 'paramtype_lid': 4, 'weight': 0.25,"
                + " 'yellowmin': 1.5, 'yellowmax': 2.5, 'redmin': 2.5, 'redmax': 3.5},"
                + " 'lst_invent': {'invent_lid': 401, 'code': 'ИНВ-1', 'extcode2': 'E2', 'dateend': '2024-12-31T00:00:00', 'ware_lid': 1}}";
        ObjectMapper mapper = new ObjectMapper();
        OrmLiteSqliteOpenHelper helper = ((KaskadApplication) Screens.app()).getHelper();
        // fields() walks the top-level object in document order, one entry per table.
        for (Iterator<Map.Entry<String, JsonNode>> tables = mapper.readTree(rows.replace('\'', '"')).fields(); tables.hasNext(); ) {
            Map.Entry<String, JsonNode> table = tables.next();
            Class modelClass = Class.forName(TableModel.tableToModel.get(table.getKey()));
            // convertValue maps the JSON row onto the model through Jackson, and the DAO inserts
            // it.
            helper.getDao(modelClass).create(mapper.convertValue(table.getValue(), modelClass));
            for (Iterator<Map.Entry<String, JsonNode>> fields = table.getValue().fields(); fields.hasNext(); ) {
                Map.Entry<String, JsonNode> field = fields.next();
                // The expected text is JsonNode.asText, so numbers compare as Java prints them,
                // 401 as 401 and 55.5 as 55.5; the select reads the first row only, so the
                // inserted row must be the first one the table returns.
                assertEquals(table.getKey() + "." + field.getKey(), field.getValue().asText(),
                        Screens.value("select " + field.getKey() + " from " + table.getKey()));
            }
        }
    }
}
