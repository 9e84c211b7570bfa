// Stand-in for the Lua UI engine's HttpResponse: the status of a request made by net.Utils.
package com.talvetra.mls.fun.ud.net;

public class HttpResponse {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
