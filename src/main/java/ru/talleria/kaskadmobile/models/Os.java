/*
 * ORMLite entity for lst_os: a fixed asset tied to an object and a department, with its name,
 * inventory number and serial number. os_lid and zav_num are the only fields marked for both
 * reading and writing, and zav_num is the only data field with a setter. flag_new and flag_edit
 * default to 0 and are marked only for writing.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_os")
public class Os {

    /**
     * Primary key provided by incoming data; getId returns it.
     */
    @DatabaseField(canBeNull = false,id = true)
    @JsonDeserialize
    @JsonSerialize
    int os_lid;

    @DatabaseField
    @JsonDeserialize
    int object_lid;

    @DatabaseField
    @JsonDeserialize
    int dept_lid;

    @DatabaseField
    @JsonDeserialize
    String name;

    @DatabaseField
    @JsonDeserialize
    String inv;

    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String zav_num;

    /**
     * Read from JSON but never written out and not exposed by any getter here.
     */
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    //Флаг на добавление нового объекта
    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_new;

    //Флаг на обновление объекта
    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_edit;


    public int getId() {
        return os_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }

    public int getDept_lid() {
        return dept_lid;
    }

    public String getName() {
        return name;
    }

    public String getInv() {
        return inv;
    }

    public String getZav_num() {
        return zav_num;
    }

    public void setZav_num(String zav_num) {
        this.zav_num = zav_num;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }
}
