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
import com.huawei.hms.mlsdk.common.MLResultTrailer;

/**
 * Tracks the largest face (by border area) of each frame: objectCreateCallback when a face appears,
 * objectUpdateCallback while one stays, lostCallback when none is left, completeCallback when the
 * analyzer stops.
 */
public class MLMaxSizeFaceTransactor implements MLAnalyzer.MLTransactor<MLFace> {
    private final MLResultTrailer<MLFace> trailer;
    private boolean tracking;
    private int itemId;

    private MLMaxSizeFaceTransactor(MLResultTrailer<MLFace> trailer) {
        this.trailer = trailer;
    }

    @Override
    public synchronized void transactResult(MLAnalyzer.Result<MLFace> result) {
        SparseArray<MLFace> faces = result.getAnalyseList();
        MLFace largest = null;
        for (int i = 0; i < faces.size(); i++) {
            if (largest == null || area(faces.valueAt(i)) > area(largest)) {
                largest = faces.valueAt(i);
            }
        }
        if (largest == null) {
            if (tracking) {
                tracking = false;
                trailer.lostCallback(result);
            }
        } else if (!tracking) {
            tracking = true;
            trailer.objectCreateCallback(++itemId, largest);
        } else {
            trailer.objectUpdateCallback(result, largest);
        }
    }

    private static long area(MLFace face) {
        Rect b = face.getBorder();
        return (long) b.width() * b.height();
    }

    @Override
    public synchronized void destroy() {
        tracking = false;
        trailer.completeCallback();
    }

    public static class Creator {
        private final MLResultTrailer<MLFace> trailer;

        public Creator(MLFaceAnalyzer analyzer, MLResultTrailer<MLFace> trailer) {
            this.trailer = trailer;
        }

        public MLMaxSizeFaceTransactor create() {
            return new MLMaxSizeFaceTransactor(trailer);
        }
    }
}
