package com.elmetia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Waiting for the SDK's answers in tests: the UI thread runs, its clock going on, meanwhile. */
public class Answers {

	/** Runs the UI thread until done, for 5 s at the most. */
	public static void waitFor(BooleanSupplier done) {
		// 500 rounds of 10 ms real sleep make the 5 s limit. Each round also moves the looper
		// clock 50 ms, so posted delays of up to 25 s come due.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Fails the test if the answer never came.
		assertTrue(done.getAsBoolean());
	}

	/** Sends a request and runs the UI thread until its answer arrives. */
	public static ResponseObject call(Consumer<ResponseListener> request) {
		// One-element array, since the lambda cannot assign a local variable.
		final ResponseObject[] answer = new ResponseObject[1];
		request.accept(r -> answer[0] = r);
		waitFor(() -> answer[0] != null);
		return answer[0];
	}
}
