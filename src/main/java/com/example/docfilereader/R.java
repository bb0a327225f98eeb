package com.example.docfilereader;

public final class R {

    public static final class attr {
        public static final int itemStyle = 2130969153;

        private attr() {
        }
    }

    public static final class color {
        public static final int adsColor = 2131099675;
        public static final int bgsplash2_end = 2131099682;
        public static final int bgsplash_start = 2131099683;
        public static final int black = 2131099684;
        public static final int blue = 2131099685;
        public static final int bottomSheetTint = 2131099686;
        public static final int bottom_Sheet_txtcolor = 2131099687;
        public static final int col_background = 2131099700;
        public static final int col_bottom_nav = 2131099701;
        public static final int col_constant = 2131099702;
        public static final int col_float = 2131099703;
        public static final int col_header = 2131099704;
        public static final int col_ic_home = 2131099705;
        public static final int col_primary = 2131099706;
        public static final int col_ratingbar_text = 2131099707;
        public static final int col_rectangle = 2131099708;
        public static final int col_textlist = 2131099709;
        public static final int darkgrey = 2131099710;
        public static final int green = 2131099757;
        public static final int navigation_item_background_tint = 2131100246;
        public static final int purple_200 = 2131100258;
        public static final int purple_500 = 2131100259;
        public static final int purple_700 = 2131100260;
        public static final int red = 2131100261;
        public static final int teal_200 = 2131100274;
        public static final int teal_700 = 2131100275;
        public static final int text_color = 2131100276;
        public static final int text_color_ad = 2131100277;
        public static final int textcolor = 2131100278;
        public static final int textcolor2 = 2131100279;
        public static final int textcolorSplash = 2131100280;
        public static final int white = 2131100284;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131166025;
        public static final int activity_vertical_margin = 2131166026;
        public static final int fab_margin = 2131166090;
        public static final int nav_header_height = 2131166543;
        public static final int nav_header_vertical_spacing = 2131166544;
        public static final int nav_item_background_corner_radius_left = 2131166545;
        public static final int nav_item_background_corner_radius_left_sq = 2131166546;
        public static final int nav_item_background_corner_radius_right = 2131166547;
        public static final int nav_item_background_corner_radius_right_sq = 2131166548;
        public static final int nav_item_background_inset_bottom_sq = 2131166549;
        public static final int nav_item_background_inset_default = 2131166550;
        public static final int nav_item_background_inset_left = 2131166551;
        public static final int nav_item_background_inset_left_sq = 2131166552;
        public static final int nav_item_background_inset_right = 2131166553;
        public static final int nav_item_background_inset_right_default = 2131166554;
        public static final int nav_item_background_inset_right_sq = 2131166555;
        public static final int nav_item_background_inset_top_sq = 2131166556;
        public static final int nav_item_background_radius_default = 2131166557;
        public static final int nav_item_horizontal_padding = 2131166558;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int adbtnbg = 2131230836;
        public static final int bg_bottom_nav = 2131230839;
        public static final int bg_splash = 2131230840;
        public static final int bg_toobar = 2131230841;
        public static final int btn_dialog_cancel = 2131230846;
        public static final int btn_dialog_ok = 2131230847;
        public static final int ic_add = 2131230867;
        public static final int ic_arrow_drawer = 2131230868;
        public static final int ic_arrow_splash = 2131230869;
        public static final int ic_arrow_toolbar = 2131230870;
        public static final int ic_backarrow_allfiles = 2131230871;
        public static final int ic_bookmar_drawer = 2131230872;
        public static final int ic_bookmark_home = 2131230873;
        public static final int ic_button = 2131230874;
        public static final int ic_button_ad = 2131230875;
        public static final int ic_convertpdf_home = 2131230880;
        public static final int ic_delete_b_sheet = 2131230881;
        public static final int ic_doc_home = 2131230882;
        public static final int ic_docsplash = 2131230883;
        public static final int ic_favourit = 2131230884;
        public static final int ic_feedback_drawer = 2131230885;
        public static final int ic_feedback_setting = 2131230886;
        public static final int ic_feedback_toolbar = 2131230887;
        public static final int ic_home_bottomnav = 2131230889;
        public static final int ic_home_drawer = 2131230890;
        public static final int ic_home_icon = 2131230891;
        public static final int ic_home_setting = 2131230892;
        public static final int ic_launcher_background = 2131230894;
        public static final int ic_launcher_foreground = 2131230895;
        public static final int ic_location_b_sheet = 2131230897;
        public static final int ic_moon_drawer = 2131230901;
        public static final int ic_more_list = 2131230902;
        public static final int ic_more_list_toolbar = 2131230903;
        public static final int ic_pdf_home = 2131230908;
        public static final int ic_pdf_list = 2131230909;
        public static final int ic_print_b_sheet = 2131230910;
        public static final int ic_privacy_drawer = 2131230911;
        public static final int ic_privacypolicy_setting = 2131230912;
        public static final int ic_ratting_setting = 2131230913;
        public static final int ic_recent_bottomnav = 2131230914;
        public static final int ic_recent_home = 2131230915;
        public static final int ic_rectangle_home = 2131230916;
        public static final int ic_rectangle_home2 = 2131230917;
        public static final int ic_rectangle_list = 2131230918;
        public static final int ic_rename_b_sheet = 2131230919;
        public static final int ic_setting_bottomnav = 2131230921;
        public static final int ic_share_b_sheet = 2131230922;
        public static final int ic_share_drawer = 2131230923;
        public static final int ic_splash1 = 2131230924;
        public static final int ic_splash2 = 2131230925;
        public static final int ic_unfavourit = 2131230927;
        public static final int ic_word_header = 2131230928;
        public static final int ic_word_home = 2131230929;
        public static final int ic_word_list = 2131230930;
        public static final int ic_wordtopdf = 2131230931;
        public static final int ic_wtopdf_home = 2131230932;
        public static final int thumb_selector = 2131231014;
        public static final int track_selector = 2131231017;

