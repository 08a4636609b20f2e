/*
 * Dialog for WeChat QR-code login, where another phone scans the code. The constructor dims the
 * window, gets a DiffDevOAuth instance and calls getWXLogin. That method fetches appid, nonce, ts
 * and sign from the server on a worker thread, then starts moauth.auth. The listener shows the QR
 * image as bytes arrive. When authorization finishes with OK, a second worker thread exchanges the
 * code for user info. The result goes to WXUtil.mWXLoginResultCallback, with success delivered on
 * the main thread. Any failure before that point shows a toast and dismisses the dialog. The close
 * button stops the auth session and dismisses it too.
 */
package com.obtalor.sdk.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.login.util.WXUtil;
import com.obtalor.sdk.operator.R;
import com.support.utils.HttpClientSupport;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import org.json.JSONObject;

public class wxPicLoginDialog extends Dialog {

    private IDiffDevOAuth moauth;
    private ImageView pic;
    private ImageView closeImage;

    public wxPicLoginDialog(Context context, GAction<Boolean> action){
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.gsdk_wx_pic_dialog);

        // The screen behind is dimmed to 70 percent, so the QR code stands out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.7f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The same moauth instance serves both auth in getWXLogin and stopAuth in the close
        // handler.
        moauth = DiffDevOAuthFactory.getDiffDevOAuth();

        pic = findViewById(R.id.gsdk_wx_login_qrCodeImageView);
        closeImage = findViewById(R.id.gsdk_wx_login_img_close);


        // The request runs on its own thread, so the constructor returns at once and the QR code
        // appears later.
        getWXLogin();

        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The auth session is stopped before closing, so it ends along with the dialog.
                moauth.stopAuth();
                dismiss();
            }
        });

    }


    private void getWXLogin(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://api.example/ac/gwss";
                    JSONObject json = new JSONObject();
                    json.put("package_name", SDKConfig.getActivity().getPackageName());
                    // The response is parsed straight away. A null or non-JSON reply throws and
                    // reaches the outer catch, which shows the toast and dismisses.
                    String info = HttpClientSupport.post4(url, json);
                    GLog.i("back info received");

                    JSONObject backinfo = new JSONObject(info);
                    int status = backinfo.optInt("status");
                    // optInt gives 0 for a missing status, so only an explicit 1 goes on. Any
                    // other value fails.
                    if(status == 1){
                        // getJSONObject throws when data is missing, which reaches the outer
                        // catch. optString gives an empty string for each missing field.
                        String appid = backinfo.getJSONObject("data").optString("appid");
                        String nonce = backinfo.getJSONObject("data").optString("nonce");
                        String ts = backinfo.getJSONObject("data").optString("ts");
                        String sign = backinfo.getJSONObject("data").optString("sign");
                        GLog.i("back info=" + appid + "\n"+ nonce + "\n" + ts);


                        // The signature comes from the server response and is not computed on the
                        // device. Each event for this session then comes back through the
                        // listener.
                        moauth.auth(appid, "snsapi_userinfo", nonce, ts, sign, new OAuthListener() {
                            @Override
                            public void onAuthGotQrcode(String s, byte[] bytes) {
                                GLog.i("onAuthGotQrcode=" + bytes);
                                Bitmap bitmap = null;
                                try {
                                    // A null byte array throws here and the catch swallows it.
                                    // Undecodable bytes give a null bitmap, which leaves the image
                                    // empty.
                                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    pic.setVisibility(View.VISIBLE);
                                    pic.setImageBitmap(bitmap);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onQrcodeScanned() {
                                GLog.i("onQrcodeScanned=");
                            }

                            @Override
                            public void onAuthFinish(OAuthErrCode oAuthErrCode, String code) {
                                GLog.i("onAuthFinish=" + oAuthErrCode.toString());
                                // Only WechatAuth_Err_OK moves on to the server exchange. Every
                                // other result code toasts and dismisses.
                                if(oAuthErrCode == OAuthErrCode.WechatAuth_Err_OK){
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String url = "https://api.example/api/account/getWxUserInfo";
                                                JSONObject jsonstr = new JSONObject();
                                                // The request sends WXUtil.getWXAppId, not the appid
                                                // from the first response, together with the
                                                // one-time code.
                                                jsonstr.put("plat_appid", WXUtil.getWXAppId());
                                                jsonstr.put("code", code);
                                                jsonstr.put("package_name", SDKConfig.getActivity().getPackageName());
                                                final String info = HttpClientSupport.post2(url, jsonstr);
                                                GLog.i("back info empty=" + TextUtils.isEmpty(info));
                                                // An empty or null reply is reported as a failure on
                                                // this worker thread. The dialog is not dismissed on
                                                // this path.
                                                if(TextUtils.isEmpty(info)){
                                                    if(WXUtil.mWXLoginResultCallback != null){
                                                        WXUtil.mWXLoginResultCallback.onFail("token为空");
                                                    }
                                                }else{
                                                    // On success, dismiss and OnSuccess both run on the
                                                    // main thread. Both are skipped when no result
                                                    // callback is registered.
                                                    GHandler.runOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(WXUtil.mWXLoginResultCallback != null){
                                                                dismiss();
                                                                WXUtil.mWXLoginResultCallback.OnSuccess(info);
                                                            }

                                                        }
                                                    });
                                                }

                                            }catch (Exception e){
                                                // A network or JSON error in this exchange is
                                                // reported as a token error. The dialog stays open
                                                // here as well.
                                                e.printStackTrace();
                                                if(WXUtil.mWXLoginResultCallback != null){
                                                    WXUtil.mWXLoginResultCallback.onFail("token错误");
                                                }
                                            }
                                            GLog.e("WXEntryActivity finish");
                                        }
                                    }).start();

                                }else{
                                    GHandler.showToast("获取信息失败");
                                    dismiss();
                                }

                            }
                        });
                    }else{
                        GHandler.showToast("获取信息失败");
                        dismiss();
                    }

                }catch (Exception e){
                    // This catch covers a failed first request, a bad reply and missing data
                    // fields. Each of them ends in the toast and a dismiss.
                    e.printStackTrace();
                    GHandler.showToast("获取信息失败");
                    dismiss();
                }


            }
        }).start();

    }
}
