// Stand-in for GalleryFinal's CoreConfig (cn.finalteam.galleryfinal, name kept as the app writes
// it) and its builder a_3: context, image loader, theme and default FunctionConfig. Kept by
// GalleryFinal.init; the stand-in picker shows no screen, so none of it is drawn.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class a_2 {

    final Context context;
    final e imageLoader;
    final g theme;
    final FunctionConfig functionConfig;

    private a_2(a_3 builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        theme = builder.theme;
        functionConfig = builder.functionConfig;
    }

    public static class a_3 {

        private final Context context;
        private final e imageLoader;
        private final g theme;
        private FunctionConfig functionConfig;

        public a_3(Context context, e imageLoader, g theme) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        /** Sets the default FunctionConfig. */
        public a_3 a(FunctionConfig config) {
            functionConfig = config;
            return this;
        }

        /** Builds. */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
