/*
 * Serves a JSON data file over HTTP so the app can run against a local server. start reads the
 * file into users, badges, workflows and offered cases, then binds a loopback port. Each exchange
 * is routed while holding the server's own lock, the same lock the public getters take, so one
 * request's state changes never interleave with another's even though the executor runs exchanges
 * on several threads. route drops the environment segment and checks the shape of any HMAC header
 * on auth and selvario calls. Auth calls are answered at once; all other calls first need a live
 * session token and then go to exec, db or selvario. Within exec, accept opens a case through
 * reset, setProperty stores the values that pending still lists, and finish moves task statuses
 * forward; db then reports those statuses as workflows, task lists and earned badges.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the game's backend server. One loopback port answers the auth, workflow execution
 * ("exec"), db and selvario client APIs the app calls, under an environment segment (/dev,
 * /internal, /prepro or /pro, all alike). Users, workflows with their tasks, badges, images and
 * audio come from a data file read at start (see data.json). Sessions, case properties, task
 * statuses, uploads and push tokens live in memory and change with what the app sends; every reply
 * is computed from the data and the request. Replies use the {"success":..,"content":..} envelope,
 * and every model object carries its "@class".
 */
public class BackendServer {

    /** Package of the model classes named by "@class". */
    private static final String MODEL = "es.bellalia.citius.hmb.model.";
    private static final String OPERATOR_NS = "http://citius.bellalia.es/hmb/selvario.owl#";
    private static final String BADGE_NS = "http://citius.bellalia.es/hmb/selvario.owl#Badge_";
    private static final String USER_NS = "http://citius.bellalia.es/hmb/systemontology.owl#User_";
    private static final List<String> ENVIRONMENTS = Arrays.asList("dev", "internal", "prepro", "pro");
    /** Shape of the header HmacAuthInterceptor adds; the secret is not checked. */
    private static final Pattern HMAC = Pattern.compile("hmac username=\"([^\"]+)\", algorithm=\"(hmac-sha1|hmac-sha256)\", "
            + "headers=\"([^\"]*)\", signature=\"([A-Za-z0-9+/]+={0,2})\"");

    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, ObjectNode> badges = new LinkedHashMap<>();
    private final Map<String, Workflow> workflows = new LinkedHashMap<>();
    private final List<Case> cases = new ArrayList<>();
    /** Session token to user name. */
    private final Map<String, String> tokens = new HashMap<>();
    /** "image/<id>" and "audio/<id>" to the stored file. */
    private final Map<String, Reply> media = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private int uploads = 0;
    private HttpServer server;
    private ExecutorService executor;

    /** A workflow of the data file: its descriptor and its tasks by URI, in order. */
    private static class Workflow {
        String id, uri;
        ObjectNode descriptor;
        boolean parallel;
        Map<String, TaskDef> tasks = new LinkedHashMap<>();
    }

    /** A task of a workflow: its model JSON and what the server needs to run it. */
    private static class TaskDef {
        String uri, initial;
        ObjectNode json;
        Map<String, String> expects = new LinkedHashMap<>();
        List<String> badges = new ArrayList<>();
        List<String> paths;
    }

    /** A workflow given to a user: its segmentation entry and, once accepted, its case. */
    private static class Case {
        String user, executionId, caseId;
        Workflow wf;
        long offeredAt = System.currentTimeMillis();
        Long acceptedAt;
        JsonNode done;
        Map<String, String> status = new LinkedHashMap<>();
        /** "<task URI> <property name>" to the raw form values sent. */
        Map<String, List<String>> props = new HashMap<>();
    }

    /** One HTTP reply, or a stored file. */
    private record Reply(int code, String type, byte[] body) {
    }

