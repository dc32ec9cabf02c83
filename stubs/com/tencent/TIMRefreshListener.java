// Stand-in for the Tencent IM SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent;

public interface TIMRefreshListener {
    void onRefresh();
}
