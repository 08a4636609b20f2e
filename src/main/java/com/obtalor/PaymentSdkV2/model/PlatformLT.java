/*
 * Adapts the shared platform interface to the SDK's own account login. It reports channel login as
 * available, but no certification, addiction prevention or real-name screens, and it has no order
 * URL. showChannelLogin builds the login screen from remote parameters and a per-user saved flag.
 * It then turns the login result into a ChannelLoginResult.
 */
package com.obtalor.PaymentSdkV2.model;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.operator.utils.OperatorConfig;

import org.json.JSONObject;

public class PlatformLT extends PlatformAdapter {

    @Override
    protected void pay(final PayParam param, final OrderItem orderItem, final PaymentCallback callback) {
        // No payment is made through this adapter; the callback receives code 2 at once.
        callback.onCallback(2,"not impl",null);
    }

    @Override
    public String getPlatName() {
        return "lt";
    }

    @Override
    public boolean hasChannelCertification() {
        return false;
    }

    @Override
    public boolean hasChannelPreventAddition() {
        return false;
    }

    @Override
    public boolean hasChannelLogin() {
        return true;
    }

    @Override
    public boolean canShowChannelRealName() {
        return false;
    }

    @Override
    public String getOrderUrl(PayParam param) {
        return "";
    }

    @Override
    public void showChannelLogin(final GAction<ChannelLoginResult> callback) {
        GLog.i("AccountImpl  showLogin");
        GLog.i("1111=" + GameBaseConfig.getInstance().getAppId());
        String PhoneLoadcontrol = ParamManager.getParamsKey("PhoneLoadcontrol", "0");
        String Smsloadcontrol = ParamManager.getParamsKey("Smsloadcontrol", "0");
        String logintypecontrol = ParamManager.getParamsKey("LoadCasecontrol", "0");
        String Loadprocesscontrol = ParamManager.getParamsKey("Loadprocesscontrol", "0");
        // The guest flag is stored per user id; when it is "1" the close button on the login
        // screen is hidden, otherwise it is shown.
        String guest_key = SharePreSaver.get(SDKConfig.getActivity(), SdkAPI.getUid() + "_guest_timeover", "0");

        // Phone and SMS login are on only when their switch is "1", while default login is on when
        // Loadprocesscontrol is "0", which is also its default; LoadCasecontrol passes through as
        // the raw login type.
        OperatorConfig operatorConfig = new OperatorConfig.Builder().setPhoneLogin(PhoneLoadcontrol.equals("1")).setSmsLogin(Smsloadcontrol.equals("1")).setDefaultLogin(Loadprocesscontrol.equals("0")).setLoginType(logintypecontrol).setIsshowclose(!"1".equals(guest_key)).build();
        LTLoginAPI.showLogin(getActivity(), operatorConfig, new GLoginCallBack2() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                ChannelLoginResult cr = new ChannelLoginResult();
                cr.isSuccess = isSuccess ;
                cr.msg = msg;

                if(isSuccess){
                    try {
                        String username = "";
                        try {
                            // On success msg is read as JSON with a data object; its t_id field
                            // becomes the username, and any parse error leaves the username empty.
                            JSONObject resultJson = new JSONObject(msg);
                            JSONObject jsonData = resultJson.getJSONObject("data");
                            username = jsonData.optString("t_id");
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        GLog.i("username=" + username);
                        cr.username = username;

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                // Invoked for both outcomes; on failure only isSuccess and msg are filled in.
                callback.onResult(cr);
            }
        });
    }
}
