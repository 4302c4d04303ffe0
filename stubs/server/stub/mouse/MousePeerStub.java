/*
 * Stand-in for the computer-side program of the Wi-Fi mouse (com.ixnelia.wifimouse). It is not
 * the real program: it only accepts the app on 127.0.0.1 and speaks its framing, so that a run or
 * a test can see what the touchpad sends.
 *
 *  - Framing (both ways, little-endian): u16 size (whole frame, 4-byte header included), u16 type,
 *    body. See the wifimouse model/message classes for the bodies.
 *  - Handshake: the app (UserActions.startThread) sends 101 heartbeat time, 1001 device type,
 *    1003 resolution, 1002 system version, 1000 app version and 1006 device model, without
 *    waiting. The stand-in answers each two-way one with its own value of the same type:
 *    1001 -> 20 (Windows), 1003 -> its resolution (by default the app's own, so MouseBean's
 *    sensitivity ratio stays 1), 1002 -> 10, 1000 -> 1, 1006 -> "Ixnelia MousePeerStub".
 *  - Keep-alive: every 1004 heartbeat is echoed, so the app's receive thread (20 s watchdog) sees a
 *    frame every 5 s.
 *  - It never sends 1007/1008 of its own accord; a test may send them with send().
 *
 * Every received frame is printed as one line "mouse-peer <type> <name> <fields>" and kept for
 * tests (frames(), waitForFrame).
 *
 * Run: java -cp <classes> stub.mouse.MousePeerStub [port]   (default 2015; 0 picks a free port)
 */
