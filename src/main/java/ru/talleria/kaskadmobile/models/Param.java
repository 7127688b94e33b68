/*
 * Maps spr_param entries as RefBookElement. getId and getName return the parameter type id and
 * name, so code that handles generic reference-book entries works with them unchanged.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Спр-к показателей
 */
@DatabaseTable(tableName = "spr_param")
public class Param extends RefBookElement {
    /**
     * Идентификатор показателя
     */
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int paramtype_lid;

    /**
     * Название показателя
     */
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    String paramname;

    /**
     * No setters exist, so this value comes only from JSON or the database. It is exposed through
     * getParent_lid.
     */
    @DatabaseField
    @JsonDeserialize
    int parent_lid;

    /**
     * Required in the table but not exposed by any getter.
     */
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int status;

    /**
     * Флаг на удаление
     */
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Package-private constructor, so instances are created by ORMLite or Jackson rather than by
     * code outside this package.
     */
    Param() {
    }

    @Override
    public int getId() {
        return paramtype_lid;
    }

    @Override
    public String getName() {
        return paramname;
    }
    public int getParamtype_lid() {
        return paramtype_lid;
    }
    public String getParamname() {
        return paramname;
    }
    public int getParent_lid() {
        return parent_lid;
    }
}
