package ru.talleria.kaskadmobile.json;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Metadata line sent before each uploaded table: the table name and the size of its gzip blob.
 */
public class SendModel {
    @JsonSerialize
    String tableName;
    @JsonSerialize
    int size;

    public SendModel() {
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
