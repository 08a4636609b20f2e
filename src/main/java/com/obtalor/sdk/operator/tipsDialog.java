/*
 * A modal, dimmed dialog that shows a title and a message with one confirm button; pressing it
 * dismisses the dialog and then calls the TipsListener with true. The two constructors differ only
 * in the title: the shorter one passes "", which leaves the layout's own title text in place.
 */
package com.obtalor.sdk.operator;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;


public class tipsDialog extends Dialog {
	
	private Context mContext;
	private TipsListener mListener;

    
	public tipsDialog(Context context,String title,String text,TipsListener listener) {
		// Theme_Panel gives a window with no frame or title bar, and the dim flag darkens the
		// activity behind it to half strength.
		super(context, android.R.style.Theme_Panel);
	
		mContext = context;
		mListener = listener;
	
		initUI(title,text);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(0.5f);
		
		// Neither back nor outside touch closes it, so the confirm button is the only path to
		// mListener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
	}
	
	public tipsDialog(Context context,String text,TipsListener listener) {
		super(context, android.R.style.Theme_Panel);
	
		mContext = context;
		mListener = listener;
	
		initUI("",text);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(0.5f);
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
	}
	
	private void initUI(String title,String text) {
		
		View root = getLayoutInflater().inflate(R.layout.gsdk_operator_operate_tips, null);

		TextView tvtitle = root.findViewById(R.id.gsdk_operator_ltprevent_title);
		// An empty or null title leaves the text that the layout defines.
		if(!TextUtils.isEmpty(title))
		{
			tvtitle.setText(title);
		}

		TextView tvLine_1 = root.findViewById(R.id.gsdk_operator_ltprevent_content);
		tvLine_1.setText(text);
		tvLine_1.setLineSpacing(2, 1);


		Button btnConfirm = root.findViewById(R.id.gsdk_operator_ltprevent_commit);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so a listener that opens
				// another dialog does not stack on top of this one.
				dismiss();
				mListener.onResult(true);
			}
		});
		
		setContentView(root);

	}
   
	private void function(){
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
