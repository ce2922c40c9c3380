/*
 * Event object holding a single File reference, set once at construction.
 */
package io.itit.lib.event;

import java.io.File;

public class StartRecordEvent {
    public File file;

    public StartRecordEvent(File file) {
        this.file = file;
    }
}
