package com.pelralia.operator.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.e;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.c.b.p;
import com.c.b.t;

import java.io.File;

public class PicassoImageLoader implements e {

    private Bitmap.Config config;

    public PicassoImageLoader(){
        this(Bitmap.Config.RGB_565);
    }
    public PicassoImageLoader(Bitmap.Config config){
        this.config = config;
    }

    @Override
    public void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        t.a(activity).a(new File(path)).a(defaultDrawable).b(defaultDrawable).a(config).a(width, height).b().a(p.NO_CACHE, p.NO_STORE).a(imageView);
    }

    @Override
    public void a() {

    }
}
