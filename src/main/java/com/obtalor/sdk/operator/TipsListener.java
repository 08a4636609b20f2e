package com.obtalor.sdk.operator;

public interface TipsListener {
	void onResult(boolean ok);
}
