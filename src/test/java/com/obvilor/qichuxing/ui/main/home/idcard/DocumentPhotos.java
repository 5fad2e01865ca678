/*
 * Writes real PNG files into the public Pictures folder, storing the document's fields as
 * label/value text chunks so that an OCR lookup can read them. It also taps through the image
 * picker to choose such a file. `photo` builds the image chunk by chunk in memory, with each chunk
 * framed and checksummed by `chunk`. `pick` expects the picker to list the file that `photo` wrote
 * earlier.
 */
package com.obvilor.qichuxing.ui.main.home.idcard;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import backend.AppDriver;

import static org.junit.Assert.assertTrue;

/**
 * The user's photos of documents: PNG files in the device's pictures folder that carry what is
 * printed on the document as PNG text (label -> value, what the OCR service reads), and picking
 * one on the image picker screen.
 */
public final class DocumentPhotos {

    private DocumentPhotos() {
    }

    /** A 240 x 151 photo in Pictures/ with the given label/value pairs as tEXt chunks. */
    public static File photo(String name, String... labelsAndValues) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder on first use, so the picker's scan of Pictures can find the file.
        dir.mkdirs();
        File file = new File(dir, name);
        int w = 240;
        int h = 151;
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The fixed eight-byte PNG signature comes first, as the format requires.
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            // The IHDR body holds width and height as big-endian ints, then bit depth 8, colour
            // type 2 (RGB), and zero compression, filter and interlace methods.
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            // Labels and values are read in pairs. A trailing label with no value is skipped, and
            // no arguments give an image with no text, which is how a photo with no readable
            // document is made.
            for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                text.write(labelsAndValues[i].getBytes(StandardCharsets.UTF_8));
                // tEXt separates the keyword from its text with a single zero byte.
                text.write(0);
                text.write(labelsAndValues[i + 1].getBytes(StandardCharsets.UTF_8));
                chunk(png, "tEXt", text.toByteArray());
            }
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    // Each scanline starts with filter type 0 (none), followed by 240 RGB triples.
                    // That gives 151 × (1 + 720) bytes before deflate.
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        // Gradient values stay inside a byte: red reaches 120 + 239/4 = 179 and
                        // green reaches 160 + 150/4 = 197.
                        z.write(new byte[]{(byte) (120 + x / 4), (byte) (160 + y / 4), (byte) 200});
                    }
                }
            }
            // Written only after the try-with-resources block closes the deflater, so the zlib
            // stream is finished before its bytes are taken.
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(png.toByteArray());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        // Chunk layout: length of the body only, four-byte type, body, then a CRC computed over
        // type and body but not over the length.
        d.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        // The int cast keeps the low 32 bits of the unsigned CRC, and `writeInt` writes them
        // big-endian as PNG expects.
        d.writeInt((int) crc.getValue());
    }

    /**
     * On the screen that opens the picker: taps the view, then the photo's cell in the picker's
     * grid; the picker's result goes back to the screen.
     */
    public static void pick(AppDriver device, String idName, File photo) {
        // The calling screen is remembered so the end of the method can wait for the picker to
        // hand its result back to it.
        Activity screen = device.top();
        device.tap(device.findShown(idName));
        assertTrue(device.runUntil(() -> device.top() instanceof ImageGridActivity, 3_000));
        GridView grid = (GridView) device.findShown("imagepicker_grid");
        device.run(200);
        int position = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // Items are matched by file path. The loop does not break, so if the same file is
            // listed twice, the last match is tapped.
            if (item instanceof ImageItem && new File(((ImageItem) item).path).equals(photo)) {
                position = i;
            }
        }
        assertTrue(photo + " listed", position >= 0);
        grid.smoothScrollToPosition(position);
        device.run(200);
        // `getChildAt` takes an index among the visible children, hence the offset by
        // `getFirstVisiblePosition` after scrolling.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        assertTrue(device.runUntil(() -> device.top() == screen, 3_000));
    }
}
