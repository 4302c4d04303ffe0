// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a
// request, delivered to IWXAPIEventHandler.onResp. errCode 0 is success, -2 the user cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;

    /** One of the ConstantsAPI.COMMAND_* values: which request this answers. */
    public abstract int getType();
}
