/*
 * Starts third-party payments from order data that arrives as JSON. Alipay runs on a worker thread
 * and reports its raw result string to the supplied Handler. WeChat Pay first opens
 * WXPayEntryActivity for a result and then sends a PayReq through the IWXAPI. The BestPay path
 * builds a parameter table, adds an MD5 MAC and passes the table on. Every payment path casts
 * context to BaseActivity, so the helper must be built with the three-argument constructor and an
 * activity of that type.
 */
package com.welrerex.chargingpile.e;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.activity.BaseActivity;
import com.welrerex.chargingpile.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>第三方支付辅助类</p>
 */

public class PaymentHelper {
    private Handler handler;
    private IWXAPI wxApi;
    private Context context;


    /**
     * Leaves context, handler and wxApi null, so no payment method can run on an instance built
     * this way.
     */
    public PaymentHelper() {
    }

    public PaymentHelper(Context context, Handler handler, IWXAPI wxApi) {
        this.context = context;
        this.handler = handler;
        this.wxApi = wxApi;
    }

    /**
     * 支付宝支付
     */
    public synchronized void startAlipay(JSONObject result) {
        // If "paramStr" is missing, the exception is only logged and null is still passed to the
        // Alipay SDK.
        String paramStr;
        try {
            paramStr = result.getString("paramStr");
        } catch (JSONException e) {
            paramStr = null;
            e.printStackTrace();
        }
        // Copied into a final local so that the lambda below can capture it.
        final String payParam = paramStr;
        // PayTask.pay blocks until the user finishes, so it runs off the calling thread.
        new Thread(() -> payWithAlipay(payParam)).start();

    }


    /**
     * <p>调用支付宝支付API</p>
     */
    private void payWithAlipay(String paramStr) {
        // The cast requires context to be a BaseActivity; any other Context throws
        // ClassCastException on the worker thread.
        PayTask payTask = new PayTask((BaseActivity) context);
        String result = payTask.pay(paramStr, true);

        Message message = new Message();
        // what = 1 tells the handler that obj holds the Alipay result string.
        message.what = 1;
        message.obj = result;
        // sendMessage delivers the result on the handler's own thread, which lets the receiver
        // update the UI.
        handler.sendMessage(message);
    }

    public void payWechat(JSONObject result,String from) {
        // The result activity starts with request code 6 before the request is built. If a key
        // below is missing, that activity is still open but no PayReq is sent.
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("FROM", from);
        ((BaseActivity) context).startActivityForResult(intent, 6);
        try {
            PayReq req = new PayReq();
            // Every PayReq field is read with getString, so any missing key throws and skips
            // sendReq.
            req.appId = result.getString("appid");
            req.partnerId = result.getString("partnerid");
            req.prepayId = result.getString("prepayid");
            req.nonceStr = result.getString("noncestr");
            req.timeStamp = result.getString("timestamp");
            req.packageValue = result.getString("package");
            req.sign = result.getString("sign");
            wxApi.sendReq(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void payBestPay(JSONObject jsonObject){
        try {
            // A null object does nothing. Any missing required key throws JSONException, which the
            // outer catch logs, and nothing is sent.
            if (jsonObject!=null){
                String merchantID= jsonObject.getString("MERCHANTID");//商户代码
                // The only optional field; it defaults to an empty string.
                String submerchantID= jsonObject.optString("SUBMERCHANTID", "");//分商户代码
                String merchantPwd= jsonObject.getString("MERCHANTPWD");
                String orderSeq= jsonObject.getString("ORDERSEQ");
                String orderReqTranSeq= jsonObject.getString("ORDERREQTRANSEQ");
                // Both timestamps use the yyyyMMddHHmmss pattern. The validity time is now plus
                // 1000*3600*24 = 86,400,000 ms, which is one day and still fits in an int.
                String orderTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                String orderValidityTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()+1000*3600*24));
                String productDesc= jsonObject.getString("PRODUCTDESC");
                String customerID= jsonObject.getString("CUSTOMERID");
                String orderAmount= jsonObject.getString("ORDERAMOUNT");
                String productAmount= jsonObject.getString("PRODUCTAMOUNT");
                String backMerchantUrl= jsonObject.getString("BACKMERCHANTURL");
                String attach= jsonObject.getString("ATTACH");
                String userIp=  TjnyApplication.getLocalIpAddress();
                String busitype= jsonObject.getString("BUSITYPE");

                // Hashtable rejects null values, so a null IP address from getLocalIpAddress
                // throws here and the outer catch ends the payment.
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("MERCHANTID", merchantID);
                params.put("SUBMERCHANTID", submerchantID);
                params.put("MERCHANTPWD", merchantPwd);
                params.put("ORDERSEQ", orderSeq);
                params.put("ORDERREQTRANSEQ",orderReqTranSeq);
                params.put("ORDERTIME", orderTime);
                params.put("ORDERVALIDITYTIME", orderValidityTime);
                params.put("PRODUCTDESC",productDesc);
                params.put("CUSTOMERID", customerID);
                params.put("ORDERAMOUNT", orderAmount);
                params.put("PRODUCTAMOUNT", productAmount);
                params.put("ATTACHAMOUNT", "0.00");
                params.put("CURTYPE", "RMB");
                params.put("BACKMERCHANTURL", backMerchantUrl);
                params.put("ATTACH", attach);
                params.put("PRODUCTID", "01");
                params.put("USERIP", userIp);
                params.put("DIVDETAILS",  "");
                params.put("KEY", merchantPwd);
                params.put("BUSITYPE",busitype);
                // The MAC input uses a fixed field order: merchant id, order sequence, request
                // transaction sequence, order time, then the merchant password as the key.
                String plain = "MERCHANTID="+ params.get("MERCHANTID") +"&ORDERSEQ=" + params.get("ORDERSEQ") +
                        "&ORDERREQTRNSEQ=" +  params.get("ORDERREQTRANSEQ") + "&ORDERTIME=" + params.get("ORDERTIME") +
                        "&KEY=" + merchantPwd;

								/* 生成签名 */
                try {
                    // The input is replaced by its 32-character uppercase MD5 hex. If hashing
                    // throws, plain keeps the unhashed text.
                    plain = Md5Util.md5Hex(plain);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("MAC", plain);
                // The MAC goes into the table before the call, so every field is present when the
                // table is passed on with the context.
                com.a.a.b_2.a(context, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
