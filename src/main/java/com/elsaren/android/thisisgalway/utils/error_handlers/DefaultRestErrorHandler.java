/*
 * Handles exceptions thrown by REST client calls. It logs each exception, prints its stack trace,
 * then posts a RestError event built from it on the default EventBus so that subscribers elsewhere
 * can react.
 */
package com.elsaren.android.thisisgalway.utils.error_handlers;

import android.util.Log;

import com.elsaren.android.thisisgalway.utils.BusEvents;

import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.greenrobot.eventbus.EventBus;
import org.springframework.core.NestedRuntimeException;

@EBean
public class DefaultRestErrorHandler implements RestErrorHandler {

    private static final String LOG_TAG = DefaultRestErrorHandler.class.getSimpleName();

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        Log.d(LOG_TAG, "Rest Exception Thrown");
        e.printStackTrace();

        EventBus.getDefault().post(BusEvents.RestError.get(e));
    }

}
