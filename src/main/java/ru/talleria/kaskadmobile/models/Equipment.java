/*
 * Holds one lst_object row in three roles: an ORMLite entity, a Jackson object read from server
 * JSON, and a Jackson object written back. Fields marked with both @JsonDeserialize and
 * @JsonSerialize make the round trip. Fields with only @JsonDeserialize are server data the app
 * reads but never sends, and flag_edit and flag_new are only ever sent. Accessors exist mostly for
 * the round-trip fields, while getFieldValue reads String fields by name through reflection for
 * text filtering.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Object (equipment) of lst_object, a tree through parentobject_lid (0 at the root). Rows come
 * from the server and go back to it when flag_edit is 1; fields the app edits are serialized.
 */
@DatabaseTable(tableName = "lst_object")
public class Equipment {

    /**
     * Assigned, not generated: new objects take getNextId("lst_object", "object_lid").
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(id = true, canBeNull = false)
    int object_lid;

    /**
     * Read from the server and sent back with the row.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String object_guid;

    // Родительский объект
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(index = true)
    int parentobject_lid;

    // Объект верхнего уровня
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int topparent_lid;

    // Класс (техкатегория)
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int class_lid;

    // Подкласс (техкатегория)
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int subclass_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int dept_lid;

    /**
     * Read from the server but never sent back, and it has only a getter, so a value changed on
     * the device would not reach the server.
     */
    @JsonDeserialize
    @DatabaseField
    int model_lid;

    /**
     * Null when the object is not equipment of a type; the SQL counts "eqtype_lid is not null".
     */
    @JsonDeserialize
    @DatabaseField
    Integer eqtype_lid;

    @JsonDeserialize
    @DatabaseField
    int exploit_lid;

    /**
     * Sent both ways and has a setter, so a status changed in the app goes out on upload.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int objectoperstatus_lid;

    /**
     * Only read from JSON; the class has no accessor for it.
     */
    @JsonDeserialize
    @DatabaseField
    int os_lid;

    // Помещение (spr_room)
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int room_lid;

    // Признак единицы оборудования
    @JsonDeserialize
    @DatabaseField
    int flag_eo;

    // Признак склада
    @JsonDeserialize
    @DatabaseField
    int flag_stock;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String shortcode;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String fcode;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String name;

    // Наименование на втором языке
    @JsonDeserialize
    @DatabaseField
    String name2;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String longname;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String dispname;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String codekks;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String modelhand;

    /**
     * Read-only counterpart of modelhand, which has a setter and is sent back.
     */
    @JsonDeserialize
    @DatabaseField
    String modelcode;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String classname;

    /**
     * osname and deptcode below are read from the server only and have getters but no setters.
     */
    @JsonDeserialize
    @DatabaseField
    String osname;

    @JsonDeserialize
    @DatabaseField
    String deptcode;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String room;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String inv_num;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String zav_num;

    /**
     * objecttype and strategy are server text with getters only.
     */
    @JsonDeserialize
    @DatabaseField
    String objecttype;

    @JsonDeserialize
    @DatabaseField
    String strategy;

    /**
     * Coordinates are sent both ways; a value never set stays at Java's 0.0.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    double latitude;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    double longitude;

    /**
     * Second pair of coordinates, read, set and sent like latitude and longitude.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    double latitudeend;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    double longitudeend;

    /**
     * kti, yearcosts and yearbusy are read from the server only and exposed through getters.
     */
    @JsonDeserialize
    @DatabaseField
    float kti;

    @JsonDeserialize
    @DatabaseField
    float yearcosts;

    @JsonDeserialize
    @DatabaseField
    float yearbusy;

    // Значение индекса технического состояния
    @JsonDeserialize
    @DatabaseField
    float indexval;

    /**
     * Read from the server only; nothing in this class reads or writes it.
     */
    @JsonDeserialize
    @DatabaseField
    int flag_del;

    /**
     * Only serialized, so a row read from JSON keeps Java's 0. defaultValue "0" gives the column a
     * 0 default in the created table, and setFlag_edit(1) marks the row for upload.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    /**
     * Handled like flag_edit: never read from JSON, default 0 in the table, and 1 marks a new
     * object.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    /**
     * Public no-argument constructor, needed by ORMLite and Jackson to build instances.
     */
    public Equipment() {
    }

