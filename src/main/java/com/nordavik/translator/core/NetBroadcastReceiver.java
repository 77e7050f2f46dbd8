package com.nordavik.translator.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordavik.translator.utils.NetUtil;

/**
 * Receives connectivity changes and hands the new network state to the current screen.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // evevt is null while no screen has registered, and the network change is then dropped.
        if (BaseActivity.evevt != null) {
            BaseActivity.evevt.onNetChange(NetUtil.getNetWorkState(context));
        }
    }

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
