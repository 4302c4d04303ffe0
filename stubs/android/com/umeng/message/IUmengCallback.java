// Stand-in for UMeng push (com.umeng.message): the answer to PushAgent.enable. There is no push
// service here; the stand-in PushAgent always answers onSuccess.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
