package com.vallerel.master;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int gnt_template_type = 2130772503;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034164;
        public static int colorAccentLight = 2131034165;
        public static int colorPrimary = 2131034166;
        public static int colorPrimaryDark = 2131034167;
        public static int colorPrimaryLight = 2131034168;
        public static int gnt_ad_green = 2131034226;
        public static int gnt_black = 2131034227;
        public static int gnt_blue = 2131034228;
        public static int gnt_gray = 2131034229;
        public static int gnt_green = 2131034230;
        public static int gnt_outline = 2131034231;
        public static int gnt_red = 2131034232;
        public static int gnt_test_background_color = 2131034233;
        public static int gnt_test_background_color_2 = 2131034234;
        public static int gnt_white = 2131034235;
        public static int grey_10 = 2131034236;
        public static int grey_100_ = 2131034237;
        public static int grey_20 = 2131034238;
        public static int grey_3 = 2131034239;
        public static int grey_40 = 2131034240;
        public static int grey_5 = 2131034241;
        public static int grey_60 = 2131034242;
        public static int grey_80 = 2131034243;
        public static int grey_90 = 2131034244;
        public static int grey_95 = 2131034245;
        public static int ic_launcher_background = 2131034248;
        public static int transparent = 2131034927;
        public static int white = 2131034928;

        private color() {
        }
    }

    public static final class dimen {
        public static int gnt_media_view_weight = 2131099797;
        public static int gnt_medium_template_bottom_weight = 2131099798;
        public static int gnt_medium_template_top_weight = 2131099799;
        public static int gnt_text_row_weight = 2131099800;
        public static int margin_0dp = 2131100199;
        public static int margin_10dp = 2131100200;
        public static int margin_12dp = 2131100201;
        public static int margin_15dp = 2131100202;
        public static int margin_16dp = 2131100203;
        public static int margin_1dp = 2131100204;
        public static int margin_20dp = 2131100205;
        public static int margin_24dp = 2131100206;
        public static int margin_25dp = 2131100207;
        public static int margin_2dp = 2131100208;
        public static int margin_32dp = 2131100209;
        public static int margin_3dp = 2131100210;
        public static int margin_40dp = 2131100211;
        public static int margin_48dp = 2131100212;
        public static int margin_4dp = 2131100213;
        public static int margin_50dp = 2131100214;
        public static int margin_55dp = 2131100215;
        public static int margin_5dp = 2131100216;
        public static int margin_60dp = 2131100217;
        public static int margin_64dp = 2131100218;
        public static int margin_74dp = 2131100219;
        public static int margin_7dp = 2131100220;
        public static int margin_8dp = 2131100221;
        public static int margin_96dp = 2131100222;
        public static int text_size_10sp = 2131100473;
        public static int text_size_12sp = 2131100474;
        public static int text_size_14sp = 2131100475;
        public static int text_size_15sp = 2131100476;
        public static int text_size_16sp = 2131100477;
        public static int text_size_18sp = 2131100478;
        public static int text_size_20sp = 2131100479;
        public static int text_size_22sp = 2131100480;
        public static int text_size_24sp = 2131100481;
        public static int text_size_26sp = 2131100482;
        public static int text_size_28sp = 2131100483;
        public static int text_size_30sp = 2131100484;
        public static int text_size_32sp = 2131100485;
        public static int text_size_36sp = 2131100486;
        public static int text_size_40sp = 2131100487;
        public static int text_size_44sp = 2131100488;
        public static int text_size_48sp = 2131100489;
        public static int text_size_52sp = 2131100490;
        public static int text_size_56sp = 2131100491;
        public static int text_size_60sp = 2131100492;
        public static int text_size_8sp = 2131100493;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int download = 2131165341;
        public static int gallery = 2131165342;
        public static int gnt_rounded_corners_shape = 2131165343;
        public static int help = 2131165346;
        public static int ic_arrow_back = 2131165347;
        public static int ic_copy = 2131165357;
        public static int ic_feedback = 2131165358;
        public static int ic_heart = 2131165359;
        public static int ic_info = 2131165360;
        public static int ic_launcher_background = 2131165362;
        public static int ic_launcher_foreground = 2131165363;
        public static int ic_no_internet = 2131165371;
        public static int ic_privacy = 2131165372;
        public static int ic_quote = 2131165373;
        public static int ic_rate = 2131165374;
        public static int ic_rewardad = 2131165375;
        public static int ic_share = 2131165377;
        public static int instagram = 2131165379;
        public static int linkedin = 2131165380;
        public static int loading = 2131165381;
        public static int pinterest = 2131165456;
        public static int quote = 2131165457;
        public static int quote_image = 2131165458;
        public static int rounded_button_background = 2131165459;
        public static int telegram = 2131165460;
        public static int twitter = 2131165464;
        public static int whatsapp = 2131165465;

        private drawable() {
        }
    }

    public static final class font {
        public static int mukta_malar = 2131230720;
        public static int poppins = 2131230721;
        public static int poppins_light = 2131230722;
        public static int poppins_semibold = 2131230723;

        private font() {
        }
    }

    public static final class id {
        public static int action_about = 2131296307;
        public static int action_gallery = 2131296318;
        public static int action_reward_ad = 2131296325;
        public static int adViewBannerLinearLayout = 2131296329;
        public static int ad_choices_container = 2131296330;
        public static int ad_notification_view = 2131296331;
        public static int ad_unit = 2131296332;
        public static int author = 2131296348;
        public static int background = 2131296353;
        public static int body = 2131296360;
        public static int buttonsLayout = 2131296372;
        public static int constraintLayout = 2131296398;
        public static int contact_us = 2131296399;
        public static int content = 2131296401;
        public static int copy = 2131296406;
        public static int cta = 2131296410;
        public static int download = 2131296436;
        public static int headline = 2131296490;
        public static int icon = 2131296497;
        public static int image = 2131296503;
        public static int imageSliderViewPager = 2131296504;
        public static int ivAppLogo = 2131296513;
        public static int ivHelp = 2131296514;
        public static int ivInstagram = 2131296515;
        public static int ivLinkedin = 2131296516;
        public static int ivPinterest = 2131296517;
        public static int ivTelegram = 2131296518;
        public static int ivTwitter = 2131296519;
        public static int ivWhatsapp = 2131296520;
        public static int linearLayout = 2131296532;
        public static int loadingGif = 2131296535;
        public static int loadingLayout = 2131296536;
        public static int lyt_parent = 2131296537;
        public static int mainLayout = 2131296539;
        public static int media_view = 2131296565;
        public static int middle = 2131296567;
        public static int my_template = 2131296600;
        public static int name = 2131296601;
        public static int native_ad_body = 2131296602;
        public static int native_ad_call_to_action = 2131296603;
        public static int native_ad_social_context = 2131296604;
        public static int native_ad_sponsored_label = 2131296605;
        public static int native_ad_title = 2131296606;
        public static int native_ad_view = 2131296607;
        public static int noInternetImage = 2131296618;
        public static int pictureQuote = 2131296661;
        public static int primary = 2131296666;
        public static int privacy_policy = 2131296667;
        public static int progressBar = 2131296668;
        public static int progress_message = 2131296671;
        public static int quotesRecyclerView = 2131296672;
        public static int rate_app = 2131296674;
        public static int rating_bar = 2131296675;
        public static int recyclerViewImage = 2131296678;
        public static int relativelayout = 2131296679;
        public static int row_two = 2131296688;
        public static int secondary = 2131296709;
        public static int share = 2131296713;
        public static int shareImageButton = 2131296714;
        public static int share_app = 2131296715;
        public static int sliderImage = 2131296726;
        public static int textViewAdLoading = 2131296776;
        public static int tvAppVersion = 2131296805;
        public static int tvContact = 2131296806;
        public static int tvHeading = 2131296807;
        public static int tvPowerBy = 2131296808;
        public static int tvQuotifyAPP = 2131296809;
        public static int tvRateApp = 2131296810;
        public static int tvShareApp = 2131296811;
        public static int txt_privacy_policy = 2131296812;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_gallery = 2131492892;
        public static int activity_info = 2131492893;
        public static int activity_main = 2131492894;
        public static int activity_splash = 2131492895;
        public static int circle_image_item = 2131492899;
        public static int dialog_no_internet = 2131492916;
        public static int facebook_native_ad = 2131492917;
        public static int gnt_medium_template_view = 2131492918;
        public static int gnt_small_template_view = 2131492919;
        public static int google_native_large_ad = 2131492920;
        public static int google_native_small_ad = 2131492921;
        public static int item_quote = 2131492924;
        public static int item_slider_image = 2131492925;
        public static int progress_dialog = 2131492984;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_item = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static int account = 2131820571;
        public static int ad_attribution = 2131820572;
        public static int admob_account_id = 2131820573;
        public static int admob_app_id = 2131820574;
        public static int app_id = 2131820576;
        public static int app_name = 2131820577;
        public static int clarity_config_id = 2131820595;
        public static int email = 2131820616;
        public static int exit_popup_message = 2131820619;
        public static int favourite_image = 2131820626;
        public static int feedback_form = 2131820627;
        public static int help_link = 2131820628;
        public static int instagram_link = 2131820631;
        public static int linkedin_link = 2131820633;
        public static int pinterest_link = 2131820753;
        public static int play_store_url = 2131820754;
        public static int privacy_policy = 2131820755;
        public static int share_image = 2131820767;
        public static int show_reward_video_ad_message = 2131820768;
        public static int sociallink = 2131820771;
        public static int telegram_link = 2131820773;
        public static int twitter_link = 2131820774;
        public static int update_dialog_message = 2131820775;
        public static int update_dialog_title = 2131820776;
        public static int update_now = 2131820777;
        public static int whatsapp_link = 2131820779;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialog_NegativeButton = 2131886082;
        public static int AlertDialog_NeutralButton = 2131886083;
        public static int AlertDialog_PositiveButton = 2131886084;
        public static int AppTheme_AppBarOverlay = 2131886094;
        public static int CustomAlertDialogTheme = 2131886374;
        public static int CustomProgressDialog = 2131886375;
        public static int Splash_Theme = 2131886489;
        public static int Theme_Vallerel = 2131886639;
        public static int Toolbar_Light = 2131886831;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] TemplateView = {2130772503};
        public static int TemplateView_gnt_template_type;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int file_paths = 2132017154;

        private xml() {
        }
    }
}
