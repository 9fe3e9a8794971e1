package com.yt.ythyflylibrary.base.data;

/**
 * A file found on storage: its name, last modified time and path.
 */
public class FileDateBean {
    public String name;
    public String time;
    public String path;

    public FileDateBean(String name, String time, String path) {
        this.name = name;
        this.time = time;
        this.path = path;
    }
}
