/*
 * Stand-in for one voice (speech model) of the read-aloud plugin, which no package serves: a is the
 * voice's id (its voice type), b its name, h the name of its preview file in the plugin's folder
 * (PluginTts.dirPath).
 */
package com.tormedex.bean;

import java.io.Serializable;

public class PluginSpeechModel implements Serializable {

    public String a;
    public String b;
    public String h;
}
