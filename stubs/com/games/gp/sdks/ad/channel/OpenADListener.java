// Stand-in for the ad network's open-ad listener.
package com.games.gp.sdks.ad.channel;

public interface OpenADListener {
    void onResult(boolean success);
}
