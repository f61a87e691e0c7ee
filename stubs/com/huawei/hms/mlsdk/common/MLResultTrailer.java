/*
 * Stand-in for Huawei HMS ML Kit face detection and its camera (LensEngine), which are not served here.
 * There is no lens: a program puts a frame before the camera with LensEngine.showFrame(List<MLFace>)
 * (faces made with new MLFace(Rect border, float smilingProbability); an empty list = nobody in view).
 * Every running engine hands the frame to its MLFaceAnalyzer, which hands the result to its transactor.
 */
package com.huawei.hms.mlsdk.common;

/** Told by a tracking transactor when an object appears, stays, goes, and when tracking ends. */
public interface MLResultTrailer<T> {
    void objectCreateCallback(int itemId, T obj);

    void objectUpdateCallback(MLAnalyzer.Result<T> result, T obj);

    void lostCallback(MLAnalyzer.Result<T> result);

    void completeCallback();
}
