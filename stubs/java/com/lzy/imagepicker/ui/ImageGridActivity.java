/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker, not served): the screen that lists the
 * image files on the device and returns the picked ones. Images come from MediaStore; when it
 * lists none, external storage is scanned for image files instead. Single mode returns the
 * tapped image at once (cropped when ImagePicker.isCrop(), see util/CropUtils); multi mode
 * toggles up to the select limit and returns them on "done". The optional first cell takes a
 * photo through the camera app. Results: ImagePicker.RESULT_CODE_ITEMS with an
 * ArrayList<ImageItem> under ImagePicker.EXTRA_RESULT_ITEMS. The "SelectLanguage" extra the
 * app sends (1 Chinese, 2 or 3 English, else the system's) picks the screen's language.
 */
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.CropUtils;
import com.obvilor.qichuxing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists images in the images list, with one extra camera cell in front when
 * ImagePicker.isShowCamera() is true, so the adapter and onCellClick both shift positions by one.
 * In multi mode, selected keeps the picks in tap order, and each cell's number comes from its
 * place in that list. Unlike the lzy library, which opens separate preview and crop screens from
 * the grid, this screen returns every pick directly.
 */
public class ImageGridActivity extends Activity {

    private static final int REQUEST_PERMISSION_STORAGE = 0x01;
    private static final int REQUEST_CAMERA = 1001;
    /** How deep the storage scan goes below the storage root. */
    private static final int SCAN_DEPTH = 6;

    private ImagePicker imagePicker;
    private Resources texts;
    private GridView gridView;
    private TextView emptyView;
    private TextView btnOk;
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_grid);
        imagePicker = ImagePicker.getInstance();
        texts = languageResources(getIntent().getIntExtra("SelectLanguage", 0));

        TextView btnBack = findViewById(R.id.imagepicker_btn_back);
        btnBack.setText(texts.getString(R.string.imagepicker_back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.imagepicker_title)).setText(texts.getString(R.string.imagepicker_title));
        btnOk = findViewById(R.id.imagepicker_btn_ok);
        btnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    returnItems(new ArrayList<>(selected));
                }
            }
        });
        updateOkButton();
        emptyView = findViewById(R.id.imagepicker_empty);
        emptyView.setText(texts.getString(R.string.imagepicker_empty));
        gridView = findViewById(R.id.imagepicker_grid);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });

        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION_STORAGE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, texts.getString(R.string.imagepicker_no_permission), Toast.LENGTH_SHORT).show();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private Resources languageResources(int language) {
        Locale locale;
        if (language == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language == 2 || language == 3) {
            locale = Locale.ENGLISH;
        } else {
            return getResources();
        }
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        Context localized = createConfigurationContext(config);
        return localized.getResources();
    }

    //region listing

    private void loadImages() {
        images.clear();
        images.addAll(queryMediaStore());
        if (images.isEmpty()) {
            images.addAll(scanStorage());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<ImageItem> queryMediaStore() {
        List<ImageItem> result = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.isFile() || file.length() == 0) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.path = file.getAbsolutePath();
                item.name = cursor.getString(1) != null ? cursor.getString(1) : file.getName();
                item.size = cursor.getLong(2);
                item.mimeType = cursor.getString(3) != null ? cursor.getString(3) : mimeTypeOf(file.getName());
                item.addTime = cursor.getLong(4) * 1000L;
                result.add(item);
            }
        } catch (RuntimeException e) {
            // No media provider here: fall back to the storage scan.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Scans external storage and its shared picture folders (camera, pictures, downloads) and
     * the app's own pictures folder; a folder inside one already scanned is not scanned again.
     */
    private List<ImageItem> scanStorage() {
        List<ImageItem> result = new ArrayList<>();
        File[] roots = {
                Environment.getExternalStorageDirectory(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)};
        List<String> scanned = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (File root : roots) {
            if (root == null || !root.isDirectory()) {
                continue;
            }
            String rootPath = root.getAbsolutePath() + File.separator;
            boolean inside = false;
            for (String done : scanned) {
                if (rootPath.startsWith(done)) {
                    inside = true;
                    break;
                }
            }
            if (!inside) {
                scanned.add(rootPath);
                scan(root, 0, result, seen);
            }
        }
        Collections.sort(result, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(b.addTime, a.addTime);
            }
        });
        return result;
    }

    private void scan(File dir, int depth, List<ImageItem> result, Set<String> seen) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth < SCAN_DEPTH) {
                    scan(file, depth + 1, result, seen);
                }
            } else if (file.length() > 0 && mimeTypeOf(file.getName()) != null && seen.add(file.getAbsolutePath())) {
                ImageItem item = new ImageItem();
                item.path = file.getAbsolutePath();
                item.name = file.getName();
                item.size = file.length();
                item.mimeType = mimeTypeOf(file.getName());
                item.addTime = file.lastModified();
                result.add(item);
            }
        }
    }

    /** The image MIME type for the file name's extension, or null for a non-image. */
    private static String mimeTypeOf(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".bmp")) {
            return "image/bmp";
        }
        return null;
    }

    //endregion

    //region picking

    private boolean hasCameraCell() {
        return imagePicker.isShowCamera();
    }

    private void onCellClick(int position) {
        if (hasCameraCell()) {
            if (position == 0) {
                takePicture();
                return;
            }
            position--;
        }
        ImageItem item = images.get(position);
        if (!imagePicker.isMultiMode()) {
            pickSingle(item);
            return;
        }
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, texts.getString(R.string.imagepicker_select_limit, imagePicker.getSelectLimit()),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        updateOkButton();
        adapter.notifyDataSetChanged();
    }

    private void pickSingle(ImageItem item) {
        ImageItem result = item;
        if (imagePicker.isCrop()) {
            String croppedPath = CropUtils.crop(this, item.path, imagePicker);
            if (!croppedPath.equals(item.path)) {
                File cropped = new File(croppedPath);
                result = new ImageItem();
                result.path = croppedPath;
                result.name = cropped.getName();
                result.size = cropped.length();
                result.mimeType = "image/png";
                result.addTime = cropped.lastModified();
            }
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(result);
        returnItems(items);
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private void updateOkButton() {
        if (selected.isEmpty()) {
            btnOk.setText(texts.getString(R.string.imagepicker_complete));
            btnOk.setEnabled(false);
        } else {
            btnOk.setText(texts.getString(R.string.imagepicker_complete_count, selected.size(),
                    imagePicker.getSelectLimit()));
            btnOk.setEnabled(true);
        }
    }

    /**
     * Asks the camera app for a photo; it comes back as the result's "data" bitmap and is saved
     * in the app's pictures folder before it is used like a picked image.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, texts.getString(R.string.imagepicker_no_camera), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // Reads the photo from the "data" extra. Camera apps fill that extra with only a small
        // thumbnail when no output file is given. The lzy library instead passes an output file
        // with the capture request and gets the full-size photo.
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream os = new FileOutputStream(file);
            try {
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 95, os);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            return;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        item.mimeType = "image/jpeg";
        item.addTime = file.lastModified();
        if (imagePicker.isMultiMode()) {
            images.add(0, item);
            selected.add(0, item);
            while (selected.size() > imagePicker.getSelectLimit()) {
                selected.remove(selected.size() - 1);
            }
            updateOkButton();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            pickSingle(item);
        }
    }

    //endregion

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (hasCameraCell() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (hasCameraCell()) {
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return hasCameraCell() && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = gridView.getColumnWidth() > 0 ? gridView.getColumnWidth()
                    : getResources().getDisplayMetrics().widthPixels / 3;
            if (getItemViewType(position) == 0) {
                TextView camera = convertView instanceof TextView ? (TextView) convertView : new TextView(ImageGridActivity.this);
                camera.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF3C3C3C);
                camera.setTextColor(Color.WHITE);
                camera.setText(texts.getString(R.string.imagepicker_take_photo));
                return camera;
            }
            FrameLayout cell;
            ImageView imageView;
            TextView check;
            if (convertView instanceof FrameLayout) {
                cell = (FrameLayout) convertView;
                imageView = (ImageView) cell.getChildAt(0);
                check = (TextView) cell.getChildAt(1);
            } else {
                cell = new FrameLayout(ImageGridActivity.this);
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                check = new TextView(ImageGridActivity.this);
                check.setGravity(Gravity.CENTER);
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(0xFF1AAD19);
                int checkSize = (int) (22 * getResources().getDisplayMetrics().density);
                cell.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.RIGHT));
            }
            cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageItem item = (ImageItem) getItem(position);
            int index = selected.indexOf(item);
            check.setVisibility(imagePicker.isMultiMode() && index >= 0 ? View.VISIBLE : View.GONE);
            check.setText(String.valueOf(index + 1));
            if (imagePicker.getImageLoader() != null) {
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, imageView, size, size);
            } else {
                imageView.setImageURI(Uri.fromFile(new File(item.path)));
            }
            return cell;
        }
    }
}
