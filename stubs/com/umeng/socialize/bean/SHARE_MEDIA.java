// Stand-in for UMeng share (an outside share service, not rebuilt here): it shares nothing.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
