/*
 * Shows subjects as rows that each have a name label and an icon. The icon is chosen by matching
 * the subject name exactly against a fixed set of nine names. The constructor stores the list by
 * reference, and getUpdatedData returns that same list.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class courseAdapter extends RecyclerView.Adapter<courseAdapter.ViewHolder> {
    private ArrayList<Subject> allOptions;
    private Context context;

    public courseAdapter() {
    }

    public courseAdapter(Context context, ArrayList<Subject> allOptions) {
        this.allOptions = allOptions;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // subject and allOptions.get(position) are the same object; the chain below reads the name
        // again for each comparison.
        Subject subject = allOptions.get(position);
        ImageView img = viewHolder.img;
        // The comparisons are exact and case-sensitive, so "english" matches nothing. "Social
        // Studies" maps to the history drawable. A name outside the nine leaves the image's
        // background untouched.
        if(allOptions.get(position).getsName().equals("English")){
            img.setBackgroundResource(R.drawable.english);
        }else if(allOptions.get(position).getsName().equals("Maths")){
            img.setBackgroundResource(R.drawable.maths);
        }else if(allOptions.get(position).getsName().equals("Physics")){
            img.setBackgroundResource(R.drawable.physics);
        }else if(allOptions.get(position).getsName().equals("Chemistry")){
            img.setBackgroundResource(R.drawable.chemistry);
        }
        else if(allOptions.get(position).getsName().equals("Biology")){
            img.setBackgroundResource(R.drawable.biology);
        }else if(allOptions.get(position).getsName().equals("Urdu")){
            img.setBackgroundResource(R.drawable.urdu);
        }else if(allOptions.get(position).getsName().equals("Islamiat")){
            img.setBackgroundResource(R.drawable.islamiat);
        }else if(allOptions.get(position).getsName().equals("Computer")){
            img.setBackgroundResource(R.drawable.computer);
        }else if(allOptions.get(position).getsName().equals("Social Studies")){
            img.setBackgroundResource(R.drawable.history);
        }
        // The name is shown exactly as the Subject holds it, whether or not an icon matched.
        viewHolder.crsName.setText(subject.getsName());
    }

    /**
     * Returns the list the adapter was built with, not a copy.
     */
    public ArrayList<Subject> getUpdatedData() {
        return allOptions;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView crsName;
        public ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            crsName = itemView.findViewById(R.id.crs);
            img = itemView.findViewById(R.id.img);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the stored list's current size, so changes made to that list
        // appear only after the adapter is notified.
        return allOptions.size();
    }

}
