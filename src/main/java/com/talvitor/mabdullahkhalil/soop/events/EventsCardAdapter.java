/*
 * Binds a list of event JSON objects to events_card rows. Each bind reads the object's fields,
 * works out the countdown text, the status text and the side bar colour, and sets a tap that
 * starts EventDetailActivity with the event id and the constructor's student id. The list is held
 * by reference, and its size is the item count.
 */
package com.talvitor.mabdullahkhalil.soop.events;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Binds each event of the list to an events_card: title, date, days to go and whether the
 * student has submitted. A tap opens the event's details.
 */
class EventsCardAdapter extends RecyclerView.Adapter<eventsCardViewHolder> {

    private final Activity mContext;
    private final List<JSONObject> events;
    private final String sID;

    EventsCardAdapter(Activity context, List<JSONObject> events, String sID) {
        this.mContext = context;
        this.events = events;
        this.sID = sID;
    }

    @NonNull
    @Override
    public eventsCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_card, parent, false);
        return new eventsCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull eventsCardViewHolder holder, int position) {
        JSONObject event = events.get(position);
        // The opt getters return 0, false or an empty string when a key is missing, so an
        // incomplete event still binds instead of throwing.
        int daysLeft = event.optInt("days_left");
        boolean open = event.optBoolean("can_solve");
        holder.title.setText(event.optString("title"));
        holder.date.setText(event.optString("date"));
        // A positive count gives "N days to go", so 3 gives "3 days to go". A count of 0 gives
        // "Today", and any negative count gives "Over".
        holder.togo.setText(daysLeft > 0 ? daysLeft + " days to go" : daysLeft == 0 ? "Today" : "Over");
        // Submission takes precedence: a submitted event reads "Submitted" even while can_solve is
        // true. Otherwise can_solve chooses "Open" or "Closed", and the same flag colours the side
        // bar.
        holder.status.setText(event.optBoolean("submitted") ? "Submitted" : open ? "Open" : "Closed");
        holder.sideBar.setBackgroundResource(open ? R.color.green : R.color.colorgray);
        // The lambda captures this event's id at bind time. A later rebind of the holder sets a
        // fresh listener.
        final String eventID = event.optString("id");
        holder.itemView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, EventDetailActivity.class)
                .putExtra("eventid", eventID).putExtra("sid", sID)));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
