package com.pelralia.operator.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageCompressor {

    // Lowers JPEG quality step by step until the data is at most 100 KB
    private static Bitmap compressToQuality(Bitmap bitmap) {
        final int QUALITY_INTERVAL = 10;
        final int MAX_QUALITY = 100;
        final int THRESHOLD = 100;  // KB
        ByteArrayOutputStream baos;
        int quality;

        baos = new ByteArrayOutputStream();
        quality = MAX_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The size is counted in whole KB, so only data of 103,424 bytes or more (101 KB) triggers
        // another pass.
        // It stops after the pass at quality 0, the lowest that JPEG encoding accepts.
        while (baos.toByteArray().length / 1024 > THRESHOLD && quality >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality drops after each encode, so the first pass repeats quality 100. Each encode
            // uses the value from before the decrement.
            quality -= QUALITY_INTERVAL;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // The result is decoded back from the JPEG bytes, so it carries the compression loss into
        // compressImage.
        return BitmapFactory.decodeStream(bais, null, null);
    }

    private static Bitmap decodeScaled(String filepath) {
        final int DEFAULT_WIDTH = 480;
        final int DEFAULT_HEIGHT = 800;

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, opts);
        opts.inJustDecodeBounds = false;

        int width = opts.outWidth;
        int height = opts.outHeight;

        // The factor comes from the longer side. Example: 1920×1080 gives 1920/480 = 4. Square
        // images are scaled by their width, like landscape ones.
        int scale = 1;
        if(width >= height && width > DEFAULT_WIDTH) {
            scale = (int) (opts.outWidth / ((float) DEFAULT_WIDTH));
        }else if(width < height && height > DEFAULT_HEIGHT) {
            scale = (int) (opts.outHeight / ((float) DEFAULT_HEIGHT));
        }

        opts.inSampleSize = scale > 0 ? scale : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, opts);

        return compressToQuality(bitmap);
    }

    public static String compressImage(String filepath) throws IOException {
        Bitmap bitmap = decodeScaled(filepath);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The saved file re-encodes the already compressed bitmap at quality 40.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

        String filename = buildFileName(filepath);
        String sdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Output always goes to ImgTmp under external storage, and the returned path points there.
        String basePath = sdRootPath + "/ImgTmp";

        File cFileDir = new File(basePath);
        if (!cFileDir.exists()) {
            cFileDir.mkdirs();
        }

        File fOutputFile = new File(cFileDir, filename);
        fOutputFile.createNewFile();

        FileOutputStream fos = new FileOutputStream(fOutputFile);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        baos.close();

        return basePath + "/" +filename;
    }

    private static String buildFileName(String filepath) {
        // The current time in milliseconds keeps names distinct between calls.
        String name = String.valueOf(System.currentTimeMillis());
        String extension = "";
        if (filepath != null && filepath.length() > 0) {
            int dotIndex = filepath.lastIndexOf('.');
            // Only a dot in the file's own name starts an extension, not one in a folder name.
            if (dotIndex > filepath.lastIndexOf('/') && dotIndex < filepath.length() - 1) {
                extension = filepath.substring(dotIndex, filepath.length());
            }
        }
        name += extension;

        return name;
    }

    /**
     * A missing file is skipped, and the result of delete() is not checked.
     */
    public static void deleteFile(String filepath) {
        File file = new File(filepath);
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * A null list throws NullPointerException. An empty list does nothing.
     */
    public static void deleteFiles(List<String> filepaths) {
        for (String path : filepaths) {
            deleteFile(path);
        }
    }
}
