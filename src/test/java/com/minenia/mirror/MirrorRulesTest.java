/*
 * Checks the rules under MainActivity's jobs: CameraUtils' size choice, mode setters and front
 * camera lookup, ShareAppsAdapter's ordering, MirrorOrientationListener's bands, capture rotation
 * and zoom crop, the light tint curve, and the toasts and finishing when a camera or a save fails.
 * Each test sets up cameras through Phone before anything opens one, then checks returned values
 * or the activity's views.
 */
package com.minenia.mirror;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
import static com.minenia.mirror.Phone.bright;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The rules and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.JpegYuvImage.class)
public class MirrorRulesTest {

    /**
     * Unlike MirrorJobsTest, no controller is kept, since these tests never drive the lifecycle
     * after setup.
     */
    private static MainActivity launch(String camera) {
        Phone.frontCamera(camera);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns parameters from a freshly opened camera 0, so CameraUtils can be tested without any
     * activity.
     */
    private static Camera.Parameters parameters(String more) {
        Phone.frontCamera(more);
        return Camera.open(0).getParameters();
    }

    private static String size(Camera.Size s) {
        return s.width + "x" + s.height;
    }

    @Test
    public void sizeChoiceFollowsItsMatchMode() {
        Camera.Parameters p = parameters(";preview-size-values=320x240,640x480,800x450,1280x720,1920x1080;"
                + "picture-size-values=320x240,640x480,800x450,1280x720,1920x1080");
        // 0 weighs the aspect ratio first, 1 takes the smallest that covers, 2 the largest that
        // fits, 3 the same ratio at the largest area
        String[] best = {"800x450", "1280x720", "800x450", "1920x1080"};
        for (int mode = 0; mode < 4; mode++) {
            assertEquals("mode " + mode, best[mode], size(CameraUtils.chooseBestPreviewSize(p, 900, 500, mode)));
        }
        // chooseBestPreviewSize also writes its choice into the parameters: the last call, mode 3,
        // leaves the preview size at 1920x1080.
        assertEquals("1920x1080", size(p.getPreviewSize()));
        // pictures weigh the size alone: 640x480 is nearer 700x500 than 800x450 is
        assertEquals("640x480", size(CameraUtils.chooseBestPictureSize(p, 700, 500, 0)));
        // chooseBestPictureSize likewise writes its choice into the picture size.
        assertEquals("640x480", size(p.getPictureSize()));
        // Mode 1 for 900x500: 1280x720 is the smallest listed size that covers both sides.
        assertEquals("1280x720", size(CameraUtils.chooseBestPictureSize(p, 900, 500, 1)));
        // Mode 2 for 400x300: 320x240 is the only listed size that fits inside it.
        assertEquals("320x240", size(CameraUtils.chooseBestPictureSize(p, 400, 300, 2)));
    }

    @Test
    public void applyHelpersSetOnlyListedModes() {
        Camera.Parameters p = parameters("auto,continuous-picture;whitebalance-values=auto,daylight;whitebalance=auto");
        // A mode that isn't listed returns null and leaves the current setting as it was.
        assertNull(CameraUtils.applyWhiteBalance(p, "shade"));
        assertEquals("auto", p.getWhiteBalance());
        assertEquals("daylight", CameraUtils.applyWhiteBalance(p, "daylight"));
        assertEquals("daylight", p.getWhiteBalance());
        // No scene modes are listed here, so even auto is refused and the scene mode stays null.
        assertNull(CameraUtils.applySceneMode(p, "auto"));
        assertNull(p.getSceneMode());
        assertNull(CameraUtils.applyFlashMode(p, "torch"));
        assertEquals("continuous-picture", CameraUtils.applyFocusMode(p, "continuous-picture"));
        assertEquals("continuous-picture", p.getFocusMode());
    }

    @Test
    public void frontCameraIdKeepsAStoredFrontOneElseTakesTheLast() {
        // Cameras 0 and 2 face front: a stored front id is kept, a back-facing or negative id
        // falls to the last front one, 2, and with no front camera the result is -1.
        Phone.cameras(CAMERA_FACING_FRONT, CAMERA_FACING_BACK, CAMERA_FACING_FRONT);
        assertEquals(0, CameraUtils.findFrontCameraId(0));
        assertEquals(2, CameraUtils.findFrontCameraId(1));
        assertEquals(2, CameraUtils.findFrontCameraId(-1));
        Phone.cameras(CAMERA_FACING_BACK);
        assertEquals(-1, CameraUtils.findFrontCameraId(-1));
    }

    /**
     * Unlike MirrorJobsTest.app, these entries carry only package and activity names, with no
     * applicationInfo.
     */
    private static List<ResolveInfo> apps(String... pkgs) {
        List<ResolveInfo> list = new ArrayList<>();
        for (String pkg : pkgs) {
            ResolveInfo r = new ResolveInfo();
            r.activityInfo = new ActivityInfo();
            r.activityInfo.packageName = pkg;
            r.activityInfo.name = pkg + ".Send";
            list.add(r);
        }
        return list;
    }

    private static String[] order(ShareAppsAdapter adapter) {
        String[] pkgs = new String[adapter.getCount()];
        for (int i = 0; i < pkgs.length; i++) {
            pkgs[i] = adapter.getAppAt(i).activityInfo.packageName;
        }
        return pkgs;
    }

    @Test
    public void shareListDropsThisAppAndPinsRecentOnesInOrder() {
        Context c = RuntimeEnvironment.getApplication();
        String me = c.getPackageName();
        // Every copy of this app's package is dropped; recent entries come first in their stored
        // order, then the rest in list order, and the third case shows null or uninstalled recent
        // entries skipped.
        assertArrayEquals(new String[] {"e", "c", "a", "b", "d"}, order(new ShareAppsAdapter(c,
                apps(me, "a", "b", "c", "d", "e"), new String[] {"e/e.Send", "c/c.Send", "a/a.Send"})));
        assertArrayEquals(new String[] {"a", "c", "e", "b", "d"}, order(new ShareAppsAdapter(c,
                apps("a", "b", me, "c", "d", "e", me), new String[] {"a/a.Send", "c/c.Send", "e/e.Send"})));
        assertArrayEquals(new String[] {"b", "a"}, order(new ShareAppsAdapter(c,
                apps("a", "b"), new String[] {"b/b.Send", null, "gone/gone.Send"})));
    }

    @Test
    public void orientationBandsFollowTheDisplayRotation() {
        MainActivity a = launch("");
        // With the display rotated 90 degrees each angle gets a different code: 300 gives 3 on the
        // natural display and 2 turned, 90 gives 4 and 1.
        MirrorOrientationListener l = new MirrorOrientationListener(a, a, 0);
        int[] angles = {300, 180, 90, 10, 45, -1};
        int[] natural = {3, 2, 4, 1, 1, 1};
        int[] turned = {2, 4, 1, 3, 3, 3};
        for (int i = 0; i < angles.length; i++) {
            l.onOrientationChanged(angles[i]);
            assertEquals("angle " + angles[i], natural[i], a.orientation);
        }
        Display d = ((WindowManager) a.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        shadowOf(d).setRotation(Surface.ROTATION_90);
        for (int i = 0; i < angles.length; i++) {
            l.onOrientationChanged(angles[i]);
            assertEquals("turned, angle " + angles[i], turned[i], a.orientation);
        }
    }

    private static Bitmap shown(MainActivity a) {
        return ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap();
    }

    @Test
    public void captureTurnsForTheOrientationAndCropsToTheZoom() {
        MainActivity a = launch(";zoom-supported=true;max-zoom=2;zoom=0;zoom-ratios=100,150,200");
        // Orientation 1 turns the capture to portrait 240x320, with the bright side moved to the
        // bottom.
        a.orientation = 1;
        Phone.capture(a, Phone.frame(80));
        Bitmap b = shown(a);
        assertEquals(240, b.getWidth());
        assertEquals(320, b.getHeight());
        assertTrue(bright(b.getPixel(120, 300)));
        assertFalse(bright(b.getPixel(120, 20)));

        a.startCameraMode();
        a.orientation = 3;
        Camera.Parameters p = a.camera.getParameters();
        // At zoom index 2, ratio 200, the shown image is still 320 wide, but the pixel near its
        // right edge is no longer bright.
        p.setZoom(2);
        a.camera.setParameters(p);
        Phone.capture(a, Phone.frame(80));
        b = shown(a);
        assertEquals(320, b.getWidth());
        assertFalse(bright(b.getPixel(310, 120)));
    }

    @Test
    public void lightTintRunsThroughThreeColourRanges() {
        MainActivity a = launch("");
        SeekArcColorListener l = new SeekArcColorListener(a);
        // Pairs 33/34 and 66/67 straddle the range boundaries and give the same colour, so the
        // tint has no jump there; 0 is white and 100 is (255, 68, 68).
        int[] progress = {0, 33, 34, 50, 66, 67, 100};
        int[][] rgb = {{255, 255}, {216, 172}, {216, 172}, {187, 183}, {158, 194}, {158, 194}, {68, 68}};
        for (int i = 0; i < progress.length; i++) {
            l.onProgressChanged(a.lightSeek, progress[i], true);
            int c = ((PorterDuffColorFilter) a.lightImage.getColorFilter()).getColor();
            assertEquals("progress " + progress[i], Color.rgb(255, rgb[i][0], rgb[i][1]), c);
        }
        // With fromUser false, progress 0 gives (255, 68, 68) instead of the white a user drag at
        // 0 gives.
        l.onProgressChanged(a.lightSeek, 0, false);
        assertEquals(Color.rgb(255, 68, 68), ((PorterDuffColorFilter) a.lightImage.getColorFilter()).getColor());
    }

    @Test
    public void withoutAFrontCameraTheActivityEnds() {
        // With only a back camera the activity shows the no_front_camera toast and finishes during
        // setup.
        Phone.cameras(CAMERA_FACING_BACK);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast(a.getString(R.string.no_front_camera)));
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = Phone.BusyCamera.class)
    public void aCameraThatWontOpenEndsTheActivity() {
        // Under the BusyCamera shadow the activity reports camera_not_ready and finishes during
        // setup.
        Phone.cameras(CAMERA_FACING_FRONT);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast(a.getString(R.string.camera_not_ready)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsSaveEnabled() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // A plain file named Mirror stands where the folder goes, so the save fails: an error
        // toast, Save left enabled for another try, and no media store insert.
        new File(dcim, "Mirror").createNewFile(); // a file where the folder should be
        MainActivity a = launch("");
        Phone.capture(a, Phone.frame(80));
        a.saveButton.performClick();
        assertEquals(a.getString(R.string.msg_save_error), ShadowToast.getTextOfLatestToast());
        assertTrue(a.saveButton.isEnabled());
        assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
    }
}
