/*
 * Handles WebView downloads by handing http or https URLs to an external viewer. PDFs are the
 * exception: they open only when the URL's query sets appDownload to true.
 */
package com.lantania.bdt.hbins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import java.util.Map;

public class DownloadHandler implements DownloadListener {

    private Activity activity;

    public DownloadHandler(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {


        // A null URL or any other scheme is ignored.
        if(url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        String fileName = "";
        if(!TextUtils.isEmpty(contentDisposition)){
            String[] split = contentDisposition.split(";");

            // Uses the first segment that contains fileName (case-sensitive) and takes its second
            // =-separated piece. For example, "attachment; fileName=report.pdf" splits into
            // "attachment" and " fileName=report.pdf", giving report.pdf.
            for(int i = 0; i< split.length; i++){
                if(split[i].contains("fileName")){
                    String[] split1 = split[i].split("=");
                    if(split1.length > 1) {
                        fileName = split1[1];
                    }
                    break;
                }
            }
        }
        if(fileName.contains(".pdf")){
            Map<String, String> params = UrlParamParser.parseQuery(url);
            if(params == null){
                return;
            }
            // A null map, or a missing or empty appDownload value, ends the call with nothing
            // opened.
            if(TextUtils.isEmpty(params.get("appDownload"))){
                return;
            }
            if(params.get("appDownload").equals("true")){
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            }
        }else{
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        }
    }
}
