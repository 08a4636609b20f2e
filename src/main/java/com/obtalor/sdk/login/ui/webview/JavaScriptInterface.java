/*
 * Bridge object that pages in a WebView call from JavaScript to close the page, finish the
 * activity, show messages or pass a method name and value. Each @JavascriptInterface method only
 * logs the call and posts a message code, with an optional string payload, to a Handler on the
 * main looper. The Handler's switch then acts on the UI thread. The two-argument constructor links
 * to an LTWebView, so CLOSE_PAGE can notify it. The no-argument one takes LTLoginAPI.mContext and
 * leaves ltWebView null.
 */
package com.obtalor.sdk.login.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.login.LTLoginAPI;

public class JavaScriptInterface {

	private WebView mWebView;
	private Context mContext;
	private LTWebView ltWebView = null;

	private String methodName = "";
	private String methodValue = "";

	/**
	 * With this constructor, ltWebView stays null, so the CLOSE_PAGE handling never calls
	 * onPageClose.
	 */
	public JavaScriptInterface() {
		mContext = LTLoginAPI.mContext;
	}


	public JavaScriptInterface(Context context , LTWebView webView) {
		mContext = context;
		ltWebView = webView;
		mWebView = webView.getWebView();
	}
	/**
	 * These message codes are the values that travel from the bridge methods to the Handler in
	 * msg.what.
	 */
	private static final int CLOSE_PAGE = 1;
	private static final int ONEDIT_USER_INFO_SUCCESS = 5;
	private static final int BACK_TO_HOME = 6;
	private static final int HELLO_WORLD = 7;
	private static final int SHOW_MSG = 8;
	private static final int UPDATE_NICKNAME= 9;
	private static final int SHOW_DIALOG = 10;
	private static final int SHARE_SUCCESS = 13;
	private static final int SHARE_FAILED = 14;
	private static final int ADD_MONEY = 15;
	private static final int GIVE_USER_REWARD = 16;
	private static final int REDUCE_USER_ITEMS = 17;
	private static final int MY_GOODS = 18;
	private static final int OPEN_QQT = 19;
	private static final int START_CHALLENGE = 20;
	private static final int START_CHARGE = 21;
	private static final int START_NORMAL_LEVEL = 22;
	private static final int START_PROMOT_ACTIVITY = 23;
	private static final int ADD_ITEM = 24;
	private static final int ADD_DIDMOND = 25;
	private static final int RE_LOAD = 26;
	private static final int SHOW_ERROR_PAGE = 27;
	private static final int CALL_BACK = 28;
	private static final int IS_INSTALL = 30;
	private static final int SHARE_WX = 31;
	private static final int UPDATE_SEX = 32;
	private static final int MSG_WEB_PAGE = 33;

	/**
	 * The Handler is created on first use by getHandler, so every bridge method goes through that
	 * getter.
	 */
	private Handler mHandler = null;

	/**
	 * The WebView calls bridge methods on a background thread, not the UI thread. Posting to a
	 * main-looper Handler moves the real work onto the UI thread.
	 */
	@JavascriptInterface
	public void backToHome() {
		GLog.i("JavaScriptInterface", "backToHome");

		getHandler().sendEmptyMessage(BACK_TO_HOME);

	}


	@JavascriptInterface
	public void showMsg(String msg) {
		GLog.i("JavaScriptInterface", "showMsg " + msg);

		Message message = new Message();
		message.what = SHOW_MSG;
		message.obj = msg;
		getHandler().sendMessage(message);
	}


	@JavascriptInterface
	public void showDialog(String msg) {
		GLog.i("JavaScriptInterface", "showDialog " + msg);

		Message message = new Message();
		message.what = SHOW_DIALOG;
		message.obj = msg;
		getHandler().sendMessage(message);
	}


	@JavascriptInterface
	public void closePage(){
		GLog.i("JavaScriptInterface", "close web page");
		getHandler().sendEmptyMessage(CLOSE_PAGE);
	}


	/**
	 * close is a second name for closePage and posts the same CLOSE_PAGE code.
	 */
	@JavascriptInterface
	public void close(){
		GLog.i("JavaScriptInterface", "close web page");
		getHandler().sendEmptyMessage(CLOSE_PAGE);
	}


	@JavascriptInterface
	public void reload() {
		GLog.i("JavaScriptInterface", "reload");
		getHandler().sendEmptyMessage(RE_LOAD);
	}


	@JavascriptInterface
	public void jumpWebPage(String url){
		GLog.i("JavaScriptInterface", "jumpWebPage:"+url);
		Message msg = new Message();
		msg.obj = url;
		msg.what = MSG_WEB_PAGE;
		getHandler().sendMessage(msg);
	}

	/**
	 * A null value is stored as an empty string. The name and value go into shared fields rather
	 * than into the message, so a second call made before the first is handled overwrites both.
	 */
	@JavascriptInterface
	public void callback(String method, String value){
		GLog.i("JavaScriptInterface", "callback");
		if(value == null){
			value = "";
		}

		methodName = method;
		methodValue = value;
		Message msg = new Message();
		msg.what = CALL_BACK;
		getHandler().sendMessage(msg);

	}

	private Handler getHandler(){
		if(mHandler == null){
			// Because the Handler is bound to Looper.getMainLooper, handleMessage runs on the UI
			// thread, whichever thread sent the message.
			mHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						//一键修改信息成功
						case ONEDIT_USER_INFO_SUCCESS:
							String name = (String) msg.obj;
							break;
						// Finishing the activity requires mContext to be an Activity, or the cast
						// throws.
						case BACK_TO_HOME:
							((Activity) mContext).finish();
							break;

						case HELLO_WORLD:
							Toast.makeText(mContext, "hello", Toast.LENGTH_SHORT).show();
							break;
						case SHOW_MSG:
							String showMsg = (String) msg.obj;
							break;
						case UPDATE_NICKNAME:
						case ADD_MONEY:
							String message = (String) msg.obj;
							break;
						case CLOSE_PAGE:
							// Close is passed on to the LTWebView only when the bridge was built
							// with one.
							if(ltWebView != null){
								ltWebView.onPageClose();
							}
							break;
						default:
							break;
					}
				}
			};
		}
		return mHandler;
	}
}
