// Stand-in for the AnySDKAPI channel SDK, which is not part of these files (see ChannelSdkStandIn).
package com.peltavel.channel;

public class AnySDKAPI extends ChannelSdkStandIn {
}
