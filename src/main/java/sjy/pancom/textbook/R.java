package sjy.pancom.textbook;

/** 응용프로그람에서 리용되는 자원식별자들을 가진 클라스 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int buy=0x7f020000;
        public static final int buy_t=0x7f020001;
        public static final int canko_title=0x7f020002;
        public static final int contentsback=0x7f020003;
        public static final int daer=0x7f020004;
        public static final int daer_t=0x7f020005;
        public static final int daliu=0x7f020006;
        public static final int daliu_t=0x7f020007;
        public static final int darkdenim3=0x7f020008;
        public static final int dasan=0x7f020009;
        public static final int dasan_t=0x7f02000a;
        public static final int dasi=0x7f02000b;
        public static final int dasi_t=0x7f02000c;
        public static final int dawu=0x7f02000d;
        public static final int dawu_t=0x7f02000e;
        public static final int dayi=0x7f02000f;
        public static final int dayi_t=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int maincanko=0x7f020012;
        public static final int maincanko_t=0x7f020013;
        public static final int mainhelp=0x7f020014;
        public static final int mainhelp_t=0x7f020015;
        public static final int mainsearch=0x7f020016;
        public static final int mainsearch_t=0x7f020017;
        public static final int mainxiao=0x7f020018;
        public static final int mainxiao_t=0x7f020019;
        public static final int mainyi=0x7f02001a;
        public static final int mainyi_t=0x7f02001b;
        public static final int mainzhong=0x7f02001c;
        public static final int mainzhong_t=0x7f02001d;
        public static final int splash=0x7f02001e;
        public static final int titleback_canitem=0x7f02001f;
        public static final int titleback_item=0x7f020020;
        public static final int titlecanko=0x7f020021;
        public static final int titlexiao=0x7f020022;
        public static final int titleyi=0x7f020023;
        public static final int titlezhong=0x7f020024;
    }
    public static final class id {
        public static final int ContentsRelative=0x7f050000;
        public static final int LogoImage=0x7f050002;
        public static final int LogoLayout=0x7f050001;
        public static final int TitleBack=0x7f050004;
        public static final int TitleRelative=0x7f050003;
    }
    public static final class layout {
        public static final int contents=0x7f030000;
        public static final int logo=0x7f030001;
        public static final int titlelist=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int insert_tfcard=0x7f040001;
        public static final int no_pdfreader_installed=0x7f040002;
    }
}
