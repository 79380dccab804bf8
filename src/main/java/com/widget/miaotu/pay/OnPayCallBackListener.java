/*
 * Declares four callbacks, one per payment outcome, each receiving the BCPayResult reported for
 * that request.
 */
package com.widget.miaotu.pay;

import cn.beecloud.entity.BCPayResult;

public interface OnPayCallBackListener {
    public void onSuccess(BCPayResult bcPayResult);
    public void onCancel(BCPayResult bcPayResult);
    public void onFailed(BCPayResult bcPayResult);
    public void onUnknown(BCPayResult bcPayResult);
}
