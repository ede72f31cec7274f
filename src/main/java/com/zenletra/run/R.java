package com.zenletra.run;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static int root = 2131231115;
        public static int baseUrl = 2131230810;
        public static int saveUrlBtn = 2131231118;
        public static int torchSwitch = 2131231229;
        public static int resetBtn = 2131231108;
        public static int username = 2131231247;
        public static int pin = 2131231094;
        public static int loginBtn = 2131230981;
        public static int progress = 2131231099;
        public static int status = 2131231182;
        public static int scanName = 2131231124;
        public static int scanMeta = 2131231123;
        public static int enrollCode = 2131230907;
        public static int enrollBtn = 2131230906;
        public static int eventName = 2131230911;
        public static int info = 2131230962;
        public static int checkinBtn = 2131230837;
        public static int finishBtn = 2131230923;
        public static int queueBtn = 2131231102;
        public static int settingsBtn = 2131231147;
        public static int signOutBtn = 2131231154;
        public static int header = 2131230944;
        public static int sub = 2131231185;
        public static int syncLine = 2131231190;
        public static int lookupBtn = 2131230982;
        public static int reEnrollBtn = 2131231105;
        public static int modeLabel = 2131231012;
        public static int preview = 2131231098;
        public static int reticle = 2131231109;
        public static int scanResult = 2131231125;
        public static int scanWarn = 2131231126;
        public static int card = 2131230825;
        public static int confirmBtn = 2131230848;
        public static int torchBtn = 2131231228;
        public static int counts = 2131230859;
        public static int serverCounts = 2131231146;
        public static int syncBtn = 2131231189;
        public static int log = 2131230980;
    }

    public static final class layout {
        private layout() {}
        public static int activity_enroll = 2131427356;
        public static int activity_login = 2131427357;
        public static int activity_mode = 2131427358;
        public static int activity_queue = 2131427359;
        public static int activity_scan = 2131427360;
        public static int activity_settings = 2131427361;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_bg = 2131165349;
        public static int ic_launcher_fg = 2131165350;
        public static int reticle = 2131165432;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
    }

    public static final class color {
        private color() {}
        public static int cyan = 2131034170;
        public static int ink = 2131034219;
        public static int magenta = 2131034655;
        public static int ok = 2131034877;
        public static int paper = 2131034878;
        public static int plum = 2131034879;
        public static int purple = 2131034888;
        public static int violet = 2131034903;
        public static int warn = 2131034904;
        public static int white = 2131034905;
    }

    public static final class dimen {
        private dimen() {}
        public static int app_bar_min_height = 2131099729;
        public static int grid_gutter = 2131099796;
        public static int primary_action_height = 2131100445;
        public static int screen_margin = 2131100446;
        public static int space_l = 2131100447;
        public static int space_m = 2131100448;
        public static int space_s = 2131100449;
        public static int space_xl = 2131100450;
        public static int space_xs = 2131100451;
        public static int text_body = 2131100452;
        public static int text_caption = 2131100453;
        public static int text_title = 2131100454;
        public static int touch_target_min = 2131100463;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131689500;
    }

    public static final class style {
        private style() {}
        public static int Theme_RunRTM = 2131755636;
        public static int Widget_RunRTM_Title = 2131756134;
    }
}
