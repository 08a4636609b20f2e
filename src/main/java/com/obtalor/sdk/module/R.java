package com.obtalor.sdk.module;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int jsdk_base_tips_board    = 0x7f020090;
        public static final int jsdk_base_tips_close    = 0x7f020091;
        public static final int jsdk_login_tips_board   = 0x7f020092;

        private drawable(){}
    }

    public static final class id {
        public static final int ltpay_header                = 0x7f0d0086;

        // tips
        public static final int tips_title               = 0x7f0d0094;
        public static final int tips_body             = 0x7f0d0090;
        public static final int tips_button              = 0x7f0d0091;
        public static final int tips_colse              = 0x7f0d0093;


        private id() {}
    }

    public static final class layout {
        // dialog
        public static final int jsdk_base_tips_dialog            = 0x7f040046;
        public static final int jsdk_login_tips_dialog           = 0x7f040048;

        private layout() {}
    }

    public static final class string {
        public static final int app_name                                          = 0x7f0a0006;

        private string() {}
    }

    public static final class xml {
        public static final int network_security_config                           = 0x7f060002;

        private xml() {}
    }
}
