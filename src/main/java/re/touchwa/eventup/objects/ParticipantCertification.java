/*
 * Certification record for a participant, read from JSON, that can report its fields by key and
 * download its PDF to the app's cache. getValueByFieldKey answers with text, while getPdfAsFile
 * answers through a Closure callback. The PDF is saved in the cache directory under the last path
 * segment of pdf_url, as computed by getFileName.
 */
package re.touchwa.eventup.objects;

import android.content.Context;
import android.text.TextUtils;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

import re.touchwa.eventup.util.Closure;

public class ParticipantCertification implements Serializable {
    public int id = 0;
    public String date = "";
    public String obj_key = "";
    public String obj_label = "";
    public String obj_option = "";
    /**
     * Defaults to 1, including when the JSON has no obj_amount.
     */
    public int obj_amount = 1;
    public String obj_checkbox = "";
    public String pdf_thumb = "";
    public String pdf_url = "";

    public ParticipantCertification(JSONObject json) {
        id = json.optInt("id");
        date = json.optString("date");
        obj_key = json.optString("obj_key");
        obj_label = json.optString("obj_label");
        obj_option = json.optString("obj_option");
        obj_amount = json.optInt("obj_amount", 1);
        // Read from the JSON key "checkbox", which is also the key getValueByFieldKey uses for it.
        obj_checkbox = json.optString("checkbox");
        pdf_thumb = json.optString("pdf_thumb");
        pdf_url = json.optString("pdf_url");
    }

    /**
     * Returns the named field as text, or an empty string for an unknown key; "pdf" gives pdf_url.
     * fieldKey must not be null, since a switch on a null String throws NullPointerException.
     */
    public String getValueByFieldKey(String fieldKey) {
        String result = "";

        switch (fieldKey) {
            case "id":
                result = String.valueOf(id);
                break;

            case "date":
                result = String.valueOf(date);
                break;

            case "obj_key":
                result = String.valueOf(obj_key);
                break;

            case "obj_label":
                result = String.valueOf(obj_label);
                break;

            case "obj_option":
                result = String.valueOf(obj_option);
                break;

            case "obj_amount":
                result = String.valueOf(obj_amount);
                break;

            case "checkbox":
                result = String.valueOf(obj_checkbox);
                break;

            case "pdf":
                result = String.valueOf(pdf_url);
                break;

            default:
                result = "";
                break;
        }

        return result;
    }

    public String getFileName() {
        if (TextUtils.isEmpty(pdf_url)) {
            return "";
        }

        // Takes the text after the last slash, so "a/b/cert.pdf" gives "cert.pdf".
        String[] comps = pdf_url.split("/");
        return comps[comps.length - 1];
    }

    /**
     * Reports through the callback with an empty route. No URL gives a null result with error
     * false, a failed download gives the exception with error true, and success gives the written
     * File. With no URL the callback runs before this method returns; otherwise it runs when Ion
     * finishes.
     */
    public void getPdfAsFile(Context context, Closure closure) {
        if (TextUtils.isEmpty(pdf_url)) {
            closure.exec("", null, false);
            return;
        }

        // Saved in the cache directory by file name alone, so certificates whose URLs end in the
        // same name share one cache file.
        Ion.with(context).load(pdf_url).write(new File(context.getCacheDir().getAbsolutePath(), getFileName())).setCallback((e, file) -> {
            if (e != null) {
                closure.exec("", e, true);
                return;
            }

            closure.exec("", file, false);
        });
    }
}
