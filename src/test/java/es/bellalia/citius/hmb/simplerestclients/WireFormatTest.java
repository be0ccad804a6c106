/*
 * Plain JUnit tests, without Robolectric, of the wire rules the REST client keeps: the "@class"
 * type tag, the success and content envelope, lists and pages, HMAC signing, DELETE bodies and XML
 * Schema type URIs. read parses JSON through ObjectJSONSerializationHelper into a reflected type.
 * Generic targets such as List<Badge> come from the declared types of two static fields, read by
 * field(), because a class literal cannot carry type arguments. The HMAC tests put the signing
 * interceptor before one that records the request and answers 200 itself, so nothing goes over the
 * network. The expected signature is then recomputed with javax.crypto.
 */
package es.bellalia.citius.hmb.simplerestclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.bellalia.citius.hmb.model.Badge;
import es.bellalia.citius.hmb.model.ObjectURIClassMapper;
import es.bellalia.citius.hmb.model.PictureReference;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.interceptors.HmacAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4.WFExecutionClientAPIv4Client;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectJSONSerializationHelper;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectMapperProvider;
import es.bellalia.citius.hmb.simplerestclients.services.ServiceFactory;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;

/**
 * The rules the client and the server agree on: JSON with "@class", the envelope, paging, HMAC.
 */
public class WireFormatTest {
    /**
     * Their values aren't used here; only their declared generic types are read through field().
     */
    static List<Badge> badgeList;
    static PaginatedResult<Badge> badgePage;

    private final ObjectJSONSerializationHelper helper = new ObjectJSONSerializationHelper();

    /**
     * parseType turns the reflected type into the helper's own type form before the JSON is parsed
     * against it.
     */
    private Object read(String json, java.lang.reflect.Type type) throws Exception {
        return helper.jsonToObject(json, helper.parseType(type));
    }

    /**
     * getGenericType keeps the type arguments, so "badgeList" yields List<Badge> and not a raw
     * List.
     */
    private java.lang.reflect.Type field(String name) throws Exception {
        return WireFormatTest.class.getDeclaredField(name).getGenericType();
    }

    @Test
    public void modelObjectKeepsItsClassThroughJson() throws Exception {
        PictureReference picture = new PictureReference();
        picture.setReferenceId("img1");
        String json = ObjectMapperProvider.get().writeValueAsString(picture);
        // The serialized form carries the full class name under "@class".
        assertTrue(json, json.contains("\"@class\":\"es.bellalia.citius.hmb.model.PictureReference\""));

        // Sort is requested, yet a PictureReference comes back: the "@class" tag decides the
        // class.
        Object back = read(json, Sort.class);
        assertEquals(PictureReference.class, back.getClass());
        assertEquals("img1", ((PictureReference) back).getReferenceId());
    }

    @Test
    public void envelopeGivesFlagScalarsOrNothing() throws Exception {
        // For Boolean the result is the success flag, so content false with success true still
        // reads as TRUE.
        assertEquals(Boolean.TRUE, read("{\"success\":true,\"content\":false}", Boolean.class));
        assertEquals(Boolean.FALSE, read("{\"success\":false}", Boolean.class));
        assertEquals("tok", read("{\"success\":true,\"content\":\"tok\"}", String.class));
        // A fractional number read as Integer is cut down, so 7.9 becomes 7.
        assertEquals(7, read("{\"success\":true,\"content\":7.9}", Integer.class));
        // When success is false, content is dropped and the result is null.
        assertNull(read("{\"success\":false,\"content\":\"tok\"}", String.class));
    }

    @Test
    public void listsAndPagesOfModelObjects() throws Exception {
        String badge = "{\"@class\":\"es.bellalia.citius.hmb.model.Badge\",\"uri\":\"b1\",\"imageId\":\"i1\"}";
        List<?> list = (List<?>) read("{\"success\":true,\"content\":[" + badge + "," + badge + "]}", field("badgeList"));
        assertEquals(2, list.size());
        assertEquals("i1", ((Badge) list.get(0)).getImageId());

        PaginatedResult<?> page = (PaginatedResult<?>) read(
                "{\"success\":true,\"content\":{\"numberOfPages\":3,\"result\":[" + badge + "]}}", field("badgePage"));
        assertEquals(3, page.numberOfPages);
        assertEquals("b1", ((Badge) page.result.get(0)).getURI());
    }

