// Stand-in for the Tencent AV SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean traeRunning;

    public boolean startTRAEService() {
        traeRunning = true;
        return true;
    }

    public boolean stopTRAEService() {
        traeRunning = false;
        return true;
    }
}
