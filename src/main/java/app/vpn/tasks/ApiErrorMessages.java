/*
 * Turns a failed Retrofit call into one readable message and builds a shared request body holding
 * an empty JSON object. extractErrorMessage reads the error body as text once and closes it
 * whether the read succeeds or fails. It then passes the status code and that text to
 * parseErrorMessage, which prefers a non-blank "message" field, then a non-blank "error" field,
 * then the raw text, and answers "HTTP <code>" for blank input.
 */
package app.vpn.tasks;

import java.nio.charset.Charset;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.HttpException;
import retrofit2.Response;

/** Parse error message from API exception response body */
public abstract class ApiErrorMessages {

    // Request body holding an empty JSON object
    public static final RequestBody emptyJsonBody;

    static {
        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        Charset charset = Charsets.UTF_8;
        // The literal already declares utf-8, so this is non-null and the else branch encodes with
        // it; the other branch keeps UTF-8 and appends the parameter.
        Charset declaredCharset = mediaType.charset(null);
        if (declaredCharset == null) {
            String withCharset = mediaType + "; charset=utf-8";
            // If the rebuilt type fails to parse, it stays null and the body is created with no
            // content type.
            mediaType = null;
            try {
                mediaType = MediaType.get(withCharset);
            } catch (IllegalArgumentException e) {}
        } else {
            charset = declaredCharset;
        }
        byte[] bytes = "{}".getBytes(charset);
        int length = bytes.length;
        emptyJsonBody = RequestBody.create(bytes, mediaType, 0, length);
    }

    public static final String extractErrorMessage(HttpException e) throws java.io.IOException {
        Response<?> response = e.response();
        String body = null;
        if (response != null) {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    body = errorBody.string();
                } catch (Throwable t) {
                    // On a read failure the body is closed before the exception is rethrown.
                    try {
                        throw t;
                    } finally {
                        errorBody.close();
                    }
                }
                errorBody.close();
            }
        }
        // A missing response or error body becomes an empty string, which parseErrorMessage turns
        // into the bare status line.
        String bodyText = body == null ? "" : body;
        return parseErrorMessage(e.code(), bodyText);
    }

    public static final String parseErrorMessage(int statusCode, String body) {
        if (StringsKt.isBlank(body)) {
            return "HTTP " + statusCode;
        }
        try {
            JSONObject json = new JSONObject(body);
            String topMessage = json.optString("message");
            // optString gives an empty string for a missing key, so a missing or blank field
            // counts as absent; e.g. {"message":"","error":"Bad token"} returns "Bad token".
            if (StringsKt.isBlank(topMessage)) {
                topMessage = null;
            }
            if (topMessage == null) {
                String errorMessage = json.optString("error");
                if (!StringsKt.isBlank(errorMessage)) {
                    body = errorMessage;
                }
            } else {
                body = topMessage;
            }
        } catch (Exception e) {
            if (StringsKt.isBlank(body)) {
                body = "HTTP " + statusCode;
            }
        }
        return body;
    }
}
