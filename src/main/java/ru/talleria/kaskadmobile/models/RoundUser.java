/*
 * Assigns one user to one round, as a row in lst_roundusers received from the data. It carries no
 * accessors.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_roundusers")
public class RoundUser {
    /**
     * Primary key supplied by the data.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int roundusers_lid;

    //обход
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int round_lid;

    //обходчик
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int users_lid;

    //признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Only constructor; ORMLite and Jackson use it and then set the fields reflectively.
     */
    RoundUser() {
    }
}
