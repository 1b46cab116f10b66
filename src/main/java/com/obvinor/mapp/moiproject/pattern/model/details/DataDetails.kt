/*
 * Holds the detail fields of one item, filled by Gson from the JSON keys named in the
 * SerializedName annotations, and passed between Android components as a Parcelable. writeToParcel
 * writes every field in declaration order, and CREATOR.createFromParcel reads them back in that
 * same order straight into the constructor. The two sequences must stay aligned field for field.
 * Adding, removing or reordering a property means changing both places.
 */
package com.obvinor.mapp.moiproject.pattern.model.details

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so any key missing from the JSON simply stays
 * null.
 */
data class DataDetails(

		@field:SerializedName("title")
		var title: String?=null,

		@field:SerializedName("post_date")
		var post_date: String?=null,

		@field:SerializedName("re_id")
		var re_id: Int?=null,

		@field:SerializedName("re_name")
		var re_name: String?=null,

		@field:SerializedName("re_description")
		var re_description: String?=null,

		@field:SerializedName("re_phone")
		var re_phone: String?=null,

		@field:SerializedName("re_title")
		var re_title: String?=null,

		@field:SerializedName("re_datetime")
		var re_datetime: String?=null,

		@field:SerializedName("path")
		var path: String?=null,

		@field:SerializedName("summary")
		var summary: String?=null,

		@field:SerializedName("info_id")
		var info_id: String?=null,

		@field:SerializedName("source")
		var source: String?=null,

		@field:SerializedName("doc_id")
		var doc_id: Int?=null,

		@field:SerializedName("original_number")
		var original_number: String?=null,

		@field:SerializedName("published_date")
		var published_date: String?=null,

		@field:SerializedName("filepath")
		var filepath: String?=null,

		@field:SerializedName("photopath")
		var photopath: String?=null
):Parcelable
{
	// Returning 0 declares that no file descriptors are among the written contents.
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(post_date)
		// Nullable ints are written as a presence flag followed by the value
		if (re_id != null) {
			// For re_id = 42 the parcel receives 1 then 42; for null it receives only 0.
			parcel.writeInt(1)
			re_id?.let { parcel.writeInt(it) }
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(re_name)
		parcel.writeString(re_description)
		parcel.writeString(re_phone)
		parcel.writeString(re_title)
		parcel.writeString(re_datetime)
		parcel.writeString(path)
		parcel.writeString(summary)
		parcel.writeString(info_id)
		parcel.writeString(source)
		// doc_id uses the same presence-flag scheme as re_id, between source and original_number.
		if (doc_id != null) {
			parcel.writeInt(1)
			doc_id?.let { parcel.writeInt(it) }
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(original_number)
		parcel.writeString(published_date)
		parcel.writeString(filepath)
		parcel.writeString(photopath)
	}

	companion object CREATOR : Parcelable.Creator<DataDetails> {
		override fun createFromParcel(parcel: Parcel): DataDetails {
			// Arguments are evaluated left to right, so each read takes the next value. The third
			// and thirteenth arguments read a flag and then a value only when the flag is nonzero,
			// mirroring re_id and doc_id.
			return DataDetails(
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		/**
		 * Used when a typed array of this class is read from a parcel; every slot starts as null.
		 */
		override fun newArray(size: Int): Array<DataDetails?> {
			return arrayOfNulls(size)
		}
	}

}
