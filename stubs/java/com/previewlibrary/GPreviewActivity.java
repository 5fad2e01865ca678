/*
 * Stand-in for previewlibrary (ZoomPreviewPicture, com.previewlibrary, not served): the full
 * screen image preview. It pages through the images GPreviewBuilder passed, starting at the
 * given one, loads each through Glide, shows dots or "n/count" for the position, and closes on
 * a tap. A subclass may return its own layout from setContentLayout(); the pager
 * (R.id.viewPager) and the indicators (R.id.gpreview_dots, the "n/count" TextView R.id.tv_index)
 * are taken from it when it has them, otherwise the stock layout/gpreview_activity is added on
 * top. Without a dots container the position shows as "n/count" whatever the type.
 */
package com.previewlibrary;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obvilor.qichuxing.R;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends Activity {

    private final List<IThumbViewInfo> imgUrls = new ArrayList<>();
    private GPreviewBuilder.IndicatorType type = GPreviewBuilder.IndicatorType.Dot;
    private LinearLayout dots;
    private TextView index;

    public GPreviewActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IThumbViewInfo> data = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        if (data != null) {
            imgUrls.addAll(data);
        }
        Object indicator = getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE);
        if (indicator instanceof GPreviewBuilder.IndicatorType) {
            type = (GPreviewBuilder.IndicatorType) indicator;
        }
        int position = Math.max(0, Math.min(getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0),
                imgUrls.size() - 1));

        int layout = setContentLayout();
        setContentView(layout != 0 ? layout : R.layout.gpreview_activity);
        ViewPager viewPager = findViewById(R.id.viewPager);
        if (viewPager == null) {
            View stock = LayoutInflater.from(this).inflate(R.layout.gpreview_activity, null, false);
            addContentView(stock, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            viewPager = stock.findViewById(R.id.viewPager);
        }
        dots = findViewById(R.id.gpreview_dots);
        index = findViewById(R.id.tv_index);

        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        initIndicator();
        viewPager.setCurrentItem(position, false);
        showPosition(position);
    }

    /**
     * The layout of the preview screen; 0 (the default) uses the stock one.
     */
    public int setContentLayout() {
        return 0;
    }

    private void initIndicator() {
        if (dots != null) {
            dots.removeAllViews();
            dots.setVisibility(type == GPreviewBuilder.IndicatorType.Dot && imgUrls.size() > 1 ? View.VISIBLE : View.GONE);
            int size = (int) (7 * getResources().getDisplayMetrics().density);
            int margin = (int) (4 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < imgUrls.size(); i++) {
                View dot = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                dots.addView(dot, lp);
            }
        }
        if (index != null) {
            boolean number = type == GPreviewBuilder.IndicatorType.Number || dots == null;
            index.setVisibility(number && imgUrls.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void showPosition(int position) {
        if (dots != null) {
            for (int i = 0; i < dots.getChildCount(); i++) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(i == position ? 0xFFFFFFFF : 0x66FFFFFF);
                dots.getChildAt(i).setBackground(drawable);
            }
        }
        if (index != null) {
            index.setText((position + 1) + "/" + imgUrls.size());
        }
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a plain ImageView scaled to fit and cannot be zoomed in this stub,
            // unlike the library, whose preview pages are zoomable photo views.
            ImageView imageView = new ImageView(GPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(GPreviewActivity.this).load(imgUrls.get(position).getUrl()).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
