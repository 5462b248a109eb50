/*
 * Binds a list of imagesListClass entries to a grid of image cards. Each card's picture is fetched
 * from the entry's URL by Picasso. Tapping a card hands that URL to the system DownloadManager,
 * but only if write-storage permission is already held. The list and Context come from the caller
 * and are kept by reference, so the item count and binding follow whatever the list holds when
 * RecyclerView asks.
 */
package com.talvitor.mabdullahkhalil.soop.images;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    private Context context;
    private List<imagesListClass> imagesList;
    private static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Only imageView is looked up from the inflated card, and binding uses only that view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView genre;
        public TextView name;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = itemView.findViewById(R.id.imageA);
        }
    }
    /**
     * The context is used on each tap for the permission check, the toasts and the lookup of the
     * download service.
     */
    public ImageAdapter(List<imagesListClass> imagesList, Context context) {
        this.imagesList = imagesList;
        this.context = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_list_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Picasso.get().load(imagesList.get(position).getURL()).into(holder.imageView);
        // These are final so the anonymous listener can capture them; each listener keeps the URL
        // of the item bound at that moment, so a recycled holder gets a fresh listener on rebind.
        final String imageUrl = imagesList.get(position).getURL();
        final String name = imagesList.get(position).getName();
        // Tapping an image downloads it through the system download manager
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is only checked here, never requested. imagesListActivity asks for it
                // in onCreate, so a refusal there makes every tap show only this toast.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context,"You should grant permission",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"The file is being downloaded.",Toast.LENGTH_SHORT).show();
                    DownloadManager downloadmanager = (DownloadManager)
                            context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(imageUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The notification stays visible while downloading and after completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // enqueue returns at once with the download ID; the transfer continues in the
                    // system service after onClick returns.
                    Long reference = downloadmanager.enqueue(request);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list gives an empty grid.
        return imagesList.size();
    }

}
