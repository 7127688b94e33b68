package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Parameter limits per object category. The yellow and red limits are kept as text and not parsed
 * here, so empty or non-numeric values pass through unchanged.
 */
@DatabaseTable(tableName = "lst_techcategparam")
public class TechCategParam {
    /**
     * Not generated locally. The class has no accessors and is read by ORMLite through reflection.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int techcategparam_lid;
    // Идентификатор группы ТО
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int techcateg_lid;
    // Объект обхода
    @DatabaseField
    @JsonDeserialize
    int object_lid;
    // Код параметра
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int paramtype_lid;
    // Признак учета
    @DatabaseField
    @JsonDeserialize
    int flag_tech;
    // Желтое значение МИН
    @DatabaseField
    @JsonDeserialize
    String yellowmin;
    // Желтое значение МАКС
    @DatabaseField
    @JsonDeserialize
    String yellowmax;
    // Красное значение МИН
    @DatabaseField
    @JsonDeserialize
    String redmin;
    // Красное значение МАКС
    @DatabaseField
    @JsonDeserialize
    String redmax;
    // Признак онлайн-опроса 1 -да
    @DatabaseField
    @JsonDeserialize
    int flag;
    // Признак удаления
    @JsonIgnore
    @DatabaseField
    int flag_del;
}
