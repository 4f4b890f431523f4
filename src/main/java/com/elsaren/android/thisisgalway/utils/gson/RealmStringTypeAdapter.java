/*
 * Gson adapter that writes a RealmString as a bare JSON string and reads it back from one, instead
 * of as an object.
 */
package com.elsaren.android.thisisgalway.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elsaren.android.thisisgalway.dto.RealmString;

import java.io.IOException;

public class RealmStringTypeAdapter extends TypeAdapter<RealmString> {

	@Override
	public void write(JsonWriter out, RealmString value) throws IOException {
		out.value(value.getString());
	}

	@Override
	public RealmString read(JsonReader in) throws IOException {
		// nextString throws if the next token is a JSON null, object or array; a number token is
		// returned as its text.
		final String str = in.nextString();
		final RealmString realmString = new RealmString();
		realmString.setString(str);
		return realmString;
	}

}
