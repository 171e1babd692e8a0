package se.obvonia.mobitimeticketscanner;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int metaButtonBarButtonStyle = 2130903696;
        public static final int metaButtonBarStyle = 2130903697;

        private attr() {
        }
    }

    public static final class color {
        public static final int barcode_reticle_background = 2131034145;
        public static final int barcode_reticle_stroke = 2131034146;
        public static final int black_overlay = 2131034147;
        public static final int body = 2131034148;
        public static final int colorAccent = 2131034162;
        public static final int colorPrimary = 2131034163;
        public static final int colorPrimaryDark = 2131034164;
        public static final int overline = 2131034692;
        public static final int subtitle = 2131034708;
        public static final int title = 2131034718;
        public static final int transparent = 2131034721;
        public static final int white = 2131034722;

        private color() {
        }
    }

    public static final class dimen {
        public static final int barcode_reticle_corner_radius = 2131099731;
        public static final int barcode_reticle_stroke_width = 2131099732;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int anim_foursquare = 2131165270;
        public static final int ic_action_search = 2131165307;
        public static final int ic_launcher = 2131165310;
        public static final int ic_launcher_background = 2131165311;
        public static final int ic_launcher_browser = 2131165312;
        public static final int ic_launcher_foreground = 2131165313;
        public static final int overlay = 2131165362;
        public static final int progressbar_indeterminate_holo1 = 2131165363;
        public static final int progressbar_indeterminate_holo2 = 2131165364;
        public static final int progressbar_indeterminate_holo3 = 2131165365;
        public static final int progressbar_indeterminate_holo4 = 2131165366;
        public static final int progressbar_indeterminate_holo5 = 2131165367;
        public static final int progressbar_indeterminate_holo6 = 2131165368;
        public static final int progressbar_indeterminate_holo7 = 2131165369;
        public static final int progressbar_indeterminate_holo8 = 2131165370;
        public static final int splash_background = 2131165371;
        public static final int splash_bottom = 2131165372;
        public static final int splash_logo = 2131165373;
        public static final int splash_top = 2131165374;

        private drawable() {
        }
    }

    public static final class font {
        public static final int roboto_black = 2131230720;
        public static final int roboto_black_italic = 2131230721;
        public static final int roboto_bold = 2131230722;
        public static final int roboto_bold_italic = 2131230723;
        public static final int roboto_italic = 2131230724;
        public static final int roboto_light = 2131230725;
        public static final int roboto_light_italic = 2131230726;
        public static final int roboto_medium = 2131230727;
        public static final int roboto_medium_italic = 2131230728;
        public static final int roboto_regular = 2131230729;
        public static final int roboto_thin = 2131230730;
        public static final int roboto_thin_italic = 2131230731;

        private font() {
        }
    }

    public static final class id {
        public static final int cameraPreview = 2131296347;
        public static final int doneButton = 2131296400;
        public static final int error_include = 2131296417;
        public static final int error_textView = 2131296418;
        public static final int fab = 2131296422;
        public static final int loadingbar = 2131296481;
        public static final int loadingbar_include = 2131296482;
        public static final int mainLayout = 2131296483;
        public static final int menu_settings = 2131296504;
        public static final int overlay = 2131296557;
        public static final int reloadButton = 2131296578;
        public static final int resultView = 2131296579;
        public static final int splashview_bgnd = 2131296623;
        public static final int splashview_bottom = 2131296624;
        public static final int splashview_center = 2131296625;
        public static final int splashview_top = 2131296626;
        public static final int splashview_view = 2131296627;
        public static final int transparent_dialog_Icon = 2131296696;
        public static final int transparent_dialog_Title = 2131296697;
        public static final int transparent_dialog_button1 = 2131296698;
        public static final int transparent_dialog_button2 = 2131296699;
        public static final int transparent_dialog_button3 = 2131296700;
        public static final int transparent_dialog_buttonPanel = 2131296701;
        public static final int transparent_dialog_custom = 2131296702;
        public static final int transparent_dialog_customPanel = 2131296703;
        public static final int transparent_dialog_leftSpacer = 2131296704;
        public static final int transparent_dialog_parentPanel = 2131296705;
        public static final int transparent_dialog_rightSpacer = 2131296706;
        public static final int transparent_dialog_title_template = 2131296707;
        public static final int webView = 2131296720;

        private id() {
        }
    }

    public static final class integer {
        public static final int card_flip_time_full = 2131361797;
        public static final int card_flip_time_half = 2131361798;
        public static final int fast_anim_time = 2131361802;
        public static final int long_anim_time = 2131361805;
        public static final int medium_anim_time = 2131361828;
        public static final int prog_duration = 2131361842;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_barcode_scanning = 2131492892;
        public static final int activity_pattern_ticket_scanner = 2131492893;
        public static final int error_layout = 2131492910;
        public static final int loadingbar_layout = 2131492911;
        public static final int login = 2131492912;
        public static final int splashview = 2131492968;
        public static final int transparent_dialog = 2131492985;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_pattern_ticket_scanner = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_mobitime = 2131623937;
        public static final int ic_qr = 2131623938;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int beep = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int cameradenied = 2131820576;
        public static final int camerastoragedenied = 2131820577;
        public static final int done = 2131820601;
        public static final int dummy_details = 2131820602;
        public static final int general_error = 2131820607;
        public static final int helper_text = 2131820608;
        public static final int lock_warning = 2131820612;
        public static final int locked = 2131820613;
        public static final int menu_settings = 2131820659;
        public static final int permissionsgranted = 2131820701;
        public static final int reload = 2131820702;
        public static final int storagedenied = 2131820705;
        public static final int title_activity_pattern_ticket_scanner = 2131820706;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886088;
        public static final int FullscreenActionBarStyle = 2131886358;
        public static final int FullscreenTheme = 2131886359;
        public static final int MyTitleTextStyle = 2131886379;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {2130903696, 2130903697};
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;

        private styleable() {
        }
    }
}
