/*
 * Ties one user to one job with a role, as a log_jobusers row and as a JSON record. The row key,
 * the user and the job are NOT NULL columns. role_id, deleted and the two flags may be left unset.
 */
package ru.talleria.kaskadmobile.models.log;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Link row between a job and a user. The key logjobusers_lid is supplied by the caller (setId).
 */
@DatabaseTable(tableName = "log_jobusers")
public class LogJobUsers {
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    @JsonSerialize
    int logjobusers_lid;

    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    @JsonSerialize
    int users_lid;
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    @JsonSerialize
    int logjob_lid;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int role_id;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int deleted;
    /**
     * The column is declared with default 1, unlike flag_edit's 0; the Java field itself starts at
     * 0 until setFlag_new is called.
     */
    @DatabaseField(defaultValue = "1")
    @JsonDeserialize
    @JsonSerialize
    int flag_new;
    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_edit;

    /**
     * getId and setId expose logjobusers_lid under a shorter name; the other accessors likewise
     * rename users_lid, logjob_lid and role_id into camel case.
     */
    public int getId()
    {
        return logjobusers_lid;
    }

    public int getUsersLid()
    {
        return users_lid;
    }

    public int getLogJobLid()
    {
        return logjob_lid;
    }

    public int getRoleId()
    {
        return role_id;
    }

    public void setId(int id)
    {
        logjobusers_lid=id;
    }

    public void setUsersLid(int id)
    {
        users_lid=id;
    }

    public void setLogJobLid(int id)
    {
        logjob_lid=id;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setRoleId(int id)
    {
        role_id=id;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }


    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

}
