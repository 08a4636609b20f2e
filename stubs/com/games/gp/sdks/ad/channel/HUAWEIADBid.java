// Stand-in for the ad network's open-screen ad: it shows no ad and tells the listener that the
// open ad ended, so the launch goes on. It keeps the last item it was asked for, for the host to read.
package com.games.gp.sdks.ad.channel;

import android.app.Activity;

import com.games.gp.sdks.newad.BiddingItem;

public class HUAWEIADBid {
    public static BiddingItem lastItem;

    public static void loadOpenAd(Activity activity, BiddingItem item, OpenADListener listener) {
        lastItem = item;
        listener.onResult(true);
    }
}
