package io.itit.lib.dao;

/**
 * A key/value row of the data table.
 */
public class Data {
    /**
     * Both fields are set once. value can be null, because the column allows it.
     */
    private final String key;
    private final String value;

    public Data(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
