/*
 * Lists the .mp3 files directly inside one directory as Song entries, without entering
 * subdirectories. Each entry gets the file name and absolute path, and singer is left empty.
 */
package com.wh.taeranmofashaodds.utils;

import com.wh.taeranmofashaodds.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanMusicUtils
{
    /**
     * 获取目录下的mp3音乐文件
     */
    public static List<Song> getMusicFiles( final File file)
    {
        List<Song> listSong = new ArrayList<Song>();
        File[] files = file.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read; the caller then
        // gets an empty list rather than null.
        if (files == null)
        {
            return listSong;
        }
        for (int i = 0; i < files.length; i++)
        {
            File entry = files[i];
            String name = entry.getName();
            // The extension is taken from the last dot, so "a.b.mp3" is listed. Case is ignored,
            // so ".MP3" is listed.
            int dotIndex = name.lastIndexOf('.');
            // Names without a dot are skipped; ".mp3" alone has its dot at 0 and is listed.
            if (dotIndex != -1)
            {
                String extension = name.substring(dotIndex);
                if (extension.equalsIgnoreCase(".mp3"))
                {
                    Song song = new Song();
                    song.song = entry.getName();
                    // Singer is set to empty, since only the file name and path are known here.
                    song.singer="";
                    song.path = entry.getAbsolutePath();
                    listSong.add(song);

                }
            }
        }
        return listSong;
    }

}
