/*
 * Parcelable record of a name, an integer account and a check flag, for passing through a Parcel.
 */
package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.os.Parcel
import android.os.Parcelable

data class AccountEntry(var name: String, 
    var account: Int, 
    var isCheck: Boolean 
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "IJRFDSHXF(name=$name, account=$account, isCheck=$isCheck)"
    }

    /**
     * Field order here must match createFromParcel: name, then account, then isCheck stored as 1
     * or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(account)
        parcel.writeInt(if (isCheck) 1 else 0)
    }

    class AccountEntryCreator : Parcelable.Creator<AccountEntry> {

        override fun createFromParcel(parcel: Parcel): AccountEntry {
            return AccountEntry(
                parcel.readString()!!, parcel.readInt(), parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AccountEntry?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountEntry> = AccountEntryCreator()
    }
}
