package com.elvano.su.platform.utils;

import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;

import java.util.Arrays;
import java.util.Map;

/**
 * MelleRelHttpApi over {main domain url, backup domain url}: starts at the domain
 * PluginDomain.getDomainType() picks.
 */
public class DomainHttpApi extends MelleRelHttpApi {

    @Override
    public void send(MelleRelHttpMethod method, String[] urls, Map<String, String> params,
                     IHttpRequestJsonCallBack callBack) {
        int start = Math.min(PluginDomain.getDomainType(), urls.length - 1);
        super.send(method, Arrays.copyOfRange(urls, start, urls.length), params, callBack);
    }
}
