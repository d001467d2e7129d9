/*
 * Manages one floating view added straight to a WindowManager, with a button that opens the
 * gift-code dialog. init must run first: it stores the activity and fetches the window manager
 * that show and hide both use. show inflates the layout by resource name, wires its click handler
 * and attaches it at the right edge, vertically centred. hide detaches it. _mainView doubles as
 * the shown flag, so a second show, or a hide with nothing shown, only writes a log line.
 */
package com.evmevex.yxads.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.androidquery.AQuery;
import com.evmevex.yxads.util.Analytics;
import com.evmevex.yxads.util.ResourceUtil;
import com.evmevex.yxads.mosads_myLog;
import com.evmevex.yxads.mosads_mymain_activity;

public class FloatMainView {
    public static Activity _actmain;

    /**
     * Non-null only between a show and the next hide. init sets it to null without touching the
     * window.
     */
    public static View _mainView=null;
    public static WindowManager _winmanger;

    public static void hide()
    {
        if(_mainView != null) {
            mosads_myLog.log("mosads_mainview hide");
            _winmanger.removeView(_mainView);
            // Cleared so that the next show builds and attaches a fresh view instead of logging
            // that one is already shown.
            _mainView = null;
        }
        else
        {
            mosads_myLog.log("mosads_mainview err hide mMainView == null");
        }
    }
    public static void init(Activity act) {
        _actmain = act;
        _mainView = null;
        _winmanger = mosads_mymain_activity.getWinManager();
        mosads_myLog.log("mosads_mainview init");
    }
    private static void initMainView(View mainview)
    {
        AQuery aq = new AQuery(mainview);



        int gitfviewshowId = ResourceUtil.getViewId(_actmain,"mosads_mainviewgift_click_btn");
        mosads_myLog.log("mosads_mainview initMainView onclick mosads_native_click_bnid");
        // The handler opens GiftCodeDialog.show2, which builds its dialog from the activity stored
        // by GiftCodeDialog.init. That init therefore has to have run before the button is tapped.
        aq.id(gitfviewshowId).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mosads_myLog.log("gift acitive onclick mosads_mainviewgift_click_btnid");
                Analytics.trackEvent("giftviewshow","mainviewgift_onclick");
                GiftCodeDialog.show2();
            }
        });
    }

    public static void show() {
        if(_mainView != null)
        {
            mosads_myLog.log("mosads_mainview err show mMainView != null");
        }
        else
        {
            mosads_myLog.log("mosads_mainview show");
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

            //LayoutParams 类是 WindowManager 的内部类,用来描述将要添加的视图的信息,
            //我们创建一个新的LayoutParams,用来定义 WindowManager 框的大小 ,位置 ,和类型.


            //设置 WindowManager 框的宽度和高度,值是单位是 px,这里设置为 WRAP_CONTENT 我们设置成我们浮动框的根布局一样的大小
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Pins the view to the right edge and centres it vertically. Together with the
            // WRAP_CONTENT size, this keeps it from covering the whole screen.
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

            //LayoutParams.FLAG_NOT_FOCUSABLE设置浮动框不可以获得焦点
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            params.format = PixelFormat.RGBA_8888;

            //初始化该浮动框布局文件
            int idmainid = ResourceUtil.getLayoutId(_actmain, "mosads_mainactivityview_activity");
            // Inflated with no parent, so the size and position come only from the params passed
            // to addView below.
            _mainView = View.inflate(_actmain, idmainid, null);
            initMainView(_mainView);
            // Attached only after the click handler is wired, so the button is never on screen
            // without its handler.
            _winmanger.addView(_mainView, params);
        }
    }
}
