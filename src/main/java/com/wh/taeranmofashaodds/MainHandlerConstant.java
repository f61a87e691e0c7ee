package com.wh.taeranmofashaodds;

/**
 * Handler常量类
 */
public interface MainHandlerConstant {

    //输出日志
    int PRINT = 0;

    //改变输入文本选区
    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    //改变语音合成文本选区
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;

    //语音合成引擎初始化完毕
    int INIT_SUCCESS = 2;
}
