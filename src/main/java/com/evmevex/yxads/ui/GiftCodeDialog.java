/*
 * Shows a dialog where the user types a gift code. Codes of ten or more characters go to the
 * server through HttpHelper.requestAward, and a reply status of 1 adds 300 to an integer stored as
 * CheckMny in the UserData preferences. init must store the activity before show2 runs, because
 * every dialog, toast and preference call uses it. The static giftDialog holds at most one open
 * dialog: show2 dismisses any earlier one, and both the dismiss listener and the submit button
 * clear it. parseStatus maps each reply to a status, and every outcome shows a toast and logs an
 * analytics event.
 */
package com.evmevex.yxads.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.evmevex.yxads.util.Analytics;
import com.evmevex.yxads.util.DensityUtil;
import com.evmevex.yxads.util.DismissListener;
import com.evmevex.yxads.util.ErrorInfo;
import com.evmevex.yxads.util.HttpHelper;
import com.evmevex.yxads.util.OutsideTouchDialog;
import com.evmevex.yxads.util.PrefsStore;
import com.evmevex.yxads.util.ResourceUtil;
import com.evmevex.yxads.util.ResponseListener;
import com.evmevex.yxads.mosads_myLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCodeDialog {
    public static Activity act;
    /**
     * The dialog now open, or null. It is shared by show2, the dismiss listener and the submit
     * handler.
     */
    private static OutsideTouchDialog giftDialog;

    //礼包领取
    public static void show2()
    {
        mosads_myLog.log("mosads_giftgetview show");
        // Dismissing the earlier dialog first keeps repeated calls from stacking dialogs on
        // screen.
        if(giftDialog != null)
        {
            giftDialog.dismiss();
        }
        giftDialog = new OutsideTouchDialog(act);
        int giftviewId = ResourceUtil.getLayoutId(act,"mosads_activitygiftview");
        View giftView = View.inflate(act, giftviewId, null);
        giftDialog.setView(giftView);
        initGiftView(giftView);
        giftDialog.setListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // The null check covers a dialog that the submit handler has already dismissed and
                // cleared.
                if(giftDialog != null)
                {
                    giftDialog.dismiss();
                    giftDialog = null;
                    mosads_myLog.log("mosads_giftgetview close");
                }
            }
        });
        giftDialog.show();
        // Width is 350 dp converted through DensityUtil.dp2px, and height wraps the content. It is
        // set after show, once the dialog's window is in use.
        giftDialog.getWindow().setLayout(DensityUtil.dp2px(act, 350.0F), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static void init(Activity activity) {
        act = activity;
        mosads_myLog.log("mosads_giftgetview init");
    }

    private static void initGiftView(View giftView)
    {
        mosads_myLog.log("mosads_mymain_activity initGiftView");

        AQuery aq = new AQuery(giftView);
        int btngetId = ResourceUtil.getViewId(act,"mosads_gitfview_btnget");
        Log.d("yyxx","initGiftView mosads_gitfview_btngetid:" + btngetId);

        int codeId = ResourceUtil.getViewId(act,"mosads_gitfview_editcode");
        // Kept final so the click handler reads the field's text at tap time, not at setup.
        final EditText editcode = aq.id(codeId).getEditText();

        aq.id(btngetId).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String acitveCode = editcode.getText().toString();
                mosads_myLog.log("mosads_giftgetview onclick mosads_gitfview_btnget acitveCode:" + acitveCode);
                Analytics.trackEvent("giftget", "mosads_gitfview_btnget acitveCode:" + acitveCode);
                // Empty input leaves the dialog open and only shows a toast. Any non-empty code
                // closes the dialog before it is checked further.
                if(acitveCode == null  || acitveCode.length() == 0) //为空
                {
                    Toast.makeText(act, "请输入验证码！", Toast.LENGTH_SHORT).show();
                }
                else  //有码
                {
                    if (giftDialog != null) {
                        giftDialog.dismiss();
                        giftDialog = null;
                    }
                    // Short codes are rejected locally and never sent. For example, a 9-character
                    // code gets the invalid-code toast, while a 10-character code goes to the
                    // server.
                    if(acitveCode.length()<10) //无效码
                    {
                        Toast.makeText(act, "无效兑换码！", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        HttpHelper.requestAward(acitveCode, new ResponseListener() {
                            @Override
                            public void onSuccess(String value) {
                                // Status 1 grants the bonus. Status 0, status -100 and any other
                                // value each get their own toast and a giftGetFail event.
                                int status = parseStatus(value);
                                mosads_myLog.log("mosads_giftgetview gitfview_btnget mosads_gitfview_btnget error status status:" + status);
                                if(status == 1)
                                {
                                    // Read, add, write back: a stored 500 becomes 800. A missing
                                    // or non-numeric entry counts as 0, so the first success
                                    // stores 300.
                                    int chkMny = getCheckMoney();
                                    Map<String, String> appData = new HashMap<>();
                                    appData.put("CheckMny",String.valueOf(chkMny + 300));
                                    // Written under the same UserData / CheckMny pair that
                                    // getCheckMoney reads.
                                    PrefsStore.put(act,"UserData",appData);

                                    Analytics.trackEvent("giftGetSuccess","mosads_gitfview_btnget  net onSuccess acitveCode:" + acitveCode);
                                    Toast.makeText(act, "领取成功！", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    if(status == 0)
                                    {
                                        Analytics.trackEvent("giftGetFail","mosads_gitfview_btnget  net onSuccess  err acitveCode:" + acitveCode+ "status:" + status);
                                        Toast.makeText(act, "已兑换过！", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(status == -100)
                                    {
                                        Toast.makeText(act, "解析错误，兑换失败！", Toast.LENGTH_SHORT).show();
                                        Analytics.trackEvent("giftGetFail","mosads_gitfview_btnget  net onSuccess  err acitveCode:" + acitveCode+ "status:" + status);
                                    }
                                    else
                                    {
                                        Toast.makeText(act, "无效兑换码！", Toast.LENGTH_SHORT).show();
                                        Analytics.trackEvent("giftGetFail","mosads_gitfview_btnget  net onSuccess err acitveCode:" + acitveCode+ "status:" + status);
                                    }
                                }
                            }
                            @Override
                            public void onError(ErrorInfo error) {

                                // Transport failures are logged as giftGetNetFail, apart from
                                // rejections the server sends.
                                Analytics.trackEvent("giftGetNetFail","mosads_gitfview_btnget  net onFail acitveCode:" + acitveCode + ", errmsg:" + error.getErrMsg());
                                Toast.makeText(act, "兑换失败，请检查网络！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Starts at -100 and returns it for null input, input of 7 characters or fewer, or text that
     * is not valid JSON. A parsed object with no numeric status yields 0 through optInt, which the
     * caller treats as already redeemed. For example, {"status":1} is 12 characters long and
     * returns 1.
     */
    private static int parseStatus(String msgData) {
        int status = -100;
        try {

            if (msgData == null || msgData.length() <= 7) {
               return status;
            }
            JSONObject jsonObject = new JSONObject(msgData);
            status = jsonObject.optInt("status");

        } catch (JSONException e) {
            mosads_myLog.log("mosads_giftgetview JSONException 没有配置 未解析到参数  parseServerData msgData:" + msgData);
        }
        return status;
    }

    /**
     * Returns 0 when the stored value is missing, empty or not an integer. A bad entry is
     * therefore replaced by the next award instead of throwing.
     */
    private static int getCheckMoney(){

        String money = PrefsStore.get(act, "UserData", "CheckMny");
        int chkmoney = 0;
        if(money != null)
        {
            if(money.isEmpty()) {
                chkmoney = 0;
            }
            else
            {
                try {
                    chkmoney = Integer.parseInt(money);
                }
                catch (NumberFormatException e)
                {
                    chkmoney = 0;
                }

            }
        }
        return chkmoney;
    }
}