        private drawable() {
        }
    }

    public static final class font {
        public static final int gentiumbold = 2131296256;
        public static final int gentiumregular = 2131296257;
        public static final int poppins_bold = 2131296258;
        public static final int poppins_medium = 2131296259;
        public static final int poppins_regular = 2131296260;
        public static final int poppins_semi_bold = 2131296261;
        public static final int roboto_bold = 2131296262;
        public static final int roboto_medium = 2131296263;

        private font() {
        }
    }

    public static final class id {
        public static final int HomeFrag = 2131361797;
        public static final int action_search = 2131361871;
        public static final int bottomNavigation = 2131361904;
        public static final int bottomnavigatonbarlayout = 2131361906;
        public static final int btnExit = 2131361911;
        public static final int btnRate = 2131361912;
        public static final int btn_Favourit = 2131361913;
        public static final int btn_Ok_dialog = 2131361914;
        public static final int btn_cancel_dialog = 2131361915;
        public static final int btn_getstarted = 2131361916;
        public static final int cardView = 2131361922;
        public static final int content = 2131361946;
        public static final int custom_title = 2131361957;
        public static final int cvAppName = 2131361959;
        public static final int cvBookMarks = 2131361960;
        public static final int cvConvertFiles = 2131361961;
        public static final int cvConvertedFiles = 2131361962;
        public static final int cvDocFiles = 2131361963;
        public static final int default_style = 2131361969;
        public static final int deletelinearlayout = 2131361970;
        public static final int download = 2131361987;
        public static final int drawer_switch = 2131361996;
        public static final int editText_rename = 2131362002;
        public static final int end = 2131362006;
        public static final int fileName = 2131362014;
        public static final int fileSize = 2131362015;
        public static final int first_group = 2131362020;
        public static final int frame = 2131362031;
        public static final int imageView = 2131362059;
        public static final int ivBookmarks = 2131362068;
        public static final int ivConvertFiles = 2131362069;
        public static final int ivConvertedFiles = 2131362070;
        public static final int ivDocFiles = 2131362071;
        public static final int ivHome = 2131362072;
        public static final int ivIconHome = 2131362073;
        public static final int ivRateUs = 2131362074;
        public static final int iv_list_item = 2131362075;
        public static final int layout_file_open = 2131362082;
        public static final int linear1Splash = 2131362090;
        public static final int linear2 = 2131362091;
        public static final int linear2Splash = 2131362092;
        public static final int linearFavourit = 2131362093;
        public static final int ll1 = 2131362097;
        public static final int ll2 = 2131362098;
        public static final int locationlinearlayout = 2131362100;
        public static final int menu_bottom = 2131362127;
        public static final int menu_list = 2131362128;
        public static final int menu_top = 2131362129;
        public static final int mobile_navigation = 2131362133;
        public static final int modifiedDate = 2131362134;
        public static final int nav_bookmark = 2131362166;
        public static final int nav_bookmarkFrag = 2131362167;
        public static final int nav_darkmode = 2131362169;
        public static final int nav_home = 2131362170;
        public static final int nav_homeFrag = 2131362171;
        public static final int nav_host_fragment = 2131362172;
        public static final int nav_share = 2131362174;
        public static final int norecent = 2131362188;
        public static final int printLinearLayout = 2131362219;
        public static final int progressBar = 2131362220;
        public static final int ratingbar = 2131362225;
        public static final int recents = 2131362227;
        public static final int recyclerview = 2131362229;
        public static final int renameLinearLayout = 2131362230;
        public static final int rounded_rectangle = 2131362240;
        public static final int rounded_right = 2131362241;
        public static final int rvData = 2131362244;
        public static final int rvDataDocToPdf = 2131362245;
        public static final int rvrecentData = 2131362246;
        public static final int set_file_Name = 2131362276;
        public static final int setting = 2131362277;
        public static final int shareLinearLayout = 2131362278;
        public static final int sheetContainer = 2131362281;
        public static final int sort_by_ascending = 2131362297;
        public static final int sort_by_date_modified = 2131362298;
        public static final int sort_by_descending = 2131362299;
        public static final int sort_by_name = 2131362300;
        public static final int sort_by_size = 2131362301;
        public static final int sort_group = 2131362302;
        public static final int sort_order_by_ascending = 2131362303;
        public static final int sort_order_by_descending = 2131362304;
        public static final int sorting_display_btn = 2131362305;
        public static final int start = 2131362319;
        public static final int switchBtnDarkMode = 2131362331;
        public static final int textView14 = 2131362354;
        public static final int textView15 = 2131362355;
        public static final int textView16 = 2131362356;
        public static final int toolbar = 2131362371;
        public static final int tvAppName = 2131362384;
        public static final int tvDarkMode = 2131362385;
        public static final int tvHome = 2131362386;
        public static final int tvRateUs = 2131362387;
        public static final int tv_dialogTitle = 2131362388;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_all_doc_files = 2131558428;
        public static final int activity_doc_to_pdf = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_recent_converted_file = 2131558431;
        public static final int activity_splash = 2131558432;
        public static final int exit_dialog_box = 2131558452;
        public static final int fragment_bookmark = 2131558453;
        public static final int fragment_home = 2131558454;
        public static final int fragment_recent = 2131558455;
        public static final int fragment_settings = 2131558456;
        public static final int layout_bottom_sheet = 2131558457;
        public static final int layout_dialog_convert_file = 2131558458;
        public static final int list_layout = 2131558460;
        public static final int native_list_item_for_recycler = 2131558509;
        public static final int navheader = 2131558510;
        public static final int sort_files_dialog_layout = 2131558523;
        public static final int switch_menu = 2131558527;
        public static final int toolbar = 2131558528;

