package com.obtalor.lesdk;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int leplug_update_btn_bg_color2 = 0x7f020094;
        public static final int leplug_update_btn_disable    = 0x7f020095;
        public static final int leplug_update_btn_normal     = 0x7f020096;
        public static final int leplug_update_btn_pressed    = 0x7f020097;
        public static final int leplug_update_layout_board   = 0x7f020098;
        private drawable() {}
    }

    public static final class id {
        public static final int leplug_update_btn_login      = 0x7f0d0098;
        public static final int leplug_update_operator_header = 0x7f0d0099;
        private id() {}
    }

    public static final class layout {
        public static final int leplug_update_app = 0x7f040053;
        private layout() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f060002;
        public static final int ywfile_paths            = 0x7f060003;
        private xml() {}
    }
}
