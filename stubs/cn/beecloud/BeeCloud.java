// Stand-in for the BeeCloud payment SDK, which no registry serves: keeps the app id, secret and
// sandbox flag the app sets (no payment service is reached with them).
package cn.beecloud;

public class BeeCloud {

    private static String appId;
    private static String appSecret;
    private static boolean sandbox;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static void setSandbox(boolean isSandbox) {
        sandbox = isSandbox;
    }
}
