/*
 * Static state shared by the activities: group codes for the four categories, layout sizes in
 * reference pixels, and the storage directories and flags that LogoActivity.loadData fills in.
 * Screen size and text margins are written at start-up; the paths and flags are rewritten on every
 * scan, and views such as BookcoverView build file names from them. All members are static, so
 * values last for the life of the process.
 */
package sjy.pancom.textbook;

public class DataManager {
	/**
	 * Values sent as the Group extra; their order follows the four tiles xiao, zhong, yi and
	 * canko.
	 */
	static final short DIC_XIAO = 0;
	static final short DIC_ZHONG = 1;
	static final short DIC_YI = 2;
	static final short DIC_CANKO = 3;

	/**
	 * IDs start at 0x8000 and rise by one, e.g. ID_KRDIC is 0x8007.
	 */
	static final int ID_DICSEL = 0x8000;
	static final int ID_SOUNDBTN = ID_DICSEL + 1;
	static final int ID_KEYVIEW = ID_DICSEL + 2;
	static final int ID_KKDIC = ID_DICSEL + 3;
	static final int ID_ENCYDIC = ID_DICSEL + 4;
	static final int ID_KEDIC = ID_DICSEL + 5;
	static final int ID_KCDIC = ID_DICSEL + 6;
	static final int ID_KRDIC = ID_DICSEL + 7;

	static final int DICKIND_X = 24;
	static final int DICKIND_Y = 21;
	static final int DICKIND_W = 331;
	static final int DICKIND_H = 43;

	static final int DICKEY_X = 24;
	static final int DICKEY_Y = 64;
	static final int DICKEY_H = 40;

	static final int DICCONTENT_W = 498;
	static final int DICCONTENT_H = 346;

	static final int DICVIEW_W = 546;
	static final int DICVIEW_H = 433;

	static final int BookOriginX = 56;
	static final int BookOriginY = 40;
	static final int BookShelfW = 813;
	static final int BookShelfH = 221;
	static final int BookContentW = 137;
	static final int BookContentH = 167;

	/**
	 * LogoActivity and TextBookActivity set these on create to the reference margins below scaled
	 * to the screen, so a second run gives the same values. For example, 80 on a 1280 wide screen
	 * becomes 100.
	 */
	public static short TextHMargin = 80;
	public static short TextVMargin = 25;
	static final short TextHMarginRef = 80;
	static final short TextVMarginRef = 25;

	/**
	 * Stay 0 until LogoActivity.onCreate stores the display size; the scale factors divide them by
	 * 1024 and 721.
	 */
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	
	/**
	 * Internal-storage directories; empty until loadData finds a root holding all three
	 * subfolders, and left at the old value when a later scan finds none.
	 */
	public static String szDataPath = "";
	public static String szInfoPath = "";
	public static String szImagePath = "";
	/**
	 * Same three directories under a removable-card root.
	 */
	public static String szSdDataPath = "";
	public static String szSdInfoPath = "";
	public static String szSdImagePath = "";
	
	/**
	 * Suffixes appended to each candidate root during the scan; a root counts only if all three
	 * exist as directories.
	 */
	public static String szConstDataPath = "/TextBook/datas";	
	public static String szConstInfoPath = "/TextBook/infos";
	public static String szConstImagePath = "/TextBook/thumbnails";
	/**
	 * Set by loadData; ContentsActivity treats data as missing only when both flags are false.
	 */
	public static boolean bDataExist = false;
	public static boolean bTFDataExist = false;
	
	/**
	 * Tile rectangles in reference pixels, scaled in ContentsActivity.initViews.
	 */
	public static int xiaoX = 151, xiaoY = 96, xiaoW = 338, xiaoH = 201;
	public static int zhongX = 557, zhongY = 96, zhongW = 338, zhongH = 201;
	public static int yiX = 151, yiY = 334, yiW = 338, yiH = 201;
	public static int cankoX = 557, cankoY = 334, cankoW = 338, cankoH = 201;
	/**
	 * Card roots checked in this order; the first that has all three folders is used.
	 */
	public static String strTPath1 = "/mnt/external_sd";
	public static String strTPath2 = "/mnt/extsd";
	public static String strTPath3 = "/mnt/external_sdcard";
	
	public static int helpW = 99, helpH = 77, helpX = 891, helpY = 652;
	public static int searchW = 142, searchH = 77, searchX = 747,  searchY = 655;
	public static int daW = 141, daH = 42;
	public static int buyX = 20, buyY = 614, buyWidth = 175, buyHeight = 69;
	public static int daxiaoyiX = 32, daxiaoyiY = 140;
	public static int daxiaoerX = 32, daxiaoerY = 249;
	public static int daxiaosanX = 32, daxiaosanY = 354;
	public static int daxiaosiX = 32, daxiaosiY = 462;
	public static int dazhongyiX = 32, dazhongyiY = 117;
	public static int dazhongerX = 32, dazhongerY = 198;
	public static int dazhongsanX = 32, dazhongsanY = 280;
	public static int dazhongsiX = 32, dazhongsiY = 359;
	public static int dazhongwuX = 32, dazhongwuY = 440;
	public static int dazhongliuX = 32, dazhongliuY = 522;
	public static int gridLeftX = 211, gridLeftY = 60;
	public static int bookLeftX = 255, bookCankoLeftX = 60, bookMarginW = 13, bookLeftY = 35;
	public static int bookWidth = 137, bookHeight = 167;
	public static int bookBetweenW = 150, bookBetweenH = 221;
}
