package app.vpn.tasks;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Parse error message from API exception response body */
public abstract class ApiErrorMessages {

    // Request body holding an empty JSON object
    public static final q3.u_2 emptyJsonBody;

    static {
        Pattern mediaTypePattern = q3.o_2.d;
        q3.o_2 mediaType = a.a_2.p("application/json; charset=utf-8");
        Charset charset = f3.a_2.a;
        Charset declaredCharset = mediaType.a(null);
        // When no charset is declared, "; charset=utf-8" is appended and the type is parsed again.
        // An IllegalArgumentException from that parse leaves mediaType null.
        if (declaredCharset == null) {
            String withCharset = mediaType + "; charset=utf-8";
            mediaType = null;
            try {
                mediaType = a.a_2.p(withCharset);
            } catch (IllegalArgumentException e) {}
        } else {
            charset = declaredCharset;
        }
        // The body is always the two characters "{}", encoded with the declared charset when one
        // was found.
        byte[] bytes = "{}".getBytes(charset);
        int length = bytes.length;
        r3.b_2.c(bytes.length, 0, length);
        emptyJsonBody = new q3.u_2(mediaType, length, bytes, 0);
    }

    /**
     * Reads the error body at most once. Returns parseErrorMessage's text, falling back to the
     * bare status when the response or its body is absent.
     */
    public static final String extractErrorMessage(G3.q_2 e) {
        G3.T_2 response = e.m;
        String body = null;
        if (response != null) {
            q3.z_2 errorBody = response.c;
            if (errorBody != null) {
                try {
                    body = errorBody.F();
                } catch (Throwable t) {
                    // On a read failure, y3.d_2.i gets the body and the throwable before the
                    // exception is rethrown.
                    try {
                        throw t;
                    } finally {
                        y3.d_2.i(errorBody, t);
                    }
                }
                y3.d_2.i(errorBody, null);
            }
        }
        String bodyText = body == null ? "" : body;
        return parseErrorMessage(e.l, bodyText);
    }

    /**
     * Prefers the JSON "message", then "error", then the raw body. For example, an empty body with
     * status 404 gives "HTTP 404".
     */
    public static final String parseErrorMessage(int statusCode, String body) {
        if (f3.l_2.v0(body)) {
            return "HTTP " + statusCode;
        }
        try {
            JSONObject json = new JSONObject(body);
            String topMessage = json.optString("message");
            if (f3.l_2.v0(topMessage)) {
                topMessage = null;
            }
            if (topMessage == null) {
                String errorMessage = json.optString("error");
                if (!f3.l_2.v0(errorMessage)) {
                    body = errorMessage;
                }
            } else {
                body = topMessage;
            }
        } catch (Exception e) {
            if (f3.l_2.v0(body)) {
                body = "HTTP " + statusCode;
            }
        }
        return body;
    }
}
