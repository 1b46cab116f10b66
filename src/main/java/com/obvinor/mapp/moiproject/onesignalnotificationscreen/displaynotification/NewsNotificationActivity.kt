/*
 * Shows the full text of one news item, either opened from a notification or from an in-app list,
 * and lets the reader share it, resize its body text and keep it as a favorite. onCreate reads the
 * item id and asks the presenter for it; the presenter reports back through the NotificationView
 * callbacks, and onNewsDetailsSuccess fills the views and wires the share and favorite buttons.
 * Favorite state is kept both in check_store and in the local database reached through
 * MoiDatabaseAdapter. The fromAdapter flag, read in onCreate, decides where back navigation goes.
 */
package com.obvinor.mapp.moiproject.onesignalnotificationscreen.displaynotification

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdView
import com.obvinor.mapp.moiproject.MainActivity
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter
import com.obvinor.mapp.moiproject.other.UnicodeFont
import com.obvinor.mapp.moiproject.pattern.model.details.NewsDetailsModel
import com.obvinor.mapp.moiproject.pattern.presenter.NotificationPrsenter
import com.obvinor.mapp.moiproject.pattern.view.NotificationView
import org.joda.time.format.DateTimeFormat

/**
 * The presenter drives this screen by calling the NotificationView methods below: showLoading and
 * hideLoading for progress, and onNewsDetailsSuccess with the loaded item.
 */
