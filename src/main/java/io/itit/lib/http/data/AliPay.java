/*
 * Holds the aliPay call's response: req carries the orderString.
 */
package io.itit.lib.http.data;

public class AliPay {
    private Req req;

    public Req getReq() {
        return req;
    }

    public static class Req {
        private String orderString;

        public String getOrderString() {
            return orderString;
        }
    }
}
