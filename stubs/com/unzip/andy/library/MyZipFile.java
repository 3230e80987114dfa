// Stand-in for com.unzip.andy (not served): a thin subclass of zip4j 1.3.3's ZipFile.
package com.unzip.andy.library;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class MyZipFile extends ZipFile {
    public MyZipFile(String path) throws ZipException {
        super(path);
    }
}
