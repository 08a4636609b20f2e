/*
 * Keeps a local record of order ids and creates orders on a payment server. addOrderInfo merges
 * one order id and its charge index into a JSON file under the app's files directory, but only for
 * one game id. requestOrder builds a JSON body from a PayParam plus optional extra fields and
 * posts it on a pool thread. It then hands the order id and the raw reply to the callback. The two
 * methods share no state.
 */
package com.obtalor.PaymentSdkV2;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.model.PayParam;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderUtils {
    /**
     * Relative file name, resolved under the app's internal files directory by addOrderInfo.
     */
    private static  String orderPath = "orderinfo.txt";

    public static void addOrderInfo(Context context,String orderId,String mChargeIndex) {
        // Bookkeeping runs only when the game id equals "307"; for any other id the method returns
        // before touching storage.
        if(!"307".equals(PaymentJoy.getgameid())) {
            return;
        }
        String orderDr = context.getFilesDir().getAbsolutePath();
        File dirFile = new File(orderDr);
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            File orderFile = new File(dirFile, orderPath);
            // The file holds one JSON object mapping order id to charge index; when the read
            // returns null, a fresh object is started instead.
            JSONObject jsonObject = FileUtil.readJSONObject(orderFile);
            if(jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // put replaces an existing key, so a repeated order id keeps only its latest charge
            // index; the whole object is then written back over the file.
            jsonObject.put(orderId, mChargeIndex);
            GLog.i("addOrderInfo=" + jsonObject.toString());
            FileUtil.writeJSONObject(new File(dirFile.getAbsolutePath(), orderPath).getAbsolutePath(), jsonObject);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestOrder(final String orderUrl,final PayParam param,final JSONObject mOtherParams,final GAction2<String,JSONObject> call){
        // All work, including the blocking HTTP post, runs on the shared thread pool, so
        // call.onResult is invoked on a pool thread, not the caller's thread.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject payJson = new JSONObject();
                JSONObject json = null;
                String m_orderid = null;
                try {
                    payJson.put("product_id", "" + param.chargeIndex);
                    payJson.put("amount", "" + param.price);
                    payJson.put("product_detail", param.chargeName);
                    int appID = GameBaseConfig.getInstance().getAppId();
                    // Two specific app ids each get an extra fixed flag in the request body.
                    if(342 == appID) {
                        payJson.put("server_pay_flag", "2");
                    }
                    if(688 == appID) {
                        payJson.put("orderVersion", "2");
                    }

                    if(!TextUtils.isEmpty(param.activityId)){
                        payJson.put("activity_id",param.activityId);
                    }
                    if(!TextUtils.isEmpty(param.developerPayload)){
                        payJson.put("lt_developerPayload",param.developerPayload);
                    }

                    // Extra params are copied last, so a key such as amount in mOtherParams
                    // overwrites the value set above.
                    if (mOtherParams != null) {
                        Iterator<String> keys = mOtherParams.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = mOtherParams.getString(key);
                            payJson.put(key, value);
                        }
                    }

                    String url = orderUrl;
                    if(!url.contains("https")){
                        url = orderUrl.replace("http", "https");
                    }

                    GLog.i("url=" + url);
                    GLog.i("payJson=" + payJson);

                    PayLogManager.startOrider();
                    String orderinfo = HttpClientSupport.post2(url, payJson);
                    GLog.i("orderinfo=" + orderinfo);
                    json = new JSONObject(orderinfo);
                    // Only status 1 yields an order id; any other status, a non-JSON reply or a
                    // thrown error leaves m_orderid null.
                    if(json.getInt("status") == 1){

                        m_orderid = json.getJSONObject("data").getString("orderId");

                        PayLogManager.setOriderId(m_orderid);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Always reached: failures pass a null order id, and json is also null when the
                // post or the parse failed, so callers must check both.
                call.onResult(m_orderid,json);
            }
        });
    }

}
