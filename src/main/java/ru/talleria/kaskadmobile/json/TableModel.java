/*
 * Pairs a table name with a list of records, and keeps one shared static registry, tableToModel,
 * that maps table names to fully qualified model class names. The registry is filled once in the
 * static initializer when the class is first initialized, so every lookup sees all entries without
 * any setup call. For the model classes shown, the keys match their ORMLite table names:
 * spr_defect maps to Defect, lst_defectlist to DefectList and defectimage to DefectImage. A
 * TableModel instance does no lookup itself; it only carries the name and records it was given.
 */
package ru.talleria.kaskadmobile.json;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableModel {

    /**
     * Holds the table name as given to the constructor; it is a key into tableToModel only if the
     * caller passes one of the listed names, since nothing here checks it.
     */
    String table;
    /**
     * Records are held as plain Objects, so nothing here checks that they fit the class that
     * tableToModel names for table.
     */
    List<Object> records;
    /**
     * The map is public, static and mutable: all code shares one instance, and any caller can add
     * or replace an entry. Values are class names held as strings, so renaming or moving a model
     * class is not caught by the compiler, and the matching string here must be edited by hand. A
     * name that is not listed gives null from get, for example get("unknown").
     */
    public final static Map<String, String> tableToModel = new HashMap<String, String>();

    static {
        tableToModel.put("sys_users", "ru.talleria.kaskadmobile.models.User");
        tableToModel.put("spr_urgency", "ru.talleria.kaskadmobile.models.Urgency");
        tableToModel.put("spr_symptom", "ru.talleria.kaskadmobile.models.Symptom");
        tableToModel.put("spr_detectionstage", "ru.talleria.kaskadmobile.models.DetectionStage");
        tableToModel.put("spr_defect", "ru.talleria.kaskadmobile.models.Defect");
        tableToModel.put("spr_dept", "ru.talleria.kaskadmobile.models.Dept");
        tableToModel.put("spr_priority", "ru.talleria.kaskadmobile.models.Priority");
        tableToModel.put("spr_jobtype", "ru.talleria.kaskadmobile.models.JobType");
        tableToModel.put("spr_node", "ru.talleria.kaskadmobile.models.Node");
        tableToModel.put("lst_object", "ru.talleria.kaskadmobile.models.Equipment");
        tableToModel.put("spr_param", "ru.talleria.kaskadmobile.models.Param");
        tableToModel.put("lst_objectparam", "ru.talleria.kaskadmobile.models.ObjectParam");
        tableToModel.put("v_objectparamlastval", "ru.talleria.kaskadmobile.models.ObjectParamLastVal");
        tableToModel.put("lst_objectparamview", "ru.talleria.kaskadmobile.models.ObjectParamView");
        tableToModel.put("spr_stdvalue", "ru.talleria.kaskadmobile.models.StdValue");
        tableToModel.put("lst_objectparamhistory", "ru.talleria.kaskadmobile.models.ObjectParamHistory");
        tableToModel.put("lst_round", "ru.talleria.kaskadmobile.models.Round");
        tableToModel.put("lst_roundusers", "ru.talleria.kaskadmobile.models.RoundUser");
        tableToModel.put("lst_roundobject", "ru.talleria.kaskadmobile.models.RoundObject");
        // Log tables such as log_oper and log_job map into the models.log subpackage, not models
        // itself, so a new entry must spell out the full package of its class.
        tableToModel.put("log_oper", "ru.talleria.kaskadmobile.models.log.LogOper");
        tableToModel.put("log_job", "ru.talleria.kaskadmobile.models.log.LogJob");
        tableToModel.put("lst_roundimage", "ru.talleria.kaskadmobile.models.RoundImage");
        tableToModel.put("lst_defectlistphoto", "ru.talleria.kaskadmobile.models.DefectPhoto");
        tableToModel.put("log_operphoto", "ru.talleria.kaskadmobile.models.log.LogOperPhoto");
        tableToModel.put("lst_sheet", "ru.talleria.kaskadmobile.models.Sheet");
        tableToModel.put("lst_sheetobject", "ru.talleria.kaskadmobile.models.SheetObject");
        tableToModel.put("lst_sheetobjectparam", "ru.talleria.kaskadmobile.models.SheetObjectParam");
        tableToModel.put("lst_tndparam", "ru.talleria.kaskadmobile.models.TndParam");
        tableToModel.put("spr_techcateg", "ru.talleria.kaskadmobile.models.TechCateg");
        tableToModel.put("lst_techcategparam", "ru.talleria.kaskadmobile.models.TechCategParam");
        tableToModel.put("lst_index", "ru.talleria.kaskadmobile.models.Index");
        tableToModel.put("lst_indexparam", "ru.talleria.kaskadmobile.models.IndexParam");
        tableToModel.put("lst_indexobject", "ru.talleria.kaskadmobile.models.IndexObject");
        tableToModel.put("lst_roundhistory", "ru.talleria.kaskadmobile.models.RoundHistory");
        tableToModel.put("lst_roundobjecthistory", "ru.talleria.kaskadmobile.models.RoundObjectHistory");
        tableToModel.put("log_mat", "ru.talleria.kaskadmobile.models.log.LogMat");
        tableToModel.put("log_res", "ru.talleria.kaskadmobile.models.log.LogRes");
        tableToModel.put("log_eq", "ru.talleria.kaskadmobile.models.log.LogEq");
        tableToModel.put("lst_job", "ru.talleria.kaskadmobile.models.Job");
        tableToModel.put("lst_oper", "ru.talleria.kaskadmobile.models.Oper");
        tableToModel.put("lst_objectcounter", "ru.talleria.kaskadmobile.models.ObjectCounter");
        tableToModel.put("lst_objectcounterhistory", "ru.talleria.kaskadmobile.models.ObjectCounterHistory");
        tableToModel.put("spr_firm", "ru.talleria.kaskadmobile.models.Firm");
        tableToModel.put("sys_usergroupmobilebutton", "ru.talleria.kaskadmobile.models.MobileButton");
        tableToModel.put("spr_restype", "ru.talleria.kaskadmobile.models.ResType");
        tableToModel.put("spr_eqtype", "ru.talleria.kaskadmobile.models.EqType");
        tableToModel.put("spr_unit", "ru.talleria.kaskadmobile.models.Unit");
        tableToModel.put("spr_mattype", "ru.talleria.kaskadmobile.models.MatType");
        tableToModel.put("lst_objectmove", "ru.talleria.kaskadmobile.models.ObjectMove");
        tableToModel.put("lst_objectdoc", "ru.talleria.kaskadmobile.models.ObjectDoc");
        tableToModel.put("lst_objectparamhistorydoc", "ru.talleria.kaskadmobile.models.ObjectParamHistoryDoc");
        tableToModel.put("lst_defectlist", "ru.talleria.kaskadmobile.models.DefectList");
        // This key has no prefix because DefectImage declares @DatabaseTable without a tableName,
        // and ORMLite then names the table after the class in lower case; renaming that class
        // would change its table name so it no longer matches this key.
        tableToModel.put("defectimage", "ru.talleria.kaskadmobile.models.DefectImage");
        tableToModel.put("operimage", "ru.talleria.kaskadmobile.models.OperImage");
        tableToModel.put("spr_objectoperstatus", "ru.talleria.kaskadmobile.models.ObjectOperStatus");
        tableToModel.put("lst_objectswitch", "ru.talleria.kaskadmobile.models.ObjectSwitch");
        tableToModel.put("sys_reportgroup","ru.talleria.kaskadmobile.models.ReportGroup");
        tableToModel.put("sys_report","ru.talleria.kaskadmobile.models.Report");
        tableToModel.put("sys_reportimage","ru.talleria.kaskadmobile.models.ReportImage");
        tableToModel.put("spr_room","ru.talleria.kaskadmobile.models.Room");
        tableToModel.put("sys_usersobject","ru.talleria.kaskadmobile.models.UsersObject");
        tableToModel.put("sys_usersdefect","ru.talleria.kaskadmobile.models.UsersDefect");
        tableToModel.put("sys_usersroles","ru.talleria.kaskadmobile.models.UsersRoles");
        tableToModel.put("sys_usersdept","ru.talleria.kaskadmobile.models.UsersDept");
        tableToModel.put("sys_userssubord","ru.talleria.kaskadmobile.models.UsersSubord");
        tableToModel.put("spr_ware","ru.talleria.kaskadmobile.models.Ware");
        tableToModel.put("lst_invent","ru.talleria.kaskadmobile.models.Invent");
        tableToModel.put("lst_inventline","ru.talleria.kaskadmobile.models.InventLine");
        tableToModel.put("lst_inventusers","ru.talleria.kaskadmobile.models.InventUsers");
        tableToModel.put("lst_os","ru.talleria.kaskadmobile.models.Os");
    }

    /**
     * Stores both references as given; no copy is made, and null is accepted for either, in which
     * case the getters return null.
     */
    public TableModel(String table, List<Object> records) {
        this.table = table;
        this.records = records;
    }

    public String getTable() {
        return table;
    }

    /**
     * Returns the same list the constructor received, so changes made through either reference are
     * seen through both.
     */
    public List<Object> getRecords() {
        return records;
    }
}
