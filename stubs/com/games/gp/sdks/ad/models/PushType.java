// Stand-in for the ad network's ad kinds.
package com.games.gp.sdks.ad.models;

public enum PushType {
    OpenAD
}
