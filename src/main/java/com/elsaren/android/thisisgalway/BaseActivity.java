/*
 * Empty subclass of AppCompatActivity that MainActivity extends; it adds no behaviour of its own.
 */
package com.elsaren.android.thisisgalway;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
