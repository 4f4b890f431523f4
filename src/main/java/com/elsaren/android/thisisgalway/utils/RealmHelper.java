/*
 * Each get and executeTransaction goes through Realm.getDefaultInstance on the calling thread.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;

import io.realm.Realm;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Gives beans the default Realm, initialising Realm for the application on injection.
 */
@EBean
public class RealmHelper {

    @RootContext
    protected Context context;

    @AfterInject
    public void afterInject() {
        // Must run before get. RealmHelper_ repeats it for each new helper it builds.
        Realm.init(context);
    }

    public Realm get() {
        return Realm.getDefaultInstance();
    }

    /**
     * An exception inside the transaction cancels it and is rethrown.
     */
    public void executeTransaction(Realm.Transaction transaction) {
        get().executeTransaction(transaction);
    }

}
