/*
 * A dimmed message dialog with no buttons that cannot be cancelled and closes itself: after a
 * delay of 1500 given to GHandler.waitForSecondMillis, it dismisses and calls the TipsListener
 * with true.
 */
package com.obtalor.sdk.operator;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;


public class toastDialog extends Dialog {
	
	private Context mContext;
	private TipsListener mListener;

    
	
	public toastDialog(Context context,String text,TipsListener listener) {
		super(context, android.R.style.Theme_Panel);
	
		mContext = context;
		mListener = listener;
	
		initUI(text);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(0.5f);
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
	}
	
	
	private void initUI(String text) {
		
		// Content comes from gsdk_custom_toast_layout, with the message placed in its
		// gsdk_custom_toast_text view.
		View root = getLayoutInflater().inflate(R.layout.gsdk_custom_toast_layout, null);

		TextView tvLine_1 =  root.findViewById(R.id.gsdk_custom_toast_text);
		tvLine_1.setText(text);
		tvLine_1.setLineSpacing(2, 1);

		setContentView(root);

		//自动关闭
		GHandler.waitForSecondMillis(new Runnable() {
			@Override
			public void run() {
				// Runs from the delayed task that initUI schedules inside the constructor, so the
				// delay starts when the dialog is built, not when show() is called.
				dismiss();
				mListener.onResult(true);
			}
		},1500);

	}
   
	private void function(){
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
