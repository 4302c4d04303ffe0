// Stand-in for UMeng push (com.umeng.message): the answer to PushAgent.register, with the
// device token. The stand-in PushAgent answers onSuccess with its fixed local token.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
