/*
 * Stand-in for Huawei HMS ML Kit face detection and its camera (LensEngine), which are not served here.
 * There is no lens: a program puts a frame before the camera with LensEngine.showFrame(List<MLFace>)
 * (faces made with new MLFace(Rect border, float smilingProbability); an empty list = nobody in view).
 * Every running engine hands the frame to its MLFaceAnalyzer, which hands the result to its transactor.
 */
package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.util.Size;
import android.view.SurfaceHolder;

import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LensEngine {
    public static final int BACK_LENS = 0;
    public static final int FRONT_LENS = 1;
    private static final List<LensEngine> RUNNING = new CopyOnWriteArrayList<>();

    private final MLFaceAnalyzer analyzer;
    private final int lensType;
    private final int width;
    private final int height;
    private volatile boolean released;

    private LensEngine(Creator creator) {
        analyzer = creator.analyzer;
        lensType = creator.lensType;
        width = creator.width;
        height = creator.height;
    }

    /** Puts one frame before the camera; the analysis runs on the calling thread. */
    public static void showFrame(List<MLFace> faces) {
        for (LensEngine engine : RUNNING) {
            engine.analyzer.analyseFrame(faces, engine.width, engine.height);
        }
    }

    /** Starts taking frames; a released engine cannot run again. */
    public void run(SurfaceHolder holder) throws IOException {
        if (released) {
            throw new IOException("LensEngine released");
        }
        if (!RUNNING.contains(this)) {
            RUNNING.add(this);
        }
    }

    public void stop() {
        RUNNING.remove(this);
    }

    public void release() {
        released = true;
        stop();
    }

    public Size getDisplayDimension() {
        return new Size(width, height);
    }

    public int getLensType() {
        return lensType;
    }

    public static class Creator {
        private final MLFaceAnalyzer analyzer;
        private int lensType = BACK_LENS;
        private int width;
        private int height;

        public Creator(Context context, MLFaceAnalyzer analyzer) {
            this.analyzer = analyzer;
        }

        public Creator setLensType(int lensType) {
            this.lensType = lensType;
            return this;
        }

        public Creator applyDisplayDimension(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Frames come when the program shows them, so no rate applies. */
        public Creator applyFps(float fps) {
            return this;
        }

        /** No lens, nothing to focus. */
        public Creator enableAutomaticFocus(boolean enable) {
            return this;
        }

        public LensEngine create() {
            return new LensEngine(this);
        }
    }
}
