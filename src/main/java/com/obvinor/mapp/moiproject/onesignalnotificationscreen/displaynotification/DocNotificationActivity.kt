/*
 * Shows the detail of one document fetched by its id, and lets the user save it locally, share a
 * link, resize the summary text and download the attached file. onCreate binds the views and asks
 * NotificationPrsenter for the document; the presenter reports back through onDocDetailsSuccess,
 * which fills the text fields and works out the local file name and path in public Downloads.
 * Those fields are shared by the click handlers: downloadTask streams the file to that path and
 * offers openDocFile, and the store button writes the same fields into MoiDatabaseAdapter.
 * showLoading and hideLoading toggle the progress bar while the request runs.
 */
package com.obvinor.mapp.moiproject.onesignalnotificationscreen.displaynotification

import android.Manifest
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.obvinor.mapp.moiproject.MainActivity
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.SQLiteMoi.MoiDatabaseAdapter
import com.obvinor.mapp.moiproject.image.FullImageView
import com.obvinor.mapp.moiproject.other.UnicodeFont
import com.obvinor.mapp.moiproject.pattern.model.details.NewsDetailsModel
import com.obvinor.mapp.moiproject.pattern.presenter.NotificationPrsenter
import com.obvinor.mapp.moiproject.pattern.view.NotificationView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

