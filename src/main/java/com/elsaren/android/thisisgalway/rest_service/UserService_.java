/*
 * Logs a user in by POSTing a Facebook token as a form field to the user endpoint and decoding the
 * JSON reply into a UserDTO. The constructor configures one RestTemplate with converters, a
 * request factory and a response error handler, and loginWithFacebookToken uses it. A failure is
 * either handed to the handler set by setRestErrorHandler, which gives a null result, or rethrown
 * when no handler is set.
 */
package com.elsaren.android.thisisgalway.rest_service;

import android.content.Context;

import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler_;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class UserService_
    implements UserService {


    private String rootUrl = "https://cms.example/wp-json/app-api/v1/user";
    private RestTemplate restTemplate;

    {
        // Runs before the constructor body, so the template exists when the constructor configures
        // it.
        restTemplate = new RestTemplate();
    }

    /**
     * Null until setRestErrorHandler is called; while it is null, failures propagate to the
     * caller.
     */
    private RestErrorHandler restErrorHandler;

    public UserService_(Context context) {
        // Only these two converters are used, consulted in the order they are added.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(
            new TIGGsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.setRequestFactory(new TIGHttpRequestFactory());
        // Error-status responses go to this handler before any exception reaches the catch block
        // below.
        restTemplate.setErrorHandler(DefaultHttpErrorHandler_
            .getInstance_(context));
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Returns null when a handler has swallowed a failure.
     */
    public com.elsaren.android.thisisgalway.dto.UserDTO loginWithFacebookToken(final String token) {
        com.elsaren.android.thisisgalway.dto.UserDTO result_ = null;
        try {
            // A MultiValueMap body is the type FormHttpMessageConverter writes as form data;
            // LinkedMultiValueMap keeps the insertion order of the fields.
            org.springframework.util
                .LinkedMultiValueMap<String, java.lang.Object> bodyParts_ = new org.springframework.util
                .LinkedMultiValueMap<String, java.lang.Object>();
            bodyParts_.add("token", token);
            org.springframework.http.HttpEntity<org.springframework.util
                .LinkedMultiValueMap<java.lang.String, java.lang
                    .Object>> requestEntity_ = new org.springframework.http.HttpEntity<org.springframework.util
                .LinkedMultiValueMap<String, java.lang.Object>>(bodyParts_);
            // The path has no template variables, so exchange takes no variables map.
            String url = rootUrl + "/" + "fb_token";
            org.springframework.http.ResponseEntity<com.elsaren.android
                .thisisgalway.dto.UserDTO> responseEntity_ = this.restTemplate
                .exchange(url, org.springframework.http.HttpMethod.POST,
                    requestEntity_,
                    com.elsaren.android.thisisgalway.dto.UserDTO.class);
            result_ = responseEntity_.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            // With a handler present the exception stops here and result_ stays null.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result_;
    }

}
