// Stand-in for the Facebook SDK's FacebookCallback (Facebook Login, a sign-in SDK): how a login ended.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
