package android.support.multidex;

final public class R {
    private R() {}
    final public static class attr {
    }
    final public static class drawable {
        final public static int app_banner = 0x7f020000;
        final public static int icon = 0x7f02001d;
        final public static int jsdk_base_tips_board = 0x7f020022;
        final public static int jsdk_base_tips_close = 0x7f020023;
        final public static int layout_board = 0x7f020024;
        final public static int ltpay_close = 0x7f020025;
        final public static int ltpay_common2_btn_disable = 0x7f020026;
        final public static int ltpay_common2_btn_normal = 0x7f020027;
        final public static int ltpay_common2_btn_pressed = 0x7f020028;
        final public static int ltpay_drawable_btn_bg_color2 = 0x7f020029;
        final public static int ltpay_drawable_btn_text_color2 = 0x7f02002a;
        final public static int ltpay_drawable_edit_color = 0x7f02002b;
        final public static int ltpay_drawable_ui_bg = 0x7f02002c;
        final public static int quicklogin_close = 0x7f0200a2;
        final public static int sdk_back = 0x7f0200a3;
        final public static int sdk_checked_bg = 0x7f0200a4;
        final public static int sdk_close = 0x7f0200a5;
        final public static int sdk_drawable_1 = 0x7f0200a6;
        final public static int sdk_drawable_2 = 0x7f0200a7;
        final public static int sdk_drawable_round_input = 0x7f0200a8;
        final public static int sdk_logig_bg = 0x7f0200a9;
        final public static int sdk_nochecked_bg = 0x7f0200aa;
        final public static int sdk_pwd_notsee = 0x7f0200ab;
        final public static int sdk_pwd_see = 0x7f0200ac;
        final public static int unity_static_splash = 0x7f02012e;
    }
    final public static class id {
        final public static int ltcertifiaction_btn_submit = 0x7f090009;
        final public static int ltcertifiaction_cid = 0x7f090008;
        final public static int ltcertifiaction_close = 0x7f090006;
        final public static int ltcertifiaction_edit_account = 0x7f090007;
        final public static int ltcertifiaction_header = 0x7f090005;
        final public static int ltlogin_btn_login = 0x7f09000e;
        final public static int ltlogin_edit_account = 0x7f09000b;
        final public static int ltlogin_edit_password = 0x7f09000c;
        final public static int ltlogin_getVerification_Code = 0x7f09000d;
        final public static int ltlogin_guest_mode = 0x7f09000f;
        final public static int ltlogin_guestmode = 0x7f090015;
        final public static int ltlogin_header = 0x7f09000a;
        final public static int ltlogin_quick_reg = 0x7f090014;
        final public static int ltlogin_quick_register = 0x7f090010;
        final public static int ltlogin_quickregister_body = 0x7f090012;
        final public static int ltlogin_start_game = 0x7f090013;
        final public static int ltpay_header = 0x7f090000;
        final public static int ltpay_title = 0x7f090011;
        final public static int ltprevent_commit = 0x7f090018;
        final public static int ltprevent_content = 0x7f090017;
        final public static int ltprevent_title = 0x7f090016;
        final public static int sdk_agree_tv_comfirm = 0x7f090019;
        final public static int sdk_agree_tv_protocol = 0x7f09001a;
        final public static int sdk_bind_phone_btn_smscode = 0x7f090021;
        final public static int sdk_bind_phone_et_phone = 0x7f09001e;
        final public static int sdk_bind_phone_et_pwd = 0x7f09001f;
        final public static int sdk_bind_phone_et_smscode = 0x7f090020;
        final public static int sdk_bind_phone_et_username = 0x7f09001d;
        final public static int sdk_bind_phone_iv_back = 0x7f09001c;
        final public static int sdk_bind_phone_rl_content = 0x7f09001b;
        final public static int sdk_bind_phone_tv_commit = 0x7f090022;
        final public static int sdk_confirm_tv_bind = 0x7f090025;
        final public static int sdk_confirm_tv_pwd = 0x7f090024;
        final public static int sdk_confirm_tv_start = 0x7f090026;
        final public static int sdk_confirm_tv_username = 0x7f090023;
        final public static int sdk_forget_btn_smscode = 0x7f09002c;
        final public static int sdk_forget_et_newpwd = 0x7f09002d;
        final public static int sdk_forget_et_phone = 0x7f09002a;
        final public static int sdk_forget_et_smscode = 0x7f09002b;
        final public static int sdk_forget_et_username = 0x7f090028;
        final public static int sdk_forget_iv_back = 0x7f090027;
        final public static int sdk_forget_pwd_ll = 0x7f090029;
        final public static int sdk_forget_tv_commit = 0x7f09002e;
        final public static int sdk_login_et_pwd = 0x7f090030;
        final public static int sdk_login_et_username = 0x7f09002f;
        final public static int sdk_login_iv_visiable = 0x7f090031;
        final public static int sdk_login_tv_bindphone = 0x7f090036;
        final public static int sdk_login_tv_commit = 0x7f090032;
        final public static int sdk_login_tv_guest = 0x7f090035;
        final public static int sdk_login_tv_reg = 0x7f090033;
        final public static int sdk_login_tv_updatepwd = 0x7f090034;
        final public static int sdk_reg_btn_protocol = 0x7f09003a;
        final public static int sdk_reg_et_pwd = 0x7f090039;
        final public static int sdk_reg_et_username = 0x7f090038;
        final public static int sdk_reg_iv_back = 0x7f090037;
        final public static int sdk_reg_tv_commit = 0x7f09003d;
        final public static int sdk_reg_tv_private = 0x7f09003c;
        final public static int sdk_reg_tv_server = 0x7f09003b;
        final public static int sdk_server_iv_confirm = 0x7f09003f;
        final public static int sdk_server_tv_content = 0x7f09003e;
        final public static int sdk_tip_iv_close = 0x7f090041;
        final public static int sdk_tip_tv_comfirm = 0x7f090043;
        final public static int sdk_tip_tv_text = 0x7f090042;
        final public static int sdk_tip_tv_title = 0x7f090040;
        final public static int sdk_updatepwd_et_pwd = 0x7f090046;
        final public static int sdk_updatepwd_et_pwdagain = 0x7f090048;
        final public static int sdk_updatepwd_et_username = 0x7f090045;
        final public static int sdk_updatepwd_iv_close = 0x7f090044;
        final public static int sdk_updatepwd_iv_pwdagainvisiable = 0x7f090049;
        final public static int sdk_updatepwd_iv_pwdvisiable = 0x7f090047;
        final public static int sdk_updatepwd_tv_commit = 0x7f09004a;
        final public static int tips_body = 0x7f090003;
        final public static int tips_button = 0x7f090004;
        final public static int tips_colse = 0x7f090002;
        final public static int tips_title = 0x7f090001;
    }
    final public static class layout {
        final public static int jsdk_base_tips_dialog = 0x7f040002;
        final public static int ltpay_layout_certifiaction = 0x7f040003;
        final public static int ltpay_layout_certifiaction2 = 0x7f040004;
        final public static int ltpay_layout_certifiaction3 = 0x7f040005;
        final public static int ltpay_layout_login = 0x7f040006;
        final public static int ltpay_layout_quickregister = 0x7f040007;
        final public static int ltpay_layout_tip_quickregister = 0x7f040008;
        final public static int ltpay_layout_tips = 0x7f040009;
        final public static int ltpay_layout_tips2 = 0x7f04000a;
        final public static int sdk_agree_layout = 0x7f04003f;
        final public static int sdk_bind_phone_layout = 0x7f040040;
        final public static int sdk_confirm_bind_phone_layout = 0x7f040041;
        final public static int sdk_forget_pwd_layout = 0x7f040042;
        final public static int sdk_login_layout = 0x7f040043;
        final public static int sdk_reg_layout = 0x7f040044;
        final public static int sdk_server_layout = 0x7f040045;
        final public static int sdk_tip_layout = 0x7f040046;
        final public static int sdk_update_pwd_layout = 0x7f040047;
    }
    final public static class mipmap {
        final public static int app_icon = 0x7f030000;
        final public static int app_icon_round = 0x7f030001;
    }
    final public static class string {
        final public static int app_name = 0x7f0c0000;
        final public static int game_view_content_description = 0x7f0c0001;
    }
    final public static class style {
        final public static int BaseUnityTheme = 0x7f0b001a;
        final public static int UnityThemeSelector = 0x7f0b0019;
        final public static int UnityThemeSelector_Translucent = 0x7f0b001b;
    }
    final public static class xml {
        final public static int network_security_config = 0x7f060003;
        final public static int ywfile_paths = 0x7f060005;
    }
}
