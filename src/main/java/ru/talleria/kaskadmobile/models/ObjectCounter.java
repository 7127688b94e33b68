/*
 * Maps rows of lst_objectcounter, one per counter attached to an object_lid. Each row holds the
 * counter's unit code and its last value and date as strings. The getters for the last value and
 * date reshape the stored text, while the setters store it unchanged.
 */
package ru.talleria.kaskadmobile.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_objectcounter")
public class ObjectCounter {

    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int objectcounter_lid;
    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    int object_lid;
    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    int flag_increase;
    @JsonDeserialize
    @DatabaseField
    String unitCode;
    @JsonDeserialize
    @DatabaseField
    String last_value;
    /**
     * The column default "0" is one character long, so getLastDate returns an empty string for it.
     */
    @JsonDeserialize
    @DatabaseField(defaultValue = "0")
    String last_date;
    @JsonIgnore
    @DatabaseField
    int flag_del;

    public int getObjectCounter_lid(){
        return objectcounter_lid;
    }

    public int getObject_lid(){
        return object_lid;
    }

    public int getFlagIncrease() {
        return flag_increase;
    }

    public String getUnitCode(){
        return unitCode;
    }

    //десятичная запятая заменяется на точку
    public String getLastValue() {
        // For example, "12,5" becomes "12.5"; last_value must be set before this is called.
        return last_value.replace(',','.');
    }

    public void setLastValue(String last_value) {
        this.last_value = last_value;
    }

    //метод сокращает запись последней даты до первых 5 символов
    public String getLastDate() {
        // A value of exactly 5 characters comes back whole, a 10-character value gives its first
        // 5, and a 4-character value gives "".
        if (last_date.length()>4){
            return TextUtils.substring(last_date, 0, 5);
        }
        else return "";
    }

    public void setLastDate(String last_date) {
        this.last_date = last_date;
    }
}
