/*
 * Shows a paged list of news items in a RecyclerView, fetched through UnderNewsPresenter, which
 * answers through the UnderNewsView callbacks below. Page 1 is requested when the view is created
 * and on swipe refresh. Later pages are requested by a scroll listener when the list end comes
 * into view, with mpage, lastPage and the loading flag tracking the pending request. listNews is
 * the one list shared with the adapter: callbacks fill it and then notify the adapter, and a
 * keyword search replaces its contents. Tapping an item opens DetailMyReport3 with the item's
 * fields as extras.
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
import com.obvinor.mapp.moiproject.adapter.UnderNewsAdapter
import com.obvinor.mapp.moiproject.databinding.FragmentUnderNewsBinding
import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.listener.OnItemClickListener
import com.obvinor.mapp.moiproject.pattern.Utils.MessageUtils
import com.obvinor.mapp.moiproject.pattern.Utils.NetworkUtil
import com.obvinor.mapp.moiproject.pattern.Utils.ProgressDialogUtlis
import com.obvinor.mapp.moiproject.pattern.model.ErrorModel
import com.obvinor.mapp.moiproject.pattern.model.ReportImageResponseModel
import com.obvinor.mapp.moiproject.pattern.model.UnderNewsModel
import com.obvinor.mapp.moiproject.pattern.presenter.UnderNewsPresenter
import com.obvinor.mapp.moiproject.pattern.view.UnderNewsView
import com.obvinor.mapp.moiproject.second.DetailMyReport3

class UnderNewsFragment : Fragment(), UnderNewsView, SwipeRefreshLayout.OnRefreshListener{


    /**
     * Scratch values written only by the paging scroll listener on each downward scroll.
     */
    private var visibleItemCount : Int = 0
    private var totalItemCount : Int = 0
    private var pastVisiblesItems : Int = 0
    private lateinit var mBinding: FragmentUnderNewsBinding
    private lateinit var mAdapter : UnderNewsAdapter
    private lateinit var mLinearLayout: LinearLayoutManager


    var scrollCommunicate: ScrollCommunicate? = null

    /**
     * Lazy, so activity is read on first use and must be attached by then.
     */
    val mProgressDialog : ProgressDialogUtlis by lazy {  ProgressDialogUtlis(activity!!,false) }

    /**
     * The same list instance is handed to the adapter, so it is mutated in place and never
     * reassigned.
     */
    private val listNews : ArrayList<UnderNewsModel.LoadMore.News> = arrayListOf()
    private val mPrsenter : UnderNewsPresenter by lazy { UnderNewsPresenter(activity!!, this) }
    /**
     * Page number of the most recent request; the paging listener raises it and onFailure lowers
     * it.
     */
    private var mpage: Int  = 1
    /**
     * Last page reported by the server; null is treated as 0, so no further page is requested.
     */
    private var lastPage: Int? = 1
    /**
     * True while no page request is pending, which allows the scroll listener to start one.
     */
    private var loading: Boolean = true
    var itemSearch = ""

    companion object {
        fun newInstance() : UnderNewsFragment
        {
            return UnderNewsFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        // The host activity must implement ScrollCommunicate, because this cast throws for any
        // other non-null activity.
        scrollCommunicate = activity as ScrollCommunicate?

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_under_news,container,false)

        // Shows a dialog when offline, but the first-page request below is still made.
        isNetworkAvailableMessage()

            mpage = 1
            // mpage is set to 1 first so the success callback clears any old items before adding
            // the new ones.
            mPrsenter.getUnderNewsApi(LoadingTypeEnum.DIALOG,mpage)

            setupNewsAdapter()

            mBinding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark,android.R.color.holo_orange_light)

            recyclerScrollListener()


       mBinding.swipeRefresh.setOnRefreshListener(this)

        // Hiding or showing is forwarded to the host activity, which relies on scrollCommunicate
        // having been set in onActivityCreated before any scroll happens.
        mBinding.rvMyReport.addOnScrollListener(object : HidingScrollListener() {
            override fun onHide() {

                scrollCommunicate!!.scroll(false)


            }

            override fun onShow() {

                scrollCommunicate!!.scroll( true)

            }
        })

        return mBinding.root
    }

    fun isNetworkAvailableMessage():Boolean {
        if (!NetworkUtil.isConnected(activity!!)) {
            showDialogMessage(null, "Please check your internet connection and try again.", null)
            return false
        }
        return true
    }

    fun showDialogMessage(title: String?, message: String, okClick: (() -> Unit)? = null) {
        MessageUtils.instance
            .showDialogMessage(activity!!, title, message, "OK", null) { okClick?.invoke() }
    }

    /**
     * An empty page returns early, so the list, lastPage and view visibility all stay as they
     * were.
     */
    override fun onGetUnderNewsSuccess(underNewsModel: UnderNewsModel) {
        loading = true
        if (underNewsModel.data?.data?.isEmpty() == true) return
        if (mpage == 1) {
            listNews.clear()
        }
        // Stored on every page so that the scroll listener can stop requesting once mpage passes
        // it.
        lastPage = underNewsModel.data?.last_page
        underNewsModel.data?.data?.let { listNews.addAll(it) }

        // This is reached only with a non-empty page, so the not-found branch shows only when data
        // is null.
        if(listNews.size==0){
            mBinding.rvMyReport.visibility = View.GONE
            mBinding.textNotFound.visibility = View.VISIBLE
        } else {
            mBinding.rvMyReport.visibility = View.VISIBLE
            mBinding.textNotFound.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Always asks for page 1 of the matches.
     */
    fun searchUnderNews( keyword:String ) {
        mPrsenter.getSearchApi(
                LoadingTypeEnum.DIALOG,
                page = 1,
                keyword,
                "2"
        )
    }

    /**
     * Replaces the list instead of appending to it, and leaves mpage and lastPage unchanged, so
     * later scroll paging still follows the unfiltered news pages.
     */
    override fun onSearchNewsSuccess(underNewsModel: UnderNewsModel) {
        if (underNewsModel.data?.data?.isEmpty() == true) return
        listNews.clear()
        loading = true
        underNewsModel.data?.data?.let { listNews.addAll(it) }
        if(listNews.size==0){
            mBinding.rvMyReport.visibility = View.GONE
            mBinding.textNotFound.visibility = View.VISIBLE
        } else {
            mBinding.rvMyReport.visibility = View.VISIBLE
            mBinding.textNotFound.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onErrror(errorModel: ErrorModel) {
    }

    /**
     * Steps mpage back so the next trigger retries the same page: if page 3 fails, mpage becomes 2
     * and the next scroll to the end asks for 3 again.
     */
    override fun onFailure(throwable: Throwable) {
        loading = true
        mpage--
    }

    override fun onImageSuccess(reportImageResponseModel: ReportImageResponseModel) {
    }

    /**
     * Resetting to 1 makes onGetUnderNewsSuccess clear the list instead of appending to it.
     */
    override fun onRefresh() {
        mpage=1
        mPrsenter.getUnderNewsApi(
            LoadingTypeEnum.SWIPE_REFRESH,
            page = mpage)
    }

    override fun showLoading(typeLoading: LoadingTypeEnum) {
        showLoading(typeLoading, false)
    }

    override fun hideLoading(typeLoading: LoadingTypeEnum) {
        showLoading(typeLoading, true)
    }

    /**
     * isCompleted true hides the indicator that matches the loading type and false shows it; the
     * public show and hide methods pass false and true.
     */
    private fun showLoading(typeLoading: LoadingTypeEnum, isCompleted: Boolean) {
        when (typeLoading) {
            LoadingTypeEnum.DIALOG -> {
                mBinding.progressDialog.visibility = if (isCompleted) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            LoadingTypeEnum.SWIPE_REFRESH -> mBinding.swipeRefresh.isRefreshing = !isCompleted
            LoadingTypeEnum.PROGRESS -> mBinding.progressBar.visibility = if (isCompleted) View.GONE else View.VISIBLE
            else -> {}
        }
    }

    private fun setupNewsAdapter(){
            // Needs the fragment to be attached, because activity and context are force-unwrapped.
            mAdapter = UnderNewsAdapter(activity!!, listNews)

            mLinearLayout = LinearLayoutManager(context!!)
            mBinding.rvMyReport.layoutManager = mLinearLayout
            mBinding.rvMyReport.adapter = mAdapter

            mAdapter.setOnItemClickListener(object : OnItemClickListener<UnderNewsModel.LoadMore.News>{
                override fun itemClick(position: Int, item: UnderNewsModel.LoadMore.News) {
                    // DetailMyReport3 reads these extras under these exact keys; re_id is sent as
                    // a string, and fromAdapter marks that the screen was opened from this list.
                    val bundle = Bundle()
                    bundle.putString("imagepath",item.path)
                    bundle.putString("re_id", item.re_id.toString())
                    bundle.putString("location",item.re_location)
                    bundle.putString("type",item.type)
                    bundle.putString("title",item.re_title)
                    bundle.putString("description",item.re_description)
                    bundle.putString("re_name",item.re_name)
                    bundle.putString("re_phone",item.re_phone)
                    bundle.putString("datetime",item.re_datetime)
                    bundle.putBoolean("fromAdapter",true)

                    val intent = Intent(activity, DetailMyReport3::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)


                }
            })
    }

    private fun recyclerScrollListener() {
        mBinding.rvMyReport.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging, so scrolling back up never requests a
                // page.
                if (dy > 0) {
                    visibleItemCount = mLinearLayout.childCount
                    totalItemCount = mLinearLayout.itemCount
                    pastVisiblesItems = mLinearLayout.findFirstVisibleItemPosition()
                    // Request the next page once the end of the list is reached
                    if (loading) {
                        // The end is reached when the first visible position plus the visible
                        // count covers all items, for example 15 + 5 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Blocks further page requests while one is pending. The two success
                            // callbacks and onFailure set it back to true.
                            loading = false
                            mpage++


                            if ((mpage <= (lastPage ?: 0))) {
                                    mPrsenter.getUnderNewsApi(LoadingTypeEnum.PROGRESS,mpage)
                            }

                        }
                    }
                }
            }
        })
    }
}
