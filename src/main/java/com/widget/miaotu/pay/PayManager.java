/*
 * Starts asynchronous BeeCloud payments through WeChat or Alipay and routes each outcome to an
 * OnPayCallBackListener. init picks credentials by environment, and either pay overload chooses a
 * channel from payType. Every request method first stores its listener in one shared field, which
 * the single bcCallback reads when a result arrives.
 */
package com.widget.miaotu.pay;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
    private static final String Test_secret = "YOUR_BEECLOUD_TEST_SECRET";
    private static final String BEEID="YOUR_BEECLOUD_APP_ID";
    private static final String App_secret = "YOUR_BEECLOUD_APP_SECRET";

    private static PayManager beeCloudPay;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PayManager getInstance() {
        if (beeCloudPay == null) {
            beeCloudPay = new PayManager();
        }
        return beeCloudPay;
    }

    /**
     * Test and Native environments get the test secret plus sandbox mode, Product gets the app
     * secret, and any other environment sets no credentials; the WeChat setup and
     * BCPay.getInstance run in every case.
     */
    public static void init(Context context) {
        if (MethordUtil.checkEnvironment() == MethordUtil.EnvironmentEnum.Test_Environment || MethordUtil.checkEnvironment() == MethordUtil.EnvironmentEnum.Native_Environment) {
            BeeCloud.setAppIdAndSecret(BEEID, Test_secret);
            BeeCloud.setSandbox(true);
        } else if (MethordUtil.checkEnvironment() == MethordUtil.EnvironmentEnum.Product_Environment)
            BeeCloud.setAppIdAndSecret(BEEID, App_secret);
        BCPay.initWechatPay(context, "YOUR_WECHAT_APP_ID");
        BCPay.getInstance(context);
    }

    /**
     * Equals the WeChat code; inside both pay overloads the payType parameter shadows it, so
     * dispatch uses the caller's value.
     */
    public static final int payType=1;
    /**
     * // 支付类型
     */
    public void pay(Context context, int payType, int crowId, String orderNo, int payAmount, OnPayCallBackListener listener) {
        // 1 selects WeChat and 2 Alipay; any other value sends no request, and no listener method
        // is ever called.
        if (payType == 1) {
            wetChatPay(context,crowId,orderNo, payAmount,listener);
        } else if (payType == 2) {
            zfbPay(context,crowId,orderNo,payAmount,listener);
        }
    }

    /**
     * Overwritten by each request, so when requests overlap, bcCallback reports every outcome to
     * the listener stored last.
     */
    OnPayCallBackListener onPayCallBackListener;
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            String result = bcPayResult.getResult();
            // Logs the full result, then calls the matching listener method; any string other than
            // these four reaches no listener.
            switch (result) {
                case "SUCCESS":
                    YLog.D("success"+bcPayResult.toString());
                    onPayCallBackListener.onSuccess(bcPayResult);
                    break;
                case "FAIL":
                    YLog.D("fail"+bcPayResult.toString());
                    onPayCallBackListener.onFailed(bcPayResult);
                    break;
                case "CANCEL":
                    YLog.D("cancel"+bcPayResult.toString());
                    onPayCallBackListener.onCancel(bcPayResult);
                    break;
                case "UNKNOWN":
                    YLog.D("unknown"+bcPayResult.toString());
                    onPayCallBackListener.onUnknown(bcPayResult);
                    break;
                default:
                    break;
            }
        }
    };

    private void zfbPay(Context context,int crowId, String orderNo,int payAmount,OnPayCallBackListener listener){
        onPayCallBackListener=listener;
        Map<String, String> mapOptional = new HashMap<String, String>();
        // The crowd id travels as a decimal string under "crowdId", so 42 becomes "42".
        mapOptional.put("crowdId", ""+crowId);
        YLog.E("pay2"+System.currentTimeMillis());
        BCPay.getInstance(context).reqAliPaymentAsync("支付宝支付", payAmount, orderNo, mapOptional, bcCallback);
    }

    /**
     * 微信 支付
     *
     * @param orderNo   订单号
     * @param payAmount 价格
     */
    public void wetChatPay(Context context, int crowId,String orderNo, int payAmount, OnPayCallBackListener listener) {
        onPayCallBackListener=listener;
        Map<String, String> mapOptional = new HashMap<String, String>();
        mapOptional.put("crowdId", ""+crowId);
        // If WeChat is missing or cannot pay, the method returns without a request, and the stored
        // listener gets no callback.
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            BCPay.getInstance(context).reqWXPaymentAsync("微信支付", payAmount, orderNo, mapOptional, bcCallback);
        }
    }

    /**
     * Same dispatch as the other overload, but amount and order number come from the ActivityModel
     * and no crowd id is sent.
     */
    public void pay(Context context, int payType, ActivityModel model, OnPayCallBackListener listener) {
        if (payType == 1) {
            wetchatPay(context, model, listener);
        } else if (payType == 2) {
            zfbPay(context, model, listener);
        }
    }

    public void wetchatPay(Context context,ActivityModel model, OnPayCallBackListener listener){
        onPayCallBackListener=listener;
        Map<String, String> mapOptional = new HashMap<String, String>();
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            // The amount string is parsed only once the WeChat check passes: "1500" becomes 1500,
            // while a null or non-integer value throws NumberFormatException before any request.
            BCPay.getInstance(context).reqWXPaymentAsync("微信支付", Integer.parseInt(model.getPayment_amount()), model.getOrder_no(), mapOptional, bcCallback);
        }
    }

    public void zfbPay(Context context,ActivityModel model,OnPayCallBackListener listener){
        onPayCallBackListener=listener;
        Map<String, String> mapOptional = new HashMap<String, String>();
        // Here the amount is parsed with no channel check, so an unparsable amount throws on every
        // call.
        BCPay.getInstance(context).reqAliPaymentAsync("支付宝支付", Integer.parseInt(model.getPayment_amount()), model.getOrder_no(), mapOptional, bcCallback);
    }
}
