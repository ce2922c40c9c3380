/*
 * Carries a downloaded file together with its integer version number as one event object.
 */
package io.itit.lib.event;

import java.io.File;

public class DownloadVersionEvent {
    public File file;
    public int version;

    public DownloadVersionEvent(File file, int version) {
        this.file = file;
        this.version = version;
    }
}
