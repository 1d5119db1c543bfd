package com.galtetro.babil.backup;

import com.galtetro.babil.type.RoomStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * An apartment. Pages, year, price and stock hold the block, floor, apartment type and type ids;
 * title, subtitle, description and image url their names; author the apartment name; isbn the
 * square metres; genresCsv the directions as ", North, East"; selected whether its lights are on.
 */
public class Book {

    private long id;
    private long pages;
    private long year;
    private long price;
    private long stock;
    private String author;
    private String title;
    private String subtitle;
    private String description;
    private String imageUrl;
    private String isbn;
    private String genresCsv;
    private RoomStatus type;
    private boolean selected;

    public Book(long pages, long year, long price, long stock, String author, String genresCsv, String isbn) {
        this(0, pages, year, price, stock, author, genresCsv, isbn);
    }

    public Book(long id, long pages, long year, long price, long stock, String author, String genresCsv, String isbn) {
        this.id = id;
        this.pages = pages;
        this.year = year;
        this.price = price;
        this.stock = stock;
        this.author = author;
        this.genresCsv = genresCsv;
        this.isbn = isbn;
    }

    public long getId() {
        return id;
    }

    public long getPages() {
        return pages;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }

    public long getYear() {
        return year;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getGenresCsv() {
        return genresCsv;
    }

    public void setGenresCsv(String genresCsv) {
        this.genresCsv = genresCsv;
    }

    /**
     * The single direction names of the directions text, without the empty part before its
     * leading ", ".
     */
    public List<String> getGenres() {
        List<String> genres = new ArrayList<>();
        if (genresCsv != null)
            for (String genre : genresCsv.split(",\\s*"))
                if (!genre.trim().isEmpty())
                    genres.add(genre.trim());
        return genres;
    }

    public RoomStatus getType() {
        return type;
    }

    public void setType(RoomStatus type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
