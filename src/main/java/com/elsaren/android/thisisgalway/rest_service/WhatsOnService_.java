/*
 * Fetches event data over HTTP GET: every event, categories, location names, and events filtered
 * by date range, with or without a category. One RestTemplate, configured in the constructor with
 * converters, a request factory and a response error handler, serves all five methods. Each builds
 * a URL from rootUrl, expands any placeholders from a map and returns the decoded body. A failure
 * goes to the handler set by setRestErrorHandler, which gives a null result, or is rethrown when
 * none is set.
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
 * it uses them.
 */
public final class WhatsOnService_
    implements WhatsOnService {


    /**
     * fetchAll, fetchCategories and fetchLocations add "/" and a segment here, while the two
     * filtered fetches put their query directly after it.
     */
    private String rootUrl = "http://cms.example/wp-json/app-api/v1/whats_on";
    private RestTemplate restTemplate;

    {
        // Instance initializers run before the constructor body, so the template already exists
        // when the constructor configures it.
        restTemplate = new RestTemplate();
    }

    /**
     * Null until setRestErrorHandler is called; while it is null, every caught failure is
     * rethrown.
     */
    private RestErrorHandler restErrorHandler;

    public WhatsOnService_(Context context) {
        // Removes RestTemplate's default converters so only these two are used, in this order.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(
            new TIGGsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.setRequestFactory(new TIGHttpRequestFactory());
        // Responses with an error status go to this handler before any exception reaches the catch
        // blocks. The Context is used only here.
        restTemplate.setErrorHandler(DefaultHttpErrorHandler_
            .getInstance_(context));
    }

    /**
     * Affects only later calls; null brings back rethrowing.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO> fetchAll() {
        java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO> result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            // The empty segment still adds "/", so the request goes to rootUrl followed by a
            // slash.
            String url = rootUrl + "/" + "";
            org.springframework.http.ResponseEntity<java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO>>() {
            });
            // With no failure, the list decoded by the converter is returned as is.
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler != null) {
                // The handler consumes the exception and the method falls through to return null,
                // so callers must tell null apart from an empty list.
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    public java.util.List<com.elsaren.android.thisisgalway.dto.EventCategoryDTO> fetchCategories() {
        java.util.List<com.elsaren.android.thisisgalway.dto.EventCategoryDTO> result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            String url = rootUrl + "/" + "categories";
            // The type reference keeps the EventCategoryDTO element type through erasure so the
            // converter can build typed elements.
            org.springframework.http.ResponseEntity<java.util.List<com.elsaren.android.thisisgalway.dto.EventCategoryDTO>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<com.elsaren.android.thisisgalway.dto.EventCategoryDTO>>() {
            });
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    public java.util.List<String> fetchLocations() {
        java.util.List<String> result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            String url = rootUrl + "/" + "locations";
            // The elements are plain strings, so each JSON array entry is read as text.
            org.springframework.http.ResponseEntity<java.util.List<java.lang.String>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<java.lang.String>>() {
            });
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Example: category "music", start_date 1000 and end_date 2000 give
     * rootUrl?category=music&start_date=1000&end_date=2000, with the category value encoded during
     * expansion.
     */
    public java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO> fetch(final String category, final long start_date, final long end_date) {
        java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO> result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            java.util.Map<String, Object> uriVariables_ = new java.util.HashMap<String, Object>();
            uriVariables_.put("category", category);
            uriVariables_.put("start_date", start_date);
            uriVariables_.put("end_date", end_date);
            // No slash before the query, unlike the fixed-path methods above.
            String url = rootUrl + "?category={category}&start_date={start_date}&end_date={end_date}";
            org.springframework.http.ResponseEntity<java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO>>() {
            }, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

    /**
     * Same as fetch without the category, so all categories within the range are matched.
     */
    public java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO> fetchByDate(final long start_date, final long end_date) {
        java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO> result_ = null;
        try {
            org.springframework.http.HttpEntity<?> requestEntity_ = null;
            java.util.Map<String, Object> uriVariables_ = new java.util.HashMap<String, Object>();
            uriVariables_.put("start_date", start_date);
            uriVariables_.put("end_date", end_date);
            // Both bounds are required by the template; each long is expanded as its decimal text.
            String url = rootUrl + "?start_date={start_date}&end_date={end_date}";
            org.springframework.http.ResponseEntity<java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO>> responseEntity_ = this.restTemplate.exchange(url, org.springframework.http.HttpMethod.GET, requestEntity_, new org.springframework.core.ParameterizedTypeReference<java.util.List<com.elsaren.android.thisisgalway.dto.EventDTO>>() {
            }, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            // Same catch rule as the other methods: a set handler means a null return, and no
            // handler means the exception is rethrown.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

}
