// Stand-in for the WeChat SDK (a sign-in and payment service, not rebuilt here): it sends and pays nothing.
// The API it makes keeps the registered app id and the last request it was given, so a test can read them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /**
     * Ignores appId and checkSignature, which the WeChat SDK uses.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api();
    }

    public static class Api implements IWXAPI {
        public String registeredAppId;
        public BaseReq lastReq;

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
            registeredAppId = null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            return registeredAppId != null;
        }
    }
}
