/*
 * Factory subclass of DefaultHttpErrorHandler. Each getInstance_ builds a new handler, and init_
 * copies the given context into the inherited context field; rebind repeats this with a new
 * context.
 */
package com.elsaren.android.thisisgalway.utils.error_handlers;

import android.content.Context;

public final class DefaultHttpErrorHandler_
    extends DefaultHttpErrorHandler
{

    private Context context_;

    private DefaultHttpErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static DefaultHttpErrorHandler_ getInstance_(Context context) {
        return new DefaultHttpErrorHandler_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
