// Stand-in for the WeChat SDK (a sign-in and payment service, not rebuilt here): it sends and pays nothing.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
