// Stand-in for GalleryFinal's ImageLoader interface (cn.finalteam.galleryfinal, name kept as the
// app writes it): a(...) shows an image file in a GFImageView, a() clears the loader's memory cache.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface e {

    void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void a();
}
