package com.rallemex.analyzer_hd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Each test gets a fresh server stand-in on a free port, with Constant.server pointed at it, and
 * MainActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;
	protected MainActivity activity;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and getPort reports the one actually bound.
		server = new StubServer(0, "1.0");
		server.start();
		// This is set before launch so every request the app makes goes to this server. The
		// trailing slash matters because callers append paths such as "role/add?...".
		Constant.server = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected MainActivity launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	protected void idle() {
		// This runs only the main-looper tasks that are due now. Delayed tasks wait until the
		// clock is advanced.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as replies from the server come in. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked after each idle, so one that already holds returns without
		// sleeping. Otherwise the test fails after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** Runs one DataRequest call and returns the message its handler got. */
	protected Message call(Consumer<Handler> request) throws InterruptedException {
		// A one-element array lets the anonymous handler hand the message back.
		final Message[] got = new Message[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// This is a copy, because the looper recycles msg once handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		});
		waitFor(() -> got[0] != null);
		return got[0];
	}

	protected View view() {
		return screen().getView();
	}

	protected void click(int id) {
		view().findViewById(id).performClick();
		idle();
	}

	/** The screen that MainActivity shows now. */
	protected Fragment screen() {
		idle();
		// This is null while no fragment sits in rl_content.
		return activity.getSupportFragmentManager().findFragmentById(R.id.rl_content);
	}
}
