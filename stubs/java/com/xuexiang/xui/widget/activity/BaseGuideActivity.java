// Stand-in for XUI's com.xuexiang.xui.widget.activity.BaseGuideActivity: only the members this app
// calls. The views are built in code: a pager of images and a Skip/Start button over it.
package com.xuexiang.xui.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A guide screen: one page per drawable, and a button that leaves for {@link #getSkipClass()}.
 * The button reads "Skip", and "Start" on the last page.
 */
public abstract class BaseGuideActivity extends AppCompatActivity {

    /** The guide pictures, as drawable resource ids (Integers). */
    protected abstract List<Object> getGuideResourceList();

    /** The activity started when the guide is skipped or finished. */
    protected abstract Class<? extends Activity> getSkipClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Object> pages = getGuideResourceList();
        FrameLayout root = new FrameLayout(this);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource((Integer) pages.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        final Button button = new Button(this);
        button.setText(pages.size() <= 1 ? "Start" : "Skip");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseGuideActivity.this, getSkipClass()));
                finish();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                button.setText(position == pages.size() - 1 ? "Start" : "Skip");
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }
}
