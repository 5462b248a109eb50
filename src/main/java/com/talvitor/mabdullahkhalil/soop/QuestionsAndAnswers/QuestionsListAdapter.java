/*
 * Shows the shared ApiCalls.questionArrayList as rows of questions, each with its time, asker and
 * statement, plus either an image loaded with Glide or an audio player row. onBindViewHolder fills
 * a row from its position and collapses rows whose status is closed, while each ViewHolder owns
 * its own MediaPlayer, seek bar and timer label. Tapping play creates and prepares the player on
 * first use, starts it and begins a 50 ms loop that moves the seek bar. Completion, or the row
 * leaving the window, releases the player, and setting it to null ends that loop. The answers
 * button hands the question's id, statement and status to the hosting activity, and tapping the
 * image opens it in another app.
 */
package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class QuestionsListAdapter extends RecyclerView.Adapter<QuestionsListAdapter.ViewHolder> {

    /**
     * Used for Glide, drawables and starting activities; the answers button casts it to
     * QuestionsListActivity, so the adapter must be built with that activity.
     */
    Context context;

    public QuestionsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView only reuses a holder for that
        // same position, so state set on one row, such as the collapsed layout or the hidden
        // image, never carries over to another row.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the static list that binding and every click handler also
        // index by position, so that list and the adapter's idea of its positions have to stay in
        // step.
        return ApiCalls.questionArrayList.size();
    }

    @Override
    public QuestionsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_questions_list, parent, false);

        return new QuestionsListAdapter.ViewHolder(v);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A status other than "open" or "closed" leaves the row exactly as inflated.
        String status = ApiCalls.questionArrayList.get(position).getStatus();

        if (status.equals("open")) {

            holder.tvQuestionTime.setText("Date&Time: " + ApiCalls.questionArrayList.get(position).getTime());

            holder.tvQuestionAskedBy.setText("Asked By: " + ApiCalls.questionArrayList.get(position).getAskedBy());
            holder.tvQuestionTitle.setText(ApiCalls.questionArrayList.get(position).getStatement());

            // Audio questions keep their media URL in the image field, which the play button later
            // passes to the MediaPlayer as its data source.
            if (ApiCalls.questionArrayList.get(position).getFile_type().equalsIgnoreCase("audio")){
                holder.ivQuestionImage.setVisibility(View.GONE);
                holder.audioRow.setVisibility(View.VISIBLE);
            }

            else {
                // This path marks a question with no picture, so the image view is hidden instead
                // of loaded.
                if (!ApiCalls.questionArrayList.get(position).getImage().equalsIgnoreCase("/images/original/missing.png")) {

                    // If the URL is malformed, imageUrl stays null and is still handed to Glide.
                    URL imageUrl = null;
                    try {
                        imageUrl = new URL(ApiCalls.questionArrayList.get(position).getImage());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    // The launcher icon shows while the image loads and again if loading fails.
                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.ic_launcher_round)
                            .error(R.mipmap.ic_launcher_round);

                    Glide.with(context).load(imageUrl).apply(requestOptions).into(holder.ivQuestionImage);

                } else {
                    holder.ivQuestionImage.setVisibility(View.GONE);
                }
            }

        } else if (status.equals("closed")) {
            // collapse the row for closed questions
            holder.PendingMainLinearLayout.setLayoutParams(holder.params);

        }

    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
        TextView tvQuestionTitle;
        TextView tvQuestionTime;
        TextView tvQuestionAskedBy;
        ImageView ivQuestionImage;
        Button btnAnswers;
        ImageView ivAudio;
        SeekBar seekBar;
        LinearLayout audioRow;
        /**
         * Null until the first play and again after onCompletion or a failed prepare; play records
         * whether the button currently shows the pause icon.
         */
        MediaPlayer player = null;
        boolean play = false;
        TextView tvAudioTime;


        /**
         * Zero width and height; onBindViewHolder applies these to the row's main layout to
         * collapse closed questions.
         */
        public LinearLayout.LayoutParams params;
        LinearLayout PendingMainLinearLayout;

        public ViewHolder(View view) {
            super(view);
            tvQuestionTitle = view.findViewById(R.id.tvQuestionTitle);
            tvQuestionAskedBy = view.findViewById(R.id.tvQuestionAskedBy);
            tvQuestionTime = view.findViewById(R.id.tvQuestionTime);
            ivQuestionImage = view.findViewById(R.id.questionImage);
            ivAudio = view.findViewById(R.id.play_audio);
            btnAnswers = view.findViewById(R.id.btnAnswers);
            btnAnswers.setVisibility(View.VISIBLE);
            seekBar = view.findViewById(R.id.audio_seekbar);
            tvAudioTime = view.findViewById(R.id.audio_time);
            audioRow = view.findViewById(R.id.audio_row);

            params = new LinearLayout.LayoutParams(0, 0);
            PendingMainLinearLayout = view.findViewById(R.id.PendingMainLinearLayout);

            // The index is read with getAdapterPosition when the click happens, so it follows the
            // row's current position rather than the position it was bound at.
            btnAnswers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((QuestionsListActivity) context).startAnswersActivity("" + ApiCalls.questionArrayList.get(getAdapterPosition()).getId(),
                            ApiCalls.questionArrayList.get(getAdapterPosition()).getStatement(), ApiCalls.questionArrayList.get(getAdapterPosition()).getStatus());
                }
            });

            ivQuestionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(ApiCalls.questionArrayList.get(getAdapterPosition()).getImage()), "image/*");
                    context.startActivity(intent);
                }
            });

            ivAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pausing keeps the player, so the next tap finds it non-null, skips creation
                    // and resumes from the same spot.
                    if (play){
                        if (player.isPlaying()){
                            player.pause();
                        }
                        v.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_play));
                        play = false;
                    }

                    else {

                        try {
                            // Created on first play and again after onCompletion or a failed
                            // prepare nulls it.
                            // prepare() is synchronous and blocks the UI thread until the source
                            // is ready.
                            if (player == null){
                                player = new MediaPlayer();
                                player.setDataSource(ApiCalls.questionArrayList.get(getAdapterPosition()).getImage());
                                player.setOnCompletionListener(ViewHolder.this::onCompletion);
                                player.setOnPreparedListener(ViewHolder.this::onPrepared);
                                player.prepare();
                            }

                           player.start();
                            v.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pause));
                            play = true;
                            updateSeekBar();
                        }

                        catch (IOException e){
                            Log.e("", "prepare() failed");
                            // Releasing and clearing the player after setDataSource or prepare
                            // fails lets the next tap start over with a fresh MediaPlayer.
                            player.release();
                            player = null;
                        }
                    }

                }
            });

            // Leaving the screen or scrolling the row away stops its audio and frees the player.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // onCompletion also resets the icon and the play flag, so a row that is
                    // attached again later starts idle.
                    if (player != null) {
                        onCompletion(player);
                    }
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags move the player; updateSeekBar's own updates arrive with
                    // fromUser false and don't feed back into seekTo. Progress is in milliseconds
                    // because the max is set to the duration.
                    if (fromUser && player != null) {
                        player.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        /**
         * Moves the bar and label to the current position, then reposts runnable 50 ms later. The
         * loop ends once player is null, and no further tick is scheduled while the seek bar has
         * no handler.
         */
        private void updateSeekBar() {
            if (player != null) {
                seekBar.setProgress(player.getCurrentPosition());
                tvAudioTime.setText(milliSecondsToTimer(player.getCurrentPosition()));
                if (seekBar != null) {
                    if (seekBar.getHandler() != null) {
                        seekBar.getHandler().postDelayed(runnable, 50);
                    }
                }
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            ivAudio.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_play));
            this.play=false;
            player.stop();
            player.release();
            player = null;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                updateSeekBar();
            }
        };

        /**
         * Formats as [h:]m:ss and pads only the seconds. For example, 65,000 ms gives "1:05";
         * 3,725,000 ms gives 1 hour, 125,000 / 60,000 = 2 minutes and 5 seconds, so "1:2:05".
         */
        private String milliSecondsToTimer(long milliseconds) {
            String timerString = "";
            String secondsString;

            int hours = (int) (milliseconds / (1000 * 60 * 60));
            int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
            int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

            if (hours > 0) {
                timerString = hours + ":";
            }

            if (seconds < 10) {
                secondsString = "0" + seconds;
            } else {
                secondsString = "" + seconds;
            }

            timerString = timerString + minutes + ":" + secondsString;
            return timerString;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // The duration in milliseconds becomes the bar's max, so progress, getCurrentPosition
            // and seekTo all work on the same scale.
            seekBar.setMax(player.getDuration());
            updateSeekBar();
        }
    }
}
