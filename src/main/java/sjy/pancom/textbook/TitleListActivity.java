/*
 * Builds a book-picker screen. onCreate wraps an AbsoluteLayout in a scroll view and fills it
 * through initTitleList; initGroup then lays the group header and class buttons over the screen,
 * sized from a 1024 by 721 design to DataManager's screen size. initTitleList reads book info
 * files from the SD card and then from internal storage. It keeps those whose category matches
 * nGroupNum and whose class matches nXueNianNum, and places each cover on rows of shelf
 * backgrounds. Touching a class button removes the covers and shelves tracked in bookList and
 * gridList, sets nXueNianNum and rebuilds the list.
 */
package sjy.pancom.textbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Shows one group's books as a scrollable grid of covers on shelves, filtered by the class number
 * chosen with the buttons down the left side. Titles on the SD card are listed before those on
 * internal storage.
 */
public class TitleListActivity extends Activity implements OnTouchListener
{
	/**
	 * ScrollView with its fading edge and scroll bar turned off, so only the shelves and covers
	 * show while scrolling.
	 */
	private class BookScroll extends ScrollView 
	{
		private boolean bForcedScroll = false;
		public BookScroll(Context context) 
		{
			super(context);
			this.setVerticalFadingEdgeEnabled(false);
			this.setVerticalScrollBarEnabled(false);
		}
	}
	private BroadcastReceiver mExternalStorageReceiver;
	/**
	 * Single child of scrollBook; every shelf and cover is an absolutely placed child here, so its
	 * height grows as initTitleList adds shelves.
	 */
	public AbsoluteLayout ListTitle = null;
	private ImageView TitleText = null;
	private ImageView CursorView = null;
	private BookScroll scrollBook = null;
	private ImageView btnYi = null;
	private ImageView btnEr = null;
	private ImageView btnSan = null;	
	private ImageView btnSi = null;
	private ImageView btnWu = null;
	private ImageView btnLiu = null;
	private ImageView btnBuy = null;
	/**
	 * Read from the "Group" intent extra: 0 to 3 pick Primary, Middle, Advance or Reference books,
	 * and the default of -1 applies no category filter.
	 */
	public short nGroupNum = -1;
	/**
	 * Class number, 1 to 6, set by the class buttons; initTitleList keeps only books whose class
	 * text is "class " followed by this number.
	 */
	private short nXueNianNum = 1;
	private Intent intent = null;
	private boolean bTouchEnable = true;
	/**
	 * Covers added by initTitleList, kept so a class change can remove exactly those views from
	 * ListTitle.
	 */
	private ArrayList<BookcoverView> bookList = new ArrayList<BookcoverView>();
	/**
	 * Shelf backgrounds added by initTitleList, removed together with bookList before each
	 * rebuild.
	 */
	private ArrayList<AbsoluteLayout> gridList = new ArrayList<AbsoluteLayout>();
	/**
	 * Running bottom edge of the last shelf placed in ListTitle; initTitleList resets it to the
	 * scaled top offset on every call.
	 */
	private int nShelfLength = 0;
	private int nCursorBook = 1;
	private int nCursorY = 0;
	private int nTitleHeight = 0;
	/**
	 * Request code that onActivityResult checks.
	 */
	public static final int OPEN_DOCUMENT = 1;	
	
	@Override
	public void onBackPressed()
	{		
		super.onBackPressed();
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.titlelist);

		nXueNianNum = 1;
		// A missing extra leaves -1, which initGroup draws like group 0 and initTitleList treats
		// as no category filter.
		nGroupNum = getIntent().getShortExtra("Group", (short) -1);			
		
		ListTitle = new AbsoluteLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		scrollBook = new BookScroll(this);
		scrollBook.addView(ListTitle, params);
		
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lparams.addRule(RelativeLayout.BELOW, findViewById(R.id.TitleBack).getId());
		RelativeLayout BookLayout = (RelativeLayout)findViewById(R.id.TitleRelative);
		BookLayout.addView(scrollBook, lparams);		