class DocNotificationActivity : AppCompatActivity(), View.OnClickListener,
    NotificationView {
    var img: ImageView? = null
    var tvOrNumber: TextView? = null
    var tvSource: TextView? = null
    var tvDate: TextView? = null
    var tvTitle: TextView? = null
    var tvDesc: TextView? = null
    private var lineDownload: View? = null
    var imgLowerCase: ImageView? = null
    var imgUpperCase: ImageView? = null
    var toolbar: Toolbar? = null
    var tvToolbar: TextView? = null
    var imgFavorite: ImageView? = null
    var imgShare: ImageView? = null
    private var progressbar: ProgressBar? = null
    /**
     * Row id returned by insertDataToTableDoc; onClick treats a negative value as a failed save.
     */
    private var sqliteIdLawDoc: Long = 0
    private var sqliteIdStore: Long = 0
    /**
     * File name guessed from the download URL in onDocDetailsSuccess; the existence check and
     * downloadTask both use it under public Downloads.
     */
    var nameOfFile: String? = null
    private var pd: ProgressDialog? = null
    var imgDownload: ImageView? = null
    /**
     * Null until onDocDetailsSuccess runs, so a download tap before that goes to the download
     * branch rather than opening.
     */
    var file: File? = null
    var path: String? = null
    var tvTtitleType: TextView? = null
    var moiDatabaseAdapter: MoiDatabaseAdapter? = null
    /**
     * Whether the current document counts as saved; only onClick changes it, and it starts false.
     */
    private var check_store = false
    private var doc_id: Int? = null
    /**
     * Summary text size in sp, kept between 12 and 18 by the two resize buttons.
     */
    private var fontSize = 16
    private var title = ""
    private var post_date = ""
    private var published_date = ""
    private var original_number = ""
    private var summary = ""
    private var source = ""
    private val doc_type = ""
    private var photopath = ""
    private var filepath = ""
    private val showdate = ""
    private val titleType = ""
    /**
     * Set false while a save or delete runs and back to true when it ends, so a store tap is
     * ignored until the previous one finishes.
     */
    private var clickable_store = true
    /**
     * Built on first use with this activity as its view, so the presenter's callbacks land in the
     * overridden methods below.
     */
    private val presenter by lazy { NotificationPrsenter(this) }
    /**
     * Read from the launching intent; a missing extra keeps true, which means ordinary back
     * behaviour.
     */
    private var fromAdapter: Boolean = true

    companion object {
        /**
         * Action put on the intent to MainActivity when back is pressed and fromAdapter is false.
         */
        const val NOTIF_BACK_DOC = "notif_back_doc"
    }


    /**
     * Views are bound before presenter.getDocApi is called, because onDocDetailsSuccess writes
     * straight into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        moiDatabaseAdapter = MoiDatabaseAdapter(this)
        setContentView(R.layout.activity_display_doc_detail_notification)
        progressbar = findViewById(R.id.progressbar)
        //init widget...........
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
        // All four buttons share onClick, which picks the action by view id.
        imgLowerCase!!.setOnClickListener(this)
        imgUpperCase!!.setOnClickListener(this)
        imgFavorite!!.setOnClickListener(this)
        imgShare!!.setOnClickListener(this)
        tvTtitleType!!.text = titleType
        tvTitle!!.text = title
        tvTitle!!.typeface = UnicodeFont.getKHFont(this)
        tvTitle!!.typeface = Typeface.DEFAULT_BOLD
        tvDesc!!.text = summary
        tvTitle!!.typeface = UnicodeFont.getKHFont(this)
        tvSource!!.text = source
        tvOrNumber!!.text = original_number
        tvDate!!.text = showdate
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        fromAdapter = intent.getBooleanExtra("fromAdapter", true)
        val bundle = intent.extras
        // doc_id is null only when the intent has no extras; a bundle without the key gives 0.
        doc_id = bundle?.getInt("Docid")
        // The reply arrives in onDocDetailsSuccess, which overwrites the fields and views set
        // above.
        presenter.getDocApi(doc_id)
        // glide image......
        Glide.with(this)
            .load("https://www.ministry.example/request/image/$photopath")
            .placeholder(R.drawable.load3)
            .error(R.drawable.no_image2)
            .fitCenter()
            .centerCrop()
            .into(img!!)
        // The image name and base URL go to FullImageView separately; photopath is read when the
        // tap happens, not when the listener is set.
        img!!.setOnClickListener {
            val intent = Intent(this, FullImageView::class.java)
            val b = Bundle()
            b.putString("Image", photopath)
            b.putBoolean("viewpager", false)
            b.putString("url", "https://www.ministry.example/request/image/")
            intent.putExtras(b)
            startActivity(intent)
        }

        // file stream download.......
        imgDownload!!.setOnClickListener {
            // Below API 23 hasPermissions returns true, because those permissions are granted at
            // install.
            if (CheckPermission.hasPermissions(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // A file already in Downloads is opened instead of being downloaded again.
                if (file?.exists() == true) {
                    openDocFile()
                } else {
                    downloadTask(
                        "https://files.ministry.example/storage/app/store/doc/" + filepath,
                        nameOfFile
                    ).execute()
                }
            } else {
                // This branch only asks for the permissions, so the download itself starts from a
                // later tap.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 2017
                )
            }
        }
    }

    fun openDocFile() {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, "com.obvinor.mapp.moiproject", file!!)
        } else {
            uri = Uri.fromFile(file)
        }
        // The type is always PDF, whatever the file's extension.
        intent.setDataAndType(uri, "application/pdf")
        // The read grant lets the chosen viewer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(Intent.createChooser(intent, "Open File"))
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun onNewsDetailsSuccess(notificationModel: NewsDetailsModel) {
        TODO("Not yet implemented")
    }

    override fun onUnderNewsDetailsSuccess(notificationModel: NewsDetailsModel) {
        TODO("Not yet implemented")
    }

    /**
     * A null data or title throws here. The other text fields fall back to empty strings, so
     * saving and sharing never get null values from them.
     */
    override fun onDocDetailsSuccess(notificationModel: NewsDetailsModel) {
        // The image, the file, the share and the save use the detail received here.
        title = notificationModel.data?.title!!
        post_date = notificationModel.data!!.post_date ?: ""
        published_date = notificationModel.data!!.published_date ?: ""
        original_number = notificationModel.data!!.original_number ?: ""
        summary = notificationModel.data!!.summary ?: ""
        source = notificationModel.data!!.source ?: ""
        photopath = notificationModel.data!!.photopath ?: ""
        filepath = notificationModel.data!!.filepath ?: ""
        // The name is the last segment of the URL, so a filepath of "a/report.pdf" gives
        // "report.pdf".
        nameOfFile = URLUtil.guessFileName(
            "https://files.ministry.example/storage/app/store/doc/" + filepath,
            null,
            MimeTypeMap.getFileExtensionFromUrl("https://files.ministry.example/storage/app/store/doc/" + filepath)
        )
        // This is the same path downloadTask writes to, so the existence check below matches a
        // finished download.
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .toString() + "/" + nameOfFile
        file = File(path)
        // Tinting the icon marks the document as already downloaded.
        if (file!!.exists()) {
            imgDownload!!.setColorFilter(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
        }
        var toolbarTitle: String? = null
        // Titles of 20 or more characters are cut to their first 20 and followed by " .....", so a
        // 25-character title shows 20 characters plus the suffix. An empty title gets the fixed
        // text.
        toolbarTitle =
            if (notificationModel.data?.title!!.isNotEmpty()) {
                if (notificationModel.data!!.title!!.length
                    >= 20
                ) {
                    notificationModel.data!!.title?.substring(0, 20) + " ....."
                } else {
                    notificationModel.data!!.title
                }
            } else {
                "ច្បាប់និងឯកសារ"
            }
        tvToolbar!!.text = toolbarTitle
        tvTitle!!.text = notificationModel.data!!.title
        tvTitle!!.typeface = UnicodeFont.getKHFont(this)
        tvTitle!!.typeface = Typeface.DEFAULT_BOLD
        var summaryy: String? = null
        // FROM_HTML_MODE_LEGACY exists only from API 24; below it the one-argument form is used.
        // toString() drops the markup and keeps the plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            summaryy =
                Html.fromHtml("$summary", Html.FROM_HTML_MODE_LEGACY).toString()
            tvDesc!!.text = summaryy
        } else {
            tvDesc!!.text = Html.fromHtml("$summary").toString()
        }

        // This last assignment decides the title typeface, replacing the bold one set just above.
        tvTitle!!.typeface = UnicodeFont.getKHFont(this)
        tvSource!!.text = notificationModel.data!!.source
        tvOrNumber!!.text = notificationModel.data!!.original_number
        tvDate!!.text = notificationModel.data!!.published_date
        // The same image URL as in onCreate, now with the real photopath and document-specific
        // placeholders.
        Glide.with(this)
            .load("https://www.ministry.example/request/image/$photopath")
            .placeholder(R.drawable.loading_doc2)
            .error(R.drawable.no_image_doc2)
            .into(img!!)
        img!!.setOnClickListener {
            val intent = Intent(this, FullImageView::class.java)
            val b = Bundle()
            b.putString("Image", photopath)
            b.putBoolean("viewpager", false)
            b.putString("url", "https://www.ministry.example/request/image/")
            intent.putExtras(b)
            startActivity(intent)
        }

    }

    /**
     * The null check keeps a presenter callback from failing when the view is not bound.
     */
    override fun showLoading() {
        if (progressbar != null) {
            progressbar!!.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (progressbar != null) {
            progressbar!!.visibility = View.GONE
        }
    }

    override fun onFailure(throwable: Throwable) {
        TODO("Not yet implemented")
    }

    /**
     * When fromAdapter is false, MainActivity is started with CLEAR_TOP, which removes activities
     * above an existing instance in the task, and this screen is finished.
     */
    override fun onBackPressed() {
        if (!fromAdapter) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = NOTIF_BACK_DOC
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every menu item, including the up arrow, is handled as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.detailDocShare -> actionShare()
            R.id.detailDocStore -> {
                // A saved document is removed on tap; an unsaved one is inserted into both tables.
                if (check_store) {
                    if (clickable_store) {
                        clickable_store = false
                        imgFavorite!!.setImageResource(R.drawable.detailstore)

                        check_store = false
                        // The delete is keyed by the id's string form, the same form used when
                        // inserting.
                        moiDatabaseAdapter!!.deleteLawDoc(doc_id.toString())
                        clickable_store = true
                    }
                } else {
                    if (clickable_store) {
                        clickable_store = false
                        imgFavorite!!.setImageResource(R.drawable.detailstore2)
                        sqliteIdStore =
                            moiDatabaseAdapter!!.insertDataStore("" + title, "2", "" + doc_id)
                        sqliteIdLawDoc = moiDatabaseAdapter!!.insertDataToTableDoc(
                            doc_id.toString(),
                            title,
                            post_date,
                            published_date,
                            original_number,
                            summary,
                            source,
                            doc_type,
                            photopath,
                            filepath,
                            titleType
                        )
                        // After a failed insert the icon is reverted and check_store stays false,
                        // so the next tap tries again.
                        if (sqliteIdLawDoc < 0) {
                            imgFavorite!!.setImageResource(R.drawable.detailstore)
                            Toast.makeText(this, "fail save data", Toast.LENGTH_SHORT).show()
                            clickable_store = true
                        } else {
                            check_store = true
                            clickable_store = true
                        }
                    }
                }
            }
            R.id.detailLowercase -> {
                // The size stops at 12 and 18; starting from 16, two taps on the smaller button
                // give 14.
                if (fontSize <= 12) {
                    return
                }
                fontSize -= 1
                tvDesc!!.textSize = fontSize.toFloat()
            }
            R.id.detailDocUppercase -> {
                if (fontSize >= 18) {
                    return
                }
                fontSize += 1
                tvDesc!!.textSize = fontSize.toFloat()
            }
        }
    }

    /**
     * Shares a web link built from doc_id as plain text, with the title as subject.
     */
    fun actionShare() {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "https://www.ministry.example/document/detail/$doc_id"
        )
        sendIntent.type = "text/plain"
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(sendIntent, "Open File"))
    }


    /**
     * Returns false as soon as one permission is not granted. A null context, or an API level
     * below 23, skips the loop and returns true.
     */
    private object CheckPermission {
        fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(
                            context,
                            permission!!
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return false
                    }
                }
            }
            return true
        }
    }

    /**
     * Runs on the AsyncTask lifecycle: onPreExecute shows the shared pd dialog on the UI thread,
     * doInBackground streams the file, onProgressUpdate shows percentages, and onPostExecute acts
     * on the returned status string.
     */
    inner class downloadTask(
        private val urlDownload: String,
        private val nameOfFile: String?
    ) : AsyncTask<String, Int, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            pd = ProgressDialog(this@DocNotificationActivity)
            pd!!.setCancelable(true)
            pd!!.isIndeterminate = true
            pd!!.show()
        }

        /**
         * The dialog switches to a percentage display only once the first update arrives.
         */
        override fun onProgressUpdate(vararg progress: Int?) {
            super.onProgressUpdate(*progress)
            pd!!.isIndeterminate = false
            pd!!.progress = progress[0]!!
            pd!!.setMessage(progress[0].toString() + "% Downloading")
        }

        /**
         * The URL comes from the constructor, not sUrl. The result is "establish" for a non-200
         * reply, the exception text on error, null when cancelled and "OK" on success.
         */
        override fun doInBackground(vararg sUrl: String?): String? {
            var input: InputStream? = null
            var output: OutputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val url =
                    URL(urlDownload)
                connection = url.openConnection() as HttpURLConnection
                connection!!.connect()
                if (connection.responseCode != HttpURLConnection.HTTP_OK)
                    return "establish"


                // contentLength is -1 when the server gives no length; then no progress is
                // published.
                val fileLen = connection.contentLength
                input = connection.inputStream
                output =
                    FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + nameOfFile)
                val b = ByteArray(4 * 1024)
                var downloadProgress: Long = 0
                while (true) {
                    val count = input.read(b)
                    if (count == -1) {
                        break
                    }
                    // Cancellation is checked after every 4 KiB read, before the chunk is written.
                    if (isCancelled) {
                        input.close()
                        return null
                    }
                    downloadProgress += count.toLong()

                    if (fileLen > 0)
                        // The multiplication is done in Long so large files don't overflow;
                        // 524,288 of 1,048,576 bytes gives 50.
                        publishProgress(((downloadProgress * 100) / fileLen).toInt())
                    output.write(b, 0, count)
                }
            } catch (e: Exception) {
                return e.toString()
            } finally {
                // a failure closing the output also skips closing the input
                try {
                    output?.close()
                    input?.close()
                } catch (ignored: IOException) {
                }
                // The connection is released after the streams are closed, on every path.
                if (connection != null) connection.disconnect()
            }
            return "OK"
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            // Only "establish" shows the toast; any other non-OK result deletes the file.
            if (s == "establish") {
                Toast.makeText(this@DocNotificationActivity, "Connection establish", Toast.LENGTH_SHORT)
                    .show()
            } else if (s != "OK") {
                // Removing a partial file stops the existence check from treating it as a finished
                // download.
                val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .toString() + "/" + nameOfFile
                )
                file.delete()
            } else {
                // Same tint as in onDocDetailsSuccess, marking the file as present.
                imgDownload!!.setColorFilter(
                    ContextCompat.getColor(
                        this@DocNotificationActivity,
                        R.color.colorPrimary
                    )
                )
                // The positive button opens the new file through openDocFile; the negative one
                // only closes the dialog.
                AlertDialog.Builder(this@DocNotificationActivity)
                    .setTitle("ច្បាប់និងឯកសារ")
                    .setMessage("ច្បាប់និងឯកសារទាញយកបានជោគជ័យ")
                    .setPositiveButton(
                        "បើក"
                    ) { dialog: DialogInterface?, which: Int -> openDocFile() }
                    .setNegativeButton(
                        "ចាកចេញ"
                    ) { dialog: DialogInterface?, which: Int -> }
                    .setIcon(R.drawable.ic_law_doc2)
                    .show()
            }
            // The progress dialog is dismissed after each of the three outcomes.
            pd!!.dismiss()
        }
    }

}
