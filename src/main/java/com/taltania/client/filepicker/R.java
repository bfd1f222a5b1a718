package com.taltania.client.filepicker;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int file_picker_empty_hint = 2131231106;
        public static final int file_picker_file_list = 2131231107;
        public static final int file_picker_loading = 2131231108;
        public static final int file_picker_path_list = 2131231109;
    }

    public static final class layout {
        private layout() {
        }

        public static final int file_picker_content = 2131427509;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int file_picker_arrow = 2131558401;
        public static final int file_picker_file = 2131558402;
        public static final int file_picker_folder = 2131558403;
        public static final int file_picker_home = 2131558404;
        public static final int file_picker_up = 2131558405;
    }
}
