// Stand-in for the Mi Band SDK (com.zhaoxiaodan.miband) ActionCallback: the result of an action on the band.
package com.zhaoxiaodan.miband;

public interface ActionCallback {
    void onSuccess(Object data);

    void onFail(int errorCode, String msg);
}
