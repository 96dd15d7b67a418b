/*
 * Stand-in for the read-aloud plugin's description, which no package serves: the folder that holds
 * the plugin's voice files. Here the plugin is the stand-in's own folder stubs/tts, whose files
 * (xiaoyan.wav, xiaofeng.wav, nannan.wav, laosun.wav) are the voices' preview sounds.
 */
package com.tormedex.bean;

import java.io.File;
import java.io.Serializable;

public class PluginTts implements Serializable {

    public String dirPath = new File("stubs/tts").getAbsolutePath();
}
