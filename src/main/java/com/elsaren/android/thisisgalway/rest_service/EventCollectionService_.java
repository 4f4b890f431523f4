/*
 * Implements EventCollectionService over one Spring RestTemplate that the constructor sets up with
 * two message converters, an OkHttp-backed request factory and a context-bound response error
 * handler. Each fetch method fills a map of URI template variables, sends a GET with no body to
 * rootUrl plus its path, and returns the decoded body. A NestedRuntimeException goes to the
 * handler installed by setRestErrorHandler, and the method then returns null; with no handler it
 * is rethrown. Callers that install a handler must therefore check for null.
 */
package com.elsaren.android.thisisgalway.rest_service;

import android.content.Context;

import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class EventCollectionService_
    implements EventCollectionService {

    /**
     * Shared by all three fetch methods; it is configured once in the constructor and never
     * replaced.
     */
    private RestTemplate restTemplate;

    private String rootUrl;

    /**
     * Null until setRestErrorHandler is called; while it is null, request failures propagate to
     * the caller.
     */
    private RestErrorHandler restErrorHandler;

    public EventCollectionService_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://cityguide.example/wp-json/guide-api/v1/collection/event";
        // The default converter list is emptied so that only the Gson and form converters below
        // are consulted, tried in the order added with Gson first.
        this.restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new TIGGsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.setRequestFactory(new OkHttp3ClientHttpRequestFactory());
        // RestTemplate consults this handler on each response before the body is converted.
        restTemplate.setErrorHandler(DefaultHttpErrorHandler_.getInstance_(context));
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public List<EventCollectionDTO> fetchAll(boolean attachEvents) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("attachEvents", attachEvents);
            HttpEntity<?> requestEntity = null;
            // The anonymous subclass keeps the generic element type at run time, so the converter
            // can build a List of EventCollectionDTO rather than a raw List.
            ParameterizedTypeReference<List<EventCollectionDTO>> responseType = new ParameterizedTypeReference<List<EventCollectionDTO>>() {
            }
                ;
            // Placeholders are filled from urlVariables by name, so attachEvents true yields
            // rootUrl/all?attach_events=true.
            ResponseEntity<List<EventCollectionDTO>> responseEntity = restTemplate.exchange(rootUrl +"/all?attach_events={attachEvents}", HttpMethod.GET, requestEntity, responseType, urlVariables);
            return responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public EventCollectionDTO fetch(int collectionId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("collectionId", collectionId);
            HttpEntity<?> requestEntity = null;
            // The query is appended to rootUrl without a slash, so collectionId 7 requests
            // rootUrl?id=7. A plain class literal is enough here because the body is a single
            // non-generic object.
            ResponseEntity<EventCollectionDTO> responseEntity = restTemplate.exchange(rootUrl +"?id={collectionId}", HttpMethod.GET, requestEntity, EventCollectionDTO .class, urlVariables);
            return responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public List<EventDTO> fetchElements(int collectionId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("collectionId", collectionId);
            HttpEntity<?> requestEntity = null;
            ParameterizedTypeReference<List<EventDTO>> responseType = new ParameterizedTypeReference<List<EventDTO>>() {
            }
                ;
            ResponseEntity<List<EventDTO>> responseEntity = restTemplate.exchange(rootUrl +"/events?id={collectionId}", HttpMethod.GET, requestEntity, responseType, urlVariables);
            return responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

}
