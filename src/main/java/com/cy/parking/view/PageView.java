/*
 * A ViewPager with a built-in adapter over a list of views, so callers only pass views to
 * setViews. Each page adds its view to the container when created and removes it when destroyed,
 * and the view itself is the page's key. Setting a new list notifies the adapter and jumps to the
 * first page without animation.
 */
package com.cy.parking.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右翻页显示一组View（广告、停车卡片）
 */
public class PageView extends ViewPager {
    private List<View> views = new ArrayList<>();

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so the same View object must not sit at two
                // positions that are created at once, or addView throws.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every existing page be destroyed and re-created on
                // notifyDataSetChanged; this is how a new list replaces the old views.
                return POSITION_NONE;
            }
        });
    }

    public void setViews(List<View> list) {
        views = list;
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
    }

}
