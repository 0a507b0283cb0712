/*
 * On every broadcast it receives, writes a log line to file and clears the shared
 * AgXjlSDK.networkReady flag, without reading the intent's contents.
 */
package com.quarerel.westwu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarerel.westwu.AgXjlSDK;

import champion.sdk.Logger;

public class NetStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debugToFile("KnightSDK", "网络状态发生变化");
        AgXjlSDK.networkReady = false;
    }
}
