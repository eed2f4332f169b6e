/*
 * Stand-in for the vendor's cloud HTTPS services that the app reads (policy service, onboarding
 * documents, app-version details, meta config, support config, contact details, market info).
 * One loopback HTTPS server answers for every host name: it binds port 443 on a free 127.x.y.z
 * address and writes that address for each name into the file named by the JVM setting
 * -Djdk.net.hosts.file, so the app's fixed URLs reach it unchanged. Its certificate (made with
 * the JDK's keytool, one SAN a host) becomes the JVM's default trust. It holds what it serves in
 * memory: the published policy, the latest app version and the markets with their languages;
 * a test may publish a new policy or app version, and unknown markets or paths answer 404.
 * It also stands in for the consent vendor's data-subject API: a client-credentials token, then
 * personal-data requests into a request queue, kept in dataRequests.
 * It is also the integration backend of the voice assistants (gateway certificates, identity ids,
 * passcodes, link status and account linking, each held per gateway and assistant).
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class CloudStandIn {
    public static final String POLICY = "policyservice.example";
    public static final String APP_DETAILS = "supportdetails.config.example";
    public static final String DOCUMENTS = "docs.vendor.example";
    public static final String META_CONFIG = "meta.config.vendor.example";
    public static final String SUPPORT_CONFIG = "config.example";
    public static final String CONTACT = "support-details.example";
    public static final String MARKETS = "markets.config.example";
    public static final String INTEGRATION = "integration.config.example";
    public static final String CONSENT = "app-de.onetrust.com";
    /** The second voice assistant's sign-in provider: its authorization page and its token endpoint. */
    public static final String SIGN_IN = "accounts.google.com";
    public static final String TOKENS = "www.googleapis.com";
    static final String[] HOSTS = {POLICY, APP_DETAILS, DOCUMENTS, META_CONFIG, SUPPORT_CONFIG, CONTACT, MARKETS, INTEGRATION, CONSENT, SIGN_IN, TOKENS};

    private static CloudStandIn instance;

    /** The published terms, privacy and cookie policy dates (ms). */
    public volatile long termsTimestamp = 1_600_000_000_000L;
    public volatile long privacyTimestamp = 1_600_000_000_000L;
    public volatile long cookieTimestamp = 1_600_000_000_000L;
    /** The app version the store offers: the app's own (the manifest names none) until a test publishes a newer one or
     * the start names one (-Dcloud.appVersion=2). */
    public volatile int latestVersionCode = Integer.getInteger("cloud.appVersion", 0);
    public volatile String latestVersionName = "1.0";
    /** Where the caller's address is located (the market-info reply header). */
    public volatile String detectedCountry = "SE";
    /** Market -> languages it serves; the first is its default. */
    public final Map<String, String[]> markets = new LinkedHashMap<>();
    public final List<String> requests = new ArrayList<>();
    /** Tokens issued by the consent API, and the data requests it queued (queue -> request JSON). */
    public final List<String> consentTokens = new ArrayList<>();
    public final List<Map<String, Object>> dataRequests = new ArrayList<>();
    /** Integration backend: "<gateway uuid>/<ALEXA|GOOGLE_HOME>" -> identity id, linked account, passcode. */
    public final Map<String, String> identities = new LinkedHashMap<>();
    public final Map<String, String> linkedAccounts = new LinkedHashMap<>();
    public final Map<String, Integer> passcodes = new LinkedHashMap<>();
    /** The first assistant's pending links: state -> the gateway key and the account that asked. */
    public final Map<String, String[]> alexaLinks = new LinkedHashMap<>();
    /** Sign-in provider: authorization code -> the client and nonce it was issued for. */
    public final Map<String, String[]> signInCodes = new LinkedHashMap<>();
    /** The one account the provider signs in. */
    public static final String ACCOUNT_EMAIL = "user@sign-in.example";

    private final Gson gson = new Gson();
    public final String address;

    private CloudStandIn() throws Exception {
        markets.put("SE", new String[]{"sv", "en"});
        markets.put("US", new String[]{"en", "es"});
        markets.put("DE", new String[]{"de", "en"});
        markets.put("CN", new String[]{"zh"});
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "target/hosts"));
        hosts.getAbsoluteFile().getParentFile().mkdirs();
        SSLContext ssl = sslContext(new File(hosts.getAbsoluteFile().getParentFile(), "cloud-stand-in-" + HOSTS.length + ".p12"));
        HttpsServer server = null;
        Random random = new Random();
        String ip = null;
        // A free loopback address: port 443 is what the app's URLs name
        while (server == null) {
            ip = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(253));
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(ip), 443), 0);
            } catch (BindException taken) {
                server = null;
            }
        }
        address = ip;
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        StringBuilder map = new StringBuilder("127.0.0.1 localhost\n");
        for (String host : HOSTS) {
            map.append(ip).append(' ').append(host).append('\n');
        }
        Files.write(hosts.toPath(), map.toString().getBytes(StandardCharsets.UTF_8));
        SSLContext.setDefault(ssl);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The JDK's TLS classes set up their named curves once a JVM, through the first security
        // provider; Robolectric puts Conscrypt first, which refuses the binary curves, and the
        // failed set-up breaks every later HTTPS connection (an Error the app's tasks don't catch).
        // So they set up here with Conscrypt aside.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        ssl.createSSLEngine();
        if (conscrypt != null) {
            Security.insertProviderAt(conscrypt, 1);
        }
    }

    /** Starts the stand-in once a JVM (or returns the running one). */
    public static synchronized CloudStandIn start() {
        if (instance == null) {
            try {
                instance = new CloudStandIn();
            } catch (Exception e) {
                throw new IllegalStateException("cloud stand-in: " + e, e);
            }
        }
        return instance;
    }

    /** Publishes changed terms and privacy policy dated now. */
    public void publishPolicyUpdate() {
        termsTimestamp = privacyTimestamp = System.currentTimeMillis();
    }

    private static SSLContext sslContext(File store) throws Exception {
        char[] pass = "stand-in".toCharArray();
        if (!store.exists()) {
            StringBuilder san = new StringBuilder("SAN=");
            for (String host : HOSTS) {
                san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
            }
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "cloud", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=cloud stand-in", "-ext", san.toString(), "-keystore", store.getPath(),
                    "-storetype", "PKCS12", "-storepass", "stand-in", "-keypass", "stand-in")
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("cloud", keys.getCertificate("cloud"));
        // OkHttp (Retrofit) trusts the JVM's default trust store rather than the default SSLContext
        File trustFile = new File(store.getParentFile(), "trust-" + store.getName());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(trustFile)) {
            trust.store(out, pass);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        if (ex.getRequestURI().getRawQuery() != null) {
            for (String pair : ex.getRequestURI().getQuery().split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        synchronized (requests) {
            requests.add(ex.getRequestMethod() + " https://" + host + ex.getRequestURI());
        }
        Object body = null;
        String[] seg = path.split("/");
        switch (host) {
            case POLICY:
                // /<country>/<language>/getPolicyUpdate
                if (seg.length == 4 && seg[3].equals("getPolicyUpdate") && markets.containsKey(seg[1])) {
                    body = policy(seg[1], seg[2]);
                }
                break;
            case APP_DETAILS:
                if (path.equals("/AppDetails")) {
                    body = map("versionCode", latestVersionCode, "versionName", latestVersionName);
                }
                break;
            case DOCUMENTS:
                // /app/documents/onboarding/<region>.json
                if (path.startsWith("/app/documents/onboarding/") && path.endsWith(".json")) {
                    String region = path.substring(26, path.length() - 5).toUpperCase(Locale.ROOT);
                    if (markets.containsKey(region)) {
                        body = documents(region);
                    }
                }
                break;
            case META_CONFIG:
                body = metaConfig(query.get("region"));
                break;
            case SUPPORT_CONFIG:
                if (path.equals("/support/v1/config") && markets.containsKey(String.valueOf(query.get("market")).toUpperCase(Locale.ROOT))) {
                    body = products(query.get("market"), query.get("products"));
                }
                break;
            case CONTACT:
                // /<country>/contactinfo
                if (seg.length == 3 && seg[2].equals("contactinfo") && markets.containsKey(seg[1].toUpperCase(Locale.ROOT))) {
                    body = map("ContactDetails", List.of(map("DescriptionPhone", "Customer service " + seg[1].toUpperCase(Locale.ROOT),
                            "Email", "support@" + seg[1].toLowerCase(Locale.ROOT) + ".vendor.example", "Phone", "+00 100 " + seg[1].toUpperCase(Locale.ROOT))));
                }
                break;
            case MARKETS:
                ex.getResponseHeaders().add("detected-country", detectedCountry);
                body = marketInfo();
                break;
            case CONSENT:
                body = consent(ex, path);
                break;
            case INTEGRATION:
                // /<region>/<service>
                body = integration(path.substring(path.indexOf('/', 1) + 1), ex);
                break;
            case SIGN_IN:
                if (path.equals("/o/oauth2/v2/auth") && query.get("redirect_uri") != null) {
                    // The user signs in at once: back to the app's redirect with a code for this client
                    String code = "4/" + UUID.randomUUID();
                    synchronized (signInCodes) {
                        signInCodes.put(code, new String[]{query.get("client_id"), query.get("nonce")});
                    }
                    String redirect = java.net.URLDecoder.decode(query.get("redirect_uri"), StandardCharsets.UTF_8);
                    ex.getResponseHeaders().add("Location", redirect + "?code=" + code + "&state=" + query.getOrDefault("state", ""));
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                }
                break;
            case TOKENS:
                if (path.equals("/oauth2/v4/token")) {
                    body = token(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                }
                break;
            default:
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Token for a client_credentials grant; a request into /requestqueues/{queue} with that token. */
    private Object consent(HttpExchange ex, String path) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/api/access/v1/oauth/token")) {
            java.util.regex.Matcher part = java.util.regex.Pattern.compile("name=\"(\\w+)\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").matcher(text);
            Map<String, String> form = new LinkedHashMap<>();
            while (part.find()) {
                form.put(part.group(1), part.group(2));
            }
            if (!"client_credentials".equals(form.get("grant_type")) || form.get("client_id") == null || form.get("client_id").isEmpty()) {
                return null;
            }
            String token = Long.toHexString(new Random().nextLong());
            synchronized (consentTokens) {
                consentTokens.add(token);
            }
            return map("access_token", token, "token_type", "bearer", "expires_in", 3600);
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (path.startsWith("/api/datasubject/v2/requestqueues/") && auth.startsWith("Bearer ") && consentTokens.contains(auth.substring(7))) {
            Map<String, Object> request = gson.fromJson(text, Map.class);
            request.put("requestQueueRefId", path.substring(34) + "-" + (dataRequests.size() + 1));
            request.put("status", "New");
            synchronized (dataRequests) {
                dataRequests.add(request);
            }
            System.out.println("consent API: request " + request.get("requestQueueRefId") + " queued for " + request.get("email") + ": " + request.get("requestTypes"));
            // The queued request comes back with its form fields (additionalData) as one text, as the API answers
            Map<String, Object> answer = new LinkedHashMap<>(request);
            if (answer.get("additionalData") != null) {
                answer.put("additionalData", gson.toJson(answer.get("additionalData")));
            }
            return answer;
        }
        return null;
    }

    private Object policy(String country, String language) {
        return map("titleText", "Terms and Privacy Policy (" + country + "/" + language + ")",
                "descriptionText", "We have updated our Terms and Conditions and Privacy Policy.",
                "lastUpdatedTimestampTnC", termsTimestamp, "lastUpdatedTimestampPP", privacyTimestamp,
                "lastUpdatedTimestampCookie", cookieTimestamp,
                "passcodeEnabled", map("minimumAppVersion", latestVersionCode, "enablePasscodeFlow", true));
    }

    private Object documents(String region) {
        List<Object> privacy = new ArrayList<>();
        List<Object> consent = new ArrayList<>();
        for (String lang : markets.get(region)) {
            List<Object> links = List.of(map("title", "Privacy policy", "link", "https://www.vendor.example/" + lang + "/privacy",
                    "is_open_outside", false, "navigation_title", "privacy-policy"));
            privacy.add(map("code", lang,
                    "privacy_statement_text", List.of(map("heading", "Your data (" + region + ")",
                            "description", "We use the data you share to run the app and improve it.")),
                    "privacy_consent", consentText("Share usage data", "Don't share usage data"),
                    "links", links));
            consent.add(map("code", lang, "introduction", "We use cookies to make the app work and to improve it.",
                    "cookie_consents", List.of(consentText("Allow analytics cookies", "Only necessary cookies")),
                    "analytics_text", "Analytics cookies help us understand how the app is used.",
                    "links", links));
        }
        String defaultLanguage = markets.get(region)[0];
        return map("region", region, "documents", List.of(
                map("name", "privacy", "default_language", defaultLanguage, "privacy_languages", privacy),
                map("name", "cookies", "default_language", defaultLanguage, "consent_languages", consent)));
    }

    private static Object consentText(String yes, String no) {
        return map("consent_yes_text", yes, "consent_yes_text_desc", yes + ".", "consent_no_text", no, "consent_no_text_desc", no + ".");
    }

    private Object metaConfig(String region) {
        String base = "https://" + INTEGRATION + "/" + (region == null || region.isEmpty() ? "global" : region.toLowerCase(Locale.ROOT));
        return map("REGION", region == null ? "" : region, "COGNITO_ID_API_URL", base + "/cognito", "COGNITO_ID_GH_API_URL", base + "/cognito-gh",
                "CERTIFICATE_API_URL", base + "/certificate", "IOT_ENDPOINT", INTEGRATION, "INTEGRATION_RESOURCE_API_URL", base + "/integration",
                "GH_DEEP_LINK", base + "/gh", "INTEGRATION_STATUS", base + "/status", "PASS_CODE", base + "/passcode",
                "ENABLE_ALEXA_LINK", base + "/alexa/enable", "ALEXA_APP_LINK", base + "/alexa/app", "ENABLE_GH_LINK", base + "/gh/enable",
                "CLIENT_ID_API_URL", base + "/client", "API_KEY", "");
    }

    /** Exchanges an authorization code once for tokens, with an ID token for the client and nonce it was issued to. */
    private Object token(String form) {
        Map<String, String> in = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                in.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String[] issued;
        synchronized (signInCodes) {
            issued = signInCodes.remove(String.valueOf(in.get("code")));
        }
        if (!"authorization_code".equals(in.get("grant_type")) || issued == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = map("iss", "https://" + SIGN_IN, "aud", issued[0], "sub", "1" + Math.abs(ACCOUNT_EMAIL.hashCode()),
                "email", ACCOUNT_EMAIL, "iat", now, "exp", now + 3600);
        if (issued[1] != null) {
            claims.put("nonce", issued[1]);
        }
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
        return map("access_token", "ya29." + UUID.randomUUID(), "token_type", "Bearer", "expires_in", 3600,
                "refresh_token", "1//" + UUID.randomUUID(), "id_token", idToken);
    }

    private Object integration(String service, HttpExchange ex) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
        Map<?, ?> in = ex.getRequestMethod().equals("POST")
                ? gson.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class) : Map.of();
        String type = String.valueOf(in.get("integrationType"));
        synchronized (identities) {
            switch (service) {
                case "certificate": {
                    // The gateway's own certificate and key for the assistants' cloud
                    String gateway = ex.getRequestHeaders().getFirst("gatewayUUID");
                    return gateway == null ? null : map("9096", "-----BEGIN CERTIFICATE-----\n" + UUID.randomUUID() + "\n-----END CERTIFICATE-----",
                            "9097", map("PublicKey", "-----BEGIN PUBLIC KEY-----\n" + UUID.randomUUID() + "\n-----END PUBLIC KEY-----",
                                    "PrivateKey", "-----BEGIN RSA PRIVATE KEY-----\n" + UUID.randomUUID() + "\n-----END RSA PRIVATE KEY-----"),
                            "9100", gateway, "9103", INTEGRATION);
                }
                case "cognito":
                case "cognito-gh":
                case "integration": {
                    String key = ex.getRequestHeaders().getFirst("gatewayuuid") + "/" + type;
                    identities.putIfAbsent(key, "eu-west-1:" + UUID.randomUUID());
                    return map("cognitoId", identities.get(key));
                }
                case "passcode": {
                    int code = 100000 + new Random().nextInt(900000);
                    passcodes.put(auth + "/" + type, code);
                    return map("passCode", code, "expireIn", 300);
                }
                case "status": {
                    // The assistant reports 0 (linked) or 3 (not linked); the other 1 or 2
                    String key = in.get("gwUUID") + "/" + type;
                    String account = linkedAccounts.get(key);
                    boolean alexa = "ALEXA".equals(type);
                    Map<String, Object> status = map("status", account != null ? (alexa ? 0 : 1) : (alexa ? 3 : 2), "isSameUser", account == null || account.equals(auth));
                    if (alexa && account == null && !auth.isEmpty()) {
                        // Not linked yet: the assistant's app link and its sign-in page, for this account and gateway
                        String state = UUID.randomUUID().toString();
                        alexaLinks.put(state, new String[]{key, auth});
                        String base = "https://" + INTEGRATION + ex.getRequestURI().getPath().replaceFirst("/status$", "");
                        status.put("alexaAppURL", base + "/alexa/app?state=" + state);
                        status.put("lwaFallbackURL", base + "/alexa/lwa?state=" + state);
                    }
                    return status;
                }
                case "alexa/app":
                case "alexa/lwa": {
                    // The person signs in and allows the link at once: the account asked for is linked
                    String[] link = alexaLinks.remove(String.valueOf(ex.getRequestURI().getQuery()).replaceFirst("^state=", ""));
                    if (link == null) {
                        return null;
                    }
                    linkedAccounts.put(link[0], link[1]);
                    return map("linked", true);
                }
                case "alexa/enable":
                    // Links the signed-in account (its access token) with the authorization code given
                    if (in.get("authCode") == null || auth.isEmpty()) {
                        return null;
                    }
                    for (String key : identities.keySet()) {
                        if (key.endsWith("/ALEXA")) {
                            linkedAccounts.put(key, auth);
                        }
                    }
                    return map("linked", true);
                case "gh/enable": {
                    // The signed-in user's ID token buys a code the assistant's app exchanges
                    String code = "gh-" + UUID.randomUUID();
                    for (String key : identities.keySet()) {
                        if (key.endsWith("/GOOGLE_HOME")) {
                            linkedAccounts.put(key, auth);
                        }
                    }
                    return auth.isEmpty() ? null : map("authCode", code);
                }
                default:
                    return null;
            }
        }
    }

    private Object products(String market, String products) {
        List<Object> list = new ArrayList<>();
        for (String product : String.valueOf(products).split(",")) {
            List<Object> links = new ArrayList<>();
            for (String lang : markets.get(market.toUpperCase(Locale.ROOT))) {
                links.add(map("languageCode", lang, "link", "https://www.vendor.example/" + market.toLowerCase(Locale.ROOT) + "/" + lang + "/" + product));
            }
            list.add(map("productId", product, "links", links));
        }
        return map("products", list);
    }

    private Object marketInfo() {
        List<Object> countries = new ArrayList<>();
        for (Map.Entry<String, String[]> market : markets.entrySet()) {
            List<Object> langs = new ArrayList<>();
            for (String lang : market.getValue()) {
                langs.add(map("LnCode", lang, "Langauge", new Locale(lang).getDisplayLanguage(new Locale(lang)),
                        "IKEAcountryCode", market.getKey(), "default", lang.equals(market.getValue()[0])));
            }
            countries.add(map("CountryName", new Locale("", market.getKey()).getDisplayCountry(Locale.ENGLISH),
                    "CountryCode", market.getKey(), "langs", langs));
        }
        return map("listOfCountries", countries);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
