/*
 * Serializable profile summary for one user: several int counts, the user's UserEntity, optional
 * personal text fields, and lists of movie lists, book lists and tag strings. Each field has its
 * own getter and setter with no validation, so callers fill the object field by field. toString
 * prints most of the fields for logging.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoEntity implements Serializable{

    /**
     * The counters are primitive ints, so any one never set reads as 0 rather than null, and a 0
     * cannot tell an unset count from a real zero.
     */
    private int fansNum;// 粉丝数
    private int plusNum;// 加专数
    private int resourceNum;// 资源数
    private UserEntity userEntity;
    /**
     * The four personal fields are free-form strings and are not parsed; a birthday is kept as
     * text such as 1990-01-01, and any format check is up to the caller.
     */
    private String affective;// [单身], maybe null
    private String birthday;// [1990-01-01], maybe null
    private String residence;// [浙江 杭州], maybe null
    private String profession;//  [程序员], maybe null
    /**
     * The list fields default to null, not to empty lists, so code that iterates them must check
     * for null first.
     */
    private ArrayList<MovieListInfo> movieListInfos;
    private ArrayList<BookListInfo> bookListInfos;
    /**
     * Tags are plain strings; their order and any duplicates are whatever the list passed to the
     * setter holds, since the reference is stored as given.
     */
    private  ArrayList<String> userTagInfos;
    /**
     * totalAmount is a String, unlike the int counts, so this class does no arithmetic, parsing or
     * rounding on it.
     */
    private String totalAmount;
    private int collectNum;

    /**
     * These four counts are not included in toString, so logged output of this object does not
     * show them.
     */
    private int diaryNum;//日记数量
    private int bkCommentNum;//书评数量
    private int mvCommentNum;//影评
    private int articleNum; //文章、answers的数量



    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getPlusNum() {
        return plusNum;
    }

    public void setPlusNum(int plusNum) {
        this.plusNum = plusNum;
    }

    public int getResourceNum() {
        return resourceNum;
    }

    public void setResourceNum(int resourceNum) {
        this.resourceNum = resourceNum;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public String getAffective() {
        return affective;
    }

    public void setAffective(String affective) {
        this.affective = affective;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public ArrayList<MovieListInfo> getMovieListInfos() {
        return movieListInfos;
    }

    public void setMovieListInfos(ArrayList<MovieListInfo> movieListInfos) {
        this.movieListInfos = movieListInfos;
    }

    public ArrayList<BookListInfo> getBookListInfos() {
        return bookListInfos;
    }

    public void setBookListInfos(ArrayList<BookListInfo> bookListInfos) {
        this.bookListInfos = bookListInfos;
    }

    public ArrayList<String> getUserTagInfos() {
        return userTagInfos;
    }

    public void setUserTagInfos(ArrayList<String> userTagInfos) {
        this.userTagInfos = userTagInfos;
    }

    /**
     * Fixed at 1, so Java serialization accepts stored instances across builds; a field change
     * that is not compatible needs a new value, or reading old data can fail.
     */
    private static final long serialVersionUID = 1L;

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        // Built by plain concatenation, so null fields print as "null" and nested objects and
        // lists print through their own toString.
        return "InfoEntity [fansNum=" + fansNum + ", plusNum=" + plusNum + ", resourceNum=" + resourceNum
                + ", userEntity=" + userEntity + ", affective=" + affective + ", birthday=" + birthday + ", residence="
                + residence + ", profession=" + profession + ", movieListInfos=" + movieListInfos + ", bookListInfos="
                + bookListInfos + ", userTagInfos=" + userTagInfos + ", totalAmount=" + totalAmount + ", collectNum="
                + collectNum + "]";
    }

    public int getDiaryNum() {
        return diaryNum;
    }

    public void setDiaryNum(int diaryNum) {
        this.diaryNum = diaryNum;
    }

    public int getBkCommentNum() {
        return bkCommentNum;
    }

    public void setBkCommentNum(int bkCommentNum) {
        this.bkCommentNum = bkCommentNum;
    }

    public int getMvCommentNum() {
        return mvCommentNum;
    }

    public void setMvCommentNum(int mvCommentNum) {
        this.mvCommentNum = mvCommentNum;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }


}
