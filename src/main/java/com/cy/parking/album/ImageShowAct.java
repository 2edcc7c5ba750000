/*
 * Shows a list of images full screen in a swipeable pager and returns any deletions to the caller.
 * The BrowserInfo extra supplies the image paths, the starting index and whether deleting is
 * allowed. Each page is a zoomable PhotoView. Paths that StrUtil.isHttp accepts load through
 * AsyncImageLoader, and the rest load through ImageDisplayer. Deleting removes the shown image
 * from a working copy and records its position in the original list. The exit button, the back key
 * and deleting the last image all end in delSuc, which returns those positions as JSON.
 */
package com.cy.parking.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.album.util.ImageDisplayer;
import com.cy.parking.data.BrowserInfo;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.tool.AsyncImageLoader;
import com.cy.parking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示图片
 */
public class ImageShowAct extends Activity {

    /**
     * Working copy of the image paths, kept apart from browserInfo.imgs so that recorded delete
     * positions always refer to the original list.
     */
    private List<String> mDataList = new ArrayList<String>();

    private ViewPager pager;

    private int currentPosition;

    BrowserInfo browserInfo;

    private MyPageAdapter adapter;

    private TextView photoTextViewNum;

    private ImageView photoImageViewDel;

    JSONArray delArray = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtil.setStatusBar(getWindow());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        setContentView(R.layout.act_album_show);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            browserInfo = (BrowserInfo) bundle.get(BrowserInfo.class.getSimpleName());
        }
        // Without a BrowserInfo the layout is shown, but no listeners or adapter are attached.
        if (browserInfo == null) {
            return;
        }
        currentPosition = browserInfo.index;
        mDataList.addAll(browserInfo.imgs);
        Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
        photo_bt_exit.setOnClickListener(v -> delSuc());
        photoTextViewNum = (TextView) findViewById(R.id.photo_tv_num);
        // Counter is one-based, for example index 0 of three images shows "1/3".
        photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
        photoImageViewDel = (ImageView) findViewById(R.id.photo_iv_del);
        if (!browserInfo.del) {
            photoImageViewDel.setVisibility(View.GONE);
        }
        photoImageViewDel.setOnClickListener(v -> {
            // Finds the first original entry equal to the shown path. For example, with imgs
            // [a,b,c], deleting a and then b records [0,1].
            for (int i = 0; i < browserInfo.imgs.size(); i++) {
                if (browserInfo.imgs.get(i).equals(mDataList.get(currentPosition))) {
                    delArray.put(i);
                    break;
                }
            }
            // currentPosition is left unchanged, so the pager shows the next image at the same
            // slot.
            mDataList.remove(currentPosition);
            if (mDataList.size() <= 0) {
                delSuc();
            } else {
                photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
                // shortened list.
                adapter.notifyDataSetChanged();
            }
        });

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        // Keeps up to two pages on each side of the current one alive, so nearby images are not
        // reloaded on every swipe.
        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(50);

        adapter = new MyPageAdapter(mDataList);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, not auto-repeats, returns the result. Returning true consumes
        // every key, back and others alike.
        if (keyCode == KeyEvent.KEYCODE_BACK && 0 == event.getRepeatCount()) {
            delSuc();
        }
        return true;
    }


    @SuppressWarnings("deprecation")
    class MyPageAdapter extends PagerAdapter {
        /**
         * Receives the same list object as mDataList, so removals made by the activity show up in
         * getCount without copying.
         */
        private List<String> dataList = new ArrayList<String>();
        private ArrayList<ImageView> mViews = new ArrayList<ImageView>();

        public MyPageAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed so that notifyDataSetChanged destroys and re-creates all
            // of them after a delete.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            PhotoView photoView = new PhotoView(ImageShowAct.this);
            if (isHttp(position)) {
                AsyncImageLoader.getInstance().showImageAsyn(photoView, dataList.get(position),
                        R.mipmap.bg_img, MyApplication.getInstance().widthPX,
                        MyApplication.getInstance().heightPX);
            } else {
                ImageDisplayer.getInstance(ImageShowAct.this).displayBmp(
                        photoView, null, dataList.get(position), false);
            }
            // Each PhotoView fills the pager and is returned as the page key that isViewFromObject
            // compares by identity.
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            ((ViewPager) container).addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        public void removeView(int position) {
            if (position + 1 > mViews.size()) {// 如果下例越界了，什么都不做
                return;
            }
            mViews.remove(position);
        }

    }

    private boolean isHttp(int i) {
        // A position past the end of the list is treated as a remote image.
        return mDataList.size() > i ? StrUtil.isHttp(mDataList.get(i)) : true;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the index used by the delete button and the counter in step with swipes.
            currentPosition = position;
            photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void delSuc() {
        Intent intent = getIntent();
        // Reuses the launching intent, so its original extras go back along with the "data" JSON.
        intent.putExtra("data", getDelJson());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private String getDelJson() {
        // Builds {"method":"delete","index":[...]}. When nothing was deleted the index array is
        // empty.
        JSONObject ret = new JSONObject();
        try {
            ret.put("method", "delete");
            ret.put("index", delArray);
        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned.
            e.printStackTrace();
        }
        return ret.toString();
    }

}
