package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// Категория объекта

@DatabaseTable(tableName = "spr_techcateg")
public class TechCateg {
    // Идентификатор
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int techcateg_lid;
    // Код категории объекта
    @DatabaseField
    @JsonDeserialize
    String code;
    // Наименование категории объекта
    @DatabaseField
    @JsonDeserialize
    String name;
    // Родительская категория объекта
    @DatabaseField
    @JsonDeserialize
    int parenttechcateg_lid;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;
    // Признак НЕ личного имущества
    @DatabaseField
    @JsonDeserialize
    int flnotpersonal;

    /**
     * Returns the stored value unchanged. Because the field is a primitive int, a missing value
     * reads as 0.
     */
    public int getFlNotPersonal() {
        return flnotpersonal;
    }
}
