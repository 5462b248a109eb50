/*
 * Binds BooksModel rows to book cards and turns the action label on each card into behaviour. Each
 * bind sets the title, price, pricing status and author text, loads the cover with Glide, and
 * picks a label from the pricing status and purchase status. These two statuses are compared in
 * lower case. The click handler then acts on the label text alone: BUY asks the hosting
 * BooksActivity to request access, and OPEN starts PDFViewerActivity with the book's file.
 */
package com.talvitor.mabdullahkhalil.soop.books;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.diary.PDFViewerActivity;

import java.util.ArrayList;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.ViewHolder> {

    /**
     * Same list object the activity built; rows are read by position on every bind and every
     * click.
     */
    ArrayList<BooksModel> booksModelArrayList;
    /**
     * Must be a BooksActivity, because the click handler casts it to call funRequestBookAccess.
     */
    Context context;

    public BooksAdapter(Context context, ArrayList<BooksModel> booksModelArrayList) {
        this.context = context;
        this.booksModelArrayList = booksModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view =layoutInflater.inflate(R.layout.rel_books,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tvBookTitle.setText("Title: " + booksModelArrayList.get(position).getName());
        holder.tvPrice.setText("Rs: " + booksModelArrayList.get(position).getPrice());
        holder.tvPriceStatus.setText(booksModelArrayList.get(position).getPricing_status());
        holder.tvAuthorName.setText("Author: " + booksModelArrayList.get(position).getAuthor());
        // String.valueOf prints the text "null" when no cover is set, instead of throwing.
        Log.i("cover_image", String.valueOf(booksModelArrayList.get(position).cover_image));
        // Glide fetches the image in the background and places it in the holder's image view when
        // it arrives.
        Glide.with(context).load(booksModelArrayList.get(position).cover_image).into(holder.ivCover);
        // Free books always get OPEN. Paid books map by status: "pending" gives BUY, "payment
        // pending" gives PAYMENT PENDING and "paid" gives OPEN. For example, pricing "Paid" with
        // status "Payment Pending" lowercases to "paid" and "payment pending", so it takes the
        // third branch.
        if (booksModelArrayList.get(position).getPricing_status().toLowerCase().equals("free")) {
            holder.tvBuy.setText("OPEN");
        } else if (booksModelArrayList.get(position).getStatus().toLowerCase().equals("pending") &&
                booksModelArrayList.get(position).getPricing_status().toLowerCase().equals("paid")) {
            holder.tvBuy.setText("BUY");
        } else if (booksModelArrayList.get(position).getStatus().toLowerCase().equals("payment pending")&&
                booksModelArrayList.get(position).getPricing_status().toLowerCase().equals("paid")){
            holder.tvBuy.setText("PAYMENT PENDING");
        } else if (booksModelArrayList.get(position).getStatus().toLowerCase().equals("paid")&&
                booksModelArrayList.get(position).getPricing_status().toLowerCase().equals("paid")){
            holder.tvBuy.setText("OPEN");
        }

    }

    @Override
    public int getItemCount() {
        return booksModelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * tvBuy acts as the card's button; its current text decides what a tap does.
         */
        TextView tvBookTitle, tvAuthorName, tvBuy, tvPrice, tvPriceStatus;
        ImageView ivCover;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle);
            tvAuthorName = itemView.findViewById(R.id.tvAuthorName);
            tvBuy = itemView.findViewById(R.id.tvBookBuy);
            tvPrice = itemView.findViewById(R.id.tvBookPrice);
            tvPriceStatus = itemView.findViewById(R.id.tvBookPriceStatus);
            ivCover = itemView.findViewById(R.id.ivBookCover);
            // The listener is set once per holder, and getAdapterPosition is read at tap time. A
            // recycled holder therefore acts on the book it now shows.
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A label of PAYMENT PENDING, or any other text, makes the tap do nothing.
                    if (tvBuy.getText().toString().equals("BUY")) {
                        ((BooksActivity)context).funRequestBookAccess(booksModelArrayList.get(getAdapterPosition()).id+"");
                    } else if (tvBuy.getText().toString().equals("OPEN")) {
                        // The book's file value reaches the viewer under the "pdf_file" extra key.
                        Intent intent = new Intent(context, PDFViewerActivity.class);
                        intent.putExtra("pdf_file", booksModelArrayList.get(getAdapterPosition()).file);
                        context.startActivity(intent);
                    }
                }
            });

        }
    }
}
