/*
 * Binds a list of lecture notes to lecture_note_row rows, one row per entry. Each row shows the
 * note's text, then its time stamp and creation time joined by a middle dot. The adapter keeps the
 * caller's list itself, so a caller that changes the list must notify the adapter.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Lists the student's notes of one lecture in the lecture player. */
public class LectureNoteOldAdapter extends RecyclerView.Adapter<LectureNoteOldAdapter.NoteViewHolder> {
    private final Context mContext;
    private final ArrayList<LectureNotesModel> notesList;
    String lecID;

    public LectureNoteOldAdapter(Context mContext, ArrayList<LectureNotesModel> notesList, String lecID) {
        this.mContext = mContext;
        this.notesList = notesList;
        this.lecID = lecID;
    }

    static class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView note, time;

        NoteViewHolder(View view) {
            super(view);
            note = view.findViewById(R.id.lectureNoteText);
            time = view.findViewById(R.id.lectureNoteTime);
        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context and attachToRoot false, because the
        // RecyclerView attaches them itself.
        return new NoteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lecture_note_row, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        LectureNotesModel note = notesList.get(position);
        holder.note.setText(note.getNote());
        // A note whose time stamp is "05:10" shows "05:10 · " followed by its created_at text.
        holder.time.setText(note.getTime_stamp() + " · " + note.getCreated_at());
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
