package com.obtalor.sdk.login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 四位验证码输入框：每次输入回调 onInput，输满四位回调 onSucess
 */
public class Verificationcode extends EditText {
	private static OnInputListener sListener;

	public interface OnInputListener {
		void onSucess(String code);

		void onInput();
	}

	public static void setOnInputListener(OnInputListener listener) {
		sListener = listener;
	}

	public Verificationcode(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (sListener == null) {
					return;
				}
				sListener.onInput();
				if (s.length() == 4) {
					sListener.onSucess(s.toString());
				}
			}
		});
	}
}
