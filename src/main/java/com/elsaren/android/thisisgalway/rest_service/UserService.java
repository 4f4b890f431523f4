/*
 * Declares the user endpoint: one POST that trades a Facebook token for a UserDTO, plus
 * setRestErrorHandler inherited from RestClientErrorHandling.
 */
package com.elsaren.android.thisisgalway.rest_service;

import com.elsaren.android.thisisgalway.dto.UserDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler;

import org.androidannotations.rest.spring.annotations.Field;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;

/**
 * Fixes the base URL, the converters and their order, the request factory and the response error
 * handler; UserService_ carries the same settings.
 */
@Rest(rootUrl = "https://cms.example/wp-json/app-api/v1/user",
        converters = {TIGGsonHttpMessageConverter.class,
                FormHttpMessageConverter.class},
        interceptors = {},
        requestFactory = TIGHttpRequestFactory.class,
        responseErrorHandler = DefaultHttpErrorHandler.class)
public interface UserService extends RestClientErrorHandling {

    // @Field sends the token as a form field named "token" in the POST body, not in the URL.
    @Post("/fb_token")
    UserDTO loginWithFacebookToken(@Field("token") String token);

}
