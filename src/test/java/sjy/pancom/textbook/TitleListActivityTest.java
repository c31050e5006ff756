/*
 * Tests the book shelf: which books a group shows and from which storage root, how strictly the
 * info files are matched, the class buttons and buy button laid over the shelf, and how a cover
 * opens the reader. Each test writes books with Fixture and builds TitleListActivity with a Group
 * extra. It reads the results by touching covers and collecting the intents started for a result.
 * Internal storage has its folders from the start; the card has them only when a test creates
 * them.
 */
package sjy.pancom.textbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleListActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private File internal;
	private File card;

	@Before
	public void storage() throws Exception {
		// Internal folders exist before every test, so a shelf finds data unless a test removes
		// one.
		internal = Fixture.root(tmp.newFolder("internal"));
		card = new File(tmp.getRoot(), "card");
		Fixture.use(internal, card);
	}

	private static TitleListActivity shelf(short group) {
		// The group is passed as a short extra, the same type as DataManager's group constants.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleListActivity.class).putExtra("Group", group);
		return Robolectric.buildActivity(TitleListActivity.class, intent).setup().get();
	}

	private static List<BookcoverView> covers(TitleListActivity activity) {
		List<BookcoverView> covers = new ArrayList<BookcoverView>();
		// ListTitle mixes covers with other views, such as the trailing row checked below, so only
		// BookcoverView children are kept.
		for (int i = 0; i < activity.ListTitle.getChildCount(); i++)
			if (activity.ListTitle.getChildAt(i) instanceof BookcoverView) covers.add((BookcoverView) activity.ListTitle.getChildAt(i));
		return covers;
	}

	/** Opens every cover and names the data file that each hands to the reader, as root/title. */
	private List<String> opened(TitleListActivity activity) {
		List<String> books = new ArrayList<String>();
		for (BookcoverView cover : covers(activity)) {
			// A bare up event opens the book. Each touch is expected to start exactly one activity
			// for a result, and these are read back in cover order.
			Fixture.touch(cover, MotionEvent.ACTION_UP);
			File data = new File(shadowOf(activity).getNextStartedActivityForResult().intent.getData().getPath());
			// Going three parents up from the data file reaches the storage root's folder, since
			// the data folder path has two levels. For example, the data file Same.hmh under the
			// card root gives card/Same.hmh.
			books.add(data.getParentFile().getParentFile().getParentFile().getName() + "/" + data.getName());
		}
		return books;
	}

	/** The drawables of the views laid over the shelf: the group image, then the buy and class buttons. */
	private static List<Integer> overlay(TitleListActivity activity) {
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.TitleRelative);
		List<Integer> ids = new ArrayList<Integer>();
		// The first two children of TitleRelative are skipped and the overlay starts at index 2.
		// That makes the group image child 2, buy child 3, and the class buttons children 4
		// onward.
		for (int i = 2; i < frame.getChildCount(); i++) ids.add(Fixture.background(frame.getChildAt(i)));
		return ids;
	}

	@Test
	public void shelfShowsTheGroupsBooksCardFirstOnShelvesThatFillTheDisplay() throws Exception {
		Fixture.root(card);
		// The same title is written on the card and on internal storage, and a second title only
		// on internal storage.
		Fixture.book(card, "same", Fixture.info("Primary", "class 1", "Same"), "Same");
		Fixture.book(internal, "same", Fixture.info("Primary", "class 1", "Same"), "Same");
		Fixture.book(internal, "inner", Fixture.info("Primary", "class 1", "Inner"), "Inner");
		TitleListActivity activity = shelf(DataManager.DIC_XIAO);
		// Same appears once, from the card, and the internal-only book follows. So card books come
		// first and a title already listed is not repeated.
		assertEquals(Arrays.asList("card/Same.hmh", "internal/Inner.hmh"), opened(activity));
		View last = activity.ListTitle.getChildAt(activity.ListTitle.getChildCount() - 1);
		assertFalse(last instanceof BookcoverView);
		// The last child is not a cover but a row whose bottom reaches the display height, so the
		// shelves fill the screen even with only two books.
		assertTrue(last.getBottom() >= activity.getWindowManager().getDefaultDisplay().getHeight());
	}

	@Test
	public void infoFileCountsOnlyInItsExactFormWithBothFiles() throws Exception {
		Fixture.book(internal, "good", Fixture.info("Primary", "class 1", "Good"), "Good");
		// A leading byte order mark is still accepted.
		Fixture.book(internal, "bom", "\uFEFF" + Fixture.info("Primary", "class 1", "Bom"), "Bom");
		// Newlines between tags are accepted.
		Fixture.book(internal, "lines", Fixture.info("Primary", "class 1", "Lines").replace("><", ">\n<"), "Lines");
		// Putting class before category rejects the book, so the fields are matched in a fixed
		// order.
		Fixture.book(internal, "order", "<bookinfo><class>class 1</class><category>Primary</category><name>Order</name></bookinfo>", "Order");
		Fixture.book(internal, "group", Fixture.info("Middle", "class 1", "Group"), "Group");
		// The shelf opens with its first class pressed (dayi_t below), so a class 2 book stays off
		// it.
		Fixture.book(internal, "class", Fixture.info("Primary", "class 2", "Class"), "Class");
		// A single trailing space after the closing tag is enough to reject the book.
		Fixture.book(internal, "trail", Fixture.info("Primary", "class 1", "Trail") + " ", "Trail");
		Fixture.book(internal, "nocover", Fixture.info("Primary", "class 1", "NoCover"), "NoCover");
		// A missing cover or a missing data file drops the book, even when its info is valid.
		new File(internal + DataManager.szConstImagePath, "NoCover.so").delete();
		Fixture.book(internal, "nodata", Fixture.info("Primary", "class 1", "NoData"), "NoData");
		new File(internal + DataManager.szConstDataPath, "NoData.hmh").delete();
		// Shown only on the DIC_CANKO shelf, which has no class buttons and still lists a book
		// whose class is any.
		Fixture.book(internal, "reference", Fixture.info("Reference", "any", "Reference"), "Reference");
		Fixture.book(internal, "short", "<bookinfo><category>Primary</category>", "Short");
		// Empty info on the card is ignored. Creating the card's folders here leaves the internal
		// results unchanged.
		Fixture.book(Fixture.root(card), "empty", "", "Empty");
		List<String> books = opened(shelf(DataManager.DIC_XIAO));
		// Sorted so the check does not depend on the order in which the folder's files are listed.
		Collections.sort(books);
		assertEquals(Arrays.asList("internal/Bom.hmh", "internal/Good.hmh", "internal/Lines.hmh"), books);
		assertEquals(Arrays.asList("internal/Reference.hmh"), opened(shelf(DataManager.DIC_CANKO)));
	}

	@Test
	public void shelfWithNoDataFoldersAlerts() {
		new File(internal + DataManager.szConstInfoPath).delete();
		shelf(DataManager.DIC_YI);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.insert_tfcard), Fixture.alert());
	}

	@Test
	public void classButtonsPerGroupHighlightAndRebuildTheShelf() throws Exception {
		// Each group shows its title image, then buy, then its class buttons with the first one
		// pressed. DIC_XIAO has four classes and DIC_YI has six; DIC_CANKO shows only its title
		// image.
		assertEquals(Arrays.asList(R.drawable.titlexiao, R.drawable.buy, R.drawable.dayi_t, R.drawable.daer, R.drawable.dasan,
				R.drawable.dasi), overlay(shelf(DataManager.DIC_XIAO)));
		assertEquals(Arrays.asList(R.drawable.titleyi, R.drawable.buy, R.drawable.dayi_t, R.drawable.daer, R.drawable.dasan,
				R.drawable.dasi, R.drawable.dawu, R.drawable.daliu), overlay(shelf(DataManager.DIC_YI)));
		assertEquals(Arrays.asList(R.drawable.titlecanko), overlay(shelf(DataManager.DIC_CANKO)));

		Fixture.book(internal, "one", Fixture.info("Middle", "class 1", "One"), "One");
		Fixture.book(internal, "six", Fixture.info("Middle", "class 6", "Six"), "Six");
		TitleListActivity activity = shelf(DataManager.DIC_ZHONG);
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.TitleRelative);
		assertEquals(Arrays.asList("internal/One.hmh"), opened(activity));
		// Child 9 is the sixth class button, since child 4 is the first. A down touch alone moves
		// the pressed image to it and rebuilds the shelf with class 6 books.
		Fixture.touch(frame.getChildAt(9), MotionEvent.ACTION_DOWN);
		assertEquals(Arrays.asList(R.drawable.titlezhong, R.drawable.buy, R.drawable.dayi, R.drawable.daer, R.drawable.dasan,
				R.drawable.dasi, R.drawable.dawu, R.drawable.daliu_t), overlay(activity));
		assertEquals(Arrays.asList("internal/Six.hmh"), opened(activity));
	}

	@Test
	public void buyShowsItsPressedImageThenItsAlert() {
		// Child 3 of the frame is the buy button, right after the group image.
		View buy = ((ViewGroup) shelf(DataManager.DIC_XIAO).findViewById(R.id.TitleRelative)).getChildAt(3);
		Fixture.touch(buy, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.buy_t, Fixture.background(buy));
		Fixture.touch(buy, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.buy, Fixture.background(buy));
		assertEquals("봉사기관과 련계하여 주십시오.", Fixture.alert());
	}

	@Test
	public void coverOpensTheBookInTheReaderWhichAnswers() throws Exception {
		ComponentName reader = new ComponentName("kcc.samjiyon.pdfengine", "kcc.samjiyon.pdfengine.PDFActivity");
		// Registers a reader activity with a filter for the open action and the empty scheme. The
		// data below is a bare path with no scheme, which this filter matches.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(reader);
		IntentFilter filter = new IntentFilter(BookcoverView.ACTION_OPEN_SECURITYPDF);
		filter.addDataScheme("");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(reader, filter);
		// With activity checking on, a start succeeds only when the intent resolves to a
		// registered activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Fixture.book(internal, "book", Fixture.info("Primary", "class 1", "Book"), "Book");
		TitleListActivity activity = shelf(DataManager.DIC_XIAO);
		BookcoverView cover = covers(activity).get(0);

		Fixture.touch(cover, MotionEvent.ACTION_DOWN);
		// The down touch sets an animation set on the cover before any book is opened.
		assertTrue(cover.getAnimation() instanceof AnimationSet);
		Fixture.touch(cover, MotionEvent.ACTION_UP);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 1 is the code under which the reader's answer comes back to the activity.
		assertEquals(1, started.requestCode);
		assertEquals(BookcoverView.ACTION_OPEN_SECURITYPDF, started.intent.getAction());
		assertEquals(reader, started.intent.getComponent());
		assertEquals(internal + DataManager.szConstDataPath + "/Book.hmh", started.intent.getData().toString());
		assertTrue((started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A cancelled result shows no toast; only RESULT_OK shows the confirmation text.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
		assertEquals(0, ShadowToast.shownToastCount());
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertEquals("OK to open document", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coverWithoutItsDataFileOrReaderStartsNothing() throws Exception {
		Fixture.book(internal, "book", Fixture.info("Primary", "class 1", "Book"), "Book");
		TitleListActivity activity = shelf(DataManager.DIC_XIAO);
		BookcoverView cover = covers(activity).get(0);
		// Checking is on and no reader is registered, so the open resolves to nothing and shows
		// the no-reader toast instead of starting.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Fixture.touch(cover, MotionEvent.ACTION_UP);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_pdfreader_installed), ShadowToast.getTextOfLatestToast());

		new File(internal + DataManager.szConstDataPath, "Book.hmh").delete();
		// With the data file gone, the cover shows the insert-card alert and never reaches the
		// reader. The toast count therefore stays at one and no activity is started.
		Fixture.touch(cover, MotionEvent.ACTION_UP);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.insert_tfcard), Fixture.alert());
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