package stub.mouse;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MousePeerStub implements Closeable {

    public static final int DEFAULT_PORT = 2015;

    public static final int TOUCH = 0;
    public static final int KEY = 1;
    public static final int SOFT_KEYBOARD_INPUT = 2;
    public static final int DRAG_STATUSBAR = 100;
    public static final int HEARTBEAT_TIME = 101;
    public static final int APP_VERSION = 1000;
    public static final int DEVICE_TYPE = 1001;
    public static final int SYS_VERSION = 1002;
    public static final int RESOLUTION = 1003;
    public static final int HEARTBEAT = 1004;
    public static final int STRING = 1005;
    public static final int DEVICE_MODEL = 1006;
    public static final int APP_VERSION_NAME = 1007;
    public static final int SYS_VERSION_NAME = 1008;
    public static final int SERVER_DISCONNECT = 2000;

    /**
     * One frame received from the app: its type, a short name, the decoded fields (in body order;
     * "raw" in hex when the type is unknown or the body too short) and the raw body.
     */
    public record Frame(int type, String name, Map<String, Object> fields, byte[] body) {
        /** Decoded field, or null. */
        public Object get(String field) {
            return fields.get(field);
        }

        /** Integer field (action, x, y, keycode, ...). */
        public int getInt(String field) {
            return ((Number) fields.get(field)).intValue();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder().append(type).append(' ').append(name);
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        }
    }

    private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

    private final ServerSocket server;
    private final List<Socket> peers = new CopyOnWriteArrayList<>();
    private final List<Frame> log = new ArrayList<>();
    private final List<Frame> taken = new ArrayList<>();
    private volatile short width;
    private volatile short height;
    private volatile boolean closed;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        MousePeerStub stub = start(port);
        System.out.println("mouse peer stub: listening on 127.0.0.1:" + stub.port());
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stub.close();
                return;
            }
        }
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public static MousePeerStub start(int port) throws IOException {
        return new MousePeerStub(port);
    }

    private MousePeerStub(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(LOCAL, port));
        daemon(this::accept, "mouse-peer-accept").start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /**
     * The resolution sent back for the app's 1003; 0,0 (the default) echoes the app's own, so the
     * app's sensitivity ratio (peer width / app width) is 1.
     */
    public void setResolution(int w, int h) {
        width = (short) w;
        height = (short) h;
    }

    /** A copy of every frame received so far, oldest first. */
    public List<Frame> frames() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The frames of one type received so far, oldest first. */
    public List<Frame> frames(int type) {
        List<Frame> list = new ArrayList<>();
        for (Frame f : frames()) {
            if (f.type() == type) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Waits for a frame of this type that no earlier waitForFrame call returned, oldest first;
     * returns it (its toString is the decoded description), or null after timeoutMs.
     */
    public Frame waitForFrame(int type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (log) {
            while (true) {
                for (Frame f : log) {
                    if (f.type() == type && taken.stream().noneMatch(t -> t == f)) {
                        taken.add(f);
                        return f;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                log.wait(left);
            }
        }
    }

    /** Number of apps connected now. */
    public int connections() {
        return peers.size();
    }

    /**
     * Sends one frame (header added here) to every connected app; returns how many it went to.
     */

    public int send(int type, byte[] body) {
        byte[] frame = frame(type, body);
        int n = 0;
        for (Socket s : peers) {
            try {
                write(s, frame);
                n++;
            } catch (IOException e) {
                System.out.println("mouse-peer send failed: " + e);
            }
        }
        return n;
    }

    /** Sends 2000 server-disconnect with this cause (0 more clients, 1 time up, 10 other). */
    public int sendServerDisconnect(int cause) {
        return send(SERVER_DISCONNECT, new byte[] {(byte) cause});
    }

    @Override
    public void close() {
        closed = true;
        quietClose(server);
        for (Socket s : peers) {
            quietClose(s);
        }
    }

    // ---- connection ----

    private void accept() {
        while (!closed) {
            Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                if (!closed) {
                    System.out.println("mouse-peer accept failed: " + e);
                }
                return;
            }
            System.out.println("mouse-peer connected " + s.getRemoteSocketAddress());
            peers.add(s);
            daemon(() -> {
                try (s) {
                    serve(s);
                } catch (IOException e) {
                    // the app closed the connection
                } finally {
                    peers.remove(s);
                    System.out.println("mouse-peer disconnected " + s.getRemoteSocketAddress());
                }
            }, "mouse-peer-conn").start();
        }
    }

    private void serve(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] head = new byte[4];
        while (!closed) {
            try {
                in.readFully(head);
            } catch (EOFException e) {
                return;
            }
            int size = le16(head, 0);
            int type = le16(head, 2);
            if (size < 4) {
                // the app's framing cannot resync either
                System.out.println("mouse-peer bad frame size " + size + " type " + type + ", closing");
                return;
            }
            byte[] body = new byte[size - 4];
            in.readFully(body);
            Frame f = decode(type, body);
            System.out.println("mouse-peer " + f);
            synchronized (log) {
                log.add(f);
                log.notifyAll();
            }
            answer(s, f);
        }
    }

    private void answer(Socket s, Frame f) throws IOException {
        ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        switch (f.type()) {
            case HEARTBEAT:
                break;
            case DEVICE_TYPE:
                bb.put((byte) 20);
                break;
            case SYS_VERSION:
                bb.putShort((short) 10);
                break;
            case APP_VERSION:
                bb.putInt(1);
                break;
            case RESOLUTION: {
                boolean echo = width == 0 || height == 0;
                bb.putShort(echo ? (short) f.getInt("width") : width);
                bb.putShort(echo ? (short) f.getInt("height") : height);
                break;
            }
            case DEVICE_MODEL:
                write(s, frame(DEVICE_MODEL, "Ixnelia MousePeerStub".getBytes(StandardCharsets.UTF_8)));
                return;
            default:
                return;
        }
        bb.flip();
        byte[] body = new byte[bb.remaining()];
        bb.get(body);
        write(s, frame(f.type(), body));
    }

    // ---- frames ----

    static Frame decode(int type, byte[] body) {
        Map<String, Object> m = new LinkedHashMap<>();
        ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        String name;
        try {
            switch (type) {
                case TOUCH:
                    name = "touch";
                    m.put("action", b.getShort());
                    m.put("index", b.get() & 0xff);
                    m.put("x", b.getShort());
                    m.put("y", b.getShort());
                    break;
                case KEY:
                    name = "key";
                    m.put("action", b.getShort());
                    m.put("keycode", b.getShort());
                    break;
                case SOFT_KEYBOARD_INPUT:
                    name = "softKeyboardInput";
                    m.put("text", utf8(body, 0));
                    break;
                case DRAG_STATUSBAR:
                    name = "dragStatusBar";
                    break;
                case HEARTBEAT_TIME:
                    name = "heartBeatTime";
                    m.put("timeout", b.getShort());
                    m.put("interval", b.getShort());
                    break;
                case APP_VERSION:
                    name = "appVersion";
                    m.put("versionCode", b.getInt());
                    break;
                case DEVICE_TYPE:
                    name = "deviceType";
                    m.put("deviceType", b.get() & 0xff);
                    break;
                case SYS_VERSION:
                    name = "sysVersion";
                    m.put("sysVersion", b.getShort());
                    break;
                case RESOLUTION:
                    name = "resolution";
                    m.put("width", b.getShort());
                    m.put("height", b.getShort());
                    break;
                case HEARTBEAT:
                    name = "heartBeat";
                    break;
                case STRING:
                    name = "string";
                    m.put("contentType", b.get() & 0xff);
                    m.put("text", utf8(body, 1));
                    break;
                case DEVICE_MODEL:
                    name = "deviceModel";
                    m.put("model", utf8(body, 0));
                    break;
                case APP_VERSION_NAME:
                    name = "appVersionName";
                    m.put("text", utf8(body, 0));
                    break;
                case SYS_VERSION_NAME:
                    name = "sysVersionName";
                    m.put("text", utf8(body, 0));
                    break;
                case SERVER_DISCONNECT:
                    name = "serverDisconnect";
                    m.put("cause", b.get() & 0xff);
                    break;
                default:
                    name = "unknown";
                    m.put("raw", hex(body));
                    break;
            }
        } catch (java.nio.BufferUnderflowException e) {
            name = "short";
            m.clear();
            m.put("raw", hex(body));
        }
        return new Frame(type, name, Collections.unmodifiableMap(m), body);
    }

    static byte[] frame(int type, byte[] body) {
        ByteBuffer bb = ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) (4 + body.length));
        bb.putShort((short) type);
        bb.put(body);
        return bb.array();
    }

    private static void write(Socket s, byte[] frame) throws IOException {
        synchronized (s) {
            OutputStream os = s.getOutputStream();
            os.write(frame);
            os.flush();
        }
    }

    private static int le16(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
    }

    private static String utf8(byte[] body, int off) {
        return new String(body, off, Math.max(0, body.length - off), StandardCharsets.UTF_8);
    }

    private static String hex(byte[] body) {
        StringBuilder sb = new StringBuilder();
        for (byte x : body) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void quietClose(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // closing anyway
        }
    }
}
