package ru.talleria.kaskadmobile.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * One connection to the back-office server stand-in (SyncServer): reads the app's command lines
 * and answers each with one line, or with the raw bytes a .../load or get_db_name asks for. Blobs
 * the app sends follow its header line and the reply to it. The server closes the connection after
 * unsubscribe_recv, unsubscribe_sync and unsubscribe_newdata, as the app never does.
 */
class SyncSession implements Runnable {
    static final Pattern IMAGE_NAME = Pattern.compile("(\\w+image)_filename(.*)");
    static final Pattern IMAGE_SIZE = Pattern.compile("(\\w+image)_size(\\d+)");

    final SyncServer server;
    final Socket socket;
    DataInputStream in;
    OutputStream out;
    Integer userId;
    Path dir;
    String lastSyncDate = "";
    String imageName = "";
    final Map<String, JsonNode> uploaded = new HashMap<>();
    final Map<String, List<JsonNode>> snapshots = new HashMap<>();
    final Map<String, Integer> pagesServed = new HashMap<>();

    SyncSession(SyncServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            socket.setSoTimeout(600000);
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new BufferedOutputStream(socket.getOutputStream());
            String line;
            while ((line = readLine()) != null && handle(line)) ;
        } catch (IOException | RuntimeException e) {
            if (dir != null) log("connection ended: " + e);
        } finally {
            server.close(socket);
        }
    }

    /** Answers one command; false ends the connection. */
    boolean handle(String line) throws IOException {
        Matcher image;
        if (line.startsWith("{")) {
            receiveTable(line);
        } else if ((image = IMAGE_NAME.matcher(line)).matches()) {
            imageName = image.group(2);
            reply("OK");
        } else if ((image = IMAGE_SIZE.matcher(line)).matches()) {
            reply("OK");
            receiveImage(image.group(1), readBytes(Integer.parseInt(image.group(2))));
        } else if (line.startsWith("table/")) {
            table(line.split("/"));
        } else if (line.startsWith("subscribe_recv")) {
            if (line.contains("UserId=")) userId = Integer.valueOf(line.substring(line.indexOf("UserId=") + 7).trim());
            reply("OK");
        } else if (line.startsWith("UserId=")) {
            userId = Integer.valueOf(line.substring(7).trim());
            reply(server.isUser(userId) ? "OK" : "ERROR");
        } else if (line.startsWith("version=")) {
            log(line);
            reply(line.substring(8).matches("\\d+") ? "OK" : "ERROR");
        } else if (line.matches("(versionName|androidVersion|androidManufacturer|androidBrand|androidModel|lastupdatesyncdate)=.*")) {
            log(line);
            reply("OK");
        } else if (line.startsWith("lastsyncdate=")) {
            lastSyncDate = line.substring(13);
            reply("OK");
        } else if (line.startsWith("listtable/")) {
            String tables = server.mapper.writeValueAsString(server.listTables(line.endsWith("quick")));
            log(line + " " + tables);
            reply(tables);
        } else {
            switch (line) {
                case "subscribe_sync":
                case "subscribe_send":
                case "subscribe_newdata":
                case "unsubscribe_send":
                    reply("OK");
                    break;
                case "getport":
                    reply(String.valueOf(server.openDynamicPort()));
                    break;
                case "unsubscribe_recv":
                case "unsubscribe_sync":
                case "unsubscribe_newdata":
                    return false;
                case "getversion":
                    reply(server.mapper.createObjectNode().put("version", server.version).toString());
                    break;
                case "update/info":
                    reply(size(build().length));
                    break;
                case "update/load":
                    log("update/load " + server.version + ", " + build().length + " bytes");
                    send(build());
                    break;
                case "get_db_name_size":
                    reply(String.valueOf(server.dbName.getBytes(Charset.forName("cp1251")).length));
                    break;
                case "get_db_name":
                    send(server.dbName.getBytes(Charset.forName("cp1251")));
                    break;
                case "getlastsyncdate":
                    String date = SyncServer.now();
                    log("getlastsyncdate " + date);
                    reply(date);
                    break;
                case "getnewdata":
                    reply(server.changedAfter(lastSyncDate) ? "1" : "0");
                    break;
                default:
                    reply("ERROR");
            }
        }
        return true;
    }

    /** The send phase: a table's metadata line (its name and blob size), then gzipped JSON rows. */
    void receiveTable(String line) throws IOException {
        String table = null;
        int size = -1;
        for (JsonNode value : server.mapper.readTree(line)) {
            if (value.isTextual() && table == null) table = value.asText();
            if (value.isNumber() && size < 0) size = value.asInt();
        }
        reply("OK");
        byte[] blob = readBytes(size);
        try {
            JsonNode rows = server.mapper.readTree(gunzip(blob));
            if (table == null || !table.matches("\\w+") || !rows.isArray()) throw new IOException("bad table " + table);
            uploaded.put(table, rows);
            log("sent " + table + ": " + rows.size() + " rows");
            if (rows.size() > 0) {
                server.mapper.writerWithDefaultPrettyPrinter().writeValue(dir().resolve(table + ".json").toFile(), rows);
                server.merge(table, rows);
            }
            reply("OK");
        } catch (IOException | RuntimeException e) {
            log("sent " + table + ": refused, " + e);
            reply("ERROR");
        }
    }

    /**
     * A photo follows its filename and size lines. The uploaded row holding that filename tells its
     * table; photos of the tables the app loads back with images are kept in the data as well.
     */
    void receiveImage(String kind, byte[] bytes) throws IOException {
        String table = kind;
        JsonNode row = null;
        for (Map.Entry<String, JsonNode> entry : uploaded.entrySet())
            for (JsonNode r : entry.getValue())
                if (row == null && imageName.equals(r.path("filename").asText())) {
                    table = entry.getKey();
                    row = r;
                }
        String name = imageName.substring(imageName.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "_");
        Path tableDir = Files.createDirectories(dir().resolve(table));
        Files.write(tableDir.resolve(name), bytes);
        log("photo " + table + "/" + name + ": " + bytes.length + " bytes");
        String key = SyncServer.KEYS.get(table);
        if (row != null && key != null && (table.equals("lst_defectlistphoto") || table.equals("log_operphoto")))
            server.saveImage(table, row.path(key).asText(), bytes);
        reply("OK");
    }

    /** table/&lt;t&gt;/recordcount=n, isnextpage, getnextpage/&lt;p&gt;/info|load, image/&lt;id&gt;/info|load. */
    void table(String[] parts) throws IOException {
        if (parts.length < 3 || parts.length < 5 && !parts[2].startsWith("recordcount=") && !parts[2].equals("isnextpage")) {
            reply("ERROR");
            return;
        }
        String table = parts[1];
        if (parts[2].startsWith("recordcount=") || !snapshots.containsKey(table)) {
            snapshots.put(table, server.rows(table));
            pagesServed.put(table, 0);
        }
        List<JsonNode> rows = snapshots.get(table);
        if (parts[2].startsWith("recordcount=")) {
            log("load " + table + ": " + rows.size() + " rows, device had " + parts[2].substring(12));
            reply(server.mapper.createObjectNode()
                    .put("pagecount", (rows.size() + SyncServer.PAGE_SIZE - 1) / SyncServer.PAGE_SIZE)
                    .put("is_image", server.hasImages(table)).toString());
        } else if (parts[2].equals("isnextpage")) {
            reply(pagesServed.get(table) * SyncServer.PAGE_SIZE < rows.size() ? "yes" : "no");
        } else if (parts[2].equals("getnextpage")) {
            int page = Integer.parseInt(parts[3]);
            pagesServed.put(table, Math.max(page, pagesServed.get(table)));
            ArrayNode array = server.mapper.createArrayNode();
            array.addAll(rows.subList(Math.min((page - 1) * SyncServer.PAGE_SIZE, rows.size()), Math.min(page * SyncServer.PAGE_SIZE, rows.size())));
            byte[] blob = gzip(server.wire.writeValueAsBytes(array));
            if (parts[4].equals("info")) reply(size(blob.length));
            else send(blob);
        } else if (parts[2].equals("image")) {
            byte[] bytes = server.image(table, parts[3]);
            if (parts[4].equals("info")) reply(size(bytes.length));
            else send(bytes);
        } else {
            reply("ERROR");
        }
    }

    byte[] build() throws IOException {
        return server.build != null && Files.isRegularFile(server.build) ? Files.readAllBytes(server.build) : new byte[0];
    }

    String size(int size) {
        return server.mapper.createObjectNode().put("size", size).toString();
    }

    /** This session's folder in the uploads folder, made on first use. */
    Path dir() throws IOException {
        if (dir == null) dir = server.newSessionDir(userId);
        return dir;
    }

    void log(String line) {
        try {
            Files.write(dir().resolve("session.txt"), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException ignore) {
        }
    }

    String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8).replaceAll("\r$", "");
    }

    byte[] readBytes(int size) throws IOException {
        if (size < 0 || size > 256 << 20) throw new IOException("bad size " + size);
        byte[] bytes = new byte[size];
        in.readFully(bytes);
        return bytes;
    }

    void reply(String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    void send(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(result)) {
            gzip.write(bytes);
        }
        return result.toByteArray();
    }

    static byte[] gunzip(byte[] bytes) throws IOException {
        try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return gzip.readAllBytes();
        }
    }
}
