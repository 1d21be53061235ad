/*
 * Runs the game server from stubs/GameServer.java as a separate java process and connects to it as
 * a plain socket client that plays the opponent. startServer picks a free port once, launches the
 * process with the org.json library on its classpath, and blocks until the process prints its
 * first line. Each Peer then connects, sends join or rejoin, and trades one JSON object per line
 * through send and read.
 */
package com.galmemex.foxandgeese;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in game server in its own process, and a plain socket client that plays the
 * opponent through it.
 */
public class Peer {
    public static Process server;
    public static int port;

    private Socket socket;
    private BufferedReader reader;
    private PrintWriter writer;

    public static void startServer() throws Exception {
        // The port is chosen only once, so a restarted server listens where the game client
        // already connects.
        if (port == 0) {
            // Binding port 0 lets the OS pick a free port; the socket is closed right away so the
            // child process can bind it.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            System.setProperty("server.port", "" + port);
        }
        // Finds the jar or directory holding org.json through JSONObject's code source and hands
        // it to the child's classpath.
        String json = new File(JSONObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // Uses the java launcher's single-file source mode, so the server needs no separate
        // compile step.
        server = new ProcessBuilder("java", "-cp", json, "-Dseat.seconds=2", "stubs/GameServer.java", "" + port)
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
        // Blocks until the process prints a line or closes its output, so no connection is tried
        // before that.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    /**
     * Joins the queue, or with a room rejoins it.
     */
    public Peer(String userId, String room) throws IOException {
        socket = new Socket("127.0.0.1", port);
        // A 30-second read timeout makes a read throw instead of hanging when an expected message
        // never arrives.
        socket.setSoTimeout(30000);
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // Autoflush is on, so each println goes out at once.
        writer = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        if (room != null) {
            send("rejoin", "room", room, "userId", userId);
        } else {
            // The name "Fox peer" and the stake 100 sent here are what the online tests later
            // expect the game to show.
            send("join", "user", new JSONObject().put("userId", userId).put("name", "Fox " + userId).put("elo", 1200).put("won", 7), "stake", 100);
        }
    }

    public void send(String message, Object... keysAndValues) {
        JSONObject json = new JSONObject().put("message", message);
        // Takes alternating key and value arguments; an odd count fails on the missing value, and
        // each key must be a String.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        writer.println(json);
    }

    /**
     * The next message with this name, skipping others.
     */
    public JSONObject read(String message) throws IOException {
        while (true) {
            // Every message with another name is discarded, so it cannot be read later.
            JSONObject json = new JSONObject(reader.readLine());
            if (json.optString("message").equals(message)) {
                return json;
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
