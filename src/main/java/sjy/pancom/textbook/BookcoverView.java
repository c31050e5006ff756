/*
 * Shows a book's thumbnail and, when the finger lifts, checks that the book's data file exists and
 * hands its path to an external reader activity. setCover must run first: it stores the title and
 * whether the book lives on the removable card, and onTouch builds the data path from those same
 * two values and DataManager's directories.
 */
package sjy.pancom.textbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Book cover tile that opens its book's data file in an external reader when tapped. The context
 * must be an Activity; the reader's answer comes back to it as OPEN_DOCUMENT.
 */
public class BookcoverView extends ImageView implements ImageView.OnTouchListener {
	/**
	 * Custom action sent together with an explicit component, so the receiving activity is picked
	 * by component name and the action is only what it receives.
	 */
	public static final String	ACTION_OPEN_SECURITYPDF = "samjiyon.pdfengine.action.OPEN_SECURITYPDF";
	
	private Activity activity = null;
	private String   bookTitle = null;
	/**
	 * Chooses between DataManager's card directories (szSd...) and the internal ones; only
	 * setCover writes it.
	 */
	boolean bTFCard		= false;
	
	public BookcoverView(Context context) {
		super(context);
		// Throws ClassCastException if the context is not an Activity; the Activity is needed for
		// the dialog and for startActivityForResult.
		activity = (Activity)context;
		this.setOnTouchListener(this);	
	}
	public void setCover(String szTitle, boolean bTF){
		bookTitle = szTitle;
		bTFCard   = bTF;
		Uri uri = null;
		// Thumbnail path is <image dir>/<title>.so, e.g. title A on the card gives szSdImagePath +
		// "/A.so".
		if (bTFCard) uri = Uri.parse(DataManager.szSdImagePath + "/" + bookTitle+".so");
		else     uri = Uri.parse(DataManager.szImagePath + "/" + bookTitle+".so");
		this.setImageURI(uri);
	}
	public boolean onTouch(View v, MotionEvent event) {
		Uri uri = null;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Press feedback: scales the tile to 1.05 times over 70 ms; with no fill-after set
				// it returns to normal size when the animation ends.
				AnimationSet anim = new AnimationSet(false);
		        anim.addAnimation(new ScaleAnimation(1f, 1.05f, 1f, 1.05f, 0.5f, 0.5f));
		        anim.setDuration(70);
		        startAnimation(anim);
				break;
			case MotionEvent.ACTION_UP:
				if(bTFCard) uri = Uri.parse(DataManager.szSdDataPath + "/" + bookTitle+".hmh");
				else 		uri = Uri.parse(DataManager.szDataPath + "/" + bookTitle+".hmh");
				// The parsed string has no scheme, so toString gives back the same path for the
				// existence check.
				File   file = new File(uri.toString());
				// A missing data file shows the card prompt and breaks out, returning true without
				// launching the reader.
				if(!file.exists()){
					  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					  builder.setMessage(R.string.insert_tfcard)
					         .setCancelable(false)
					         .setPositiveButton("확인",null);
					  AlertDialog alert = builder.create();
					  alert.show();
					  break;
				}
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.setAction(ACTION_OPEN_SECURITYPDF); 
				intent.setComponent(new ComponentName("kcc.samjiyon.pdfengine","kcc.samjiyon.pdfengine.PDFActivity"));			
				intent.setData(uri);
				try {
					// The reader's result comes back to the hosting activity's onActivityResult
					// with request code OPEN_DOCUMENT.
					activity.startActivityForResult(intent, TitleListActivity.OPEN_DOCUMENT);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getContext(), R.string.no_pdfreader_installed, Toast.LENGTH_SHORT).show();
				}
				// Returns false only after a launch attempt; every other action, including
				// ACTION_DOWN, returns true so this view keeps receiving the gesture.
				return false;
		}
		return true;
	}
	
}
