/*
 * Plain record of one file or archive entry, whose public fields the presenters read directly; it
 * is Serializable so lists of it can travel in a Bundle extra. For archive entries, filePath holds
 * the entry path inside the archive, not a path on disk.
 */
package com.lorvovio.zipone.file_explorer.entity;

import java.io.Serializable;

/**
 * 文件信息
 */
public class FileModel implements Serializable {
    public String fileName;
    public String filePath;
    /** 后缀, 不带点, 小写 */
    public String suffix;
    public boolean isDir;
    /** 修改时间, 秒 */
    public long modifyDate;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }
}
