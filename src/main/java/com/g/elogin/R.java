package com.g.elogin;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int umcsdk_anim_loading = 0x7f010045 /* auto generated */;

        private anim() {
        }
    }

    public static final class dimen {
        public static final int umcsdk_btn_height = 0x7f070136 /* auto generated */;
        public static final int umcsdk_capaids_margin = 0x7f070137 /* auto generated */;
        public static final int umcsdk_dimen_eight = 0x7f070138 /* auto generated */;
        public static final int umcsdk_dimen_fifteen = 0x7f070139 /* auto generated */;
        public static final int umcsdk_dimen_ten = 0x7f07013a /* auto generated */;
        public static final int umcsdk_dimen_twenty = 0x7f07013b /* auto generated */;
        public static final int umcsdk_font_eighteen = 0x7f07013c /* auto generated */;
        public static final int umcsdk_font_eleven = 0x7f07013d /* auto generated */;
        public static final int umcsdk_font_fourteen = 0x7f07013e /* auto generated */;
        public static final int umcsdk_font_seventeen = 0x7f07013f /* auto generated */;
        public static final int umcsdk_font_sixteen = 0x7f070140 /* auto generated */;
        public static final int umcsdk_font_ten = 0x7f070141 /* auto generated */;
        public static final int umcsdk_font_thirteen = 0x7f070142 /* auto generated */;
        public static final int umcsdk_font_twenteen = 0x7f070143 /* auto generated */;
        public static final int umcsdk_loginbtn_left = 0x7f070144 /* auto generated */;
        public static final int umcsdk_loginbtn_margin = 0x7f070145 /* auto generated */;
        public static final int umcsdk_min_width = 0x7f070146 /* auto generated */;
        public static final int umcsdk_mobilelogo_margin = 0x7f070147 /* auto generated */;
        public static final int umcsdk_padding_account = 0x7f070148 /* auto generated */;
        public static final int umcsdk_padding_container = 0x7f070149 /* auto generated */;
        public static final int umcsdk_server_checkbox_size = 0x7f07014a /* auto generated */;
        public static final int umcsdk_server_clause_margin = 0x7f07014b /* auto generated */;
        public static final int umcsdk_smscode_login_margin = 0x7f07014c /* auto generated */;
        public static final int umcsdk_smscode_margin = 0x7f07014d /* auto generated */;
        public static final int umcsdk_title_height = 0x7f07014e /* auto generated */;
        public static final int umcsdk_version_margin = 0x7f07014f /* auto generated */;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dialog_loading = 0x7f0802cc /* auto generated */;
        public static final int gt_one_login_bg = 0x7f0802f4 /* auto generated */;
        public static final int gt_one_login_btn_normal = 0x7f0802f5 /* auto generated */;
        public static final int gt_one_login_checked = 0x7f0802f6 /* auto generated */;
        public static final int gt_one_login_ic_chevron_left_black = 0x7f0802f7 /* auto generated */;
        public static final int gt_one_login_logo = 0x7f0802f8 /* auto generated */;
        public static final int gt_one_login_unchecked = 0x7f0802f9 /* auto generated */;
        public static final int gy_logo = 0x7f0802fb /* auto generated */;
        public static final int loading = 0x7f08061c /* auto generated */;
        public static final int umcsdk_check_image = 0x7f080958 /* auto generated */;
        public static final int umcsdk_exception_bg = 0x7f080959 /* auto generated */;
        public static final int umcsdk_exception_icon = 0x7f08095a /* auto generated */;
        public static final int umcsdk_get_smscode_btn_bg = 0x7f08095b /* auto generated */;
        public static final int umcsdk_load_complete_w = 0x7f08095c /* auto generated */;
        public static final int umcsdk_load_dot_white = 0x7f08095d /* auto generated */;
        public static final int umcsdk_login_btn_bg = 0x7f08095e /* auto generated */;
        public static final int umcsdk_login_btn_normal = 0x7f08095f /* auto generated */;
        public static final int umcsdk_login_btn_press = 0x7f080960 /* auto generated */;
        public static final int umcsdk_login_btn_unable = 0x7f080961 /* auto generated */;
        public static final int umcsdk_mobile_logo = 0x7f080962 /* auto generated */;
        public static final int umcsdk_return_bg = 0x7f080963 /* auto generated */;
        public static final int umcsdk_shape_input = 0x7f080964 /* auto generated */;
        public static final int umcsdk_sms_normal = 0x7f080965 /* auto generated */;
        public static final int umcsdk_sms_press = 0x7f080966 /* auto generated */;
        public static final int umcsdk_sms_unable = 0x7f080967 /* auto generated */;
        public static final int umcsdk_toast_bg = 0x7f080968 /* auto generated */;
        public static final int umcsdk_uncheck_image = 0x7f080969 /* auto generated */;

        private drawable() {
        }
    }

    public static final class id {
        public static final int gt_one_login_nav_iv = 0x7f090363 /* auto generated */;
        public static final int gt_one_login_nav_title = 0x7f090364 /* auto generated */;

        private id() {
        }
    }

    public static final class layout {
        public static final int gt_one_login_nav = 0x7f0c01a4 /* auto generated */;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110066 /* auto generated */;
        public static final int gt_one_login_switch_tv = 0x7f1100c5 /* auto generated */;
        public static final int umcsdk_account_login = 0x7f11024e /* auto generated */;
        public static final int umcsdk_account_name = 0x7f11024f /* auto generated */;
        public static final int umcsdk_auto_login = 0x7f110250 /* auto generated */;
        public static final int umcsdk_auto_login_ing = 0x7f110251 /* auto generated */;
        public static final int umcsdk_capability = 0x7f110252 /* auto generated */;
        public static final int umcsdk_capaids_text = 0x7f110253 /* auto generated */;
        public static final int umcsdk_cmcc_wap = 0x7f110255 /* auto generated */;
        public static final int umcsdk_cmcc_wifi = 0x7f110256 /* auto generated */;
        public static final int umcsdk_get = 0x7f110257 /* auto generated */;
        public static final int umcsdk_get_sms_code = 0x7f110258 /* auto generated */;
        public static final int umcsdk_getphonenumber_timeout = 0x7f110259 /* auto generated */;
        public static final int umcsdk_getsmscode_failure = 0x7f11025a /* auto generated */;
        public static final int umcsdk_hint_passwd = 0x7f11025b /* auto generated */;
        public static final int umcsdk_hint_username = 0x7f11025c /* auto generated */;
        public static final int umcsdk_local_mobile = 0x7f11025d /* auto generated */;
        public static final int umcsdk_login = 0x7f11025e /* auto generated */;
        public static final int umcsdk_login_account_info_expire = 0x7f11025f /* auto generated */;
        public static final int umcsdk_login_failure = 0x7f110260 /* auto generated */;
        public static final int umcsdk_login_ing = 0x7f110261 /* auto generated */;
        public static final int umcsdk_login_limit = 0x7f110262 /* auto generated */;
        public static final int umcsdk_login_other_number = 0x7f110263 /* auto generated */;
        public static final int umcsdk_login_owner_number = 0x7f110264 /* auto generated */;
        public static final int umcsdk_login_success = 0x7f110265 /* auto generated */;
        public static final int umcsdk_network_error = 0x7f110266 /* auto generated */;
        public static final int umcsdk_oauth_version_name = 0x7f110267 /* auto generated */;
        public static final int umcsdk_openapi_error = 0x7f110268 /* auto generated */;
        public static final int umcsdk_other_wap = 0x7f110269 /* auto generated */;
        public static final int umcsdk_other_wifi = 0x7f11026a /* auto generated */;
        public static final int umcsdk_permission = 0x7f11026b /* auto generated */;
        public static final int umcsdk_permission_no = 0x7f11026c /* auto generated */;
        public static final int umcsdk_permission_ok = 0x7f11026d /* auto generated */;
        public static final int umcsdk_permission_tips = 0x7f11026e /* auto generated */;
        public static final int umcsdk_phonenumber_failure = 0x7f11026f /* auto generated */;
        public static final int umcsdk_pref_about = 0x7f110270 /* auto generated */;
        public static final int umcsdk_pref_item1 = 0x7f110271 /* auto generated */;
        public static final int umcsdk_pref_item2 = 0x7f110272 /* auto generated */;
        public static final int umcsdk_pref_value1 = 0x7f110273 /* auto generated */;
        public static final int umcsdk_pref_value2 = 0x7f110274 /* auto generated */;
        public static final int umcsdk_sms_login = 0x7f110275 /* auto generated */;
        public static final int umcsdk_smscode_error = 0x7f110276 /* auto generated */;
        public static final int umcsdk_smscode_wait_time = 0x7f110277 /* auto generated */;
        public static final int umcsdk_smslogin_failure = 0x7f110278 /* auto generated */;
        public static final int umcsdk_sure = 0x7f110279 /* auto generated */;
        public static final int umcsdk_switch_account = 0x7f11027a /* auto generated */;
        public static final int umcsdk_verify_identity = 0x7f11027b /* auto generated */;
        public static final int umcsdk_version_name = 0x7f11027c /* auto generated */;

        private string() {
        }
    }
}
