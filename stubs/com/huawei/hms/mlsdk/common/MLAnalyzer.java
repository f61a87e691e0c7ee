/*
 * Stand-in for Huawei HMS ML Kit face detection and its camera (LensEngine), which are not served here.
 * There is no lens: a program puts a frame before the camera with LensEngine.showFrame(List<MLFace>)
 * (faces made with new MLFace(Rect border, float smilingProbability); an empty list = nobody in view).
 * Every running engine hands the frame to its MLFaceAnalyzer, which hands the result to its transactor.
 */
package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

import java.io.IOException;

public abstract class MLAnalyzer<T> {
    private MLTransactor<T> transactor;
    private boolean stopped;

    public void setTransactor(MLTransactor<T> transactor) {
        this.transactor = transactor;
    }

    /** Hands the items found in one frame to the transactor, until the analyzer is stopped. */
    protected void transact(SparseArray<T> items) {
        if (transactor != null && !stopped) {
            transactor.transactResult(new Result<>(items));
        }
    }

    public void stop() throws IOException {
        if (!stopped && transactor != null) {
            transactor.destroy();
        }
        stopped = true;
    }

    public static class Result<T> {
        private final SparseArray<T> analyseList;

        public Result(SparseArray<T> analyseList) {
            this.analyseList = analyseList;
        }

        public SparseArray<T> getAnalyseList() {
            return analyseList;
        }
    }

    public interface MLTransactor<T> {
        void transactResult(Result<T> result);

        void destroy();
    }
}
