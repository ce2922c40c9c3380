/*
 * Holds the uploadFile call's response: attachId of the uploaded file.
 */
package io.itit.lib.http.data;

public class UploadData {
    public String attachId;
}
