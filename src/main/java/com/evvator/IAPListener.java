/*
 * Receives the Purchase SDK callbacks and passes their results on to the game. Init results go to
 * IAPHandler as message 10000 carrying the reason text. Billing results call
 * JniTestManager.GetBuy, GeCancel or GeFailure, and the billing, query and unsubscribe callbacks
 * all close the progress dialog of the static Demo.demo instance. Demo.demo must be set before
 * these callbacks fire. Only the init callback leaves the dialog open.
 */
package com.evvator;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

    private final String TAG = "IAPListener";
    private IAPHandler iapHandler;
    
    public IAPListener(Context context, IAPHandler iapHandler){
        this.iapHandler = iapHandler;
    }

    @Override
    public void onAfterApply() {

    }

    @Override
    public void onAfterDownload() {
    	  
    }

    @Override
    public void onBeforeApply() {

    }

    @Override
    public void onBeforeDownload() {

    }

    @Override
    public void onInitFinish(String code) {
        Log.d(TAG, "Init finish, status code = " + code);
        String result = "初始化结果：" + Purchase.getReason(code);
        // The message's obj carries the readable reason string, so the handler needs no SDK
        // lookup.
        Message message = iapHandler.obtainMessage(10000);
        message.obj = result;
        message.sendToTarget();
        
    }

    @Override
    public void onBillingFinish(String code, HashMap info) {
        Log.d(TAG, "billing finish, status code = " + code);

        String result = "订购结果：订购成功";
        // These three codes count as a successful order: GetBuy runs before any detail is
        // appended, and info may be null without harm.
        if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code) || "1090003".equalsIgnoreCase(code)) {
        	JniTestManager.GetBuy();
            if (info != null) {
                String leftday = (String) info.get("LeftDay");
                // Each optional detail is appended only when present and not blank.
                if(leftday != null && leftday.trim().length() != 0){
                    result += ",剩余时间 ： " + leftday;
                }
                String orderID = (String)info.get("OrderId");
                if(orderID != null && orderID.trim().length() != 0){
                    result += ",OrderID ： " + orderID;
                }
                String paycode = (String) info.get("Paycode");
                if(paycode != null && paycode.trim().length() != 0){
                    result += ",Paycode:" + paycode;
                }
                String tradeID = (String) info.get("TradeID");
                if(tradeID != null && tradeID.trim().length() != 0){
                    result += ",tradeID:" + tradeID;
                }
                String ordertype = (String) info.get("OrderType");
                if(ordertype != null && ordertype.trim().length() != 0){
                    result += ",ORDERTYPE:" + ordertype;
                }
            }
        }else{
        	// 1090005 is reported as a cancel and every other code as a failure; in both cases the
        	// SDK reason text replaces the success text.
        	if(code.equals("1090005"))
        		JniTestManager.GeCancel();
        	else
        		JniTestManager.GeFailure();
              result = "订购结果：" + Purchase.getReason(code);
        }
        Demo.demo.dismissProgressDialog();
        System.out.println(result);
    }

    @Override
    public void onQueryFinish(String code, HashMap info) {
        Log.d(TAG, "license finish, status code = " + code);
        String result = "查询成功,该商品已购买";
        // compareTo is nonzero for any code other than "1050000", so only that exact code takes
        // the branch that reads info; a null info there would throw before the dialog is
        // dismissed.
        if (code.compareTo("1050000") != 0) {
            result = "查询结果：" + Purchase.getReason(code);
        }else{
            String leftday = (String) info.get("LeftDay");
            if(leftday != null && leftday.trim().length() != 0){
                result += ",剩余时间 ： " + leftday;
            }
            String orderID = (String)info.get("OrderId");
            if(orderID != null && orderID.trim().length() != 0){
                result += ",OrderID ： " + orderID;
            }
            String paycode = (String) info.get("Paycode");
            if(paycode != null && paycode.trim().length() != 0){
                result += ",Paycode:" + paycode;
            }
        }
        System.out.println(result);
        Demo.demo.dismissProgressDialog();
    }

    @Override
    public void onUnsubscribeFinish(String code){
    	// The reason text is only logged; unlike billing, nothing is reported to JniTestManager.
    	String result = "退订结果：" + Purchase.getReason(code);
        System.out.println(result);
        Demo.demo.dismissProgressDialog();
    }
}
