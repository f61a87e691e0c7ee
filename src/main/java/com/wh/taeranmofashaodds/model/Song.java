/*
 * Plain holder whose song, singer and path fields are public and set directly.
 */
package com.wh.taeranmofashaodds.model;

/**
 * U盘里的一首音乐
 */
public class Song {
    public String song;
    public String singer;
    public String path;
}
