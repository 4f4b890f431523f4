/*
 * Implements PortfolioCollectionService through one RestTemplate. The constructor limits it to the
 * Gson and form converters and gives it a TIGHttpRequestFactory and a context-bound response error
 * handler. Every method sends a bodiless GET built from rootUrl plus a URI template, fills the
 * placeholders from a name-to-value map, and returns the converted response body. A
 * NestedRuntimeException goes to the RestErrorHandler when setRestErrorHandler has supplied one,
 * and null is then returned; otherwise it is rethrown. Callers that install a handler must expect
 * null results.
 */
package com.elsaren.android.thisisgalway.rest_service;

import android.content.Context;

import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.utils.TIGGsonHttpMessageConverter;
import com.elsaren.android.thisisgalway.utils.TIGHttpRequestFactory;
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
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class PortfolioCollectionService_
    implements PortfolioCollectionService {

    /**
     * Created and configured only in the constructor, then reused by every request.
     */
    private RestTemplate restTemplate;

    private String rootUrl;

    /**
     * Null by default; it is set through setRestErrorHandler and read in each catch block.
     */
    private RestErrorHandler restErrorHandler;

    public PortfolioCollectionService_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://cityguide.example/wp-json/guide-api/v1/collection/portfolio";
        // Without this clear, the default converters would stay in the list ahead of the two added
        // below and be tried first.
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
    public List<PortfolioCollectionDTO> fetchAll(boolean attachPortfolios) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("attachPortfolios", attachPortfolios);
            HttpEntity<?> requestEntity = null;
            // An anonymous subclass is used because a plain class literal cannot carry the List
            // element type, which would leave the converter unable to produce
            // PortfolioCollectionDTO objects.
            ParameterizedTypeReference<List<PortfolioCollectionDTO>> responseType = new ParameterizedTypeReference<List<PortfolioCollectionDTO>>() {
            }
                ;
            // An attachPortfolios of false gives rootUrl/all?attach_portfolios=false.
            ResponseEntity<List<PortfolioCollectionDTO>> responseEntity = restTemplate.exchange(rootUrl +"/all?attach_portfolios={attachPortfolios}", HttpMethod.GET, requestEntity, responseType, urlVariables);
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
    public PortfolioCollectionDTO fetch(int collectionId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("collectionId", collectionId);
            HttpEntity<?> requestEntity = null;
            // A collectionId of 3 gives rootUrl?id=3; no type reference is needed for a single
            // object.
            ResponseEntity<PortfolioCollectionDTO> responseEntity = restTemplate.exchange(rootUrl +"?id={collectionId}", HttpMethod.GET, requestEntity, PortfolioCollectionDTO .class, urlVariables);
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
    public List<PortfolioDTO> fetchElements(int collectionId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("collectionId", collectionId);
            HttpEntity<?> requestEntity = null;
            ParameterizedTypeReference<List<PortfolioDTO>> responseType = new ParameterizedTypeReference<List<PortfolioDTO>>() {
            }
                ;
            // A collectionId of 3 gives rootUrl/portfolios?id=3, and the body is decoded into a
            // List of PortfolioDTO.
            ResponseEntity<List<PortfolioDTO>> responseEntity = restTemplate.exchange(rootUrl +"/portfolios?id={collectionId}", HttpMethod.GET, requestEntity, responseType, urlVariables);
            return responseEntity.getBody();
        } catch (final NestedRuntimeException e) {
            // Any NestedRuntimeException from the exchange reaches this check, such as a wrapped
            // I/O error or an unreadable body. An installed handler receives it and the caller
            // gets null.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

}
