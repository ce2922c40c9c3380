/*
 * Covers the bridge calls that reach outside services: sharing, the weixin login, pay and logout
 * calls, aliPay, and the HttpUtils requests to the example backend. Results come back through
 * ShareAction's listener, through WxLoginEvent and WxPayEvent posted on the default EventBus, or
 * from work on other threads, which the tests wait for with Pages.waitFor. Each success ends with
 * the page's named callback loaded as a javascript: URL.
 */
package io.itit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.itit.example.ExampleApplication;
import io.itit.lib.event.WxLoginEvent;
import io.itit.lib.event.WxPayEvent;
import io.itit.lib.fragment.WebInjectedFragment;
import io.itit.lib.http.HttpUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class ServiceTest extends AppTest {

    @Test
    public void shareOpensTheActionAndSuccessCallsThePage() throws Exception {
        WebInjectedFragment page = Pages.fragment(Pages.startPage("index.html"));
        Pages.itf(page).socialShare("标题", "正文", "http://127.0.0.1/a", "http://127.0.0.1/a.png", "onShared");
        // ShareAction.lastOpened holds the action the bridge call built, so its fields and
        // listener can be checked directly.
        ShareAction share = ShareAction.lastOpened;
        assertEquals("标题", share.title);
        assertEquals("正文", share.text);
        assertEquals("http://127.0.0.1/a", share.targetUrl);
        assertEquals("http://127.0.0.1/a.png", share.media.imageUrl);
        // A cancelled share calls nothing and the page keeps its URL. Only onResult sends the
        // callback.
        share.listener.onCancel(SHARE_MEDIA.WEIXIN);
        assertEquals(page.url, Pages.lastUrl(page));
        share.listener.onResult(SHARE_MEDIA.WEIXIN);
        assertEquals("javascript:(onShared());", Pages.lastUrl(page));
    }

    @Test
    public void weixinLoginLogoutAndPay() throws Exception {
        WebInjectedFragment page = Pages.fragment(Pages.startPage("index.html"));
        WXAPIFactory.Api api = (WXAPIFactory.Api) ((ITITApplication) page.getActivity().getApplication()).getIWXAPI();
        // weixinLogin sends an auth request with scope snsapi_userinfo and state ITIT. The answer
        // arrives as a WxLoginEvent, which reaches the page as a JSON object with the code and a
        // state of "1".
        Pages.itf(page).weixinLogin("onLogin");
        SendAuth.Req auth = (SendAuth.Req) api.lastReq;
        assertEquals("snsapi_userinfo", auth.scope);
        assertEquals("ITIT", auth.state);
        EventBus.getDefault().post(new WxLoginEvent(true, "CODE1"));
        assertEquals("javascript:(onLogin({\"code\":\"CODE1\",\"state\":\"1\"}));", Pages.lastUrl(page));

        // weixinPay builds its request from the backend's answer after the call returns, so the
        // test waits until the API holds a PayReq. Order 42 gives prepay-42 and a 40-character
        // sign.
        Pages.itf(page).weixinPay("wxpay?orderId=42", "onPaid");
        Pages.waitFor(() -> api.lastReq instanceof PayReq);
        PayReq pay = (PayReq) api.lastReq;
        assertEquals("prepay-42", pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);
        assertEquals(40, pay.sign.length());
        // A WxPayEvent with null data is enough for the page's pay callback to run.
        EventBus.getDefault().post(new WxPayEvent(null));
        assertEquals("javascript:(onPaid());", Pages.lastUrl(page));

        // Logout clears the registered app id and then calls the page's callback.
        Pages.itf(page).weixinLogout("onLogout");
        assertNull(api.registeredAppId);
        assertEquals("javascript:(onLogout());", Pages.lastUrl(page));
    }

    @Test
    public void aliPayAnswersUnpaid() throws Exception {
        WebInjectedFragment page = Pages.fragment(Pages.startPage("index.html"));
        // The aliPay answer arrives from another thread and is passed to the page as a quoted JSON
        // string. The expected resultStatus is 6001.
        Pages.itf(page).aliPay("alipay", "S1", "onAliPay");
        Pages.waitFor(() -> Pages.lastUrl(page).startsWith("javascript:(onAliPay"));
        assertEquals("javascript:(onAliPay('{\"resultStatus\":\"6001\"}'));", Pages.lastUrl(page));
    }

    @Test
    public void aFailedAliPayRequestDoesNotCrash() throws Exception {
        WebInjectedFragment page = Pages.fragment(Pages.startPage("index.html"));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default uncaught handler is replaced by one that records crashes, and the original
        // is restored in finally. A failure on a background thread then shows up as a non-empty
        // list instead of ending the run. The one-second sleep gives that thread time to finish.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Pages.itf(page).aliPay("nopay", "S1", "onAliPay");
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void httpUtilsCalls() throws Exception {
        // wechatPay returns the backend's JSON as a string. Without an orderId it returns {}, and
        // httpGet returns the response body as sent.
        assertEquals("prepay-7", JSON.parseObject(HttpUtils.wechatPay("wxpay?orderId=7")).getJSONObject("req").getString("prepayid"));
        assertEquals("{}", HttpUtils.wechatPay("wxpay"));
        assertEquals("{\"version\":1}", HttpUtils.httpGet("version"));
        // wxLogIn completes in the background, so the test waits until the backend records the
        // open id with its token.
        HttpUtils.wxLogIn("open-1", "token-1");
        Pages.waitFor(() -> ExampleApplication.BACKEND.wxLogins.containsKey("open-1"));
        assertEquals("token-1", ExampleApplication.BACKEND.wxLogins.get("open-1"));
    }
}
