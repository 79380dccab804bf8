/*
 * Declares an empty class in the pay package, with no fields or methods.
 */
package com.widget.miaotu.pay;

public class ZfbPay {

}