		// The list is built before initGroup runs, so the class buttons are still null here;
		// initTitleList does not use them.
		try {
			initTitleList();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		initGroup();
	}

	void updateExternalStorageState()
	{
		
	}
	
	private void initGroup()
	{
		RelativeLayout frm = (RelativeLayout)findViewById(R.id.TitleRelative);
		// Scale factors from the 1024 by 721 layout to the real screen: every DataManager position
		// and size below is multiplied by them.
		float fWRate = (float)DataManager.ScreenWidth / 1024;
		float fHRate = (float)DataManager.ScreenHeight / 721;
		ImageView groupView = new ImageView(this);
		// Header image for the group; any value other than 1, 2 or 3 falls to the same image as 0.
		switch(nGroupNum)
		{	
		case 0:
			groupView.setBackgroundResource(R.drawable.titlexiao);
			break;
		
		case 1:
			groupView.setBackgroundResource(R.drawable.titlezhong);
			break;
			
		case 2:
			groupView.setBackgroundResource(R.drawable.titleyi);
			break;
			
		case 3:
			groupView.setBackgroundResource(R.drawable.titlecanko);
			break;
			
		default:
			groupView.setBackgroundResource(R.drawable.titlexiao);
			break;
		}
		
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(DataManager.ScreenWidth, DataManager.ScreenHeight);
		
		lparams.leftMargin = 0;
		lparams.topMargin = 0;
		frm.addView(groupView, lparams);
		
		
		btnBuy = new ImageView(this);
		btnBuy.setBackgroundResource(R.drawable.buy);					
		lparams = new RelativeLayout.LayoutParams((int)(DataManager.buyWidth * fWRate), (int)(DataManager.buyHeight * fHRate));
		lparams.leftMargin = (int)(DataManager.buyX * fWRate);
		lparams.topMargin = (int)(DataManager.buyY * fHRate);
		// Reference books get no buy button; the listener is still set, but an unattached view
		// receives no touches.
		if(nGroupNum != 3)
			frm.addView(btnBuy, lparams);
		btnBuy.setOnTouchListener(this);
		
		// Group 3 gets no class buttons, so all six fields stay null; onTouch checks each for null
		// before use.
		if(nGroupNum != 3)
		{
		//add yi to liu
		btnYi = new ImageView(this);
		// Starts in its selected image, matching the nXueNianNum of 1 set in onCreate.
		btnYi.setBackgroundResource(R.drawable.dayi_t);		
		lparams = new RelativeLayout.LayoutParams((int)(DataManager.daW * fWRate), (int)(DataManager.daH * fHRate));		
		// Group 0 uses the primary-school positions; every other group, including -1, uses the
		// middle-school positions.
		if(nGroupNum == 0)
		{
			lparams.leftMargin = (int)(DataManager.daxiaoyiX * fWRate);
			lparams.topMargin =  (int)(DataManager.daxiaoyiY * fHRate);
		}
		else
		{
			lparams.leftMargin = (int)(DataManager.dazhongyiX * fWRate);
			lparams.topMargin =  (int)(DataManager.dazhongyiY * fHRate);
		}
		frm.addView(btnYi, lparams);
		btnYi.setOnTouchListener(this);
		
		btnEr = new ImageView(this);
		btnEr.setBackgroundResource(R.drawable.daer);		
		lparams = new RelativeLayout.LayoutParams((int)(DataManager.daW * fWRate), (int)(DataManager.daH * fHRate));		
		if(nGroupNum == 0)
		{
			lparams.leftMargin = (int)(DataManager.daxiaoerX * fWRate);
			lparams.topMargin =  (int)(DataManager.daxiaoerY * fHRate);
		}
		else
		{
			lparams.leftMargin = (int)(DataManager.dazhongerX * fWRate);
			lparams.topMargin =  (int)(DataManager.dazhongerY * fHRate);
		}
		frm.addView(btnEr, lparams);
		btnEr.setOnTouchListener(this);
		
		btnSan = new ImageView(this);
		btnSan.setBackgroundResource(R.drawable.dasan);		
		lparams = new RelativeLayout.LayoutParams((int)(DataManager.daW * fWRate), (int)(DataManager.daH * fHRate));		
		if(nGroupNum == 0)
		{
			lparams.leftMargin = (int)(DataManager.daxiaosanX * fWRate);
			lparams.topMargin =  (int)(DataManager.daxiaosanY * fHRate);
		}
		else
		{
			lparams.leftMargin = (int)(DataManager.dazhongsanX * fWRate);
			lparams.topMargin =  (int)(DataManager.dazhongsanY * fHRate);
		}
		frm.addView(btnSan, lparams);
		btnSan.setOnTouchListener(this);
		
		btnSi = new ImageView(this);
		btnSi.setBackgroundResource(R.drawable.dasi);		
		lparams = new RelativeLayout.LayoutParams((int)(DataManager.daW * fWRate), (int)(DataManager.daH * fHRate));		
		if(nGroupNum == 0)
		{
			lparams.leftMargin = (int)(DataManager.daxiaosiX * fWRate);
			lparams.topMargin =  (int)(DataManager.daxiaosiY * fHRate);
		}
		else
		{
			lparams.leftMargin = (int)(DataManager.dazhongsiX * fWRate);
			lparams.topMargin =  (int)(DataManager.dazhongsiY * fHRate);
		}
		frm.addView(btnSi, lparams);
		btnSi.setOnTouchListener(this);
		
		// Only group 0 stops at four classes; groups 1, 2 and -1 also get classes 5 and 6.
		if(nGroupNum != 0)
		{
			btnWu = new ImageView(this);
			btnWu.setBackgroundResource(R.drawable.dawu);		
			lparams = new RelativeLayout.LayoutParams((int)(DataManager.daW * fWRate), (int)(DataManager.daH * fHRate));		
			lparams.leftMargin = (int)(DataManager.dazhongwuX * fWRate);
			lparams.topMargin =  (int)(DataManager.dazhongwuY * fHRate);
			frm.addView(btnWu, lparams);
			btnWu.setOnTouchListener(this);
			
			btnLiu = new ImageView(this);
			btnLiu.setBackgroundResource(R.drawable.daliu);		
			lparams = new RelativeLayout.LayoutParams((int)(DataManager.daW * fWRate), (int)(DataManager.daH * fHRate));		
			lparams.leftMargin = (int)(DataManager.dazhongliuX * fWRate);				
			lparams.topMargin =  (int)(DataManager.dazhongliuY * fHRate);
			frm.addView(btnLiu, lparams);
			btnLiu.setOnTouchListener(this);
		}
		}
	}
	
