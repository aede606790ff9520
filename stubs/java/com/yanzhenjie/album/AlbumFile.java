/*
 * Stand-in for Album's AlbumFile (com.yanzhenjie.album): a picked file. Album 2.1.3 is built on the old
 * support library, whose resources clash with AndroidX in this build, so Album is replaced here.
 */
package com.yanzhenjie.album;

public class AlbumFile {
    /**
     * Only the path is kept, where Album's AlbumFile also carries the MIME type, size and more.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
