/*
 * Shows one report's details, taken from the intent extras: title, description, location and a
 * formatted date. It also loads the report's images through an Rx API call into layoutAdd. When
 * the report type contains "2", it fetches a video path with Volley and then grabs a thumbnail on
 * a background AsyncTask. The store icon saves the report to local SQLite through
 * MoiDatabaseAdapter, or deletes it, and keeps check_store in step with the database. The share
 * icon sends the title and a web link. Back navigation depends on the companion flag fromAdapter,
 * read from the extras.
 */
package com.obvinor.mapp.moiproject.second

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.obvinor.mapp.moiproject.MainActivity
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter
import com.obvinor.mapp.moiproject.VideoManager.VideoPlayer
import com.obvinor.mapp.moiproject.api.ApplicationProvider
import com.obvinor.mapp.moiproject.image.FullImageView
import com.obvinor.mapp.moiproject.other.MySingleton
import com.obvinor.mapp.moiproject.other.UnicodeFont
import com.obvinor.mapp.moiproject.pattern.model.ReportImageResponseModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import org.joda.time.format.DateTimeFormat
import org.json.JSONArray
import org.json.JSONException

/**
 * Handles clicks for its own icons: onClick dispatches on the view id of the share, store,
 * font-size and video-play views.
 */
class DetailMyReport3 : AppCompatActivity(), View.OnClickListener {

    private var mAdView: AdView? = null
    private var toolbar: Toolbar? = null
    private var description: String? = null
    var tvDate: TextView? = null
    private var date_time: String? = null
    private var name: String? = ""
    private var phone: String? = ""
    private var type: String? = ""
    private var report_id: String? = null
    private var title: String? = ""
    private var location: String? = null
    private val imageDetail = ""
    private var path: String? = null
    private var txtDescrition: TextView? = null
    private var txtTtile: TextView? = null
    private var tvToolbar: TextView? = null
    private var moiDatabaseAdapter: MoiDatabaseAdapter? = null
    private var imgUpperCase: ImageView? = null
    private var imgLowerCase: ImageView? = null
    private var videoPlay: ImageView? = null
    private var videoClick: ImageView? = null
    private var imgShare: ImageView? = null
    private var imgStore: ImageView? = null
    private var txtLocation: TextView? = null
    private var source: String? = null
    private var layoutAdd: LinearLayout? = null

    /**
     * Row ids returned by the last store tap; the store id is kept so that row can be deleted if
     * the report insert fails.
     */
    private var sqliteIdStore: Long = 0
    private var sqliteIdReport: Long = 0

    /**
     * Android calls this only for configuration changes the activity handles itself; it inflates
     * the same layout again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setContentView(R.layout.activity_detail_my_report3)
    }


    /**
     * Description text size, held between 12 and 18 by onClick and starting at 16, so the user
     * gets two steps up or four steps down.
     */
    private var fontSize = 16
    /**
     * Stays empty until the video response arrives; the play handler passes it to VideoPlayer.
     */
    private var video_link = ""
    /**
     * True while the report is stored locally; set from the database in onCreate and flipped by
     * the store icon.
     */
    private var check_store = false
    /**
     * Becomes true only once video_link holds a full URL, so an earlier tap on play just shows a
     * loading toast.
     */
    private var clickable_video = false
    private var clickable_store = true

