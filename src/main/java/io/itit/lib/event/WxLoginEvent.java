/*
 * Event pairing a login success flag with the code string passed alongside it.
 */
package io.itit.lib.event;

public class WxLoginEvent {
    public boolean isSuccess;
    public String code;
    public WxLoginEvent(boolean isSuccess,String code){
        this.isSuccess =isSuccess;
        this.code = code;
    }
}