    private BackendServer(File dataFile) throws IOException {
        JsonNode data = json.readTree(dataFile);
        for (JsonNode u : data.path("users")) {
            users.put(u.path("name").asText(), (ObjectNode) u);
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = data.path("images").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            media.put("image/" + e.getKey(), new Reply(200, "image/png", png(e.getValue().asText())));
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = data.path("audios").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            media.put("audio/" + e.getKey(), new Reply(200, "audio/wav", wav(e.getValue().asInt())));
        }
        for (JsonNode b : data.path("badges")) {
            ObjectNode o = json.createObjectNode().put("@class", MODEL + "Badge")
                    .put("uri", BADGE_NS + b.path("id").asText()).put("wfontology_Name", b.path("name").asText())
                    .put("description", b.path("description").asText())
                    .put("imageId", b.path("image").asText());
            o.set("selvario_Metadata", metadata(b, "category", "subcategory"));
            badges.put(o.get("uri").asText(), o);
        }
        for (JsonNode w : data.path("workflows")) {
            Workflow wf = workflow(w, data.path("operators"));
            workflows.put(wf.id, wf);
        }
        for (JsonNode c : data.path("cases")) {
            Case k = new Case();
            k.user = c.path("user").asText();
            k.wf = workflows.get(c.path("workflow").asText());
            if (k.wf == null || !users.containsKey(k.user)) {
                throw new IOException("case names an unknown user or workflow: " + c);
            }
            k.done = c.path("done");
            if (c.hasNonNull("executionId")) {
                k.executionId = c.path("executionId").asText();
                k.caseId = c.path("caseId").asText();
                k.acceptedAt = k.offeredAt;
                reset(k);
            }
            cases.add(k);
        }
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the data of dataFile. */
    public static BackendServer start(int port, File dataFile) throws IOException {
        BackendServer backend = new BackendServer(dataFile);
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The port the server listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The raw form value stored for a case property (the first one if several were sent), or null. */
    public synchronized String getProperty(String executionId, String caseId, String taskUri, String name) {
        Case k = find(null, executionId, caseId);
        List<String> values = k == null ? null : k.props.get(taskUri + " " + name);
        return values == null ? null : values.get(0);
    }

    /** The bytes of an uploaded or data image, or null. */
    public synchronized byte[] getImage(String id) {
        return media.containsKey("image/" + id) ? media.get("image/" + id).body() : null;
    }

    /** The bytes of an uploaded or data audio, or null. */
    public synchronized byte[] getAudio(String id) {
        return media.containsKey("audio/" + id) ? media.get("audio/" + id).body() : null;
    }

    /** The push device token last registered by a user, or null. */
    public synchronized String getPushToken(String user) {
        return pushTokens.get(user);
    }

    /** Starts the server; arguments: port (default 18080), data file (default stubs/backend/data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data.json");
        BackendServer backend = start(port, data);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.getPort()
                + "/{dev,internal,prepro,pro}/ with data " + data.getPath());
    }

    // Data ----------------------------------------------------------------------------------------

    private Workflow workflow(JsonNode w, JsonNode operators) throws IOException {
        Workflow wf = new Workflow();
        wf.id = w.path("id").asText();
        wf.uri = w.path("uri").asText();
        wf.parallel = w.path("parallel").asBoolean(false);
        ObjectNode d = wf.descriptor = json.createObjectNode();
        d.put("name", w.path("name").asText()).put("description", w.path("description").asText());
        d.put("status", "validated").put("designer", "selvario").put("provider", "selvario");
        d.put("isValidated", true).put("isDesignFinished", true).put("modificationDate", System.currentTimeMillis());
        d.put("URI", wf.uri).set("metadata", metadata(w.path("metadata")));
        for (JsonNode t : w.path("tasks")) {
            TaskDef def = new TaskDef();
            def.uri = wf.uri + "#" + t.path("id").asText();
            def.initial = t.path("status").asText(null);
            ObjectNode o = def.json = json.createObjectNode();
            o.put("@class", MODEL + t.path("type").asText("HumanTask")).put("uri", def.uri);
            o.put("wfontology_Name", t.path("name").asText(null));
            o.put("description", t.path("description").asText(t.path("name").asText("")));
            if (t.hasNonNull("op")) {
                o.putObject("operator").put("@class", MODEL + "Operator")
                        .put("uri", OPERATOR_NS + t.path("op").asText()).put("wfontology_Name", t.path("op").asText());
            }
            ArrayNode values = o.putArray("parameterValue");
            for (Iterator<Map.Entry<String, JsonNode>> it = t.path("params").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                String base = def.uri + "_" + e.getKey();
                ObjectNode pv = values.addObject().put("@class", MODEL + "ParameterValue").put("uri", base + "_value");
                pv.putObject("namedParameter").put("@class", MODEL + "Parameter").put("uri", base)
                        .put("wfontology_Name", e.getKey());
                pv.set("namedParameterValue", model(e.getValue(), base, new int[1]));
            }
            o.set("metadata", metadata(t.path("metadata")));
            JsonNode expects = t.has("expects") ? t.get("expects") : operators.path(t.path("op").asText());
            for (Iterator<Map.Entry<String, JsonNode>> it = expects.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                def.expects.put(e.getKey(), e.getValue().asText());
            }
            for (JsonNode b : t.path("badges")) {
                def.badges.add(BADGE_NS + b.asText());
            }
            if (t.has("paths")) {
                def.paths = new ArrayList<>();
                for (JsonNode p : t.get("paths")) {
                    def.paths.add(wf.uri + "#" + p.asText());
                }
            }
            wf.tasks.put(def.uri, def);
        }
        return wf;
    }

    /**
     * Expands a compact data value into a model object: text, boolean and number become
     * StringType, BooleanType and IntegerType; an object gets its full "@class" and a URI, and its
     * parts are expanded in turn.
     */
    private JsonNode model(JsonNode v, String base, int[] count) throws IOException {
        ObjectNode o = json.createObjectNode();
        if (v.isTextual()) {
            return o.put("@class", MODEL + "StringType").put("stringValue", v.asText());
        } else if (v.isBoolean()) {
            return o.put("@class", MODEL + "BooleanType").put("booleanValue", v.asBoolean());
        } else if (v.isIntegralNumber()) {
            return o.put("@class", MODEL + "IntegerType").put("integerValue", v.asInt());
        } else if (!v.isObject() || !v.path("@class").isTextual()) {
            throw new IOException("a model value needs a \"@class\": " + v);
        }
        String cls = v.get("@class").asText();
        o.put("@class", cls.contains(".") ? cls : MODEL + cls).put("uri", base + "_" + (++count[0]));
        for (Iterator<Map.Entry<String, JsonNode>> it = v.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            JsonNode f = e.getValue();
            if (e.getKey().endsWith("etadata") && f.isObject()) {
                o.set(e.getKey(), metadata(f));
            } else if (f.isObject()) {
                o.set(e.getKey(), model(f, base, count));
            } else if (f.isArray()) {
                ArrayNode a = o.putArray(e.getKey());
                for (JsonNode item : f) {
                    a.add(item.isObject() ? model(item, base, count) : item);
                }
            } else if (!e.getKey().equals("@class")) {
                o.set(e.getKey(), f);
            }
        }
        return o;
    }

    /** Turns {key: value, ...} (or only the named fields of an object) into a list of Metadata. */
    private ArrayNode metadata(JsonNode map, String... keys) {
        ArrayNode a = json.createArrayNode();
        Iterator<String> names = keys.length > 0 ? Arrays.asList(keys).iterator() : map.fieldNames();
        while (names.hasNext()) {
            String key = names.next();
            if (map.hasNonNull(key)) {
                a.addObject().put("@class", MODEL + "Metadata").put("wfontology_Name", key)
                        .put("metadataValue", map.get(key).asText());
            }
        }
        return a;
    }

    // Case state ----------------------------------------------------------------------------------

    /** The case with these ids (of this user, unless user is null), or null. */
    private Case find(String user, String executionId, String caseId) {
        for (Case k : cases) {
            if ((user == null || k.user.equals(user)) && executionId.equals(k.executionId) && caseId.equals(k.caseId)) {
                return k;
            }
        }
        return null;
    }

    /** Puts a case back to its start: no properties, the data's statuses and finished tasks. */
    private void reset(Case k) {
        k.props.clear();
        k.status.clear();
        for (TaskDef t : k.wf.tasks.values()) {
            String s = t.initial != null ? t.initial : k.wf.parallel || k.status.isEmpty() ? "running" : "waiting";
            k.status.put(t.uri, s);
        }
        for (TaskDef t : k.wf.tasks.values()) {
            boolean done = "all".equals(k.done.asText());
            for (JsonNode id : k.done) {
                done |= t.uri.endsWith("#" + id.asText());
            }
            if (done) {
                finish(k, t);
            }
        }
    }

    /**
     * Marks a task finished. A user choice opens the chosen path and skips the others; when no
     * task is left running, the next waiting one starts.
     */
    private void finish(Case k, TaskDef t) {
        k.status.put(t.uri, "finished");
        if (t.paths != null) {
            int chosen = 0;
            for (String name : t.expects.keySet()) {
                List<String> values = k.props.get(t.uri + " " + name);
                chosen = values == null ? chosen : parse(values.get(0)).path("integerValue").asInt();
            }
            for (int i = 0; i < t.paths.size(); i++) {
                k.status.put(t.paths.get(i), i == chosen ? "running" : "skipped");
            }
        }
        if (!k.status.containsValue("running")) {
            for (Map.Entry<String, String> e : k.status.entrySet()) {
                if (e.getValue().equals("waiting")) {
                    e.setValue("running");
                    break;
                }
            }
        }
    }

    /** The properties a task still waits for: none unless it is running. */
    private List<String> pending(Case k, TaskDef t) {
        List<String> names = new ArrayList<>();
        for (String name : t.expects.keySet()) {
            if ("running".equals(k.status.get(t.uri)) && !k.props.containsKey(t.uri + " " + name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** A case is finished when every task is finished or skipped. */
    private boolean finished(Case k) {
        return k.executionId != null && !k.status.containsValue("running") && !k.status.containsValue("waiting");
    }

    /** The user's badges: those of the data file and those of the tasks finished since. */
    private Set<String> medals(String user) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonNode m : users.get(user).path("medals")) {
            ids.add(BADGE_NS + m.asText());
        }
        for (Case k : cases) {
            for (TaskDef t : k.wf.tasks.values()) {
                if (k.user.equals(user) && "finished".equals(k.status.get(t.uri))) {
                    ids.addAll(t.badges);
                }
            }
        }
        return ids;
    }

    // HTTP ----------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex);
            }
        } catch (Exception e) {
            reply = fail(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        List<String> p = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) {
                p.add(URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"));  // a "+" in a path stays a "+"
            }
        }
        Map<String, List<String>> q = form(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        if (p.size() < 2 || !ENVIRONMENTS.contains(p.get(0))) {
            return fail(404, "no such path: " + ex.getRequestURI());
        }
        String service = p.get(1);
        List<String> rest = p.subList(2, p.size());
        String malformed = service.equals("auth") || service.equals("selvario") ? checkHmac(ex) : null;
        if (malformed != null) {
            return fail(401, malformed);
        } else if (service.equals("auth")) {
            return auth(method, rest, q);
        }
        String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
        if (token == null && service.equals("selvario") && rest.size() == 5 && method.equals("GET")) {
            // media URLs are opened without headers (e.g. by an audio player): ?authToken= stands in
            token = first(q, "authToken");
        }
        String user = token == null ? null : tokens.get(token);
        String claimed = ex.getRequestHeaders().getFirst("X-Auth-User");
        if (user == null || (claimed != null && !claimed.equals(user))) {
            return fail(401, "no live session token");
        }
        return service.equals("exec") ? exec(user, method, rest, ex) : service.equals("db") ? db(user, method, rest, q)
                : service.equals("selvario") ? selvario(user, method, rest, q, ex) : fail(404, "no such service: " + service);
    }

    /** Checks the shape of an HMAC Authorization header; returns what is wrong, or null. */
    private String checkHmac(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            return null;
        }
        Matcher m = HMAC.matcher(header.trim());
        if (!m.matches()) {
            return "malformed hmac Authorization header";
        }
        List<String> names = Arrays.asList(m.group(3).trim().split("\\s+"));
        if (!names.contains("date") && !names.contains("x-date")) {
            return "hmac headers must list date";
        }
        for (String name : names) {
            if (!name.equals("request-line") && ex.getRequestHeaders().getFirst(name) == null) {
                return "signed header missing: " + name;
            }
        }
        try {
            int length = Base64.getDecoder().decode(m.group(4)).length;
            return length == (m.group(2).equals("hmac-sha1") ? 20 : 32) ? null : "hmac signature has the wrong length";
        } catch (IllegalArgumentException e) {
            return "hmac signature is not base64";
        }
    }

    private Reply auth(String method, List<String> p, Map<String, List<String>> q) {
        if (p.size() != 2 || !p.get(0).equals("auth") || !method.equals("GET")) {
            return fail(404, "no such auth call");
        }
        if (!p.get(1).equals("login")) {
            return fail(404, "no such auth call");
        }
        String user = String.valueOf(first(q, "username"));
        if (!users.containsKey(user) || !users.get(user).path("password").asText().equals(first(q, "password"))) {
            return fail(401, "wrong user name or password");
        }
        String issued = UUID.randomUUID().toString();
        tokens.put(issued, user);
        return ok(TextNode.valueOf(issued));
    }

    private Reply exec(String user, String method, List<String> p, HttpExchange ex) throws IOException {
        if (p.size() == 3 && p.get(2).equals("accept") && p.get(0).equals("workflow")) {
            return method.equals("POST") ? accept(user, p.get(1)) : fail(405, "use POST");
        }
        Case k = p.size() > 4 && p.get(0).equals("execution") && p.get(2).equals("case") ? find(user, p.get(1), p.get(3)) : null;
        if (k == null) {
            return fail(404, "no such case or call for " + user + ": " + String.join("/", p));
        }
        List<String> r = p.subList(4, p.size());
        boolean onTask = r.size() > 2 && r.get(0).equals("task");
        String call = method + " " + String.join("/", onTask ? r.subList(2, r.size()) : r);
        switch (call) {
            case "GET status":
                ArrayNode statuses = json.createArrayNode();
                for (Map.Entry<String, String> e : k.status.entrySet()) {
                    statuses.addObject().put("taskId", e.getKey()).put("status", e.getValue());
                }
                return ok(statuses);
            case "POST reevaluate":
            case "POST load":
                return ok(BooleanNode.TRUE);
            default:
                break;
        }
        TaskDef t = onTask ? k.wf.tasks.get(r.get(1)) : null;
        if (t == null) {
            return fail(404, "no such task or call: " + String.join("/", r));
        }
        if (call.equals("GET pendingLocalProperties")) {
            ArrayNode properties = json.createArrayNode();
            for (String name : pending(k, t)) {
                properties.addObject().put("@class", MODEL + "Property").put("uri", t.uri + "_" + name)
                        .put("wfontology_Name", name).put("wfontology_Type", t.expects.get(name));
            }
            return ok(properties);
        } else if (call.equals("GET userChoicePaths") || call.equals("GET userChoicePaths/tasks")) {
            ArrayNode paths = json.createArrayNode();
            for (int i = 0; t.paths != null && i < t.paths.size(); i++) {
                ObjectNode o = paths.addObject().put("pathIndex", i).put("taskId", t.paths.get(i));
                if (call.endsWith("tasks")) {
                    o.set("task", k.wf.tasks.get(t.paths.get(i)).json);
                }
            }
            return ok(paths);
        } else if (r.size() < 4 || !r.get(2).equals("localcaseproperty")) {
            return fail(404, "no such exec call: " + call);
        }
        String name = r.get(3);
        if (r.size() == 4 && method.equals("PUT")) {
            return setProperty(k, t, name, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else if (!method.equals("GET") || r.size() != 5 || !r.get(4).equals("list")) {
            return fail(404, "no such exec call: " + call);
        }
        ArrayNode values = json.createArrayNode();
        if (name.equals("give_badge_info")) {
            if ("finished".equals(k.status.get(t.uri)) && !t.badges.isEmpty()) {
                ObjectNode info = values.addObject().put("@class", MODEL + "GiveBadgeInfo")
                        .put("uri", t.uri + "_give_badge_info").put("taskId", t.uri).put("booleanValue", true);
                t.badges.forEach(info.putArray("badgeId")::add);
            }
        } else if (k.props.containsKey(t.uri + " " + name)) {
            for (String raw : k.props.get(t.uri + " " + name)) {
                values.add(parse(raw));
            }
        } else {
            return fail(400, "Property does not exist: " + name);
        }
        return ok(values);
    }

    /** Accepts a workflow offered to the user (by id or URI): its case is created and starts. */
    private Reply accept(String user, String workflow) {
        for (Case k : cases) {
            if (k.user.equals(user) && (k.wf.id.equals(workflow) || k.wf.uri.equals(workflow))) {
                if (k.executionId == null) {
                    String id = UUID.randomUUID().toString().substring(0, 8);
                    k.executionId = "exec-" + id;
                    k.caseId = "case-" + id;
                    k.acceptedAt = System.currentTimeMillis();
                    reset(k);
                }
                return ok(BooleanNode.TRUE);
            }
        }
        return fail(404, "workflow " + workflow + " is not offered to " + user);
    }

    /**
     * Stores a case property sent by the app. Each "value" must be a model object with the
     * "@class" the task expects, and the property must be pending; the task finishes once all its
     * properties are set.
     */
    private Reply setProperty(Case k, TaskDef t, String name, Map<String, List<String>> form) {
        List<String> values = form.get("value");
        if (values == null) {
            return fail(400, "form field value missing");
        }
        for (String raw : values) {
            JsonNode v = parse(raw);
            if (!v.path("@class").isTextual()) {
                return fail(400, "value must be a JSON object with \"@class\": " + raw);
            }
            String cls = v.get("@class").asText();
            String expected = t.expects.get(name);
            if (expected != null && !expected.isEmpty() && !cls.equals(MODEL + expected)) {
                return fail(400, name + " must be a " + MODEL + expected + ", got " + cls);
            }
            String file = (cls.endsWith(".PictureReference") ? "image/" : "audio/") + v.path("referenceId").asText();
            if (cls.matches(".*\\.(Picture|Audio)Reference") && !media.containsKey(file)) {
                return fail(400, "referenceId names no uploaded file: " + raw);
            }
        }
        if (!pending(k, t).contains(name)) {
            return envelope(200, false, TextNode.valueOf(name + " is not pending for " + t.uri));
        }
        k.props.put(t.uri + " " + name, new ArrayList<>(values));
        if (pending(k, t).isEmpty()) {
            finish(k, t);
        }
        return ok(BooleanNode.TRUE);
    }

    private Reply db(String user, String method, List<String> p, Map<String, List<String>> q) {
        if (p.size() != 1 || !method.equals("GET")) {
            return fail(404, "no such db call");
        }
        List<JsonNode> all = new ArrayList<>();
        switch (p.get(0)) {
            case "workflows":
                for (Case k : cases) {
                    if (k.user.equals(user)) {
                        ObjectNode e = json.createObjectNode().put("caseId", k.caseId).put("workflowId", k.wf.uri);
                        e.put("status", finished(k) ? "finished" : "running").put("accepted", k.executionId != null);
                        e.put("segmentation_timestamp", k.offeredAt).put("accept_timestamp", k.acceptedAt);
                        e.put("executionId", k.executionId).put("userId", k.user).putArray("data");
                        all.add(e.set("workflow", k.wf.descriptor));
                    }
                }
                return ok(page(all, number(q, "offset", 0), number(q, "limit", 50)));
            case "tasklist":
                for (Case k : cases) {
                    if (k.user.equals(user) && k.executionId != null) {
                        ObjectNode e = json.createObjectNode();
                        e.set("workflow", k.wf.descriptor);
                        ArrayNode running = e.put("executionId", k.executionId).put("caseId", k.caseId).putArray("taskList");
                        for (TaskDef t : k.wf.tasks.values()) {
                            if ("running".equals(k.status.get(t.uri))) {
                                running.add(t.json);
                            }
                        }
                        all.add(e);
                    }
                }
                return ok(page(all, number(q, "offset", 0), number(q, "limit", 50)));
            case "profile":
                ArrayNode profile = json.createArrayNode();
                medals(user).forEach(profile.addObject().put("propertyName", "medallas").putArray("value")::add);
                profile.addObject().put("propertyName", "profile_picture").put("value", users.get(user).path("picture").asText(null));
                return ok(profile);
            case "user":
                ObjectNode u = users.get(user);
                return ok(json.createObjectNode().put("@class", MODEL + "User").put("uri", USER_NS + user)
                        .put("systemontology_Name", user).put("completeName", u.path("completeName").asText(null))
                        .put("email", u.path("email").asText(null)));
            default:
                return fail(404, "no such db call: " + p.get(0));
        }
    }

    private Reply selvario(String user, String method, List<String> p, Map<String, List<String>> q, HttpExchange ex)
            throws IOException {
        if (p.size() < 4 || !String.join("/", p.subList(0, 3)).equals("api/client/v2")) {
            return fail(404, "no such selvario call");
        }
        List<String> r = p.subList(3, p.size());
        String call = method + " " + String.join("/", r);
        if (r.size() == 2 && method.equals("GET") && (r.get(0).equals("image") || r.get(0).equals("audio"))) {
            Reply m = media.get(r.get(0) + "/" + r.get(1));
            return m != null ? m : fail(404, "no " + r.get(0) + " " + r.get(1));
        }
        List<JsonNode> all = new ArrayList<>();
        int size = number(q, "pageSize", 50);
        switch (call) {
            case "PUT secure/pushDeviceId/token":
                String token = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (token.isEmpty()) {
                    return fail(400, "empty push token");
                }
                pushTokens.put(user, token);
                return ok(BooleanNode.TRUE);
            case "GET allbadges":
                all.addAll(badges.values());
                return ok(page(all, number(q, "page", 0) * size, size));
            case "POST saveimage":
            case "POST audio":
                String kind = r.get(0).equals("audio") ? "audio" : "image";
                Reply file = multipart(ex).get(kind);
                if (file == null || file.body().length == 0) {
                    return fail(400, "multipart part " + kind + " missing");
                }
                String id = kind + "-up" + (++uploads);
                media.put(kind + "/" + id, file);
                return ok(TextNode.valueOf(id));
            default:
                return fail(404, "no such selvario call: " + call);
        }
    }

    // Helpers -------------------------------------------------------------------------------------

    private Reply ok(JsonNode content) {
        return envelope(200, true, content);
    }

    private Reply fail(int code, String message) {
        return envelope(code, false, TextNode.valueOf(message));
    }

    private Reply envelope(int code, boolean success, JsonNode content) {
        ObjectNode o = json.createObjectNode().put("success", success);
        o.set("content", content);
        try {
            return new Reply(code, "application/json; charset=utf-8", json.writeValueAsBytes(o));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses JSON; anything unreadable gives a missing node. */
    private JsonNode parse(String raw) {
        try {
            JsonNode v = json.readTree(raw);
            return v == null ? MissingNode.getInstance() : v;
        } catch (IOException e) {
            return MissingNode.getInstance();
        }
    }

    /** One page of a list: {"numberOfPages": n, "result": [the items from offset on, at most limit]}. */
    private ObjectNode page(List<JsonNode> all, int offset, int limit) {
        limit = limit > 0 ? limit : Math.max(all.size(), 1);
        int from = Math.min(Math.max(offset, 0), all.size());
        ObjectNode o = json.createObjectNode().put("numberOfPages", (all.size() + limit - 1) / limit);
        o.putArray("result").addAll(all.subList(from, Math.min(from + limit, all.size())));
        return o;
    }

    /** Parses a query string or form body ("+" is a space). */
    private static Map<String, List<String>> form(String raw) throws UnsupportedEncodingException {
        Map<String, List<String>> fields = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    private static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null ? null : values.get(0);
    }

    private static int number(Map<String, List<String>> fields, String name, int otherwise) {
        try {
            return Integer.parseInt(first(fields, name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Reads the parts of a multipart/form-data body by name. */
    private static Map<String, Reply> multipart(HttpExchange ex) throws IOException {
        Map<String, Reply> parts = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("^multipart/.*boundary=\"?([^\";]+)\"?").matcher(type);
        // ISO-8859-1 maps each byte to one char and back, so binary parts survive
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : boundary.find() ? body.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
            String head = part.contains("\r\n\r\n") ? part.substring(0, part.indexOf("\r\n\r\n")) : "";
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (name.find() && part.endsWith("\r\n")) {
                parts.put(name.group(1), new Reply(200, ct.find() ? ct.group(1).trim() : "application/octet-stream",
                        part.substring(head.length() + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return parts;
    }

    /** A solid-colour PNG from "#rrggbb [WxH]" (64x64 when no size is given). */
    private static byte[] png(String spec) throws IOException {
        String[] f = (spec.trim() + " 64x64").split("\\s+");
        int rgb = Integer.parseInt(f[0].substring(1), 16);
        int w = Integer.parseInt(f[1].split("x")[0]);
        int h = Integer.parseInt(f[1].split("x")[1]);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** Writes one PNG chunk: length, type, data and CRC. */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data)
                .putInt((int) crc.getValue()).array());
    }

    /** A one-second 8 kHz 8-bit mono WAV of a sine tone. */
    private static byte[] wav(int hertz) {
        int rate = 8000;
        byte[] out = new byte[44 + rate];
        // RIFF, size, WAVE, "fmt ", 16, PCM + mono, rate, byte rate, block align + 8 bits, data, size
        int[] header = {0x46464952, 36 + rate, 0x45564157, 0x20746d66, 16, 0x10001, rate, rate, 0x80001, 0x61746164,
            rate};
        for (int i = 0; i < header.length * 4; i++) {
            out[i] = (byte) (header[i / 4] >> (8 * (i % 4)));
        }
        for (int i = 0; i < rate; i++) {
            out[44 + i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / rate));
        }
        return out;
    }
}
