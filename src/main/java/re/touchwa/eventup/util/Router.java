/*
 * Builds request URLs from string resources: a key names a resource whose text, optionally
 * formatted with URL-encoded parameters, is appended to the BASE_URL resource.
 */
package re.touchwa.eventup.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import re.touchwa.eventup.R;

public class Router {

    private static Router mInstance;
    private static Context mContext;

    private Router(Context context){
        mContext = context;
    }

    /**
     * Only the first context is kept; later calls return the same instance whatever context they
     * pass.
     */
    public static Router getInstance(Context context){
        if(mInstance == null){
            mInstance = new Router(context);
        }
        return mInstance;
    }

    /**
     * Returns key unchanged when no string resource has that name. Example: pattern "events/%s"
     * with parameter "a b" encodes to "a+b", giving BASE_URL plus "events/a+b"; the final replace
     * only turns literal spaces in the base or pattern into %20.
     */
    public String getPathForKey(String key, Object... params){

        int id = mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());

        if(id == 0){
            return key;
        }
        else if(params.length == 0){
            return String.format("%1$s%2$s", mContext.getString(R.string.BASE_URL), mContext.getString(id)).replace(" ", "%20");
        }

        return String.format("%1$s%2$s", mContext.getString(R.string.BASE_URL), formattedString(mContext.getString(id), params)).replace(" ", "%20");
    }

    private String formattedString(String pattern, Object ... params) {

        return String.format(pattern, encodeParams(params));
    }

    private String[] encodeParams(Object ... params) {

        String newParams[] = new String[params.length];

        for (int index = 0; index < params.length; index++) {
            try {
                newParams[index] = URLEncoder.encode(String.valueOf(params[index]), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If the encoder rejects the charset, the raw string value is used.
                newParams[index] = String.valueOf(params[index]);
            }
        }
        return newParams;
    }
}
