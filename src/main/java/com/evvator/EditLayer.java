/*
 * Shows a redeem-code dialog and trades the entered code for a value from the server. setEdit
 * posts a message so the dialog is built on the thread that owns mHandler. On confirm the code is
 * stored in the static inviteCode field and sent to HttpUtil.getInviteData on a new thread,
 * because that call blocks on the network. The result is handed back to the UI thread, which
 * credits JniTestManager only when it is positive.
 */
package com.evvator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

@SuppressLint("HandlerLeak") public class EditLayer {
	public static String inviteCode;
	public EditLayer(Activity activity) {
		instance=activity;
	}
    public Activity instance;
	public void setEdit(){
    	 mHandler.sendEmptyMessage(1); 
    }
    public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final EditText codeInput = new EditText(instance);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						instance);
				builder.setTitle("兑换码").setView(codeInput)
						.setNegativeButton("取消", null);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								inviteCode = codeInput.getText().toString();
								// Set on every confirm, before the input is checked or the network
								// is used.
								JniTestManager.isWiffData = true;
								// Empty input is rejected here; whitespace-only input still goes
								// to the server.
								if (inviteCode.equals("")) {
									Toast.makeText(JniTestManager.instance,"无效的输入",Toast.LENGTH_SHORT).show();
								} else {
									if (JniTestManager.isNetworkConnected()) {
										new Thread() {
											public void run() {
												// A result of 0 means the request failed or the code
												// was refused; getInviteData has already shown the
												// toast for either case.
												final int money = HttpUtil
														.getInviteData(inviteCode);
												instance.runOnUiThread(new Runnable() {
													public void run() {
														if (money > 0) {
															JniTestManager.CODE_MONEY = money;
															JniTestManager.setActiveCode();
														}
													}
												});
											}
										}.start();
									} else {
										Toast.makeText(
												JniTestManager.instance,
												"网络连接异常，请检查网络是否正常连接!",Toast.LENGTH_SHORT).show();
									}
								}

							}
						});
				builder.show();
				break;
			}
		}
	};
}
