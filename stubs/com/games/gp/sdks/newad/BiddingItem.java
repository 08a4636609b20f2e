// Stand-in for the ad network's bidding item: the fields the launch fills.
package com.games.gp.sdks.newad;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

import org.json.JSONObject;

public class BiddingItem {
    public String appId;
    public String appKey;
    public String appUnit;
    public PushType type;
    public ChannelType plat;
    public JSONObject revert;
}
