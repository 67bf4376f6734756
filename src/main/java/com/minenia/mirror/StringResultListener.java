package com.minenia.mirror;

/**
 * <p>
 * Callback interface for passing a string result from a listener.
 */
public interface StringResultListener {
    /**
     * Receives the result string exactly as the caller passes it.
     */
    void onResult(String result);
}
