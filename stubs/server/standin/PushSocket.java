/*
 * Stand-in server, written for this project; not the hotel's code. The middleware's push socket:
 * a small web socket end (RFC 6455 handshake, unfragmented frames) on its own loopback port, the
 * port that the room tokens of push rooms carry.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client connects with headers token and mac, as the middleware calls do. A current access token
 * opens the socket for its guest; any other gets {"error_code":-101 or -104} and the socket is
 * closed. The socket pushes {"type":"NEW_MESSAGE"} when a message is added for the guest and
 * keeps the text frames the client sends (remote-control notifications).
 */
public final class PushSocket {
    /** RFC 6455's key suffix for the handshake answer. */
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    private final Map<Socket, String> openTokens = new HashMap<>();
    private final Map<Socket, Long> openGuests = new HashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private Middleware middleware;

    PushSocket() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    int port() {
        return server.getLocalPort();
    }

    void start(Middleware middleware) {
        this.middleware = middleware;
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Sends a text frame to every open socket of the guest. */
    void push(long guestId, String text) {
        List<Socket> sockets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Socket, Long> open : openGuests.entrySet()) {
                if (open.getValue() == guestId) {
                    sockets.add(open.getKey());
                }
            }
        }
        for (Socket socket : sockets) {
            send(socket, 0x81, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** True while a socket opened with this access token is open. */
    public synchronized boolean connected(String token) {
        return openTokens.containsValue(token);
    }

    /** Copies of the notifications the clients sent, oldest first. */
    public synchronized List<JsonObject> notifications() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject notification : notifications) {
            copies.add(Data.copy(notification));
        }
        return copies;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            Map<String, String> headers = readHeaders(in);
            String key = headers.get("sec-websocket-key");
            // Only the key header is checked; RFC 6455 also has the server check Upgrade,
            // Connection and Sec-WebSocket-Version before it answers 101.
            if (key == null) {
                s.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(hash) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            String token = headers.getOrDefault("token", "");
            long guest = middleware.socketGuest(token, headers.getOrDefault("mac", ""));
            if (guest < 0) {
                send(s, 0x81, ("{\"error_code\":" + guest + "}").getBytes(StandardCharsets.UTF_8));
                send(s, 0x88, new byte[0]);
                return;
            }
            synchronized (this) {
                openTokens.put(s, token);
                openGuests.put(s, guest);
            }
            readFrames(s, in);
        } catch (IOException | NoSuchAlgorithmException e) {
            // the client went away
        } finally {
            synchronized (this) {
                openTokens.remove(socket);
                openGuests.remove(socket);
            }
        }
    }

    /** Reads frames until a close frame: keeps text, answers ping with pong and close with close. */
    private void readFrames(Socket socket, InputStream in) throws IOException {
        while (true) {
            int first = in.read();
            int second = in.read();
            if (first < 0 || second < 0) {
                return;
            }
            long length = second & 0x7f;
            if (length >= 126) {
                length = number(in, length == 126 ? 2 : 8);
            }
            // An unmasked frame is read here as if its mask were zero; RFC 6455 has a server close
            // the connection when a client frame comes unmasked.
            byte[] mask = (second & 0x80) != 0 ? bytes(in, 4) : new byte[4];
            byte[] payload = bytes(in, (int) length);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = first & 0x0f;
            if (opcode == 1) {
                synchronized (this) {
                    notifications.add(new JsonParser().parse(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } else if (opcode == 8) {
                send(socket, 0x88, payload);
                return;
            } else if (opcode == 9) {
                send(socket, 0x8a, payload);
            }
        }
    }

    /** One unmasked frame; the first byte is FIN plus the opcode. */
    private static void send(Socket socket, int first, byte[] payload) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(first);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            // Lengths above 65535 go out with the two-byte length form; RFC 6455 sends them with
            // the 127 marker and an eight-byte length.
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        }
        frame.write(payload, 0, payload.length);
        synchronized (socket) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame.toByteArray());
                out.flush();
            } catch (IOException e) {
                // the client went away
            }
        }
    }

    /** Request line and headers up to the empty line; header names in lower case. */
    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                if (line.length() == 0) {
                    break;
                }
                int colon = line.indexOf(":");
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
                line.setLength(0);
            } else if (c != '\r') {
                line.append((char) c);
            }
        }
        return headers;
    }

    private static long number(InputStream in, int size) throws IOException {
        long value = 0;
        for (byte b : bytes(in, size)) {
            value = value << 8 | (b & 0xff);
        }
        return value;
    }

    private static byte[] bytes(InputStream in, int size) throws IOException {
        byte[] buffer = new byte[size];
        int read = 0;
        while (read < size) {
            int n = in.read(buffer, read, size - read);
            if (n < 0) {
                throw new IOException("closed");
            }
            read += n;
        }
        return buffer;
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stand-in push socket");
        thread.setDaemon(true);
        thread.start();
    }
}
