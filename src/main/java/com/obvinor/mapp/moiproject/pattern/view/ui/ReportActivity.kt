/*
 * Shows a single report screen whose only input is the integer extra "re_id", which callers supply
 * through startIntentActivity and getIntentData copies into report_id. onCreate inflates the
 * layout, reads that extra, binds the views and opens MoiDatabaseAdapter, then installs the
 * toolbar as the action bar with an up arrow and no title. Back navigation, whether from the
 * system back key or any menu item, goes through onBackPressed, which chooses between a plain
 * finish and a restart of MainActivity.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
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

@Suppress("DEPRECATION")
class ReportActivity : AppCompatActivity() {

    private var name = ""
    private var phone = ""
    private var date_time = ""
    private var title = ""
    private var description = ""
    private var location = ""
    private var path = ""
    private var type = ""
    private var imageDetail = ""
    private var video_link = ""
    private var check_store = false
    private var clickable_video = false
    private val clickable_store = true
    private var sqliteIdStore: Long = 0
    private var sqliteIdReport: Long = 0
    private val fontSize = 16
    /**
     * Used as the intent action when onBackPressed sends the user back to MainActivity, so
     * MainActivity can tell this return apart from a normal launch.
     */
    var NOTIF_BACK_REPORT = "noft_back_report"
    /**
     * Being a constant true, this makes onBackPressed always take the super.onBackPressed branch.
     */
    private val fromAdapter = true
    /**
     * Stays 0 when the activity is started without extras, and Bundle.getInt also yields 0 when
     * the "re_id" key is absent, so 0 cannot be told apart from a missing id.
     */
    private var report_id = 0
    private lateinit var mAdView: AdView
    private lateinit var toolbar: Toolbar
    private lateinit var txtDescrition: TextView
    private lateinit var txtTtile: TextView
    private lateinit var tvToolbar: TextView
    private lateinit var moiDatabaseAdapter: MoiDatabaseAdapter
    private lateinit var imgLowerCase: ImageView
    private lateinit var imgUpperCase: ImageView
    private lateinit var imgShare: ImageView
    private lateinit var imgStore: ImageView
    private lateinit var videoPlay: ImageView
    private lateinit var layoutAdd: LinearLayout
    private lateinit var videoClick: ImageView
    private lateinit var txtLocation: TextView
    var tvDate: TextView? = null

    /**
     * Built only on first access, so the dialog is tied to this activity instance.
     */
    val mProgressDialog by lazy {
        ProgressDialogUtlis(this, false)
    }

    var str: ArrayList<String>? = null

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
        "វិច្ឆិកា",
        "ធ្នូ",
        ""
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        // Runs before any view lookup; it only fills report_id and touches no views.
        getIntentData()
        mAdView = findViewById(R.id.adView)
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
        setSupportActionBar(toolbar)
        // The non-null assertion holds only because setSupportActionBar was just called with a
        // toolbar; hiding the title leaves room for the custom tvToolbar text view.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        intent.extras
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Every menu item, including the home/up arrow, goes through onBackPressed before the
     * superclass result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // When false, MainActivity is restarted with FLAG_ACTIVITY_CLEAR_TOP, so activities above
        // an existing MainActivity are removed, and this screen then finishes itself.
        if (!fromAdapter) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = NOTIF_BACK_REPORT
            startActivity(intent)
            finish()

        } else {
            //this method used to back previous page from adapter

            super.onBackPressed()
        }
    }

    /**
     * If there are no extras, report_id keeps its previous value.
     */
    private fun getIntentData() {
        if (intent.extras != null) {
            val extras = intent.extras!!
            report_id = extras.getInt("re_id")
        }
    }

    companion object {
        var TAG = ReportActivity::class.java.simpleName

        /**
         * The extra key "re_id" must match the key read in getIntentData, or the screen would open
         * with report_id 0.
         */
        fun startIntentActivity(context: Activity, re_id: Int) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_ACTIVITY_NEW_TASK is added even though the caller is an Activity, alongside the
            // clear-top and reorder flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("re_id", re_id)
            context.startActivity(intent)
        }
    }
}
