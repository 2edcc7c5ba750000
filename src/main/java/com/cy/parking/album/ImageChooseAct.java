/*
 * Picks images from MediaStore. loadImages reads every image's id and path, newest first, into
 * dataList, and a GridView shows them with a mark on the selected ones. A click toggles an item's
 * isSelected flag and keeps selectedList in step, refusing additions once the limit is reached.
 * The finish button label shows the count. Finish returns selectedList with RESULT_OK under
 * EXTRA_IMAGE_LIST, while cancel or an empty selection just closes.
 */
package com.cy.parking.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.album.model.ImageItem;
import com.cy.parking.album.util.CustomConstants;
import com.cy.parking.album.util.ImageDisplayer;
import com.cy.parking.album.util.IntentConstants;
import com.cy.parking.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图，最多 CustomConstants.MAX_IMAGE_SIZE 张；没有选图时不返回列表
 */
public class ImageChooseAct extends Activity {

    private List<ImageItem> dataList = new ArrayList<>();
    /**
     * Declared as ArrayList, which is Serializable, so it can go straight into the result Intent.
     */
    private ArrayList<ImageItem> selectedList = new ArrayList<>();
    private TextView finishView;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        // Loaded before the adapter is set, so the grid's first layout already sees every image.
        loadImages();

        findViewById(R.id.v_cancel).setOnClickListener(v -> finish());
        finishView = (TextView) findViewById(R.id.v_finish);
        finishView.setOnClickListener(v -> {
            if (!selectedList.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, selectedList);
                setResult(RESULT_OK, intent);
            }
            finish();
        });
        // Sets the starting label. With a limit of 9 it would read 完成(0/9).
        updateFinish();

        GridView gridView = (GridView) findViewById(R.id.v_grid);
        gridView.setAdapter(adapter = new ImageAdapter());
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = dataList.get(position);
            // Deselecting is always allowed, but selecting happens only while below the limit.
            // Since the list starts empty, it never holds more than MAX_IMAGE_SIZE items.
            if (item.isSelected) {
                item.isSelected = false;
                selectedList.remove(item);
            } else if (selectedList.size() < CustomConstants.MAX_IMAGE_SIZE) {
                item.isSelected = true;
                selectedList.add(item);
            } else {
                ToastUtil.showToast("最多选择" + CustomConstants.MAX_IMAGE_SIZE + "张图片");
            }
            updateFinish();
            // Redraws the grid so each cell's mark follows the new isSelected values.
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 手机里的图片，新的在前
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves dataList empty and the grid blank.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.imageId = cursor.getString(0);
            item.sourcePath = cursor.getString(1);
            // Each item records its own index in dataList at load time.
            item.setListPosition(dataList.size());
            dataList.add(item);
        }
        cursor.close();
    }

    private void updateFinish() {
        finishView.setText("完成(" + selectedList.size() + "/" + CustomConstants.MAX_IMAGE_SIZE + ")");
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells. The image and the selection mark are both set below on every
            // call, so a reused cell shows the current item's state.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_choose, parent, false);
            }
            ImageItem item = dataList.get(position);
            // true asks for the thumbnail when thumbnailPath is non-empty. loadImages fills only
            // sourcePath and imageId.
            ImageDisplayer.getInstance(ImageChooseAct.this).displayBmp(
                    (ImageView) convertView.findViewById(R.id.v_image), item.thumbnailPath, item.sourcePath, true);
            convertView.findViewById(R.id.v_selected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
