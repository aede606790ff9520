/*
 * Stand-in for Album's picker screen (com.yanzhenjie.album.app.album.AlbumActivity). Album 2.1.3 is built
 * on the old support library, whose resources clash with AndroidX in this build, so Album is replaced
 * here. This screen hands the pick to the system's image picker (with the camera offered when allowed),
 * copies up to the limit of chosen images into the cache folder and gives their paths to the result
 * action; backing out calls the cancel action.
 */
package com.yanzhenjie.album.app.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    public static final String KEY_LIMIT_COUNT = "KEY_INPUT_LIMIT_COUNT";
    public static final String KEY_ALLOW_CAMERA = "KEY_INPUT_ALLOW_CAMERA";
    public static final String KEY_TITLE = "KEY_INPUT_TITLE";
    private static final int REQUEST_PICK = 1;

    public static Action<ArrayList<AlbumFile>> sResult;
    public static Action<String> sCancel;

    private int limitCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitCount = getIntent().getIntExtra(KEY_LIMIT_COUNT, Integer.MAX_VALUE);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limitCount > 1);
        Intent chooser = Intent.createChooser(pick, getIntent().getStringExtra(KEY_TITLE));
        if (getIntent().getBooleanExtra(KEY_ALLOW_CAMERA, true)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<AlbumFile> files = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (files.size() >= limitCount) {
                    break;
                }
                addFile(files, copyToCache(uri));
            }
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (uris.isEmpty() && thumbnail instanceof Bitmap) {
                addFile(files, saveToCache((Bitmap) thumbnail));
            }
        }
        if (files.isEmpty()) {
            cancel();
            return;
        }
        Action<ArrayList<AlbumFile>> result = sResult;
        clearActions();
        if (result != null) {
            result.onAction(files);
        }
        finish();
    }

    private static void addFile(List<AlbumFile> files, File file) {
        if (file != null) {
            // Only the path is set on each AlbumFile in this stub, while the library's own picker
            // also fills in details such as the media type and the file size.
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(file.getAbsolutePath());
            files.add(albumFile);
        }
    }

    private File newCacheFile() {
        File dir = new File(getCacheDir(), "album");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    private File copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        File out = newCacheFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private File saveToCache(Bitmap bitmap) {
        File out = newCacheFile();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    private void cancel() {
        Action<String> cancel = sCancel;
        clearActions();
        if (cancel != null) {
            cancel.onAction("User canceled.");
        }
        finish();
    }

    private static void clearActions() {
        sResult = null;
        sCancel = null;
    }
}
