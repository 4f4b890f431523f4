/*
 * Creates PortfolioAdapter instances via getInstance_; init_ sets the inherited realmHelper and
 * context, then calls afterInject, which runs the all-portfolios query, so rebind with a new
 * context also drops any category, term or collection filter.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

import com.elsaren.android.thisisgalway.utils.RealmHelper_;

public final class PortfolioAdapter_ extends PortfolioAdapter {

    private Context context_;

    private PortfolioAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PortfolioAdapter_ getInstance_(Context context) {
        return new PortfolioAdapter_(context);
    }

    private void init_() {
        realmHelper = RealmHelper_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
