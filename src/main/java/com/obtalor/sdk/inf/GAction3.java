package com.obtalor.sdk.inf;

public interface GAction3<A, B, C> {
	void onResult(A a, B b, C c);
}
