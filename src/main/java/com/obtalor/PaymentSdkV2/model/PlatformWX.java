/*
 * Implements payment through three routes chosen by an integer pay type: 0 uses the Alipay SDK, 1
 * the WeChat OpenSDK, and any other value goes to HSDK.gotoPay. onCreate must run first: it reads
 * the app ids from the "wx" payment config, registers with WeChat when its client is installed,
 * and initialises HSDK. doBeforePayment picks the pay type from a config file or from LeTDialog.
 * getOrderUrl, getOrderParams and pay read the type from param.extra, and pay uses the server's
 * order reply to start the chosen route. The callback and app ids are static, so all instances
 * share the latest values.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.config.PlatformConfig;
import com.obtalor.sdk.HSDK;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.inf.LoginCallack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信
 *
 */

public class PlatformWX extends PlatformAdapter {

    /**
     * Created only when the WeChat client is installed; it stays null otherwise, and pay reports
     * that as a failure.
     */
    private IWXAPI mWxApi;
    private PayParam mPayParam;
    private static String lesqappid;
    private static String mWxAppId ;
    /**
     * Holds the callback from the latest onCreate or pay call; getPayCallback hands it to other
     * classes.
     */
    private static PaymentCallback mcallback;
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        GLog.e("wx initInApplication");
    }

    protected void onCreate(final PaymentCallback callback) {
        GLog.e("wx onCreate");
        mcallback=callback;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GLog.i("wx: init start ");
                mWxAppId = PlatformConfig.getPaymentConfig(getActivity(), "wx").optString("wxConfig.appId");
                lesqappid = PlatformConfig.getPaymentConfig(getActivity(), "wx").optString("wxConfig.lesqappId");
                GLog.i("wx: appid=" + mWxAppId);

                // Without the client, mWxApi stays null and WeChat payments fail in pay, yet
                // initialisation still reports success.
                if(isInstall()) {
                    mWxApi = WXAPIFactory.createWXAPI(getActivity(), null);
                    // 将该app注册到微信
                    mWxApi.registerApp(mWxAppId);
                }

                try {
                    HashMap<String,String> info = new HashMap<String, String>();
                    info.put("appid",""+ GameBaseConfig.getInstance().getAppId());
                    info.put("channel_id",GameBaseConfig.getInstance().getChannelId());
                    info.put("le_appid",lesqappid);
                    HSDK.initSDK(info);

                }catch (Throwable t){
                    t.printStackTrace();
                }
                callback.onCallback(100,"初始化成功",null);
            }
        });
    }

    public static String getWxAppId(){
        return mWxAppId;
    }

    private boolean isInstall(){
        return Sysgetter.isInstall(getActivity(), "com.tencent.mm");
    }

    public static PaymentCallback getPayCallback(){
        return mcallback;
    }
    @Override
    public void doBeforePayment(PayParam mPayParam, final GAction2<Boolean,Object> call) {

        // Subscriptions always get pay type 0, which getOrderUrl maps to the subscription order
        // URL.
        if (mPayParam.isSubscribeCharge) {
            //订阅充值不需要去拉起弹框
            call.onResult(true,0);
            return;
        }

        // paytype.txt decides the route: 0 and 1 skip the dialog, while any other number,
        // including the default 2, lets the user choose; a non-numeric value makes parseInt throw
        // out of this method.
        int paytype = Integer.parseInt(FAProperty.getString(getActivity(),"payment_res/paytype.txt","paytype","2"));

        if(paytype == 0){
            call.onResult(true,0);
            return;
        }

        if(paytype == 1){
            call.onResult(true,1);
            return;

        }

        // 其他配置值弹框让用户选择支付方式
        new LeTDialog(getActivity(), new GAction<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Dialog codes 0 to 2 pass through unchanged; the close code 3 becomes (false,
                // -1).
                if (result == 0) {
                    call.onResult(true, result);
                }else if(result == 1) {
                    call.onResult(true, result);
                }else if(result == 2) {
                    call.onResult(true, result);
                }   else {
                    call.onResult(false, -1);
                }
            }
        }).show();
    }


    @Override
    public String getOrderUrl(PayParam param) {
        // The unboxing cast throws if extra is null or not an Integer; unknown numbers fall
        // through to an empty URL.
        int payType = (Integer) param.extra;
        switch (payType) {
            case 1:
                return "https://pay.order-api.example/single_weixin/ordernew";
            case 2:
                return "https://pay.order-api.example/single_lecommunity/ordernew";
            case 0:
                return param.isSubscribeCharge?
                    "https://pay.order-api.example/single_ltalibabapay/subscribeOrder" : "https://pay.order-api.example/single_ltalibabapay/ordernew";

        }
        return "";
    }

    @Override
    public JSONObject getOrderParams(PayParam param) {
        int payType = (Integer) param.extra;
        JSONObject json = new JSONObject();

        String  mprice = ""+param.price;
        try {

            json.put("price", "" + mprice);
            json.put("package_name", getActivity().getPackageName());
            if(payType  == 1)
            {
                // WeChat amounts are in fen: a price of 6.0 gives 6.0 * 100 = 600, and Math.round
                // turns the float product into a whole int.
                int priceFen = Math.round((Float.parseFloat(mprice)) * 100);
                json.put("appid", mWxAppId);
                json.put("trade_type", "APP");
                json.put("total_fee", priceFen);
                json.put("body", param.chargeName);
                json.put("package", "Sign=WXPay");
            }
            else if (payType == 2){
                // The third route sends the signature and version code read for the community
                // package named here.
                json.put("le_sign", Sysgetter.getSingInfo(getActivity(),"com.obtalor.community"));
                json.put("le_versioncode", Sysgetter.getVersionCode(getActivity(),"com.obtalor.community"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    protected void pay(final PayParam param, final OrderItem orderItem, final PaymentCallback callback) {
        mPayParam = param;
        mcallback=callback;
        try {
            JSONObject data = orderItem.orderJson.optJSONObject("data");
            // The server reply must carry a data object, or no route starts.
            if(data == null) {
                mcallback.onCallback(101, "创建订单失败", null);
                return;
            }
            int payType = (Integer) param.extra;

            if(payType == 1) {
                if (null == mWxApi) {
                    mcallback.onCallback(101, "支付失败，未安装微信", null);
                    return;
                }
                // getString throws if appid is missing, which lands in the catch below with a 101
                // callback.
                String appId = data.getString("appid");
                if (!TextUtils.isEmpty(appId)) {
                    // A server app id that differs from the stored one replaces it in the static
                    // field and is registered before the request is sent.
                    if (!mWxAppId.equals(appId)) {
                        mWxAppId = appId;
                        mWxApi.registerApp(appId);
                    }
                }

                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = data.getString("partnerid");
                req.prepayId = data.getString("prepayid");
                req.packageValue = data.getString("package");
                req.nonceStr = data.getString("noncestr");
                req.timeStamp = data.getString("timestamp");
                req.sign = data.getString("sign");
                // extData carries the order id with the request; this branch never calls the
                // callback itself.
                req.extData = orderItem.orderId;

                if (null != mWxApi) {
                    mWxApi.sendReq(req);
                }
            }else if(payType == 0){
                final String zfborderInfo = data.optString("orderInfo");
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getActivity());

                        // payV2 returns only when the payment ends, so it runs on its own thread,
                        // and the result is posted back to the main thread for doAliPay.
                        final Map<String, String> result = alipay.payV2(zfborderInfo, true);
                        GHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                doAliPay(result);
                            }
                        });
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }else{
                // Any pay type other than 0 or 1 goes to HSDK, which reports success as 100 and
                // failure as 101 through the same callback.
                HashMap<String,String> infomap = new HashMap<String,String>();
                infomap.put("gorder_no",orderItem.orderId);
                infomap.put("pay_amount",""+param.price);
                infomap.put("item_name",param.chargeName);
                // ConfigurationVersion is read from paytype.txt with default "0", a different path
                // from the payment_res/paytype.txt that doBeforePayment reads.
                infomap.put("ConfigurationVersion",FAProperty.getString(getActivity(),"paytype.txt","version","0"));
                infomap.put("CurrentVersion",""+Sysgetter.getVersionCode(getActivity(),"com.obtalor.community"));
                HSDK.gotoPay(getActivity(), infomap, new LoginCallack() {
                    @Override
                    public void onSuccess(String arg0) {
                        GLog.i("onSuccess"+arg0);

                        callback.onCallback(100,"支付成功",null);
                    }
                    @Override
                    public void onFail() {
                        GLog.i("onError==");
                        callback.onCallback(101,"支付失败",null);
                    }
                });
            }

        } catch (Throwable t) {
            t.printStackTrace();
            // Covers JSON errors, a failed cast of param.extra and missing fields; the message
            // carries the exception text.
            mcallback.onCallback(101, "创建订单失败，" + t.getMessage(), null);
        }
    }

    private void doAliPay(Map<String, String> params) {
        AliPayResult  payResult = new AliPayResult(params);

        // The status and result text are appended to the callback message in either outcome.
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        String msg1 = "resultStatus=" + resultStatus + ",resultInfo=" + resultInfo;
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            //该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            mcallback.onCallback(100, "支付成功" + msg1,null);
        } else {
            // 判断resultStatus 为非9000则代表可能支付失败
            mcallback.onCallback(101, "支付失败，" + msg1,null);
        }
    }

    public void exitGame(final PaymentCallback callback) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean hasChannelLogin() {
        return false;
    }


    @Override
    public boolean hasChannelCertification() {
        return false;
    }

    @Override
    public boolean hasChannelPreventAddition() {
        return false;
    }


    public void getRealNameResult(String username, GAction<ChannelRealNameResult> callback){

    }

    @Override
    public boolean canShowChannelRealName() {
        return false;
    }

    @Override
    public void showChannelRealName(String username, GAction<ChannelRealNameResult> callback) {
        super.showChannelRealName(username, callback);

    }

    @Override
    public String getPlatName() {
        return "wx";
    }

    @Override
    public void showChannelLogin(GAction<ChannelLoginResult> callback) {
        super.showChannelLogin(callback);
    }

}
