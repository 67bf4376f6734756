/*
 * Runs a front-camera mirror screen: it opens the camera, sizes a live preview to the display and
 * lets the user adjust white balance, exposure compensation, zoom and a light overlay through arc
 * sliders, then captures a still to view, mirror, share or save. onResume opens the camera and
 * calls startCameraMode to build the preview view, and onPause releases both, so the camera is
 * held only while the activity is resumed. updateControls switches between two modes: mode 0 shows
 * the live preview and adjustment buttons, and any other mode shows the captured image with save,
 * share and invert buttons. The listener classes are constructed with this activity, and the
 * package-visible fields and methods are what they share with it. Banner ads, the crash handler
 * and the pending crash report all depend on AppConstants.INITIAL_VALUE.
 */
package com.minenia.mirror;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.base.lib.util.CrashHandler;
import com.base.lib.util.DeviceUtils;
import com.common.util.log.DebugLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.triggertrap.seekarc.SeekArc;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements three callbacks: onResult applies a white balance mode picked from the list,
 * onSizeChanged does nothing, and onStarClicked and onLaterClicked handle the rating dialog shown
 * from onBackPressed.
 */
public class MainActivity extends Activity implements StringResultListener, PreviewSizeListener, RatePromptListener {

    /**
     * Created the first time a captured image is shown. Later images call update() on it instead,
     * so zoom and pan follow the new drawable.
     */
    private PhotoViewAttacher photoAttacher = null;

    private AdRequest adRequest;

    /// view componets
    CameraPreview preview;
    /**
     * Null whenever the camera has been released; openCamera, onBackPressed and startCameraMode
     * test it to decide whether to reopen or warn.
     */
    Camera camera;
    /**
     * Read by takePicture, where it adds or removes 180 degrees of JPEG rotation for orientation
     * buckets 1 and 2.
     */
    boolean flipped;

    /**
     * Container for the preview view, which is inserted at child index 0 so it is drawn beneath
     * the other children.
     */
    private RelativeLayout previewLayout;
    ImageView previewImage;
    /**
     * The captured image; mirrorBitmap replaces it with a left-to-right flipped copy.
     */
    Bitmap bitmap;
    
	private OrientationEventListener orientationListener;
    /**
     * Starts as ORIENTATION_UNKNOWN (-1). That value falls to the default case in takePicture and
     * loadRotatedThumbnail, which gives 0 degrees; buckets 1 to 4 select real rotations.
     */
    int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    /**
     * Chosen in applyParameters to match the selected preview size; applyParameters fails if none
     * fits.
     */
    private Camera.Size pictureSize;

    ImageView lightImage;
    ImageButton shutterButton;
    ImageButton saveButton;
    private ImageButton shareButton;
    private ImageButton inverseButton;

    private LinearLayout buttonBar;
    private ImageButton whiteBalanceButton;
    private ImageButton lightButton;
    private ImageButton exposureButton;
    private ImageButton zoomButton;
    private ImageButton setupButton;
    WhiteBalanceListView whiteBalanceList;
    SeekArc lightSeek;
    SeekArc zoomSeek;
    /**
     * Set to 0 when the camera reports no zoom support. Zero hides the zoom button and skips
     * setting the zoom arc's progress.
     */
    int maxZoom;
    SeekArc exposureSeek;
    /**
     * Exposure compensation bounds from the camera parameters. When both are 0 the exposure button
     * is hidden.
     */
    int minExposure, maxExposure;
    
    
    /**
     * Guards against a second capture while one is in progress. takePicture sets it;
     * startCameraMode and releaseCamera clear it.
     */
    private boolean taking;
    /**
     * True when applying FOCUS_MODE_AUTO returned non-null. takePicture then uses an autofocus
     * callback instead of a one-shot preview frame.
     */
    private boolean autoFocusSupported;

    /**
     * Display size in pixels. Camera sizes are compared against it in swapped order (preview width
     * against y), because the preview is rotated 90 degrees for display.
     */
    private Point screenSize;
	/**
	 * Used to turn the dp constants in layoutControls into pixels, rounded to the nearest integer.
	 */
	private float density;

    private FrameLayout adFrame;
    private AdView adView;

    private InterstitialAd interstitialAd;

