/*
 * Maps a user's route from lst_sheet, with its code, name and department. SheetObject rows point
 * to it through sheet_lid.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

//Модель Маршруты пользователя

@DatabaseTable(tableName = "lst_sheet")
public class Sheet {
    /**
     * Primary key, referenced by SheetObject.sheet_lid.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int sheet_lid;
    @DatabaseField
    @JsonDeserialize
    String code;
    @DatabaseField
    @JsonDeserialize
    String name;
    //отдел
    @DatabaseField
    @JsonDeserialize
    int dept_lid;
    // Переключатель
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Needed by ORMLite and Jackson, which fill the fields reflectively.
     */
    Sheet() {
    }

    public int getSheet_lid() {
        return sheet_lid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Department the route belongs to, returned as stored.
     */
    public int getDept_lid() {
        return dept_lid;
    }
}
