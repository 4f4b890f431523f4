/*
 * Declares the portfolio endpoints: one portfolio by id, portfolios listed by category, all
 * portfolios, the category list, and the terms for a category. It extends RestClientErrorHandling,
 * so a RestErrorHandler can be set on it.
 */
package com.elsaren.android.thisisgalway.rest_service;

import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.dto.WPTerm;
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
@Rest(rootUrl = "http://cityguide.example/wp-json/guide-api/v1/portfolio", converters = { TIGGsonHttpMessageConverter.class, FormHttpMessageConverter.class }, responseErrorHandler = DefaultHttpErrorHandler.class, requestFactory = TIGHttpRequestFactory.class)
public interface PortfolioService extends RestClientErrorHandling {

    // The two fetch overloads are told apart by parameter type: an int id requests rootUrl?id=...,
    // and a String category requests rootUrl/list?category=....
    @Get("?id={portfolioId}")
    PortfolioDTO fetch(@Path int portfolioId);

    @Get("/list?category={category}")
    List<PortfolioDTO> fetch(@Path String category);

    @Get("/all")
    List<PortfolioDTO> fetchAll();

    // Takes no parameters; the category list comes from /categories under the root URL.
    @Get("/categories")
    List<PortfolioCategoryDTO> fetchCategories();

    @Get("/terms?category={category}")
    List<WPTerm> fetchTerms(@Path String category);

}
