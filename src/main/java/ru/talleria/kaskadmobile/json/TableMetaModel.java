/*
 * Holds a page count and an image flag read from JSON, both exposed read-only through getters.
 */
package ru.talleria.kaskadmobile.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class TableMetaModel {
    @JsonDeserialize
    int pagecount;
    @JsonDeserialize
    boolean is_image;

    TableMetaModel(){
    }

    public int getPagecount() {
        return pagecount;
    }

    public boolean isImage() {
        return is_image;
    }
}
