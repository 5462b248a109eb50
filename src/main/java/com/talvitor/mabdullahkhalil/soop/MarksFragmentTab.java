package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/**
 * One marks tab of OneSubjectGraph (offline or online marks): the given marks listed through
 * graphAdapterSingle, each row tagged with the subject's name. The marks and subject are also kept
 * in the arguments, so a tab the system recreates through the no-argument constructor still has them.
 */
public class MarksFragmentTab extends Fragment {

    Context context;
    JsonArray marks;
    String subject;

    public MarksFragmentTab() {
    }

    MarksFragmentTab(Context context, JsonArray marks, String subject) {
        this.context = context;
        this.marks = marks;
        this.subject = subject;
        Bundle arguments = new Bundle();
        arguments.putString("marks", marks.toString());
        arguments.putString("subject", subject);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.marks_fragment_tab, container, false);
        if (marks == null) {
            context = getContext();
            marks = new JsonParser().parse(requireArguments().getString("marks")).getAsJsonArray();
            subject = requireArguments().getString("subject");
        }
        RecyclerView recyclerView = view.findViewById(R.id.marksList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new graphAdapterSingle(marks, context, subject));
        return view;
    }
}
