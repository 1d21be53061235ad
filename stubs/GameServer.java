// Stand-in for the game's online server: pairs joins into rooms, relays lines between the two
// players and keeps a dropped seat for a rejoin. Run with org.json on the class path:
// java -cp ~/.m2/repository/org/json/json/20240303/json-20240303.jar stubs/GameServer.java [port]
import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

public class GameServer {
    static final long SEAT_SECONDS = Long.getLong("seat.seconds", 10);
    static final Map<String, Room> rooms = new HashMap<>();
    static final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
    static Conn waiting;
    static JSONObject waitingJoin;

    static class Room {
        final String id;
        final String[] ids = new String[2];
        final Conn[] conns = new Conn[2];
        final List<List<String>> buffers = List.of(new ArrayList<>(), new ArrayList<>());
        final ScheduledFuture<?>[] expiry = new ScheduledFuture<?>[2];

        Room(String id) {
            this.id = id;
        }
    }

    static class Conn {
        PrintWriter out;
        Room room;
        int seat;

        synchronized void send(String line) {
            out.print(line + "\n");
            out.flush();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on 127.0.0.1:" + port);
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static void serve(Socket s) {
        System.out.println("connect :" + s.getPort());
        Conn c = new Conn();
        try (s) {
            c.out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    JSONObject msg = new JSONObject(line);
                    synchronized (rooms) {
                        handle(c, msg, line);
                    }
                } catch (RuntimeException e) {
                    // not JSON: ignored
                }
            }
        } catch (IOException e) {
            // treated as a close
        }
        synchronized (rooms) {
            drop(c);
        }
    }

    static void handle(Conn c, JSONObject msg, String line) {
        String type = msg.optString("message");
        Room r = c.room;
        int other = 1 - c.seat;
        if ("join".equals(type)) {
            drop(c);
            if (waiting == null) {
                waiting = c;
                waitingJoin = msg;
            } else {
                match(new Conn[] {waiting, c}, new JSONObject[] {waitingJoin, msg});
                waiting = null;
            }
        } else if ("rejoin".equals(type)) {
            drop(c);
            rejoin(c, msg.optString("room"), msg.optString("userId", null));
        } else if (r != null && !"event".equals(type)) {
            toSeat(r, other, line);
        } else if (r != null && "end_game".equals(msg.optString("event"))) {
            toSeat(r, other, "{\"message\":\"game_over\"}");
        } else if (r != null && "timeout".equals(msg.optString("event"))) {
            boolean mine = msg.optInt("info_0") == 1;
            toSeat(r, other, new JSONObject().put("message", "time_out").put("turnPlayer", r.ids[mine ? c.seat : other]).toString());
        }
    }

    static void match(Conn[] conns, JSONObject[] joins) {
        Room r = new Room(UUID.randomUUID().toString());
        rooms.put(r.id, r);
        double[] elo = new double[2];
        for (int i = 0; i < 2; i++) {
            JSONObject user = joins[i].optJSONObject("user", new JSONObject());
            r.ids[i] = user.optString("userId", null);
            elo[i] = user.optDouble("elo", 1000);
            r.conns[i] = conns[i];
            conns[i].room = r;
            conns[i].seat = i;
        }
        String starter = r.ids[new Random().nextInt(2)];
        for (int i = 0; i < 2; i++) {
            double e = 1 / (1 + Math.pow(10, (elo[1 - i] - elo[i]) / 400));
            conns[i].send(new JSONObject().put("message", "match").put("room", r.id).put("starter", starter)
                    .put("stake", joins[0].opt("stake")).put("you", joins[1 - i].opt("user"))
                    .put("eloWin", Math.round(32 * (1 - e))).put("eloLoose", Math.round(32 * e)).toString());
        }
        System.out.println("match " + r.ids[0] + " vs " + r.ids[1] + " in " + r.id);
    }

    static void rejoin(Conn c, String roomId, String userId) {
        Room r = rooms.computeIfAbsent(roomId, Room::new);
        if (r.ids[0] == null && r.ids[1] == null) {
            r.ids[0] = userId;
            keepSeat(r, 1);
        }
        int seat = Objects.equals(userId, r.ids[0]) ? 0 : Objects.equals(userId, r.ids[1]) || r.ids[1] == null ? 1 : -1;
        if (seat < 0) return;
        if (r.conns[seat] != null) r.conns[seat].room = null;
        if (r.expiry[seat] != null) r.expiry[seat].cancel(false);
        r.ids[seat] = userId;
        r.conns[seat] = c;
        c.room = r;
        c.seat = seat;
        c.send("{\"message\":\"restore_game\"}");
        r.buffers.get(seat).forEach(c::send);
        r.buffers.get(seat).clear();
        System.out.println("rejoin " + userId + " into " + roomId);
    }

    static void drop(Conn c) {
        if (waiting == c) waiting = null;
        Room r = c.room;
        c.room = null;
        if (r == null || r.conns[c.seat] != c) return;
        r.conns[c.seat] = null;
        keepSeat(r, c.seat);
        System.out.println("drop " + r.ids[c.seat] + " from " + r.id);
    }

    static void keepSeat(Room r, int seat) {
        r.expiry[seat] = timers.schedule(() -> {
            synchronized (rooms) {
                if (rooms.get(r.id) != r || r.conns[seat] != null) return;
                rooms.remove(r.id);
                Conn other = r.conns[1 - seat];
                if (other != null) {
                    other.send("{\"message\":\"left_room\"}");
                    other.room = null;
                }
                System.out.println("close " + r.id);
            }
        }, SEAT_SECONDS, TimeUnit.SECONDS);
    }

    static void toSeat(Room r, int seat, String line) {
        if (r.conns[seat] != null) r.conns[seat].send(line);
        else r.buffers.get(seat).add(line);
    }
}
