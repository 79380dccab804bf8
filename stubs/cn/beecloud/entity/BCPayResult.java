// Stand-in for the BeeCloud payment SDK, which no registry serves: a payment's result
// ("SUCCESS", "FAIL", "CANCEL" or "UNKNOWN"; this stand-in only ever answers "CANCEL").
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

    public static final String RESULT_CANCEL = "CANCEL";

    private final String result;
    private final Integer errCode;
    private final String errMsg;
    private final String detailInfo;

    public BCPayResult(String result, Integer errCode, String errMsg, String detailInfo) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BCPayResult{result=" + result + ", errCode=" + errCode + ", errMsg=" + errMsg
                + ", detailInfo=" + detailInfo + "}";
    }
}
