package com.brirotix.pplogback;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * PPLogback handles the functionality of zipping up collected logback logs, uploading to a server, and
 * providing a response.
 *
 */
public class PPLogback {
    private final String appName;
    private final String id;
    private final Context context;
    private final AQuery aq;
    private String uploadUrl;
    private int SERVER_MODE = LogbackServerModes.VIRTUALBOX;
    private String serverModeStr = "VirtualBox";
    private UploadResponse callback;
    private String zipFileDest;
    private final String whitelabel_operator_id;
    private final String TAG = "pplogback";
    private final String versionnumber;
    private String comment;
    private static String logServerUrl = "https://parking-logs.example/";

    /**
     * Sets the log server (its base URL, ending in a slash) that new instances upload to.
     */
    public static void setLogServerUrl(String url) {
        logServerUrl = url;
    }

    /**
     * PPLogback handles the functionality of zipping up collected logback logs, uploading to a server, and
     * providing a response.
     */
    public PPLogback(Context context, String appId, String appName, String whitelabelOperatorId, String versionNumber) {
        this.context = context;
        this.id = appId;
        this.appName = appName;

        aq = new AQuery(context);
        this.whitelabel_operator_id = whitelabelOperatorId;
        this.versionnumber = versionNumber;

        //set the default server mode to production
        setServerMode(LogbackServerModes.PRODUCTION, logServerUrl + "apps/v7/shared/core/ppLogger.php");
    }

    /**
     * Set the server mode fro logging.
     */
    public void setServerMode(int serverMode, String url) {
        SERVER_MODE = serverMode;
        uploadUrl = url;

        // An unlisted mode leaves serverModeStr at its previous value while uploadUrl still
        // changes.
        switch (SERVER_MODE) {
            case LogbackServerModes.PRODUCTION:
                serverModeStr = "Production";
                // A production URL containing "passportca" is reported as "ProductionCA"; every
                // other production URL stays "Production".
                if (url.contains("passportca")) {
                    serverModeStr = "ProductionCA";
                }
                break;
            case LogbackServerModes.DEVELOPMENT:
                serverModeStr = "Development";
                break;
            case LogbackServerModes.STAGING:
                serverModeStr = "Staging";
                break;
            case LogbackServerModes.VIRTUALBOX:
                serverModeStr = "VirtualBox";
                break;
        }
    }

    /**
     * Sets a custom upload url.
     */
    public void setCustomUploadUrl(String url) {
        uploadUrl = url;
    }

    /**
     * Zip up all logs and upload to the server.
     */
    public void uploadLogs(UploadResponse callback, String comment) {
        this.callback = callback;

        //zip up the logs
        String logDirPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/logs/";
        Log.i("PP_LOGBACK", "logDirPath = " + logDirPath);
        // The same archive path is reused every time, so each call overwrites the previous
        // debug.zip.
        zipFileDest = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/debug.zip";
        zipLogFiles(logDirPath, zipFileDest);

        //Upload the logs
        this.comment = comment;
        uploadToServer();
    }

    /**
     * Zips every file found under the log directory into a single archive.
     */
    private void zipLogFiles(String logDirPath, String zipFilePath) {
        File dir = new File(logDirPath);
        File destinationZip = new File(zipFilePath);
        // An empty or missing log directory still produces a valid zip with no entries.
        List<File> fileList = getFilesInDir(dir);
        try {
            FileOutputStream dest = new FileOutputStream(destinationZip);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            for (File file : fileList) {
                FileInputStream fi = new FileInputStream(file);

                // Entries are named by their path under the log directory, so files with the same
                // name in different subdirectories stay apart.
                ZipEntry entry = new ZipEntry(dir.toURI().relativize(file.toURI()).getPath());
                out.putNextEntry(entry);
                int count;

                while ((count = fi.read(data)) > 0) {
                    out.write(data, 0, count);
                }
                fi.close();
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads log files to the server.
     */
    private void uploadToServer() {
        String server;

        if (comment != null) {
            // Only the comment is URL-encoded; the other query values are appended as given, so
            // they must already be safe in a URL.
            String commentURLEncoded = URLEncoder.encode(comment);
            server = uploadUrl + "?id=" + id + "&appname=" + appName + "&servermode=" + serverModeStr + "&comment=" + commentURLEncoded + "&whitelabeloperatorid=" + whitelabel_operator_id + "&versionnumber=" + versionnumber;
        } else {
            server = uploadUrl + "?id=" + id + "&appname=" + appName + "&servermode=" + serverModeStr + "&whitelabeloperatorid=" + whitelabel_operator_id + "&versionnumber=" + versionnumber;
        }

        // The comment, operator id and version are left out of this log line.
        Log.i(TAG, "upload url = " + uploadUrl + "?id=" + id + "&appname=" + appName + "&servermode=" + serverModeStr);
        File f = new File(zipFileDest);
        if (f.exists()) {
            Log.i(TAG, "file exists");
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // The "file" key is the form field name the server reads the archive from.
        params.put("file", f);
        aq.ajax(server, params, JSONObject.class, handleResponse);
    }

    /**
     * Recursively get all files from a directory.
     */
    private List<File> getFilesInDir(File dir) {
        List<File> files = new ArrayList<File>();
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                //if the file is a directory call this method again
                if (file.isDirectory()) {
                    files.addAll(getFilesInDir(file));
                } else {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * After upload to server, this method delete the zip file and calls the onResponse() method.
     */
    private final AjaxCallback<JSONObject> handleResponse = new AjaxCallback<JSONObject>() {
        @Override
        public void callback(String url, JSONObject json, AjaxStatus status) {
            // The archive is deleted on every response, success or failure, before the caller is
            // told.
            File f = new File(zipFileDest);
            f.delete();

            // A null callback passed to uploadLogs would throw here after the file is already
            // gone.
            callback.onResponse(json, status.getCode());
        }
    };

    /**
     * The IDs of each server mode for the server that serves up logs.
     */
    private class LogbackServerModes {
        static final int DEVELOPMENT = 0;
        static final int PRODUCTION = 1;
        static final int STAGING = 2;
        static final int VIRTUALBOX = 3;
    }

    private static final int BUFFER = 2048;
}
