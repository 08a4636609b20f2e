/*
 * Callback for a real-name check: success carries the ID, an adult flag and the age, and failure
 * carries nothing.
 */
package com.obtalor.sdk.inf;

public interface RealNameCallback {
    public void onSuccess(String idcard,boolean isadult,int age);
    public void onFail();
}
