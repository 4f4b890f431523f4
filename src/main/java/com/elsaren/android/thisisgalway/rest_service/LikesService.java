/*
 * Declares the likes endpoints over HTTPS: reading a user's likes, adding a like as a form post,
 * and removing one by user and post id. LikesService_ implements it. As a RestClientErrorHandling,
 * it lets a caller install a handler so failures return null or nothing instead of throwing.
 */
package com.elsaren.android.thisisgalway.rest_service;

import com.elsaren.android.thisisgalway.dto.LikeDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultHttpErrorHandler;

import io.realm.RealmList;

import org.androidannotations.rest.spring.annotations.Delete;
import org.androidannotations.rest.spring.annotations.Field;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;

@SuppressWarnings("all")
@Rest(rootUrl = "https://cityguide.example/wp-json/guide-api/v1/likes", converters = { TIGGsonHttpMessageConverter.class, FormHttpMessageConverter.class }, responseErrorHandler = DefaultHttpErrorHandler.class, requestFactory = TIGHttpRequestFactory.class)
public interface LikesService extends RestClientErrorHandling {

    @Get("?user_id={userId}")
    RealmList<LikeDTO> get(@Path int userId);

    // The three @Field values travel as form fields in the request body rather than in the URL.
    // The empty path posts to the root URL itself.
    @Post("")
    void post(@Field("user_id") int user_id, @Field("post_id") int post_id, @Field("post_type") String post_type);

    @Delete("?user_id={userId}&post_id={postId}")
    void delete(@Path int userId, @Path int postId);
}
