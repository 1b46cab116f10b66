/*
 * Shows an info screen: onCreate inflates the layout, binds its views into nullable fields, opens
 * a MoiDatabaseAdapter and installs the toolbar as the action bar with an up arrow. It then reads
 * the "Infoid" extra from the launching intent. Menu selections, including the up arrow, are
 * routed through onBackPressed. That method either returns to MainActivity with a marker action or
 * falls back to the default back behaviour.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdView
import com.obvinor.mapp.moiproject.MainActivity
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter
import com.obvinor.mapp.moiproject.pattern.Utils.ProgressDialogUtlis

class InfoActivtiy : AppCompatActivity() {
    var Tbar: String = "ព័ត៌មានថ្មីៗ"
    /**
     * Lazy, so the dialog helper is built on first access, when the activity passed as this is
     * fully constructed.
     */
    val mProgressDialog by lazy { ProgressDialogUtlis(this, false) }
    var Imageparts: Array<String>? = null
    var imgdownload: ImageView? = null
    var toolbar: Toolbar? = null
    var tvToolbar: TextView? = null
    var tvTitleNews: TextView? = null
    var tvDescNews: TextView? = null
    var tvShare: TextView? = null
    var tvDate: TextView? = null
    var tvSource: TextView? = null
    var imgShare: ImageView? = null
    var imgUpperCase: ImageView? = null
    var imgLowerCase: ImageView? = null
    var imgFavorite: ImageView? = null
    var lineDownload: View? = null
    var layoutAdd: LinearLayout? = null
    private val news_id: String? = ""
    private var photopath: String? = ""
    private var moiDatabaseAdapter: MoiDatabaseAdapter? = null
    private var videolink: String? = ""
    private var title: String? = ""
    private var post_date: String? = ""
    private var published_date: String? = ""
    private val original_number: String? = ""
    private var notification: String? = ""
    private var headline: String? = ""
    private var banner: String? = ""
    private var summary: String? = ""
    private var source: String? = ""
    private var sqliteIdNews: Long = 0
    private val fontSize = 16
    private var filepath: String? = null
    private var check_store: Boolean = false
    private val fromAdapter: Boolean = true
    private var sqliteIdStore: Long = 0
    private var context: Context? = null
    private var clickable_store = true
    private val photoBanner = ""
    private var mAdView: AdView? = null
    private val month = arrayOf("មករា", "កុម្ភ:", "មិនា", "មេសា", "ឧសភា", "មិថុនា", "កក្កដា", "សីហា", "កញ្ញា", "តុលា", "វិច្ឆកា", "ធ្នូ", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede the findViewById calls below; without an inflated layout they return null
        // and the casts to non-null view types throw.
        setContentView(R.layout.activity_info_activtiy)
        mAdView = findViewById<AdView>(R.id.adView)
        this.context=this


        toolbar = findViewById<View>(R.id.detailToolbar) as Toolbar
        tvToolbar = findViewById<View>(R.id.titleToolbar) as TextView
        layoutAdd = findViewById<View>(R.id.layoutAdd) as LinearLayout
        tvTitleNews = findViewById<View>(R.id.TitleNews) as TextView
        tvDescNews = findViewById<View>(R.id.desc) as TextView
        imgShare = findViewById<View>(R.id.share) as ImageView
        tvShare = findViewById<View>(R.id.tvShare) as TextView
        imgLowerCase = findViewById<View>(R.id.imgLowerCase) as ImageView
        imgUpperCase = findViewById<View>(R.id.imgUpperCase) as ImageView
        tvDate = findViewById<View>(R.id.date) as TextView
        imgFavorite = findViewById<View>(R.id.favorite) as ImageView
        imgdownload = findViewById<View>(R.id.imgDownload) as ImageView
        lineDownload = findViewById<View>(R.id.lineDownload)
        tvSource = findViewById<View>(R.id.tvSource) as TextView
        moiDatabaseAdapter = MoiDatabaseAdapter(this)
        // The toolbar must be installed before the following lines, which read supportActionBar
        // with !! and throw if it is null.
        setSupportActionBar(toolbar)
        // The built-in title is hidden and the up arrow shown, so tapping it reaches
        // onOptionsItemSelected.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        //getting data from intent
        val extras = intent.extras
        // Extras are null when the intent carries none; getInt yields 0 when the "Infoid" key is
        // missing.
        if (extras != null) {
            val data = Integer.valueOf(extras.getInt("Infoid"))
        }
    }

    /**
     * Every menu item is treated as a back press first, then still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * When fromAdapter is false, MainActivity is restarted and this activity finishes; otherwise
     * the default back handling closes it.
     */
    override fun onBackPressed() {
        if (fromAdapter == false) {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP closes the activities above an existing MainActivity in the task instead
            // of stacking a new one on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = NOTIF_BACK_NEWS
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The action lets MainActivity recognise this return. Property initializers run during
     * construction, so the value is set before onBackPressed can read it, despite being declared
     * after that method.
     */
    val NOTIF_BACK_NEWS = "notf_back_new"
}
