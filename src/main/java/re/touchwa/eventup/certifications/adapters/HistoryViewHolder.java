/*
 * Holds the views of one history row in a RecyclerView, looked up once in the constructor so
 * binding code can reach them through public fields: a row container, a PDF area with its
 * thumbnail, a text area, and update and delete buttons.
 */
package re.touchwa.eventup.certifications.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout relativeLayout;
    public RelativeLayout pdfContainer;
    public LinearLayout textContainer;
    public AppCompatImageView pdfThumb;
    public TextView textView;
    public AppCompatButton btnUpdate;
    public AppCompatButton btnDelete;
    public LinearLayout btnContainer;

    public HistoryViewHolder(View view) {
        super(view);
        relativeLayout = view.findViewById(R.id.relativeLayout);
        pdfContainer = view.findViewById(R.id.pdfContainer);
        textContainer = view.findViewById(R.id.textContainer);
        pdfThumb = view.findViewById(R.id.pdfThumb);
        textView =  view.findViewById(R.id.textView);
        btnUpdate = view.findViewById(R.id.btnUpdate);
        btnDelete = view.findViewById(R.id.btnDelete);
        // The button container is taken as the update button's parent, not found by id. The layout
        // must therefore nest btnUpdate directly inside a LinearLayout, or this cast throws
        // ClassCastException.
        btnContainer = (LinearLayout) btnUpdate.getParent();

    }
}
