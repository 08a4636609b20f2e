package com.obtalor.PaymentSdkV2.inf;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int gsdk_webview_backgame = 2130837641;
        public static final int gsdk_webview_refresh = 2130837642;
        public static final int jsdk_base_tips_board = 2130837648;
        public static final int jsdk_base_tips_close = 2130837649;
        public static final int jsdk_login_tips_board = 2130837650;
        private drawable() {}
    }

    public static final class id {
        public static final int gsdk_webview_but = 2131558512;
        public static final int gsdk_webview_context = 2131558513;
        public static final int gsdk_webview_id_backgame = 2131558514;
        public static final int gsdk_webview_id_refresh = 2131558515;
        public static final int ltpay_header = 2131558534;
        public static final int tips_body = 2131558544;
        public static final int tips_button = 2131558545;
        public static final int tips_colse = 2131558547;
        public static final int tips_title = 2131558548;
        private id() {}
    }

    public static final class layout {
        public static final int gsdk_webview_dialog = 2130968644;
        public static final int jsdk_base_tips_dialog = 2130968646;
        public static final int jsdk_login_tips_dialog = 2130968648;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131361798;
        private string() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131099650;
        public static final int ywfile_paths = 2131099651;
        private xml() {}
    }
}
