/*
 * Main menu screen: places four category tiles plus help and search buttons at reference positions
 * scaled to the screen, and opens the title list for a tapped category. On touch down a button
 * shows its pressed image; on touch up a category tile rescans storage through
 * LogoActivity.loadData, then starts an animation whose end opens TitleListActivity with the
 * chosen group. m_bTouchEnabled blocks all touches from that tap until the activity resumes, so a
 * second list cannot be queued. Help and search only show an informational dialog.
 */
package sjy.pancom.textbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ContentsActivity extends Activity implements View.OnTouchListener {

	private ImageView   BtnXiao = null;
	private ImageView   BtnZhong = null;
	private ImageView   BtnYi = null;
	private ImageView   BtnCanKo = null;
	private ImageView   SearchBtn = null;
	private ImageView   HelpBtn = null;
	private ImageView   CursorView;
	/**
	 * Tile whose animation was last started, kept so its normal image (mResId) can be restored
	 * when another tile is chosen.
	 */
	private ImageView   BtnContentTemp = null;
	
	private int			mResId = -1;
	
	/**
	 * False from a category tap until the next onResume.
	 */
	private boolean		m_bTouchEnabled = true;					
	
	/**
	 * Group code (one of DataManager.DIC_*) set by showTitleList and read later by the animation
	 * listener.
	 */
	private short       mContent = -1;	
	
	private int focusLevel = 1;
	private int focusMax[] = {2,3,3};
	private int focus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contents);
        initViews();     
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables touches after returning from the title list; without this the menu would stay
		// locked after the first category tap.
		m_bTouchEnabled = true;
	}
	
	private void initViews() {
		
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.ContentsRelative);

		// Positions in DataManager are on a 1024 x 721 reference screen and are multiplied by
		// these ratios. E.g. on a 1280 wide screen fWRate is 1.25, so xiaoX 151 becomes 188 and
		// xiaoW 338 becomes 422 after the int casts truncate. With ScreenWidth and ScreenHeight
		// still at their initial 0, every size and margin would be 0.
		float fWRate = (float)DataManager.ScreenWidth/1024.0f;
		float fHRate = (float)DataManager.ScreenHeight/721.0f;
		
		BtnXiao = new ImageView(this);
		BtnXiao.setBackgroundResource(R.drawable.mainxiao);
		RelativeLayout.LayoutParams xiaoParams = new RelativeLayout.LayoutParams((int)(DataManager.xiaoW * fWRate),(int)(DataManager.xiaoH * fHRate));
		xiaoParams.leftMargin 	= (int)(DataManager.xiaoX * fWRate);
        xiaoParams.topMargin 	= (int)(DataManager.xiaoY * fHRate);
        relativeLayout.addView(BtnXiao , xiaoParams);
        
        BtnZhong = new ImageView(this);
        BtnZhong.setBackgroundResource(R.drawable.mainzhong);
		RelativeLayout.LayoutParams zhongParams = new RelativeLayout.LayoutParams((int)(DataManager.zhongW * fWRate),(int)(DataManager.zhongH * fHRate));
		zhongParams.leftMargin 	= (int)(DataManager.zhongX * fWRate);
		zhongParams.topMargin 	= (int)(DataManager.zhongY * fHRate);
        relativeLayout.addView(BtnZhong, zhongParams);
        
        BtnYi = new ImageView(this);
        BtnYi.setBackgroundResource(R.drawable.mainyi);
		RelativeLayout.LayoutParams yiParams = new RelativeLayout.LayoutParams((int)(DataManager.yiW * fWRate),(int)(DataManager.yiH * fHRate));
		yiParams.leftMargin = (int)(DataManager.yiX * fWRate);
		yiParams.topMargin = (int)(DataManager.yiY * fHRate);
        relativeLayout.addView(BtnYi, yiParams);
        
        BtnCanKo = new ImageView(this);
        BtnCanKo.setBackgroundResource(R.drawable.maincanko);
		RelativeLayout.LayoutParams cankoParams = new RelativeLayout.LayoutParams((int)(DataManager.cankoW * fWRate),(int)(DataManager.cankoH * fHRate));
		cankoParams.leftMargin = (int)(DataManager.cankoX * fWRate);
		cankoParams.topMargin = (int)(DataManager.cankoY * fHRate);
        relativeLayout.addView(BtnCanKo, cankoParams);
        
        HelpBtn = new ImageView(this);
        HelpBtn.setBackgroundResource(R.drawable.mainhelp);
		RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams((int)(DataManager.helpW * fWRate),(int)(DataManager.helpH * fHRate));
		helpParams.leftMargin = (int)(DataManager.helpX * fWRate);
		helpParams.topMargin = (int)(DataManager.helpY * fHRate);
        relativeLayout.addView(HelpBtn, helpParams);
        
        SearchBtn = new ImageView(this);
        SearchBtn.setBackgroundResource(R.drawable.mainsearch);
		RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams((int)(DataManager.searchW * fWRate),(int)(DataManager.searchH * fHRate));
		searchParams.leftMargin = (int)(DataManager.searchX * fWRate);
		searchParams.topMargin = (int)(DataManager.searchY * fHRate);
        relativeLayout.addView(SearchBtn, searchParams);
	}
	
	/**
	 * Every button shares the one onTouch handler, which tells them apart by comparing the view.
	 */
	private void setListener() {
		BtnXiao.setOnTouchListener(this);
		BtnZhong.setOnTouchListener(this);
		BtnYi.setOnTouchListener(this);
		BtnCanKo.setOnTouchListener(this);
		SearchBtn.setOnTouchListener(this);
		HelpBtn.setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// While disabled the event is still consumed (true below), so no pressed image appears.
		if (m_bTouchEnabled) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (v.equals(BtnXiao)) {
					BtnXiao.setBackgroundResource(R.drawable.mainxiao_t);
				} else if (v.equals(BtnZhong)) {
					BtnZhong.setBackgroundResource(R.drawable.mainzhong_t);
				} else if (v.equals(BtnYi)) {
					BtnYi.setBackgroundResource(R.drawable.mainyi_t);
				} else if (v.equals(BtnCanKo)) {
					BtnCanKo.setBackgroundResource(R.drawable.maincanko_t);
				} else if (v.equals(HelpBtn)) {
					HelpBtn.setBackgroundResource(R.drawable.mainhelp_t);
				} else if (v.equals(SearchBtn)) {
					SearchBtn.setBackgroundResource(R.drawable.mainsearch_t);
				}
				break;
			case MotionEvent.ACTION_UP:
				// On the no-data path showTitleList has already reset the image; on success the
				// tile shows its normal image while its animation runs.
				if (v.equals(BtnXiao)) {
					showTitleList(BtnXiao, R.drawable.mainxiao, DataManager.DIC_XIAO);
					BtnXiao.setBackgroundResource(R.drawable.mainxiao);
				} else if (v.equals(BtnZhong)) {
					showTitleList(BtnZhong, R.drawable.mainzhong, DataManager.DIC_ZHONG);
					BtnZhong.setBackgroundResource(R.drawable.mainzhong);
				} else if (v.equals(BtnYi)) {
					showTitleList(BtnYi, R.drawable.mainyi, DataManager.DIC_YI);
					BtnYi.setBackgroundResource(R.drawable.mainyi);
				} else if (v.equals(BtnCanKo)) {
					showTitleList(BtnCanKo, R.drawable.maincanko, DataManager.DIC_CANKO);		
					BtnCanKo.setBackgroundResource(R.drawable.maincanko);

				} else if (v.equals(HelpBtn)) {
					HelpBtn.setBackgroundResource(R.drawable.mainhelp);
					  AlertDialog.Builder builder = new AlertDialog.Builder(this);
					  builder.setMessage("도움말자료가 없습니다.")
					         .setCancelable(false)
					         .setPositiveButton("확인",null);
					  AlertDialog alert = builder.create();
					  alert.show();
				} else if (v.equals(SearchBtn)) {
					SearchBtn.setBackgroundResource(R.drawable.mainsearch);
					  AlertDialog.Builder builder = new AlertDialog.Builder(this);
					  builder.setMessage("검색용자료가 없습니다.")
					         .setCancelable(false)
					         .setPositiveButton("확인",null);
					  AlertDialog alert = builder.create();
					  alert.show();
				}
				break;
			}
		}
		// Consuming every event is what lets this listener receive ACTION_UP after ACTION_DOWN.
		return true;
	}	
	
	/**
	 * Rescans storage on each tap, so a card inserted after start-up is found. Needs either
	 * internal or card data; if neither exists it shows the card prompt and restores v's image.
	 * Otherwise it resets the previous tile, records v, its image and the group, locks touches and
	 * starts the animation whose end opens the list.
	 */
	private void showTitleList(ImageView v, final int resId, final short nContent) {
		LogoActivity.loadData();
		if(!DataManager.bTFDataExist && !DataManager.bDataExist){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.insert_tfcard)
				   .setCancelable(false)
				   .setPositiveButton("확인",null);
			AlertDialog alert = builder.create();
			alert.show();
			v.setBackgroundResource(resId);
			return;
		}
		// mResId still holds the previous tile's image here, because it is overwritten only below.
		if (BtnContentTemp != null) {
			BtnContentTemp.clearAnimation();
			BtnContentTemp.setBackgroundResource(mResId);
		}
		BtnContentTemp = v;
		mContent = nContent;
		m_bTouchEnabled = false;
		mResId = resId;

		// The set has no child animations; it is started for its listener, whose onAnimationEnd
		// opens the list.
		AnimationSet anim = new AnimationSet(false);
		anim.setAnimationListener(new ContentAnisetListener());
		v.startAnimation(anim);
	}
	
	/** 컨텐츠 에니메이션의 동작을 정의하기 위한 내부클라스 */
	private class ContentAnisetListener implements Animation.AnimationListener {

		public void onAnimationEnd(Animation animation) {
			Intent intent = new Intent(ContentsActivity.this, TitleListActivity.class);
			// Group is stored as a short (mContent's type), so the receiver has to read it as a
			// short; SearchList is an explicit null String array.
			intent.putExtra("Group", mContent);
			intent.putExtra("SearchList", (String[])null);
			// Touches stay disabled until onResume runs after the list closes.
			startActivity(intent);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
}
