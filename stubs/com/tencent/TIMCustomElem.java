// Stand-in for the Tencent IM SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
