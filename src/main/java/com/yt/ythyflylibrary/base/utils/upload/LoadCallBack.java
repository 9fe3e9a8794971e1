/*
 * Declares one no-argument callback, onBreakClick, for implementers to supply.
 */
package com.yt.ythyflylibrary.base.utils.upload;

/**
 * 用以判断上传时是否点击悬浮框返回
 */
public interface LoadCallBack {
    void onBreakClick();
}
