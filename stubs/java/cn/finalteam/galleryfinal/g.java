// Stand-in for GalleryFinal's ThemeConfig (cn.finalteam.galleryfinal, name kept as the app writes
// it) and its builder a_2, whose letter setters each take a colour. The stand-in picker shows no
// screen, so the colours are only kept.
package cn.finalteam.galleryfinal;

public class g {

    final int[] colors = new int[6];

    public static class a_2 {

        private final g theme = new g();

        /** Title bar background. */
        public a_2 b(int color) {
            theme.colors[0] = color;
            return this;
        }

        /** Title bar text. */
        public a_2 a(int color) {
            theme.colors[1] = color;
            return this;
        }

        public a_2 f(int color) {
            theme.colors[2] = color;
            return this;
        }

        public a_2 g(int color) {
            theme.colors[3] = color;
            return this;
        }

        public a_2 c(int color) {
            theme.colors[4] = color;
            return this;
        }

        public a_2 d(int color) {
            theme.colors[5] = color;
            return this;
        }

        /** Builds. */
        public g a() {
            return theme;
        }
    }
}
