/*
 * Stand-in for Huawei HMS ML Kit face detection and its camera (LensEngine), which are not served here.
 * There is no lens: a program puts a frame before the camera with LensEngine.showFrame(List<MLFace>)
 * (faces made with new MLFace(Rect border, float smilingProbability); an empty list = nobody in view).
 * Every running engine hands the frame to its MLFaceAnalyzer, which hands the result to its transactor.
 */
package com.huawei.hms.mlsdk;

import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;

public class MLAnalyzerFactory {
    private static final MLAnalyzerFactory INSTANCE = new MLAnalyzerFactory();

    public static MLAnalyzerFactory getInstance() {
        return INSTANCE;
    }

    public MLFaceAnalyzer getFaceAnalyzer(MLFaceAnalyzerSetting setting) {
        return new MLFaceAnalyzer(setting);
    }
}
