package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of lst_objectswitch. objectswitch_lid is not generated, so it is assigned through setId or
 * comes from the data. flag_del is stored locally but kept out of JSON. The three dates are plain
 * strings, and no format is checked here.
 */
@DatabaseTable(tableName = "lst_objectswitch")
public class ObjectSwitch {

    //Id таблицы lst_objectswitch
    @DatabaseField(id = true,canBeNull = false)
    @JsonDeserialize
    @JsonSerialize
    int objectswitch_lid;

    //Id объекта
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int object_lid;

    //id статуса работоспособности
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int objectoperstatus_lid;

    //Дата вывода в ремонт
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String datefrom;

    //Дата, до которой ремонтируется
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String dateto;

    //Дата простоя
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String dateidle;

    //Флаг, обозначающий удаление
    @DatabaseField
    @JsonIgnore
    int flag_del;

    //Флаг, обозначающий обвновление объекта на сервере
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    /**
     * Like flag_new, flag_edit has a column default of 0.
     */
    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_edit;

    //Уникальный идентификатор
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String extguid;

    //Глобальный идентификатор объекта
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String object_guid;

    /**
     * ORMLite needs a no-argument constructor to build rows it reads.
     */
    public ObjectSwitch() {

    }

    /**
     * @return id таблицы lst_objectswitch
     */
    public int getId() {
        // Returns the table key, which is the same value setId assigns.
        return objectswitch_lid;
    }

    public void setId(int objectswitch_lid) {
        this.objectswitch_lid = objectswitch_lid;
    }

    /**
     * @return  id объекта
     */
    public int getObjectLid() {
        return object_lid;
    }

    /**
     * @param object_lid - id объекта
     */
    public void setObjectLid(int object_lid) {
        this.object_lid = object_lid;
    }

    /**
     * @return id статуса работоспособности
     */
    public int getObjectOperStatusLid() {
        return objectoperstatus_lid;
    }

    /**
     * @param objectoperstatus_lid - id статуса работоспособности
     */
    public void setObjectOperStatusLid(int objectoperstatus_lid) {
        this.objectoperstatus_lid = objectoperstatus_lid;
    }

    /**
     * @return Дата, до которой ремонтируется
     */
    public String getDateTo() {
        return dateto;
    }

    /**
     * @param dateto - Дата, до которой ремонтируется
     */
    public void setDateTo(String dateto) {
        // Stored as given, and may be null. Nothing here checks it against datefrom.
        this.dateto = dateto;
    }

    /**
     * @return Дата вывода в ремонт
     */
    public String getDateFrom() {
        return datefrom;
    }

    /**
     * @param datefrom - Дата вывода в ремонт
     */
    public void setDateFrom(String datefrom) {
        this.datefrom = datefrom;
    }

    /**
     * @return Дата простоя
     */
    public String getDateIdle() {
        return dateidle;
    }

    /**
     * @param dateidle - Дата простоя
     */
    public void setDateIdle(String dateidle) {
        this.dateidle = dateidle;
    }

    /**
     * @return Уникальный идентификатор
     */
    public String getExtguid() {
        return extguid;
    }

    /**
     * @param extguid - Уникальный идентификатор
     */
    public void setExtguid(String extguid) {
        this.extguid = extguid;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }


    public String getObject_guid() {
        return object_guid;
    }

    public void setObject_guid(String object_guid) {
        this.object_guid = object_guid;
    }
}
