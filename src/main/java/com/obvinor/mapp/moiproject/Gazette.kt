/*
 * Shows a paged list of documents fetched through DocumentPresenter and opens DetailLawDoc with
 * the tapped item's fields. Responses arrive through the DocView callbacks, where onDocType fills
 * listDocs, the same list the adapter renders. The fields mpage, lastPage and loading work
 * together for paging: scrolling to the end asks for mpage + 1, a swipe refresh resets to page 1,
 * and each response re-enables further requests. The adapter and layout manager must be set up
 * before the scroll listener, which reads mLinearLayout.
 */
package com.obvinor.mapp.moiproject

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvinor.mapp.moiproject.adapter.DocumentAdapter
import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.listener.OnItemClickListener
import com.obvinor.mapp.moiproject.other.UnicodeFont
import com.obvinor.mapp.moiproject.pattern.model.DocResponseModel
import com.obvinor.mapp.moiproject.pattern.model.DocTypeModel
import com.obvinor.mapp.moiproject.pattern.model.ErrorModel
import com.obvinor.mapp.moiproject.pattern.presenter.DocumentPresenter
import com.obvinor.mapp.moiproject.pattern.view.DocView
import com.obvinor.mapp.moiproject.second.DetailLawDoc

import java.util.ArrayList

class Gazette : AppCompatActivity(), DocView, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var presenter: DocumentPresenter

    /**
     * Spinner for LoadingTypeEnum.DIALOG, shown during the first load.
     */
    var pBar: ProgressBar? = null
    /**
     * Spinner for LoadingTypeEnum.PROGRESS, shown while a further page loads.
     */
    var progressBar: ProgressBar? = null
    private var swipeRefresh: SwipeRefreshLayout? = null

    var toolbar: Toolbar? = null

    var rvItemLawDoc: RecyclerView? = null

    private lateinit var mLinearLayout: LinearLayoutManager
    private lateinit var adapter: DocumentAdapter
    /**
     * Layout metrics refreshed on each downward scroll and used only by the end-of-list check.
     */
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var pastVisiblesItems: Int = 0

    /**
     * Page number of the latest request; when a response arrives while it is 1, the list is
     * replaced rather than appended.
     */
    private var mpage = 1
    /**
     * Last page number reported by the server; a null value counts as 0 in the scroll check, so no
     * further page is requested.
     */
    private var lastPage: Int? = 1

    /**
     * Gate for paging: cleared when a page request is triggered and set again in onDocType, so one
     * scroll burst at the end triggers at most one request.
     */
    private var loading = true

    /**
     * This same instance is handed to DocumentAdapter, so it must be changed in place, never
     * reassigned.
     */
    private val listDocs = ArrayList<DocResponseModel.DATADoc.DataDocNews>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DocumentPresenter(this, this)
        setContentView(R.layout.activity_gazette)

        toolbar = findViewById(R.id.gazetteToolbar)

        rvItemLawDoc = findViewById(R.id.rvItemLawAndDoc)
        pBar = findViewById(R.id.pBar)
        progressBar = findViewById(R.id.progressbar)
        swipeRefresh = findViewById(R.id.swipeRefresh)


        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        swipeRefresh?.setOnRefreshListener(this)

        // Must run before recyclerScrollListener, because the listener reads the lateinit
        // mLinearLayout.
        setupDocAdapter()
        recyclerScrollListener()
        swipeRefresh!!.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, android.R.color.holo_orange_light)

        // Initial load of page 1 with the full-screen spinner.
        presenter.getDocTypeApi(loadingTypeEnum = LoadingTypeEnum.DIALOG, 6, mpage)

    }

    /**
     * Builds a cancellable dialog whose body is a red, centred TextView in the font from
     * UnicodeFont, with an OK button that only dismisses it.
     */
    fun showAlert(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        val view = TextView(this)
        view.setPadding(5, 30, 5, 5)
        view.text = message
        view.setTextColor(Color.RED)
        view.textSize = 15f
        view.gravity = Gravity.CENTER
        view.typeface = UnicodeFont.getKHFont(this)

        builder.setView(view)
        builder.setPositiveButton("OK") { di, _ -> di.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Every menu item, including the home/up arrow, ends the screen like Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onTypeName(docTypeModel: DocTypeModel) {

    }

    /**
     * Resetting to page 1 makes onDocType clear the old list before adding the fresh results.
     */
    override fun onRefresh() {
        mpage = 1
        presenter.getDocTypeApi(loadingTypeEnum = LoadingTypeEnum.SWIPE_REFRESH, 6, mpage)
    }

    override fun onDocType(docResponseModel: DocResponseModel) {
        // Re-enables paging. For example, with mpage 3 the new items are appended after pages 1
        // and 2.
        loading = true

        // Null data leaves lastPage null and adds nothing, but a page-1 response still empties the
        // list.
        if (mpage == 1) listDocs.clear()
        lastPage = docResponseModel.data?.last_page
        docResponseModel.data?.data?.also { listDocs.addAll(it) }

        // listDocs is changed in place, so the whole adapter is told to rebind.
        adapter.notifyDataSetChanged()
    }

    override fun onDocSuccess(docResponseModel: DocResponseModel) {
    }

    override fun onSearchDoc(docResponseModel: DocResponseModel) {
    }

    override fun onErrror(errorModel: ErrorModel) {

    }

    override fun showLoading(loadingTypeEnum: LoadingTypeEnum) {
        showLoading(loadingTypeEnum, false)
    }

    override fun hideLoading(loadingTypeEnum: LoadingTypeEnum) {
        showLoading(loadingTypeEnum, true)
    }

    /**
     * Both public callbacks route here: showLoading passes isCompleted false and hideLoading
     * passes true, so each loading type toggles only its own indicator.
     */
    private fun showLoading(loadingTypeEnum: LoadingTypeEnum, isCompleted: Boolean) {
        when (loadingTypeEnum) {
            LoadingTypeEnum.DIALOG -> pBar?.apply { visibility = if (isCompleted) View.GONE else View.VISIBLE }
            LoadingTypeEnum.SWIPE_REFRESH -> swipeRefresh?.apply { isRefreshing = !isCompleted }
            LoadingTypeEnum.PROGRESS -> progressBar?.apply { visibility = if (isCompleted) View.GONE else View.VISIBLE }
        }
    }

    private fun setupDocAdapter() {
        adapter = DocumentAdapter(this, listDocs)
        mLinearLayout = LinearLayoutManager(this)
        rvItemLawDoc?.layoutManager = mLinearLayout
        rvItemLawDoc?.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener<DocResponseModel.DATADoc.DataDocNews> {
            override fun itemClick(position: Int, item: DocResponseModel.DATADoc.DataDocNews) {
                val intent = Intent(this@Gazette, DetailLawDoc::class.java)
                val bundle = Bundle()
                bundle.putString("title", item.title)
                bundle.putString("doc_id", item.doc_id)
                bundle.putString("post_date", item.post_date)
                bundle.putString("published_date", item.published_date)
                bundle.putString("original_number", item.original_number)
                bundle.putString("summary", item.summary)
                bundle.putString("source", item.source)
                bundle.putString("doc_type", item.doc_type)
                bundle.putString("filepath", item.filepath)
                bundle.putString("photopath", item.photopath)
                // "date2" carries post_date again, not a separate field.
                bundle.putString("date2", item.post_date)
                // Tells DetailLawDoc that these extras came from a list tap.
                bundle.putBoolean("fromAdapter", true)

                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    // Requests the next page once the list is scrolled down to its end.
    private fun recyclerScrollListener() {

        rvItemLawDoc?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls can trigger a page load.
                if (dy > 0) {
                    visibleItemCount = mLinearLayout.childCount
                    totalItemCount = mLinearLayout.itemCount
                    pastVisiblesItems = mLinearLayout.findFirstVisibleItemPosition()

                    if (loading) {
                        // Example: 6 visible rows, first visible position 14 and 20 items give 6 +
                        // 14 = 20 ≥ 20, so the end is reached.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            loading = false
                            // The page is advanced before the bound check. If it passes lastPage,
                            // no request is sent and loading stays false until a refresh response
                            // sets it again.
                            mpage += 1

                            if (mpage <= (lastPage ?: 0)) {
                                presenter.getDocTypeApi(loadingTypeEnum = LoadingTypeEnum.PROGRESS, 6, mpage)
                            }
                        }
                    }
                }
            }
        })
    }
}
