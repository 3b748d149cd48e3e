/*
 * Replaces SystemClock.sleep through Robolectric's shadow mechanism, and chooses by the calling
 * thread between advancing the paused clock and a real blocking wait.
 */
package com.torvonix;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host does the phone's part for SystemClock.sleep: off the main thread (the data service's
 * dispatchers and timers, a screen's count-down) it blocks that thread in real time and leaves the
 * phone's clock alone, as a phone does; on the main thread it moves the clock on, as Robolectric
 * has it. Registered in robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealTimeSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long ms) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Advances the simulated clock by ms without blocking the main thread.
			ShadowPausedSystemClock.sleep(ms);
			return;
		}
		// like SystemClock.sleep, the wait runs to its end through interrupts and keeps them
		long end = System.currentTimeMillis() + ms;
		boolean interrupted = false;
		// The remaining time is recomputed from wall-clock time after each wake, so an interrupt
		// 300 ms into a 1000 ms sleep leads to about 700 ms more.
		for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			// The interrupt status is restored only after the full wait has passed.
			Thread.currentThread().interrupt();
		}
	}
}
