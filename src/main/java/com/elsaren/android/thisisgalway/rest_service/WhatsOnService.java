/*
 * Declares the events endpoints: every event, event categories, location names, and events within
 * a date range, with or without a category.
 */
package com.elsaren.android.thisisgalway.rest_service;

import com.elsaren.android.thisisgalway.dto.EventCategoryDTO;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler;

import java.util.List;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;

/**
 * Sets the base URL, the converters and their order, the request factory and the response error
 * handler; WhatsOnService_ uses the same values.
 */
@Rest(rootUrl = "http://cms.example/wp-json/app-api/v1/whats_on",
        converters = {TIGGsonHttpMessageConverter.class,
                FormHttpMessageConverter.class}, interceptors = {},
        requestFactory = TIGHttpRequestFactory.class, responseErrorHandler = DefaultHttpErrorHandler.class)
public interface WhatsOnService extends RestClientErrorHandling {

    // "/" on the root gives a URL that ends in a slash.
    @Get("/")
    List<EventDTO> fetchAll();

    @Get("/categories")
    List<EventCategoryDTO> fetchCategories();

    @Get("/locations")
    List<String> fetchLocations();

    // Each placeholder is filled from the @Path parameter with the same name, and the longs appear
    // in the query as decimal text.
    @Get("?category={category}&start_date={start_date}&end_date={end_date}")
    List<EventDTO> fetch(@Path String category, @Path long start_date, @Path long end_date);

    // Same as fetch but with no category in the query.
    @Get("?start_date={start_date}&end_date={end_date}")
    List<EventDTO> fetchByDate(@Path long start_date, @Path long end_date);

}
