/*
 * Logs the argument, then on the main thread calls showInsert on the SDK singleton built from the
 * current activity and sends the Unity object GunShop a chargeMoney message carrying "200".
 */
package com.evmevex.yxads.charge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mili.huochairen.MyUnityActivity;
import com.mili.huochairen.XiaoMiSDK;
import com.unity3d.player.UnityPlayer;

public class mosads_chargeView {

    public mosads_chargeView()
    {

    }
    public static void show(String arg)
    {
        Log.i("=======chargeView:",arg);
        // Posting to the main looper lets show be called from any thread. The two calls run later,
        // in order, after show has already returned.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                XiaoMiSDK.getInstance(MyUnityActivity.getInstance()).showInsert();
                UnityPlayer.UnitySendMessage("GunShop", "chargeMoney", "200");
            }
        });
    }
}
