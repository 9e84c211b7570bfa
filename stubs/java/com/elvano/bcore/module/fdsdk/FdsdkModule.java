/*
 * Stands in for the SDK's "fdsdk" module (a mobile carrier's free-data service): that service is
 * absent here, so every answer says "not ordered / unavailable".
 */
package com.elvano.bcore.module.fdsdk;

import android.widget.Toast;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;

import java.util.Map;

/**
 * Module registered as "fdsdk".
 */
public class FdsdkModule extends BCoreModule {
    private static final String UNAVAILABLE = "free data service unavailable";

    public static FdsdkModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final FdsdkModule mInstance = new FdsdkModule();
    }

    private FdsdkModule() {
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        switch (functionName) {
            case "TMIsTrafficEnabled":
            case "TMIsProxyHealth":
                return false;
            case "TMGetServiceStatus":
                return -1; // service unavailable
            case "TMGetWspxStatus":
                return 2; // cannot be ordered, not ordered
            case "TMGetOrderType":
                return 0; // not ordered
            case "TMGetWspxClientInfo":
            case "TMGetWspxToken":
            case "TMGetWspxPhoneNumber":
            case "TMGetRealTimeTrafficURL":
                return "";
            case "TMQueryRealTimeTraffic":
            case "TMCheckPrivilege":
                sendResult(functionName, -1, UNAVAILABLE, null);
                return null;
            case "TMOpenServiceView":
            case "TMOpenActivityView":
                if (mActivity != null) {
                    Toast.makeText(mActivity, UNAVAILABLE, Toast.LENGTH_SHORT).show();
                }
                return null;
            case "TMSetTMCPListener":
            case "TMClearWspxOrderStatus":
                BCoreLog.d("fdsdk " + functionName + ": " + UNAVAILABLE);
                return null;
            default:
                BCoreLog.e("fdsdk has no function " + functionName);
                return null;
        }
    }

    @Override
    public String getModuleName() {
        return "fdsdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
