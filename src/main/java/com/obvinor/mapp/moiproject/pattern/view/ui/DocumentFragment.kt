/*
 * Shows a paged list of documents in a RecyclerView, filtered by a document type picked in a
 * spinner, and sends every request through DocumentPresenter, which answers through the DocView
 * callbacks this fragment implements. All list responses write into listDocs, which backs the
 * adapter: page-1 responses replace its contents and later pages append to it. mpage, lastPage,
 * doc_type and loading together drive endless scrolling, so a new page is asked for only when the
 * user reaches the end and the page is within lastPage. The spinner entries are rebuilt on every
 * resume.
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
import com.jaredrummler.materialspinner.MaterialSpinner
import com.obvinor.mapp.moiproject.HidingScrollListener
import com.obvinor.mapp.moiproject.R
import com.obvinor.mapp.moiproject.ScrollCommunicate
import com.obvinor.mapp.moiproject.adapter.DocumentAdapter
import com.obvinor.mapp.moiproject.databinding.FragmentDocumentBinding
import com.obvinor.mapp.moiproject.enum_.LoadingTypeEnum
import com.obvinor.mapp.moiproject.listener.OnItemClickListener
import com.obvinor.mapp.moiproject.pattern.model.DocResponseModel
import com.obvinor.mapp.moiproject.pattern.model.DocTypeModel
import com.obvinor.mapp.moiproject.pattern.model.ErrorModel
import com.obvinor.mapp.moiproject.pattern.presenter.DocumentPresenter
import com.obvinor.mapp.moiproject.pattern.view.DocView
import com.obvinor.mapp.moiproject.second.DetailLawDoc

class DocumentFragment : Fragment(), DocView,
	SwipeRefreshLayout.OnRefreshListener {

	companion object {

		fun newInstance(): DocumentFragment {
			return DocumentFragment()
		}
	}

	private lateinit var adapter: DocumentAdapter
	lateinit var binding: FragmentDocumentBinding
	private var pastVisiblesItems: Int = 0
	private var totalItemCount: Int = 0
	private var visibleItemCount: Int = 0
	private lateinit var mLinearLayout: LinearLayoutManager
	private var listDocs = ArrayList<DocResponseModel.DATADoc.DataDocNews>()
	private lateinit var presenter: DocumentPresenter
	/**
	 * Highest page number from the latest list response; a null value counts as 0 in the next-page
	 * check, which then blocks further paging.
	 */
	private var lastPage: Int? = 1
	/**
	 * Current page: raised before a next-page request and lowered again in onErrror, so a failed
	 * page is requested again on the next scroll.
	 */
	private var mpage: Int? = 1
	private var loading: Boolean = true
	private var startFirstLoad = true
	var type: DocTypeModel.TypeDoc? = null
	var itemSearch = ""

	/**
	 * 0 means no filter and goes to getDocApi; any other value is sent as the type to
	 * getDocTypeApi.
	 */
	private var doc_type: Int? = 0

	var listType = ArrayList<DocTypeModel.TypeDoc>()
	var typeName = ArrayList<String>()

	var scrollCommunicate: ScrollCommunicate? = null

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// A non-null host activity that does not implement ScrollCommunicate makes this cast throw
		// a ClassCastException.
		scrollCommunicate = activity as ScrollCommunicate?
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_document, container, false)

		initView()

		presenter = DocumentPresenter(activity!!, this)

		binding.spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
			override fun onItemSelected(spinner: MaterialSpinner?, position: Int, id: Long, item: Any?) {

				// Spinner positions match listType indexes because onTypeName builds typeName in
				// the same order, each with the fixed type_id 0 entry first.
				doc_type = listType[position].type_id

				// Both branches empty the list and restart at page 1, so the first response for
				// the new filter does not mix with the previous filter's items.
				if (doc_type == 0) {
					listDocs.clear()
					adapter.notifyDataSetChanged()

					mpage = 1
					presenter.getDocApi(LoadingTypeEnum.DIALOG, mpage)

				} else {
					listDocs.clear()
					adapter.notifyDataSetChanged()

					mpage = 1
					doc_type?.let { presenter.getDocTypeApi(LoadingTypeEnum.DIALOG, it, mpage) }
				}
			}
		})

		// doc_type keeps its value across view recreation, so a rebuilt view reloads the last
		// chosen filter, starting from page 1.
		mpage = 1
		if (doc_type == 0) {
			presenter.getDocApi(LoadingTypeEnum.DIALOG, mpage)
		} else {
			doc_type?.let { presenter.getDocTypeApi(LoadingTypeEnum.DIALOG, it, mpage) }
		}

		// Forwards hide and show events to the host activity; the !! throws if no
		// ScrollCommunicate was set.
		binding.rvItemLawAndDoc.addOnScrollListener(object : HidingScrollListener() {
			override fun onHide() {
				scrollCommunicate!!.scroll(false)
			}

			override fun onShow() {
				scrollCommunicate!!.scroll(true)
			}

		})

		setupDocAdapter()

		recyclerScrollListener()

		return binding.root
	}

	override fun onResume() {
		super.onResume()

		// onTypeName clears both lists before filling them, so repeated resumes do not duplicate
		// spinner entries.
		presenter.getTypeApi()
	}

	private fun initView() {
		binding.swipeRefresh.setOnRefreshListener(this)
	}

	override fun onErrror(errorModel: ErrorModel) {
		loading = true
		// Undoes the page increment made in the scroll listener. For example, if loading page 3
		// fails, mpage goes back to 2 and the next scroll asks for page 3 again.
		mpage = mpage?.minus(1)
	}

	override fun onRefresh() {
		mpage = 1
		if (doc_type == 0) {
			presenter.getDocApi(LoadingTypeEnum.SWIPE_REFRESH,mpage)
		} else {
			doc_type?.let { presenter.getDocTypeApi(LoadingTypeEnum.SWIPE_REFRESH, it, mpage) }
		}

	}

	/**
	 * Always asks for page 1 and passes the constant "3" unchanged; mpage is left as it was.
	 */
	fun searchDoc(keywords: String) {
		presenter.getSearchDoc(LoadingTypeEnum.DIALOG, 1, keywords, "3")
	}

	/**
	 * Handles a filtered page the same way onDocSuccess handles an unfiltered one. For example,
	 * with mpage 2 the new items are appended after page 1's items.
	 */
	override fun onDocType(docResponseModel: DocResponseModel) {
		loading = true
		if (mpage == 1) {
			listDocs.clear()
		}

		lastPage = docResponseModel.data?.last_page
		docResponseModel.data?.data?.let { listDocs.addAll(it) }

		if (listDocs.size == 0) {
			binding.textNotFound.visibility = View.VISIBLE
			binding.rvItemLawAndDoc.visibility = View.GONE
		} else {
			binding.textNotFound.visibility = View.GONE
			binding.rvItemLawAndDoc.visibility = View.VISIBLE
		}

		adapter.notifyDataSetChanged()
	}

	override fun onTypeName(docTypeModel: DocTypeModel) {
		listType.clear()
		typeName.clear()

		val typeDoc = DocTypeModel.TypeDoc()
		typeDoc.type_id = 0
		typeDoc.type_name = "ទាំងអស់"
		listType.add(typeDoc)
		typeName.add("ទាំងអស់")

		// Null data gives zero iterations, so only the fixed entry remains.
		for (i in 0 until (docTypeModel.data?.size ?: 0)) {
			val typeDoc = DocTypeModel.TypeDoc()
			typeDoc.type_id = docTypeModel.data!![i].type_id
			typeDoc.type_name = docTypeModel.data!![i].type_name
			listType.add(typeDoc)
		}

		for (i in 0 until listType.size) {
			listType[i].type_name?.let { typeName.add(it) }
		}

		// The fixed label was added twice, once directly and once through listType[0]. With two
		// server types, typeName is [fixed, fixed, A, B] before this call and [fixed, A, B] after,
		// which lines up with listType.
		typeName.removeAt(0)

		binding.spinner.setItems(typeName)
	}

	override fun onSearchDoc(docResponseModel: DocResponseModel) {
		// A non-null but empty result leaves the current list on screen. A null result clears the
		// list and shows the not-found text.
		if (docResponseModel.data?.data != null && docResponseModel.data?.data!!.isEmpty()) {

		} else {
			listDocs.clear()
			loading = true
			docResponseModel.data?.data?.let { listDocs.addAll(it) }
			if (listDocs.size == 0) {
				binding.textNotFound.visibility = View.VISIBLE
				binding.rvItemLawAndDoc.visibility = View.GONE
			} else {
				binding.textNotFound.visibility = View.GONE
				binding.rvItemLawAndDoc.visibility = View.VISIBLE
			}
			adapter.notifyDataSetChanged()
		}
	}

	override fun onDocSuccess(docResponseModel: DocResponseModel) {
		loading = true
		if (mpage == 1) {
			listDocs.clear()
		}

		lastPage = docResponseModel.data?.last_page
		docResponseModel.data?.data?.let { listDocs.addAll(it) }

		if (listDocs.size == 0) {
			binding.textNotFound.visibility = View.VISIBLE
			binding.rvItemLawAndDoc.visibility = View.GONE
		} else {
			binding.textNotFound.visibility = View.GONE
			binding.rvItemLawAndDoc.visibility = View.VISIBLE
		}

		adapter.notifyDataSetChanged()
	}

	override fun showLoading(loadingTypeEnum: LoadingTypeEnum) {
		showLoading(loadingTypeEnum, false)
	}

	override fun hideLoading(loadingTypeEnum: LoadingTypeEnum) {
		showLoading(loadingTypeEnum, true)
	}

	/**
	 * isCompleted true hides the indicator; each LoadingTypeEnum value controls its own widget.
	 */
	private fun showLoading(typeLoading: LoadingTypeEnum, isCompleted: Boolean) {
		when (typeLoading) {

			LoadingTypeEnum.DIALOG -> binding.progressDialog.visibility = if (isCompleted) View.GONE else View.VISIBLE

			LoadingTypeEnum.SWIPE_REFRESH -> binding.swipeRefresh.isRefreshing = !isCompleted

			LoadingTypeEnum.PROGRESS -> binding.progressBar.visibility = if (isCompleted) View.GONE else View.VISIBLE
		}
	}


	private fun setupDocAdapter() {
		adapter = DocumentAdapter(activity!!, listDocs)

		mLinearLayout = LinearLayoutManager(context!!)
		binding.rvItemLawAndDoc.layoutManager = mLinearLayout
		binding.rvItemLawAndDoc.adapter = adapter
		adapter.setOnItemClickListener(object :
			OnItemClickListener<DocResponseModel.DATADoc.DataDocNews> {
			override fun itemClick(position: Int, item: DocResponseModel.DATADoc.DataDocNews) {
				val intent = Intent(activity, DetailLawDoc::class.java)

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
				// date2 carries post_date a second time under another key.
				bundle.putString("date2", item.post_date)
				bundle.putBoolean("fromAdapter", true)

				intent.putExtras(bundle)
				startActivity(intent)
			}
		})
	}

	private fun recyclerScrollListener() {
		binding.rvItemLawAndDoc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)

				if (dy > 0) { //check for scroll down
					visibleItemCount = mLinearLayout.childCount
					totalItemCount = mLinearLayout.itemCount
					pastVisiblesItems = mLinearLayout.findFirstVisibleItemPosition()

					// loading is cleared when a next-page request is sent and set back only when a
					// response or a failure arrives, so one page is requested at a time.
					if (loading) {
						// For example, 5 children shown from position 15 with 20 items in total
						// gives 20 >= 20, so the next page is asked for.
						if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
							loading = false
							mpage = mpage?.plus(1)
							// Past the last page no request is sent and loading stays false. With
							// lastPage 3, mpage becomes 4 and paging stops until a response or
							// error sets loading back to true.
							if (mpage!! <= (lastPage ?: 0)) {
								if (doc_type == 0) {
									presenter.getDocApi(LoadingTypeEnum.PROGRESS,mpage)
								} else {
									doc_type?.let {
										presenter.getDocTypeApi(LoadingTypeEnum.PROGRESS,
											it, mpage)
									}
								}
							}
						}
					}
				}

			}

		})
	}

}
