/*
 * Signs each outgoing OkHttp request with an HMAC Authorization header built from header names
 * chosen at construction. intercept picks or creates a date value and puts its header name first
 * unless the list already holds date or x-date. It then joins the named header lines, and the
 * encoded path for request-line, with newlines into the signing string and signs it with the
 * shared secret through the nested HmacSigner. The rebuilt request carries the Authorization
 * header and, when one was generated, the Date header.
 */
package es.bellalia.citius.hmb.simplerestclients.interceptors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.StringUtils;

/**
 * Interceptor implementation for HMAC authorization header generation
 * 
 */
public class HmacAuthInterceptor implements Interceptor
{

    private String username;
    private String secret;
    /**
     * Lowercased copy of the caller's names, so comparisons with date, x-date and request-line
     * ignore case; intercept works on its own copy and leaves this list unchanged.
     */
    private List<String> headerNames;
    private String algorithm;
    /**
     * English locale and GMT keep the day and month names and the zone independent of the host
     * settings. SimpleDateFormat is not thread-safe, so it is used under its own lock.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    static
    {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public HmacAuthInterceptor(String algorithm, String username, String secret,
                               List<String> headers)
    {
        super();
        this.username = username;
        this.secret = secret;
        this.headerNames = new ArrayList<String>();

        if (headers != null)
        {
            for (String header : headers)
            {
                this.headerNames.add(header.toLowerCase());
            }
        }

        // Only these two exact spellings are accepted; anything else, null included, throws before
        // the instance exists, so intercept can treat every non-sha1 value as sha256.
        if (!"hmac-sha1".equals(algorithm) && !"hmac-sha256".equals(algorithm))
        {
            throw new IllegalArgumentException(
                    "hmac algorithm not valid. must be one of: hmac-sha1,hmac-sha256");
        }

        this.algorithm = algorithm;
    }

    @Override
    public Response intercept(Chain chain)
            throws IOException
    {
        Request original = chain.request();

        // date header
        String dateHeaderName = null;
        String dateHeaderValue = null;

        boolean addedDateHeader = false;

        // An existing date header wins over x-date, and OkHttp matches header names
        // case-insensitively. With neither present, a fresh GMT timestamp is made and
        // addedDateHeader records that it must be sent.
        if (original.header("date") != null)
        {
            dateHeaderName = "date";
            dateHeaderValue = original.header("date");
        }
        else if (original.header("x-date") != null)
        {
            dateHeaderName = "x-date";
            dateHeaderValue = original.header("x-date");
        }
        else
        {
            dateHeaderName = "date";
            synchronized (dateFormat)
            {
                dateHeaderValue = dateFormat.format(new Date(System.currentTimeMillis()));
            }
            addedDateHeader = true;
        }

        // a date or x-date header is always signed, placed first, in this request's own copy of
        // the names
        List<String> headerNames = new ArrayList<String>(this.headerNames);
        // Example: configured [host, request-line] becomes [date, host, request-line] here, or
        // [x-date, host, request-line] when the request carries only x-date.
        if (!headerNames.contains("date") && !headerNames.contains("x-date"))
        {
            headerNames.add(0, dateHeaderName);
        }

        StringBuilder headersBuilder = new StringBuilder();
        StringBuilder signingStringBuilder = new StringBuilder();

        for (int i = 0; i < headerNames.size(); i++)
        {
            String header = headerNames.get(i);

            // request-line contributes only the encoded path, such as /a, with no method, query or
            // name prefix.
            if ("request-line".equals(header.toLowerCase()))
            {
                String path = original.url().encodedPath();
                signingStringBuilder.append(path);
                headersBuilder.append(header);
            }
            else
            {
                // find the header in the request
                String headerValue = original.header(header);
                // A generated date is not on the original request yet, so its value comes from
                // dateHeaderValue; any other absent header is left out of both the signing string
                // and the headers list.
                if (headerValue == null && dateHeaderName.equals(header))
                {
                    headerValue = dateHeaderValue;
                }
                else if (headerValue == null)
                {
                    continue;
                }

                signingStringBuilder.append(header.toLowerCase());
                signingStringBuilder.append(": ");
                signingStringBuilder.append(headerValue);
                headersBuilder.append(header);
            }

            // With [date, host, request-line], host h and path /a, the signing string is "date:
            // D", newline, "host: h", newline, "/a", and the headers list is "date host
            // request-line".
            if (i < headerNames.size() - 1)
            {
                signingStringBuilder.append("\n");
                headersBuilder.append(" ");
            }
        }

        // A last header missing from the request leaves the separator after the one before it
        if (headersBuilder.length() > 0 && headersBuilder.charAt(headersBuilder.length() - 1) == ' ')
        {
            signingStringBuilder.setLength(signingStringBuilder.length() - 1);
            headersBuilder.setLength(headersBuilder.length() - 1);
        }

        String hmacSignature = null;
        try
        {
            if ("hmac-sha1".equals(this.algorithm))
            {
                hmacSignature = HmacSigner.hmacSha1(signingStringBuilder.toString(), this.secret);
            }
            else
            {
                hmacSignature = HmacSigner.hmacSha256(signingStringBuilder.toString(), this.secret);
            }
        }
        catch (Exception e)
        {
            // intercept can only declare IOException, so algorithm or key failures are wrapped and
            // surface as a failed call.
            throw new IOException(e);
        }

        // sample authorization string: Authorization: hmac username="johndoe",
        // algorithm="hmac-sha256", headers="request-line host date", signature="<signature>"
        String authorization = String.format(
                "hmac username=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"",
                this.username, this.algorithm, headersBuilder.toString(), hmacSignature);

        // apply changes in a new builder
        Request.Builder newReq = original.newBuilder();

        // The generated date is sent exactly as signed, so the receiver can rebuild the same
        // signing string; an existing date header is left as it was.
        if (addedDateHeader)
        {
            newReq.addHeader(dateHeaderName, dateHeaderValue);
        }

        newReq.addHeader("Authorization", authorization);

        return chain.proceed(newReq.build());
    }

    /**
     * Computes HMAC-SHA1 or HMAC-SHA256 of a value under a key and returns the raw digest as
     * Base64 text.
     */
    public static class HmacSigner
    {

        public static String hmacSha1(String value, String key)
                throws SignatureException, NoSuchAlgorithmException, InvalidKeyException
        {

            // getBytes uses the platform default charset for both the key and the value.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");

            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(value.getBytes());

            // false asks for unchunked output, so the signature contains no line breaks inside the
            // header.
            byte[] base64Bytes = org.apache.commons.codec.binary.Base64.encodeBase64(rawHmac, false);

            return StringUtils.newStringUtf8(base64Bytes);
        }

        public static String hmacSha256(String value, String key)
                throws SignatureException, NoSuchAlgorithmException, InvalidKeyException
        {

            // Same steps as hmacSha1, using the SHA-256 variant.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");

            Mac mac = Mac.getInstance("HmacSHA256");

            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(value.getBytes());

            byte[] base64Bytes = org.apache.commons.codec.binary.Base64.encodeBase64(rawHmac, false);

            return StringUtils.newStringUtf8(base64Bytes);
        }
    }
}
