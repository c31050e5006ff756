/*
 * Runs through the app's screens outside a device. The walk stops at the first screen that starts
 * nothing within about two seconds; until then, each start intent becomes the next screen. The
 * output is plain text on standard output, a block for each screen.
 */
package sjy.pancom.textbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric stands in for the device. LogoActivity is started as the launcher would,
 * each intent that a screen starts is followed to the next screen, and every screen is printed:
 * the activity and the drawables it shows, with position and size.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		// Runs the test through JUnit directly, prints each failure's stack trace, and turns the
		// outcome into exit status 0 or 1.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Intent intent = new Intent().setClassName("sjy.pancom.textbook", LogoActivity.class.getName());
		while (intent != null) {
			// The class is loaded by the name carried in the intent, so any activity a screen
			// starts can be followed. asSubclass throws ClassCastException if that name is not an
			// Activity.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("screen: " + activity.getClass().getSimpleName());
			print(activity, activity.getWindow().getDecorView());
			intent = null;
			// Up to 20 rounds of 100 ms. Each round idles the main looper, so work posted to it,
			// including from other threads, runs before the started intent is read.
			for (int i = 0; i < 20 && intent == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(activity).getNextStartedActivity();
			}
			System.out.println(intent == null ? "  (stays)" : "  starts " + intent.getComponent().getShortClassName());
		}
	}

	private static void print(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		for (Drawable drawable : new Drawable[] {view.getBackground(),
				view instanceof ImageView ? ((ImageView) view).getDrawable() : null}) {
			// Only positive ids whose top byte is 0x7f, the package byte Android gives an app's
			// own resources, are printed. This leaves out framework drawables and drawables not
			// loaded from a resource.
			int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
			if (id > 0 && id >>> 24 == 0x7f)
				System.out.printf("  %-18s at %4d,%4d size %4dx%d%n",
						activity.getResources().getResourceEntryName(id), at[0], at[1], view.getWidth(), view.getHeight());
		}
		// Visits children depth-first in child order, so the output follows the view tree.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(activity, ((ViewGroup) view).getChildAt(i));
	}
}
