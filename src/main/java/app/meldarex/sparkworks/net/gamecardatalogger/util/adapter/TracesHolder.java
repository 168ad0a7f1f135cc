/*
 * Holds the four text views of one trace row, looked up by id once when the holder is built.
 * TraceDetailsRecyclerViewer then fills them on every bind without searching the view tree again.
 * The fields are package-private so that adapter can reach them.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class TracesHolder extends RecyclerView.ViewHolder {
    AppCompatTextView timestamp;
    AppCompatTextView crUID;
    AppCompatTextView crURI;
    AppCompatTextView title;

    public TracesHolder(View v) {
        super(v);
        timestamp=(AppCompatTextView) v.findViewById(R.id.timestamp);
        crUID=(AppCompatTextView) v.findViewById(R.id.crUID);
        crURI=(AppCompatTextView) v.findViewById(R.id.crURI);
        title=(AppCompatTextView) v.findViewById(R.id.title);
    }
}
