/*
 * Drives MainActivity through the jobs a user does under Robolectric with native graphics, mostly
 * by starting it through launch, then clicking its views, playing camera callbacks through shadows
 * and checking camera parameters, view state, started intents and content-resolver inserts. The
 * controller field keeps the last launched activity's lifecycle so a test can later pause, resume,
 * restart or recreate that same activity. Camera setup has to happen before the activity is built,
 * which is why launch calls Phone.frontCamera first. The Phone helpers supply frames, arc drags,
 * captures, sensor holds and main-looper idling shared by all tests here.
 */
package com.minenia.mirror;

import static com.minenia.mirror.Phone.bright;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** One test a job of ../shared/JOBS.md, each from MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.JpegYuvImage.class)
public class MirrorJobsTest {

    /**
     * Set by launch and kept so a test can drive the same activity through pause, stop, restart,
     * resume or recreate; tests that build their own activity without launch leave it unset.
     */
    private ActivityController<MainActivity> controller;

    /**
     * The camera is set up before buildActivity because setup() runs the lifecycle through resume,
     * and by then the activity has opened camera 0, as the first test checks through ShadowCamera.
     */
    private MainActivity launch(String camera) {
        Phone.frontCamera(camera);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Reads the parameters back from the activity's live camera, so each assertion checks what the
     * activity last applied to it.
     */
    private static Camera.Parameters params(MainActivity a) {
        return a.camera.getParameters();
    }

    /**
     * Gives the resource id that the ImageView's current drawable was made from, which tells the
     * tests which icon a button shows; v must be an ImageView or the cast throws.
     */
    private static int drawableOf(View v) {
        return shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openShowsLivePreviewWithControlsOnTheLeft() {
        MainActivity a = launch("auto");
        assertEquals(View.VISIBLE, a.preview.getVisibility());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(a.camera).getDisplayOrientation());
        // A screenBrightness of 1.0 forces the window to full brightness instead of following the
        // system setting, which a negative value would mean.
        assertEquals(1.0f, a.getWindow().getAttributes().screenBrightness, 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) a.findViewById(R.id.loButtons).getLayoutParams();
        // getRules() is indexed by the rule constant; TRUE at ALIGN_PARENT_LEFT means the button
        // column is pinned to the left edge, the side the settings summary later reports as the
        // default.
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertTrue(a.findViewById(R.id.loAdFrame).isShown());
        assertTrue(a.shutterButton.isShown());
        // In live mode the shutter shows ic_stop; after a capture it switches to ic_start, as the
        // next test checks.
        assertEquals(R.drawable.ic_stop, drawableOf(a.shutterButton));
    }

    @Test
    public void captureShowsTheFrameMirroredInReview() {
        MainActivity a = launch("auto");
        // A shutter tap in live mode asks for autofocus, and the test then plays the focus result
        // before the preview frame, following the order in which the activity takes a picture.
        a.shutterButton.performClick();
        assertTrue(shadowOf(a.camera).hasRequestedAutoFocus());
        shadowOf(a.camera).invokeAutoFocusCallback(true, a.camera);
        shadowOf(a.camera).invokePreviewCallback(Phone.frame(80));

        Bitmap shown = ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap();
        // With the default orientation the shown image keeps the frame's landscape 320x240 size;
        // MirrorRulesTest shows orientation 1 turning it to 240x320.
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        // Two pixels near opposite edges of row 120 must differ in brightness; the flip test
        // expects them swapped, which is how the mirroring is checked from both sides.
        assertTrue(bright(shown.getPixel(300, 120)));
        assertFalse(bright(shown.getPixel(20, 120)));
        assertEquals(View.VISIBLE, a.previewImage.getVisibility());
        assertTrue(a.saveButton.isShown() && a.findViewById(R.id.ibtShare).isShown() && a.findViewById(R.id.ibtInverse).isShown());
        assertEquals(R.drawable.ic_start, drawableOf(a.shutterButton));
    }

    @Test
    public void shutterOrBackInReviewGoesBackToLive() {
        MainActivity a = launch("");
        Phone.capture(a, Phone.frame(80));
        // In review mode the same shutter button goes back to live, and the image view is emptied
        // as well as hidden.
        a.shutterButton.performClick();
        assertEquals(View.INVISIBLE, a.previewImage.getVisibility());
        assertNull(a.previewImage.getDrawable());
        assertEquals(View.VISIBLE, a.preview.getVisibility());

        Phone.capture(a, Phone.frame(80));
        // Back in review mode only leaves review: the activity must not finish, unlike back in
        // live mode, which leads to the rate prompt tested below.
        a.onBackPressed();
        assertEquals(View.INVISIBLE, a.previewImage.getVisibility());
        assertNull(a.previewImage.getDrawable());
        assertFalse(a.isFinishing());
    }

    @Test
    public void whiteBalancePickSetsTheCameraAndTheIcon() {
        // Only three white balance modes are listed, so the list shows buttons for those and hides
        // the rest, such as shade.
        MainActivity a = launch(";whitebalance-values=auto,daylight,incandescent");
        View wb = a.findViewById(R.id.ibtWB);
        assertTrue(wb.isShown());
        wb.performClick();
        assertTrue(a.whiteBalanceList.isShown());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnWbDaylight).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnWbShade).getVisibility());

        // One click on a listed mode does three things checked below: it is applied to the camera,
        // the toggle's icon changes to match, and the list closes.
        a.findViewById(R.id.btnWbIncandescent).performClick();
        assertEquals("incandescent", params(a).getWhiteBalance());
        assertEquals(R.drawable.ic_wb_incandescent, drawableOf(wb));
        assertEquals(View.GONE, a.whiteBalanceList.getVisibility());
    }

    @Test
    public void lightShowsTheOverlayAndItsArcTints() {
        MainActivity a = launch("");
        View light = a.findViewById(R.id.ibtLight);
        light.performClick();
        assertTrue(a.lightImage.isShown());
        assertTrue(a.lightSeek.isShown());
        // Phone.drag takes fractions of the arc view's width and height; mid-width near the bottom
        // of the ring is progress 50, per the inline note.
        Phone.drag(a.lightSeek, 0.5f, 0.96f); // bottom of the ring: 50
        int tint = ((PorterDuffColorFilter) a.lightImage.getColorFilter()).getColor();
        // The same tint MirrorRulesTest expects at progress 50, Color.rgb(255, 187, 183).
        assertEquals(0xFFFFBB_B7, tint);

        // A second tap on the light button hides both the overlay and its arc as GONE, not
        // INVISIBLE.
        light.performClick();
        assertEquals(View.GONE, a.lightImage.getVisibility());
        assertEquals(View.GONE, a.lightSeek.getVisibility());
    }

    @Test
    public void zoomArcSetsTheZoomAndHandsBackToTheShutter() {
        // max-zoom=4 with five zoom ratios gives zoom indices 0 to 4.
        MainActivity a = launch(";zoom-supported=true;max-zoom=4;zoom=0;zoom-ratios=100,150,200,250,300");
        View zoom = a.findViewById(R.id.ibtZoom);
        assertTrue(zoom.isShown());
        zoom.performClick();
        assertTrue(a.zoomSeek.isShown());
        assertFalse(a.shutterButton.isShown());
        // Progress 50 of the arc on a 0..4 range yields index 2; the arc then closes itself and
        // the shutter comes back without another tap on the zoom button.
        Phone.drag(a.zoomSeek, 0.5f, 0.96f);
        assertEquals(2, params(a).getZoom());
        assertTrue(a.shutterButton.isShown());
        assertFalse(a.zoomSeek.isShown());
    }

    @Test
    public void exposureStartsAtAFifthAndFollowsTheArc() {
        MainActivity a = launch("");
        // The activity applies a compensation of 1 at launch, before any tap on the exposure
        // button.
        assertEquals(1, params(a).getExposureCompensation());
        View exposure = a.findViewById(R.id.ibtExposure);
        // Because ExposureToggleListener flips on the bar's visibility, the first two taps open
        // and close it, so a third tap is needed to have it open again.
        exposure.performClick();
        exposure.performClick();
        assertFalse(a.exposureSeek.isShown());
        exposure.performClick();
        assertTrue(a.exposureSeek.isShown());
        // On a clockwise ring the right-hand point is progress 25, which the activity turns into
        // compensation -3.
        Phone.drag(a.exposureSeek, 0.96f, 0.5f); // right of a clockwise ring: 25
        assertEquals(-3, params(a).getExposureCompensation());
    }

    @Test
    public void saveWritesAJpegIntoTheMediaStore() {
        MainActivity a = launch("");
        Phone.capture(a, Phone.frame(80));
        a.saveButton.performClick();

        // The first insert is the saved picture; its _data column holds the file path, which must
        // sit directly in DCIM/Mirror.
        ShadowContentResolver.InsertStatement insert = shadowOf(a.getContentResolver()).getInsertStatements().get(0);
        File saved = new File(insert.getContentValues().getAsString("_data"));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mirror");
        assertEquals(dir, saved.getParentFile());
        assertEquals("image/jpeg", insert.getContentValues().getAsString("mime_type"));
        assertTrue(saved.length() > 0);
        // After a successful save the button stays disabled until the image changes; the flip test
        // shows a mirror enables it again.
        assertFalse(a.saveButton.isEnabled());
        // The completion dialog is read only after Phone.idle, so the test does not depend on it
        // appearing during the click itself.
        Phone.idle();
        assertEquals(a.getString(R.string.msg_save_done), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Builds a minimal ResolveInfo whose activity is pkg + ".Send", matching the package/class
     * form in which recentPaths records chosen apps.
     */
    private static ResolveInfo app(String pkg) {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = pkg;
        r.activityInfo.name = pkg + ".Send";
        r.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        r.activityInfo.applicationInfo.packageName = pkg;
        return r;
    }

    @Test
    public void shareSendsTheStoredImageToTheChosenAppAndRemembersIt() {
        Context c = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (String pkg : new String[] {"com.a", c.getPackageName(), "com.b"}) {
            shadowOf(c.getPackageManager()).addResolveInfoForIntent(send, app(pkg));
        }
        ((MirrorApp) c).pushRecentPath("com.b", "com.b.Send");
        MainActivity a = launch("");
        Phone.capture(a, Phone.frame(80));
        a.findViewById(R.id.ibtShare).performClick();
        Phone.idle();

        ShareDialogFragment share = (ShareDialogFragment) a.getFragmentManager().findFragmentByTag("DIALOG_SHARE");
        GridView grid = (GridView) share.getDialog().findViewById(R.id.grdApps);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("com.b", ((ResolveInfo) grid.getAdapter().getItem(0)).activityInfo.packageName);
        // Position 1 is com.a, since com.b is pinned at position 0.
        grid.performItemClick(null, 1, 1);

        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.a.Send", sent.getComponent().getClassName());
        Uri images = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri();
        // The stream extra is the inserted content Uri with id 1, so sharing stores the image in
        // the media store before sending it.
        assertEquals(images + "/1", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Choosing com.a puts it at the front of recentPaths and moves com.b down to index 1.
        assertEquals("com.a/com.a.Send", a.app.recentPaths[0]);
        assertEquals("com.b/com.b.Send", a.app.recentPaths[1]);
    }

    @Test
    public void shareDialogKeepsTheImageWhenTheScreenIsRecreated() {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf(c.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app("com.a"));
        MainActivity a = launch("");
        Phone.capture(a, Phone.frame(80));
        a.findViewById(R.id.ibtShare).performClick();
        Phone.idle();

        // recreate() destroys and rebuilds the activity; the share dialog fragment comes back
        // through the fragment manager, and a click in its restored grid must still send the image
        // stored before the rebuild.
        a = controller.recreate().get();
        ShareDialogFragment share = (ShareDialogFragment) a.getFragmentManager().findFragmentByTag("DIALOG_SHARE");
        ((GridView) share.getDialog().findViewById(R.id.grdApps)).performItemClick(null, 0, 0);
        Uri images = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri();
        assertEquals(images + "/1", shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void flipMirrorsTheShownImageAndEnablesSave() {
        MainActivity a = launch("");
        Phone.capture(a, Phone.frame(80));
        // Saving first disables the save button, so the test can show that mirroring turns it back
        // on.
        a.saveButton.performClick();
        a.findViewById(R.id.ibtInverse).performClick();
        Bitmap shown = ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap();
        // Compared with the capture test, the bright and dark pixels have changed sides.
        assertTrue(bright(shown.getPixel(20, 120)));
        assertFalse(bright(shown.getPixel(300, 120)));
        assertTrue(a.saveButton.isEnabled());
    }

    @Test
    public void settingsPutControlsOnTheChosenSideAndRate() {
        MainActivity a = launch("");
        a.findViewById(R.id.ibtSetup).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // Opening settings slides SettingActivity in from the right; pause and stop then put the
        // main activity in the background as the system would.
        assertEquals(R.anim.activity_right_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        controller.pause().stop();

        // Built from the exact intent MainActivity started, so whatever it carries reaches
        // SettingActivity.
        ActivityController<SettingActivity> sc = Robolectric.buildActivity(SettingActivity.class, open).setup();
        SettingActivity s = sc.get();
        assertTrue((s.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        SettingsFragment f = (SettingsFragment) s.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference side = (ListPreference) f.findPreference(AppConstants.PREF_KEY_UI_SIDE);
        assertEquals("Left", side.getSummary());
        // Setting the value updates the summary at once, from Left to Right.
        side.setValue("right");
        assertEquals("Right", side.getSummary());
        Preference rate = f.findPreference(AppConstants.PREF_KEY_STAR);
        // Rating from settings opens the store page and marks the shared MirrorApp as rated, seen
        // here through the main activity's app field.
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        assertEquals(Uri.parse("market://details?id=com.minenia.mirror"), shadowOf(s).getNextStartedActivity().getData());
        assertTrue(a.app.rated);
        s.onBackPressed();
        assertTrue(s.isFinishing());
        assertEquals(R.anim.activity_right_out, shadowOf(s).getPendingTransitionExitAnimationResourceId());

        // Restart and resume pick up the changed side, so the button column now sits on the right
        // edge.
        controller.restart().resume();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) a.findViewById(R.id.loButtons).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void settingsUpButtonSlidesOut() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The up button finishes with the left-in enter animation, while back, in the previous
        // test, uses the right-out exit animation.
        shadowOf(s).clickMenuItem(android.R.id.home);
        assertTrue(s.isFinishing());
        assertEquals(R.anim.activity_left_in, shadowOf(s).getPendingTransitionEnterAnimationResourceId());
    }

    /**
     * Back in live mode on an unrated app adds the EVALUATION_DLG fragment; idling lets the
     * fragment transaction run before the lookup.
     */
    private static Dialog ratePrompt(MainActivity a) {
        a.onBackPressed();
        Phone.idle();
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag("EVALUATION_DLG")).getDialog();
    }

    @Test
    public void ratePromptStarOpensTheStoreAndMarksRated() {
        MainActivity a = launch("");
        Dialog d = ratePrompt(a);
        // The prompt can't be cancelled by back or an outside touch, so the user has to press one
        // of its buttons.
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.btnStar).performClick();
        assertEquals(Uri.parse("market://details?id=com.minenia.mirror"), shadowOf(a).getNextStartedActivity().getData());
        assertTrue(a.app.rated);
        // The rated state is also stored under PREF_KEY_STAR in the default shared preferences,
        // not only kept in MirrorApp.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(AppConstants.PREF_KEY_STAR, false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratePromptLaterClosesTheApp() {
        MainActivity a = launch("");
        ratePrompt(a).findViewById(R.id.btnLater).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backOnceRatedLeavesWithoutPrompt() {
        ((MirrorApp) RuntimeEnvironment.getApplication()).setRated(true);
        // With rated already set on the application, back finishes at once and no EVALUATION_DLG
        // fragment is added.
        MainActivity a = launch("");
        a.onBackPressed();
        Phone.idle();
        assertTrue(a.isFinishing());
        assertNull(a.getFragmentManager().findFragmentByTag("EVALUATION_DLG"));
    }

    @Test
    public void turningTheDeviceSetsTheCaptureRotation() {
        // The accelerometer is set up before launch so the activity's orientation listener has a
        // sensor to register with.
        Phone.accelerometer();
        MainActivity a = launch("");
        Phone.hold(0, 9.8f); // upright, then on its side
        // Orientation 1 gives capture rotation 270 and orientation 3 gives 0, both read after the
        // shutter press sets them.
        assertEquals(1, a.orientation);
        a.shutterButton.performClick();
        assertEquals(270, params(a).getInt("rotation"));
        // startCameraMode goes back to live between the two shots, so the second press takes a new
        // picture instead of leaving review.
        a.startCameraMode();
        Phone.hold(9.8f, 0);
        assertEquals(3, a.orientation);
        a.shutterButton.performClick();
        assertEquals(0, params(a).getInt("rotation"));
    }

    @Test
    public void turningReloadsATaggedReviewImageTurned() throws Exception {
        Phone.accelerometer();
        MainActivity a = launch("");
        Phone.hold(0, 9.8f);
        Phone.capture(a, Phone.frame(80));
        File jpeg = new File(a.getCacheDir(), "review.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(jpeg)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The review image is tagged with a file Uri and a capture-time tag so that a later turn
        // can reload it from that file.
        a.previewImage.setTag(Uri.fromFile(jpeg));
        a.previewImage.setTag(R.string.tag_pict_time, "1");
        Phone.hold(9.8f, 0);
        // Polls for up to 100 rounds until the shown bitmap is 100 wide, that is the 200x100 JPEG
        // turned a quarter.
        for (int i = 0; i < 100 && !(a.previewImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap().getWidth() == 100); i++) {
            Thread.sleep(50); // Picasso decodes on its own threads and batches by the clock
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        Bitmap shown = ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    @Test
    public void pauseReleasesTheCameraAndResumeReopensIt() {
        SensorManager sm = Phone.accelerometer();
        MainActivity a = launch("");
        Camera first = a.camera;
        // A sensor listener is registered while resumed; pause has to remove it together with
        // releasing the camera and clearing keep-screen-on.
        assertFalse(shadowOf(sm).getListeners().isEmpty());
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        assertNull(a.camera);
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        controller.resume();
        // Resume opens a new camera in place of the released one and starts the preview again.
        assertFalse(shadowOf(a.camera).isReleased());
        assertEquals(View.VISIBLE, a.preview.getVisibility());
        assertTrue(a.preview.previewing);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void everyStartSendsOneScreenView() {
        ShadowLog.clear();
        launch("");
        // Pause, stop and restart take the activity back through onStart, so the Tracker log must
        // hold one screenview per start, two in all.
        controller.pause().stop().restart();
        long views = ShadowLog.getLogsForTag("Tracker").stream()
                .filter(l -> l.msg.contains("screenview") && l.msg.contains("screen=MainActivity")).count();
        assertEquals(2, views);
    }
}
