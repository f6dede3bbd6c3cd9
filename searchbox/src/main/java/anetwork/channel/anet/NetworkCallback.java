package anetwork.channel.anet;

import anetwork.channel.Callback2;

/**
* ANet 层的回调接口，继承自 Callback2
*/
public interface NetworkCallback extends Callback2 {
}