    /**
     * Application object that holds the chosen camera id, the UI side, the rated flag and the
     * analytics tracker.
     */
    MirrorApp app;
    /**
     * One-shot preview callback used by takePicture when autofocus is not available.
     */
    Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView below, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_main);
		
        // Dims the system bars while the full-screen flag hides the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		WindowManager.LayoutParams params = getWindow().getAttributes();
        // 画面の輝度最大限に上げる
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        // The brightness override applies only while this window is shown, and the system level is
        // restored when it leaves.
        getWindow().setAttributes(params);

        // The crash handler is installed only when INITIAL_VALUE is positive. The same condition
        // hides the banner and handles a pending report at the end of this method.
        if (AppConstants.INITIAL_VALUE > 0) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(getApplicationContext()));
        }

        app = (MirrorApp)getApplication();

        camera = null;
        preview =null;

        previewLayout = (RelativeLayout)findViewById(R.id.loFrame);

        previewImage = (ImageView)findViewById(R.id.imgPreview);
        // The captured-image view stays hidden while the live preview is active; updateControls
        // shows it in capture mode.
        previewImage.setVisibility(View.INVISIBLE);
        bitmap = null;
        photoAttacher = null;

        lightImage = (ImageView)findViewById(R.id.imgLight);
        lightImage.setVisibility(View.GONE);

        buttonBar = (LinearLayout)findViewById(R.id.loButtons);
        whiteBalanceButton = (ImageButton)findViewById(R.id.ibtWB);
        lightButton = (ImageButton)findViewById(R.id.ibtLight);
        exposureButton = (ImageButton)findViewById(R.id.ibtExposure);
        zoomButton = (ImageButton)findViewById(R.id.ibtZoom);
        whiteBalanceList = (WhiteBalanceListView)findViewById(R.id.wbList);
        whiteBalanceList.setVisibility(View.GONE);
        lightSeek = (SeekArc)findViewById(R.id.sacLight);
        // All seek arcs start hidden; showSeekControl later makes at most one of them visible.
        lightSeek.setVisibility(View.GONE);
        // light seekbar
        lightSeek.setOnSeekArcChangeListener(new SeekArcColorListener(this));
        zoomSeek = (SeekArc)findViewById(R.id.sacZoom);
        zoomSeek.setVisibility(View.GONE);
        // zoom seekbar
        zoomSeek.setOnSeekArcChangeListener(new ZoomSeekListener(this));
        exposureSeek = (SeekArc)findViewById(R.id.sacExposure);
        exposureSeek.setVisibility(View.GONE);
        // exposure compensation seekbar
        exposureSeek.setOnSeekArcChangeListener(new ExposureSeekListener(this));

        whiteBalanceButton.setOnClickListener(new WhiteBalanceToggleListener(this));
        lightButton.setOnClickListener(new OverlayToggleClickListener(this));
        zoomButton.setOnClickListener(new ZoomToggleListener(this));
        exposureButton.setOnClickListener(new ExposureToggleListener(this));

        setupButton = (ImageButton)findViewById(R.id.ibtSetup);
        setupButton.setOnClickListener(new SettingsClickListener(this));

        shutterButton = (ImageButton)findViewById(R.id.ibtShutter);
        shutterButton.setOnClickListener(new ShutterClickListener(this));

        // Either helper fills screenSize, which setupPreview and applyParameters use to size the
        // preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            screenSize = DeviceUtils.getRealDisplaySize(this);
        } else {
            screenSize = DeviceUtils.getDisplaySize(this);
        }

        // Example: on a device with density 3, the 288 dp arc size in layoutControls becomes 864
        // px.
        density = getResources().getDisplayMetrics().density;

        shareButton = (ImageButton)findViewById(R.id.ibtShare);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new ShareClickListener(this));

        saveButton = (ImageButton)findViewById(R.id.ibtSave);
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new SaveDoneClickListener(this));

        inverseButton = (ImageButton)findViewById(R.id.ibtInverse);
        inverseButton.setVisibility(View.GONE);
        inverseButton.setOnClickListener(new InverseClickListener(this));

        // Built once and reused for both the banner and the interstitial.
        adRequest =
                new AdRequest.Builder()
                        .setGender(AdRequest.GENDER_FEMALE)
                        .build();

        adFrame = (FrameLayout)findViewById(R.id.loAdFrame);
        // With INITIAL_VALUE positive, adView stays null, so every later banner call checks it for
        // null.
        if (AppConstants.INITIAL_VALUE > 0) {
            adFrame.setVisibility(View.GONE);
        } else {
            adFrame.setVisibility(View.VISIBLE);
            adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        }

        // Loaded up front so onBackPressed and onLaterClicked can show it at once when isLoaded()
        // is true.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConstants.AD_UNIT_BANNER);
        interstitialAd.setAdListener(new InterstitialAdListener(this));

        interstitialAd.loadAd(adRequest);
        if (AppConstants.INITIAL_VALUE > 0) {
            CrashHandler.handlePendingReport(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sends one screen-view hit each time the activity starts, named after the class's simple
        // name.
        Tracker t = app.getTracker(
                TrackerType.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName(getClass().getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Added here and cleared in onPause, so the screen stays on only while the activity is
        // resumed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// finish() does not end this method, so the calls below still run; startCameraMode shows a
		// toast when the camera is null.
		if (!openCamera(app.cameraId)) {
			finish();
		}

		enableOrientationListener();

        // Needs the camera that openCamera just opened, because it builds a new preview view from
        // its parameters.
        startCameraMode();

        if ((AppConstants.INITIAL_VALUE == 0) && (adView != null)) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {

		// Frees the preview and the camera first in onPause; onResume reopens the camera through
		// openCamera.
		releaseCamera();

		if (orientationListener != null)
        {
			orientationListener.disable();
		}

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if ((AppConstants.INITIAL_VALUE == 0) && (adView != null)) {
            adView.pause();
        }

        super.onPause();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        if ((AppConstants.INITIAL_VALUE == 0) && (adView != null)) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

		// When a captured image is shown, back returns to the live camera and reopens the camera
		// if it was released. Otherwise it tries the rating dialog first, then a loaded
		// interstitial, then the default back action.
		if (previewImage.getVisibility() == View.VISIBLE) {
			if (camera != null) {
				startCameraMode();
            } else {
				if (openCamera(app.cameraId)) {
					startCameraMode();
                }
			}
        } else {
            if (!app.rated) {
                // Reuses a dialog already registered under the tag, so repeated presses do not
                // stack new instances.
                RatePromptDialogFragment f = (RatePromptDialogFragment)getFragmentManager().findFragmentByTag("EVALUATION_DLG");
                if (f == null) {
                    f = RatePromptDialogFragment.newInstance(301);
                }
                f.show(getFragmentManager(), "EVALUATION_DLG");
            } else if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                super.onBackPressed();
            }
		}
	}


    /**
     * Order matters here: stop and release any current camera, open the front camera, configure a
     * local Parameters object, set up the controls, and finally write the parameters through
     * applyParameters. Returns false when no front camera exists, the camera cannot be opened, or
     * no preview or picture size fits.
     */
    @SuppressLint("NewApi")
    boolean openCamera(int id) {

        DebugLog.log(getClass().getSimpleName(), "★setup Camera");

        if (preview != null) {
            preview.stopPreview();
        }

        if (camera != null) {
            releaseCamera();
        }

        // A negative id is treated as no front camera being available.
        int cameraId = CameraUtils.findFrontCameraId(id);
        if (cameraId < 0) {
            Toast.makeText(getApplicationContext(),
                    R.string.no_front_camera, Toast.LENGTH_LONG).show();
            return false;
        }

        camera = CameraUtils.openCamera(cameraId);
        if (camera == null) {
            Toast.makeText(getApplicationContext(),
                    R.string.camera_not_ready, Toast.LENGTH_LONG).show();
            return false;
        }

        DebugLog.log(getClass().getSimpleName(), "★Camera OK");

        app.setCameraId(cameraId);

        // Rotates the preview by 90 degrees; the size math in applyParameters and setupPreview
        // depends on this rotation.
        camera.setDisplayOrientation(90);

        Camera.Parameters param = camera.getParameters();

        // The FOCUS_MODE_AUTO call acts as a support test. The continuous-picture call below then
        // requests the focus mode on the same parameters.
        autoFocusSupported = CameraUtils.applyFocusMode(param,
                Camera.Parameters.FOCUS_MODE_AUTO) != null;
        CameraUtils.applySceneMode(param,
                Camera.Parameters.SCENE_MODE_AUTO);
        CameraUtils.applyFocusMode(param,
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        CameraUtils.applyFlashMode(param,
                Camera.Parameters.FLASH_MODE_OFF);

        // Null means white balance is not adjustable; the list is then left empty, and
        // updateControls hides its button.
        List<String> ws = camera.getParameters().getSupportedWhiteBalance();
        if (ws != null) {
            whiteBalanceList.setWhiteBalanceOptions(ws, this);
            CameraUtils.applyWhiteBalance(param,
                    Camera.Parameters.WHITE_BALANCE_AUTO);
        }

        minExposure = param.getMinExposureCompensation();
        maxExposure = param.getMaxExposureCompensation();
        if (maxExposure > 0) {
            // Starts slightly above neutral. Example: max 12 gives 0.2*12=2.4, truncated to 2; max
            // 3 gives 0.6, truncated to 0 and raised to 1. Progress maps min..max onto 0..100:
            // with min -12, max 12 and 2, (2+12)*100/24 = 58.
            param.setExposureCompensation(Math.max(1, (int)(0.2 * maxExposure)));
            int p = ((param.getExposureCompensation() - minExposure) * 100) / (maxExposure - minExposure);
            exposureSeek.setProgress(p);
        }

        maxZoom = param.isZoomSupported() ? param.getMaxZoom() : 0;
        if (maxZoom > 0) {
            // Maps the current zoom onto 0..100. Example: zoom 10 with maxZoom 30 gives 1000/30 =
            // 33.
            int p = (param.getZoom() * 100) / maxZoom;
            zoomSeek.setProgress(p);
        }

        // This call needs API level 15, which the NewApi suppression on the method covers.
        if (param.isVideoStabilizationSupported()) {
            param.setVideoStabilization(true);
        }

        DebugLog.log(getClass().getSimpleName(), "★Camera Param OK");

        // Places the button bar and arcs on the side stored in the app.
        layoutControls(app.uiSide);

        // Reads camera.getParameters(), so it must run after the camera is assigned. Buttons stay
        // disabled until startCameraMode enables them.
        updateControls(0, false);

        return applyParameters(param);
    }

    /**
     * Width and height are swapped because camera sizes are landscape while the display is rotated
     * 90 degrees. On either null size it returns false before setParameters, so the camera keeps
     * its earlier parameters.
     */
    private boolean applyParameters(Camera.Parameters param) {
        int width = screenSize.y;
        int height = screenSize.x;
        Camera.Size ps = CameraUtils.chooseBestPreviewSize(param,
                width,
                height,
                0);
        if (ps == null) return false;

        pictureSize = CameraUtils.chooseBestPictureSize(param,
                ps.width, ps.height, 0);
        if (pictureSize == null) return false;

        DebugLog.log(getClass().getSimpleName(), "★picture size:"
                +pictureSize.width+"x"+pictureSize.height);

        // Writes every change made in openCamera to the camera.
        camera.setParameters(param);

        if (preview != null) {
            previewLayout.removeView(preview);
        }

        return true;
    }

    /**
     * Builds a fresh CameraPreview sized to fit the rotated preview inside the display while
     * keeping its aspect ratio. The preview is anchored to the bottom and centred horizontally.
     */
    private void setupPreview(Camera.Parameters param) {

        if (preview != null) {
            preview.stopPreview();
            previewLayout.removeView(preview);
            preview = null;
        }

        DebugLog.log(getClass().getSimpleName(), "★setup preview param"+param.getPreviewSize().height+" x "+param.getPreviewSize().width);

        int w = param.getPreviewSize().width;
        int h = param.getPreviewSize().height;

        int layoutWidth = 0;
        int layoutHeight = 0;
        // w runs along the display's y axis and h along its x axis. Example: display 1080x1920
        // with preview 640x480 takes the resize branch: ra=1920/640=3 and rb=1080/480=2.25. ra<rb
        // is false, so the view is 1080 wide and 2.25*640=1440 high.
        if (w >= screenSize.y) {
            if (h >= screenSize.x) {
                // larger than the display in both directions.
                float ra = (float)screenSize.y / w;
                float rb = (float)screenSize.x / h;
                if (ra < rb) {
                    layoutHeight = screenSize.y;
                    layoutWidth = (int)(ra * h + 0.5f);
                } else {
                    layoutWidth = screenSize.x;
                    layoutHeight = (int)(rb * w + 0.5f);
                }
            } else {
                // only width > dispWidth
                layoutHeight = screenSize.y;
                // The height fills the display and the width scales by h/w. Example: screen y
                // 1920, preview 2560x1080 gives 1920*1080/2560 = 810.
                layoutWidth = (int)((float)(screenSize.y * h) / w + 0.5f);
            }
        } else {
            if (h >= screenSize.x) {
                // only height > dispHeight
                layoutWidth = screenSize.x;
                layoutHeight = (int)((float)(screenSize.x * w) / h + 0.5f);
            } else {
                // resize to fit
                float ra = (float)screenSize.y / w;
                float rb = (float)screenSize.x / h;
                if (ra < rb) {
                    layoutHeight = screenSize.y;
                    layoutWidth = (int)(ra * h + 0.5f);
                } else {
                    layoutWidth = screenSize.x;
                    layoutHeight = (int)(rb * w + 0.5f);
                }
            }
        }

        DebugLog.log(getClass().getSimpleName(), "disp:" + screenSize.x + "x" + screenSize.y);
        DebugLog.log(getClass().getSimpleName(), "layout:" + layoutWidth + "x" + layoutHeight);

        RelativeLayout.LayoutParams lp
                = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Index 0 puts the preview beneath the buttons and arcs. previewImage gets the same
        // layout, so a captured image covers exactly the preview area.
        preview = new CameraPreview(this, camera, this);
        preview.setOnClickListener(new CaptureClickListener(this));

        DebugLog.log(getClass().getSimpleName(),
                "★"+preview.getWidth()+" x "+preview.getHeight());

        previewLayout.addView(preview, 0, lp);
        previewImage.setLayoutParams(lp);

        // The shutter button starts opaque and fades to half opacity over 500 ms after a 2 s
        // delay.
        shutterButton.setAlpha(1f);
        shutterButton.animate()
                .setDuration(500).setStartDelay(2000)
                .alpha(0.5f);
    }

    /**
     * Mode 0 shows the live preview and needs a non-null camera. Any other mode shows previewImage
     * and needs a non-null preview. enable sets whether the visible action buttons accept clicks.
     */
    void updateControls(int mode, boolean enable) {
        if (mode == 0) {
            if (preview != null) preview.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);

            Camera.Parameters param = camera.getParameters();
            whiteBalanceButton.setVisibility(
                    param.getSupportedWhiteBalance() != null
                            ? View.VISIBLE : View.INVISIBLE);
            whiteBalanceButton.setEnabled(enable);
            // Sets the icon from the mode the camera currently reports.
            updateWhiteBalanceIcon(param.getWhiteBalance());

            // Shown when either compensation bound is nonzero, i.e. when the camera allows any
            // adjustment.
            exposureButton.setVisibility(
                    (minExposure != 0) || (maxExposure != 0)
                            ? View.VISIBLE : View.INVISIBLE);
            exposureButton.setEnabled(enable);

            zoomButton.setVisibility(
                    maxZoom != 0
                            ? View.VISIBLE : View.INVISIBLE);
            zoomButton.setEnabled(enable);

            buttonBar.setVisibility(View.VISIBLE);

            setupButton.setVisibility(View.VISIBLE);

            shutterButton.setImageResource(R.drawable.ic_stop);

            shareButton.setVisibility(View.GONE);

            saveButton.setVisibility(View.GONE);

            inverseButton.setVisibility(View.GONE);

        } else {
            // The attacher is created once and only refreshed afterwards, so zoom gestures work on
            // the newly set image.
            previewImage.setVisibility(View.VISIBLE);
            if (photoAttacher != null) {
                photoAttacher.update();
            } else {
                photoAttacher = new PhotoViewAttacher(previewImage);
            }

            preview.setVisibility(View.GONE);

            buttonBar.setVisibility(View.GONE);

            lightImage.setVisibility(View.GONE);

            setupButton.setVisibility(View.GONE);

            shutterButton.setImageResource(R.drawable.ic_start);
            shutterButton.setVisibility(View.VISIBLE);

            saveButton.setVisibility(View.VISIBLE);
            saveButton.setEnabled(enable);

            shareButton.setVisibility(View.VISIBLE);
            shareButton.setEnabled(enable);

            inverseButton.setVisibility(View.VISIBLE);
            inverseButton.setEnabled(enable);

            // Resets all four buttons to opaque, then fades each one to half opacity after 2 s.
            shutterButton.setAlpha(1f);
            shareButton.setAlpha(1f);
            saveButton.setAlpha(1f);
            inverseButton.setAlpha(1f);
            shutterButton.animate()
                    .setDuration(500).setStartDelay(2000)
                    .alpha(0.5f);
            shareButton.animate()
                    .setDuration(500).setStartDelay(2000)
                    .alpha(0.5f);
            saveButton.animate()
                    .setDuration(500).setStartDelay(2000)
                    .alpha(0.5f);
            inverseButton.animate()
                    .setDuration(500).setStartDelay(2000)
                    .alpha(0.5f);
        }
    }

    /**
     * Builds layout params for the button bar and the three 288 dp arcs. The arcs are pushed 56 dp
     * past the chosen screen edge and stacked by bottom margins of 56 (light), -8 (exposure) and
     * -72 dp (zoom). The side string also sets the sweep direction of each arc and the side of the
     * white balance list.
     */
    private void layoutControls(String side) {

        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp0.setMargins((int)(16*density+0.5f), 0, (int)(16*density+0.5f), (int)(168*density+0.5f));
        lp0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                (int)(288*density+0.5f), (int)(288*density+0.5f));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                (int)(288*density+0.5f), (int)(288*density+0.5f));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                (int)(288*density+0.5f), (int)(288*density+0.5f));
        lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if (AppConstants.SIDE_LEFT.equals(side)) {
            lp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            whiteBalanceList.setSide(0);
            // The int cast truncates toward zero, so negative margins subtract 0.5 to round to
            // nearest. Example: density 1.33 gives -74.48-0.5 = -74.98, which becomes -74.
            lp1.setMargins((int)(-56*density-0.5f), 0, 0, (int)(56*density+0.5f));
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lightSeek.setClockwise(true);
            lp3.setMargins((int)(-56*density-0.5f), 0, 0, (int)(-8*density-0.5f));
            lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            exposureSeek.setClockwise(true);
            lp2.setMargins((int)(-56*density-0.5f), 0, 0, (int)(-72*density-0.5f));
            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            zoomSeek.setClockwise(true);
        } else {
            lp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            whiteBalanceList.setSide(1);
            lp1.setMargins(0, 0, (int)(-56*density-0.5f), (int)(56*density+0.5f));
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lightSeek.setClockwise(false);
            lp3.setMargins(0, 0, (int)(-56*density-0.5f), (int)(-8*density-0.5f));
            lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            exposureSeek.setClockwise(false);
            lp2.setMargins(0, 0, (int)(-56*density-0.5f), (int)(-72*density-0.5f));
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zoomSeek.setClockwise(false);
        }

        buttonBar.setLayoutParams(lp0);
        zoomSeek.setLayoutParams(lp2);
        exposureSeek.setLayoutParams(lp3);
        lightSeek.setLayoutParams(lp1);
    }

    /**
     * Makes visible only the control identical to ss and hides the other four. Any object that
     * matches none of them hides all five, including the shutter button.
     */
    void showSeekControl(Object ss) {
        int vLight = View.GONE;
        int vZoom = View.GONE;
        int vExposure = View.GONE;
        int vWhiteBalance = View.GONE;
        int vShutter = View.GONE;

        if (ss == shutterButton) {
            vShutter = View.VISIBLE;
        } else if (ss == zoomSeek) {
            vZoom = View.VISIBLE;
        } else if (ss == whiteBalanceList) {
            vWhiteBalance = View.VISIBLE;
        } else if (ss == lightSeek) {
            vLight = View.VISIBLE;
        } else if (ss == exposureSeek) {
            vExposure = View.VISIBLE;
        }

        zoomSeek.setVisibility(vZoom);
        whiteBalanceList.setVisibility(vWhiteBalance);
        lightSeek.setVisibility(vLight);
        exposureSeek.setVisibility(vExposure);
        shutterButton.setVisibility(vShutter);
    }

    /**
     * Clears the captured image and its Uri tag, rebuilds the preview view, resets the capture
     * guard and enables the live controls. Without a camera it only shows a toast.
     */
    final void startCameraMode() {

        DebugLog.log(getClass().getSimpleName(), "★startCameraMode");

        previewImage.setVisibility(View.INVISIBLE);
        previewImage.setImageDrawable(null);
        // Clearing the tag makes loadRotatedThumbnail do nothing until a new capture sets it
        // again.
        previewImage.setTag(null);

        if (camera != null) {
            Camera.Parameters param = camera.getParameters();

            setupPreview(param);

            taking = false;

            updateControls(0, true);

            camera.cancelAutoFocus();
            // setupPreview has just assigned preview, so it is non-null here.
            preview.previewing = true;
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.camera_not_ready, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Safe to call repeatedly. Each step checks for null, and nulling camera makes later callers
     * reopen it. The preview view object stays in the field, so setupPreview can remove it later.
     */
    private void releaseCamera() {

        if (preview != null) {
			preview.stopPreview();
            preview.previewing = false;
        }
        if (camera != null) {
            camera.stopPreview();
			camera.release();
            camera = null;
        }
        taking = false;
    }

    private void enableOrientationListener()
    {
		// Created once and reused; onPause disables it and onResume enables it again.
		if (orientationListener == null)
        {
			orientationListener = new MirrorOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
		}

		// On devices without a suitable sensor it stays disabled, and orientation keeps its last
		// value.
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
        }
	}

	/**
	 * Reloads the captured image from the Uri stored in previewImage's tag, rotated for
	 * orientation buckets 1 to 4 (0, 180, 90 or 270 degrees). Any other value gives 0.
	 * previousOrientation is not read.
	 */
	final void loadRotatedThumbnail(int orientation, int previousOrientation) {

        float angle = 0;
        switch (orientation) {
            case 1:
                angle = 0;
                break;
            case 2:
                angle = 180;
                break;
            case 3:
                angle = 90;
                break;
            case 4:
                angle = 270;
                break;
            default:
                angle = 0.0f;
        }

        Uri u = (Uri)previewImage.getTag();
        if (u != null) {
            String t = (String) previewImage.getTag(R.string.tag_pict_time);

            // stableKey uses the stored capture time as the cache key instead of the Uri.
            Picasso.with(getApplicationContext()).load(u).stableKey(t).rotate(angle).into(previewImage);
        }
	}

    /**
     * Disables the live controls first, then starts one capture unless a camera is missing or a
     * capture is already running. In that case only a log line is written and the controls stay
     * disabled.
     */
    public void takePicture() {

        // make image button disable while preview.
        updateControls(0, false);

        if ((camera != null) && !taking) {
			taking = true;

			int rotation = 0;

            // find rotation
			switch (orientation)
			{
			case 1:
				rotation = 90;
                if (!flipped) {
                    rotation += 180;
                }
				break;
			case 2:
				rotation = 90;
                if (flipped) {
                    rotation += 180;
                }
				break;
			case 3:
				rotation = 0;
				break;
            case 4:
                rotation = 180;
                break;
            default:
                rotation = 0;
                break;
			}

			Camera.Parameters param = camera.getParameters();
            param.setRotation(rotation);
            // Strips location data from the picture parameters before they are written back.
            param.removeGpsData();

            camera.setParameters(param);

            // while tracking focus
			if (autoFocusSupported) {
				camera.cancelAutoFocus();
				camera.autoFocus(new AutoFocusHandler(this));
            } else {
                DebugLog.log(getClass().getSimpleName(), "★ No AutoFocus");
				camera.setOneShotPreviewCallback(previewCallback);
                preview.previewing = false;
			}
		} else {
            DebugLog.log(getClass().getSimpleName(), "★mCamera == null || isTaking");
        }
	}

    /**
     * Required by PreviewSizeListener; a size change needs no action here.
     */
    @Override
    public void onSizeChanged(int width, int height) {

    }

    /**
     * Shows at most one share dialog, detected through its fragment tag; a null Uri shows nothing.
     */
    void showShareDialog(Uri u) {
        FragmentManager f = getFragmentManager();
        if (f.findFragmentByTag("DIALOG_SHARE") != null) {
            return;
        }

        if (u != null) {
            ShareDialogFragment df = ShareDialogFragment.newInstance(u);
            df.show(f, "DIALOG_SHARE");
        }
    }

    /**
     * Called with the white balance mode picked from the list. It hides the list, brings back the
     * shutter, and changes the icon and camera parameters only when applyWhiteBalance returns
     * non-null. The camera must be open.
     */
    @Override
    public void onResult(String value) {
        whiteBalanceList.setVisibility(View.GONE);
        shutterButton.setVisibility(View.VISIBLE);

        Camera.Parameters param = camera.getParameters();
        if (CameraUtils.applyWhiteBalance(param, value) != null) {
            updateWhiteBalanceIcon(value);

            camera.setParameters(param);
        }
    }

    /**
     * Unknown or null modes keep the auto icon, because equals is called on the constants. Warm
     * fluorescent shares the fluorescent icon.
     */
    private  void updateWhiteBalanceIcon(String mode) {
        int r = R.drawable.ic_wb_auto;
        if (Camera.Parameters.WHITE_BALANCE_AUTO.equals(mode)) {
            r = R.drawable.ic_wb_auto;
        } else if (Camera.Parameters.WHITE_BALANCE_DAYLIGHT.equals(mode)) {
            r = R.drawable.ic_wb_daylight;
        } else if (Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT.equals(mode)) {
            r = R.drawable.ic_wb_cloudy;
        } else if (Camera.Parameters.WHITE_BALANCE_SHADE.equals(mode)) {
            r = R.drawable.ic_wb_shade;
        } else if (Camera.Parameters.WHITE_BALANCE_TWILIGHT.equals(mode)) {
            r = R.drawable.ic_wb_twilight;
        } else if (Camera.Parameters.WHITE_BALANCE_FLUORESCENT.equals(mode)) {
            r = R.drawable.ic_wb_fluorescent;
        } else if (Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT.equals(mode)) {
            r = R.drawable.ic_wb_fluorescent;
        } else if (Camera.Parameters.WHITE_BALANCE_INCANDESCENT.equals(mode)) {
            r = R.drawable.ic_wb_incandescent;
        }

        whiteBalanceButton.setImageResource(r);
    }

    /**
     * Writes a JPEG into a named folder under the public DCIM directory and registers it with the
     * media store. Returns null for a null bitmap, a folder that cannot be created, or a failed
     * save; otherwise returns the registered Uri.
     */
    Uri saveBitmap(Bitmap b) {
        Uri r = null;
        if (b != null) {
            String path
                    = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                    + File.separator + getString(R.string.camera_dir_name);

            String fn = DeviceUtils.createFileName("jpg");
            File d = new File(path);
            // mkdirs runs only when the folder is missing; if it fails, the method returns null.
            if (!d.exists() && !d.mkdirs()) {
                return r;
            }
            File p = new File(d, fn);

            path = p.getPath();
            if (DeviceUtils.saveBitmap(b, path)) {
                // register the image in the media store
                r = DeviceUtils.registerImage(
                        getContentResolver(), path);
            }
        }
        return r;
    }

    /**
     * Works on the bitmap field. A matrix with x-scale -1 flips it left to right, and the new
     * bitmap from createBitmap replaces both the field and the ImageView content. Does nothing
     * while the field is null.
     */
    void mirrorBitmap(Bitmap b) {
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postScale(-1, 1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
            previewImage.setImageBitmap(bitmap);

            if (photoAttacher != null) {
                photoAttacher.update();
            } else {
                photoAttacher = new PhotoViewAttacher(previewImage);
            }
            saveButton.setEnabled(true);
        }
    }

    //////////////////////////////////////////////////
    // RatePromptListener

    @Override
    public void onStarClicked(int id) {
        // Opens the store page for this package, marks the app as rated so onBackPressed stops
        // prompting, and finishes. If any step throws, the exception is ignored, so rated can stay
        // false and the activity stays open.
        try {
            Uri u = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, u);
            startActivity(intent);

            app.setRated(true);

            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLaterClicked(int id) {
        // Leaves rated unchanged, so the next back press from live mode shows the rating dialog
        // again.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }




}
