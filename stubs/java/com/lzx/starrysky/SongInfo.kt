// Stand-in for StarrySky's SongInfo (com.lzx.starrysky, not served): one entry of the player's queue,
// with the fields the app reads and writes. Parcelable, so a route can carry it.
package com.lzx.starrysky

import android.os.Parcel
import android.os.Parcelable

class SongInfo() : Parcelable {
    var songId: String = ""
    var songUrl: String = ""
    var songName: String = ""
    var songCover: String = ""
    var artist: String = ""
    var artistId: Long = 0
    var duration: Long = 0
    /** 0: the chapter is locked until unlocked. */
    var isFree: Int = 1
    /** The chapter's position in its album, from 1. */
    var currentIndex: Int = 0
    /** Where to resume, in seconds. */
    var progress: Int = 0
    var xmlyArtistId: Long = 0
    var xmlySongId: Long = 0

    private constructor(p: Parcel) : this() {
        songId = p.readString() ?: ""
        songUrl = p.readString() ?: ""
        songName = p.readString() ?: ""
        songCover = p.readString() ?: ""
        artist = p.readString() ?: ""
        artistId = p.readLong()
        duration = p.readLong()
        isFree = p.readInt()
        currentIndex = p.readInt()
        progress = p.readInt()
        xmlyArtistId = p.readLong()
        xmlySongId = p.readLong()
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(songId); p.writeString(songUrl); p.writeString(songName); p.writeString(songCover)
        p.writeString(artist); p.writeLong(artistId); p.writeLong(duration); p.writeInt(isFree)
        p.writeInt(currentIndex); p.writeInt(progress); p.writeLong(xmlyArtistId); p.writeLong(xmlySongId)
    }

    override fun describeContents() = 0

    override fun toString() = "SongInfo(songId=$songId, songName=$songName, currentIndex=$currentIndex, isFree=$isFree)"

    companion object CREATOR : Parcelable.Creator<SongInfo> {
        override fun createFromParcel(p: Parcel) = SongInfo(p)
        override fun newArray(size: Int) = arrayOfNulls<SongInfo>(size)
    }
}
