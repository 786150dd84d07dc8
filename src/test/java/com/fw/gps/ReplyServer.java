package com.fw.gps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The tracking web service for a test, on 127.0.0.1:8080: answers each method with the reply set
 * for it (404 when none) and records every request line.
 */
public class ReplyServer implements AutoCloseable {
	public final Map<String, byte[]> replies = new ConcurrentHashMap<>();
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public ReplyServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = replies.get(exchange.getRequestURI().getPath().substring(1));
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public ReplyServer reply(String method, String body) {
		replies.put(method, body.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** How many requests asked the method so far. */
	public long count(String method) {
		return requests.stream().filter(r -> r.split("\\?")[0].equals("/" + method)).count();
	}

	/** The last request line that asked the method, waiting up to 5 s for one. */
	public String await(String method) {
		idleUntil(() -> count(method) > 0);
		String last = null;
		for (String r : requests)
			if (r.split("\\?")[0].equals("/" + method))
				last = r;
		return last;
	}

	/** Waits for a request of the method and checks that it holds each parameter. */
	public void assertAsked(String method, String... parameters) {
		String line = await(method);
		for (String parameter : parameters)
			assertTrue(line, line.contains(parameter));
	}

	/** Runs the main looper until the condition holds; fails after 5 s. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
