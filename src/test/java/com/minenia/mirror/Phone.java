package com.minenia.mirror;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/** The phone's part in the tests: its camera, its frames and the user's touches. */
final class Phone {
    static final String CAMERA = "preview-size=640x480;preview-size-values=320x240,640x480;"
            + "picture-size=1280x960;picture-size-values=320x240,640x480,800x600;"
            + "min-exposure-compensation=-6;max-exposure-compensation=6;exposure-compensation=0;"
            + "flash-mode-values=auto,on,off;focus-mode-values=";

    /** The phone's cameras, by id, facing front or back. */
    static void cameras(int... facings) {
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** Camera 0 faces front with these parameters after the focus modes; camera 1 faces back. */
    static void frontCamera(String focusAndMore) {
        cameras(Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK);
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.unflatten(CAMERA + focusAndMore);
        camera.setParameters(p);
        camera.release();
    }

    /** The phone gets an accelerometer, which the orientation listener needs. */
    static SensorManager accelerometer() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return sm;
    }

    /** The phone held with gravity along its x and y axes. */
    static void hold(float x, float y) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {x, y, 0}).build());
    }

    /** A 320x240 NV21 frame, white in its left stripe columns and black elsewhere. */
    static byte[] frame(int stripe) {
        byte[] nv21 = new byte[320 * 240 * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            nv21[i] = (byte) (i >= 320 * 240 ? 128 : i % 320 < stripe ? 255 : 0);
        }
        return nv21;
    }

    /** Shutter, then one frame, on a camera without autofocus. */
    static void capture(MainActivity a, byte[] frame) {
        a.shutterButton.performClick();
        shadowOf(a.camera).invokePreviewCallback(frame);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at (fx, fy) of the view's size, held and let go. */
    static void drag(View v, float fx, float fy) {
        idle();
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    static boolean bright(int pixel) {
        return (pixel & 0xFF) > 128;
    }

    /** A camera that another app holds: it won't open. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int id) {
            throw new RuntimeException("camera in use");
        }
    }

    /** The phone's JPEG encoder, which Robolectric lacks: NV21 to JPEG through javax.imageio. */
    @Implements(YuvImage.class)
    public static class JpegYuvImage {
        @RealObject YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect r, int quality, OutputStream out) throws IOException {
            byte[] d = real.getYuvData();
            int w = real.getWidth(), h = real.getHeight();
            BufferedImage img = new BufferedImage(r.width(), r.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = r.top; y < r.bottom; y++) {
                for (int x = r.left; x < r.right; x++) {
                    int l = d[y * w + x] & 0xFF;
                    int uv = w * h + (y / 2) * w + (x & ~1);
                    int v = (d[uv] & 0xFF) - 128, u = (d[uv + 1] & 0xFF) - 128;
                    int red = clamp(l + 1.402 * v), green = clamp(l - 0.344 * u - 0.714 * v), blue = clamp(l + 1.772 * u);
                    img.setRGB(x - r.left, y - r.top, (red << 16) | (green << 8) | blue);
                }
            }
            return ImageIO.write(img, "jpg", out);
        }

        private static int clamp(double c) {
            return (int) Math.max(0, Math.min(255, c));
        }
    }
}
