// Stand-in for the carrier one-tap login SDK: the auth page's back key listener.
package com.cmic.gen.sdk.view;

public interface GenBackPressedListener {
    void onBackPressed();
}
