// Stand-in for the UC channel SDK, which is not part of these files (see ChannelSdkStandIn).
package com.peltavel.channel;

public class UC extends ChannelSdkStandIn {
}
