package com.jalbenex.objectremover.app.ui.fragments.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ImageServer;

/** What the editor tests share: the app started, a photo with a shape, finger drags, waiting for the server. */
final class EditorScreens {

    static final int BACKGROUND = Color.rgb(200, 200, 200);
    static final int SHAPE = Color.rgb(20, 40, 160);

    final MainActivity activity;
    final NavController navController;

    /** Starts the stand-ins and the app (unpaid, media permission granted, network up) and lets start-up run. */
    EditorScreens() throws IOException {
        ShadowLog.stream = System.out;
        TestSupport.startServices();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        setNetwork(true);
        activity = Screens.startActivity();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        navController = Screens.navHost(activity).getNavController();
    }

    /** An 800x600 grey photo with a blue disc (radius 60) at (x, 300) for each x given, else one in the middle. */
    static Bitmap photoWithShape(int... xs) {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        Paint paint = new Paint();
        paint.setColor(SHAPE);
        for (int x : xs.length == 0 ? new int[] {400} : xs) {
            canvas.drawCircle(x, 300, 60, paint);
        }
        return bitmap;
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (connected) Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Leaves the photo where the callers leave it (BitmapHolder.bitmap), then opens the destination. */
    Fragment open(Bitmap photo, int destination) {
        ((BaseFragment<?>) currentFragment()).getViewModel().setBitmap(photo);
        navController.navigate(destination);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(destination, navController.getCurrentDestination().getId());
        return currentFragment();
    }

    Fragment currentFragment() {
        return Screens.navHost(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A tap on a button, then the frame after it (layout settles before the next gesture). */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger drag through the points (view coordinates), as the user paints. */
    static void drag(View view, float[]... points) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        float[] last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * points.length, MotionEvent.ACTION_UP, last[0], last[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** Fingers down in turn at the points, the last one then moving through moves, then lifted, the first one last. */
    static void fingers(View view, float[][] at, float[]... moves) {
        int n = at.length, shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, at, 1));
        for (int i = 1; i < n; i++) view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | i << shift, at, i + 1));
        for (float[] move : moves) {
            at[n - 1] = move;
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, at, n));
        }
        for (int i = n - 1; i > 0; i--) view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | i << shift, at, i + 1));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, at, 1));
        ShadowLooper.idleMainLooper();
    }

    private static MotionEvent touch(long down, int action, float[][] at, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A press and release at one point. */
    static void press(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Picks the lasso and draws a closed loop round the disc in the canvas's middle. */
    static void lassoRoundDisc(View lassoButton, View canvas) {
        tap(lassoButton);
        drag(canvas, loopRoundMiddle(canvas, 0.15f));
    }

    /** A closed loop round the view's middle (where the disc is), r a share of the width. */
    static float[][] loopRoundMiddle(View view, float share) {
        return loopRound(view, 0.5f, share);
    }

    /** A closed loop round the point at across (a share of the width) on the view's middle line, r a share of the width. */
    static float[][] loopRound(View view, float across, float share) {
        float cx = view.getWidth() * across, cy = view.getHeight() / 2f, r = view.getWidth() * share;
        return new float[][] {{cx - r, cy - r}, {cx + r, cy - r}, {cx + r, cy + r}, {cx - r, cy + r}, {cx - r, cy - r + 1}};
    }

    /** Runs the main looper (the server, OkHttp and IO threads work meanwhile) until done, at most 4 minutes of app time. */
    static void waitFor(BooleanSupplier done) {
        boolean held = Screens.waitUntil(done, 240, 50);
        assertTrue("timed out; toast " + ShadowToast.getTextOfLatestToast() + ", dialog " + ShadowDialog.getLatestDialog(),
                held);
    }

    /** Runs the steps while the server's address answers every call 200 with a body that is no image. */
    static void withUndecodableAnswers(Runnable steps) throws IOException {
        ImageServer.stop();
        HttpServer junk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), ImageServer.configuredPort()), 0);
        junk.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("no image".getBytes());
            exchange.close();
        });
        junk.start();
        try {
            steps.run();
        } finally {
            junk.stop(0);
            ImageServer.start(ImageServer.configuredPort());
        }
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
                && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    /** Draws the view into a PNG under target/screens (for a look) and answers the bitmap. */
    static Bitmap snapshot(View view, String name) throws IOException {
        return Screens.png(view, name);
    }
}
