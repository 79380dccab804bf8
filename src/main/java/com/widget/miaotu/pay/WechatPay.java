/*
 * Declares a static pay method whose body is empty, so calling it does nothing.
 */
package com.widget.miaotu.pay;

public class WechatPay {
    public static void pay(){

    }
}
