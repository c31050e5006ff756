/*
 * Shows a splash logo that fades in over 2.5 seconds, fades out over 1.5 seconds, then closes
 * itself and opens ContentsActivity. Before fading, it stores the screen size in DataManager's
 * static fields and scales the text margins to it. One listener handles both fades, and aniState
 * tells which one just ended.
 */
package sjy.pancom.textbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TextBookActivity extends Activity implements Animation.AnimationListener{
	
	static final int ALPHATOONE= 0;
	static final int ALPHATOZERO= 1;
	private ImageView logoView= null;
	/**
	 * Starts at ALPHATOONE because the fade-in runs first; onAnimationEnd moves it forward once.
	 */
	private int aniState= ALPHATOONE;
	private RelativeLayout frm= null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
 
        DataManager.ScreenWidth= getWindowManager().getDefaultDisplay().getWidth();
        DataManager.ScreenHeight= getWindowManager().getDefaultDisplay().getHeight();
		
        // scale the text margins from the 1024x721 reference layout to the actual screen
        DataManager.TextHMargin= (short) ((float)DataManager.TextHMarginRef*DataManager.ScreenWidth/1024f);
        // On a screen 1442 pixels high, a reference margin of 10 becomes 20; the short cast drops
        // any fraction.
        DataManager.TextVMargin= (short) ((float)DataManager.TextVMarginRef*DataManager.ScreenHeight/721f);
        
        frm= (RelativeLayout)findViewById(R.id.LogoLayout);
		logoView= (ImageView)findViewById(R.id.LogoImage);
		AlphaAnimation aniFade= new AlphaAnimation(0, 1);
		aniFade.setDuration(2500);
		aniFade.setRepeatCount(0);
		aniFade.setAnimationListener(this);
		logoView.startAnimation(aniFade);

    }

    @Override
    public void onAnimationEnd(Animation animation) {
		// The first end (the fade-in) starts the fade-out, and the second end leaves the splash.
		if(aniState== ALPHATOONE){
			aniState= ALPHATOZERO;
			removeSplash();
		}else if(aniState== ALPHATOZERO){
	        frm.removeAllViews();
			// Finishing keeps this splash off the back stack, so Back from the contents screen
			// does not return to it.
			finish();
	        startActivity(new Intent(this, ContentsActivity.class));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	private void removeSplash(){
		AlphaAnimation aniFade= new AlphaAnimation(1, 0);
		aniFade.setDuration(1500);
		aniFade.setRepeatCount(0);
		aniFade.setAnimationListener(this);
		logoView.startAnimation(aniFade);
	}
}
