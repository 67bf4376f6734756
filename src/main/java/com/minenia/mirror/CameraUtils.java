/*
 * Static helpers that fit a camera request to what the hardware reports. They open a camera by id,
 * find a front-facing camera, score the supported picture and preview sizes against a requested
 * width and height, and set flash, focus, scene, antibanding and white-balance modes only when the
 * device lists them. The size and mode helpers write into the Camera.Parameters they are given and
 * return what they applied. The caller must still pass those parameters back to the camera before
 * they take effect.
 */
package com.minenia.mirror;

import android.annotation.SuppressLint;
import android.hardware.Camera;

import com.common.util.log.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CameraUtils {

	/**
	 * Returns null instead of throwing when Camera.open fails for any reason, so callers must
	 * check the result for null.
	 */
	public static Camera openCamera(int id) {
        Camera camera = null;
        try {
			camera = Camera.open(id);
		} catch (Exception e) {
			// may have no such camera
            camera = null;
		}
		return camera;
	}
	/**
	 * Keeps bestMatched if it already names a front-facing camera. Otherwise it scans every camera
	 * and returns the index of the last front-facing one, because the loop does not stop at the
	 * first match. It returns -1 when no camera faces front, for example on a device with only a
	 * back camera.
	 */
	public static int findFrontCameraId(int bestMatched) {
    	Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        if (bestMatched >= 0) {
        	Camera.getCameraInfo(bestMatched, cameraInfo);
        	if (cameraInfo == null || cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
        		bestMatched = -1; // unknown id match not a front facing camera, search front facing camera
        	}
        }
        if (bestMatched < 0) {
        	int numberOfCameras = Camera.getNumberOfCameras();
        	if (numberOfCameras > 0) { // search front camera
        		for (int i = 0; i < numberOfCameras; i++) {
                	Camera.getCameraInfo(i, cameraInfo);
                	if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                		bestMatched = i;
                	}
                }
        	}
        }
        return bestMatched;
    }
	/**
	 * Scores every supported picture size against width x height under the mode in match, sorts
	 * the index-to-score entries, and takes the size of the first entry. That size is also set as
	 * the picture size on parameters. Width and height must be positive, and a list that is
	 * present must hold at least one size for get(0) to succeed. Returns null when the device
	 * reports no list.
	 */
	public static Camera.Size chooseBestPictureSize(Camera.Parameters parameters, int width, int height, int match) {
		Camera.Size bestSize = null;
        List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();
        if (supportedSizes != null) {
            Map<Integer, Float> sortedSizes = new HashMap<Integer, Float>();
            float base = 0;
            // Aspect ratio times ten, truncated to an int. 1280x720 gives 17, and 1920x1080 also
            // gives 17 (17.7 truncated), so the two count as the same ratio. 640x480 gives 13.
            int targetRatio = width*10/height;
            for (int i = 0, cnt = supportedSizes.size(); i < cnt; i++) {
                int suppW = supportedSizes.get(i).width;
                int suppH = supportedSizes.get(i).height;
                int diffRatio = Math.abs(suppW*10/suppH - targetRatio);
                switch (match) {
	                // Mode 0, nearest: the product of (1 + relative difference) in each dimension,
	                // which is 1.0 for an exact match. For a 1280x720 target, 1920x1080 scores 1.5
	                // * 1.5 = 2.25.
	                case 0:
	                    base = (1+Math.abs((float)((suppW - width)) / (width)))*(1+Math.abs((float)((suppH - height)) / (height)));
	                    break;
	                // Mode 1, at least as large: a size short in either dimension gets 10000.
	                // Other sizes score by how far they exceed the target, so the smallest size
	                // that covers it scores lowest.
	                case 1:
	                	if (suppW < width || suppH < height) {
	                		base = 10000;
	                	} else {
	                		base = (1+(float)(suppW - width) / (width))*(1+(float)(suppH - height) / (height));
	                	}
	                    break;
	                // Mode 2, no larger: for a size that fits, each factor stays in [1, 2), so
	                // fitting sizes score below 4. A size larger in either dimension is set to 4.
	                case 2:
	                	if  (suppW > width || suppH > height) {
	                		base = 4;
	                	} else {
	                		base = (1+(float)(width - suppW) / (width))*(1+(float)(height - suppH) / (height));
	                	}
	                    break;
	                // Mode 3: the ratio term (10 - diffRatio) * 100 outweighs the area ratio, so
	                // sizes with the same aspect rank first and area only orders sizes within one
	                // ratio. For a 1280x720 target, 1920x1080 scores 1000 + 2.25 and 640x480
	                // scores 600 + 0.33.
	                case 3:
	                    base = (float)(suppW *suppH) / (width*height) + (10-diffRatio)*100;
	                    break;
                }
                // Keyed by list index so that the winning size can be fetched back from
                // supportedSizes after sorting.
                sortedSizes.put(i, base);
            }
            List<Map.Entry<Integer, Float>> list = new ArrayList<Map.Entry<Integer, Float>>(sortedSizes.entrySet());
            // In mode 3 a better fit raises the score, while in the other modes it lowers the
            // score, hence the opposite comparators.
            if (match == 3) {
                Collections.sort(list, new DescendingValueComparator());
            } else { // best match, larger, smaller
                Collections.sort(list, new AscendingValueComparator());
            }
            if (list != null) {
                bestSize = supportedSizes.get(list.get(0).getKey());
                parameters.setPictureSize(bestSize.width, bestSize.height);
            }
        }
        return bestSize;
    }
	
    /**
     * Same scheme as chooseBestPictureSize, but over preview sizes. Modes 0 to 2 add 100 per unit
     * of diffRatio, so an aspect-ratio mismatch outweighs any size difference: for a 1280x720
     * target, 640x480 (ratio 13, diff 4) gains 400 before its size term. Mode 2 marks oversize
     * candidates with 10000 here rather than 4. Each candidate is logged with its score, and the
     * chosen size is set as the preview size.
     */
    @SuppressLint("UseSparseArrays")
	public static Camera.Size chooseBestPreviewSize(Camera.Parameters parameters, int width, int height, int match) {
		Camera.Size bestSize = null;
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        if (supportedSizes != null) {
            Map<Integer, Float> sortedSizes = new HashMap<Integer, Float>();
            float base = 0;
            int targetRatio = width*10/height;
            for (int i = 0, cnt = supportedSizes.size(); i < cnt; i++) {
                int suppW = supportedSizes.get(i).width;
                int suppH = supportedSizes.get(i).height;
                int diffRatio = Math.abs(suppW*10/suppH - targetRatio);
                switch (match) {
	                case 0:
	                    base = (1+Math.abs((float)((suppW - width)) / (width)))*(1+Math.abs((float)((suppH - height)) / (height))) + 100*diffRatio;
	                    break;
	                case 1:
	                	if (suppW < width || suppH < height) {
	                		base = 10000;
	                	} else {
	                		base = (1+(float)(suppW - width) / (width))*(1+(float)(suppH - height) / (height)) + 100*diffRatio;
	                	}
	                    break;
	                case 2:
	                	if  (suppW > width || suppH > height) {
	                		base = 10000;
	                	} else {
	                		base = (1+(float)(width - suppW) / (width))*(1+(float)(height - suppH) / (height)) + 100*diffRatio;
	                	}
	                    break;
	                case 3:
	                    base = (10-diffRatio)*100 + (float)(suppW *suppH) / (width*height);
	                    break;
                }
                sortedSizes.put(i, base);
                DebugLog.log("CameraLib", "support preview:"+suppW+"x"+suppH+"="+base);
            }
            List<Map.Entry<Integer, Float>> list = new ArrayList<Map.Entry<Integer, Float>>(sortedSizes.entrySet());
            if (match == 3) {
                Collections.sort(list, new DescendingScoreComparator());
            } else { // best match, larger, smaller
                Collections.sort(list, new AscendingScoreComparator());
            }
            if (list != null) {
                bestSize = supportedSizes.get(list.get(0).getKey());
                parameters.setPreviewSize(bestSize.width, bestSize.height);
            }
        }
        return bestSize;
    }

	/**
	 * Applies flashMode only if it exactly matches an entry in the device's supported list, then
	 * returns it. Returns null and leaves parameters unchanged when the mode is unsupported, is
	 * null, or the device reports no list.
	 */
	public static String applyFlashMode(Camera.Parameters parameters, String flashMode) {
		String validFlash = null;
		List<String> supportedFlash = parameters.getSupportedFlashModes();
		if (supportedFlash != null) {
			for (String support : supportedFlash) {
	            if (support.equals(flashMode)) {
	                validFlash = flashMode;
	                break;
	            }
	        }
			if (validFlash != null) {
				parameters.setFlashMode(validFlash);
			}
        }
		return validFlash;
	}
	
	/**
	 * Same exact-match check and null result as applyFlashMode, against the supported focus modes.
	 */
	public static String applyFocusMode(Camera.Parameters parameters, String focusMode) {
		String validFocus = null;
		List<String> supportedFocus = parameters.getSupportedFocusModes();
		if (supportedFocus != null) {
            for (String support : supportedFocus) {
                if (support.equals(focusMode)) {
                    validFocus = focusMode;
                    break;
                }
            }
            if (validFocus != null) {
            	parameters.setFocusMode(validFocus);
            }
        }
		return validFocus;
	}
	
	/**
	 * Same exact-match check as applyFlashMode, against the supported scene modes.
	 */
	public static String applySceneMode(Camera.Parameters parameters, String sceneMode) {
		String validScene = null;
		List<String> supportedScene = parameters.getSupportedSceneModes();
		if (supportedScene != null) {
            for (String support : supportedScene) {
                if (support.equals(sceneMode)) {
                    validScene = sceneMode;
                    break;
                }
            }
            if (validScene != null) {
            	parameters.setSceneMode(validScene);
            }
        }
		return validScene;
	}
	
	/**
	 * Same exact-match check as applyFlashMode, against the supported antibanding values.
	 */
	public static String applyAntibanding(Camera.Parameters parameters, String antiMode) {
		String validAnti = null;
		List<String> supportedAnti = parameters.getSupportedAntibanding();
		if (supportedAnti != null) {
			for (String support : supportedAnti) {
	            if (support.equals(antiMode)) {
	            	validAnti = antiMode;
	                break;
	            }
	        }
			if (validAnti != null) {
				parameters.setAntibanding(validAnti);
			}
        }
		return validAnti;
	}

	/**
	 * Same exact-match check as applyFlashMode, against the supported white-balance values.
	 */
	public static String applyWhiteBalance(Camera.Parameters parameters, String wbMode) {
		String validWb = null;
		List<String> supportedWb = parameters.getSupportedWhiteBalance();
		if (supportedWb != null) {
			for (String support : supportedWb) {
	            if (support.equals(wbMode)) {
	            	validWb = wbMode;
	                break;
	            }
	        }
			if (validWb != null) {
				parameters.setWhiteBalance(validWb);
			}
        }
		return validWb;
	}
	
}
