/*
 * Turns a picture Uri from a gallery or camera into a readable file path. A file Uri gives its
 * path directly. For document Uris from the external-storage, media and downloads providers, and
 * for other content Uris, a path is built or asked of the content resolver through
 * queryDataColumn. Such a path is kept only if that file exists; otherwise copyToCache copies the
 * Uri's content into the app cache and returns the copy's path, and null comes back when that copy
 * fails.
 */
package com.lantania.bdt.widget.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册/相机返回的Uri转成文件路径；取不到路径时把内容复制到缓存目录再返回
 */
public final class PhotoUriResolver {

    private PhotoUriResolver() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            // A document id such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg, giving
            // the external storage root plus /DCIM/a.jpg; ids on any other volume leave path null
            // and fall through to the cache copy.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                path = queryDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // Download ids must be plain numbers; a non-numeric id throws
                    // NumberFormatException and leaves path null, so the content is copied
                    // instead.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        }
        // A path that was found but no longer names an existing file is treated like no path at
        // all.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor,
     * no rows or no such column, or when it throws; the finally block closes the cursor on each of
     * those paths.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Streams the Uri's content into cache/photo under a name made from the current time in
     * milliseconds with a .jpg ending, whatever the content is, and returns its absolute path. It
     * returns null when the directory cannot be made, when the resolver gives no stream, or when
     * any read or write fails.
     */
    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks; the loop ends when read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
