/*
 * Writes a picture of MainActivity's start screen to a PNG and prints which of its buttons are
 * shown, checking nothing by assertion. Camera 0 is given front facing, white balance and zoom
 * parameters and released before the activity is built the way the launcher starts it.
 */
package com.minenia.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.FileOutputStream;

/**
 * The start example: the phone gets a front camera, and the launcher starts MainActivity. The
 * screen is written to target/mirror-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorStart {

    @Test
    public void start() throws Exception {
        // the phone's part: one front camera with white balance and zoom
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.set("whitebalance-values", "auto,daylight,cloudy-daylight,incandescent");
        p.set("zoom-supported", "true");
        p.set("max-zoom", "4");
        p.set("zoom-ratios", "100,150,200,250,300");
        // Parameters are applied before release, so they are set on camera 0 before the activity
        // opens it.
        camera.setParameters(p);
        camera.release();

        // as the launcher does
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size into an ARGB_8888 bitmap; native graphics
        // mode makes the drawing produce real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/mirror-start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Mirror started: " + screen.getWidth() + "x" + screen.getHeight()
                + ", written to target/mirror-start.png");
        String[] names = {"ibtWB", "ibtLight", "ibtExposure", "ibtZoom", "ibtSetup", "ibtShutter",
                "ibtShare", "ibtSave", "ibtInverse", "loAdFrame"};
        for (String name : names) {
            // Ids are looked up by name at run time; a name missing from the resources gives id 0,
            // findViewById then returns null and isShown throws.
            View v = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            System.out.println("  " + name + ": " + (v.isShown() ? "shown" : "hidden"));
        }
    }
}
