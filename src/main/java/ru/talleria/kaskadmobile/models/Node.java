/*
 * Maps rows of spr_node as a RefBookElement, supplying its id, name and code through the
 * overridden getters. model_lid and techcateg_lid are indexed for lookup.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_node")
public class Node extends RefBookElement{

    /**
     * The table key is the string node_sid, while getId returns the separate int node_lid.
     */
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    String node_sid;
    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    int node_lid;
    @JsonDeserialize
    @DatabaseField
    String code;
    @JsonDeserialize
    @DatabaseField
    String name;
    @JsonDeserialize
    @DatabaseField(index = true)
    int model_lid;
    @JsonDeserialize
    @DatabaseField(index = true)
    int techcateg_lid;
    @JsonIgnore
    @DatabaseField
    int flag_del;
    Node() {}

    /**
     * Sets only the sid, code and name, so node_lid stays 0 and getId returns 0 for an object
     * built this way.
     */
    public Node(String node_sid, String code, String name) {
        this.node_sid = node_sid;
        this.code = code;
        this.name = name;
    }

    @Override
    public int getId() {
        return node_lid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCode() {
        return code;
    }

    public int getModel_lid() {
        return model_lid;
    }
}
