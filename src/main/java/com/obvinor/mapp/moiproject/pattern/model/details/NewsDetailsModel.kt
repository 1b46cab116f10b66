/*
 * Wraps a response's status, message and an optional DataDetails payload, parsed by Gson and
 * passed as a Parcelable. The nested details are written inline into the same parcel after a
 * presence flag. The reader reads that flag and delegates to DataDetails.createFromParcel.
 */
package com.obvinor.mapp.moiproject.pattern.model.details

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NewsDetailsModel(

		@field:SerializedName("status")
		var status: String?=null,

		@field:SerializedName("message")
		var message: String?=null,

		@field:SerializedName("data")
		var data: DataDetails?=null
):Parcelable
{
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(status)
		parcel.writeString(message)
		// Presence flag followed by the nested details
		if (data != null) {
			parcel.writeInt(1)
			// No length is written, so the reader must consume exactly what DataDetails writes.
			data?.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<NewsDetailsModel> {
		override fun createFromParcel(parcel: Parcel): NewsDetailsModel {
			return NewsDetailsModel(
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) DataDetails.createFromParcel(parcel) else null
			)
		}

		override fun newArray(size: Int): Array<NewsDetailsModel?> {
			return arrayOfNulls(size)
		}
	}

}
