// Stand-in for the AlipayAPI channel SDK, which is not part of these files (see ChannelSdkStandIn).
package com.peltavel.channel;

public class AlipayAPI extends ChannelSdkStandIn {
}
