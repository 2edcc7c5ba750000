/*
 * Shows images from URLs in ImageViews through three levels: a map of soft references in memory,
 * an image file under FileUtil.getImgPath() named by StrUtil.getLastName of the URL, and a
 * download on one background thread. showImageAsyn tags the view with the URL and asks
 * loadImageAsyn for the image. loadImageAsyn either returns a bitmap at once from memory or disk,
 * or queues a task and returns null so that a placeholder shows. The worker takes tasks from the
 * shared queue, stores each result in the map and posts the task to the handler, whose callback
 * sets the image only if the view's tag still matches. The single instance, its thread and its map
 * last until recycle.
 */
package com.cy.parking.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cy.parking.util.FileUtil;
import com.cy.parking.util.LogUtil;
import com.cy.parking.util.StrUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载图片
 */
public class AsyncImageLoader {
    private static AsyncImageLoader asyncImageLoader;

    /**
     * The loader is created lazily, and the constructor starts the worker thread, so the first
     * call also starts the background loading.
     */
    public static AsyncImageLoader getInstance() {
        if (asyncImageLoader == null) {
            asyncImageLoader = new AsyncImageLoader();
        }
        return asyncImageLoader;
    }

    //状态标识
    private boolean isRunning = false;


    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the loader.
     * getInstance must therefore first be called on the main thread for callbacks to run where
     * views may be changed.
     */
    private Handler handler = new Handler() {
        //处理子线程给我们发送的消息。
        @Override
        public void handleMessage(Message msg) {
            Task task = (Task) msg.obj;
            //回调
            task.callback.loadImage(task.path, task.bitmap);
        }
    };

