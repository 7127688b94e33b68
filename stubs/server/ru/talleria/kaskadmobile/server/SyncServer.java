package ru.talleria.kaskadmobile.server;

import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the back-office server the app syncs with (the real one can't be had here). It
 * speaks the line protocol of services/SyncService, NewDataCheckThread and SendSyncService on 127.0.0.1:
 * the static port hands out a dynamic port per request, and any connection may run any command
 * (SyncSession). Tables are served from a data folder, one folder per table holding JSON array
 * files (the layout LocalSyncService reads); uploads are stored in an uploads folder, one folder per
 * session, and merged into the data folder so a later download returns them.
 * <p>
 * Usage: SyncServer port dataFolder uploadsFolder [config.properties]. The config may hold
 * dbname (what the administrator's sync stores as the database name; default the data folder's
 * name), version (what getversion reports; default "0", no newer build) and build (the file
 * update/load hands out, relative to the config file).
 */
public class SyncServer {
    static final int PAGE_SIZE = 50;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /** Key of each uploaded table that is merged into the data (a comma joins composite keys). */
    static final Map<String, String> KEYS = Map.ofEntries(
            Map.entry("sys_users", "users_lid"), Map.entry("log_job", "logjob_lid"),
            Map.entry("log_oper", "logoper_lid"), Map.entry("log_mat", "logmat_lid"),
            Map.entry("log_res", "logres_lid"), Map.entry("lst_object", "object_lid"),
            Map.entry("lst_defectlist", "defectlist_guid"), Map.entry("lst_objectparam", "object_lid,paramtype_lid"),
            Map.entry("lst_objectparamhistory", "objectparamhistory_id"), Map.entry("lst_defectlistphoto", "id"),
            Map.entry("log_operphoto", "id"), Map.entry("lst_os", "os_lid"),
            Map.entry("lst_objectswitch", "objectswitch_lid"), Map.entry("lst_objectmove", "objectmove_lid"),
            Map.entry("lst_inventline", "inventline_lid"));

    /**
     * Ids the device generates itself (it numbers the rows it downloads anew), so its rows are merged by
     * guid: a stored row keeps its id, a new row gets the next free one.
     */
    static final Map<String, String> SERVER_IDS = Map.of("lst_defectlist", "defectlist_lid");

    /** Names the app writes when it uploads a row but refuses when it loads one. */
    static final Map<String, List<String>> SEND_ONLY = Map.of(
            "sys_users", List.of("name", "id", "deptId", "resTypeId", "userGroup_lid"),
            "log_mat", List.of("countUnit"),
            "lst_object", List.of("indexVal"),
            "lst_os", List.of("id"));

    /** Tables a quick download lists, in the app's own quick order (LocalSyncService.QUICKS). */
    static final List<String> QUICK = List.of("lst_sheet", "lst_sheetobject", "lst_sheetobjectparam", "sys_users",
            "lst_round", "lst_roundimage", "lst_roundusers", "lst_roundobject", "lst_index", "lst_indexobject",
            "lst_indexparam", "log_job", "log_oper", "log_res", "log_mat", "log_eq");

    final ObjectMapper mapper = new ObjectMapper();
    /** Pages go out as ASCII JSON, so they read the same whatever charset the app decodes them with. */
    final ObjectWriter wire = mapper.writer().with(JsonWriteFeature.ESCAPE_NON_ASCII);
    final Path dataDir;
    final Path uploadsDir;
    final String dbName;
    final String version;
    final Path build;
    final Set<Closeable> open = ConcurrentHashMap.newKeySet();
    ServerSocket serverSocket;
    Thread acceptor;
    int sessionCount;

    public SyncServer(Path dataDir, Path uploadsDir, Properties config) {
        this.dataDir = dataDir;
        this.uploadsDir = uploadsDir;
        dbName = config.getProperty("dbname", dataDir.toAbsolutePath().getFileName().toString());
        version = config.getProperty("version", "0");
        build = config.getProperty("build") == null ? null : Paths.get(config.getProperty("build"));
    }

    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        if (args.length > 3) {
            try (Reader reader = Files.newBufferedReader(Paths.get(args[3]))) {
                config.load(reader);
            }
            if (config.getProperty("build") != null)
                config.setProperty("build", Paths.get(args[3]).toAbsolutePath().resolveSibling(config.getProperty("build")).toString());
        }
        SyncServer server = new SyncServer(Paths.get(args[1]), Paths.get(args[2]), config);
        server.start(Integer.parseInt(args[0]));
        System.out.println("SyncServer on 127.0.0.1:" + server.getPort() + ", data " + args[1] + ", uploads " + args[2]);
        server.acceptor.join();
    }

    /** Listens on 127.0.0.1 at the given port (0 picks a free one). */
    public void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(() -> accept(serverSocket, true), "SyncServer");
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        close(serverSocket);
        for (Closeable c : open)
            close(c);
    }

    /** The dynamic port of getport: a listener for one connection, closed after it or a minute. */
    int openDynamicPort() throws IOException {
        ServerSocket dynamic = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        dynamic.setSoTimeout(60000);
        open.add(dynamic);
        Thread thread = new Thread(() -> accept(dynamic, false), "SyncServer-" + dynamic.getLocalPort());
        thread.setDaemon(true);
        thread.start();
        return dynamic.getLocalPort();
    }

    void accept(ServerSocket listener, boolean loop) {
        try {
            do {
                Socket client = listener.accept();
                open.add(client);
                Thread thread = new Thread(new SyncSession(this, client), "SyncSession");
                thread.setDaemon(true);
                thread.start();
            } while (loop);
        } catch (IOException ignore) {
            // closed by stop(), or no client came to the dynamic port
        } finally {
            if (!loop) close(listener);
        }
    }

    void close(Closeable c) {
        open.remove(c);
        try {
            c.close();
        } catch (IOException ignore) {
        }
    }

    /** Every table folder of the data folder, by name. */
    List<String> tables() throws IOException {
        try (Stream<Path> dirs = Files.list(dataDir)) {
            return dirs.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    List<String> listTables(boolean quick) throws IOException {
        List<String> tables = tables();
        if (!quick) return tables;
        return QUICK.stream().filter(tables::contains).collect(Collectors.toList());
    }

    /** The JSON array files of a table, in name order, each with its rows. */
    Map<Path, ArrayNode> tableFiles(String table) throws IOException {
        Map<Path, ArrayNode> files = new LinkedHashMap<>();
        Path dir = dataDir.resolve(table);
        if (!table.matches("\\w+") || !Files.isDirectory(dir)) return files;
        try (Stream<Path> list = Files.list(dir)) {
            for (Path file : list.filter(p -> p.toString().endsWith(".json")).sorted().collect(Collectors.toList()))
                files.put(file, (ArrayNode) mapper.readTree(file.toFile()));
        }
        return files;
    }

    synchronized List<JsonNode> rows(String table) throws IOException {
        List<JsonNode> rows = new ArrayList<>();
        for (ArrayNode file : tableFiles(table).values())
            file.forEach(rows::add);
        return rows;
    }

    /** A table has images when its folder holds an images folder; each file there is named by row id. */
    boolean hasImages(String table) {
        return table.matches("\\w+") && Files.isDirectory(dataDir.resolve(table).resolve("images"));
    }

    synchronized byte[] image(String table, String id) throws IOException {
        File[] files = table.matches("\\w+") ? dataDir.resolve(table).resolve("images").toFile().listFiles() : null;
        if (files != null && id.matches("-?\\d+"))
            for (File file : files)
                if (file.getName().equals(id) || file.getName().startsWith(id + "."))
                    return Files.readAllBytes(file.toPath());
        return new byte[0];
    }

    synchronized void saveImage(String table, String id, byte[] bytes) throws IOException {
        if (!id.matches("-?\\d+")) return;
        Path dir = dataDir.resolve(table).resolve("images");
        Files.createDirectories(dir);
        Files.write(dir.resolve(id + ".jpg"), bytes);
    }

    synchronized boolean isUser(int userId) throws IOException {
        if (userId == -9) return true;
        for (JsonNode user : rows("sys_users"))
            if (user.path("users_lid").asInt() == userId) return true;
        return false;
    }

    /**
     * Merges uploaded rows into the table's files: a row with the key of a stored row updates its
     * values, any other row is added to the last file. Stored rows are no longer edited or new.
     */
    synchronized void merge(String table, JsonNode uploaded) throws IOException {
        String key = KEYS.get(table);
        if (key == null || uploaded.size() == 0) return;
        Files.createDirectories(dataDir.resolve(table));
        Map<Path, ArrayNode> files = tableFiles(table);
        if (files.isEmpty())
            files.put(dataDir.resolve(table).resolve(table + ".json"), mapper.createArrayNode());
        Set<Path> changed = new HashSet<>();
        String serverId = SERVER_IDS.get(table);
        for (JsonNode node : uploaded) {
            ObjectNode row = ((ObjectNode) node).deepCopy();
            row.remove(SEND_ONLY.getOrDefault(table, List.of()));
            if (serverId != null) row.remove(serverId);
            if (row.has("flag_edit")) row.put("flag_edit", 0);
            if (row.has("flag_new")) row.put("flag_new", 0);
            Path target = null;
            for (Map.Entry<Path, ArrayNode> file : files.entrySet())
                for (JsonNode stored : file.getValue())
                    if (target == null && sameKey(key, stored, row)) {
                        ((ObjectNode) stored).setAll(row);
                        target = file.getKey();
                    }
            if (target == null) {
                if (serverId != null) row.put(serverId, lastId(files, serverId) + 1);
                for (Path last : files.keySet()) target = last;
                files.get(target).add(row);
            }
            changed.add(target);
        }
        for (Path file : changed)
            mapper.writerWithDefaultPrettyPrinter().writeValue(file.toFile(), files.get(file));
    }

    static int lastId(Map<Path, ArrayNode> files, String id) {
        int last = 0;
        for (ArrayNode file : files.values())
            for (JsonNode stored : file) last = Math.max(last, stored.path(id).asInt());
        return last;
    }

    static boolean sameKey(String key, JsonNode a, JsonNode b) {
        for (String name : key.split(","))
            if (!a.has(name) || !b.has(name) || !a.get(name).asText().equals(b.get(name).asText())) return false;
        return true;
    }

    /** True when a file of the data folder changed after the given sync date (or there is none). */
    synchronized boolean changedAfter(String syncDate) throws IOException {
        long since;
        try {
            since = LocalDateTime.parse(syncDate, DATE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return true;
        }
        try (Stream<Path> files = Files.walk(dataDir)) {
            return files.anyMatch(p -> p.toFile().lastModified() > since);
        }
    }

    static String now() {
        return LocalDateTime.now().format(DATE);
    }

    /** A new folder of the uploads folder for one session's uploads and its log. */
    synchronized Path newSessionDir(Integer userId) throws IOException {
        String name = String.format("%s_%03d_user%s", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss_SSS")),
                ++sessionCount, userId == null ? "" : userId.toString());
        return Files.createDirectories(uploadsDir.resolve(name));
    }
}
