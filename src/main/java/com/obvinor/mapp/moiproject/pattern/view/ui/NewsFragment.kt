/*
 * Shows a paged news list in a RecyclerView, asking NewsPresenter for pages and getting the
 * results back through the NewsView callbacks. onCreateView requests page 1, builds the adapter
 * over listNews and attaches two scroll listeners: one tells the activity to hide or show its bars
 * through ScrollCommunicate, the other asks for the next page when the list end comes into view.
 * The scroll listener and the callbacks share mpage, lastPage and loading. The listener advances
 * mpage and clears loading, and onNewsSuccess or onFailure sets loading back to true.
 * Pull-to-refresh and searchNews ask for page 1, and tapping a row opens DetailNews with that
 * row's fields as extras.
 */
package com.obvinor.mapp.moiproject.pattern.view.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvinor.mapp.moiproject.HidingScrollListener
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.ScrollCommunicate
import com.obvinor.mapp.moiproject.adapter.NewsAdapter
import com.obvinor.mapp.moiproject.databinding.FragmentNewsBinding
import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.listener.OnItemClickListener
import com.obvinor.mapp.moiproject.pattern.Utils.MessageUtils
import com.obvinor.mapp.moiproject.pattern.Utils.NetworkUtil
import com.obvinor.mapp.moiproject.pattern.Utils.ProgressDialogUtlis
import com.obvinor.mapp.moiproject.pattern.model.ErrorModel
import com.obvinor.mapp.moiproject.pattern.model.NewsResponseModel
import com.obvinor.mapp.moiproject.pattern.presenter.NewsPresenter
import com.obvinor.mapp.moiproject.pattern.view.NewsView
import com.obvinor.mapp.moiproject.second.DetailNews