	private void initTitleList() throws IOException
	{
		float fWRate = (float)DataManager.ScreenWidth / 1024;
		float fHRate = (float)DataManager.ScreenHeight / 721;

		LogoActivity.loadData();

		// Width left for covers to the right of the scaled grid margin; the loops below reuse i as
		// an index once this is consumed.
		int i = DataManager.ScreenWidth - (int)(DataManager.gridLeftX * fWRate);
		// Shelves start below the scaled top offset, and each added shelf moves this edge down by
		// BookShelfH.
		nShelfLength = (int)(DataManager.gridLeftY * fHRate);
		int nBooksPerShelf, nBookLeftPos;
		if(nGroupNum == 3)
		{
			// Reference shelves use the full width with one slot of bookMarginW + BookContentW per
			// cover, and half the leftover goes on the left. With a width of 1024 and a margin of 13:
			// slot 150, 6 per shelf, (1037 % 150) / 2 = 68.
			nBooksPerShelf = DataManager.ScreenWidth / (DataManager.bookMarginW + DataManager.BookContentW);
			nBookLeftPos = (DataManager.ScreenWidth + DataManager.bookMarginW) % (DataManager.bookMarginW + DataManager.BookContentW) / 2;
		}
		else
		{
			// Covers fit whole into the width, and half the spare space is added to the left
			// margin: with i of 900, a cover width of 137 and a margin of 13, that is 6 covers and
			// a margin plus (887 % 137) / 2 = 32. A cover wider than i makes this zero, and the
			// modulo below then throws ArithmeticException.
			nBooksPerShelf = i / DataManager.BookContentW;
			nBookLeftPos = (int)(DataManager.gridLeftX * fWRate + ((i - DataManager.bookMarginW) % DataManager.BookContentW) / 2);
		}
		int nDisplayNum = 0;
		
		ArrayList<String> strTitleList = new ArrayList<String>();

		// SD books are read only when all three SD folders, info, data and image, exist.
		boolean bTFExist = false;
		File TFfile = new File(DataManager.szSdInfoPath);
		if(TFfile.exists() && (new File(DataManager.szSdDataPath)).exists() && (new File(DataManager.szSdImagePath)).exists())
		{
			bTFExist = true;
		}
		else
			bTFExist = false;
			
		if(bTFExist == true)
		{
			File infoPath = new File(DataManager.szSdInfoPath);
			String[] filenames = infoPath.list();
			if(filenames != null)
			{
				// Each info file is parsed, filtered, checked for its content files and then
				// placed; any failed check skips to the next file with continue.
				for(i = 0; i < filenames.length; i++)
				{
					String strFilePath = filenames[i];
					File fl = new File(DataManager.szSdInfoPath + "/" + strFilePath);
					if(fl.canRead())
					{
						String strTitle, strGroup, strClass;
						BufferedReader in_val = new BufferedReader(
								new InputStreamReader(new FileInputStream(DataManager.szSdInfoPath + "/" + strFilePath), "UTF-8"));
							  if (in_val != null) 
								  {
								  	String line ="";
								    String tempStr="";
								    line = in_val.readLine();
								    while (line != null)
								    {
								      // Lines are joined with no separator, so tags may be split
								      // across lines, but any whitespace between tags makes the
								      // strict startsWith checks below fail.
								      tempStr = tempStr + line;
								      line=in_val.readLine();
								    }
									int st = 0;
									int search = 0;
									// Skips one leading non-'<' character, such as a byte-order
									// mark, which the UTF-8 reader keeps. An empty or cut-short
									// file fails a startsWith below and is skipped.
									if(!tempStr.startsWith("<"))
									{
										st++;
									}
									if(!tempStr.startsWith("<bookinfo>", st))
									{
										in_val.close();
										continue;
									}
									// Each substring drops a tag by its length: 10 for
									// "<bookinfo>" or "<category>", 11 for "</category>", 7 for
									// "<class>", 8 for "</class>", 6 for "<name>", 7 for
									// "</name>". So
									// "<bookinfo><category>Primary</category><class>class
									// 1</class><name>Math</name></bookinfo>" yields Primary, class
									// 1 and Math.
									tempStr = tempStr.substring(st + 10);
									if(!tempStr.startsWith("<category>"))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(10);
									search = tempStr.indexOf("</category>", 0);
									if(search == -1)
									{
										in_val.close();
										continue;
									}
									strGroup = tempStr.substring(0, search);
									// Each group accepts one category; for a group outside 0 to 3
									// none of the terms hold, so any category passes.
									if(nGroupNum == 0 && !strGroup.equals("Primary") || nGroupNum == 1 && !strGroup.equals("Middle")
										|| nGroupNum == 2 && !strGroup.equals("Advance") || nGroupNum == 3 && !strGroup.equals("Reference"))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(search + 11);
									if(!tempStr.startsWith("<class>"))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(7);
									search = tempStr.indexOf("</class>", 0);
									if(search == -1)
									{
										in_val.close();
										continue;
									}
									strClass = tempStr.substring(0, search);
									// Group 3 has already required Reference, so this skips the
									// class filter exactly for group 3: reference books show for
									// every class.
									if(nGroupNum != 3 || !strGroup.equals("Reference"))
									{										
										if(nXueNianNum == 1 && !strClass.equals("class 1") || nXueNianNum == 2 && !strClass.equals("class 2")
											|| nXueNianNum == 3 && !strClass.equals("class 3") || nXueNianNum == 4 && !strClass.equals("class 4")
											|| nXueNianNum == 5 && !strClass.equals("class 5") || nXueNianNum == 6 && !strClass.equals("class 6"))
										{
											in_val.close();
											continue;
										}
									}
									tempStr = tempStr.substring(search + 8);									
									if(!tempStr.startsWith("<name>"))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(6);
									search = tempStr.indexOf("</name>", 0);
									if(search == -1)
									{
										in_val.close();
										continue;
									}
									strTitle = tempStr.substring(0, search);
									tempStr = tempStr.substring(search + 7);
									// What remains after the name must be exactly the closing tag,
									// so trailing text of any kind drops the book.
									if(!tempStr.equals("</bookinfo>"))
									{
										in_val.close();
										continue;
									}
									in_val.close();
								}
								else continue;							

						// The title is the base name of both content files; a book is listed only
						// if both its image and data file exist on the SD card.
						if(!(new File(DataManager.szSdImagePath + "/" + strTitle + ".so").exists()
							&& (new File(DataManager.szSdDataPath + "/" + strTitle + ".hmh").exists())))								
							continue;
						
						// check pre-list
						boolean bExist = false;
						// Linear duplicate check over titles already placed; since the SD pass
						// runs first, an internal copy of the same title is skipped.
						for(int j = 0; j < strTitleList.size(); j++)
						{
							if(strTitle.equals(strTitleList.get(j)))
							{
								bExist = true;
								break;
							}
						}
						if(bExist == true) continue;
						strTitleList.add(strTitle);
					
					// A new shelf row starts at every nBooksPerShelf-th cover, beginning with the
					// first, and is added before the cover so the cover draws above it.
					if(nDisplayNum % nBooksPerShelf == 0)
					{	
						AbsoluteLayout bookshelf = new AbsoluteLayout(this);
						if(nGroupNum != 3)
							bookshelf.setBackgroundResource(R.drawable.titleback_item);
						else
							bookshelf.setBackgroundResource(R.drawable.titleback_canitem);
							
						AbsoluteLayout.LayoutParams lparams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
						if(nGroupNum == 3)
							lparams.x = 0;
						else
							lparams.x = (int)(DataManager.gridLeftX * fWRate);
						lparams.y = nShelfLength;
						lparams.width = DataManager.ScreenWidth;
						lparams.height = DataManager.BookShelfH;
				    	bookshelf.setLayoutParams(lparams);
				    	nShelfLength += DataManager.BookShelfH;
				    	ListTitle.addView(bookshelf);
				    	gridList.add(bookshelf);
					}
					AbsoluteLayout.LayoutParams lparams = new AbsoluteLayout.LayoutParams(0,0,0,0);
					// Column and row come from the running count: with 6 per shelf, the ninth
					// cover (nDisplayNum 8) goes to column 2 of row 1.
					lparams.x = nDisplayNum % nBooksPerShelf * DataManager.bookBetweenW + nBookLeftPos;
					lparams.y = (int)(DataManager.gridLeftY * fHRate + DataManager.bookLeftY + nDisplayNum / nBooksPerShelf * DataManager.bookBetweenH);
					lparams.width = DataManager.BookContentW;
					lparams.height = DataManager.BookContentH;
			    	BookcoverView bookcover = new BookcoverView(this);
					bookcover.setLayoutParams(lparams);
					// The flag is true for covers from the SD card and false for those from
					// internal storage.
					bookcover.setCover(strTitle, true);
					ListTitle.addView(bookcover);
					bookList.add(bookcover);
					nDisplayNum++;
					}
				}
				}
			}

			// Internal books are read even when no SD card is present; list() returns null when
			// the folder is missing, and the loop is then skipped. Parsing and filtering match the
			// SD pass, and nDisplayNum carries on so these covers follow the SD ones on the same
			// shelves.
			File infoPath = new File(DataManager.szInfoPath);
			String[] filenames = infoPath.list();
			if(filenames != null)
			{
				for(i = 0; i < filenames.length; i++)
				{
					
					String strFilePath = filenames[i];
					
					File fl = new File(DataManager.szInfoPath + "/" + strFilePath);
					if(fl.canRead())
					{
						String strTitle, strGroup, strClass;
						BufferedReader in_val = new BufferedReader(
								new InputStreamReader(new FileInputStream(DataManager.szInfoPath + "/" + strFilePath), "UTF-8"));
							  if (in_val != null) 
								  {
								  	String line ="";
								    String tempStr="";
								    line = in_val.readLine();
								    while (line != null)
								    {
								    	tempStr = tempStr + line;
								    	line=in_val.readLine();
								    }
								  	
								  	//read from info
									int st = 0;
									int search = 0;
									if(!tempStr.startsWith("<"))
									{
										st++;
									}
									if(!tempStr.startsWith("<bookinfo>", st))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(st + 10);
									if(!tempStr.startsWith("<category>"))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(10);
									search = tempStr.indexOf("</category>", 0);
									if(search == -1)
									{
										in_val.close();
										continue;
									}
									strGroup = tempStr.substring(0, search);
									if(nGroupNum == 0 && !strGroup.equals("Primary") || nGroupNum == 1 && !strGroup.equals("Middle")
										|| nGroupNum == 2 && !strGroup.equals("Advance") || nGroupNum == 3 && !strGroup.equals("Reference"))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(search + 11);
									if(!tempStr.startsWith("<class>"))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(7);
									search = tempStr.indexOf("</class>", 0);
									if(search == -1)
									{
										in_val.close();
										continue;
									}
									strClass = tempStr.substring(0, search);
									if(nGroupNum != 3 || !strGroup.equals("Reference"))
									{										
										if(nXueNianNum == 1 && !strClass.equals("class 1") || nXueNianNum == 2 && !strClass.equals("class 2")
										|| nXueNianNum == 3 && !strClass.equals("class 3") || nXueNianNum == 4 && !strClass.equals("class 4")
										|| nXueNianNum == 5 && !strClass.equals("class 5") || nXueNianNum == 6 && !strClass.equals("class 6"))
										{
											in_val.close();
											continue;
										}
									}
									tempStr = tempStr.substring(search + 8);									
									if(!tempStr.startsWith("<name>"))
									{
										in_val.close();
										continue;
									}
									tempStr = tempStr.substring(6);
									search = tempStr.indexOf("</name>", 0);
									if(search == -1)
									{
										in_val.close();
										continue;
									}
									strTitle = tempStr.substring(0, search);
									tempStr = tempStr.substring(search + 7);
									if(!tempStr.equals("</bookinfo>"))
									{
										in_val.close();
										continue;
									}
									in_val.close();
								}
								else continue;
						
						if(!(new File(DataManager.szImagePath + "/" + strTitle + ".so").exists()
							&& (new File(DataManager.szDataPath + "/" + strTitle + ".hmh").exists())))								
							continue;
						
						// check pre-list
						boolean bExist = false;
						for(int j = 0; j < strTitleList.size(); j++)
						{
							if(strTitle.equals(strTitleList.get(j)))
							{
								bExist = true;
								break;
							}
						}
						if(bExist == true) continue;						
						strTitleList.add(strTitle);
						//draw grid
					
					if(nDisplayNum % nBooksPerShelf == 0)
					{	
						AbsoluteLayout bookshelf = new AbsoluteLayout(this);
						if(nGroupNum != 3)
							bookshelf.setBackgroundResource(R.drawable.titleback_item);
						else
							bookshelf.setBackgroundResource(R.drawable.titleback_canitem);
							
						AbsoluteLayout.LayoutParams lparams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
						if(nGroupNum == 3)
							lparams.x = 0;
						else
							lparams.x = (int)(DataManager.gridLeftX * fWRate);
						lparams.y = nShelfLength;
						lparams.width = DataManager.ScreenWidth;
						lparams.height = DataManager.BookShelfH;
				    	bookshelf.setLayoutParams(lparams);
				    	nShelfLength += DataManager.BookShelfH;
				    	ListTitle.addView(bookshelf);
				    	gridList.add(bookshelf);
					}
					
					//draw cover
					AbsoluteLayout.LayoutParams lparams = new AbsoluteLayout.LayoutParams(0,0,0,0);
					lparams.x = nDisplayNum % nBooksPerShelf * DataManager.bookBetweenW + nBookLeftPos;
					lparams.y = (int)(DataManager.gridLeftY * fHRate + DataManager.bookLeftY + nDisplayNum / nBooksPerShelf * DataManager.bookBetweenH);
					lparams.width = DataManager.BookContentW;
					lparams.height = DataManager.BookContentH;
			    	BookcoverView bookcover = new BookcoverView(this);
					bookcover.setLayoutParams(lparams);
					bookcover.setCover(strTitle, false);
					ListTitle.addView(bookcover);
					bookList.add(bookcover);
						
					nDisplayNum++;
					}
				}					
			}		


		// add remain grid...
		Display dispInfo = getWindowManager().getDefaultDisplay();
		// Empty shelves are added until the screen is covered: with a height of 800, shelves
		// ending at 300 and BookShelfH of 180, a gap of 500 adds 500 / 180 + 1 = 3 shelves, ending
		// at 840.
		int nDiff = dispInfo.getHeight() - nShelfLength;
		if(nDiff > 0)
		{
			int nAdd = nDiff / DataManager.BookShelfH + 1;
			for(int n = 0; n < nAdd; n++)
			{	
				AbsoluteLayout bookshelf = new AbsoluteLayout(this);
				if(nGroupNum != 3)
					bookshelf.setBackgroundResource(R.drawable.titleback_item);
				else
					bookshelf.setBackgroundResource(R.drawable.titleback_canitem);
					
				AbsoluteLayout.LayoutParams lparams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
				if(nGroupNum == 3)
					lparams.x = 0;
				else
					lparams.x = (int)(DataManager.gridLeftX * fWRate);
				lparams.y = nShelfLength;
				lparams.width = DataManager.ScreenWidth;
				lparams.height = DataManager.BookShelfH;
		    	bookshelf.setLayoutParams(lparams);
		    	nShelfLength += DataManager.BookShelfH;
		    	ListTitle.addView(bookshelf);
		    	gridList.add(bookshelf);
			}
		}
		
		
		//if bookcase is empty
		File file1 = new File(DataManager.szDataPath);
		File file2 = new File(DataManager.szInfoPath);
		File file3 = new File(DataManager.szImagePath);
		boolean bExist = false;
		if(file1.exists() && file2.exists() && file3.exists())
		{
			bExist = true;
		}
		else
			bExist = false;
		
		// The alert depends only on whether the folders exist, not on how many books were found,
		// and it is shown again on every rebuild from onTouch.
		if(bTFExist == false && bExist == false)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    // Not cancelable, so only its single button, whose listener is null, dismisses it.
		    builder.setMessage(R.string.insert_tfcard).setCancelable(false).setPositiveButton("확인", null);
		    AlertDialog alert = builder.create();
		    alert.show();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		// Class changes happen on ACTION_DOWN; the buy message waits for ACTION_UP.
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			{
			    // Pressed image for the buy button; every other view with this listener is a class
			    // button.
			    if(v.equals(btnBuy))
				{
					btnBuy.setBackgroundResource(R.drawable.buy_t);							    				    											
				}
			   else
				{
					// Removes every cover and shelf added by the last initTitleList call, so the
					// rebuild starts from an empty ListTitle.
					for(int i = 0; i < bookList.size(); i++)
					{
						BookcoverView book = bookList.get(i);
						ListTitle.removeView(book);
				    }
					for(int i = 0; i < gridList.size(); i++)
					{
						AbsoluteLayout book = gridList.get(i);
						ListTitle.removeView(book);
				    }
					bookList.clear();
					gridList.clear();
					// All existing buttons return to their plain image first, so only the touched
					// one shows as selected afterwards.
					if(btnYi != null) btnYi.setBackgroundResource(R.drawable.dayi);
					if(btnEr != null) btnEr.setBackgroundResource(R.drawable.daer);
					if(btnSan != null) btnSan.setBackgroundResource(R.drawable.dasan);
					if(btnSi != null) btnSi.setBackgroundResource(R.drawable.dasi);
					if(btnWu != null) btnWu.setBackgroundResource(R.drawable.dawu);
					if(btnLiu != null) btnLiu.setBackgroundResource(R.drawable.daliu);
				    // A touch on the button already selected still clears and rebuilds the list.
				    if(btnYi != null && v.equals(btnYi))
					{
						btnYi.setBackgroundResource(R.drawable.dayi_t);
						nXueNianNum = 1;
					}						
					else if(btnEr != null && v.equals(btnEr))
					{
						btnEr.setBackgroundResource(R.drawable.daer_t);
						nXueNianNum = 2;
					}
					else if(btnSan != null && v.equals(btnSan))
					{
						btnSan.setBackgroundResource(R.drawable.dasan_t);
						nXueNianNum = 3;
					}
					else if(btnSi != null && v.equals(btnSi))
					{
						btnSi.setBackgroundResource(R.drawable.dasi_t);
						nXueNianNum = 4;
					}
					else if(btnWu != null && v.equals(btnWu))
					{
						btnWu.setBackgroundResource(R.drawable.dawu_t);
						nXueNianNum = 5;
					}
					else if(btnLiu != null && v.equals(btnLiu))
					{
						btnLiu.setBackgroundResource(R.drawable.daliu_t);
						nXueNianNum = 6;
					}						
					// initTitleList resets nShelfLength itself, so shelves are laid out again from
					// the top.
					try {
						initTitleList();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Scrolls back to the top, since the new list may be shorter than the old
					// scroll offset.
					scrollBook.scrollTo(0, 0);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// Restores the normal buy image and shows a fixed message in a dialog that only its
			// button can close.
			if(v.equals(btnBuy))
		    {
		    	btnBuy.setBackgroundResource(R.drawable.buy);							    			    			    				    	
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage("봉사기관과 련계하여 주십시오.").setCancelable(false).setPositiveButton("확인", null);
		        AlertDialog alert = builder.create();
		        alert.show();
		    }
			break;
			
		}			
		// Consuming every event, ACTION_DOWN included, is what makes the view deliver the later
		// ACTION_UP that the buy button needs.
		return true;
	}
	
	@Override
	protected void onResume()
	{
		bTouchEnable = true;
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(
	        int requestCode, int resultCode, Intent resultData) {

	    super.onActivityResult(requestCode, resultCode, resultData);
	    switch (requestCode) {
	        case OPEN_DOCUMENT:
		        // A cancelled or empty result for OPEN_DOCUMENT does nothing; a successful one
		        // shows a short toast, and other request codes are ignored.
		        if (resultCode != RESULT_OK || resultData == null) {
		        	break;
		        } else {
		        	Toast.makeText(this, "OK to open document", Toast.LENGTH_SHORT).show();
		        }
		        break;
	    }
	}
}
