package com.elsaren.android.thisisgalway.utils;

import com.google.gson.GsonBuilder;
import com.elsaren.android.thisisgalway.dto.RealmString;
import com.elsaren.android.thisisgalway.utils.gson.RealmStringTypeAdapter;

import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Gson converter of the REST clients; its Gson reads and writes RealmString as a bare JSON string.
 */
public class TIGGsonHttpMessageConverter extends GsonHttpMessageConverter {

    public TIGGsonHttpMessageConverter() {
        super();
        // Replaces the default Gson. Only RealmString gets special handling; other types go
        // through Gson reflection.
        setGson(new GsonBuilder()
                .registerTypeAdapter(RealmString.class, new RealmStringTypeAdapter())
                .create());
    }

}
