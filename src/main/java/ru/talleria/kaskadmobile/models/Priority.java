/*
 * Maps spr_priority entries as RefBookElement by overriding getId, getName and getCode with
 * priority_lid, name and code. colormask is exposed separately, and every field is marked only for
 * JSON reading.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Спр-к ситуаций
 */

@DatabaseTable(tableName = "spr_priority")
public class Priority extends RefBookElement {

    /**
     * Идентификатор ситуации
     */
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int priority_lid;

    /**
     * Код ситуации
     */
    @DatabaseField
    @JsonDeserialize
    String code;

    /**
     * Название ситуации
     */
    @DatabaseField
    @JsonDeserialize
    String name;

    /**
     * Маска приоритетности
     */
    @DatabaseField
    @JsonDeserialize
    int colormask;

    /**
     * Флаг на удаление ситуации
     */
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * The overrides return the raw fields, so a null code or name from the data is passed through
     * unchanged.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCode() {
        return code;
    }

    public int getColormask() {
        return colormask;
    }

    @Override
    public int getId() {
        return priority_lid;
    }
}
