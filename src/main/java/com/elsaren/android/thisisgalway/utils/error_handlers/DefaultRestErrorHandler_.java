/*
 * Concrete subclass of DefaultRestErrorHandler obtained through getInstance_ with a Context. Each
 * call returns a new instance, and rebind replaces the stored context and reruns the empty init_.
 */
package com.elsaren.android.thisisgalway.utils.error_handlers;

import android.content.Context;

public final class DefaultRestErrorHandler_
    extends DefaultRestErrorHandler
{

    private Context context_;

    private DefaultRestErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static DefaultRestErrorHandler_ getInstance_(Context context) {
        return new DefaultRestErrorHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
