package com.norvivel.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvivel.play.backend.PlayBackend;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the backend stand-in for each test, points the app at it and signs a user in. */
@Config(qualifiers = "w411dp-h891dp")
public abstract class BackendTest {
	
	protected PlayBackend backend;
	private HttpServer held;
	private CountDownLatch released;
	
	@Before
	public void startBackend() throws Exception {
		backend = new PlayBackend(0, "stubs/backend/seed.tsv");
		System.setProperty("play.server", "http://127.0.0.1:" + backend.port());
		signIn("U1001", "Asha Verma", "asha@example.com");
	}
	
	@After
	public void stopBackend() {
		backend.stop();
		if (held != null) held.stop(0);
		System.clearProperty("play.server");
	}
	
	/**
	 * Points the app at a server of the test instead: once release() is called, it answers the
	 * first requests with the given bodies, in order, and drops every later one unanswered.
	 */
	protected void hold(String... answers) throws IOException {
		if (held != null) held.stop(0);
		CountDownLatch latch = released = new CountDownLatch(1);
		AtomicInteger next = new AtomicInteger();
		held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		held.createContext("/", exchange -> {
			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			int i = next.getAndIncrement();
			if (i < answers.length) {
				byte[] bytes = answers[i].getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
				exchange.getResponseBody().write(bytes);
			}
			exchange.close();
		});
		held.start();
		System.setProperty("play.server", "http://127.0.0.1:" + held.getAddress().getPort());
	}
	
	protected void release() {
		released.countDown();
	}
	
	/** Writes the "UserDetails" preferences, as the sign-in service would. */
	protected static void signIn(String uid, String name, String email) {
		RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit()
			.putString("Uid", uid).putString("Name", name).putString("Email", email).putString("Image", "").commit();
	}
	
	/** Runs the main looper until the condition holds, for 10 s at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
	
	/** Waits, without running the main looper, until an answer is posted to it, then runs it. */
	protected static void waitForAnswer() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	protected static int count(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}
	
	/** The view of the given id in the list's row at the given position. */
	protected static View row(RecyclerView list, int position, int id) {
		return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}
}
