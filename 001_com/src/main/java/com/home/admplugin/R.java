package com.home.admplugin;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int ic_action_search=0x7f020000;
        public static int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static int menu_clear=0x7f070001;
        public static int textMsgServer=0x7f070000;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
    }
    public static final class menu {
        public static int activity_main=0x7f060000;
    }
    public static final class string {
        public static int api_key=0x7f04000a;
        public static int app_name=0x7f040000;
        public static int intent_msg_action=0x7f040007;
        public static int intent_msg_category=0x7f040008;
        public static int json_data_consolidation_key=0x7f040006;
        public static int json_data_msg_key=0x7f040004;
        public static int json_data_time_key=0x7f040005;
        public static int menu_settings=0x7f040001;
        public static int num_of_missed_messages=0x7f040009;
        public static int title_activity_main=0x7f040002;
        public static int welcome=0x7f040003;
    }
    public static final class style {
        public static int AppTheme=0x7f050000;
    }
}
