/*
 * Plain holder for one preference row: an int type, a commontype string, a title and a
 * description, all public and set only by the constructor, with toString printing every field.
 */
package com.minovex.metronomebeats.bean;

public class PreferenceData {
    /**
     * PreferenceFragment passes 4 and 5 here, each with an empty commontype and desc.
     */
    public int type;
    public String commontype;
    public String title;
    public String desc;
    public PreferenceData(int type, String commontype, String title, String desc) {
        this.type = type;
        this.commontype = commontype;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "PreferenceData{" +
                "type=" + type +
                ", commontype='" + commontype + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
