/*
 * Shows a camera's live preview on a surface. The surface callbacks attach the camera to the
 * surface, restart its preview on every size change, and then report the new size to a listener.
 * The public previewing flag tracks whether the last start succeeded. The click handlers read it
 * to choose between shooting and restarting.
 */
package com.minenia.mirror;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.util.log.DebugLog;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback2 {

    private SurfaceHolder holder;
    private Camera camera;
    private PreviewSizeListener sizeListener;
    
    /**
     * Becomes true only after startPreview returns. It is cleared on every restart attempt, on
     * surface destruction and on detachment.
     */
    public boolean previewing;

    public CameraPreview(Context context, Camera camera, PreviewSizeListener listener) {
        super(context);

        this.camera = camera;
        this.sizeListener = listener;
        holder = getHolder();
        holder.addCallback(this);
        previewing = false;
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	camera = null;
    	sizeListener = null;
    	holder = null;
    	previewing = false;
    	super.onDetachedFromWindow();
    }
    
    /**
     * Only unregisters the surface callbacks. It neither stops the camera's preview nor changes
     * previewing.
     */
    public void stopPreview(){
    	if (holder != null)
    		holder.removeCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
    	DebugLog.log(this.getClass().getSimpleName(), "surfaceCreated");
        try {
            // Any failure here, including a null camera, is printed and ignored. surfaceChanged
            // still tries to start the preview afterwards.
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        DebugLog.log(this.getClass().getSimpleName(), "★surfaceChangeed : " + w + " x " + h);

        if (this.holder.getSurface() == null) {
            return;
        }

        try {
            // The preview is stopped before being restarted for the new surface size. Any
            // exception from this call is ignored.
            camera.stopPreview();
        } catch (Exception e) {
        }
        
        // Cleared before the restart so it stays false if startPreview throws.
        previewing = false;

        if (camera != null) {
			try {
				camera.startPreview();
				previewing = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        // The listener hears the new size even when the restart failed.
        if (sizeListener != null){
        	sizeListener.onSizeChanged(w, h);
        }
    }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DebugLog.log(this.getClass().getSimpleName(), "surfaceDestroyed");
		// Removes the callback from the holder passed in, so later surface events no longer reach
		// this view.
		if (holder != null)
			holder.removeCallback(this);
		previewing = false;
	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {
		DebugLog.log(this.getClass().getSimpleName(), "surfaceRedrawNeeded");
	}
}