class NewsFragment : Fragment(), NewsView, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var binding: FragmentNewsBinding
    private lateinit var adapter: NewsAdapter
    /**
     * Built on first read with activity!!, so it must first be read while the fragment is attached
     * to an activity.
     */
    val progressDialog: ProgressDialogUtlis by lazy { ProgressDialogUtlis(activity!!, false) }
    /**
     * Created on first use in onCreateView and given this fragment as its view, so the presenter's
     * results arrive in the callbacks below.
     */
    private val presenter: NewsPresenter by lazy {
        NewsPresenter(activity!!, this)
    }
    /**
     * The list the adapter shows. A page-1 response replaces its contents, later pages are
     * appended, and search results always replace it.
     */
    private var listNews: ArrayList<NewsResponseModel.DATA.DataNews> = ArrayList()

    private lateinit var mLinearLayout: LinearLayoutManager
    /**
     * Starts at 1, so a scroll to the end before any response moves mpage to 2, which is past it,
     * and no request is sent.
     */
    private var lastPage: Int? = 1
    private var mpage = 1
    /**
     * True while another page may be requested; the scroll listener sets it to false when it
     * reacts to reaching the end.
     */
    private var loading = true
    var scrollCommunicate: ScrollCommunicate? = null
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var pastVisiblesItems = 0
    var itemSearch = ""
    var imagePath: Array<String>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException if the host activity does not implement ScrollCommunicate. The
        // hide and show callbacks use !! on this value, so they depend on this cast having run.
        scrollCommunicate = activity as ScrollCommunicate?
    }

    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment instance is kept across configuration changes, but each new view still
        // resets mpage and requests page 1 again.
        retainInstance = true
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false)

        // The result is not used here, so page 1 is still requested after the no-connection dialog
        // is shown.
        isNetworkAvailableMessage()
        mpage = 1
        presenter.getNewsApi(LoadingTypeEnum.DIALOG, mpage)
        setupNewsAdapter()
        binding.swipeRefresh.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorPrimaryDark,
            android.R.color.holo_orange_light
        )

        recyclerScrollListener()
        binding.swipeRefresh.setOnRefreshListener(this)


        // tell the activity to hide or show its bars when the user scrolls up or down
        binding.news.addOnScrollListener(object : HidingScrollListener() {
            override fun onHide() {
                scrollCommunicate!!.scroll(false)
            }

            override fun onShow() {
                scrollCommunicate!!.scroll(true)
            }

        })
        return binding.root
    }

    override fun onSearchNewsSuccess(newsResponseModel: NewsResponseModel) {
        // A present but empty result returns early, so the list keeps its previous rows and
        // loading is not changed.
        if (newsResponseModel.data?.data != null && newsResponseModel.data?.data!!.isEmpty()) return
        // The list is cleared whatever mpage is. mpage and lastPage are left as the last news load
        // set them, and the scroll listener keeps paging from those values.
        listNews.clear()
        loading = true
        if (mpage == 1) {
            listNews.clear()
        }
        newsResponseModel.data?.data?.let { listNews.addAll(it) }
        // If the response has no data at all, the list stays empty and the not-found text replaces
        // the RecyclerView.
        if (listNews.size == 0) {
            binding.textNotFound.visibility = View.VISIBLE
            binding.news.visibility = View.GONE
        } else {
            binding.textNotFound.visibility = View.GONE
            binding.news.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    fun searchNews(keyword: String){
        presenter.getSearchNewsApi(LoadingTypeEnum.DIALOG, 1, keyword, "1")
    }

    override fun showLoading(loadingTypeEnum: LoadingTypeEnum) {
        showLoading(loadingTypeEnum, false)
    }

    override fun hideLoading(loadingTypeEnum: LoadingTypeEnum) {
        showLoading(loadingTypeEnum, true)
    }

    /**
     * isCompleted=false shows the indicator that matches the loading type and true hides it. For
     * SWIPE_REFRESH it switches the refresh spinner instead of a view's visibility.
     */
    private fun showLoading(typeLoading: LoadingTypeEnum, isCompleted: Boolean) {

        when (typeLoading) {

            LoadingTypeEnum.DIALOG -> binding.progressDialog.visibility = if (isCompleted) View.GONE else View.VISIBLE
            LoadingTypeEnum.PROGRESS -> binding.progressBar.visibility = if (isCompleted) View.GONE else View.VISIBLE
            LoadingTypeEnum.SWIPE_REFRESH -> binding.swipeRefresh.isRefreshing = !isCompleted
        }

    }

    fun isNetworkAvailableMessage(): Boolean {
        if (!NetworkUtil.isConnected(activity!!)) {
            showDialogMessage(null, "Please check your internet connection and try again.", null)
            return false
        }
        return true
    }

    fun showDialogMessage(title: String?, message: String, okClick: (() -> Unit)?) {
        // The button text is "OK", and the trailing lambda calls okClick only when one was given.
        MessageUtils.instance.showDialogMessage(activity!!, title, message, "OK", null) {
            okClick?.invoke()
        }
    }

    private fun setupNewsAdapter() {
        // The adapter is built over listNews, so the success callbacks change that list and then
        // call notifyDataSetChanged.
        adapter = NewsAdapter(activity!!, listNews)
        mLinearLayout = LinearLayoutManager(context!!)
        binding.news.layoutManager = mLinearLayout
        binding.news.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener<NewsResponseModel.DATA.DataNews> {
            override fun itemClick(position: Int, dataNews: NewsResponseModel.DATA.DataNews) {

                // photopath holds several image paths joined by ";", so "a.jpg;b.jpg" becomes two
                // entries. The !! throws if the row has no photopath.
                imagePath = dataNews.photopath!!.split(";").toTypedArray()

                val bundle = Bundle()
                bundle.putString("titleToolbar", dataNews.title)
                bundle.putString("photo_path", dataNews.photopath)
                bundle.putString("info_id", dataNews.info_id)
                bundle.putString("title", dataNews.title)
                bundle.putString("summary", dataNews.summary)
                bundle.putString("filepath", dataNews.filepath)
                bundle.putString("published_date", dataNews.published_date)
                bundle.putString("video_link", dataNews.videolink)
                bundle.putString("post_date", dataNews.post_date)
                bundle.putString("original_number", dataNews.original_number)
                bundle.putString("notification", dataNews.notification)
                bundle.putString("headline", dataNews.headline)
                bundle.putString("banner", dataNews.banner)
                bundle.putString("source", dataNews.source)
                // Tells DetailNews that it was opened from a row of this list.
                bundle.putBoolean("fromAdapter", true)

                val intent = Intent(activity, DetailNews::class.java)
                intent.putExtras(bundle)
                startActivity(intent)

            }
        })
    }

    override fun onRefresh() {
        // Resetting to page 1 makes onNewsSuccess clear the list before adding the fresh rows.
        mpage = 1
        presenter.getNewsApi(LoadingTypeEnum.SWIPE_REFRESH, mpage)
    }

    override fun onNewsSuccess(newsResponseModel: NewsResponseModel) {
        // This is set before the empty-result return, so an empty page still lets the next
        // reach-end try again.
        loading = true
        if (newsResponseModel.data?.data != null && newsResponseModel.data?.data!!.isEmpty()) return
        // Page 1 replaces the rows and later pages append to them. For example, 10 rows from page
        // 1 and then 10 from page 2 give 20 rows.
        if (mpage == 1) listNews.clear()
        // This becomes null when the response has no data, and the scroll listener then asks for no
        // further page.
        lastPage = newsResponseModel.data?.last_page
        newsResponseModel.data.let {
            it?.data?.let { it2 ->
                listNews.addAll(it2)
            }
        }
        if (listNews.size == 0) {
            binding.textNotFound.visibility = View.VISIBLE
            binding.news.visibility = View.GONE
        } else {
            binding.textNotFound.visibility = View.GONE
            binding.news.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()

    }

    override fun onErrror(errorModel: ErrorModel) {

    }

    override fun onFailure(throwable: Throwable) {
        loading = true
        // Moves the page counter back one step. If page 3 fails, mpage becomes 2 and the next
        // reach-end asks for page 3 again. A failed page-1 load leaves it at 0, so the next
        // reach-end asks for page 1.
        mpage -= 1
    }

    // load the next page when the list is scrolled down to its end
    private fun recyclerScrollListener() {
        binding.news.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls can trigger a page load.
                if (dy > 0) {
                    visibleItemCount = mLinearLayout.childCount
                    totalItemCount = mLinearLayout.itemCount
                    pastVisiblesItems = mLinearLayout.findFirstVisibleItemPosition()

                    if (loading) {
                        // The end counts as reached when the visible rows and the rows above them
                        // cover the whole list. For example, 4 visible rows starting at position 6
                        // of 10 give 4 + 6 >= 10.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount){
                            loading = false
                            mpage += 1
                            // The page number has already advanced. No request is sent once it
                            // passes lastPage, and loading stays false until onNewsSuccess or
                            // onFailure sets it back to true. Only one page request is made each
                            // time the end is reached.
                            if (mpage <= (lastPage ?: 0)){
                                presenter.getNewsApi(LoadingTypeEnum.PROGRESS, mpage)
                            }
                        }
                    }
                }
            }
        })
    }
}
