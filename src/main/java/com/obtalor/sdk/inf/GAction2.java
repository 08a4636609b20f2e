package com.obtalor.sdk.inf;

public interface GAction2<A, B> {
	void onResult(A a, B b);
}