    /**
     * Worker loop: drains the queue, then waits until loadImageAsyn calls notify. Each task is
     * decoded at the width and height of its own request.
     */
    private MyRunnable runnable = new MyRunnable() {
        public void run() {
            while (isRunning) {
                // The queue is a synchronized list, and only this thread removes from it.
                while (taskQueue.size() > 0) {
                    //从队列获取元素
                    Task task = taskQueue.remove(0);
                    if (FileUtil.isSDCardCanRead()) {
                        // When storage is readable, the image is saved to disk and decoded at the
                        // task's size. Otherwise the stream is decoded at full size, and width and
                        // height are not used.
                        task.bitmap = getbitmapAndwrite(task.path, FileUtil.getImgPath(), task.width, task.height);
                    } else {
                        task.bitmap = getbitmap(task.path);
                    }
                    //加入到软引用中去
                    caches.put(task.path, new SoftReference<Bitmap>(task.bitmap));
                    if (handler != null) {
                        //发送消息
                        Message msg = handler.obtainMessage();
                        msg.obj = task;
                        handler.sendMessage(msg);
                    }
                }

                // Waits on the runnable itself, which is the same monitor that loadImageAsyn
                // notifies after it queues a task and recycle notifies after it stops the loop, so
                // the queue and the flag are checked under that monitor before waiting.
                synchronized (this) {
                    try {
                        if (isRunning && taskQueue.size() == 0) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private AsyncImageLoader() {
        isRunning = true;
        new Thread(runnable).start();
    }

    /**
     * 加载图片
     */
    private Bitmap getbitmapAndwrite(String imageUri, String path, int width, int height) {
        // 显示网络上的图片
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            // This file name must follow the same rule as loadImageAsyn, which looks the image up
            // on disk by StrUtil.getLastName of the URL.
            String pic_path = StrUtil.getLastName(imageUri);
            InputStream is = conn.getInputStream();
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            File cacheFile = new File(path + "/" + pic_path);
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(cacheFile));
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    bos.write(buf, 0, len);
                }
            } finally {
                is.close();
                bos.close();
            }
            // All bytes are written out before decoding, so the scaled decode reads the finished
            // file. Any IOException on the way leaves the result null.
            bitmap = FileUtil.adjustImage(cacheFile.getCanonicalPath(), width, height);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载图片
     */
    private Bitmap getbitmap(String imageUri) {
        Bitmap bitmap;
        // 显示网络上的图片
        try {
            URL myFileUrl = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and this method also returns
            // null for any IOException.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * A concurrent map and a synchronized list are used because the worker thread and the calling
     * thread both read and write them.
     */
    private Map<String, SoftReference<Bitmap>> caches = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    private List<Task> taskQueue = Collections.synchronizedList(new ArrayList<Task>());

    private interface ImageCallback {
        void loadImage(String path, Bitmap bitmap);
    }

    private Bitmap loadImageAsyn(String path, ImageCallback callback, int width, int height) {
        Bitmap bitmap;
        File pic = new File(FileUtil.getImgPath() + "/" + StrUtil.getLastName(path));
        // The lookup goes to memory first, then disk, then network. The first two levels return on
        // the calling thread, and the disk level also decodes there.
        if (caches.containsKey(path)) {
            //获取软引用的内容
            SoftReference<Bitmap> rf = caches.get(path);
            bitmap = rf.get();

            if (bitmap != null) { //说明软引用的内容还存在
                return bitmap;
            }
            caches.remove(path); //如果软引用的内容以及不存在了,就移除这个缓存

        }

        if (pic.exists()) {
            bitmap = null;
            try {
                bitmap = FileUtil.adjustImage(pic.getCanonicalPath(), width, height);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                caches.put(path, new SoftReference<Bitmap>(bitmap));
                return bitmap;
            }
            // A file that exists but does not decode is downloaded again, and the new copy
            // overwrites it.
            queueTask(path, callback, width, height);
        } else {
            queueTask(path, callback, width, height);
        }
        // Null means a task was queued and the callback will deliver the image later.
        return null;
    }

    /**
     * Task equality is by path alone: a second request for a path already queued adds its
     * callback to the queued task, so both views get the image.
     */
    private void queueTask(String path, ImageCallback callback, int width, int height) {
        Task task = new Task();
        task.path = path;
        task.callback = callback;
        task.width = width;
        task.height = height;
        // Collections.synchronizedList locks on the list itself. Holding that lock makes the
        // lookup and the following add or merge one step with respect to the worker's remove.
        synchronized (taskQueue) {
            int index = taskQueue.indexOf(task);
            if (index < 0) {
                taskQueue.add(task);
            } else {
                Task queued = taskQueue.get(index);
                ImageCallback first = queued.callback;
                // A merged request keeps the queued task's width and height, so the shared bitmap
                // has the first request's size.
                queued.callback = (loadedPath, bitmap) -> {
                    first.loadImage(loadedPath, bitmap);
                    callback.loadImage(loadedPath, bitmap);
                };
            }
        }
        // notify must be called while holding the runnable's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (runnable) {
            runnable.notify(); //唤醒任务
        }
    }

    class Task {
        String path;
        Bitmap bitmap;
        ImageCallback callback;
        int width;
        int height;

        @Override
        public boolean equals(Object o) {
            Task task = (Task) o;
            // A task with a null path matches nothing, so such requests are never merged.
            if (task == null || task.path == null || path == null)
                return false;
            return task.path.equals(path);
        }
    }

    private ImageCallback getImageCallback(final ImageView imageView, final int resId) {
        return new ImageCallback() {
            public void loadImage(String path, Bitmap bitmap) {
                // The tag holds the latest URL asked for this view, so a recycled view keeps what it
                // shows for its later URL and no image loaded for an earlier URL replaces it.
                Object urlObject = imageView.getTag();
                if (urlObject != null && path.equals(urlObject.toString())) {
                    // A null bitmap from a failed load shows the placeholder resource instead.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(resId);
                    }
                }
            }

        };
    }

    public void showImageAsyn(ImageView imageView, String url, final int resId, int width,int height) {
        LogUtil.d("ImgUrl=" + url);
        // The tag must be set before the lookup so that the queued callback compares against this
        // URL.
        imageView.setTag(url);
        Bitmap bitmap = loadImageAsyn(url, getImageCallback(imageView, resId), width, height);
        if (bitmap == null) {
            // On a miss the placeholder shows until the worker's callback sets the loaded image.
            imageView.setImageResource(resId);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 释放所有的图片缓存
     */
    public void recycle() {
        // The worker is woken to leave its loop, and the next getInstance creates a new loader and
        // thread.
        synchronized (runnable) {
            // The worker still finishes every task already queued before it reads the flag and
            // ends.
            isRunning = false;
            runnable.notify();
        }
        asyncImageLoader = null;

        Set<String> keys = caches.keySet();

        for (String key : keys) {
            SoftReference<Bitmap> sr = caches.get(key);
            // A recycled bitmap can no longer be drawn, so any view still showing one of these
            // must be given another image first. References the system has already cleared give
            // null and are skipped.
            Bitmap b = sr.get();
            if (b != null)
                b.recycle();
        }
        caches.clear();
    }
}
