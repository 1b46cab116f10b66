/*
 * Binds a list of document records into RecyclerView rows. Each row shows the record's title, its
 * published date rewritten as day, month label and year, and an image that Glide fetches from the
 * record's photo path. Rows are inflated from RvItemLawDocBinding in onCreateViewHolder and filled
 * in onBindViewHolder. Taps on a row's card go through DocHolder.onClick to the listener
 * registered with setOnItemClickListener, which receives the position and the record.
 */
package com.obvinor.mapp.moiproject.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.databinding.RvItemLawDocBinding
import com.obvinor.mapp.moiproject.listener.OnItemClickListener
import com.obvinor.mapp.moiproject.pattern.model.DocResponseModel
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat

class DocumentAdapter(private val activity: Activity, private val list: ArrayList<DocResponseModel.DATADoc.DataDocNews>) : RecyclerView.Adapter<DocumentAdapter.DocHolder>(){
    /**
     * Set through setOnItemClickListener; while it is null, card taps do nothing.
     */
    private var listenterClick: OnItemClickListener<DocResponseModel.DATADoc.DataDocNews>? = null
    /**
     * Month labels are indexed by monthOfYear minus one, so month 1 maps to index 0 and month 12
     * to index 11.
     */
    private val month: Array<String> = arrayOf("មករា","កុម្ភ:","មិនា", "មេសា", "ឧសភា", "មិថុនា","កក្កដា", "សីហា", "កញ្ញា", "តុលា", "វិច្ឆកា", "ធ្នូ","")
    override fun onCreateViewHolder(parent:ViewGroup,viewType:Int):DocHolder{
        val itemBinding =
            RvItemLawDocBinding.inflate(LayoutInflater.from(parent.context),parent ,false )
        return DocHolder(itemBinding)
    }
    override fun onBindViewHolder(holder: DocHolder, position: Int) {
        val model = list[position]

        val time = DateTime()
        // Published dates must match this pattern, and a string that does not match makes
        // parseDateTime throw, which fails the bind for that row.
        val dformat = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s")
        val p_date = dformat.parseDateTime(model.published_date)
        val ageInDays = Days.daysBetween(p_date, time).days
                // For example, day 5 of month 3 gives "5-", then month[2], then "-" and the year.
                val result = "${p_date.dayOfMonth}-${month[p_date.monthOfYear - 1]}-${p_date.year}"

        holder.binding.text.text=model.title

        holder.binding.docTime.text = result

        // load image form server to imageview by glide library
        //set placeholder image when loading process
        //if can not found the file or image then set the error image place holder
        Glide.with(holder.binding.img)
            .load("https://portal.example/request/doc/url?path=" + model.photopath)
            .placeholder(R.drawable.load3)
            .error(R.drawable.no_image2)
            .centerCrop()
            .fitCenter()
            .into(holder.binding.img)

    }

    override fun getItemCount(): Int {
        return list.size
    }
    fun setOnItemClickListener(listener: OnItemClickListener<DocResponseModel.DATADoc.DataDocNews>) {
        this.listenterClick = listener
    }

    inner class DocHolder(val binding: RvItemLawDocBinding) :RecyclerView.ViewHolder(binding.root),View.OnClickListener{

        init {

            // Each holder wires its card to onClick once, at creation, rather than on every bind.
            binding.card.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // A row being removed or relaid out has no position, and its tap is dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listenterClick?.let {
                // The position is read once, so the index and the record handed to the listener
                // refer to the same row.
                val adapterPosition = adapterPosition
                it.itemClick(adapterPosition,list[adapterPosition])
            }
        }

    }

}
