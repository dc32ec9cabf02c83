// Stand-in for the Tencent AV SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String errMsg);
}
