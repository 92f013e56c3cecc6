/*
 * Handles WeChat Pay results. onCreate and onNewIntent pass the Intent to IWXAPI.handleIntent,
 * which calls onResp. For a pay response, ERR_OK shows a toast, posts an event, refreshes user
 * info and broadcasts PURCHASE_ACTION with key 123. A user cancel or ERR_COMM shows a failure
 * toast and broadcasts key 124. Either way the activity finishes afterwards.
 */
package com.zenvivel.note.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.umlibrary.UMPostUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import payment.PayBroadcastActions;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI wxApi;




	/**
	 * setPackage limits delivery to the com.zenvivel.note package. Receivers tell the outcome
	 * apart by the int extra "key": 124 here, 123 on success.
	 */
	private void sendPayFailBroadcast() {
		Intent intent = new Intent();
		intent.setAction(PayBroadcastActions.PURCHASE_ACTION);
		intent.setPackage("com.zenvivel.note");
		intent.putExtra("key", 124);
		sendBroadcast(intent);
	}

	/**
	 * Routes handlePaySuccess to the main thread because it shows a toast.
	 */
	private void runPaySuccessOnUiThread() {
		runOnUiThread(this::handlePaySuccess);
	}


	private void handlePaySuccess() {
		Toast.makeText(WXPayEntryActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
		UMPostUtils.INSTANCE.onEvent(this, "perchase_succeed");//通知友盟
		// The user-info refresh starts on the shared AccountViewModel instance before the
		// broadcast is sent.
		AccountViewModel.Companion.getInstance().queryUserInfo(WXPayEntryActivity.this);
		// Only the broadcast is inside the try. A failure there is printed after the toast and
		// refresh have already run.
		try {
			Intent intent = new Intent();
			intent.setAction(PayBroadcastActions.PURCHASE_ACTION);
			intent.setPackage("com.zenvivel.note");
			intent.putExtra("key", 123);
			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the two-argument factory, unlike the login activity, which passes checkSignature
		// explicitly.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);


	}


	@Override
	public void onReq(BaseReq baseReq) {
		// Requests of any type close the activity immediately.
		finish();
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp baseResp) {

		if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Log.e("ttyy","onPayFinish,errCode=" + baseResp.errCode);

			// Any errCode other than these three shows no toast and sends no broadcast, but still
			// reaches finish.
			if(baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				//支付成功
				runPaySuccessOnUiThread();

			}else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				//用户取消支付
				Toast.makeText(WXPayEntryActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
				sendPayFailBroadcast();

			}else if(baseResp.errCode == BaseResp.ErrCode.ERR_COMM){
                //sign 签名错误，参数错误
                Toast.makeText(WXPayEntryActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
                sendPayFailBroadcast();
            }
			// Only pay responses finish here. Other response types leave the activity open.
			finish();

		}

	}
}
