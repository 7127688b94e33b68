package ru.talleria.kaskadmobile.models;

/**
 * Common base of the reference books shown in spinners and the equipment tree: each entry has an
 * id, a name and a code. It holds no fields, so ORMLite and Jackson see only the subclass columns.
 */
public abstract class RefBookElement {

    public abstract int getId();

    public abstract String getName();

    /**
     * Books without a code column (Param) keep this empty code.
     */
    public String getCode() {
        return "";
    }
}
