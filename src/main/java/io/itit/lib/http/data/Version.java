/*
 * Holds the version call's response: the version number the backend reports.
 */
package io.itit.lib.http.data;

public class Version {
    private int version;

    public int getVersion() {
        return version;
    }
}
