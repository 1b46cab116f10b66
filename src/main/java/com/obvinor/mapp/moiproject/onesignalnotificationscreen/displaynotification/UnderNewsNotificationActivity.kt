/*
 * Shows one report opened from a notification. onCreate sends the re_id extra to the presenter,
 * and the NotificationView callback onUnderNewsDetailsSuccess copies the returned detail into
 * string fields and fills the views. That callback also starts two Volley requests through
 * MySingleton: one adds a Glide-loaded ImageView for each image entry, and one takes the first
 * video entry and starts a background frame grab for the play button's thumbnail. The copied
 * fields are the state later read by the store toggle, which writes or deletes the report through
 * MoiDatabaseAdapter, and by the share action, so before the callback runs they act on empty
 * strings.
 */
package com.obvinor.mapp.moiproject.onesignalnotificationscreen.displaynotification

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
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.obvinor.mapp.moiproject.MainActivity
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter
import com.obvinor.mapp.moiproject.VideoManager.VideoPlayer
import com.obvinor.mapp.moiproject.image.FullImageView
import com.obvinor.mapp.moiproject.other.MySingleton
import com.obvinor.mapp.moiproject.other.UnicodeFont
import com.obvinor.mapp.moiproject.pattern.model.details.NewsDetailsModel
import com.obvinor.mapp.moiproject.pattern.presenter.NotificationPrsenter
import com.obvinor.mapp.moiproject.pattern.view.NotificationView

import org.joda.time.format.DateTimeFormat
import org.json.JSONArray
import org.json.JSONException

/**
 * Serves as its own click listener for the store, share, video and font buttons, and as the
 * NotificationView that receives the presenter's results.
 */
class UnderNewsNotificationActivity : AppCompatActivity(), View.OnClickListener, NotificationView {

    private var imgUpperCase: ImageView? = null
    private var imgLowerCase: ImageView? = null
    private var txtTtile: TextView? = null
    private var txtDescrition: TextView? = null
    private var txtLocation: TextView? = null
    var videoPlay: ImageView? = null
    var videoClick: ImageView? = null
    private var imgShare: ImageView? = null
    private var imgStore: ImageView? = null
    private var toolbar: Toolbar? = null
    var tvDate: TextView? = null
    /**
     * True while this report counts as saved; it starts false for every new activity and only the
     * store branch of onClick changes it.
     */
    private var check_store = false
    private var sqliteIdStore: Long = 0
    private var sqliteIdReport: Long = 0

    private var moiDatabaseAdapter: MoiDatabaseAdapter? = null
    var layoutAdd: LinearLayout? = null
    /**
     * Set by setupVideo once a video link exists; until then a tap on the play image shows a toast
     * instead of opening the player.
     */
    var clickable_video = false
    /**
     * Cleared while a store click is handled and set back to true on every path before the click
     * returns.
     */
    private var clickable_store = true
    private var progressbar: ProgressBar? = null
    /**
     * These fields stay empty strings until onUnderNewsDetailsSuccess fills them; setupVideo, the
     * store toggle and actionShare read them afterwards.
     */
    private var report_id: String = ""
    private var name: String = ""
    private var phone: String = ""
    private var date_time: String = ""
    private var title: String = ""
    private var description: String = ""
    private var location: String = ""
    private var path: String = ""
    private val type: String = ""
    private val imageDetail: String = ""
    var video_link = ""
    /**
     * Description size in sp, moved one step at a time by the two font buttons and held between 12
     * and 18.
     */
    private var fontSize: Int = 16
    private var tvToolbar: TextView? = null
    private var mAdView: AdView? = null

    /**
     * Built on first use, which is the detail request in onCreate.
     */
    private val presenter by lazy { NotificationPrsenter(this) }
    val Day = arrayOf(
        "\u1785\u17d0\u1793\u17d2\u1791",
        "\u17a2\u1784\u17d2\u1782\u17b6\u179a",
        "\u1796\u17bb\u1792",
        "\u17d2\u179a\u17a0\u179f\u17d2\u1794\u178f\u17b7\u17cf",
        "\u179f\u17bb\u1780\u17d2\u179a",
        "\u179f\u17c5\u179a\u17cf",
        "\u17a2\u17b6\u1791\u17b7\u178f\u17d2\u1799"
    )

