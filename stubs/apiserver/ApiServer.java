/*
 * Stand-in for the game's API server (not rebuilt here): serves, over HTTPS, the config
 * ("details"), the song list ("listmusic"), each listed song's file ("download?id=<music_id>") and
 * other files such as the promo icon, all read from a data folder. "${host}" in the config becomes
 * this server's base URL. Run it on its own with: ApiServer [data folder] [port].
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    public static final String API_PATH = "/game_piano/api/";
    /** The folder of the data files, unless another is given. */
    public static final String DEFAULT_DATA = "stubs/apiserver/data";

    private final HttpsServer server;
    private final Path dataFolder;

    private ApiServer(HttpsServer server, Path dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) with the key pair of the PKCS12
     * keystore named by the system property api.keystore (default target/tls/server.p12).
     */
    public static ApiServer start(Path dataFolder, int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("api.keystore.password", "changeit").toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("api.keystore", "target/tls/server.p12")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        ApiServer apiServer = new ApiServer(https, dataFolder);
        https.createContext(API_PATH, apiServer::handle);
        https.start();
        return apiServer;
    }

    public String getBaseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(API_PATH.length());
            switch (name) {
                case "details":
                    String config = read("details.json").replace("${host}", getBaseUrl());
                    send(exchange, 200, "application/json", config.getBytes(StandardCharsets.UTF_8));
                    break;
                case "listmusic":
                    send(exchange, 200, "application/json", Files.readAllBytes(dataFolder.resolve("listmusic.json")));
                    break;
                case "download":
                    String query = exchange.getRequestURI().getQuery();
                    String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
                    sendFile(exchange, isListed(id) ? id + ".mp3" : null, "audio/mpeg");
                    break;
                default:
                    sendFile(exchange, name.contains("/") || name.startsWith(".") ? null : name, "image/png");
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private boolean isListed(String id) throws IOException, JSONException {
        JSONArray songs = new JSONObject(read("listmusic.json")).getJSONArray("result");
        for (int i = 0; i < songs.length(); i++) {
            if (songs.getJSONObject(i).getString("music_id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private void sendFile(HttpExchange exchange, String fileName, String type) throws IOException {
        Path file = fileName == null ? null : dataFolder.resolve(fileName);
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    private String read(String fileName) throws IOException {
        return new String(Files.readAllBytes(dataFolder.resolve(fileName)), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(Paths.get(args.length > 0 ? args[0] : DEFAULT_DATA),
                args.length > 1 ? Integer.parseInt(args[1]) : 8443);
        System.out.println("API server stand-in at " + server.getBaseUrl());
    }
}
