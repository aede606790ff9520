/*
 * Holds one customer's birthday reminder as five nullable strings and makes it Parcelable so it
 * can be passed between Android components. writeToParcel writes the fields in constructor order,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 * The companion CREATOR is what Android uses to rebuild single instances and arrays.
 */
package com.lantania.bdt.result

import android.os.Parcel
import android.os.Parcelable

data class BirthdayCustom(val birthday: String?,
                          val sex: String?,
                          val name: String?,
                          val days: String?,
                          val code: String?) :Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(birthday)
        parcel.writeString(sex)
        parcel.writeString(name)
        parcel.writeString(days)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BirthdayCustom> {
        override fun createFromParcel(parcel: Parcel): BirthdayCustom {
            return BirthdayCustom(parcel)
        }

        override fun newArray(size: Int): Array<BirthdayCustom?> {
            return arrayOfNulls(size)
        }
    }
}
