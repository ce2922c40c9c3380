// Stand-in for the WeChat SDK (a sign-in and payment service, not rebuilt here): it sends and pays nothing.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
