/*
 * Implements EventService with a RestTemplate set up in the constructor with only the Gson and
 * form converters, a TIGHttpRequestFactory and a context-bound response error handler. fetch has
 * no try/catch and there is no settable RestErrorHandler, so any exception raised by the exchange
 * propagates to the caller.
 */
package com.elsaren.android.thisisgalway.rest_service;

import android.content.Context;

import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler_;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class EventService_
    implements EventService {

    private RestTemplate restTemplate;

    private String rootUrl;

    public EventService_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://cityguide.example/wp-json/guide-api/v1/event";
        // Clearing the defaults first leaves exactly the two converters added next, tried in that
        // order.
        this.restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new TIGGsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.setRequestFactory(new TIGHttpRequestFactory());
        restTemplate.setErrorHandler(DefaultHttpErrorHandler_.getInstance_(context));
    }

    @Override
    public EventDTO fetch(int eventId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("eventId", eventId);
        HttpEntity<?> requestEntity = null;
        // An eventId of 12 expands the template to rootUrl?id=12, and the response body is decoded
        // into an EventDTO.
        ResponseEntity<EventDTO> responseEntity = restTemplate.exchange(rootUrl +"?id={eventId}", HttpMethod.GET, requestEntity, EventDTO .class, urlVariables);
        return responseEntity.getBody();
    }

}
