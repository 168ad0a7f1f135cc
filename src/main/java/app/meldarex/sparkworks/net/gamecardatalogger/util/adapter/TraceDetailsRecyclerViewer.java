/*
 * Shows a list of resource trace records as RecyclerView rows, each with the trace's title
 * attribute, a formatted timestamp, its URI and its UID. onCreateViewHolder inflates a row once,
 * and onBindViewHolder refills it from the traces list by position. Changes to that list go
 * through clear or addAll, which notify the view afterwards. addAll re-sorts the whole list newest
 * first before notifying, so positions always follow descending timestamp order.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceDetailsResponseDTO;

public class TraceDetailsRecyclerViewer extends RecyclerView.Adapter<TracesHolder> {
    private final static String TAG = "TraceDetailsRV";
    /**
     * Only the reference is stored, so clear, addAll and the sort work directly on the list the
     * caller passed in.
     */
    private List<ResourceTraceDetailsResponseDTO> traces;
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat format=new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    private final Context context;

    public TraceDetailsRecyclerViewer(Context context, ArrayList<ResourceTraceDetailsResponseDTO> traces) {
        this.context = context;
        this.traces = traces;
    }

    @Override
    public TracesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.traces_list_item_layout, parent, false);
        return new TracesHolder(v);
    }

    @Override
    public void onBindViewHolder(TracesHolder holder, int position) {
        ResourceTraceDetailsResponseDTO trace = traces.get(position);
        AppCompatTextView timestamp=holder.timestamp;
        AppCompatTextView crURI=holder.crURI;
        AppCompatTextView crUID=holder.crUID;
        AppCompatTextView title=holder.title;
        Log.i(TAG, String.valueOf(trace.getAttributes().keySet()));
        // The title is shown when the trace carries a "title" attribute and cleared otherwise.
        if (trace.getAttributes().containsKey("title"))
            title.setText(trace.getAttributes().get("title").toString());
        else
            title.setText("");
        // The Date constructor reads getTimestamp as milliseconds since the epoch.
        timestamp.setText(format.format(new Date(trace.getTimestamp())));
        // R.string.uri and R.string.uid are format strings that take the value as their argument.
        crURI.setText(context.getResources().getString(R.string.uri,trace.getCrURI()));
        crUID.setText(context.getResources().getString(R.string.uid,trace.getCrUID()));
    }

    @Override
    public int getItemCount() {
        return traces.size();
    }

    public void clear(){
        traces.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<ResourceTraceDetailsResponseDTO> more){
        traces.addAll(more);
        // Sorting after the append orders the whole list, not just the new batch.
        sortTraces();
        notifyDataSetChanged();
    }

    private void sortTraces(){
        Collections.sort(traces, new Comparator<ResourceTraceDetailsResponseDTO>() {
            @Override
            public int compare(ResourceTraceDetailsResponseDTO o1, ResourceTraceDetailsResponseDTO o2) {
                // The arguments are reversed so that larger timestamps sort first; a null
                // timestamp throws here.
                return o2.getTimestamp().compareTo(o1.getTimestamp());
            }
        });
    }
}
