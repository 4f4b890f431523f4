/*
 * Stand-in for the Facebook SDK's FacebookCallback (com.facebook.FacebookCallback), which is not
 * available here: the result callback of the stand-in LoginManager.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);

}
