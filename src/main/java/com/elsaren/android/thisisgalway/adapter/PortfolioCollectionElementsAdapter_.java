/*
 * Creates PortfolioCollectionElementsAdapter instances via getInstance_; init_ only fills the
 * inherited realmHelper and context and calls no setup method, so choosing the collection with
 * setCollection stays the caller's step after creation.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

import com.elsaren.android.thisisgalway.utils.RealmHelper_;

public final class PortfolioCollectionElementsAdapter_
        extends PortfolioCollectionElementsAdapter {

    private Context context_;

    private PortfolioCollectionElementsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PortfolioCollectionElementsAdapter_ getInstance_(Context context) {
        return new PortfolioCollectionElementsAdapter_(context);
    }

    private void init_() {
        realmHelper = RealmHelper_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
