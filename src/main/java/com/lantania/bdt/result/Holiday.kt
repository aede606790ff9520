/*
 * Holds a holiday's date, name and days as nullable strings, and can be written to and rebuilt
 * from a Parcel.
 */
package com.lantania.bdt.result

import android.os.Parcel
import android.os.Parcelable

/**
 * 假期实体类
 */

data class Holiday(val date: String?, val name: String?, val days: String?) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, so reordering either side
     * mixes up the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(name)
        parcel.writeString(days)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild Holiday objects and arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<Holiday> {
        override fun createFromParcel(parcel: Parcel): Holiday {
            return Holiday(parcel)
        }

        override fun newArray(size: Int): Array<Holiday?> {
            return arrayOfNulls(size)
        }
    }
}
