/*
 * Downloads a file with Ion rather than Volley, writes it into a directory on disk, and reports
 * either the File or an error message through the stored closure. params must hold the URL, the
 * file name and the directory as strings, in that order.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.TWRLog;

public class TWRFileDownloader extends TWRBaseRequest {
    /**
     * Static, so every downloader instance shares it, and it holds the name from the most recent
     * run.
     */
    private static String fileName;

    public TWRFileDownloader(Context context) {
        super(context);
        mTag = "TWRFileDownloader";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = (String) params[0];
        fileName = (String) params[1];
        String directory = (String) params[2];
        Ion.with(mContext).load(path)
                .write(new File(directory, fileName))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        if (e != null) {
                            TWRLog.e(e);
                            mClosure.exec(mTag, SessionManager.parseErrorResponse(e, mContext.getString(R.string.general_error)), true);
                            return;
                        }
                        // Passing false as the second argument makes the file readable by all
                        // users, not only its owner.
                        file.setReadable(true, false);
                        mClosure.exec(mTag, file, false);
                    }
                });
    }
}
