// Stand-in for the Facebook SDK (facebook-core): the answer of a Facebook screen (login).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);
    void onCancel();
    void onError(FacebookException error);
}
