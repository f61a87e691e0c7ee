/*
 * Stand-in for Huawei HMS ML Kit face detection and its camera (LensEngine), which are not served here.
 * There is no lens: a program puts a frame before the camera with LensEngine.showFrame(List<MLFace>)
 * (faces made with new MLFace(Rect border, float smilingProbability); an empty list = nobody in view).
 * Every running engine hands the frame to its MLFaceAnalyzer, which hands the result to its transactor.
 */
package com.huawei.hms.mlsdk.face;

import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLAnalyzer;

import java.util.List;

public class MLFaceAnalyzer extends MLAnalyzer<MLFace> {
    private final float minFaceProportion;

    public MLFaceAnalyzer(MLFaceAnalyzerSetting setting) {
        minFaceProportion = setting.getMinFaceProportion();
    }

    /**
     * Finds the faces of one frame: a face counts when its shorter side is at least the setting's
     * minimum proportion of the frame's shorter side (0.1 of 640x480: 48 px).
     */
    public void analyseFrame(List<MLFace> faces, int frameWidth, int frameHeight) {
        SparseArray<MLFace> found = new SparseArray<>();
        for (MLFace face : faces) {
            Rect b = face.getBorder();
            if (Math.min(b.width(), b.height()) >= minFaceProportion * Math.min(frameWidth, frameHeight)) {
                found.put(found.size(), face);
            }
        }
        transact(found);
    }
}
