/*
 * Tests the splash screen: its start-up scaling of the text margins, the scan that picks the
 * storage roots, and its hand-over to the menu. The hand-over is polled for rather than read once,
 * so nextStart retries for up to about three seconds. DataManager's fields are static and shared
 * by all tests, so each test sets the values it asserts before building the activity.
 */
package sjy.pancom.textbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private File internal;
	private File card;

	@Before
	public void storage() throws Exception {
		internal = tmp.newFolder("internal");
		// Only the card path is named here; a test creates its folders when it needs them.
		card = new File(tmp.getRoot(), "card");
		Fixture.use(internal, card);
	}

	private static Intent nextStart(LogoActivity activity) throws InterruptedException {
		// Makes 300 tries, 10 ms apart, which gives the hand-over about three seconds; it returns
		// null if no start appears in that time.
		for (int i = 0; i < 300; i++) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) return intent;
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void splashScalesMarginsScansAndHandsOverToTheMenu() throws Exception {
		Fixture.root(internal);
		// Cleared first, so the final assertion shows that the scan itself set the flag.
		DataManager.bDataExist = false;
		DataManager.TextHMargin = 80;
		DataManager.TextVMargin = 25;
		// recreate builds a second splash after the first, which is why two hand-overs are
		// expected below.
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().recreate().get();
		assertEquals(1024, DataManager.ScreenWidth);
		assertEquals(80, DataManager.TextHMargin);
		// The vertical margin is scaled by ScreenHeight over 721, while the horizontal margin
		// stays 80. With a height of 768, 25*768/721 = 19200/721 = 26 by integer division. Holding
		// after the recreate shows the scaling is applied once, not twice, which would give 27.
		assertEquals(25 * DataManager.ScreenHeight / 721, DataManager.TextVMargin);
		for (int i = 0; i < 2; i++) // the first splash and the recreated one each hand over
			assertEquals(ContentsActivity.class.getName(), nextStart(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(DataManager.bDataExist);
	}

	@Test
	public void aTapAfterTheScanOpensTheMenuOnce() throws Exception {
		// No folders are made here. The loop keeps clicking the logo until a click leads to the
		// menu.
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 300 && next == null; i++) {
			activity.findViewById(R.id.LogoImage).performClick();
			next = shadowOf(activity).getNextStartedActivity();
			Thread.sleep(5);
		}
		assertEquals(ContentsActivity.class.getName(), next.getComponent().getClassName());
		// The 800 ms wait gives any later hand-over time to appear; none may follow the tap.
		Thread.sleep(800);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void scanTakesTheFirstCompleteRootAndResetsItsFlags() throws Exception {
		Fixture.root(internal);
		// File.delete removes only an empty folder, and the fresh data folder is empty, so
		// internal storage now lacks one of its three folders.
		new File(internal + DataManager.szConstDataPath).delete();
		Fixture.root(tmp.getRoot());
		DataManager.strTPath2 = Fixture.root(tmp.newFolder("card2")).getPath();
		DataManager.strTPath3 = Fixture.root(tmp.newFolder("card3")).getPath();
		// The first card root lacks its image folder, so it is passed over. card2 is then the
		// first complete card root, ahead of card3, while the temporary root supplies the internal
		// set.
		Fixture.root(card);
		new File(card + DataManager.szConstImagePath).delete();
		LogoActivity.loadData();
		assertTrue(DataManager.bDataExist);
		assertEquals(tmp.getRoot() + DataManager.szConstInfoPath, DataManager.szInfoPath);
		assertEquals(tmp.getRoot() + DataManager.szConstImagePath, DataManager.szImagePath);
		assertEquals(tmp.getRoot() + DataManager.szConstDataPath, DataManager.szDataPath);
		assertTrue(DataManager.bTFDataExist);
		assertEquals(DataManager.strTPath2 + DataManager.szConstDataPath, DataManager.szSdDataPath);
		assertEquals(DataManager.strTPath2 + DataManager.szConstInfoPath, DataManager.szSdInfoPath);
		assertEquals(DataManager.strTPath2 + DataManager.szConstImagePath, DataManager.szSdImagePath);

		// Restores the default roots, which leaves the card roots empty. With the temporary root's
		// info folder also removed, no complete root remains and both flags must go back to false.
		Fixture.use(internal, card);
		new File(tmp.getRoot() + DataManager.szConstInfoPath).delete();
		LogoActivity.loadData();
		assertFalse(DataManager.bDataExist);
		assertFalse(DataManager.bTFDataExist);
	}
}