    /**
     * Inflates the layout again on a configuration change and starts a new image request through
     * initSetup.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setContentView(R.layout.activity_display_report_detail_notification)
        initSetup(779)
    }

    companion object {
        /**
         * Kept in the companion object, so every instance shares it and the most recent onCreate
         * decides how back behaves.
         */
        private var fromAdapter = true
        var str: ArrayList<String>? = null
        var NOTIF_BACK_REPORT = "noft_back_report"
        /**
         * Indexed with monthOfYear - 1 in onUnderNewsDetailsSuccess, so months 1 to 12 use entries
         * 0 to 11 and the last entry is never read there.
         */
        private val month = arrayOf(
            "\u1798\u1780\u179a\u17b6", "\u1780\u17bb\u1798\u17d2\u1797:", "\u1798\u17b7\u1793\u17b6",
            "\u1798\u17c1\u179f\u17b6", "\u17a7\u179f\u1797\u17b6", "\u1798\u17b7\u1790\u17bb\u1793\u17b6",
            "\u1780\u1780\u17d2\u1780\u178a\u17b6", "\u179f\u17b8\u17a0\u17b6", "\u1780\u1789\u17d2\u1789\u17b6",
            "\u178f\u17bb\u179b\u17b6", "\u179c\u17b7\u1785\u17d2\u1786\u1780\u17b6", "\u1792\u17d2\u1793\u17bc", ""
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_report_detail_notification)

        val bundle = intent.extras
        // Bundle.getInt gives 0 when re_id is missing, and a null bundle passes null to the
        // presenter.
        presenter.getUnderNewsApi(bundle?.getInt("re_id"))
        fromAdapter = intent.getBooleanExtra("fromAdapter", true)

        progressbar = findViewById(R.id.progressbar)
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
        imgShare!!.setOnClickListener(this)
        imgStore!!.setOnClickListener(this)
        imgUpperCase!!.setOnClickListener(this)
        imgLowerCase!!.setOnClickListener(this)
        videoPlay!!.setOnClickListener(this)
        // Both video images stay hidden until setupVideo finds a video entry for the report.
        videoClick!!.visibility = View.GONE
        videoPlay!!.visibility = View.GONE
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // modify backbutton of toobar
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val bundle1 = intent.extras


        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Asks the video endpoint for entries of the current report_id, so it has to run after
     * report_id is set from the detail.
     */
    fun setupVideo() {
        val url = "https://cms.agency.example/mobileapp/getreport_video.php?report_id=$report_id"
        Log.e("url", url)
        val stringRequest = StringRequest(Request.Method.GET, url,
            Response.Listener { response ->
                try {
                    val data = JSONArray(response)

                    // An empty array such as [] makes getJSONObject(0) throw JSONException, and
                    // the catch below keeps the video images hidden; any entries after the first
                    // are ignored.
                    val obj = data.getJSONObject(0)
                    // Handler() binds to the calling thread's looper, and the UI work runs 500 ms
                    // later inside its own catch so that a failure there is only logged.
                    Handler().postDelayed(
                        {
                            try {
                                // The link is the server base path plus the entry's path; the same
                                // string feeds both the thumbnail task and the player intent.
                                video_link = "https://cms.agency.example/public/mobile/" + obj.getString("path")
                                videoClick!!.visibility = View.VISIBLE
                                videoPlay!!.visibility = View.VISIBLE
                                clickable_video = true
                                getThumnailImage().execute(video_link)
                            } catch (t: Throwable) {
                                t.printStackTrace()
                            }
                        },
                        500
                    )

                } catch (e: JSONException) {
                    videoClick!!.visibility = View.GONE
                    videoPlay!!.visibility = View.GONE
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error -> Toast.makeText(this, "error internet connection", Toast.LENGTH_SHORT).show() })
        MySingleton.getInstance(this).addToRequestQueue(stringRequest)

    }

    override fun onNewsDetailsSuccess(notificationModel: NewsDetailsModel) {
        TODO("Not yet implemented")
    }

    override fun onUnderNewsDetailsSuccess(notificationModel: NewsDetailsModel) {
        // The save uses the detail received here.
        report_id = "" + notificationModel.data?.re_id
        name = notificationModel.data?.re_name ?: ""
        phone = notificationModel.data?.re_phone ?: ""
        date_time = notificationModel.data?.re_datetime ?: ""
        title = notificationModel.data?.re_title ?: ""
        description = notificationModel.data?.re_description ?: ""
        location = notificationModel.data?.source ?: ""
        path = notificationModel.data?.path ?: ""
        // Images load only when the detail has an id. The video request below always runs, and
        // with a null re_id the concatenation above makes report_id the text "null", while 42
        // gives "42".
        notificationModel.data?.re_id?.let { initSetup(it) }
        setupVideo()
        txtTtile!!.setText(notificationModel.data?.re_title)
        txtTtile!!.setTypeface(UnicodeFont.getKHFont(this))
        txtTtile!!.setTypeface(Typeface.DEFAULT_BOLD)
        txtLocation!!.setText(notificationModel.data?.source)

        // The HTML is parsed and toString() keeps only the plain text; below Android N with the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDescrition!!.setText(
                Html.fromHtml(
                    notificationModel.data?.re_description,
                    Html.FROM_HTML_MODE_LEGACY
                ).toString()
            )
        } else {
            txtDescrition!!.setText(Html.fromHtml(notificationModel.data?.re_description).toString())
        }
        txtDescrition!!.setTypeface(UnicodeFont.getKHFont(this))

