/*
 * Drives the main menu under Robolectric. Each test builds ContentsActivity over temporary storage
 * and presses a button by sending it a down touch and then an up touch. It then checks the
 * button's background drawable, the alert shown, or the activity started next. In the category
 * tests, a frame is drawn with Fixture.draw before the next started intent is read.
 */
package sjy.pancom.textbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContentsActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private File internal;
	private ContentsActivity activity;

	@Before
	public void menu() throws Exception {
		internal = tmp.newFolder("internal");
		Fixture.use(internal, new File(tmp.getRoot(), "card"));
		activity = Robolectric.buildActivity(ContentsActivity.class).setup().get();
	}

	/** The menu's buttons in the order they are added: Primary, Middle, Advance, Reference, Help, Search. */
	private ImageView button(int index) {
		// Relies on the buttons being the first children of ContentsRelative, in the order listed
		// above. A change in the layout's child order shifts every index the tests use.
		return (ImageView) ((ViewGroup) activity.findViewById(R.id.ContentsRelative)).getChildAt(index);
	}

	@Test
	public void categoryShowsItsPressedImageThenOpensItsShelf() {
		// Creates the TextBook folders under internal storage, so the category finds data and the
		// press leads to the shelf rather than to an alert.
		Fixture.root(internal);
		ImageView middle = button(1);
		Fixture.touch(middle, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.mainzhong_t, Fixture.background(middle));
		Fixture.touch(middle, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.mainzhong, Fixture.background(middle));
		Fixture.draw(activity);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TitleListActivity.class.getName(), next.getComponent().getClassName());
		// The extra defaults to -1 here, so a missing Group extra fails the comparison instead of
		// matching a real group.
		assertEquals(DataManager.DIC_ZHONG, next.getShortExtra("Group", (short) -1));
	}

	@Test
	public void categoryWithNoDataAnywhereAlertsAndTheMenuStaysUsable() {
		// No TextBook folders exist under internal storage or the card, so the press ends in the
		// insert-card alert.
		ImageView primary = button(0);
		Fixture.touch(primary, MotionEvent.ACTION_DOWN);
		Fixture.touch(primary, MotionEvent.ACTION_UP);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.insert_tfcard), Fixture.alert());
		Fixture.draw(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A second down touch after the alert must still swap in the pressed image, showing the
		// button keeps reacting.
		Fixture.touch(primary, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.mainxiao_t, Fixture.background(primary));
	}

	@Test
	public void helpAndSearchShowTheirPressedImageThenTheirAlert() {
		int[][] images = {{R.drawable.mainhelp, R.drawable.mainhelp_t}, {R.drawable.mainsearch, R.drawable.mainsearch_t}};
		String[] alerts = {"도움말자료가 없습니다.", "검색용자료가 없습니다."};
		for (int i = 0; i < 2; i++) {
			// Index 4 is Help and index 5 is Search; i picks the matching row in images and the
			// matching entry in alerts.
			ImageView button = button(4 + i);
			Fixture.touch(button, MotionEvent.ACTION_DOWN);
			assertEquals(images[i][1], Fixture.background(button));
			Fixture.touch(button, MotionEvent.ACTION_UP);
			assertEquals(images[i][0], Fixture.background(button));
			assertEquals(alerts[i], Fixture.alert());
		}
	}
}
