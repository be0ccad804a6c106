package es.bellalia.citius.hmb.simplerestclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.bellalia.citius.hmb.model.Badge;
import es.bellalia.citius.hmb.model.PictureReference;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.interceptors.HmacAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectJSONSerializationHelper;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectMapperProvider;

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
    static List<Badge> badgeList;
    static PaginatedResult<Badge> badgePage;

    private final ObjectJSONSerializationHelper helper = new ObjectJSONSerializationHelper();

    private Object read(String json, java.lang.reflect.Type type) throws Exception {
        return helper.jsonToObject(json, helper.parseType(type));
    }

    private java.lang.reflect.Type field(String name) throws Exception {
        return WireFormatTest.class.getDeclaredField(name).getGenericType();
    }

    @Test
    public void modelObjectKeepsItsClassThroughJson() throws Exception {
        PictureReference picture = new PictureReference();
        picture.setReferenceId("img1");
        String json = ObjectMapperProvider.get().writeValueAsString(picture);
        assertTrue(json, json.contains("\"@class\":\"es.bellalia.citius.hmb.model.PictureReference\""));

        Object back = read(json, Sort.class);
        assertEquals(PictureReference.class, back.getClass());
        assertEquals("img1", ((PictureReference) back).getReferenceId());
    }

    @Test
    public void envelopeGivesFlagScalarsOrNothing() throws Exception {
        assertEquals(Boolean.TRUE, read("{\"success\":true,\"content\":false}", Boolean.class));
        assertEquals(Boolean.FALSE, read("{\"success\":false}", Boolean.class));
        assertEquals("tok", read("{\"success\":true,\"content\":\"tok\"}", String.class));
        assertEquals(7, read("{\"success\":true,\"content\":7.9}", Integer.class));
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
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HmacAuthInterceptor("hmac-sha1", "user", "secret", null))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                }).build();
        client.newCall(new Request.Builder().url("http://127.0.0.1:1/a").build()).execute();

        String date = sent[0].header("date");
        Matcher m = Pattern.compile("hmac username=\"user\", algorithm=\"hmac-sha1\", headers=\"date\", signature=\"(.+)\"")
                .matcher(sent[0].header("Authorization"));
        assertTrue(sent[0].header("Authorization"), m.matches());
        // HMAC-SHA1 of the signing string, in Base64, worked out apart from the app's own signer
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec("secret".getBytes("UTF-8"), "HmacSHA1"));
        assertEquals(java.util.Base64.getEncoder().encodeToString(mac.doFinal(("date: " + date).getBytes("UTF-8"))), m.group(1));
    }
}
