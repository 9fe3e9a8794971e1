/*
 * Holds a success flag, code, message, status and a list of md5 and file-name pairs.
 */
package com.yt.ythyflylibrary.base.utils.upload;

import java.util.List;

public class ExistFiles {

    public boolean success;
    public String code;
    public String message;
    public String status;
    public List<data> data;
    public class data{
        public String md5;
        public String fileName;

    }
}
