/*
 * Implements LikesService with a RestTemplate configured once in the constructor and shared by
 * get, post and delete. get and delete put the ids into URI template variables, while post builds
 * a form body for the converters to write. Each call catches NestedRuntimeException. If a
 * RestErrorHandler has been installed through setRestErrorHandler, the exception is handed to it;
 * get then returns null, while post and delete simply return. Otherwise the exception is rethrown.
 */
package com.elsaren.android.thisisgalway.rest_service;

import android.content.Context;

import com.elsaren.android.thisisgalway.dto.LikeDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler_;

import io.realm.RealmList;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class LikesService_
    implements LikesService {

    private RestTemplate restTemplate;

    private String rootUrl;

    /**
     * Optional; it stays null until setRestErrorHandler is called, and while it is null every
     * failure is rethrown.
     */
    private RestErrorHandler restErrorHandler;

    public LikesService_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "https://cityguide.example/wp-json/guide-api/v1/likes";
        // Only the Gson and form converters remain, consulted in the order they are added.
        this.restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new TIGGsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.setRequestFactory(new TIGHttpRequestFactory());
        restTemplate.setErrorHandler(DefaultHttpErrorHandler_.getInstance_(context));
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public void post(int user_id, int post_id, String post_type) {
        try {
            // A LinkedMultiValueMap keeps insertion order, so the fields go out as post_id,
            // user_id, post_type, each name holding a single value.
            MultiValueMap<String, Object> nameValuePairs = new LinkedMultiValueMap<String, Object>();
            nameValuePairs.add("post_id", post_id);
            nameValuePairs.add("user_id", user_id);
            nameValuePairs.add("post_type", post_type);
            // With no headers, the request content type is left to the converter chosen for the
            // body.
            HttpHeaders headers = null;
            HttpEntity<?> requestEntity = new HttpEntity<Object>(nameValuePairs, headers);
            // The null response type means no body is read back; success is only the absence of an
            // exception.
            restTemplate.exchange(rootUrl +"", HttpMethod.POST, requestEntity, (Class<Void>) null);
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    @Override
    public RealmList<LikeDTO> get(int userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            HttpEntity<?> requestEntity = null;
            // The anonymous subclass preserves the RealmList<LikeDTO> type argument at run time,
            // so the converter sees the element type and not just a raw list.
            ParameterizedTypeReference<RealmList<LikeDTO>> responseType = new ParameterizedTypeReference<RealmList<LikeDTO>>() {
            }
                ;
            // A userId of 5 requests rootUrl?user_id=5.
            ResponseEntity<RealmList<LikeDTO>> responseEntity = restTemplate.exchange(rootUrl +"?user_id={userId}", HttpMethod.GET, requestEntity, responseType, urlVariables);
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
    public void delete(int userId, int postId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("postId", postId);
            urlVariables.put("userId", userId);
            HttpEntity<?> requestEntity = null;
            // Both ids are substituted by name, so the map's insertion order does not matter:
            // userId 5 and postId 9 give rootUrl?user_id=5&post_id=9.
            restTemplate.exchange(rootUrl +"?user_id={userId}&post_id={postId}", HttpMethod.DELETE, requestEntity, (Class<Void>) null, urlVariables);
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

}
