package com.minenia.mirror;

/**
 * <p>
 * Callback interface for reporting a changed preview size.
 */
public interface PreviewSizeListener {
    /**
     * Receives the surface's new width and height after the preview restart attempt.
     */
    void onSizeChanged(int width, int height);
}
