/*
 * Stand-in for the authentication server, which can't be had here. It answers the app's four
 * requests from a data file of brands, products, genuine serials and blocked devices
 * (stubs/server/data.tsv), and keeps the devices it registers and the certifications it makes in
 * memory. One tab-separated line each way per connection:
 *   MAR_01  uuid groupId osType appVersion key locale        -> MARR_02 appId result block registerRequired
 *   MBLR_05 appId brand                                      -> MBLR_06 result block registerRequired productId logoUrl
 *   MAR_03  appId codeX codeY codeType format locale serial  -> MAR_04  result block registerRequired malc tac cs url
 *   MRHR_07 appId                                            -> MRHR_08 n, then n times: genuine date latitude longitude product serial
 * Start: java stubs/server/AuthServer.java [port] [data file]
 */
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class AuthServer {

    public static final int PORT = 32000;
    private static final String PAGES = "http://auth.brand.example/";
    private static final int HISTORY_SIZE = 10;

    /** brand code -> product id, product name, logo url */
    private final Map<String, String[]> brands = new HashMap<>();
    private final Map<String, String> productNames = new HashMap<>();
    /** genuine serial -> product id */
    private final Map<String, String> serials = new HashMap<>();
    private final Set<String> blocked = new HashSet<>();
    /** device uuid -> app id */
    private final Map<String, Long> appIds = new HashMap<>();
    /** app id -> product of the brand it last looked up */
    private final Map<Long, String> lastProducts = new HashMap<>();
    /** app id, genuine flag, date, latitude, longitude, product, serial; oldest first */
    private final List<String[]> certifications = new ArrayList<>();
    private long nextAppId = 1001;
    private final ServerSocket serverSocket;
    private Thread thread;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        AuthServer server = new AuthServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data.tsv"));
        System.out.println("Auth server stand-in listening on port " + port);
        server.serve();
    }

    /** Starts a server answering on a background thread. */
    public static AuthServer start(int port, Path data) throws IOException {
        AuthServer server = new AuthServer(port, data);
        server.thread = new Thread(server::serve, "auth-server");
        server.thread.setDaemon(true);
        server.thread.start();
        return server;
    }

    private AuthServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("brand")) {
                brands.put(fields[1], new String[] {fields[2], fields[3], fields[4]});
                productNames.put(fields[2], fields[3]);
            } else if (fields[0].equals("serial")) {
                serials.put(fields[1], fields[2]);
            } else if (fields[0].equals("blocked")) {
                blocked.add(fields[1]);
            }
        }
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
    }

    /** Stops a started server; the port is free when this returns. */
    public void close() throws IOException, InterruptedException {
        serverSocket.close();
        thread.join();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket client = serverSocket.accept()) {
                client.setSoTimeout(5000);
                String line = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8)).readLine();
                if (line != null) {
                    client.getOutputStream().write((answer(line.split("\t", -1)) + "\n").getBytes(UTF_8));
                }
            } catch (IOException | RuntimeException e) {
                // a closed server socket ends the loop; a failed or malformed exchange drops that connection
            }
        }
    }

    private String answer(String[] request) {
        switch (request[0]) {
            case "MAR_01":
                return register(request[1]);
            case "MBLR_05":
                return brand(Long.parseLong(request[1]), request[2]);
            case "MAR_03":
                return certify(Long.parseLong(request[1]), request[2], request[3], request[7]);
            case "MRHR_07":
                return history(Long.parseLong(request[1]));
            default:
                return "ERROR\tunknown request " + request[0];
        }
    }

    /** A device keeps the app id it was first given; a blocked one is refused, a malformed id fails. */
    private String register(String uuid) {
        if (blocked.contains(uuid)) {
            return "MARR_02\t0\t1\t1\t0";
        }
        try {
            UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return "MARR_02\t0\t1\t0\t0";
        }
        Long appId = appIds.computeIfAbsent(uuid, u -> nextAppId++);
        return "MARR_02\t" + appId + "\t0\t0\t0";
    }

    private String brand(long appId, String brand) {
        if (!appIds.containsValue(appId)) {
            return "MBLR_06\t2\t0\t1\t0\t";
        }
        String[] product = brands.get(brand);
        if (product == null) {
            return "MBLR_06\t1\t0\t0\t0\t";
        }
        lastProducts.put(appId, product[1]);
        return "MBLR_06\t0\t0\t0\t" + product[0] + "\t" + product[2];
    }

    /**
     * Records the certification. A genuine serial gets result 0 with malc, the times this serial has
     * been certified genuine, tac, the app's certifications, and cs, a checksum of serial and app id.
     */
    private String certify(long appId, String codeX, String codeY, String serial) {
        if (!appIds.containsValue(appId)) {
            return "MAR_04\t2\t0\t1\t0\t0\t\t" + PAGES + "register";
        }
        String productId = serials.get(serial);
        String product = productId != null ? productNames.get(productId) : lastProducts.getOrDefault(appId, "Unknown");
        String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        certifications.add(new String[] {String.valueOf(appId), productId != null ? "1" : "0", date,
                String.valueOf(Double.parseDouble(codeY)), String.valueOf(Double.parseDouble(codeX)), product, serial});
        String query = "?serial=" + URLEncoder.encode(serial, UTF_8);
        if (productId == null) {
            return "MAR_04\t1\t0\t0\t0\t0\t\t" + PAGES + "report" + query;
        }
        long malc = certifications.stream().filter(c -> c[1].equals("1") && c[6].equals(serial)).count();
        long tac = certifications.stream().filter(c -> c[0].equals(String.valueOf(appId))).count();
        CRC32 crc = new CRC32();
        crc.update((serial + appId).getBytes(UTF_8));
        String cs = Long.toHexString(crc.getValue());
        return "MAR_04\t0\t0\t0\t" + malc + "\t" + tac + "\t" + cs + "\t" + PAGES + "result" + query
                + "&malc=" + malc + "&tac=" + tac + "&cs=" + cs;
    }

    /** The app's most recent certifications, newest first. */
    private String history(long appId) {
        List<String[]> entries = new ArrayList<>();
        for (int i = certifications.size() - 1; i >= 0 && entries.size() < HISTORY_SIZE; i--) {
            if (certifications.get(i)[0].equals(String.valueOf(appId))) {
                entries.add(certifications.get(i));
            }
        }
        StringBuilder reply = new StringBuilder("MRHR_08\t").append(entries.size());
        for (String[] entry : entries) {
            for (int i = 1; i < entry.length; i++) {
                reply.append('\t').append(entry[i]);
            }
        }
        return reply.toString();
    }
}
