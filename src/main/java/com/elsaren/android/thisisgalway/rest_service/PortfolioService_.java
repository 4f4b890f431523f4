/*
 * Fetches portfolio data over HTTP GET and turns the JSON replies into DTOs: categories, the terms
 * of a category, the entries of a category, one entry by id, and every entry. The constructor sets
 * up one RestTemplate with converters, a request factory and a response error handler, and all
 * five fetch methods share it. Each fetch builds its URL from rootUrl, calls exchange and returns
 * the body. A failure either goes to the handler given through setRestErrorHandler, and the method
 * then returns null, or is rethrown when no handler is set.
 */
package com.elsaren.android.thisisgalway.rest_service;

import android.content.Context;

import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler_;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * One instance holds one RestTemplate and one optional error handler, and every call made through
 * that instance uses them.
 */
public final class PortfolioService_
    implements PortfolioService {


    /**
     * Base for every request. fetchCategories, fetchTerms, fetch(String) and fetchAll add "/" and
     * a path segment, while fetch(int) appends its query right after it with no slash.
     */
    private String rootUrl = "http://cms.example/wp-json/app-api/v1/portfolio";
    private RestTemplate restTemplate;

    {
        // Built in an instance initializer, which Java runs before the constructor body, so the
        // constructor can already configure it.
        restTemplate = new RestTemplate();
    }

    /**
     * Stays null until setRestErrorHandler is called; while it is null, every caught failure is
     * rethrown to the caller.
     */
    private RestErrorHandler restErrorHandler;

    public PortfolioService_(Context context) {
        // Drops RestTemplate's default converters so only the two added below are used, and
        // RestTemplate consults them in this order.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(
            new TIGGsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.setRequestFactory(new TIGHttpRequestFactory());
        // RestTemplate passes responses with an error status to this handler first, through its
        // ResponseErrorHandler hooks; only exceptions that still escape reach the catch blocks
        // below. The Context is used only here.
        restTemplate.setErrorHandler(DefaultHttpErrorHandler_.getInstance_(context));
    }

    /**
     * Affects only later calls; passing null brings back rethrowing.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO> fetchCategories() {
        java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO> result_ = null;
        try {
            // A null entity sends the GET with no body and no extra headers.
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            String url = rootUrl +"/" + "categories";
            // The anonymous ParameterizedTypeReference subclass keeps the full
            // List<PortfolioCategoryDTO> type at run time, so the converter builds typed elements;
            // List.class alone would lose the element type to erasure.
            org.springframework.http.ResponseEntity<java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO>>() {
            });
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            // NestedRuntimeException covers Spring's RestClientException. With a handler set, the
            // exception is swallowed and result_ stays null, so callers get null rather than an
            // empty list.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
            else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Sends a GET to rootUrl/terms with category as a query parameter; RestTemplate fills
     * {category} from uriVariables_ and encodes it, so "food" yields .../terms?category=food.
     */
    public java.util.List<com.elsaren.android.thisisgalway.dto.WPTerm> fetchTerms(final String category) {
        java.util.List<com.elsaren.android.thisisgalway.dto.WPTerm> result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            java.util.Map<String, Object> uriVariables_ = new java.util.HashMap<String, Object>();
            uriVariables_.put("category", category);
            String url = rootUrl +"/" + "terms?category={category}";
            org.springframework.http.ResponseEntity<java.util.List<com.elsaren.android.thisisgalway.dto.WPTerm>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<com.elsaren.android.thisisgalway.dto.WPTerm>>() {
            }, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
            else {
                throw e;
            }
        }
        return result_;
    }

    public java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioDTO> fetch(final String category) {
        java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioDTO> result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            java.util.Map<String, Object> uriVariables_ = new java.util.HashMap<String, Object>();
            uriVariables_.put("category", category);
            // Same template expansion as fetchTerms but on the list path, decoding portfolio
            // entries instead of terms.
            String url = rootUrl +"/" + "list?category={category}";
            org.springframework.http.ResponseEntity<java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioDTO>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioDTO>>() {
            }, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
            else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Fetches a single entry by numeric id: 42 expands to rootUrl?id=42, without the slash the
     * other methods add.
     */
    public com.elsaren.android.thisisgalway.dto.PortfolioDTO fetch(final int portfolioId) {
        com.elsaren.android.thisisgalway.dto.PortfolioDTO result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            java.util.Map<String, Object> uriVariables_ = new java.util.HashMap<String, Object>();
            uriVariables_.put("portfolioId", portfolioId);
            String url = rootUrl + "?id={portfolioId}";
            // The reply is one object, so a plain Class token is enough here, unlike the list
            // methods.
            org.springframework.http.ResponseEntity<com.elsaren.android.thisisgalway.dto.PortfolioDTO> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, com.elsaren.android.thisisgalway.dto.PortfolioDTO.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
            else {
                throw e;
            }
        }
        return result_;
    }

    public java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioDTO> fetchAll() {
        java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioDTO> result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            // There are no placeholders, so exchange is called without a variables map.
            String url = rootUrl +"/" + "all";
            org.springframework.http.ResponseEntity<java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioDTO>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<com.elsaren.android.thisisgalway.dto.PortfolioDTO>>() {
            });
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
            else {
                throw e;
            }
        }
        return result_;
    }

}
