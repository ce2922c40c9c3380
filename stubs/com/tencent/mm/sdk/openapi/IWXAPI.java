// Stand-in for the WeChat SDK (a sign-in and payment service, not rebuilt here): it sends and pays nothing.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean sendReq(BaseReq req);
}
