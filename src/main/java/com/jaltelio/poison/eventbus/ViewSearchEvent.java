/*
 * Search result event holding one of several payloads, chosen by which constructor the sender
 * calls: a BookInfo list, a Book list, a MovieInfo list, a Movie list, or a single
 * DoubanMovieDetail. Each constructor fills only its own field and leaves the others null. The
 * UserEntity and review lists have no constructor and are filled only through their setters. A
 * receiver reads the getter matching the payload it expects, with the int constants naming the
 * kind of search.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.localmovie.DoubanMovieDetail;
import com.jaltelio.poison.entity.moviedouban.Movie;

import java.util.List;

public class ViewSearchEvent extends BaseHttpEvent {

    /**
     * Search kinds 102 to 109, declared out of numeric order (BOOK_LOCAL 102, BOOK_DOUBAN 104,
     * MOVIE_LOCAL 103); nothing in this class links a constant to the field a constructor sets.
     */
    public static final int BOOK_LOCAL = 102;
    public static final int BOOK_DOUBAN = 104;
    public static final int MOVIE_LOCAL = 103;
    public static final int MOVIE_DOUBAN = 105;
    public static final int MOVIE_DETAIL_DOUBAN = 106;
    public static final int USER = 107;
    public static final int BOOK_REVIEW = 108;
    public static final int MOVIE_REVIEW = 109;

    /**
     * Carries only flag and message; every payload field stays null.
     */
    public ViewSearchEvent(int flag, String msg) {
        super(flag, msg);
    }

    /**
     * The List overloads differ only in argument order because generic type arguments are erased,
     * so (int, String, List<BookInfo>) and (int, String, List<Book>) would clash; flag, msg, list
     * order selects BookInfo.
     */
    public ViewSearchEvent(int flag, String msg, List<BookInfo> bookInfos) {
        super(flag, msg);
        this.bookInfos = bookInfos;
    }

    /**
     * Flag, list, msg order selects the Book list.
     */
    public ViewSearchEvent(int flag, List<Book> books, String msg) {
        super(flag, msg);
        setBooks(books);
    }

    /**
     * List, flag, msg order selects the MovieInfo list.
     */
    public ViewSearchEvent(List<MovieInfo> movieInfos, int flag, String msg) {
        super(flag, msg);

        this.movieInfos = movieInfos;
    }

    /**
     * List, msg, flag order selects the Movie list.
     */
    public ViewSearchEvent(List<Movie> movies, String msg, int flag) {
        super(flag, msg);
        this.movies = movies;
    }

    /**
     * DoubanMovieDetail is not a List, so this overload cannot clash with the others; it sets the
     * single movie field.
     */
    public ViewSearchEvent(int flag, String msg, DoubanMovieDetail movie) {
        super(flag, msg);
        setMovie(movie);
    }

    private List<BookInfo> bookInfos;
    private List<Book> books;
    private List<Movie> movies;
    private List<MovieInfo> movieInfos;
    private DoubanMovieDetail movie;
    /**
     * userEntities and reviews are set only through their setters, since no constructor takes
     * them.
     */
    private List<UserEntity> userEntities;
    private List<ResourceInfo> reviews;

    public List<BookInfo> getBookInfos() {
        return bookInfos;
    }

    public void setBookInfos(List<BookInfo> bookInfos) {
        this.bookInfos = bookInfos;
    }

    public List<Book> getBooks() {
        return books;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }

    public List<MovieInfo> getMovieInfos() {
        return movieInfos;
    }

    public void setMovieInfos(List<MovieInfo> movieInfos) {
        this.movieInfos = movieInfos;
    }

    public DoubanMovieDetail getMovie() {
        return movie;
    }

    public void setMovie(DoubanMovieDetail movie) {
        this.movie = movie;
    }

    public List<UserEntity> getUserEntities() {
        return userEntities;
    }

    public void setUserEntities(List<UserEntity> userEntities) {
        this.userEntities = userEntities;
    }

    public List<ResourceInfo> getReviews() {
        return reviews;
    }

    public void setReviews(List<ResourceInfo> reviews) {
        this.reviews = reviews;
    }
}