        private layout() {
        }
    }

    public static final class menu {
        public static final int iconmenu = 2131689472;
        public static final int main_menu = 2131689474;
        public static final int menu = 2131689475;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131820544;

        private navigation() {
        }
    }

    public static final class string {
        public static final int Convertedfiles = 2131951616;
        public static final int action_settings = 2131951645;
        public static final int ad = 2131951646;
        public static final int app_name = 2131951649;
        public static final int bookmarks = 2131951651;
        public static final int choose_email = 2131951664;
        public static final int close = 2131951667;
        public static final int converted_files = 2131951668;
        public static final int convertingfilemessage = 2131951669;
        public static final int dark_mode_of = 2131951671;
        public static final int dark_mode_on = 2131951672;
        public static final int data_loading = 2131951673;
        public static final int data_not_found = 2131951674;
        public static final int doc_viewer = 2131951680;
        public static final int doc_viewer2 = 2131951681;
        public static final int docviewr = 2131951682;
        public static final int favorites = 2131951691;
        public static final int favourit = 2131951692;
        public static final int get_started = 2131951693;
        public static final int headlines = 2131951694;
        public static final int hello_blank_fragment = 2131951695;
        public static final int illegal_arg_message = 2131951698;
        public static final int install = 2131951699;
        public static final int loading = 2131951701;
        public static final int loadingdata = 2131951702;
        public static final int log_out = 2131951703;
        public static final int nav_header_desc = 2131951793;
        public static final int nav_header_subtitle = 2131951794;
        public static final int nav_header_title = 2131951795;
        public static final int navigation_drawer_close = 2131951796;
        public static final int navigation_drawer_open = 2131951797;
        public static final int open = 2131951804;
        public static final int permissonden_message = 2131951810;
        public static final int plzwait = 2131951811;
        public static final int rate_us = 2131951812;
        public static final int recent = 2131951813;
        public static final int rename_file = 2131951814;
        public static final int settings = 2131951821;
        public static final int title_activity_home = 2131951824;
        public static final int wait = 2131951825;
        public static final int wait2 = 2131951826;
        public static final int word_document_reader = 2131951827;
        public static final int wtopdf = 2131951828;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_AppBarOverlay = 2132017160;
        public static final int AppTheme_PopupOverlay = 2132017162;
        public static final int BottomSheetDialogTheme = 2132017426;
        public static final int BottomSheetStyle = 2132017427;
        public static final int CustomDialog = 2132017431;
        public static final int MyPopupTheme = 2132017452;
        public static final int TextViewStyle = 2132017646;
        public static final int Theme_DocFileReader = 2132017675;
        public static final int Theme_Fragment = 2132017676;
        public static final int ToolbarTheme = 2132017855;
        public static final int Widget_NavigationView_RippleEffect = 2132018214;

        private style() {
        }
    }

    public static final class styleable {
        public static final int MaterialNavigationView_itemStyle = 0;
        public static final int[] MaterialNavigationView = {2130969153};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int content_drawer_motion = 2132148225;
        public static final int data_extraction_rules = 2132148226;
        public static final int provider_paths = 2132148228;

        private xml() {
        }
    }

    private R() {
    }
}
