// Stand-in for the BeeCloud payment SDK, which no registry serves: billing cannot be had, so every
// WeChat or Alipay payment request answers unpaid: the callback gets a CANCEL result, on the calling
// thread. No payment is ever reported as paid.
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {

    private static final BCPay instance = new BCPay();

    private static String wxAppId;

    /** Returns null: no error. */
    public static String initWechatPay(Context context, String appId) {
        wxAppId = appId;
        return null;
    }

    public static BCPay getInstance(Context context) {
        return instance;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return true;
    }

    public static boolean isWXPaySupported() {
        return true;
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        callback.done(unpaid(billNum));
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        callback.done(unpaid(billNum));
    }

    private static BCPayResult unpaid(String billNum) {
        return new BCPayResult(BCPayResult.RESULT_CANCEL, -1, "USER_CANCEL",
                "bill " + billNum + " not paid: no payment service");
    }
}
