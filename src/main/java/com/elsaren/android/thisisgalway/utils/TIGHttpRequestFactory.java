package com.elsaren.android.thisisgalway.utils;

import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;

/**
 * OkHttp request factory of the REST clients, with the app's connect and read timeouts.
 */
public class TIGHttpRequestFactory extends OkHttp3ClientHttpRequestFactory {

    /**
     * 15,000 ms to connect and 30,000 ms for each read.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    private static final int READ_TIMEOUT_MILLIS = 30 * 1000;

    public TIGHttpRequestFactory() {
        super();
        setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
        setReadTimeout(READ_TIMEOUT_MILLIS);
    }

}
