// Stand-in for GalleryFinal (cn.finalteam.galleryfinal), the photo picker: a device stand-in with
// no picker screen. The gallery answers with the image files in the device's pictures folder
// (Environment.DIRECTORY_PICTURES), newest first, after the photos already selected in the
// FunctionConfig, up to the count the config allows (one for openGallerySingle); the camera answers
// with the newest one. Answers come on the main thread; with no image, onHanlderFailure.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryFinal {

    private static a_2 coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(a_2 config) {
        coreConfig = config;
    }

    /**
     * Unlike GalleryFinal, where the user picks one photo on its picker screen, this answers at
     * once with the first path in config.selected if there is one, and otherwise with the newest
     * picture.
     */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        answer(requestCode, 1, config.selected, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        answer(requestCode, config.mutiSelectMaxSize, config.selected, callback);
    }

    /**
     * Unlike GalleryFinal, which starts the camera to take a new photo, this ignores config and
     * answers with the newest picture already in the pictures folder.
     */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        answer(requestCode, 1, null, callback);
    }

    private static void answer(final int requestCode, int max, List<String> selected, final OnHanlderResultCallback callback) {
        final List<PhotoInfo> result = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        if (selected != null) {
            paths.addAll(selected);
        }
        for (File file : newestImages()) {
            if (!paths.contains(file.getAbsolutePath())) {
                paths.add(file.getAbsolutePath());
            }
        }
        for (String path : paths) {
            if (result.size() >= max) {
                break;
            }
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath(path);
            result.add(photo);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "没有找到照片");
                } else {
                    callback.onHanlderSuccess(requestCode, result);
                }
            }
        });
    }

    private static List<File> newestImages() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<File> images = new ArrayList<>();
        if (files == null) {
            return images;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp"))) {
                images.add(file);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }
}
