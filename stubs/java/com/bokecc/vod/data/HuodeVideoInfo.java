package com.bokecc.vod.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the CC video demo module's playlist entry (the video SDK can't be had here): one video
 * of the list handed to the player, with the student's progress (strTimes percent, strTime seconds).
 */
public class HuodeVideoInfo implements Parcelable {
    private String videoTitle, videoId, videoTime, nickname, colId, sid, cid, year, strTimes;
    private int is_coll, strTime;

    /** The last two arguments (cover and local path) are always empty on the paths that build a playlist. */
    public HuodeVideoInfo(String videoTitle, String videoId, String videoTime, String cover, String path) {
        this.videoTitle = videoTitle;
        this.videoId = videoId;
        this.videoTime = videoTime;
    }

    protected HuodeVideoInfo(Parcel in) {
        videoTitle = in.readString();
        videoId = in.readString();
        videoTime = in.readString();
        nickname = in.readString();
        colId = in.readString();
        sid = in.readString();
        cid = in.readString();
        year = in.readString();
        strTimes = in.readString();
        is_coll = in.readInt();
        strTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoTitle);
        dest.writeString(videoId);
        dest.writeString(videoTime);
        dest.writeString(nickname);
        dest.writeString(colId);
        dest.writeString(sid);
        dest.writeString(cid);
        dest.writeString(year);
        dest.writeString(strTimes);
        dest.writeInt(is_coll);
        dest.writeInt(strTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HuodeVideoInfo> CREATOR = new Creator<HuodeVideoInfo>() {
        @Override
        public HuodeVideoInfo createFromParcel(Parcel in) {
            return new HuodeVideoInfo(in);
        }

        @Override
        public HuodeVideoInfo[] newArray(int size) {
            return new HuodeVideoInfo[size];
        }
    };

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** Length in seconds. */
    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(int is_coll) {
        this.is_coll = is_coll;
    }

    public String getColId() {
        return colId;
    }

    public void setColId(String colId) {
        this.colId = colId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /** Watched percent. */
    public String getStrTimes() {
        return strTimes;
    }

    public void setStrTimes(String strTimes) {
        this.strTimes = strTimes;
    }

    /** Where to resume, seconds. */
    public int getStrTime() {
        return strTime;
    }

    public void setStrTime(int strTime) {
        this.strTime = strTime;
    }
}
