/*
 * A Picasso Target that inserts the loaded bitmap into the device's MediaStore image collection
 * under the given name and description. It then dismisses the loading dialog and opens a chooser
 * for picking an image. The content resolver and dialog are held through weak references, so a
 * pending load does not keep them alive. If either has been cleared by callback time, that step is
 * skipped. Failed or preparing loads do nothing.
 */
package com.talvitor.mabdullahkhalil.soop.images;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import com.leo.simplearcloader.SimpleArcDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class SaveImageHelper implements Target {

    private WeakReference<ContentResolver> contentResolverWeakReference;
    private WeakReference<SimpleArcDialog>mDailog;
    String name;
    String desc;
    /**
     * Held strongly, unlike the resolver and dialog, because it is needed to start the chooser
     * activity.
     */
    Context context;
    public SaveImageHelper(Context context,SimpleArcDialog dailog, ContentResolver contentResolver, String name, String desc) {
        this.mDailog = new WeakReference<>(dailog);
        this.contentResolverWeakReference = new WeakReference<>(contentResolver);
        this.name = name;
        this.desc = desc;
        this.context = context;
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        ContentResolver contentResolver = contentResolverWeakReference.get();
        SimpleArcDialog dailog = mDailog.get();
        if (contentResolver != null){
            MediaStore.Images.Media.insertImage(contentResolver,bitmap,name,desc);
        }
        if (dailog != null){
            dailog.dismiss();
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        context.startActivity(Intent.createChooser(intent,"View Picture"));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

}
