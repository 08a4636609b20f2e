// Stand-in for the carrier one-tap login SDK: the auth page's login button listener.
package com.cmic.gen.sdk.view;

import android.content.Context;

import org.json.JSONObject;

public interface GenLoginClickListener {
    void onLoginClickStart(Context context, JSONObject jsonObj);

    void onLoginClickComplete(Context context, JSONObject jsonObj);
}
