/*
 * Runs as a JUnit test on the AppTestBase harness but replaces its backend hooks, so the app talks
 * to whatever server serverUrl already names. It starts either the launcher screen or the login
 * flow. It then keeps idling the main looper and starting each screen the app asks for until four
 * seconds pass with none, and reports on the last screen.
 */
package com.torvonix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.activity.StartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher screen in Robolectric, its host here, against the running stub
 * backend (DataServiceInvocation.serverUrl), follows the screens it opens, then prints the texts on
 * the screen it reaches and saves a screenshot to target/screen.png.
 * With -Dlogin=PHONE:PASSWORD it logs in on the login screen.
 * Run by the README's command only (not a test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestBase {

	/**
	 * Empty, so no stub backend is started and serverUrl keeps its own value.
	 */
	@Override
	public void startBackend() {
	}

	/**
	 * Empty because server is never set here, and the base version would call stop on it.
	 */
	@Override
	public void stopBackend() {
	}

	@Test
	public void run() throws Exception {
		String login = System.getProperty("login", "");
		if (login.contains(":")) {
			// Splits at the first colon, so "p:a:b" gives phone "p" and password "a:b". Without a
			// colon, the launcher screen starts instead.
			login(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
		} else {
			start(StartActivity.class);
		}
		// follow the screens the app opens until none is opened for 4 s
		long quiet = System.currentTimeMillis() + 4000;
		while (System.currentTimeMillis() < quiet) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				start(next);
				quiet = System.currentTimeMillis() + 4000;
			}
			// Gives the data service's threads real time to reply between looper passes.
			Thread.sleep(100);
		}
		View root = current().getWindow().getDecorView();
		System.out.println("Screen: " + current().getClass().getSimpleName());
		printTexts(root);
		// Drawn at the decor view's laid-out size, using the native graphics mode set on the
		// class.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// A non-empty text is printed as it is; an empty text falls back to the hint, shown in
			// brackets.
			if (text.length() > 0) {
				System.out.println("  " + text);
			} else if (hint != null) {
				System.out.println("  [" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
