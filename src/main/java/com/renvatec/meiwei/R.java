package com.renvatec.meiwei;

public final class R {
    public static final class layout {
        public static final int top_layer = 0x7f030001;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020001;
    }

    public static final class id {
        public static final int llMain = 0x7f090002;
        public static final int llGame = 0x7f090003;
        public static final int flGame = 0x7f090004;
        public static final int llAdsBar = 0x7f090005;
    }
}
