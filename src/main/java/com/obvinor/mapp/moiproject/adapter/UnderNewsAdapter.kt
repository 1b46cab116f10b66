/*
 * Shows news items in a RecyclerView, drawing position 0 as a large header and every later
 * position as a card with title, image and a relative publish-time label. onBindViewHolder parses
 * each item's re_datetime with Joda-Time and sets the label first from whole days, then from whole
 * hours since that moment. Tapping the header starts DetailMyReport3 with the item's fields as
 * extras. Tapping a card goes through NewsViewholder.onClick to the listener passed to
 * setOnItemClickListener, and card taps are reported only once that listener is set.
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
import com.obvinor.mapp.moiproject.databinding.UnderNewsItemBinding
import com.obvinor.mapp.moiproject.listener.OnItemClickListener
import com.obvinor.mapp.moiproject.pattern.model.UnderNewsModel
import com.obvinor.mapp.moiproject.second.DetailMyReport3

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.format.DateTimeFormat

class UnderNewsAdapter : RecyclerView.Adapter<UnderNewsAdapter.NewsViewholder> {
    /**
     * Holds the caller's list by reference, so later changes to that list appear only after the
     * caller notifies this adapter.
     */
    private val listNews:ArrayList<UnderNewsModel.LoadMore.News>
    private val context: Activity

    private var listenerClick: OnItemClickListener<UnderNewsModel.LoadMore.News>? = null
    /**
     * Read with monthOfYear - 1, and Joda months run from 1 to 12, so only indices 0 through 11
     * are used to build the day-month-year label.
     */
    private val month = arrayOf("មករា", "កុម្ភ:", "មិនា", "មេសា", "ឧសភា", "មិថុនា", "កក្កដា", "សីហា", "កញ្ញា", "តុលា", "វិច្ឆកា", "ធ្នូ", "")


    constructor(context: Activity, listNews:ArrayList<UnderNewsModel.LoadMore.News>){
        this.context = context
        this.listNews = listNews
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NewsViewholder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = UnderNewsItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return NewsViewholder(binding)
    }

    override fun getItemCount(): Int {
        return listNews.size
    }

    override fun onBindViewHolder(holder: NewsViewholder, position: Int) {
        val newsModel: UnderNewsModel.LoadMore.News = listNews[position]
        val currentTime = DateTime()
        // Hour, minute and second accept one or more digits, so a time like 9:7:3 parses as well
        // as a zero-padded one.
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s")
        // Text that does not match the pattern makes parseDateTime throw an
        // IllegalArgumentException, which nothing here catches.
        val datelaunch = formatter.parseDateTime(newsModel.re_datetime)

        // Counts whole days only, so 47 hours since launch gives 1.
        var days: Days = Days.daysBetween(datelaunch, currentTime)
        var dayVar = days.days
        // The first item is shown as the large header, the rest as cards;
        // the hour-based text below replaces the day-based one.
        if (position == 0){
            // Holders are recycled between the header position and card positions, so each bind
            // sets the visibility of both views instead of relying on the layout default.
            holder.mBinding.card.visibility = View.GONE
            holder.mBinding.linearHeader.visibility = View.VISIBLE
            holder.mBinding.textHeader.text = newsModel.re_title
            // Builds the image URL by appending path to a fixed endpoint, shows load3 while
            // loading and no_image2 on failure.
            Glide
                .with(holder.mBinding.MyReportImageHeader)
                .load("https://news-portal.example/request/mobile/image?path=" + newsModel.path)
                .placeholder(R.drawable.load3)
                .error(R.drawable.no_image2)
                .centerCrop()
                .fitCenter()
                .into(holder.mBinding.MyReportImageHeader)
            // Zero days gives the today text, 1 to 30 days gives the count with a days-ago suffix,
            // and 31 or more gives the day-month-year label. A negative count, from a launch time
            // after now, also gives that label.
            if (dayVar >= 1) {
                if (dayVar >= 31) {

                    holder.mBinding.timeReportHeader.text =
                        "${datelaunch.dayOfMonth}-${month[datelaunch.monthOfYear - 1]}-${datelaunch.year}"

                } else {

                    holder.mBinding.timeReportHeader.text = "${days.days} ថ្ងៃមុន"
                }

            } else {
                if (dayVar == 0)
                    holder.mBinding.timeReportHeader.text = "ថ្ងៃនេះ"
                else
                    holder.mBinding.timeReportHeader.text =
                        "${datelaunch.dayOfMonth}-${month[datelaunch.monthOfYear - 1]}-${datelaunch.year}"
            }
            // This block writes the label on every path. Under 1 hour it shows a fixed text,
            // including negative hours from a future time, and 1 to 23 hours shows the count with
            // an hours-ago suffix.
            var hors: Hours = Hours.hoursBetween(datelaunch, currentTime)

            var horsVar = hors.hours;
            if (horsVar < 24) {
                if (horsVar < 1)
                    holder.mBinding.timeReportHeader.text = "មុននេះបន្តិច"
                else
                    holder.mBinding.timeReportHeader.text = "$horsVar ម៉ោងមុន"
            } else {
                // Integer division turns 30 hours into 1 day and 143 hours into 5, both shown as a
                // count. 144 hours or more gives 6 or more and switches to the day-month-year
                // label.
                var day = horsVar / 24
                if (day >= 6)
                    holder.mBinding.timeReportHeader.text =
                        "${datelaunch.dayOfMonth}-${month[datelaunch.monthOfYear - 1]}-${datelaunch.year}"
                else holder.mBinding.timeReportHeader.text = "$day ថ្ងៃមុន"
            }
            // The header's tap handler is set here on every bind and does not use listenerClick.
            // Because context is an Activity, startActivity needs no new-task flag.
            holder.mBinding.linearHeader.setOnClickListener {
                var bundle = Bundle()
                bundle.putString("imagepath", newsModel.path)
                bundle.putString("location", newsModel.re_location)
                bundle.putString("type", newsModel.type)
                bundle.putString("re_id",newsModel.re_id.toString())
                bundle.putString("title", newsModel.re_title)
                bundle.putString("description", newsModel.re_description)
                bundle.putString("re_name", newsModel.re_name)
                bundle.putString("re_phone", newsModel.re_phone)
                bundle.putString("datetime", newsModel.re_datetime)
                // Every extra except this flag is a string, and re_id goes through toString, so
                // the detail screen must read those keys as strings.
                bundle.putBoolean("fromAdapter",true)
                val intent = Intent(context, DetailMyReport3::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }


        }
        else{
            holder.mBinding.linearHeader.visibility = View.GONE
            holder.mBinding.card.visibility = View.VISIBLE
            holder.mBinding.text.text = newsModel.re_title

            Glide
                .with(holder.mBinding.MyReportImage)
                .load("https://news-portal.example/request/mobile/image?path=" + newsModel.path)
                .placeholder(R.drawable.load3)
                .error(R.drawable.no_image2)
                .centerCrop()
                .fitCenter()
                .into(holder.mBinding.MyReportImage)
            // Uses the same day and hour rules as the header branch, but writes to timeReport
            // instead of timeReportHeader.
            if (dayVar >= 1) {
                if (dayVar >= 31) {

                    holder.mBinding.timeReport.text =
                        "${datelaunch.dayOfMonth}-${month[datelaunch.monthOfYear - 1]}-${datelaunch.year}"

                } else {

                    holder.mBinding.timeReport.text = "${days.days} ថ្ងៃមុន"
                }

            } else {
                if (dayVar == 0)
                    holder.mBinding.timeReport.text = "ថ្ងៃនេះ"
                else
                    holder.mBinding.timeReport.text =
                        "${datelaunch.dayOfMonth}-${month[datelaunch.monthOfYear - 1]}-${datelaunch.year}"
            }
            var hors: Hours = Hours.hoursBetween(datelaunch, currentTime)

            var horsVar = hors.hours;
            if (horsVar < 24) {
                if (horsVar < 1)
                    holder.mBinding.timeReport.text = "មុននេះបន្តិច"
                else
                    holder.mBinding.timeReport.text = "$horsVar ម៉ោងមុន"
            } else {
                var day = horsVar / 24
                if (day >= 6)
                    holder.mBinding.timeReport.text =
                        "${datelaunch.dayOfMonth}-${month[datelaunch.monthOfYear - 1]}-${datelaunch.year}"
                else holder.mBinding.timeReport.text = "$day ថ្ងៃមុន"
            }
        }


    }

    inner class NewsViewholder(val mBinding: UnderNewsItemBinding) :
        RecyclerView.ViewHolder(mBinding.root), View.OnClickListener {
        init {
            // The card's tap handler is attached once per holder, not once per bind, so it finds
            // the current item through adapterPosition at the moment of the tap.
            mBinding.card.setOnClickListener(this)

        }

        override fun onClick(v: View?) {
            // A row being removed or relaid out has no position, and its tap is dropped.
            if (listenerClick != null && this.adapterPosition != RecyclerView.NO_POSITION) {
                // Only card taps reach this call, and the card is hidden at position 0, so header
                // taps never come through the listener.
                listenerClick!!.itemClick(this.adapterPosition, listNews.get(this.adapterPosition))
            }
        }

    }




    /**
     * Replaces any earlier listener. Until this is called, card taps are ignored.
     */
    fun setOnItemClickListener(listener: OnItemClickListener<UnderNewsModel.LoadMore.News>) {
        listenerClick = listener
    }

}
