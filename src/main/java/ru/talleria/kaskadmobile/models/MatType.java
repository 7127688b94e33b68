/*
 * Maps rows of spr_mattype for ORMLite storage and Jackson exchange. A full set of getters and
 * setters lets entries be created or edited on the device and then marked through flag_new and
 * flag_edit. getFieldValue adds a lookup of a String field by its name through reflection.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_mattype")
public class MatType {
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int mattype_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    String name;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    String code;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    String gost;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int unit_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    float price;
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    public MatType() {
    }

    /**
     * getId and setId expose mattype_lid, the primary key, which is supplied by the caller rather
     * than generated by the database.
     */
    public int getId() {
        return mattype_lid;
    }

    public void setId(int id) {
        this.mattype_lid = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGost() {
        return gost;
    }

    public void setGost(String gost) {
        this.gost = gost;
    }

    public int getUnit_lid() {
        return unit_lid;
    }

    public void setUnit_lid(int unit_lid) {
        this.unit_lid = unit_lid;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    /**
     * Reads the named field of this object through reflection and casts it to String. Any failure
     * returns null, whether the name is unknown or the field is not a String and the cast throws.
     * For example, "name" returns the name, while "price" returns null. An unset String field also
     * returns null, so a caller can't tell these cases apart.
     */
    public String getFieldValue(String fieldName) {
        String res;
        try {
            res = (String) MatType.class.getDeclaredField(fieldName).get(this);
            return  res;
        }catch (Exception e){
            return null;
        }
    }
}
