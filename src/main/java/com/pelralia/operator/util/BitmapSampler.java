/*
 * Decodes an image file at reduced resolution in two passes: a bounds-only pass reads its size,
 * computeSampleSize turns that size and a pixel budget into a sample factor, and a second pass
 * decodes with that factor. The budget is the square of 300 dp converted to pixels. The result is
 * null when decoding fails.
 */
package com.pelralia.operator.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {

    public static Bitmap loadSampledBitmap(Context context, String path) {
        Bitmap bitmap = null;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int target = DensityUtil.dp2px(context, 300.0f);
        // -1 turns off the minimum-side bound. Example with a 900 px target: 4000×3000 is
        // 12,000,000 px against a budget of 810,000, the square root of the ratio is 3.85, and
        // that rounds up to 4.
        options.inSampleSize = computeSampleSize(options, -1, target * target);
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            // do nothing
        }

        return bitmap;
    }

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Factors up to 8 round up to a power of two (5 becomes 8), and larger ones round up to a
        // multiple of 8 (10 becomes 16).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int minSideLength, int maxNumOfPixels) {
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(
                        (double) options.outWidth * options.outHeight / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor((double) options.outWidth / minSideLength),
                        Math.floor((double) options.outHeight / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