        val re_title = notificationModel.data?.re_title
        if (re_title != null) {
            // Only titles of 20 or more characters change the toolbar. A 35-character title shows
            // its first 20 characters followed by " .....", and shorter titles leave the toolbar
            // text as it is.
            if (re_title.isNotEmpty() && re_title.length >= 20) {
                val textToolbar = re_title.substring(0, 20)
                tvToolbar!!.text = "$textToolbar ....."
            }
        }

        // Single H, m and s letters accept hour, minute and second values written with one or two
        // digits.
        val formatterTime = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s")

        val datetime = formatterTime.parseDateTime(notificationModel.data?.re_datetime)

        val day = datetime.dayOfMonth
        val monthOfYear = datetime.monthOfYear
        val year = datetime.year

        // Builds day-monthword-year, with the month word from the month array; monthOfYear 3 reads
        // month[2].
        tvDate!!.text = "" + day + "-" + month[monthOfYear - 1] + "-" + year
        // Replaces the activity listener set in onCreate, so after details arrive the share button
        // sends the title-based link instead of going through onClick and actionShare.
        imgShare!!.setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, notificationModel.data?.re_title)
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://www.agency.example/report/detail/${notificationModel.data?.re_title}"
            )
            sharingIntent.type = "text/plain"
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(
                Intent.createChooser(
                    sharingIntent,
                    "Open File"
                )
            )
        }


    }

    override fun onDocDetailsSuccess(notificationModel: NewsDetailsModel) {
        TODO("Not yet implemented")
    }

    override fun showLoading() {
        progressbar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressbar?.visibility = View.GONE
    }

    override fun onFailure(throwable: Throwable) {
        TODO("Not yet implemented")
    }

    /**
     * Runs the frame grab off the main thread and hands the result back to the UI thread in
     * onPostExecute.
     */
    inner class getThumnailImage : AsyncTask<String, Void, Boolean>() {
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        var bitmap: Bitmap? = null
        override fun doInBackground(vararg strings: String): Boolean? {
            var success: Boolean? = true
            try {
                mediaMetadataRetriever = MediaMetadataRetriever()
                // The overload with a header map lets the retriever read a network URL; the empty
                // map sends no extra headers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) mediaMetadataRetriever!!.setDataSource(
                    strings[0],
                    HashMap()
                ) else mediaMetadataRetriever!!.setDataSource(strings[0])
                // frameAtTime can return null without throwing, in which case success stays true
                // and the play image is set to no bitmap.
                bitmap = mediaMetadataRetriever!!.frameAtTime
            } catch (e: Exception) {
                success = false
            } finally {
                // Runs on success and on failure alike, so the retriever is released after every
                // attempt.
                mediaMetadataRetriever?.release()
            }
            return success
        }

        /**
         * On true, the grabbed frame becomes the play button image; on false, only a toast is
         * shown and the button keeps its current image.
         */
        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            if (aBoolean) videoPlay!!.setImageBitmap(bitmap) else Toast.makeText(
                this@UnderNewsNotificationActivity,
                "error loading Video",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected menu item, the home arrow included, is handled as back before the default
        // handling runs.
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Not opened from a list: back starts MainActivity on the reports tab.
        if (!fromAdapter) {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP reuses a MainActivity already in the task and finishes the activities
            // above it instead of stacking a new one.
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
            // check_store picks the direction: when true, the tap deletes the saved report; when
            // false, it saves both rows.
            R.id.detailReportStore -> if (check_store) {
                if (clickable_store) {
                    clickable_store = false
                    imgStore!!.setImageResource(R.drawable.detailstore)
                    check_store = false
                    // Deletion is keyed only by report_id and always resets the icon and state,
                    // whatever the delete returns.
                    moiDatabaseAdapter!!.deleteReport(report_id)
                    clickable_store = true
                }
            } else {
                if (clickable_store) {
                    clickable_store = false
                    imgStore!!.setImageResource(R.drawable.detailstore2)
                    // save the entry to the store table
                    sqliteIdStore = moiDatabaseAdapter!!.insertDataStore(
                        title + " ",
                        "3",
                        "" + report_id
                    )

                    // save data to table report
                    sqliteIdReport = moiDatabaseAdapter!!.insertDataToTableReport(
                        "" + report_id,
                        name + " ",
                        phone + " ",
                        "" + date_time,
                        "" + title,
                        description + " ",
                        location + " ",
                        "" + path,
                        "" + type
                    )

                    // A negative id from the report insert counts as failure and restores the
                    // unsaved icon; the store-table id is not checked.
                    if (sqliteIdReport < 0) {
                        imgStore!!.setImageResource(R.drawable.detailstore)
                        Toast.makeText(this, "fail save data", Toast.LENGTH_SHORT).show()
                        clickable_store = true
                    } else {
                        check_store = true
                        clickable_store = true
                    }
                }
            }
            R.id.detailReportShare -> actionShare()

            // The player receives the link that setupVideo built, under the key url_video.
            R.id.imgVideoPlay ->
                if (clickable_video) {
                    val intent = Intent(this, VideoPlayer::class.java)
                    val bundle = Bundle()
                    bundle.putString("url_video", video_link)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else Toast.makeText(this, "on loading video url", Toast.LENGTH_SHORT).show()

            R.id.detailReportUppercase -> {
                // Starting from 16, two taps reach 18 and further taps return early; the lower
                // button stops in the same way at 12.
                if (fontSize >= 18) {
                    return
                } else {
                    fontSize += 1
                    txtDescrition!!.textSize = fontSize.toFloat()
                }
            }
            R.id.detailReportLowerCase -> {
                if (fontSize <= 12) {
                    return
                } else {
                    fontSize -= 1
                    txtDescrition!!.textSize = fontSize.toFloat()
                }
            }
        }
    }

    /**
     * trimIndent drops the blank first and last lines and the shared five-space indent, so the
     * shared text becomes the title on one line and the image link built from path on the next.
     */
    fun actionShare() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT, ("\n" +
                    "     " + title + "\n" +
                    "     " + "https://agency.example/request/image/" + path + "\n" +
                    "     ").trimIndent()
        )
        sharingIntent.type = "text/plain"
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(
            Intent.createChooser(
                sharingIntent,
                "Open File"
            )
        )
    }

    /**
     * Fetches the image list for reportId and adds one tappable ImageView per entry to layoutAdd.
     * It also resets the companion list str.
     */
    fun initSetup(reportId: Int) {
        str = ArrayList()
        val url = "https://cms.agency.example/mobileapp//getreport_images.php?report_id=$reportId"
        val stringRequest = StringRequest(
            Request.Method.GET, url,
            Response.Listener { response ->
                try {
                    val data = JSONArray(response)
                    val size = data.length()
                    // Each array element needs a path string; a missing key throws JSONException,
                    // which ends the loop.
                    for (i in 0 until size) {
                        val obj = data.getJSONObject(i)
                        val photoPath: String = obj.getString("path")
                        val imgView = ImageView(applicationContext)
                        // setPadding and setMargins take raw pixels, not dp.
                        imgView.setPadding(0, 15, 0, 15)
                        // Full width, height from the image, and weight 1 in the vertical list.
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                        params.setMargins(5, 20, 5, 0)
                        imgView.adjustViewBounds = true
                        imgView.layoutParams = params
                        // Each listener captures its own photoPath, so a tap opens the full view
                        // of that image with the shared base URL.
                        imgView.setOnClickListener {
                            val intent = Intent(this, FullImageView::class.java)
                            val bundle = Bundle()
                            bundle.putString("Image", photoPath)
                            bundle.putBoolean("viewpager", false)
                            bundle.putString("url", "https://cms.agency.example/public/mobile/")
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                        // Shows the placeholder while loading and the fallback drawable if the
                        // image cannot be loaded.
                        Glide.with(this)
                            .load("https://cms.agency.example/public/mobile/$photoPath")
                            .placeholder(R.drawable.loading2)
                            .error(R.drawable.no_image2)
                            .into(imgView)

                        // Views are appended in array order, with no earlier children removed
                        // first.
                        layoutAdd!!.addView(imgView)
                    }

                } catch (e: JSONException) {
                    // Images added before a malformed element stay on screen; the error is only
                    // logged.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error -> Toast.makeText(this, "error internet connection", Toast.LENGTH_SHORT).show() })
        MySingleton.getInstance(this).addToRequestQueue(stringRequest)
    }

}