    /**
     * Returns object_lid under a generic name; setId is how a new object receives its assigned id.
     */
    public int getId() {
        return object_lid;
    }

    public void setId(int object_lid) {
        this.object_lid = object_lid;
    }

    public String getObject_guid() {
        return object_guid;
    }

    public void setObject_guid(String object_guid) {
        this.object_guid = object_guid;
    }

    public int getParentobject_lid() {
        return parentobject_lid;
    }

    public void setParentobject_lid(int parentobject_lid) {
        this.parentobject_lid = parentobject_lid;
    }

    public int getTopparent_lid() {
        return topparent_lid;
    }

    public void setTopparent_lid(int topparent_lid) {
        this.topparent_lid = topparent_lid;
    }

    public int getClass_lid() {
        return class_lid;
    }

    public void setClass_Lid(int class_lid) {
        this.class_lid = class_lid;
    }

    public int getSubclass_lid() {
        return subclass_lid;
    }

    public void setSubclass_Lid(int subclass_lid) {
        this.subclass_lid = subclass_lid;
    }

    public int getDept_lid() {
        return dept_lid;
    }

    public void setDept_Lid(int dept_lid) {
        this.dept_lid = dept_lid;
    }

    public int getModel_lid() {
        return model_lid;
    }

    /**
     * 0 when eqtype_lid is null.
     */
    public int getEqtype_lid() {
        // Unboxes with a null guard: null gives 0 and 12 gives 12, so callers never see a null.
        return eqtype_lid == null ? 0 : eqtype_lid;
    }

    public int getExploit_lid() {
        return exploit_lid;
    }

    public int getObjectoperstatus_lid() {
        return objectoperstatus_lid;
    }

    public void setObjectoperstatus_lid(int objectoperstatus_lid) {
        this.objectoperstatus_lid = objectoperstatus_lid;
    }

    /**
     * Sets only the room id; the room text is set separately through setRoom, and both are sent.
     */
    public void setRoomId(int room_lid) {
        this.room_lid = room_lid;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public String getFcode() {
        return fcode;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        return name2;
    }

    public String getLongname() {
        return longname;
    }

    public void setLongname(String longname) {
        this.longname = longname;
    }

    public String getDispname() {
        return dispname;
    }

    public void setDispname(String dispname) {
        this.dispname = dispname;
    }

    public String getCodekks() {
        return codekks;
    }

    public void setCodekks(String codekks) {
        this.codekks = codekks;
    }

    public String getModelhand() {
        return modelhand;
    }

    public void setModelhand(String modelhand) {
        this.modelhand = modelhand;
    }

    public String getModelcode() {
        return modelcode;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getOsname() {
        return osname;
    }

    public String getDeptcode() {
        return deptcode;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getInv_num() {
        return inv_num;
    }

    public void setInv_num(String inv_num) {
        this.inv_num = inv_num;
    }

    public String getZav_num() {
        return zav_num;
    }

    public void setZav_num(String zav_num) {
        this.zav_num = zav_num;
    }

    public String getObjecttype() {
        return objecttype;
    }

    public String getStrategy() {
        return strategy;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitudeend() {
        return latitudeend;
    }

    public void setLatitudeend(double latitudeend) {
        this.latitudeend = latitudeend;
    }

    public double getLongitudeend() {
        return longitudeend;
    }

    public void setLongitudeend(double longitudeend) {
        this.longitudeend = longitudeend;
    }

    public float getKti() {
        return kti;
    }

    public float getYearcosts() {
        return yearcosts;
    }

    public float getYearbusy() {
        return yearbusy;
    }

    public float getIndexVal() {
        return indexval;
    }

    public int getFlag_new() {
        return flag_new;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    /**
     * Looks up a String field declared in Equipment by its name ("name", "fcode", "codekks",
     * "dispname", "room"); a field with no value gives "", as the picker filters match text on it.
     * Any failure returns null, as in MatType.
     */
    public String getFieldValue(String fieldName) {
        // getDeclaredField sees fields of Equipment at any access level, so package-private fields
        // resolve. For "name" holding null the result is "". For "latitude" the value boxes to a
        // Double, the String cast throws and the result is null. An unknown name throws
        // NoSuchFieldException and also gives null.
        String res;
        try {
            res = (String) Equipment.class.getDeclaredField(fieldName).get(this);
            return res == null ? "" : res;
        } catch (Exception e) {
            return null;
        }
    }
}
