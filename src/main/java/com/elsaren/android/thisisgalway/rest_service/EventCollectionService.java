/*
 * Declares the remote endpoints for event collections: listing all collections, fetching one
 * collection by id, and listing the events of one collection. EventCollectionService_ implements
 * it. Because it extends RestClientErrorHandling, a caller can install a RestErrorHandler that
 * turns request failures into null results instead of thrown exceptions.
 */
package com.elsaren.android.thisisgalway.rest_service;

import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler;

import java.util.List;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;

@SuppressWarnings("all")
@Rest(rootUrl = "http://cityguide.example/wp-json/guide-api/v1/collection/event", converters = { TIGGsonHttpMessageConverter.class, FormHttpMessageConverter.class }, responseErrorHandler = DefaultHttpErrorHandler.class, requestFactory = OkHttp3ClientHttpRequestFactory.class)
public interface EventCollectionService extends RestClientErrorHandling {

    // The boolean is written into the query as true or false, so fetchAll(false) asks for
    // attach_events=false.
    @Get("/all?attach_events={attachEvents}")
    List<EventCollectionDTO> fetchAll(@Path boolean attachEvents);

    @Get("?id={collectionId}")
    EventCollectionDTO fetch(@Path int collectionId);

    @Get("/events?id={collectionId}")
    List<EventDTO> fetchElements(@Path int collectionId);
}
