package com.galdarix.watermarkcamera.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int watermark_sdk_zoom_in = 2130772045;

        private anim() {
        }
    }

    public static final class attr {
        public static final int watermark_sdk_arcColor = 2130970578;
        public static final int watermark_sdk_arcWidth = 2130970579;
        public static final int watermark_sdk_circleColor = 2130970580;
        public static final int watermark_sdk_currentValueColor = 2130970581;
        public static final int watermark_sdk_currentZoom = 2130970582;
        public static final int watermark_sdk_gravity = 2130970583;
        public static final int watermark_sdk_reverseDirection = 2130970584;
        public static final int watermark_sdk_ringColor = 2130970585;
        public static final int watermark_sdk_ringWidth = 2130970586;
        public static final int watermark_sdk_rotation = 2130970587;
        public static final int watermark_sdk_showCurrentValue = 2130970588;
        public static final int watermark_sdk_showTickText = 2130970589;
        public static final int watermark_sdk_strokeColor = 2130970590;
        public static final int watermark_sdk_strokeWidth = 2130970591;
        public static final int watermark_sdk_textColor = 2130970592;
        public static final int watermark_sdk_thumbColor = 2130970593;
        public static final int watermark_sdk_tickColor = 2130970594;
        public static final int watermark_sdk_trackColor = 2130970595;
        public static final int watermark_sdk_zoomMax = 2130970596;
        public static final int watermark_sdk_zoomMin = 2130970597;
        public static final int watermark_sdk_zoomPicker_defaultZoom = 2130970598;
        public static final int watermark_sdk_zoomPicker_maxZoom = 2130970599;
        public static final int watermark_sdk_zoomPicker_minZoom = 2130970600;
        public static final int watermark_sdk_zoomPicker_shortcutValues = 2130970601;
        public static final int watermark_sdk_zoomPicker_showShortcuts = 2130970602;

        private attr() {
        }
    }

    public static final class color {
        public static final int watermark_sdk_ass_ll_edit_bg_color = 2131100567;
        public static final int watermark_sdk_black = 2131100568;
        public static final int watermark_sdk_color09C = 2131100569;
        public static final int watermark_sdk_color11 = 2131100570;
        public static final int watermark_sdk_color33 = 2131100571;
        public static final int watermark_sdk_color4DACEB = 2131100572;
        public static final int watermark_sdk_color4d = 2131100573;
        public static final int watermark_sdk_color66 = 2131100574;
        public static final int watermark_sdk_color69B3CD = 2131100575;
        public static final int watermark_sdk_color77 = 2131100576;
        public static final int watermark_sdk_color88 = 2131100577;
        public static final int watermark_sdk_color8a = 2131100578;
        public static final int watermark_sdk_color96 = 2131100579;
        public static final int watermark_sdk_color99 = 2131100580;
        public static final int watermark_sdk_colorAA = 2131100581;
        public static final int watermark_sdk_colorAllRed = 2131100582;
        public static final int watermark_sdk_colorBarGrey90 = 2131100583;
        public static final int watermark_sdk_colorBlack = 2131100584;
        public static final int watermark_sdk_colorCurrentYear = 2131100585;
        public static final int watermark_sdk_colorCurrentYearAndMonth = 2131100586;
        public static final int watermark_sdk_colorCyan = 2131100587;
        public static final int watermark_sdk_colorD0 = 2131100588;
        public static final int watermark_sdk_colorDarkRed = 2131100589;
        public static final int watermark_sdk_colorE0 = 2131100590;
        public static final int watermark_sdk_colorE7CB90 = 2131100591;
        public static final int watermark_sdk_colorE8 = 2131100592;
        public static final int watermark_sdk_colorEB = 2131100593;
        public static final int watermark_sdk_colorEE = 2131100594;
        public static final int watermark_sdk_colorEEE0E5 = 2131100595;
        public static final int watermark_sdk_colorEF = 2131100596;
        public static final int watermark_sdk_colorEF1 = 2131100597;
        public static final int watermark_sdk_colorF0 = 2131100598;
        public static final int watermark_sdk_colorF2 = 2131100599;
        public static final int watermark_sdk_colorF5 = 2131100600;
        public static final int watermark_sdk_colorF79720 = 2131100601;
        public static final int watermark_sdk_colorF7f8f8 = 2131100602;
        public static final int watermark_sdk_colorF8 = 2131100603;
        public static final int watermark_sdk_colorFFC1C1 = 2131100604;
        public static final int watermark_sdk_colorFFEFDB = 2131100605;
        public static final int watermark_sdk_colorGold = 2131100606;
        public static final int watermark_sdk_colorGreen = 2131100607;
        public static final int watermark_sdk_colorLeave = 2131100608;
        public static final int watermark_sdk_colorLeft = 2131100609;
        public static final int watermark_sdk_colorLightGreen = 2131100610;
        public static final int watermark_sdk_colorLightGreenfull = 2131100611;
        public static final int watermark_sdk_colorLightOrange = 2131100612;
        public static final int watermark_sdk_colorLightPurple = 2131100613;
        public static final int watermark_sdk_colorLightRed = 2131100614;
        public static final int watermark_sdk_colorLine = 2131100615;
        public static final int watermark_sdk_colorMain = 2131100616;
        public static final int watermark_sdk_colorOrange = 2131100617;
        public static final int watermark_sdk_colorPurple = 2131100618;
        public static final int watermark_sdk_colorRed = 2131100619;
        public static final int watermark_sdk_colorRedHint = 2131100620;
        public static final int watermark_sdk_colorRight = 2131100621;
        public static final int watermark_sdk_colorSky = 2131100622;
        public static final int watermark_sdk_colorTintRed = 2131100623;
        public static final int watermark_sdk_colorTranslucent = 2131100624;
        public static final int watermark_sdk_colorTransparent = 2131100625;
        public static final int watermark_sdk_colorView = 2131100626;
        public static final int watermark_sdk_colorWhite = 2131100627;
        public static final int watermark_sdk_colorYellow = 2131100628;
        public static final int watermark_sdk_colorYellowGreen = 2131100629;
        public static final int watermark_sdk_color_22 = 2131100630;
        public static final int watermark_sdk_color_3F = 2131100631;
        public static final int watermark_sdk_color_4c = 2131100632;
        public static final int watermark_sdk_color_8b = 2131100633;
        public static final int watermark_sdk_color_b5 = 2131100634;
        public static final int watermark_sdk_color_dc = 2131100635;
        public static final int watermark_sdk_color_editview_bg = 2131100636;
        public static final int watermark_sdk_color_reply = 2131100637;
        public static final int watermark_sdk_dialog_button_color = 2131100638;
        public static final int watermark_sdk_lineColor_click = 2131100639;
        public static final int watermark_sdk_moments_user_name_color = 2131100640;
        public static final int watermark_sdk_watermark_sdk_purple_200 = 2131100641;
        public static final int watermark_sdk_watermark_sdk_purple_500 = 2131100642;
        public static final int watermark_sdk_watermark_sdk_purple_700 = 2131100643;
        public static final int watermark_sdk_watermark_sdk_teal_200 = 2131100644;
        public static final int watermark_sdk_watermark_sdk_teal_700 = 2131100645;
        public static final int watermark_sdk_white = 2131100646;

        private color() {
        }
    }

    public static final class dimen {
        public static final int watermark_sdk_stock_width = 2131166882;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int watermark_sdk_ic_back = 2131231697;
        public static final int watermark_sdk_ic_edit_name = 2131231698;
        public static final int watermark_sdk_ic_flash_off = 2131231699;
        public static final int watermark_sdk_ic_flash_on = 2131231700;
        public static final int watermark_sdk_ic_focus = 2131231701;
        public static final int watermark_sdk_ic_local_photo = 2131231702;
        public static final int watermark_sdk_ic_logo = 2131231703;
        public static final int watermark_sdk_ic_switch_camera = 2131231704;
        public static final int watermark_sdk_triple_ring_with_ripple = 2131231705;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom = 2131361920;
        public static final int bottomBar = 2131361921;
        public static final int center = 2131361960;
        public static final int et_photo_name_bottom = 2131362083;
        public static final int et_photo_name_left = 2131362084;
        public static final int et_photo_name_right = 2131362085;
        public static final int et_photo_name_top = 2131362086;
        public static final int iv_flash = 2131362300;
        public static final int iv_focus_indicator = 2131362301;
        public static final int iv_local_photo = 2131362304;
        public static final int iv_logo_bottom = 2131362305;
        public static final int iv_logo_left = 2131362306;
        public static final int iv_logo_right = 2131362307;
        public static final int iv_logo_top = 2131362308;
        public static final int ll_back = 2131362416;
        public static final int ll_bottom = 2131362417;
        public static final int ll_flash = 2131362418;
        public static final int ll_left = 2131362419;
        public static final int ll_local_photo = 2131362420;
        public static final int ll_right = 2131362422;
        public static final int ll_switch_camera = 2131362424;
        public static final int ll_top = 2131362425;
        public static final int previewView = 2131362589;
        public static final int ringView = 2131362640;
        public static final int rotation_0 = 2131362647;
        public static final int rotation_180 = 2131362648;
        public static final int rotation_270 = 2131362649;
        public static final int rotation_90 = 2131362650;
        public static final int top = 2131363004;
        public static final int topBar_bottom = 2131363005;
        public static final int topBar_left = 2131363006;
        public static final int topBar_right = 2131363007;
        public static final int topBar_top = 2131363008;
        public static final int tv_back = 2131363032;
        public static final int tv_flash = 2131363053;
        public static final int tv_local_photo = 2131363081;
        public static final int tv_photo_azimuth_bottom = 2131363110;
        public static final int tv_photo_azimuth_left = 2131363111;
        public static final int tv_photo_azimuth_right = 2131363112;
        public static final int tv_photo_azimuth_top = 2131363113;
        public static final int tv_photo_latitude_bottom = 2131363114;
        public static final int tv_photo_latitude_left = 2131363115;
        public static final int tv_photo_latitude_right = 2131363116;
        public static final int tv_photo_latitude_top = 2131363117;
        public static final int tv_photo_location_bottom = 2131363118;
        public static final int tv_photo_location_left = 2131363119;
        public static final int tv_photo_location_right = 2131363120;
        public static final int tv_photo_location_top = 2131363121;
        public static final int tv_photo_longitude_bottom = 2131363122;
        public static final int tv_photo_longitude_left = 2131363123;
        public static final int tv_photo_longitude_right = 2131363124;
        public static final int tv_photo_longitude_top = 2131363125;
        public static final int tv_photo_time_bottom = 2131363126;
        public static final int tv_photo_time_left = 2131363127;
        public static final int tv_photo_time_right = 2131363128;
        public static final int tv_photo_time_top = 2131363129;
        public static final int tv_photo_weather_bottom = 2131363130;
        public static final int tv_photo_weather_left = 2131363131;
        public static final int tv_photo_weather_right = 2131363132;
        public static final int tv_photo_weather_top = 2131363133;
        public static final int tv_photo_week_bottom = 2131363134;
        public static final int tv_photo_week_left = 2131363135;
        public static final int tv_photo_week_right = 2131363136;
        public static final int tv_photo_week_top = 2131363137;
        public static final int tv_switch_camera = 2131363172;
        public static final int tv_zoom_bottom = 2131363199;
        public static final int tv_zoom_left = 2131363200;
        public static final int tv_zoom_right = 2131363201;
        public static final int tv_zoom_top = 2131363202;
        public static final int watermarkBar_bottom = 2131363261;
        public static final int watermarkBar_left = 2131363262;
        public static final int watermarkBar_right = 2131363263;
        public static final int watermarkBar_top = 2131363264;
        public static final int zoomScalePicker_bottom = 2131363320;
        public static final int zoomScalePicker_left = 2131363321;
        public static final int zoomScalePicker_right = 2131363322;
        public static final int zoomScalePicker_top = 2131363323;

        private id() {
        }
    }

    public static final class layout {
        public static final int watermark_sdk_activity_watermark_camera = 2131558741;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689522;
        public static final int ic_launcher_round = 2131689524;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int watermark_sdk_access_token_error_message = 2131904926;
        public static final int watermark_sdk_back = 2131904927;
        public static final int watermark_sdk_camera_init_failed = 2131904928;
        public static final int watermark_sdk_camera_permission_denied = 2131904929;
        public static final int watermark_sdk_camera_permission_required = 2131904930;
        public static final int watermark_sdk_camera_permission_required_content = 2131904931;
        public static final int watermark_sdk_camera_ready = 2131904932;
        public static final int watermark_sdk_file_upload_failed = 2131904933;
        public static final int watermark_sdk_flash_light_off = 2131904934;
        public static final int watermark_sdk_flash_light_on = 2131904935;
        public static final int watermark_sdk_flash_off = 2131904936;
        public static final int watermark_sdk_flash_on = 2131904937;
        public static final int watermark_sdk_local_photo_error = 2131904938;
        public static final int watermark_sdk_map_app_key_error_message = 2131904939;
        public static final int watermark_sdk_message_getting = 2131904940;
        public static final int watermark_sdk_network_connect_error_message = 2131904941;
        public static final int watermark_sdk_network_connected_message = 2131904942;
        public static final int watermark_sdk_network_disconnected_message = 2131904943;
        public static final int watermark_sdk_photo_album = 2131904944;
        public static final int watermark_sdk_photo_azimuth = 2131904945;
        public static final int watermark_sdk_photo_failed = 2131904946;
        public static final int watermark_sdk_photo_latitude = 2131904947;
        public static final int watermark_sdk_photo_location = 2131904948;
        public static final int watermark_sdk_photo_longitude = 2131904949;
        public static final int watermark_sdk_photo_name = 2131904950;
        public static final int watermark_sdk_photo_succeed = 2131904951;
        public static final int watermark_sdk_photo_time = 2131904952;
        public static final int watermark_sdk_photo_weather = 2131904953;
        public static final int watermark_sdk_please_grant_camera_permission = 2131904954;
        public static final int watermark_sdk_please_input_photo_name = 2131904955;
        public static final int watermark_sdk_quit = 2131904956;
        public static final int watermark_sdk_set_up_permission = 2131904957;
        public static final int watermark_sdk_some_functions_limited = 2131904958;
        public static final int watermark_sdk_switch_camera = 2131904959;
        public static final int watermark_sdk_take_photo_wait_msg = 2131904960;
        public static final int watermark_sdk_verify_failed = 2131904961;
        public static final int watermark_sdk_verify_success = 2131904962;

        private string() {
        }
    }

    public static final class style {
        public static final int watermark_sdk_contentStyle = 2131952733;
        public static final int watermark_sdk_iv_bottom_style = 2131952734;
        public static final int watermark_sdk_ll_bottom_style = 2131952735;
        public static final int watermark_sdk_ll_style = 2131952736;
        public static final int watermark_sdk_prefixStyle = 2131952737;
        public static final int watermark_sdk_tv_bottom_style = 2131952738;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] watermark_sdk_RingView = {2130970578, 2130970579, 2130970580, 2130970585, 2130970586};
        public static final int watermark_sdk_RingView_watermark_sdk_arcColor = 0;
        public static final int watermark_sdk_RingView_watermark_sdk_arcWidth = 1;
        public static final int watermark_sdk_RingView_watermark_sdk_circleColor = 2;
        public static final int watermark_sdk_RingView_watermark_sdk_ringColor = 3;
        public static final int watermark_sdk_RingView_watermark_sdk_ringWidth = 4;
        public static final int[] watermark_sdk_RotateLayout = {2130970587};
        public static final int watermark_sdk_RotateLayout_watermark_sdk_rotation = 0;
        public static final int[] watermark_sdk_StrokeEditText = {2130970590, 2130970591};
        public static final int watermark_sdk_StrokeEditText_watermark_sdk_strokeColor = 0;
        public static final int watermark_sdk_StrokeEditText_watermark_sdk_strokeWidth = 1;
        public static final int[] watermark_sdk_StrokeTextClock = {2130970590, 2130970591};
        public static final int watermark_sdk_StrokeTextClock_watermark_sdk_strokeColor = 0;
        public static final int watermark_sdk_StrokeTextClock_watermark_sdk_strokeWidth = 1;
        public static final int[] watermark_sdk_StrokeTextView = {2130970587, 2130970590, 2130970591};
        public static final int watermark_sdk_StrokeTextView_watermark_sdk_rotation = 0;
        public static final int watermark_sdk_StrokeTextView_watermark_sdk_strokeColor = 1;
        public static final int watermark_sdk_StrokeTextView_watermark_sdk_strokeWidth = 2;
        public static final int[] watermark_sdk_VerticalZoomSeekBar = {2130970581, 2130970582, 2130970584, 2130970588, 2130970589, 2130970592, 2130970593, 2130970594, 2130970595, 2130970596, 2130970597};
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_currentValueColor = 0;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_currentZoom = 1;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_reverseDirection = 2;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_showCurrentValue = 3;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_showTickText = 4;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_textColor = 5;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_thumbColor = 6;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_tickColor = 7;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_trackColor = 8;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_zoomMax = 9;
        public static final int watermark_sdk_VerticalZoomSeekBar_watermark_sdk_zoomMin = 10;
        public static final int watermark_sdk_ZoomScalePicker_watermark_sdk_gravity = 0;
        public static final int watermark_sdk_ZoomScalePicker_watermark_sdk_rotation = 1;
        public static final int watermark_sdk_ZoomScalePicker_watermark_sdk_zoomPicker_defaultZoom = 2;
        public static final int watermark_sdk_ZoomScalePicker_watermark_sdk_zoomPicker_maxZoom = 3;
        public static final int watermark_sdk_ZoomScalePicker_watermark_sdk_zoomPicker_minZoom = 4;
        public static final int watermark_sdk_ZoomScalePicker_watermark_sdk_zoomPicker_shortcutValues = 5;
        public static final int watermark_sdk_ZoomScalePicker_watermark_sdk_zoomPicker_showShortcuts = 6;
        public static final int[] watermark_sdk_ZoomScalePicker = {2130970583, 2130970587, 2130970598, 2130970599, 2130970600, 2130970601, 2130970602};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2132082689;

        private xml() {
        }
    }
}
