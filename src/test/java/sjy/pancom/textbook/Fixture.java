/*
 * Helpers shared by the Robolectric tests. They point DataManager's static storage roots at
 * temporary folders, build the TextBook folder layout and book files under those roots, and fake
 * touches, drawing and dialog reads on views. DataManager's fields are static and outlive a single
 * activity, so use is called again wherever a test has changed the roots.
 */
package sjy.pancom.textbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test storage (TextBook folders and books under temporary roots) and touches on the app's views. */
final class Fixture {
	/** Points internal storage at internal and the first card root at card; the other card roots hold nothing. */
	static void use(File internal, File card) {
		// Robolectric's environment shadow makes the external storage directory return this
		// folder.
		ShadowEnvironment.setExternalStorageDirectory(internal.toPath());
		DataManager.strTPath1 = card.getPath();
		// Both remaining roots point at a subfolder of card that no helper creates, so they hold
		// nothing unless a test replaces them.
		DataManager.strTPath2 = DataManager.strTPath3 = card.getPath() + "/none";
		// A fixed 1024 by 768 screen gives every run the same starting size for values derived
		// from ScreenWidth and ScreenHeight.
		DataManager.ScreenWidth = 1024;
		DataManager.ScreenHeight = 768;
	}

	/** Makes the three TextBook folders under root. */
	static File root(File root) {
		// Each constant path is joined to root by plain string concatenation. mkdirs also creates
		// root itself when it is absent.
		for (String path : new String[] {DataManager.szConstInfoPath, DataManager.szConstImagePath, DataManager.szConstDataPath})
			new File(root + path).mkdirs();
		return root;
	}

	static String info(String category, String cls, String name) {
		// Builds the info on one line with no whitespace, in the order category, class, name.
		// Tests edit this string to probe which forms the shelf rejects.
		return "<bookinfo><category>" + category + "</category><class>" + cls + "</class><name>" + name + "</name></bookinfo>";
	}

	/** Writes the info file, the cover and the data file of one book. */
	static void book(File root, String file, String info, String title) throws IOException {
		write(new File(root + DataManager.szConstInfoPath, file + ".xml"), info);
		// The cover and data files are written empty; only their presence is checked.
		write(new File(root + DataManager.szConstImagePath, title + ".so"), "");
		write(new File(root + DataManager.szConstDataPath, title + ".hmh"), "");
	}

	static void write(File file, String text) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	static void touch(View view, int action) {
		// One event at time 0 and point 0,0. What a down or an up does is left to the view's own
		// touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** The drawable resource that a view's background was made from. */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String alert() {
		// Reads the most recent dialog shown in the run. An alert from earlier in the same test
		// still counts if no newer one appears.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Draws the window once, as a device's next frame would. */
	static void draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Renders every view once into an off-screen bitmap the size of the decor view.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
