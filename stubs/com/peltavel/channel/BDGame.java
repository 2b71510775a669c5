// Stand-in for the BDGame channel SDK, which is not part of these files (see ChannelSdkStandIn).
package com.peltavel.channel;

public class BDGame extends ChannelSdkStandIn {
}
