/*
 * Factory for the portfolio terms adapter: getInstance_ returns a new instance, the constructor
 * stores the given context, and init_ copies it into the inherited context field. rebind repeats
 * that with another context.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

/**
 * Each getInstance_ call builds a new adapter; only the context is injected.
 */
public final class PortfolioTermsListAdapter_ extends PortfolioTermsListAdapter {

    private Context context_;

    private PortfolioTermsListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PortfolioTermsListAdapter_ getInstance_(Context context) {
        return new PortfolioTermsListAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
