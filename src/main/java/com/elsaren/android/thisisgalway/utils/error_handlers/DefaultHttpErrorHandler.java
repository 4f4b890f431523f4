/*
 * Spring REST error handler that treats any status outside 2xx as an error. For such responses,
 * handleError reads the whole body into one string through extractMessage and writes it to the
 * debug log. extractMessage does not propagate read failures: an unreadable body gives null, and
 * an empty body gives an empty string.
 */
package com.elsaren.android.thisisgalway.utils.error_handlers;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Scanner;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

@EBean
public class DefaultHttpErrorHandler implements ResponseErrorHandler {

	private static final String LOG_TAG = DefaultHttpErrorHandler.class.getSimpleName();

	@RootContext
	protected Context context;

	@Override
	public boolean hasError(ClientHttpResponse response) throws IOException {
		// Example: 200 and 204 pass, while 304 and 404 both count as errors, because only the 2xx
		// range is treated as success.
		return !response.getStatusCode().is2xxSuccessful();
	}

	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		final String errorMessage = extractMessage(response);
		// The message may be null when the body could not be read; it is logged as "null".
		Log.d(LOG_TAG, String.valueOf(errorMessage));
	}

	private String extractMessage(ClientHttpResponse response) {
		String errorMessage;

		try {
			// The \A delimiter matches only at the start of input, so a single next() returns the
			// entire body as one token.
			final Scanner s = new Scanner(response.getBody()).useDelimiter("\\A");
			if (s.hasNext()) {
				errorMessage = s.next();
			} else {
				errorMessage = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
			errorMessage = null;
		}

		return errorMessage;
	}

}
