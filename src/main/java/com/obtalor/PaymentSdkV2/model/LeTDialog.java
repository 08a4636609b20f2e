/*
 * A fullscreen translucent dialog that asks the user to pick a payment method and reports the
 * choice through a GAction<Integer> when it closes. show() builds the view and wires the click
 * handlers. Each image tap records its type in curClickType and calls dismiss(), which forwards
 * that type to the listener. The back key cannot cancel it, so the close image is the only way out
 * without a choice.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;

public class LeTDialog extends Dialog {
	private ImageView ivALICancel = null; //支付宝
	private ImageView ivWXConfirm = null; //微信确认
	private ImageView ivLeConfirm = null; //乐聊
	private ImageView ivClose = null; //关闭按钮
	private ViewGroup mlepayView;

	/**
	 * These codes are what the listener receives; PlatformWX's getOrderUrl and pay use the same
	 * numbers for their routes.
	 */
	private static final int ALIPAY_TYPE = 0;
	private static final int WXPAY_TYPE = 1;
	private static final int LEPAY_TYPE = 2;

	private GAction<Integer> listener = null;
	/**
	 * -1 means nothing chosen; it stays -1 when the close image is tapped.
	 */
	private int curClickType = -1;
	LeTDialog(Context context,GAction<Integer> listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		// Views are inflated on each show() call, replacing the content view each time.
		initView();
		setFunction();
		setCancelable(false);
	}
	
	private void initView() {
		View startView = getLayoutInflater().inflate(Utils.getLayout(getContext(),"ltpay_layout_pay_wx_ali"), null);
		ivWXConfirm = startView.findViewById(Utils.getId(getContext(),"ltpay_img_wx1"));
		ivALICancel = startView.findViewById(Utils.getId(getContext(),"ltpay_img_ali1"));
		ivLeConfirm = startView.findViewById(Utils.getId(getContext(),"ltpay_img_le1"));
		ivClose = startView.findViewById(Utils.getId(getContext(),"ltpay_img_colse"));
		mlepayView = startView.findViewById(Utils.getId(getContext(), "ltpay_img_le"));
		// The third option is hidden unless showlePay is set to something other than "0"; a
		// missing parameter counts as "0".
		if("0".equals(ParamManager.getParamsKey("showlePay","0"))){
			mlepayView.setVisibility(View.GONE);
		}

		setContentView(startView);
	}

	@Override
	public void dismiss() {
		super.dismiss();

		if(null != listener){
			if(curClickType == WXPAY_TYPE){
				listener.onResult(WXPAY_TYPE);

			}else if(curClickType == ALIPAY_TYPE){
				listener.onResult(ALIPAY_TYPE);

			}else if(curClickType == LEPAY_TYPE){
                listener.onResult(LEPAY_TYPE);

            }else {
            	// Code 3 reports a close without a choice; PlatformWX turns it into a failed
            	// pre-payment check.
            	listener.onResult(3);
			}
		}

	}

	private void setFunction() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ivWXConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curClickType = WXPAY_TYPE;
				dismiss();

			}
		});
		
		ivALICancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				curClickType = ALIPAY_TYPE;
				dismiss();
			}
		});
		ivLeConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				curClickType = LEPAY_TYPE;
				dismiss();
			}
		});
	}

}
