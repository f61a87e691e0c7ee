/*
 * Stand-in for Huawei HMS ML Kit face detection and its camera (LensEngine), which are not served here.
 * There is no lens: a program puts a frame before the camera with LensEngine.showFrame(List<MLFace>)
 * (faces made with new MLFace(Rect border, float smilingProbability); an empty list = nobody in view).
 * Every running engine hands the frame to its MLFaceAnalyzer, which hands the result to its transactor.
 */
package com.huawei.hms.mlsdk.face;

import android.graphics.Rect;

import com.huawei.hms.mlsdk.common.MLPosition;

import java.util.Arrays;

public class MLFace {
    private final Rect border;
    private final MLFaceEmotion emotions;
    private final MLFaceShape outline;

    /** A face at border (frame pixels) smiling with the given probability (0..1). */
    public MLFace(Rect border, float smilingProbability) {
        this.border = new Rect(border);
        emotions = new MLFaceEmotion(smilingProbability);
        outline = new MLFaceShape(Arrays.asList(
                new MLPosition((float) border.left, (float) border.top),
                new MLPosition((float) border.right, (float) border.top),
                new MLPosition((float) border.right, (float) border.bottom),
                new MLPosition((float) border.left, (float) border.bottom)));
    }

    public Rect getBorder() {
        return new Rect(border);
    }

    public MLFaceEmotion getEmotions() {
        return emotions;
    }

    /** A face made here knows one shape, its outline (the border's corners), whatever type is asked. */
    public MLFaceShape getFaceShape(int type) {
        return outline;
    }
}
