/*
 * Checks the fading splash: after a create and a recreate, the vertical margin holds a single
 * scaling by ScreenHeight over 721, and the activity has started the menu and is finishing.
 */
package sjy.pancom.textbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextBookActivityTest {
	@Test
	public void fadingSplashHandsOverToTheMenu() {
		TextBookActivity activity = Robolectric.buildActivity(TextBookActivity.class).setup().recreate().get();
		assertEquals(25 * DataManager.ScreenHeight / 721, DataManager.TextVMargin);
		// Read right after setup with no waiting or looper idling.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
