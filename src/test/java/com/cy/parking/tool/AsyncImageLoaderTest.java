/*
 * Drives the shared AsyncImageLoader against a local HTTP server that returns a 160×160 JPEG for
 * every path. One slow path holds a server thread until the test releases it, so later requests
 * are made while the loader is busy. Each view is then checked for the bitmap it finally shows:
 * its size, whether it is shared, and whether it is the same one loaded earlier.
 */
package com.cy.parking.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.act.MediaTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image loader behind the home ads, the profile photo and the photo browser. */
@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

    /** The loaded image a view shows, or null while it shows the placeholder. */
    private static Bitmap shown(ImageView view) {
        // Robolectric records the resource a drawable came from, which is how the placeholder is
        // told apart from a downloaded bitmap.
        Drawable drawable = view.getDrawable();
        return shadowOf(drawable).getCreatedFromResId() == R.mipmap.bg_img ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void requestsQueuedWhileTheLoaderIsBusyEachReachTheirViewsAtTheirOwnSize() throws Exception {
        // The test runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // busy opens once the server is serving slow.jpg, and release lets that response finish.
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets other requests be answered while slow.jpg is held.
        host.setExecutor(Executors.newCachedThreadPool());
        host.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("slow.jpg")) {
                busy.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            byte[] body = MediaTest.jpeg(160, 160);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        host.start();
        // The nanoTime prefix makes every URL new on each run, so images kept by the singleton
        // loader from earlier runs or tests can't satisfy these requests.
        String base = "http://127.0.0.1:" + host.getAddress().getPort() + "/" + System.nanoTime() + "-";
        Context context = RuntimeEnvironment.getApplication();
        AsyncImageLoader loader = AsyncImageLoader.getInstance();

        ImageView recycled = new ImageView(context);
        loader.showImageAsyn(recycled, base + "e.jpg", R.mipmap.bg_img, 0, 0);
        // e.jpg is loaded alone first, so its bitmap can later be compared by identity.
        TestHost.await("the first image", () -> shown(recycled) != null);
        Bitmap e = shown(recycled);
        loader.showImageAsyn(new ImageView(context), base + "slow.jpg", R.mipmap.bg_img, 0, 0);
        // Once this returns, the loader is working on slow.jpg and the requests below are made
        // while it is busy.
        assertTrue(busy.await(10, TimeUnit.SECONDS));

        // two views ask for one image, a recycled view for another and then its first one again,
        // and a thumbnail is asked for last
        ImageView first = new ImageView(context);
        ImageView second = new ImageView(context);
        ImageView thumb = new ImageView(context);
        loader.showImageAsyn(first, base + "b.jpg", R.mipmap.bg_img, 80, 80);
        loader.showImageAsyn(second, base + "b.jpg", R.mipmap.bg_img, 80, 80);
        // The recycled view asks for d.jpg and then e.jpg again, so only the last request should
        // decide what it shows.
        loader.showImageAsyn(recycled, base + "d.jpg", R.mipmap.bg_img, 0, 0);
        loader.showImageAsyn(recycled, base + "e.jpg", R.mipmap.bg_img, 0, 0);
        loader.showImageAsyn(thumb, base + "c.jpg", R.mipmap.bg_img, 10, 10);
        release.countDown();
        // The thumbnail is requested last, so the test waits for it alone before checking the
        // other views.
        TestHost.await("the thumbnail", () -> shown(thumb) != null);
        // The 160-pixel image was asked for at 80×80, so 80 is expected.
        assertEquals(80, shown(first).getWidth());
        // Both views asked for b.jpg at one size and are expected to share the very same bitmap.
        assertSame(shown(first), shown(second));
        assertEquals(10, shown(thumb).getWidth());
        assertSame(e, shown(recycled));
        host.stop(0);
    }
}
