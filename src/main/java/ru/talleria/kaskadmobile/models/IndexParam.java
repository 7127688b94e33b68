/*
 * ORMLite and Jackson mapping of one weighted parameter. Code reads it only through getters for
 * its parameter type, weight and the yellow and red float bounds, while the ids and flag_del have
 * no getter.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Parameter of an index object (lst_indexobject) with its weight and yellow and red bands.
 */
@DatabaseTable(tableName = "lst_indexparam")
public class IndexParam {
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int indexparam_lid;
    /**
     * Indexed so that selecting the parameters of one index object by this column can use an
     * index.
     */
    @DatabaseField(index = true)
    @JsonDeserialize
    int indexobject_lid;
    @DatabaseField
    @JsonDeserialize
    int paramtype_lid;
    // Вес показателя
    @DatabaseField
    @JsonDeserialize
    float weight;
    @DatabaseField
    @JsonDeserialize
    float yellowmin;
    @DatabaseField
    @JsonDeserialize
    float yellowmax;
    @DatabaseField
    @JsonDeserialize
    float redmin;
    @DatabaseField
    @JsonDeserialize
    float redmax;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    IndexParam() {
    }

    public int getParamtype_lid() {
        return paramtype_lid;
    }

    public float getWeight() {
        return weight;
    }

    public float getYellowmin() {
        return yellowmin;
    }

    public float getYellowmax() {
        return yellowmax;
    }

    public float getRedmin() {
        return redmin;
    }

    public float getRedmax() {
        return redmax;
    }
}