    /**
     * Called when the activity is first created
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_my_report3)


        //region setup admob
        mAdView = findViewById(R.id.adView)
        // Loads the banner ad at the top of the screen, independently of the report data.
        mAdView?.loadAd(AdRequest.Builder().build())
        //endregion
        toolbar = findViewById(R.id.detailToolbar)
        txtDescrition = findViewById(R.id.txtdescription)
        txtTtile = findViewById(R.id.txttitle)
        tvToolbar = findViewById(R.id.titleToolbar)
        moiDatabaseAdapter = MoiDatabaseAdapter(this)
        imgLowerCase = findViewById(R.id.detailReportLowerCase)
        imgUpperCase = findViewById(R.id.detailReportUppercase)
        videoPlay = findViewById(R.id.imgVideoPlay)
        videoClick = findViewById(R.id.imgClickVideoPlay)
        imgShare = findViewById(R.id.detailReportShare)
        imgStore = findViewById(R.id.detailReportStore)
        tvDate = findViewById(R.id.DetailReportDate)
        layoutAdd = findViewById(R.id.layoutAdd)
        txtLocation = findViewById(R.id.location)

        moiDatabaseAdapter = MoiDatabaseAdapter(this)

        // Each icon routes to onClick on this activity, which tells them apart by view id.
        if (imgShare != null) {
            imgShare!!.setOnClickListener(this)
        }
        if (imgStore != null) {
            imgStore!!.setOnClickListener(this)
        }

        if (imgUpperCase != null) {
            imgUpperCase!!.setOnClickListener(this)
        }
        if (imgLowerCase != null) {
            imgLowerCase!!.setOnClickListener(this)
        }
        if (videoPlay != null) {
            videoPlay!!.setOnClickListener(this)
        }
        // Both video views start hidden, and only a successful video response in setupVideo shows
        // them again.
        if (videoClick != null) {
            videoClick!!.visibility = View.GONE
        }
        if (videoPlay != null) {
            videoPlay!!.visibility = View.GONE
        }

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val bd = intent.extras
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Without extras nothing is filled in; date_time then stays null, so the date parse below
        // fails and shows its toast.
        if (bd != null) {
            // The image list is fetched only on first creation; when the activity is recreated
            // from saved state, no images are requested or added.
            if (savedInstanceState == null) {
                val re_id = bd.getString("re_id")
                if (re_id != null) {
                    initSetup(re_id)
                }
            }

            report_id = bd.getString("re_id")
            name = bd.getString("re_name")
            phone = bd.getString("re_phone")
            date_time = bd.getString("datetime")
            title = bd.getString("title")
            description = bd.getString("description")
            location = bd.getString("location")
            path = bd.getString("imagepath")
            type = bd.getString("type")
            // getBoolean gives false when the key is absent, which sends back navigation to
            // MainActivity; the value lands in the companion, so every instance of the screen
            // shares it.
            fromAdapter = bd.getBoolean("fromAdapter")
            txtTtile?.text = title
            source = bd.getString("source")
            txtTtile?.typeface = UnicodeFont.getKHFont(this)
            txtTtile?.setTypeface(txtTtile?.typeface, Typeface.BOLD)

            // CRLF and LFCR pairs are replaced before single characters, so "a\r\nb" becomes one
            // "a<br />b" and not two breaks.
            description = description?.replace("\r\n", "<br />")?.replace("\n\r", "<br />")
            description = description?.replace("\n", "<br />")?.replace("\r", "<br />")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (txtDescrition != null) {
                    // Html.fromHtml turns each "<br />" back into "\n", and the regex below then
                    // removes every "\n", so the description is shown with no line breaks. The
                    // two-argument fromHtml overload exists only from API 24; below it the
                    // one-argument one does the same.
                    val str = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString()
                    val reg = Regex("\n")
                    val decStr = reg.replace(str, "");
                    txtDescrition!!.text = decStr.trim { it <= ' ' };
                }
            } else {
                txtDescrition?.text = Html.fromHtml(description).toString().replace("\n", "").trim { it <= ' ' }
            }

            txtLocation?.text = location
            txtDescrition?.typeface = UnicodeFont.getKHFont(this)
            // The toolbar title is set only for titles of 20 or more characters: a 25-character
            // title shows its first 20 characters plus " .....", and a shorter one leaves the
            // toolbar text as laid out.
            if (title != null) {
                if (title!!.isNotEmpty()) {
                    if (title!!.length >= 20) {
                        tvToolbar?.text = title!!.substring(0, 20) + " ....."
                    }
                }
            }

            // Looks up report_id in the local report table so the store icon opens in the stored
            // state when the report was saved earlier.
            val condition = moiDatabaseAdapter!!.CheckIsDataAlreadyInDBReport(report_id)
            if (condition) {
                check_store = true
                imgStore?.setImageResource(R.drawable.detailstore2)
            }

            if (type != null) {
                // This is a substring test, so any type text containing the character 2 starts the
                // video lookup.
                if (type!!.contains("2")) {
                    setupVideo()
                }
            }
        } else {
            Log.e("reportid", "no")
        }

        try {
            // The single-letter H, m and s accept hours, minutes and seconds without leading
            // zeros. The month name comes from the array at monthOfYear - 1, so month 1 gives
            // month[0], and the result reads day-month-year with an unpadded day. Any parse
            // failure shows a toast and leaves the date view as laid out.
            val dateTime = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s").parseDateTime(date_time)
            val nd = dateTime.dayOfMonth.toString() + "-" + month[dateTime.monthOfYear - 1] + "-" + dateTime.year
            tvDate?.text = nd
        } catch (exception: Exception) {
            Toast.makeText(this, "error getiing date", Toast.LENGTH_SHORT).show()
        }
    }

    // setup video
    fun setupVideo() {
        // The report id goes straight into the query string of the video lookup.
        val urlv = "https://content.portal.example/mobileapp/getreport_video.php?report_id=$report_id"
        Log.e("url", urlv);
        val stringRequestVideo = StringRequest(Request.Method.GET, urlv, object : Response.Listener<String?> {
            override fun onResponse(response: String?) {
                try {
                    // The response must be a JSON array, and only its first object is used. An
                    // empty array or non-array text throws JSONException, which keeps both video
                    // views hidden.
                    val jsonArray = JSONArray(response)
                    val jsonObject = jsonArray.getJSONObject(0)
                    // Volley delivers this callback on the main thread, so the Handler posts to
                    // the main looper and the views are shown half a second later.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            try {

                                video_link = "https://content.portal.example/public/mobile/" + jsonObject.getString("path")
                                videoClick!!.visibility = View.VISIBLE
                                videoPlay!!.visibility = View.VISIBLE
                                clickable_video = true
                                //get thumnail image
                                getThumnailImage().execute(video_link)
                            } catch (t: Throwable) {
                                t.printStackTrace()
                            }
                        }
                    }, 500) //the time you want to delay in millis.
                } catch (exception: JSONException) {
                    videoClick!!.visibility = View.GONE
                    videoPlay!!.visibility = View.GONE
                    exception.printStackTrace()
                }
            }
        }, object : Response.ErrorListener {
            // On a network error the video views stay hidden and clickable_video stays false, so
            // play keeps showing the loading toast.
            override fun onErrorResponse(error: VolleyError?) {
                Toast.makeText(this@DetailMyReport3, "error internet connection", Toast.LENGTH_SHORT).show()
            }
        })
        // The request joins the app-wide Volley queue held by MySingleton, which runs it
        // asynchronously.
        MySingleton.getInstance(this).addToRequestQueue(stringRequestVideo)
    }

    /**
     * Every menu item, including the Up arrow, is handled as a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // When the screen was not opened from a list, back starts MainActivity with CLEAR_TOP and
        // the NOTIF_BACK_REPORT action, which MainActivity can use to tell where the user came
        // from, and then finishes this screen.
        if (!fromAdapter) {
            val intent = Intent(this@DetailMyReport3, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = NOTIF_BACK_REPORT
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The new size is applied as a float in scaled pixels, one step per tap, within the 12
            // to 18 range.
            R.id.detailReportUppercase -> if (fontSize < 18) {
                fontSize += 1
                txtDescrition!!.textSize = fontSize.toFloat()
            }
            R.id.detailReportLowerCase -> if (fontSize > 12) {
                fontSize -= 1
                txtDescrition!!.textSize = fontSize.toFloat()
            }
            R.id.detailReportShare -> actionShare()
            // A stored report is deleted by report_id; an unstored one is inserted into both the
            // store table and the report table.
            R.id.detailReportStore -> if (check_store) {
                if (clickable_store) {
                    clickable_store = false
                    imgStore!!.setImageResource(R.drawable.detailstore)
                    check_store = false
                    moiDatabaseAdapter!!.deleteReport(report_id)
                    clickable_store = true
                }
            } else {
                if (clickable_store) {
                    clickable_store = false
                    imgStore!!.setImageResource(R.drawable.detailstore2)
                    // String templates and toString write a null field as the text "null", and
                    // several values get a trailing space, so the stored row keeps them in that
                    // form.
                    sqliteIdStore = moiDatabaseAdapter!!.insertDataStore("$title ", "3", "$report_id")
                    sqliteIdReport = moiDatabaseAdapter!!.insertDataToTableReport(report_id.toString() + "",
                            name.toString() + " ", phone.toString() + " ", date_time.toString() + "",
                            title.toString() + "", description.toString() + " ", location.toString() + " ",
                            path.toString() + "", type.toString() + "")
                    // A negative row id is treated as a failed insert, so the store row is taken
                    // out again, the icon goes back to "not stored" and the next tap tries again.
                    if (sqliteIdReport < 0) {
                        moiDatabaseAdapter!!.deleteStore(sqliteIdStore)
                        imgStore!!.setImageResource(R.drawable.detailstore)
                        Toast.makeText(this, "fail save data", Toast.LENGTH_SHORT).show()
                        clickable_store = true
                    } else {
                        check_store = true
                        clickable_store = true
                    }
                }
            }
            // The video URL goes to VideoPlayer under the key url_video.
            R.id.imgVideoPlay -> {
                if (clickable_video) {
                    val intent = Intent(this, VideoPlayer::class.java)
                    val bundle = Bundle()
                    bundle.putString("url_video", video_link)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "on loading video url", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The shared text is the title, a CRLF and the report's web link built from report_id, offered
     * through the system chooser.
     */
    fun actionShare() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, "$title" + "\r\n" + "https://www.portal.example/report/detail/$report_id")
        shareIntent.type = "text/plain"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, "Open File"))
    }

    /**
     * Requests the report's image list on the io scheduler and handles the result on the main
     * thread. It adds one ImageView to layoutAdd for each entry, in list order. A null list adds
     * nothing, and errors are ignored, leaving the layout without images.
     */
    fun initSetup(reportId: String) {
        ApplicationProvider.createApiService().getImageReport(reportId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ReportImageResponseModel>() {
                    override fun onSuccess(t: ReportImageResponseModel) {
                        var j = 0
                        while (j < (t.data?.size ?: 0)) {
                            // Width matches the parent, height wraps the loaded bitmap because
                            // adjustViewBounds is on, and the padding and margin values are raw
                            // pixels.
                            val image = ImageView(applicationContext)
                            image.setPadding(0, 15, 0, 15)

                            val linearParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                            linearParams.setMargins(5, 20, 5, 0)

                            image.adjustViewBounds = true
                            image.layoutParams = linearParams

                            // Each pass captures its own path, so each image's click listener
                            // opens that image and not the last one in the list.
                            val path = t.data!![j].path

                            image.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    val intent = Intent(this@DetailMyReport3, FullImageView::class.java)
                                    val bundle = Bundle()
                                    bundle.putString("Image", path)
                                    bundle.putBoolean("viewpager", false)
                                    // FullImageView gets the path and the base URL separately,
                                    // with viewpager false so it shows this single image.
                                    bundle.putString("url", "https://portal.example/request/mobile/image?path=")
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                }
                            })

                            // Glide shows the load3 placeholder while fetching and no_image2 on
                            // failure, and ties the request to the ImageView's lifecycle.
                            Glide.with(image)
                                    .load("https://portal.example/request/mobile/image?path=" + path)
                                    .placeholder(R.drawable.load3)
                                    .error(R.drawable.no_image2)
                                    .centerCrop()
                                    .fitCenter()
                                    .into(image)

                            layoutAdd!!.addView(image)
                            j++
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }


    /**
     * An inner class so that onPostExecute can reach videoPlay and the activity context;
     * doInBackground runs on a worker thread.
     */
    inner class getThumnailImage : AsyncTask<String, Void, Boolean>() {
        var bitmap: Bitmap? = null
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        @Throws(IOException::class)
        override fun doInBackground(vararg params: String): Boolean {
            try {
                mediaMetadataRetriever = MediaMetadataRetriever()
                // The two-argument setDataSource with an empty header map lets the retriever open
                // a remote URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) mediaMetadataRetriever!!.setDataSource(params[0], HashMap<String, String>()) else mediaMetadataRetriever!!.setDataSource(params[0])
                // With no time given, the retriever returns a representative frame of the video,
                // or null if it cannot pick one.
                bitmap = mediaMetadataRetriever!!.frameAtTime
            } catch (exception: Exception) {
                return false
            } finally {
                if (mediaMetadataRetriever != null) {
                    mediaMetadataRetriever!!.release()
                }
            }
            return true
        }

        /**
         * Runs on the main thread, so it can set the bitmap or show the error toast directly.
         */
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            if (result) {
                videoPlay!!.setImageBitmap(bitmap)
            } else {
                Toast.makeText(this@DetailMyReport3, "error loading Video", Toast.LENGTH_SHORT).show()
            }
        }

    }

    companion object {
        /**
         * Month names indexed by monthOfYear - 1 in onCreate; indexes 0 to 11 are reached, so the
         * final empty entry is never read.
         */
        private val month = arrayOf("មករា", "កុម្ភ:", "មិនា", "មេសា", "ឧសភា", "មិថុនា", "កក្កដា", "សីហា", "កញ្ញា", "តុលា", "វិច្ឆកា", "ធ្នូ", "")
        @JvmField
        var NOTIF_BACK_REPORT = "noft_back_report"
        /**
         * Defaults to true, and onCreate overwrites it whenever extras are present.
         */
        private var fromAdapter = true
        var str: ArrayList<String>? = null
    }
}
