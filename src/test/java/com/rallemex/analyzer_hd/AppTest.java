package com.rallemex.analyzer_hd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.function.BooleanSupplier;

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
		server = new StubServer(0, "1.0");
		server.start();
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as replies from the server come in. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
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

	/** The screen that MainActivity shows now. */
	protected Fragment screen() {
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.rl_content);
	}
}
