/*
 * Holds shared statics: a thread factory that returns plain new threads, and one Handler made when
 * the class loads, bound to that thread's Looper.
 */
package com.garlenia.serialportlibrary;

import android.os.Handler;

import java.util.concurrent.ThreadFactory;

/**
 * 一些常用的静态常量
 **/
public class Constants {

    /**
     * 线程工厂类
     */
    static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r);
        }
    };

    /**
     * Handler对象
     */
    static final Handler HANDLER = new Handler();
}
