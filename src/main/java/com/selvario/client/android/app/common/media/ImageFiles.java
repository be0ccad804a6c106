/*
 * Decodes images from file paths or content URIs, picks power-of-two sample sizes, and rewrites
 * image files in place as JPEG at quality 80, downscaled and optionally rotated. rotateImageFile
 * and resizeImageFile both decode twice. A bounds-only pass fills outWidth and outHeight,
 * calculateSampleSize turns those into inSampleSize, and a second pass decodes the reduced bitmap.
 * readExifRotation shares no state with the other methods, and every method is static.
 */
package com.selvario.client.android.app.common.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageFiles {

    public static Bitmap decodeFile(String filePath, BitmapFactory.Options options) throws Exception {
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Content URIs are read through a ContentResolver stream, which is closed even if decoding
     * throws. Any other scheme is treated as a file path taken from the URI's path. With
     * inJustDecodeBounds set, the result is null and only the size fields of options are filled.
     */
    public static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        Bitmap bitmap;
        if ("content".equals(uri.getScheme())) {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                inputStream.close();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        }
        return bitmap;
    }

    /**
     * Halves both sides together until one more halving would drop a side below the request, so
     * the decoded image stays at least as large as requested. Example: a 4000x3000 raw image with
     * a 1000x1000 request gives halves of 2000x1500. Size 1 passes the test, size 2 fails because
     * 750 < 1000, so 2 is returned and decoding yields 2000x1500. An image already within the
     * request returns 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        // Raw height and width of image
        final int raw_height = options.outHeight;
        final int raw_width = options.outWidth;
        int sample_size = 1;

        if (raw_height > height || raw_width > width) {

            final int half_height = raw_height / 2;
            final int half_width = raw_width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((half_height / sample_size) >= height
                    && (half_width / sample_size) >= width) {
                sample_size *= 2;
            }
        }

        return sample_size;
    }


    public static void rotateImageFile(String imgPath, int angle) throws Exception {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(imgPath, options);

        // Only power-of-two downsampling toward 1000 pixels per side takes place, so a 1999-pixel
        // side is decoded unscaled.
        final int reqWidth = 1000;
        final int reqHeight = 1000;

        final BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
        sampledOptions.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        final Bitmap bitmap = decodeFile(imgPath, sampledOptions);

        final Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        final Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // An angle of 0 gives back the same bitmap, which is still to be written.
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
        }

        // The original file is overwritten as JPEG whatever its earlier format. Recycling in
        // finally frees the pixel memory even when compress throws.
        final FileOutputStream out = new FileOutputStream(new File(imgPath));
        try {
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            resizedBitmap.recycle();
            out.flush();
            out.close();
        }
    }

    public static int readExifRotation(String imagePath) throws Exception {
        final ExifInterface exif = new ExifInterface(imagePath);

        // A missing tag yields the default 0, which is ORIENTATION_UNDEFINED, matches no case and
        // so returns -1.
        int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        // -1 for any orientation other than normal or a plain rotation
        int angle = -1;
        switch (exifRotation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                angle = 0;
                break;
        }
        return angle;
    }

    /**
     * The result keeps its aspect ratio and is reduced only by the sample size, not scaled to
     * exactly width by height. A 4000x3000 file with a 1000x1000 request is rewritten at
     * 2000x1500.
     */
    public static void resizeImageFile(String imgPath, int width, int height) throws Exception {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(imgPath, options);

        final BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
        sampledOptions.inSampleSize = calculateSampleSize(options, width, height);

        final Bitmap bitmap = decodeFile(imgPath, sampledOptions);

        final FileOutputStream out = new FileOutputStream(new File(imgPath));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            bitmap.recycle();
            out.flush();
            out.close();
        }
    }
}
