// Stand-in for the ad network's channel names.
package com.games.gp.sdks.ad.channel;

public enum ChannelType {
    huaweiad
}
