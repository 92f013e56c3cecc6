/*
 * Receives WeChat SDK callbacks for the login flow. onCreate and onNewIntent hand the Intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. For an auth response,
 * the returned code is exchanged through AccountModel.sendVerifyCode. A JSON reply that holds
 * data.userDo is stored as the ticket and as user info, and onLoginSuccess then shows a toast,
 * notifies the current LoginWXActivity and finishes. Requests coming from WeChat only close the
 * activity.
 */
package com.zenvivel.note.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zenvivel.note.MyApplication;
import com.zenvivel.note.R;
import com.zenvivel.note.account.AccountModel;
import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.account.LoginWXActivity;
import com.zenvivel.note.account.TicketStore;
import com.zenvivel.note.bean.ThirdUserTicket;
import com.zenvivel.umlibrary.UMPostUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Handles the WeChat callback Intent. It ends itself on each path except responses of other types;
 * a login answer without a user says the login failed.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Created in onCreate. onNewIntent also uses it and has no null check, so it relies on
     * onCreate having run first.
     */
    private IWXAPI wxApi;
    /**
     * Turns the server reply in onResp into a ThirdUserTicket.
     */
    private Gson gson = new Gson();
    private AccountModel accountModel = new AccountModel();
    private AccountViewModel accountViewModel = new AccountViewModel();

    private void finishActivity() {
        //这里你可以根据实际需求重定向页面，我这就简单地finish()了
        finish();
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        finish();
    }

    /**
     * Any methodName other than "loginByWxCode" only logs, posts the event and finishes. The toast
     * goes through runOnUiThread, so it runs on the main thread whichever thread calls this
     * method.
     */
    public void onLoginSuccess(@NotNull String from,String methodName) {
        Log.e("express", "微信登录成功 LoginSuccess - loginByWxCode :from:"+from);
        UMPostUtils.INSTANCE.onEvent(this, "login_success");//通知友盟
        if (methodName.equals("loginByWxCode")){
            runOnUiThread(() -> showLoginSuccess(from));
            // Notifies the LoginWXActivity held by LoginWXHolder, but only when one is set.
            if(LoginWXActivity.LoginWXHolder.getCurrent() != null)
                LoginWXActivity.LoginWXHolder.getCurrent().onLoginSuccess();
        }

        finish();
    }

    private void showLoginSuccess(String from) {
        Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_LONG).show();
        // Only from equal to "pay" opens the VIP page through MyApplication. onResp always passes
        // "home", so calls from this class never take this branch.
        if(from.equals("pay")) ((MyApplication)getApplication()).startVipPage(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // The last argument is checkSignature, set to false here. WXPayEntryActivity uses the
        // two-argument form instead.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        try {
            Intent intent = getIntent();
            // Dispatches to onReq or onResp on this instance. An exception is only printed, and
            // the catch does not finish the activity.
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback Intent. Unlike onCreate, this
        // handleIntent call is not wrapped in a try.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Both known request types close the activity. The finish below then runs for every type,
        // including the default case.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                finishActivity();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }

        finish();
    }


    //回调处理微信返回信息
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // 拿到code
            String code = ((SendAuth.Resp) resp).code;

            if (code != null) {
                // The exchange is judged by the shape of the JSON passed to onSuccess, not only by
                // which callback fires.
                accountModel.sendVerifyCode(this, code, new AccountViewModel.ResultCallback() {
                    @Override
                    public void onError(String errMsg) {
                        Log.e("aabb", errMsg);
                        // A failed exchange logs and closes without showing any toast.
                        finish();
                    }

                    @Override
                    public void onSuccess(@NotNull String result) {
                        // Gson returns null for an empty result string, which leads to the failure
                        // branch.
                        ThirdUserTicket thirdUserTicket = gson.fromJson(result, ThirdUserTicket.class);

                        if (thirdUserTicket != null && thirdUserTicket.data != null && thirdUserTicket.data.userDo != null){

                            //保存成功获取的ticket
                            TicketStore.Companion.setTicket(thirdUserTicket);

                            //处理用户信息
                            accountViewModel.saveUserInfoJson(result);

                            // Ticket and raw JSON are both saved before this call, so they are in
                            // place when LoginWXActivity is notified. "loginByWxCode" selects the
                            // toast branch.
                            onLoginSuccess("home","loginByWxCode");
                        } else {
                            // Posted through runOnUiThread, the same way as the success toast.
                            runOnUiThread(() -> Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_LONG).show());
                            finish();
                        }
                    }
                });


            } else {
                // A null code skips the server call and just closes.
                Log.e("express", "wx code is null");
                finish();
            }
        }
    }
}
