/*
 * Binds a list of liveResourcesClass items into cards in a RecyclerView, filling in text, a
 * coloured type chip, remaining views and an open or forbidden icon for each. Tapping the icon of
 * an openable resource first posts an attendance request through HTTPrequest. Only when the JSON
 * reply has success set to true is the URL routed to a YouTube player, the browser, a web view,
 * the system DownloadManager or the in-app player. The owner must register a listener through
 * onBottomReached before the last card is bound, because binding that card calls it directly. Each
 * card also carries an ad view and a button that opens the questions screen for its resource.
 */
package com.talvitor.mabdullahkhalil.soop.liveResources;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.chip.Chip;
import com.talvitor.mabdullahkhalil.soop.ApiService.PlayerActivity;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.OnBottomReachedListener;
import com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers.QuestionsListActivity;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;
import com.talvitor.mabdullahkhalil.soop.WebViewActivity;
import com.talvitor.mabdullahkhalil.soop.YoutubePlayerOld;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is typed on the generic ViewHolder, so every bind casts to resourcesCardViewHolder;
 * the casts hold because onCreateViewHolder returns nothing else.
 */
public class liveResourcesCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Used to inflate resources, show toasts, start every activity this adapter opens and get the
     * DownloadManager service.
     */
    private Context mContext;
    /**
     * Held by reference, so changes the owner makes to this list show up in getItemCount and in
     * later binds without copying.
     */
    private List<liveResourcesClass> resourcesList;
    /**
     * Goes into the attendance request path and is passed to the questions screen as the studentID
     * extra.
     */
    String studentId;
    /**
     * Read only for the ShowAds flag when a holder is created.
     */
    SharedPreferences pref;
    /**
     * Handed to HTTPrequest.placeRequest along with each attendance request.
     */
    Activity activity;
    /**
     * Stays null until onBottomReached is called, and binding the last card dereferences it.
     */
    private OnBottomReachedListener bottomListener;

    /**
     * Opens the private preferences file named Pref once here, so holders created later can read
     * ShowAds without looking it up again.
     */
    liveResourcesCardAdapter(
            Context mContext,
            List<liveResourcesClass> resources,
            String studentId,
            Activity activity
    )
    {
        this.mContext = mContext;
        this.resourcesList = resources;
        this.studentId = studentId;
        this.activity = activity;
        this.pref = mContext.getSharedPreferences("Pref", Context.MODE_PRIVATE);
    }


    /**
     * A non-static inner class, so its constructor and click listener can read pref, mContext,
     * studentId and resourcesList from the enclosing adapter.
     */
    public class resourcesCardViewHolder extends RecyclerView.ViewHolder
    {

        TextView title;
        TextView uploadtime;
        TextView subject;
        ImageView download;
        Chip sideBar;
        VideoView vid;
        Chip status;
        TextView link;
        ImageView askQuestion;
        Chip tvRemainingViews;
        AdView mAdView;

        public resourcesCardViewHolder(View view)
        {
            super(view);

            mAdView = view.findViewById(R.id.adView);
            // An ad request is made only when ShowAds is true, and the flag counts as true when
            // the key is missing. The visibility set here is not final, because onBindViewHolder
            // sets it again for each position.
            if (pref.getBoolean("ShowAds",true)) {
                mAdView.setVisibility(View.VISIBLE);

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                    }


                });
            } else {
                mAdView.setVisibility(View.GONE);
            }
            title = view.findViewById(R.id.resourcesTitle);
            uploadtime = view.findViewById(R.id.resourcesDate);
            subject = view.findViewById(R.id.resourcesSubject);
            download = view.findViewById(R.id.resourcesDownload);
            sideBar = view.findViewById(R.id.eventSideBar);
            vid = view.findViewById(R.id.videoViewer);
            status = view.findViewById(R.id.txtStatus);
            link = view.findViewById(R.id.link);
            askQuestion = view.findViewById(R.id.btnAskQuestion);
            tvRemainingViews = view.findViewById(R.id.tvViewsRemaining);

            // Set once per holder, and it reads getAdapterPosition at click time, so it follows
            // whichever item the recycled holder currently shows.
            askQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuestionsListActivity.class);
                    intent.putExtra("studentID", studentId);
                    // The resource id goes to the questions screen as resourceID, next to the
                    // studentID extra.
                    intent.putExtra("resourceID", resourcesList.get(getAdapterPosition()).id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * viewType is printed but otherwise ignored, so every row inflates the same resources_card
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        //This method will be executed when we'll create a layout.
        System.out.println("view type::::" + viewType);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.resources_card, parent, false);
        return new resourcesCardViewHolder(v);
    }

    /**
     * Every field of the holder is reset here because holders are recycled, so a value left unset
     * would still show the previous item's data.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // this will check if we are at the bottom of the list, if yes it tells our listener
        if(position == resourcesList.size()-1)
            bottomListener.onReached(position);

        // Only the card at position 1 shows its ad view. The constructor's ShowAds check decides
        // only whether an ad is requested, not whether the view is visible here.
        if (position == 1) {
            ((resourcesCardViewHolder) holder).mAdView.setVisibility(View.VISIBLE);
        } else {
            ((resourcesCardViewHolder) holder).mAdView.setVisibility(View.GONE);
        }
        ((resourcesCardViewHolder) holder).tvRemainingViews.setText("Remaining Views: " + resourcesList.get(position).views_remaining);
        ((resourcesCardViewHolder) holder).title.setText(Html.fromHtml("<b>"+resourcesList.get(position).getTeacherName() + "</b> uploaded <b>" + resourcesList.get(position).getTitle()+"."+
                MimeTypeMap.getFileExtensionFromUrl(resourcesList.get(position).getUrl())+"</b>."));
        ((resourcesCardViewHolder) holder).subject.setText(resourcesList.get(position).getSubject());
        ((resourcesCardViewHolder) holder).uploadtime.setText(resourcesList.get(position).getUploadTime());
        ((resourcesCardViewHolder) holder).status.setText("Status: " + (resourcesList.get(position).getStatus()));
        ((resourcesCardViewHolder) holder).sideBar.setText("Type: "+resourcesList.get(position).content_type);
        // Exact matches on video and audio pick their colours, and any other content_type,
        // including an unknown one, gets the image colour.
        if(resourcesList.get(position).content_type.equals("video")){
            ((resourcesCardViewHolder) holder).sideBar.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.video)));
        } else if(resourcesList.get(position).content_type.equals("audio")){
            ((resourcesCardViewHolder) holder).sideBar.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.audio)));
        }else{
            ((resourcesCardViewHolder) holder).sideBar.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.image)));
        }


        ((resourcesCardViewHolder) holder).askQuestion.setVisibility(View.VISIBLE);
        // The icon and the click check below both depend on getCan_open, so a resource that
        // cannot be opened shows the forbidden icon and only toasts when tapped.
        if (resourcesList.get(position).getCan_open()) {
            ((resourcesCardViewHolder)holder).download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
        } else {
            ((resourcesCardViewHolder)holder).download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forbidden));
        }
        ((resourcesCardViewHolder)holder).download.setOnClickListener(new View.OnClickListener() {
            // Uses the position captured when this card was bound, not the holder's current
            // adapter position.
            @Override
            public void onClick(View v) {
                if (!resourcesList.get(position).getCan_open()) {
                    Toast.makeText(mContext, "Cannot Play", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (resourcesList.get(position).getUrl().contains("youtube") && resourcesList.get(position).getUrl().contains("drive.google.com") || (resourcesList.get(position).getUrl().contains("youtu.be"))) {
                }
                // Both maps are sent empty, so the resource id reaches the server only through the
                // rid query parameter.
                HashMap<String, String> params = new HashMap<>();
                HashMap<String, String> headers = new HashMap<>();
                // marks attendance for this resource before opening it
                HTTPrequest.placeRequest("https://school-portal.example/api/v1/parents/children/" + studentId + "/video_attendance?rid=" + resourcesList.get(position).getId(), "Post", params, headers, new HTTPrequest.VolleyCallback()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        // A reply that is not JSON, or that lacks a boolean success key, throws
                        // JSONException and lands in the catch below.
                        try {
                            JSONObject json = new JSONObject(result);
                            Boolean success = json.getBoolean("success");
                            if (resourcesList.get(position).getUrl().contains("youtube") && resourcesList.get(position).getUrl().contains("drive.google.com") || (resourcesList.get(position).getUrl().contains("youtu.be"))) {
                            }
                            if (success) {
                                // The URL is routed in order: YouTube first, then Drive, then
                                // Vimeo, then non-video files for download, then the in-app player. A URL that
                                // matches YouTube never reaches the Drive check.
                                if (resourcesList.get(position).getUrl().contains("youtube") || (resourcesList.get(position).getUrl().contains("youtu.be"))) {

                                    Toast.makeText(mContext, "Attendence has been marked.", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(mContext, YoutubePlayerOld.class);

                                    if (resourcesList.get(position).getUrl().contains("youtu.be")) {
                                        i.putExtra("url", resourcesList.get(position).getUrl().replace("https://youtu.be/",""));
                                        String lectureId = resourcesList.get(position).id.toString();
                                        i.putExtra("ClassName","LiveResource");
                                        i.putExtra("LecID",lectureId);
                                    }else{
                                        i.putExtra("url", resourcesList.get(position).getUrl().replace("https://www.youtube.com/watch?v=",""));
                                        String lectureId = resourcesList.get(position).id.toString();
                                        i.putExtra("ClassName","LiveResource");
                                        i.putExtra("LecID",lectureId);
                                    }
                                    mContext.startActivity(i);

                                }
                                else   if (resourcesList.get(position).getUrl().contains("drive.google.com")) {


                                    // Drive links are opened outside the app with the full URL
                                    // through CommonUtils.openBrowser.
                                    Toast.makeText(mContext, "Attendence has been marked.", Toast.LENGTH_SHORT).show();
                                    CommonUtils.openBrowser(mContext,resourcesList.get(position).getUrl());
                                }
                                else if (resourcesList.get(position).getUrl().contains("vimeo.com")) {
                                    // Vimeo links are opened in WebViewActivity, which receives
                                    // the full URL.
                                    Toast.makeText(mContext, "Attendence has been marked.", Toast.LENGTH_SHORT).show();
                                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", resourcesList.get(position).getUrl()));
                                }
                                else if ((!resourcesList.get(position).getUrl().contains(".mp4")) && (!resourcesList.get(position).getUrl().contains(".mkv")) && (!resourcesList.get(position).getUrl().contains(".avi")) && (!resourcesList.get(position).getUrl().contains(".mpeg")) && (!resourcesList.get(position).getUrl().contains(".wmv")) && (!resourcesList.get(position).getUrl().contains(".flv"))) {
                                    // This branch is reached when the URL contains none of the six
                                    // video extensions, so a link ending in notes.pdf is
                                    // downloaded while one ending in lecture.mp4 falls through to
                                    // the player. Unlike the other branches, it shows no
                                    // attendance toast.
                                    Toast.makeText(mContext, "The file is being downloaded.", Toast.LENGTH_SHORT).show();
                                    Uri Download_Uri = Uri.parse(resourcesList.get(position).getUrl());


                                    // Shows the parsed download URI itself as a long toast.
                                    Toast.makeText(mContext, "" + Download_Uri, Toast.LENGTH_LONG).show();
                                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                    // MimeTypeMap reads the extension from the end of the URL
                                    // path, which for a link ending in notes.pdf gives pdf.
                                    String ext = MimeTypeMap.getFileExtensionFromUrl(resourcesList.get(position).getUrl());

                                    // This one name serves as the notification title and as the
                                    // saved file name, so the card's title field is not used for
                                    // downloads.
                                    String fileName = URLUtil.guessFileName(resourcesList.get(position).getUrl(), null, ext);
                                    request.setTitle(fileName);
                                    request.setDescription(resourcesList.get(position).getSubject());
                                    // The file goes into the shared public Downloads folder rather
                                    // than app-private storage.
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                    // Lets the download run over either mobile data or Wi-Fi.
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                                    DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                                    // enqueue only queues the download and returns at once, and
                                    // the system shows its progress in the notification turned on
                                    // above.
                                    downloadManager.enqueue(request);

                                } else {
                                    // This is reached when the URL contains at least one of the
                                    // video extensions, and PlayerActivity is given the full URL.
                                    Toast.makeText(mContext, "Attendence has been marked.", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(mContext, PlayerActivity.class);

                                    i.putExtra("url", resourcesList.get(position).getUrl());
                                    mContext.startActivity(i);


                                }
                            } else {
                                // The server answered but with success false, so nothing is opened
                                // or downloaded.
                                Toast.makeText(mContext, "Failed to get download", Toast.LENGTH_LONG).show();

                            }


                        } catch (JSONException e) {
                            // The error is shown as a toast and printed, and nothing is opened.
                            Toast.makeText(mContext, "An exception occurred", Toast.LENGTH_LONG).show();
                            System.out.println("JSON ERROR IN resources.ajva" + e);
                        }

                    }

                    // A failed request gets the same toast as a false success, so the user cannot
                    // tell the two cases apart.
                    @Override
                    public void onFaliure(String result) {
                        System.out.println("it failed i resources.java");
                        Toast.makeText(mContext, "Failed to get download", Toast.LENGTH_LONG).show();

                    }
                }, activity);
            }
        });
    }

    /**
     * The count comes straight from the shared list, so it changes as soon as the owner changes
     * that list.
     */
    @Override
    public int getItemCount()
    {
        return resourcesList.size();
    }

    /**
     * Must be called before the last card is bound. The listener is then called again every time
     * the card at the last position is bound, including rebinds after scrolling back.
     */
    void onBottomReached(OnBottomReachedListener listener){
        this.bottomListener = listener;
    }
}
