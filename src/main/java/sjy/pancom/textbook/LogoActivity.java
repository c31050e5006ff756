/*
 * Splash screen that records the display size, scales the text margins and scans storage for the
 * book folders on a background thread. After the scan the thread waits 500 ms and opens
 * ContentsActivity; a tap after the scan opens it at once. loadData is static and is also called
 * from ContentsActivity on each category tap.
 */
package sjy.pancom.textbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public class LogoActivity extends Activity implements View.OnClickListener {
	
	private ImageView 		logoView;
	private RelativeLayout 	frm;
	private Thread 			thread;
	/**
	 * Set by the timer thread once loadData has returned; read by onClick.
	 */
	private boolean			bDataLoad = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logo);
		// 화면의 가로세로넓이를 얻는다.
		DataManager.ScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		DataManager.ScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		DataManager.TextHMargin = (short) ((float) DataManager.TextHMarginRef * DataManager.ScreenWidth / 1024.0f);
		// Vertical margin scales by height the same way, e.g. 25 * 800 / 721 = 27.7, stored as 27.
		DataManager.TextVMargin = (short) ((float) DataManager.TextVMarginRef * DataManager.ScreenHeight / 721.0f);
		logoView = (ImageView)findViewById(R.id.LogoImage);
		logoView.setOnClickListener(this);
		thread = new Thread(new Timer());
		thread.start();
	}
	static public void loadData(){
		// Internal candidates: the external storage directory, its parent, then fixed mount
		// points.
		String strDir[] = new String[7];
		strDir[0] = Environment.getExternalStorageDirectory().getAbsolutePath();
		strDir[1] = Environment.getExternalStorageDirectory().getParent();
		strDir[2] = "/flash";
		strDir[3] = "/mnt/flash";
		strDir[4] = "/sdcard";
		strDir[5] = "/mnt/sdcard";
		strDir[6] = "/mnt/sdcard2";
		// Cleared first so a scan that finds nothing reports no data, while the old path strings
		// stay as they were.
		DataManager.bDataExist = false;
		for(int i = 0; i < 7; i ++){
			// The !bDataExist test keeps the first matching root; later ones are still visited but
			// skipped. E.g. if both /sdcard and /mnt/sdcard hold the folders, /sdcard at index 4
			// is used.
			if(!DataManager.bDataExist && new File(strDir[i]+DataManager.szConstInfoPath).exists() && new File(strDir[i]+DataManager.szConstInfoPath).isDirectory()&&
				new File(strDir[i]+DataManager.szConstImagePath).exists() && new File(strDir[i]+DataManager.szConstImagePath).isDirectory()&&
				new File(strDir[i]+DataManager.szConstDataPath).exists() && new File(strDir[i]+DataManager.szConstDataPath).isDirectory()){
				DataManager.szDataPath = strDir[i]+DataManager.szConstDataPath;
				DataManager.szInfoPath = strDir[i]+DataManager.szConstInfoPath;
				DataManager.szImagePath = strDir[i]+DataManager.szConstImagePath;
				DataManager.bDataExist = true;
			}
		}
		// Reuses the first three slots for the card roots; only indices 0 to 2 are read below.
		strDir[0] = DataManager.strTPath1;
		strDir[1] = DataManager.strTPath2;
		strDir[2] = DataManager.strTPath3;
		DataManager.bTFDataExist = false;
		for(int i = 0; i < 3; i ++){
			if(!DataManager.bTFDataExist && new File(strDir[i]+DataManager.szConstInfoPath).exists() && new File(strDir[i]+DataManager.szConstInfoPath).isDirectory()&&
				new File(strDir[i]+DataManager.szConstImagePath).exists() && new File(strDir[i]+DataManager.szConstImagePath).isDirectory()&&
				new File(strDir[i]+DataManager.szConstDataPath).exists() && new File(strDir[i]+DataManager.szConstDataPath).isDirectory()){
				DataManager.szSdDataPath = strDir[i]+DataManager.szConstDataPath;
				DataManager.szSdInfoPath = strDir[i]+DataManager.szConstInfoPath;
				DataManager.szSdImagePath = strDir[i]+DataManager.szConstImagePath;
				DataManager.bTFDataExist = true;
			}
		}
	}
	public void onClick(View v) {
		// A tap is ignored until the scan has finished, so ContentsActivity is not opened before
		// the paths are set. The interrupt ends the sleeping timer thread without a second start.
		if(bDataLoad){
			thread.interrupt();
			startActivity(new Intent(LogoActivity.this, ContentsActivity.class));
			finish();
		}
	}
	/**
	 * Runs on the thread started in onCreate, so the directory checks and the wait happen off the
	 * UI thread.
	 */
	private class Timer implements Runnable {

		public void run() {
			loadData();
			bDataLoad = true;
			try {
				// The splash stays up at least 500 ms after the scan unless tapped.
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				// An interrupt means onClick has already opened ContentsActivity, so the thread
				// just ends.
				return;
			}
			// startActivity and finish are called here from the background thread.
			startActivity(new Intent(LogoActivity.this,ContentsActivity.class));
			finish();
		}
	}
}