    @Test
    public void hmacSignsTheDateHeader() throws Exception {
        // A one-element array lets the lambda store the last request it saw.
        final Request[] sent = new Request[1];
        // With no header list configured, the test expects only "date" to be signed.
        OkHttpClient client = signingClient(null, sent);
        client.newCall(new Request.Builder().url("http://127.0.0.1:1/a").build()).execute();
        // The date value is taken from the sent request, since the request was built without one.
        assertSigned(sent[0], "date", "date: " + sent[0].header("date"));
    }

    @Test
    public void hmacSignsOnlyTheHeadersEachRequestCarries() throws Exception {
        final Request[] sent = new Request[1];
        // "X-Tag" is configured, but neither request below carries it.
        OkHttpClient client = signingClient(Collections.singletonList("X-Tag"), sent);
        // a configured header the request lacks leaves no separator behind
        client.newCall(new Request.Builder().url("http://127.0.0.1:1/a").header("x-date", "D1").build()).execute();
        assertSigned(sent[0], "x-date", "x-date: D1");
        // the first request's x-date is not kept for the next one, whose own date is signed
        client.newCall(new Request.Builder().url("http://127.0.0.1:1/a").build()).execute();
        assertSigned(sent[0], "date", "date: " + sent[0].header("date"));
    }

    /** A client that signs with the app's interceptor and keeps each request that would be sent. */
    private static OkHttpClient signingClient(List<String> headers, final Request[] sent) {
        // The interceptors run in order, so the recorder sees the request after it has been
        // signed. The recorder answers itself, so port 1 is never contacted.
        return new OkHttpClient.Builder()
                .addInterceptor(new HmacAuthInterceptor("hmac-sha1", "user", "secret", headers))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                }).build();
    }

    /**
     * The pattern fixes the user, the algorithm and the list of signed headers, and captures the
     * signature.
     */
    private static void assertSigned(Request sent, String headers, String signingString) throws Exception {
        Matcher m = Pattern.compile("hmac username=\"user\", algorithm=\"hmac-sha1\", headers=\"" + headers + "\", signature=\"(.+)\"")
                .matcher(sent.header("Authorization"));
        // On a mismatch, the actual header is shown as the failure message.
        assertTrue(sent.header("Authorization"), m.matches());
        // HMAC-SHA1 of the signing string, in Base64, worked out apart from the app's own signer
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec("secret".getBytes("UTF-8"), "HmacSHA1"));
        assertEquals(java.util.Base64.getEncoder().encodeToString(mac.doFinal(signingString.getBytes("UTF-8"))), m.group(1));
    }

    @Test
    public void deletesSendTheValueAsAForm() throws Exception {
        // The service is only built here; port 1 is never contacted, because the requests are only
        // read and never executed.
        WFExecutionClientAPIv4Client exec = new ServiceFactory<WFExecutionClientAPIv4Client>(WFExecutionClientAPIv4Client.class)
                .createService("http://127.0.0.1:1/exec");
        for (Request r : new Request[] {
                exec.deleteLocalCasePropertyValue("e1", "c1", "t1", "answer", Collections.<Sort>emptyList()).request(),
                exec.deleteLocalPropertyValue("e1", "c1", "answer", Collections.<Sort>emptyList()).request() }) {
            assertEquals("DELETE", r.method());
            // The property name "answer" ends the path.
            assertTrue(r.url().toString(), r.url().encodedPath().endsWith("/answer"));
            // Both deletes send a form body even though the method is DELETE.
            assertEquals("application/x-www-form-urlencoded", r.body().contentType().toString());
        }
    }

    @Test
    public void signedNumbersAndCalendarsKeepTheirOwnType() {
        // Each boxed type maps to its own XML Schema URI, not to a shared number type.
        assertEquals("http://www.w3.org/2001/XMLSchema#int", ObjectURIClassMapper.getUriForClass(Integer.class));
        assertEquals("http://www.w3.org/2001/XMLSchema#long", ObjectURIClassMapper.getUriForClass(Long.class));
        assertEquals("http://www.w3.org/2001/XMLSchema#short", ObjectURIClassMapper.getUriForClass(Short.class));
        assertEquals("http://www.w3.org/2001/XMLSchema#dateTime",
                ObjectURIClassMapper.getUriForClass(javax.xml.datatype.XMLGregorianCalendar.class));
        // unsignedInt reaches 4294967295, beyond Integer's largest value of 2147483647, so it maps
        // to Long.
        assertEquals(Long.class, ObjectURIClassMapper.getClassForUri("http://www.w3.org/2001/XMLSchema#unsignedInt"));
    }
}
