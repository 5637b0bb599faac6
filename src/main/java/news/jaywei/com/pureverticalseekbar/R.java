package news.jaywei.com.pureverticalseekbar;

public final class R {
    private R() {}

    public static final class attr {
        public static final int circle_color = 2130968765;
        public static final int circle_radius = 2130968766;
        public static final int dragable = 2130968898;
        public static final int vertical_color = 2130969688;

        private attr() {}
    }

    public static final class styleable {
        public static final int[] VerticalSeekBar = {2130968765, 2130968766, 2130968898, 2130969688};
        public static final int VerticalSeekBar_circle_color = 0;
        public static final int VerticalSeekBar_circle_radius = 1;
        public static final int VerticalSeekBar_dragable = 2;
        public static final int VerticalSeekBar_vertical_color = 3;

        private styleable() {}
    }

    public static final class string {
        public static final int app_name = 2131820613;

        private string() {}
    }
}
