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
	public static String nameString;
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
				final EditText inputServer = new EditText(instance);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						instance);
				builder.setTitle("兑换码").setView(inputServer)
						.setNegativeButton("取消", null);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								inputServer.getText().toString();
								nameString = inputServer.getText().toString();
								JniTestManager.isWiffData = true;
								if (nameString.equals("")) {
									Toast.makeText(JniTestManager.instance,"无效的输入",0).show();
								} else {
									if (JniTestManager.getInertData()) {
										new Thread() {
											public void run() {
												final int getMoney = HttpUtil
														.getInviteData(nameString);
												instance.runOnUiThread(new Runnable() {
													public void run() {
														if (getMoney > 0) {
															JniTestManager.CODE_MONEY = getMoney;
															JniTestManager.setActiveCode();
														}
													}
												});
											}
										}.start();
									} else {
										Toast.makeText(
												JniTestManager.instance,
												"网络连接异常，请检查网络是否正常连接!",0).show();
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
