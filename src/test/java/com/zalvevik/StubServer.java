package com.zalvevik;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in server (stubs/server/GameServer.java) in its own process for a test class and
 * keeps its output: the lines "GET host/path?query status", one for each request it served.
 */
public final class StubServer {

    private static Process process;
    /**
     * Written by the reader thread and read by the tests, so every access locks it.
     */
    private static final List<String> lines = new ArrayList<String>();

    /** Starts it from the repository root and waits until it listens (it has made its truststore by then). */
    public static void start() throws Exception {
        // Uses the same Java as the tests and runs the source file directly.
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // Errors are merged into the same output, so they end up in lines too and one reader
        // drains the whole pipe.
        process = new ProcessBuilder(java, "stubs/server/GameServer.java").redirectErrorStream(true).start();
        final CountDownLatch ready = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (lines) {
                        lines.add(line);
                    }
                    if (line.startsWith("GameServer ready"))
                        ready.countDown();
                }
            } catch (Exception ignored) {
            }
            // Also counts down when the output ends, so a process that dies fails at once through
            // isAlive instead of waiting out the 120 seconds.
            ready.countDown();
        }, "stub-server-output");
        // A daemon thread, so it never keeps the test JVM running.
        reader.setDaemon(true);
        reader.start();
        if (!ready.await(120, TimeUnit.SECONDS) || !process.isAlive())
            throw new IllegalStateException("stand-in server did not start: " + lines);
    }

    public static void stop() throws Exception {
        if (process != null) {
            process.destroy();
            // Waits at most 10 seconds for the process to end.
            process.waitFor(10, TimeUnit.SECONDS);
        }
    }

    /** The requests served so far whose line contains every one of the parts. */
    public static List<String> requests(String... parts) {
        List<String> found = new ArrayList<String>();
        synchronized (lines) {
            for (String line : lines) {
                // Only request lines count, not the ready line. Parts may appear anywhere and in
                // any order; with no parts, every request matches.
                boolean all = line.startsWith("GET ");
                for (String part : parts)
                    all &= line.contains(part);
                if (all)
                    found.add(line);
            }
        }
        return found;
    }
}
