/*
 * Declares the single endpoint that fetches one event by id. EventService_ implements it with a
 * TIGHttpRequestFactory rather than the OkHttp factory used for event collections. It does not
 * extend RestClientErrorHandling, so no handler can be installed to absorb request failures.
 */
package com.elsaren.android.thisisgalway.rest_service;

import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.FormHttpMessageConverter;

@SuppressWarnings("all")
@Rest(rootUrl = "http://cityguide.example/wp-json/guide-api/v1/event", converters = { TIGGsonHttpMessageConverter.class, FormHttpMessageConverter.class }, responseErrorHandler = DefaultHttpErrorHandler.class, requestFactory = TIGHttpRequestFactory.class)
public interface EventService {

    @Get("?id={eventId}")
    EventDTO fetch(@Path int eventId);
}
