/*
 * Holds one integer size read from JSON, exposed read-only through getSize.
 */
package ru.talleria.kaskadmobile.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class FileMetaModel {
    @JsonDeserialize
    int size;

    FileMetaModel() {
    }

    public int getSize() {
        return size;
    }
}
