package com.norlerio.guesscolor;

public final class R {
    public static final class anim {
        public static final int thrdcall_activity_push_in=0x7f040000;
        public static final int thrdcall_activity_push_out=0x7f040001;
        public static final int thrdcall_more_dialog_enter=0x7f040002;
        public static final int thrdcall_more_dialog_exit=0x7f040003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int gc_green=0x7f080000;
        public static final int gc_light_green=0x7f080001;
        public static final int gc_white=0x7f080002;
        public static final int gc_gray=0x7f080003;
        public static final int gc_black=0x7f080004;
    }
    public static final class drawable {
        public static final int btn_close=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int sample_mofaquan=0x7f020003;
        public static final int ui_ad=0x7f020004;
    }
    public static final class id {
        public static final int flGame=0x7f090004;
        public static final int image_ad=0x7f090000;
        public static final int image_close=0x7f090001;
        public static final int llAdsBar=0x7f090005;
        public static final int llGame=0x7f090003;
        public static final int llMain=0x7f090002;
    }
    public static final class layout {
        public static final int plugin_ads=0x7f030000;
        public static final int top_layer=0x7f030001;
    }
    public static final class raw {
        public static final int opening_sound=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int g_class_name=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
