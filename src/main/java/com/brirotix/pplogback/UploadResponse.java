package com.brirotix.pplogback;

import org.json.JSONObject;

/**
 * Told the log server's answer after an upload: its JSON (null when there is none) and HTTP code.
 */
public interface UploadResponse {
    /**
     * Check json for null before reading it, whatever the code.
     */
    void onResponse(JSONObject json, int code);
}