class NewsNotificationActivity : AppCompatActivity(), NotificationView {
    companion object{
        const val NOTIF_BACK_NEWS = "notf_back_new"
        private var context: Context? = null
        /**
         * Because it sits in the companion object, one value is shared by every instance, and the
         * most recent onCreate decides how any instance handles back.
         */
        private var fromAdapter = true
        /**
         * Looked up with monthOfYear - 1, so months 1 to 12 map to indexes 0 to 11 and the
         * thirteenth entry is never reached by that lookup.
         */
        private val month = arrayOf(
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
    }
    private val news_id: String = ""
    private val photopath: String = ""
    private val videolink: String = ""
    private val title: String = ""
    private val post_date: String = ""
    private val published_date: String = ""
    private val original_number: String = ""
    private val notification: String = ""
    private val headline: String = ""
    private val banner: String = ""
    private var summary: String = ""
    private val source: String = ""

    var tvTitleNews: TextView? = null
    var tvDescNews: TextView? = null
    var imgShare: ImageView? = null
    var tvShare: TextView? = null
    var imgFavorite: ImageView? = null
    var imgLowerCase: ImageView? = null
    var imgUpperCase: ImageView? = null
    var tvToolbar: TextView? = null
    var progressbar: ProgressBar? = null
    var toolbar: Toolbar? = null
    var tvDate: TextView? = null
    var layoutAdd: LinearLayout? = null
    var imgdownload: ImageView? = null
    var tvSource: TextView? = null
    var lineDownload: View? = null
    var Tbar = "ព័ត៌មានថ្មីៗ"
    private var sqliteIdStore: Long = 0
    private var sqliteIdNews: Long = 0
    var Imageparts: Array<String>? = null
    private var filepath: String? = null
    /**
     * Body text size in sp, changed one step per button press and held between 12 and 18 by the
     * click handlers.
     */
    private var fontSize = 16
    /**
     * True while the shown item is stored as a favorite; it decides whether a favorite tap deletes
     * or inserts.
     */
    private var check_store = false
    private var mAdView: AdView? = null
    /**
     * Set to false while a favorite tap is being handled and back to true once the database call
     * returns.
     */
    private var clickable_store = true
    private var moiDatabaseAdapter: MoiDatabaseAdapter? = null
    val Day = arrayOf(
        "\u1785\u17d0\u1793\u17d2\u1791",
        "អង្គារ",
        "ពុធ",
        "\u17d2\u179a\u17a0\u179f\u17d2\u1794\u178f\u17b7\u17cf",
        "សុក្រ",
        "\u179f\u17c5\u179a\u17cf",
        "អាទិត្យ"
    )
    private val photoBanner = ""
    /**
     * Created on first use, which is the getInfoApi call in onCreate, with this activity as the
     * view it reports to.
     */
    private val presenter: NotificationPrsenter by lazy {
        NotificationPrsenter(
            this
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_news_detail_notifcation)
        val bundle = intent.extras

        // Null when the intent has no extras; Bundle.getInt gives 0 if the key is missing.
        val newsId = bundle?.getInt("Infoid")
        // Defaults to true, so an intent without this extra gets the normal back behaviour.
        fromAdapter = intent.getBooleanExtra("fromAdapter", true)
        presenter.getInfoApi(newsId)

        context = this

        progressbar = findViewById(R.id.progressbar)
        toolbar = findViewById(R.id.detailToolbar)
        tvToolbar = findViewById(R.id.titleToolbar)
        layoutAdd = findViewById(R.id.layoutAdd)
        tvTitleNews = findViewById(R.id.TitleNews)
        tvDescNews = findViewById(R.id.desc)
        imgShare = findViewById(R.id.share)
        tvShare = findViewById(R.id.tvShare)
        imgLowerCase = findViewById(R.id.imgLowerCase)
        imgUpperCase = findViewById(R.id.imgUpperCase)
        tvDate = findViewById(R.id.date)
        imgFavorite = findViewById(R.id.favorite)
        tvSource = findViewById(R.id.tvSource)
        moiDatabaseAdapter = MoiDatabaseAdapter(context)
        // Each press changes the size by one step within the bounds: from 16, two taps up give 17
        // and then 18, and a third tap does nothing; the minus button likewise stops at 12.
        imgUpperCase!!.setOnClickListener { if (fontSize < 18) tvDescNews!!.textSize = (++fontSize).toFloat() }
        imgLowerCase!!.setOnClickListener { if (fontSize > 12) tvDescNews!!.textSize = (--fontSize).toFloat() }
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        supportActionBar!!.setHomeButtonEnabled(true)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }

    override fun onNewsDetailsSuccess(notificationModel: NewsDetailsModel) {
        tvTitleNews!!.text = notificationModel.data!!.title
        tvTitleNews!!.typeface = UnicodeFont.getKHFont(this)
        tvTitleNews!!.typeface = Typeface.DEFAULT_BOLD
        // Shorten long titles for the toolbar
        if (notificationModel.data!!.title!!.isNotEmpty()) {
            // A 25-character title becomes its first 20 characters plus " .....", while a
            // 19-character title is shown whole.
            Tbar = if (notificationModel.data!!.title!!.length >= 20) {
                notificationModel.data!!.title!!.substring(0, 20) + " ....."
            } else {
                notificationModel.data!!.title!!
            }
        }
        tvToolbar!!.text = Tbar
        // The id is turned into a string to match how the store and delete calls key news rows, so
        // an item saved earlier opens with the filled icon.
        if (moiDatabaseAdapter!!.CheckIsDataAlreadyInDBNews("" + notificationModel.data!!.info_id)) {
            check_store = true
            imgFavorite!!.setImageResource(R.drawable.detailstore2)
        }
        summary = notificationModel.data!!.summary!!.replace("", "").replace("", "")
        summary = notificationModel.data!!.summary!!.replace("", "").replace("", "")

        // Html.fromHtml turns HTML markup in the summary into styled text instead of showing the
        // tags.
        tvDescNews!!.text = Html.fromHtml(summary)
        tvDescNews!!.typeface = UnicodeFont.getKHFont(this)
        tvSource!!.text = notificationModel.data!!.source

        val fmt = DateTimeFormat.forPattern("yyyy-MM-dd H:m:s")
        // Joda's parseDateTime throws if post_date does not match the pattern; fields may be one
        // or two digits because H, m and s are single letters.
        val date = fmt.parseDateTime(notificationModel.data!!.post_date)
        // Built as day-month-year, with the month taken from the array above, so month 3 uses
        // index 2.
        tvDate!!.text = "${date.dayOfMonth}" + "-" + month[date.monthOfYear - 1] + "-" + "${date.year}"

        // Sends the title as the subject and a link built from info_id as plain text through the
        // system chooser.
        imgShare!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_SUBJECT, notificationModel.data!!.title)
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "https://www.interior.gov.kh/news/detail/" + notificationModel.data!!.info_id
            )
            intent.type = "text/plain"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Open File"))
        }
        // The text label reuses the icon's handler so both start the same share.
        tvShare!!.setOnClickListener { imgShare!!.performClick() }

        // Toggles the news item in the local favorites store
        imgFavorite!!.setOnClickListener {
            // Removing clears the icon and check_store before deleting the row by info_id.
            if (check_store) {
                if (clickable_store) {
                    clickable_store = false
                    imgFavorite!!.setImageResource(R.drawable.detailstore)
                    check_store = false
                    moiDatabaseAdapter!!.deleteNews("" + notificationModel.data!!.info_id)
                    clickable_store = true

                }
            } else {
                if (clickable_store) {
                    clickable_store = false
                    imgFavorite!!.setImageResource(R.drawable.detailstore2)

                    // A row is written to the store table first, then the full item to the news
                    // table; only the news insert result decides success.
                    sqliteIdStore = moiDatabaseAdapter!!.insertDataStore(
                        notificationModel.data!!.title + "",
                        "1",
                        "" + notificationModel.data!!.info_id
                    )

                    val data = notificationModel.data!!
                    sqliteIdNews = moiDatabaseAdapter!!.insertDataToTableNews(
                        "" + data.info_id, data.photopath,
                        data.filepath, videolink, data.title, data.post_date,
                        data.published_date, data.original_number, notification, headline, banner, summary, data.source
                    )
                    // A negative row id makes the code revert the icon and leave check_store
                    // false, so the next tap tries the insert again.
                    if (sqliteIdNews < 0) {
                        imgFavorite!!.setImageResource(R.drawable.detailstore)
                        clickable_store = true
                    } else {
                        check_store = true
                        clickable_store = true
                    }
                }
            }
        }
    }

    override fun onUnderNewsDetailsSuccess(notificationModel: NewsDetailsModel) {
        TODO("Not yet implemented")
    }

    override fun onDocDetailsSuccess(notificationModel: NewsDetailsModel) {
        TODO("Not yet implemented")
    }


    override fun showLoading() {
        // If the presenter calls this before onCreate has found the views, progressbar is still
        // null and the call does nothing.
        progressbar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressbar?.visibility = View.GONE
    }

    override fun onFailure(throwable: Throwable) {
        TODO("Not yet implemented")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the toolbar's up arrow, goes through the same back logic.
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // When the screen was not opened from the list, back brings up MainActivity rather than
        // whatever is below in the stack.
        if (!fromAdapter) {
            val intent = Intent(this, MainActivity::class.java)
            // With CLEAR_TOP, an existing MainActivity in the task is brought forward and
            // activities above it are removed; the action tells it the return came from this
            // screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = NOTIF_BACK_NEWS
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }

    }
}
