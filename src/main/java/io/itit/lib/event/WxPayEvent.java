/*
 * Event that holds the one BaseResp object handed to its constructor.
 */
package io.itit.lib.event;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WxPayEvent {

    public WxPayEvent(BaseResp req){
        this.req = req;
    }

    public BaseResp req;
}
