// Stand-in for the Huawei channel SDK, which is not part of these files (see ChannelSdkStandIn).
package com.peltavel.channel;

public class Huawei extends ChannelSdkStandIn {
}
