/*
 * Maps one row of the lst_inventline table for ORMLite storage and Jackson JSON exchange. The
 * primary key inventline_lid is supplied with the data rather than generated. invent_lid, os_lid
 * and object_lid are indexed, so lookups by those ids avoid a full table scan. Most fields are
 * only read back through getters, while comment, count2, the four stat values and the two flags
 * can also be changed through setters.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_inventline")
public class InventLine {

    /**
     * Declared with id = true, so ORMLite uses this value as the row key exactly as given, and two
     * objects holding the same value refer to the same row.
     */
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int inventline_lid;
    @JsonDeserialize
    @DatabaseField(index = true)
    int invent_lid;
    @JsonDeserialize
    @DatabaseField
    int npp;
    @JsonDeserialize
    @DatabaseField(index = true)
    int os_lid;
    @JsonDeserialize
    @DatabaseField(index = true)
    int object_lid;
    @JsonDeserialize
    @DatabaseField
    String extcode;
    @JsonDeserialize
    @DatabaseField
    String extcode2;
    @JsonDeserialize
    @DatabaseField
    String code;
    /**
     * Unlike count1 and price_, comment and count2 have setters, which makes them the line's
     * editable values alongside the stat fields.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String comment;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    float count2;
    @JsonDeserialize
    @DatabaseField
    float count1;
    @JsonDeserialize
    @DatabaseField
    float price_;
    /**
     * The four stat values are plain ints with paired getters and setters, and the class puts no
     * range on them.
     */
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int stat1;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int stat2;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int stat3;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int stat4;
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    /**
     * flag_new and flag_edit default to 0 in the table schema, and the class gives them setters
     * but no getters.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    public String getCode() {
        return code;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getInventline_lid() {
        return inventline_lid;
    }

    public int getInvent_lid() {
        return invent_lid;
    }

    public int getNpp() {
        return npp;
    }

    public int getOs_lid() {
        return os_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }

    public float getPrice_() {
        return price_;
    }

    public float getCount1() {
        return count1;
    }

    public float getCount2() {
        return count2;
    }


    public int getStat1() {
        return stat1;
    }

    public int getStat2() {
        return stat2;
    }

    public int getStat3() {
        return stat3;
    }

    public int getStat4() {
        return stat4;
    }

    public void setCount2(float count2) {
        this.count2 = count2;
    }

    public void setStat1(int stat1) {
        this.stat1 = stat1;
    }

    public void setStat2(int stat2) {
        this.stat2 = stat2;
    }

    public void setStat3(int stat3) {
        this.stat3 = stat3;
    }

    public void setStat4(int stat4) {
        this.stat4 = stat4;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }
}
