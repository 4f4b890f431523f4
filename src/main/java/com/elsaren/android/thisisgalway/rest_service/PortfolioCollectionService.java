/*
 * Declares the portfolio collection endpoints: all collections, one collection by id, and the
 * portfolios inside one collection. It mirrors the event collection API but uses
 * TIGHttpRequestFactory. Extending RestClientErrorHandling lets a caller install a handler so that
 * failed requests yield null instead of an exception.
 */
package com.elsaren.android.thisisgalway.rest_service;

import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler;

import java.util.List;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;

@SuppressWarnings("all")
@Rest(rootUrl = "http://cityguide.example/wp-json/guide-api/v1/collection/portfolio", converters = { TIGGsonHttpMessageConverter.class, FormHttpMessageConverter.class }, responseErrorHandler = DefaultHttpErrorHandler.class, requestFactory = TIGHttpRequestFactory.class)
public interface PortfolioCollectionService extends RestClientErrorHandling {

    // attachPortfolios becomes true or false in the query, for example
    // rootUrl/all?attach_portfolios=true.
    @Get("/all?attach_portfolios={attachPortfolios}")
    List<PortfolioCollectionDTO> fetchAll(@Path boolean attachPortfolios);

    @Get("?id={collectionId}")
    PortfolioCollectionDTO fetch(@Path int collectionId);

    // The id is a query parameter of the /portfolios path, not a path segment.
    @Get("/portfolios?id={collectionId}")
    List<PortfolioDTO> fetchElements(@Path int collectionId);

}
