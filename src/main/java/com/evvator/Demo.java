/*
 * Drives in-app purchases through the Purchase SDK for one Activity. The constructor stores itself
 * in the static demo field, sets up the SDK with IAPListener as callback and shows a progress
 * dialog that the listener's billing, query and unsubscribe callbacks later dismiss through
 * Demo.demo. The constructor must therefore run before any of those callbacks arrive. setSmS posts
 * a message whose handler logs the chosen billing point and places the order. The pay code and
 * product count come from the "data" SharedPreferences file, and when nothing is stored they fall
 * back to JniTestManager.simStrData.
 */
package com.evvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class Demo implements View.OnClickListener{
	private static final String PAYCODE = "Paycode";
	private static final String PRODUCTNUM = "ProductNUM";
	private static final int PRODUCT_NUM = 1;
	public static Demo demo;
	private EditText mPaycodeView;
	private ProgressDialog mProgressDialog;
	private EditText mProductNumView;
	public IAPListener mListener;
	private String mPaycode;
	private int mProductNum = PRODUCT_NUM;
	public static Purchase purchase;
	/**
	 * 初始化Purchase
	 */
	public Demo(Activity activity) {
		// The Activity has to be stored before anything else, because the dialog, handler setup
		// and preference reads below all use it.
		instance = activity;
		demo=this;
		instance.setTitle("(APPID:" + JniTestManager.APPID + ")");
		mProgressDialog = new ProgressDialog(instance);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		IAPHandler iapHandler = new IAPHandler(instance);
		mPaycode = readPaycode();
		mListener = new IAPListener(instance, iapHandler);
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(JniTestManager.APPID, JniTestManager.APPKEY,1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			purchase.init(instance, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			// If init fails the progress dialog is never shown, so no listener callback has one to
			// dismiss.
			return;
		}
		showProgressDialog();
	}
	/**
	 * Created without a Looper argument, so messages run on the thread that constructed this
	 * object.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// SIM_ID is 1-based: SIM_ID 1 reads row 0, and column 1 of that row is parsed as
				// the amount shown in the log.
				JniTestManager
						.setSystemput("触发MM支付，计费点ID:"
								+ JniTestManager.SIM_ID
								+ ",金额￥"
								+ Double.parseDouble(JniTestManager.simStrData[JniTestManager.SIM_ID-1][1]));
				order(instance, mListener);
				break;
			}
		}
	};
	/**
	 * Re-reads the pay code so a value saved since construction is used, then hands the order to
	 * mHandler rather than ordering directly.
	 */
	public void setSmS(){
		mPaycode = readPaycode();
		purchase = Purchase.getInstance();
		mHandler.sendEmptyMessage(10);
	}
	
	public void order(Context context, OnPurchaseListener listener) {
		try {
			// The quantity comes from preferences (default 1), and the user data string is
			// g_TypeID with "a" appended; the result arrives in listener.onBillingFinish.
			purchase.order(context, mPaycode, readProductNUM(),
					JniTestManager.g_TypeID+"a", false, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Activity instance;
	/**
	 * Rebuilds the dialog if it is missing and does nothing if it is already showing, so repeated
	 * calls never stack dialogs.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(instance);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 保存Paycode到SharedPreference.
	 * 
	 * @param paycode
	 */
	private void savePaycode(String paycode) {
		// commit writes synchronously, so the value is on disk before readPaycode is next called.
		SharedPreferences.Editor sharedata = instance.getSharedPreferences(
				"data", Context.MODE_PRIVATE).edit();
		sharedata.putString(PAYCODE, paycode);
		sharedata.commit();
	}

	private String readPaycode() {
		SharedPreferences sharedPreferences = instance.getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		// A stored pay code always wins over the current SIM_ID row; column 2 of that row is used
		// only while nothing has been saved.
		String paycode = sharedPreferences.getString(PAYCODE,JniTestManager.simStrData[JniTestManager.SIM_ID-1][2]);
		
		return paycode;
	}
	private void saveAppid(String appid) {
		SharedPreferences.Editor sharedata = instance.getSharedPreferences(
				"data", Context.MODE_PRIVATE).edit();
		sharedata.putString("app_id", appid);
		sharedata.commit();
	}

	private String readAppid() {
		SharedPreferences sharedPreferences = instance.getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		// Falls back to the same column 2 entry as readPaycode when no "app_id" is stored.
		String paycode = sharedPreferences.getString("app_id",JniTestManager.simStrData[JniTestManager.SIM_ID-1][2]);
		return paycode;
	}

	/**
	 * 保存productNum到SharedPreference.
	 * 
	 * @param num
	 */
	private void saveProductNUM(int num) {
		SharedPreferences.Editor sharedata = instance.getSharedPreferences(
				"data", Context.MODE_PRIVATE).edit();
		sharedata.putInt(PRODUCTNUM, num);
		sharedata.commit();
	}

	/**
	 * 从SharedPreference中获取productNum，在发起交易请求时使用.
	 */
	private int readProductNUM() {
		int num = instance.getSharedPreferences("data", Context.MODE_PRIVATE).getInt(PRODUCTNUM,
				PRODUCT_NUM);
		return num;
	}

	/**
	 * 弹出Toast UI
	 * 
	 * @param message
	 */
	private void initShow(String message) {
		Toast.makeText(instance, "初始化：" + message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 弹出提示对话框
	 * 
	 * @param title
	 * @param message
	 */
	public void showDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle(title);
		// A null message shows "Undefined error" so the builder never gets null text.
		builder.setMessage(message == null ? "Undefined error" : message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Button监听
	 */
	private DialogInterface.OnClickListener mOkListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mPaycodeView != null) {
				// 保存Paycode
				String paycode = mPaycodeView.getText().toString().trim();
				savePaycode(paycode);
				mPaycode = paycode;
			}
		}
	};

	/**
	 * productNum
	 */
	private DialogInterface.OnClickListener mNumClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mProductNumView != null) {
				String num = mProductNumView.getText().toString().trim();
				// Non-numeric input throws NumberFormatException here, before anything is saved.
				int productNum = Integer.parseInt(num);
				System.out.println("num=" + num);
				saveProductNUM(productNum);
				mProductNum = productNum;
				System.out.println("productNum=" + mProductNum);
			}
		}
	};

	@Override
	public void onClick(View v) {
	}
}
