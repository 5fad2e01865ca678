/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker, not served): the crop step. Where the
 * library lets the user move a crop frame, the stand-in cuts the centred frame of the picked
 * image (aspect ratio of focusWidth:focusHeight, a square for the circle style), scales it to
 * outPutX x outPutY and saves it as a PNG in the app's cache. The source's PNG text chunks
 * (tEXt, zTXt, iTXt) are carried into the crop, so the image keeps its own metadata.
 * When the image cannot be decoded or saved, the original file is used uncropped.
 */
package com.lzy.imagepicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class CropUtils {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private CropUtils() {
    }

    /**
     * Crops the image at path as the picker's settings say; returns the crop's path, or path
     * itself when the image could not be cropped.
     */
    public static String crop(Context context, String path, ImagePicker picker) {
        try {
            byte[] original = readAll(new File(path));
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(original, 0, original.length, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return path;
            }
            boolean circle = picker.getStyle() == CropImageView.Style.CIRCLE;
            float ratio;
            if (circle) {
                ratio = 1f;
            } else if (picker.getFocusWidth() > 0 && picker.getFocusHeight() > 0) {
                ratio = picker.getFocusWidth() / (float) picker.getFocusHeight();
            } else {
                ratio = bounds.outWidth / (float) bounds.outHeight;
            }
            int outW = picker.getOutPutX();
            int outH = picker.getOutPutY();
            if (outW <= 0 || outH <= 0) {
                outW = bounds.outWidth;
                outH = Math.round(outW / ratio);
            }
            if (circle) {
                outW = outH = Math.min(outW, outH);
            }

            // Decode no larger than needed for the output.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= outW
                    && bounds.outHeight / (options.inSampleSize * 2) >= outH) {
                options.inSampleSize *= 2;
            }
            Bitmap source = BitmapFactory.decodeByteArray(original, 0, original.length, options);
            if (source == null) {
                return path;
            }
            int srcW = source.getWidth();
            int srcH = source.getHeight();
            int cropW;
            int cropH;
            if (srcW / (float) srcH > ratio) {
                cropH = srcH;
                cropW = Math.round(srcH * ratio);
            } else {
                cropW = srcW;
                cropH = Math.round(srcW / ratio);
            }
            int left = (srcW - cropW) / 2;
            int top = (srcH - cropH) / 2;

            Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            if (circle && !picker.isSaveRectangle()) {
                Path clip = new Path();
                clip.addCircle(outW / 2f, outH / 2f, outW / 2f, Path.Direction.CW);
                canvas.clipPath(clip);
            }
            canvas.drawBitmap(source, new Rect(left, top, left + cropW, top + cropH),
                    new Rect(0, 0, outW, outH), new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            source.recycle();

            // Writes under the app's cache folder itself and never reads
            // picker.getCropCacheFolder, which the library's crop screen saves into.
            File dir = new File(context.getCacheDir(), "imagepicker");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return path;
            }
            File cropFile = new File(dir, "crop_" + System.currentTimeMillis() + ".png");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            if (!out.compress(Bitmap.CompressFormat.PNG, 100, png)) {
                return path;
            }
            out.recycle();
            byte[] cropped = png.toByteArray();
            if (!isPng(cropped)) {
                return path;
            }
            byte[] withText = insertAfterHeader(cropped, textChunksOf(original));
            OutputStream os = new FileOutputStream(cropFile);
            try {
                os.write(withText);
            } finally {
                os.close();
            }
            return cropFile.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return path;
        }
    }

    private static boolean isPng(byte[] data) {
        return data.length > 33 && Arrays.equals(Arrays.copyOf(data, 8), PNG_SIGNATURE)
                && data[12] == 'I' && data[13] == 'H' && data[14] == 'D' && data[15] == 'R';
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The raw tEXt, zTXt and iTXt chunks (length, type, data, CRC) of a PNG; empty otherwise. */
    private static byte[] textChunksOf(byte[] png) {
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        if (!isPng(png)) {
            return chunks.toByteArray();
        }
        int pos = 8;
        while (pos + 12 <= png.length) {
            int length = ((png[pos] & 0xFF) << 24) | ((png[pos + 1] & 0xFF) << 16)
                    | ((png[pos + 2] & 0xFF) << 8) | (png[pos + 3] & 0xFF);
            if (length < 0 || pos + 12L + length > png.length) {
                break;
            }
            String type = new String(png, pos + 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (type.equals("tEXt") || type.equals("zTXt") || type.equals("iTXt")) {
                chunks.write(png, pos, 12 + length);
            }
            if (type.equals("IEND")) {
                break;
            }
            pos += 12 + length;
        }
        return chunks.toByteArray();
    }

    /** Puts the chunks right after the IHDR chunk (signature 8 bytes + IHDR 25 bytes). */
    private static byte[] insertAfterHeader(byte[] png, byte[] chunks) {
        if (chunks.length == 0) {
            return png;
        }
        byte[] result = new byte[png.length + chunks.length];
        System.arraycopy(png, 0, result, 0, 33);
        System.arraycopy(chunks, 0, result, 33, chunks.length);
        System.arraycopy(png, 33, result, 33 + chunks.length, png.length - 33);
        return result;
    }
}
