/*
 * Shows a list of news records in a RecyclerView where the first row uses a larger header layout
 * and every other row uses a compact card, both from the same ItemNewsBinding. onBindViewHolder
 * parses each record's published date, loads the first image path with Glide and writes either a
 * relative age label or the formatted date. Tapping the header starts DetailNews with the record's
 * fields in a Bundle. Taps on a card go through NewsHolder.onClick to the listener set by
 * setOnItemClickListener.
 */
package com.obvinor.mapp.moiproject.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.databinding.ItemNewsBinding
import com.obvinor.mapp.moiproject.listener.OnItemClickListener
import com.obvinor.mapp.moiproject.pattern.model.NewsResponseModel
import com.obvinor.mapp.moiproject.second.DetailNews
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.format.DateTimeFormat

/**
 * adapter for show news on recycle using viewholder pattern
 */
class NewsAdapter(private val context: Activity, private val list: ArrayList<NewsResponseModel.DATA.DataNews>) :
    RecyclerView.Adapter<NewsAdapter.NewsHolder>() {
    /**
     * Null until setOnItemClickListener is called, and card taps are ignored while it is null; the
     * header row does not use it.
     */
    private var listenterClick: OnItemClickListener<NewsResponseModel.DATA.DataNews>? = null
    /**
     * Month labels are indexed by monthOfYear minus one, mapping months 1 to 12 onto indexes 0 to
     * 11.
     */
    private val month: Array<String> = arrayOf(
        "មករា",
        "កុម្ភ:",
        "មិនា",
        "មេសា",
        "ឧសភា",
        "មិថុនា",
        "កក្កដា",
        "សីហា",
        "កញ្ញា",
        "តុលា",
        "វិច្ឆកា",
        "ធ្នូ",
        ""
    )
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder {
        val currentView =
            ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NewsHolder(currentView)
    }

    override fun onBindViewHolder(holder: NewsHolder, position: Int) {
        val newsItem = list[position]
        val time = DateTime()
        val dformat = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s")
        // Parsing throws if published_date does not match the pattern, which fails the bind for
        // that row.
        val p_date = dformat.parseDateTime(newsItem.published_date)
        // Both ages count whole units from publication to now, and both come out negative for a
        // date in the future.
        val ageInDays = Days.daysBetween(p_date, time)
        val day = ageInDays.days
        val ageInHours = Hours.hoursBetween(p_date, time)
        val hour = ageInHours.hours

        // This full date is shown when an item is too old for a relative label; for example, day 5
        // of month 3 gives "5-", then month[2], then "-" and the year.
        val result = "${p_date.dayOfMonth}-${month[p_date.monthOfYear - 1]}-${p_date.year}"

        // Photo paths are joined with semicolons and only the first one is shown. Split always
        // yields at least one element, so img[0] exists, but a null photopath throws here.
        val img = newsItem.photopath!!.split(";").toTypedArray()

        // Both branches set the visibility of the header and the card because holders are reused,
        // and a recycled holder must not keep the other row type's layout.
        if (position == 0) {
            holder.binding.card.visibility = View.GONE
            holder.binding.linearHeader.visibility = View.VISIBLE
            holder.binding.textHeader.text = newsItem.title

            // load image form server to imageview by glide library
            //set placeholder image when loading process
            //if can not found the file or image then set the error image place holder
            Glide.with(holder.binding.MyReportImageHeader)
                .load("https://portal.example/request/image/url?path=${img[0]}")
                .placeholder(R.drawable.load3)
                .error(R.drawable.no_image2)
                .centerCrop()
                .fitCenter()
                .into(holder.binding.MyReportImageHeader)

            // Day-based label: 31 days or more, or a negative count, gives the full date; 1 to 30
            // gives the count with the day suffix; 0 gives the same-day text. The hour-based block
            // below assigns this field on every path, so its text is what ends up shown.
            if (day >= 1) {
                if (day >= 31) {
                    holder.binding.timeReportHeader.text = result
                } else {
                    holder.binding.timeReportHeader.text = "${ageInDays.days} ថ្ងៃមុន"
                }
            } else {
                if (day == 0) {
                    holder.binding.timeReportHeader.text = "ថ្ងៃនេះ"
                } else {
                    holder.binding.timeReportHeader.text = result
                }
            }

            // Hour-based label, which replaces the day-based one. For example, 50 hours gives 50 /
            // 24 = 2 and the count with the day suffix, and 150 hours gives 6 and the full date.
            // Anything under one hour, including the negative hours of a future date, gives the
            // fixed recent text.
            if (hour >= 24) {
                val resultInt = hour / 24
                if (resultInt >= 6) {
                    holder.binding.timeReportHeader.text = result
                } else {
                    holder.binding.timeReportHeader.text = "${resultInt} ថ្ងៃមុន"
                }
            } else {
                if (hour < 1) {
                    holder.binding.timeReportHeader.text = "មុននេះបន្តិច"
                } else {
                    holder.binding.timeReportHeader.text = "${ageInHours.hours} ម៉ោងមុន"
                }
            }

            // Only the header row gets this listener. It copies the record's fields into the
            // extras under fixed keys, marks fromAdapter true and sets a custom action before
            // starting DetailNews from the adapter's activity.
            holder.binding.linearHeader.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, DetailNews::class.java)
                    val bundle = Bundle()
                    bundle.putString("titleToolbar", newsItem.title)
                    bundle.putString("photo_path", newsItem.photopath)
                    bundle.putString("info_id", newsItem.info_id)
                    bundle.putString("title", newsItem.title)
                    bundle.putString("summary", newsItem.summary)
                    bundle.putString("filepath", newsItem.filepath)
                    bundle.putString("published_date", newsItem.published_date)
                    bundle.putString("video_link", newsItem.videolink)
                    bundle.putString("post_date", newsItem.post_date)
                    bundle.putString("original_number", newsItem.original_number)
                    bundle.putString("notification", newsItem.notification)
                    bundle.putString("headline", newsItem.headline)
                    bundle.putString("banner", newsItem.banner)
                    bundle.putString("source", newsItem.source)
                    bundle.putBoolean("fromAdapter", true)
                    intent.action = "new-list-clickaction"
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            })

        } else {
            // This resets the layout that position 0 sets, so a holder recycled from the header
            // shows as a card again.
            holder.binding.card.visibility = View.VISIBLE
            holder.binding.linearHeader.visibility = View.GONE
            holder.binding.text.text = newsItem.title

            // load image form server to imageview by glide library
            //set placeholder image when loading process
            //if can not found the file or image then set the error image place holder
            Glide.with(holder.binding.MyReportImage)
                .load("https://portal.example/request/image/url?path=${img[0]}")
                .placeholder(R.drawable.load3)
                .error(R.drawable.no_image2)
                .centerCrop()
                .fitCenter()
                .into(holder.binding.MyReportImage)

            // This uses the same day-then-hour labelling as the header, written to the card's time
            // field, and again the hour-based result is the one that remains.
            if (day >= 1) {
                if (day >= 31) {
                    holder.binding.timeReport.text = result
                } else {
                    holder.binding.timeReport.text = "${ageInDays.days} ថ្ងៃមុន"
                }
            } else {
                if (day == 0) {
                    holder.binding.timeReport.text = "ថ្ងៃនេះ"
                } else {
                    holder.binding.timeReport.text = result
                }
            }

            if (hour >= 24) {
                val resultInt = hour / 24
                if (resultInt >= 6) {
                    holder.binding.timeReport.text = result
                } else {
                    holder.binding.timeReport.text = "${resultInt} ថ្ងៃមុន"
                }
            } else {
                if (hour < 1) {
                    holder.binding.timeReport.text = "មុននេះបន្តិច"
                } else {
                    holder.binding.timeReport.text = "${ageInHours.hours} ម៉ោងមុន"
                }
            }
        }
    }

    /**
     * The header counts as an item, so the row count equals the list size.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener<NewsResponseModel.DATA.DataNews>) {
        this.listenterClick = listener
    }

    inner class NewsHolder(val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        init {

            // Each holder wires its card once at creation, so the listener route works for any row
            // whose card is visible.
            binding.card.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // A row being removed or relaid out has no position, and its tap is dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listenterClick?.let {
                // The position is read once, so the index and the list element handed to the
                // listener refer to the same row.
                val adapterPosition = adapterPosition
                it.itemClick(adapterPosition, list[adapterPosition])
            }
        }
    }
}
