package com.talvitor.mabdullahkhalil.soop.books;

/**
 * An e-book as v1/students/ebooks lists it. pricing_status is "free" or "paid"; status is the
 * student's access to a paid book: "pending", "payment pending" or "paid".
 */
public class BooksModel {
    int id;
    String name;
    String author;
    String price;
    String pricing_status;
    String status;
    String cover_image;
    String file;

    public String getName() { return name; }

    public String getAuthor() { return author; }

    public String getPrice() { return price; }

    public String getPricing_status() { return pricing_status; }

    public String getStatus() { return status; }
}
