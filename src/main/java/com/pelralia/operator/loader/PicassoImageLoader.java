/*
 * Loads local image files into GFImageView views with Picasso, decoding every bitmap in the
 * Bitmap.Config chosen when the loader is constructed.
 */
package com.pelralia.operator.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.e;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoImageLoader implements e {

    private Bitmap.Config config;

    /**
     * RGB_565 is the default config; it stores 2 bytes per pixel instead of the 4 of ARGB_8888 and
     * has no alpha channel.
     */
    public PicassoImageLoader(){
        this(Bitmap.Config.RGB_565);
    }
    public PicassoImageLoader(Bitmap.Config config){
        this.config = config;
    }

    @Override
    public void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Reads the file at path, shows defaultDrawable both while loading and on failure, and
        // scales it to fit inside width by height while keeping its aspect ratio. NO_CACHE and
        // NO_STORE make Picasso neither read from nor write to its memory cache, so each call
        // decodes from disk again.
        Picasso.with(activity).load(new File(path)).placeholder(defaultDrawable).error(defaultDrawable).config(config).resize(width, height).centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
    }

    @Override
    public void a() {

    }
}
