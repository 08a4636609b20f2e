package com.obtalor.legendhero.yyb;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_right_in    = 0x7f050030;
        public static final int slide_up          = 0x7f050031;
        private anim() {}
    }

    public static final class drawable {
        public static final int background_circle = 0x7f020058;
        public static final int gdt_close         = 0x7f020065;
        public static final int gdt_ic_express_pause = 0x7f020066;
        public static final int gdt_ic_express_play  = 0x7f020067;
        public static final int gdt_splash_logo      = 0x7f020068;
        private drawable() {}
    }

    public static final class id {
        public static final int ad_info_container    = 0x7f0d00a1;
        public static final int app_logo             = 0x7f0d00a2;
        public static final int btn_download         = 0x7f0d00a3;
        public static final int container            = 0x7f0d00a4;
        public static final int custom_container     = 0x7f0d00a5;
        public static final int gdt_close            = 0x7f0d00a6;
        public static final int gdt_media_view       = 0x7f0d00a7;
        public static final int img_1                = 0x7f0d00a8;
        public static final int img_2                = 0x7f0d00a9;
        public static final int img_3                = 0x7f0d00aa;
        public static final int img_logo             = 0x7f0d00ab;
        public static final int img_poster           = 0x7f0d00ac;
        public static final int native_3img          = 0x7f0d00ad;
        public static final int native_3img_ad_container = 0x7f0d00ae;
        public static final int native_3img_desc     = 0x7f0d00af;
        public static final int native_3img_title    = 0x7f0d00b0;
        public static final int native_ad_container  = 0x7f0d00b1;
        public static final int root                 = 0x7f0d00b2;
        public static final int skip_view            = 0x7f0d00b3;
        public static final int splash_container     = 0x7f0d00b4;
        public static final int text_desc            = 0x7f0d00b5;
        public static final int text_title           = 0x7f0d00b6;
        private id() {}
    }

    public static final class integer {
        public static final int min_screen_width_bucket = 0x7f0e0000;
        private integer() {}
    }

    public static final class layout {
        public static final int gdt_activity_native_express = 0x7f040028;
        public static final int gdt_activity_splash         = 0x7f040029;
        public static final int gdt_native_xr_ad            = 0x7f04002a;
        private layout() {}
    }

    public static final class string {
        public static final int app_name      = 0x7f0a0006;
        public static final int click_to_skip = 0x7f0a000b;
        private string() {}
    }

    public static final class style {
        public static final int DialogAnimationRight = 0x7f0c0000;
        public static final int DialogAnimationUp    = 0x7f0c0001;
        public static final int DialogFullScreen     = 0x7f0c0008;
        private style() {}
    }

    public static final class xml {
        public static final int gdt_file_path = 0x7f060001;
        private xml() {}
    }
}
