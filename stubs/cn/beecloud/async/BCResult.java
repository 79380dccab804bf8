// Stand-in for the BeeCloud payment SDK, which no registry serves: any request's result.
package cn.beecloud.async;

public interface BCResult {
}
