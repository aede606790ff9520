/*
 * Clears out video uploads that the database reports as old, on the IntentService worker thread,
 * each time the service is started. For each old record it deletes the video, the thumbnail and
 * their folder, then removes all of those records with a single database call.
 */
package com.lantania.bdt.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.dto.DTOVideoInfo;

import java.io.File;
import java.util.List;

public class InitService extends IntentService {
    public InitService() {
        super("InitService");
    }

    private void deleteVideoFiles() {
        List<DTOVideoInfo> videoInfos = DatabaseManager.getInstance().queryOldVideoRecords();
        for (int i = 0; i < videoInfos.size(); i++) {
            String videoPath = videoInfos.get(i).videopath;
            String thumbPath = videoInfos.get(i).thumbPath;
            File videoFile = new File(videoPath);
            File thumbFile = new File(thumbPath);
            File videoCacheFolder = null;
            // Files are deleted only when both exist; otherwise the folder stays null and nothing
            // on disk is touched for that record, though the final call still removes the record.
            if (videoFile.exists() && thumbFile.exists()) {
                videoCacheFolder = videoFile.getParentFile();
                videoFile.delete();
                thumbFile.delete();
            }
            // File.delete on a directory succeeds only when it is empty, so a folder that still
            // holds other files is left in place.
            if (videoCacheFolder != null && videoCacheFolder.exists() && videoCacheFolder.isDirectory()) {
                videoCacheFolder.delete();
            }
        }

        DatabaseManager.getInstance().deleteOldVideoRecords();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        deleteVideoFiles();
    }
}
