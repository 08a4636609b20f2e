// Stand-in for the Alipay SDK: a billing service, which answers unpaid. An order without its
// orderInfo answers 4000 (failed); any other answers 6001 (the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        boolean noOrder = orderInfo == null || orderInfo.isEmpty();
        result.put("resultStatus", noOrder ? "4000" : "6001");
        result.put("result", "");
        result.put("memo", noOrder ? "订单参数错误" : "用户中途取消");
        return result;
    }
}
