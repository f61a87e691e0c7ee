/*
 * Stand-in for Huawei HMS ML Kit face detection and its camera (LensEngine), which are not served here.
 * There is no lens: a program puts a frame before the camera with LensEngine.showFrame(List<MLFace>)
 * (faces made with new MLFace(Rect border, float smilingProbability); an empty list = nobody in view).
 * Every running engine hands the frame to its MLFaceAnalyzer, which hands the result to its transactor.
 */
package com.huawei.hms.mlsdk.face;

public class MLFaceAnalyzerSetting {
    private final float minFaceProportion;

    private MLFaceAnalyzerSetting(float minFaceProportion) {
        this.minFaceProportion = minFaceProportion;
    }

    public float getMinFaceProportion() {
        return minFaceProportion;
    }

    public static class Factory {
        private float minFaceProportion;

        /** Features and key points are what a face here is made with; the type asks for nothing more. */
        public Factory setFeatureType(int type) {
            return this;
        }

        public Factory setKeyPointType(int type) {
            return this;
        }

        public Factory setMinFaceProportion(float proportion) {
            minFaceProportion = proportion;
            return this;
        }

        /** Tracking across frames is the transactor's work (MLMaxSizeFaceTransactor). */
        public Factory setTracingAllowed(boolean allowed) {
            return this;
        }

        public MLFaceAnalyzerSetting create() {
            return new MLFaceAnalyzerSetting(minFaceProportion);
        }
    }
}
