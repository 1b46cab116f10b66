/*
 * Shows one document's detail screen from values passed in the launching intent's extras, loading
 * its cover image with Glide and linking to a full-screen image view. From the remote file path it
 * derives a file name in the public Downloads folder; the download icon is tinted when that file
 * already exists, and tapping it opens the file once storage permissions are granted. The
 * fromAdapter extra decides what back does: when false, back relaunches MainActivity with a
 * clear-top flag and a custom action instead of popping the stack.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui

import android.Manifest
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.obvinor.mapp.moiproject.MainActivity
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter
import com.obvinor.mapp.moiproject.image.FullImageView

import java.io.File

class DocActivity : AppCompatActivity() {
    lateinit var img: ImageView
    lateinit var imgDownload: ImageView
    lateinit var imgLowerCase: ImageView
    lateinit var imgUpperCase: ImageView
    lateinit var imgFavorite: ImageView
    lateinit var imgShare: ImageView

    lateinit var toolbar: Toolbar
    lateinit var tvToolbar: TextView
    lateinit var tvTitle: TextView
    lateinit var tvDesc: TextView
    lateinit var tvOrNumber: TextView
    lateinit var tvSource: TextView
    lateinit var tvDate: TextView
    lateinit var tvTtitleType: TextView
    private var lineDownload: View? = null
    private var mAdView: AdView? = null



    lateinit var file:File
    var pd: ProgressDialog? = null
        private set
    var nameOfFile: String? = null
    private var check_store = false
    private var sqliteIdLawDoc: Long = 0
    private var sqliteIdStore: Long = 0
    private var fontSize: Int =  16
    private var doc_id:String  = ""
    private var title:String  = ""
    private var post_date:String = ""
    private var published_date:String = ""
    private var original_number:String = ""
    private var summary:String = ""
    private var source:String = ""
    private var doc_type:String = ""
    private var photopath:String = ""
    private var filepath:String = ""
    private var showdate: String = ""
    private  var titleType: String = ""

    var path: String? = null
    private var clickable_store =  true
    lateinit var moiDatabaseAdapter: MoiDatabaseAdapter
    /**
     * Action set on the intent sent to MainActivity when back leaves a screen that was opened with
     * fromAdapter false.
     */
    val NOTIF_BACK_DOC  = "notif_back_doc"
    private var fromAdapter = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        moiDatabaseAdapter  = MoiDatabaseAdapter(this)
        setContentView(R.layout.activity_doc)
        mAdView = findViewById(R.id.adView)
        toolbar = findViewById(R.id.detailToolbar)
        tvToolbar = findViewById(R.id.titleToolbar)
        img = findViewById(R.id.LawDocImage)
        imgDownload = findViewById(R.id.imgDownload)
        tvTitle = findViewById(R.id.detailDocTitle)
        tvDesc = findViewById(R.id.desc)
        imgLowerCase = findViewById(R.id.detailLowercase)
        imgUpperCase = findViewById(R.id.detailDocUppercase)
        imgFavorite = findViewById(R.id.detailDocStore)
        imgShare = findViewById(R.id.detailDocShare)
        tvOrNumber = findViewById(R.id.original_number)
        tvSource = findViewById(R.id.source)
        tvDate = findViewById(R.id.date)
        lineDownload = findViewById(R.id.lineDownload)
        tvTtitleType = findViewById(R.id.titleType)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Reset before reading extras; note that getBoolean returns false when the key is absent,
        // so a bundle without "fromAdapter" switches back to the MainActivity relaunch.
        fromAdapter = true
        intent.extras?.let {
            // Defaults of "" mean a missing key yields an empty string rather than null.
            doc_id = it.getString("doc_id", "")
            title = it.getString("title", "")
            photopath = it.getString("photopath", "")
            filepath = it.getString("filepath", "")
            fromAdapter = it.getBoolean("fromAdapter")
        }
        // URLUtil takes the name from the URL's last segment, so a filepath of docs/report.pdf
        // gives report.pdf.
        nameOfFile = URLUtil.guessFileName("https://moicms.interior.gov.kh/storage/app/store/doc/${this.filepath}", null, MimeTypeMap.getFileExtensionFromUrl("https://moicms.interior.gov.kh/storage/app/store/doc/${this.filepath}"))
        // Later opening depends on a file with exactly this name sitting in the public Downloads
        // folder.
        path = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()}/$nameOfFile"
        file = File(path)
        // Checked once at creation, so the tint does not change while the screen stays open.
        if (file.exists()){
            imgDownload.setColorFilter(ContextCompat.getColor(applicationContext, R.color.colorPrimary));}
        // The placeholder shows while loading, and the error image shows if the load fails.
        Glide.with(this).load("https://interior.gov.kh/request/image/${photopath}").placeholder(R.drawable.loading_doc2).error(R.drawable.no_image_doc2).into(img)
        // FullImageView gets the image name and its base URL as separate extras, with viewpager
        // false.
        img.setOnClickListener {
            val intent = Intent(this, FullImageView::class.java)
            val bundle = Bundle()
            bundle.putString("Image", photopath)
            bundle.putBoolean("viewpager", false)
            bundle.putString("url", "https://interior.gov.kh/request/image/")
            intent.putExtras(bundle)
            startActivity(intent)
        }
        imgDownload.setOnClickListener {
            // Opens the file only if both permissions are held and the file exists; otherwise it
            // asks for both, with 2017 as the request code returned in the result callback.
            if (CheckPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                if (file.exists()) openDocFile()
            }else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 2017)
        }
    }

    private object CheckPermission {
        /**
         * Returns true below API 23, where permissions are granted at install, or when context is
         * null; otherwise returns false at the first permission not granted.
         */
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }
    }

    private fun openDocFile() {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(this, "com.obvinor.mapp.moiproject", file)
        } else Uri.fromFile(file)
        // The type is always PDF, whatever the file's extension, and the read-grant flag lets the
        // chosen viewer read the content URI.
        intent.setDataAndType(uri, "application/pdf")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // Keeps the launched viewer out of the task history once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            startActivity(Intent.createChooser(intent, "Open File"))
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun onBackPressed() {
        if (!fromAdapter){
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = NOTIF_BACK_DOC
            startActivity(intent)
            finish()
        }else super.onBackPressed()
    }

    /**
     * Every menu item, including the home-as-up arrow, runs the back logic before the superclass
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shares a plain-text link built from doc_id, with the document title as subject, through a
     * chooser.
     */
    fun actionShare() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.interior.gov.kh/news/detail/$doc_id")
        shareIntent.type = "text/plain"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, "Open File"))
    }


}
