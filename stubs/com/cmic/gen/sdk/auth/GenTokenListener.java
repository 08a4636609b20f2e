// Stand-in for the carrier one-tap login SDK: receives the token, or resultCode and resultDesc.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject jsonObject);
}
