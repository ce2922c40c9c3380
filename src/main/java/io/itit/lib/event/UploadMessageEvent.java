/*
 * Event carrying either a message serialized to JSON or a boolean result; each constructor sets
 * only its own field and leaves the other at its default.
 */
package io.itit.lib.event;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import io.itit.lib.fragment.WebInjectedFragment;

public class UploadMessageEvent {
    public String message = "";
    public boolean result = true;

    public UploadMessageEvent(String message) {
        Logger.d("create UploadMessageEvent:"+message);
        // The raw text is wrapped in an Attachment, so the message field holds that object's JSON
        // form, not the original string.
        WebInjectedFragment.Attachment attachment = new WebInjectedFragment.Attachment(message);
        this.message = JSON.toJSONString(attachment);
    }

    public UploadMessageEvent(boolean result) {
        this.result = result;
    }
}
