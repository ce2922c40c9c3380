/*
 * Adapts a JsInteration and a fixed string into an RxJava Action1. Each AliPay value delivered to
 * call is handed on, together with that string, to the interaction's aliPay handler.
 */
package io.itit.lib.fragment;

import io.itit.lib.fragment.WebInjectedFragment.JsInteration;
import io.itit.lib.http.data.AliPay;


import rx.functions.Action1;

final class AliPayAction implements Action1 {
    private final JsInteration interation;
    private final String data;

    private AliPayAction(JsInteration jsInteration, String str) {
        this.interation = jsInteration;
        this.data = str;
    }

    private static Action1 get$Lambda(JsInteration jsInteration, String str) {
        return new AliPayAction(jsInteration, str);
    }

    public static Action1 lambdaFactory$(JsInteration jsInteration, String str) {
        return new AliPayAction(jsInteration, str);
    }

    @Override
    public void call(Object obj) {
        // The raw Object is cast to AliPay, so any other type delivered here fails with a
        // ClassCastException before the handler runs.
        this.interation._lambda$aliPay$18(this.data, (AliPay) obj);
    }
}
