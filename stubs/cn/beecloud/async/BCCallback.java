// Stand-in for the BeeCloud payment SDK, which no registry serves: receives a request's result.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
