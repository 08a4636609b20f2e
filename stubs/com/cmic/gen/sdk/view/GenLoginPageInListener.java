// Stand-in for the carrier one-tap login SDK: told when the auth page has opened.
package com.cmic.gen.sdk.view;

import org.json.JSONObject;

public interface GenLoginPageInListener {
    void onLoginPageInComplete(String resultCode, JSONObject jsonObj);
}
