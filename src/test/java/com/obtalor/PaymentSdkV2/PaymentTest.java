package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.model.PayParam;
import com.obtalor.PaymentSdkV2.model.PlatformLT;
import com.obtalor.PaymentSdkV2.model.PlatformWX;
import com.obtalor.sdk.HSDK;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.login.LoginTest;
import com.obtalor.sdk.operator.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

/** The payment sequence as the game starts it, against the stub server. */
public class PaymentTest extends LoginTest {
    private PlatformWX wx;
    private final List<String> paid = new ArrayList<>();

    @Before
    public void platform() {
        wx = new PlatformWX();
        wx.init((code, msg, data) -> paid.add(code + " " + msg));
    }

    private static PayParam param(float price) {
        PayParam param = new PayParam();
        param.chargeIndex = 3;
        param.price = price;
        param.chargeName = "60钻石";
        return param;
    }

    private JSONObject lastOrder(String path) throws Exception {
        waitUntil(() -> StubServer.requests.stream().anyMatch(r -> r[0].equals(path)));
        for (int i = StubServer.requests.size() - 1; ; i--) {
            if (StubServer.requests.get(i)[0].equals(path)) {
                return new JSONObject(StubServer.requests.get(i)[1]);
            }
        }
    }

    private void payWith(int entry, float price) {
        paid.clear();
        wx.startPayment(param(price), (code, msg, data) -> paid.add(code + " " + msg));
        idle();
        tap(entry);
    }

    @Test
    public void initReadsThePaymentFileAndInitsTheCommunityBridge() throws Exception {
        assertEquals("100 初始化成功", paid.get(0));
        assertEquals("wx0123456789abcdef", PlatformWX.getWxAppId());
        HSDK.upLoadGame(activity, new HashMap<String, String>());
        JSONObject report = lastOrder("/v1/user/reportGameuser");
        assertEquals("le100", report.getString("le_appid"));
        assertEquals("100", report.getString("appid"));
    }

    @Test
    public void payTypeDialogClosedOrLeHidden() throws Exception {
        payWith(Utils.getId(activity, "ltpay_img_colse"), 6);
        assertEquals("101 支付取消", paid.get(0));
        assertEquals(View.VISIBLE, view(Utils.getId(activity, "ltpay_img_le")).getVisibility());

        ParamManager.set(new JSONObject().put("param", new JSONObject().put("showlePay", "0")));
        wx.startPayment(param(6), (code, msg, data) -> paid.add(code + " " + msg));
        idle();
        assertEquals(View.GONE, view(Utils.getId(activity, "ltpay_img_le")).getVisibility());
    }

    @Test
    public void weChatOrdersInFen() throws Exception {
        payWith(Utils.getId(activity, "ltpay_img_wx1"), 0.59f);
        JSONObject order = lastOrder("/single_weixin/ordernew");
        assertEquals("59", order.getString("total_fee"));
        assertEquals("wx0123456789abcdef", order.getString("appid"));
        assertEquals("Sign=WXPay", order.getString("package"));
        assertEquals("3", order.getString("product_id"));
        waitUntil(() -> !paid.isEmpty());
        assertEquals("101 支付失败，未安装微信", paid.get(0));
    }

    @Test
    public void alipayIsUnpaid() throws Exception {
        payWith(Utils.getId(activity, "ltpay_img_ali1"), 6);
        waitUntil(() -> !paid.isEmpty());
        assertEquals("101 支付失败，resultStatus=6001,resultInfo=", paid.get(0));
        lastOrder("/single_ltalibabapay/ordernew");
    }

    @Test
    public void communityPayGoesToTheCommunityApp() throws Exception {
        payWith(Utils.getId(activity, "ltpay_img_le1"), 6);
        waitUntil(() -> !paid.isEmpty());
        assertEquals("101 支付失败", paid.get(0));
        JSONObject order = lastOrder("/single_lecommunity/ordernew");
        assertEquals("0", order.getString("le_versioncode"));
    }

    @Test
    public void subscriptionSkipsTheDialogAndOrderWithoutDataFails() throws Exception {
        PayParam param = param(0);
        param.isSubscribeCharge = true;
        wx.startPayment(param, (code, msg, data) -> paid.add(code + " " + msg));
        lastOrder("/single_ltalibabapay/subscribeOrder");
        waitUntil(() -> paid.size() == 2);
        assertEquals("101 创建订单失败", paid.get(1));
    }

    @Test
    public void orderRequestCarriesTheParamsAndAppRules() throws Exception {
        PayParam param = param(1.5f);
        param.activityId = "act7";
        param.developerPayload = "role42";
        List<String> orders = new ArrayList<>();
        JSONObject extra = new JSONObject().put("plat", "lt");
        OrderUtils.requestOrder("https://pay.order-api.example/single_ltalibabapay/ordernew", param, extra,
                (id, json) -> orders.add(id));
        waitUntil(() -> !orders.isEmpty());
        JSONObject order = lastOrder("/single_ltalibabapay/ordernew");
        assertEquals("1.5", order.getString("amount"));
        assertEquals("60钻石", order.getString("product_detail"));
        assertEquals("act7", order.getString("activity_id"));
        assertEquals("role42", order.getString("lt_developerPayload"));
        assertEquals("lt", order.getString("plat"));
        assertFalse(order.has("server_pay_flag"));
        assertTrue(StubServer.orders.containsKey(orders.get(0)));

        gameConfig("app_id", "342");
        OrderUtils.requestOrder("https://pay.order-api.example/single_weixin/ordernew", param, null, (id, json) -> orders.add(id));
        assertEquals("2", lastOrder("/single_weixin/ordernew").getString("server_pay_flag"));
    }

    @Test
    public void orderIndexIsKeptForGame307Only() throws Exception {
        File kept = new File(activity.getFilesDir(), "orderinfo.txt");
        OrderUtils.addOrderInfo(activity, "O1", "3");
        assertFalse(kept.exists());
        gameConfig("app_id", "307");
        OrderUtils.addOrderInfo(activity, "O1", "3");
        OrderUtils.addOrderInfo(activity, "O2", "5");
        assertEquals("{\"O1\":\"3\",\"O2\":\"5\"}", new String(Files.readAllBytes(kept.toPath())));
    }

    @Test
    public void channelLoginReportsTheLoginsTid() throws Exception {
        StubServer.create("player11", "pass11", "");
        List<ChannelLoginResult> logins = new ArrayList<>();
        new PlatformLT().showChannelLogin(logins::add);
        idle();
        tap(R.id.gsdk_operator_uncheckimg);
        tap(R.id.gsdk_operator_img_le_1);
        type(R.id.gsdk_operator_login_edit_phone, "player11");
        type(R.id.gsdk_operator_login_edit_password, "pass11");
        tap(R.id.gsdk_operator_login_btn_login);
        waitUntil(() -> !logins.isEmpty());
        assertTrue(logins.get(0).isSuccess);
        assertEquals("t10001", logins.get(0).username);
    }
}
