package com.dalmevik.davisstirling;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int appdefault=0x7f020000;
        public static final int bg_header=0x7f020001;
        public static final int bg_header_fade=0x7f020002;
        public static final int bg_index_heading=0x7f020003;
        public static final int bg_nav=0x7f020004;
        public static final int bg_search=0x7f020005;
        public static final int bg_sub_header=0x7f020006;
        public static final int btn_about_ak=0x7f020007;
        public static final int btn_about_ak_on=0x7f020008;
        public static final int btn_back=0x7f020009;
        public static final int btn_case_law=0x7f02000a;
        public static final int btn_case_law_on=0x7f02000b;
        public static final int btn_main_index=0x7f02000c;
        public static final int btn_main_index_on=0x7f02000d;
        public static final int btn_refresh=0x7f02000e;
        public static final int btn_search=0x7f02000f;
        public static final int btn_search_clear=0x7f020010;
        public static final int btn_search_on=0x7f020011;
        public static final int btn_statutes=0x7f020012;
        public static final int btn_statutes_on=0x7f020013;
        public static final int icon=0x7f020014;
        public static final int logo=0x7f020015;
        public static final int search_bak=0x7f020016;
        public static final int team_pic=0x7f020017;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
