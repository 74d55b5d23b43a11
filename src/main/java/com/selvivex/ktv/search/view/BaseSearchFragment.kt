/*
 * A search screen that shows user and room results from one SearchViewModel in a single
 * RecyclerView, laid out by vlayout's VirtualLayoutManager and DelegateAdapter. Subclasses
 * implement searching and paging through onSearch, onLoadMore and canLoadMore, and can add the
 * protected adapters to delegateAdapter. onViewCreated wires the back button, the list and the
 * input. onActivityCreated starts observing pageState, which switches between the list and the
 * empty text. Typed text reaches onSearch after a pause, and the keyboard search key calls it at
 * once.
 */
package com.selvivex.ktv.search.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.ResourceIds
import com.selvivex.ktv.base.DisposableFragment
import com.selvivex.ktv.base.ViewModelFactory
import com.selvivex.ktv.base.uistate.PageState
import com.selvivex.ktv.config.ServiceLocator
import com.selvivex.ktv.ext.view.setVisibilityIfChanged
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.route.RouteConstants
import com.selvivex.ktv.search.viewmodel.SearchViewModel
import com.selvivex.ktv.ui.widget.ClearableEditText
import com.selvivex.ktv.vlayout.adapter.DataListAdapter
import com.selvivex.ktv.vlayout.adapter.SingleItemAdapter
import com.selvivex.ktv.vlayout.adapter2.TextViewHolder
import com.selvivex.ktv.vlayout.holder.RoomCoverViewHolder
import com.selvivex.ktv.vlayout.holder.UserInfoViewHolder
import com.selvivex.sing.R
import io.reactivex.functions.Function
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

abstract class BaseSearchFragment : DisposableFragment() {

    /**
     * Set to true when a next page is requested and reset on every page state. This stops each
     * scroll event near the end from calling onLoadMore again while a page is loading.
     */
    protected var loadingMore = false

    /**
     * All the lazy adapters read activity with !!, so they must first be touched while the
     * fragment is attached. Otherwise the !! throws.
     */
    protected val userTitleAdapter by lazy {
        val context = activity!!
        SingleItemAdapter(
                viewType = 0,
                viewHolderCreator = { parent, _ ->
                    val view = LayoutInflater.from(context).inflate(R.layout.search_title_item, parent, false)
                    TextViewHolder(context, view).also {
                        // Only the user title hides its divider; the room title keeps it.
                        val divider = it.itemView.findViewById<View>(ResourceIds.ViewIds.v_divider)
                        divider.setVisibilityIfChanged(View.GONE)
                        it.bindText(LocaleUtils.getString(R.string.Search_User_Label))
                    }
                }
        )
    }

    /**
     * Each row's tag is set to userId because the shared userClickListener reads the tag back as
     * an Int.
     */
    protected val userListAdapter by lazy {
        DataListAdapter(
                1,
                viewModel.users,
                com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                viewHolderCreator = { parent, _ ->
                    val context = activity!!
                    val view = LayoutInflater.from(context).inflate(R.layout.search_user_item, parent, false)
                    view.setOnClickListener(userClickListener)
                    UserInfoViewHolder(context, view)
                },
                viewHolderUpdate = { holder, data, _ ->
                    holder as UserInfoViewHolder
                    holder.itemView.tag = data.userId
                    holder.bindUserInfo(data)
                }
        )
    }

    /**
     * View type 4 keeps this title apart from the other sub-adapters' types 0, 1 and 2.
     */
    protected val roomTitleAdapter by lazy {
        val context = activity!!
        SingleItemAdapter(
                viewType = 4,
                viewHolderCreator = { parent, _ ->
                    val view = LayoutInflater.from(context).inflate(R.layout.search_title_item, parent, false)
                    TextViewHolder(context, view).also {
                        it.bindText(LocaleUtils.getString(R.string.Search_Room_Label))
                    }
                }
        )
    }

    /**
     * The whole LiveRoom is stored as the tag because roomClickListener needs both its id and its
     * roomtype.
     */
    protected val roomListAdapter by lazy {
        DataListAdapter(
                2,
                viewModel.rooms,
                com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                viewHolderCreator = { parent, _ ->
                    val context = activity!!
                    val view = LayoutInflater.from(context).inflate(R.layout.search_room_item, parent, false)
                    view.setOnClickListener(roomClickListener)
                    RoomCoverViewHolder(context, view)
                },
                viewHolderUpdate = { holder, data, _ ->
                    holder as RoomCoverViewHolder
                    holder.itemView.tag = data
                    holder.bindRoom(data)
                }
        )
    }

    private val inputManager by lazy {
        activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Scoped to this fragment. The factory lambda runs only when the provider has no
     * SearchViewModel stored for it yet.
     */
    protected val viewModel by lazy {
        ViewModelProviders
                .of(this, ViewModelFactory {
                    SearchViewModel(
                            ServiceLocator.roomRepository,
                            ServiceLocator.userRepository
                    )
                })
                .get(SearchViewModel::class.java)
    }

    protected val layoutManager by lazy { VirtualLayoutManager(activity!!) }
    protected val delegateAdapter by lazy { DelegateAdapter(layoutManager, true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() is safe to call here because onViewCreated runs after onCreateView has
        // returned the view.
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }
        setupRecyclerView()
        setupSearchInput()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses the fragment as lifecycle owner, so updates arrive only while it is started. The
        // it!! assumes pageState never carries null.
        viewModel.pageState.observe(this, Observer {
            applyPageState(it!!)
        })
    }

    /**
     * loadingMore is cleared before the when, so states that fall into else still re-enable
     * paging. Those states leave the visibility unchanged.
     */
    private fun applyPageState(state: PageState) {
        loadingMore = false
        when (state) {
            PageState.Loaded -> showRecyclerView()
            PageState.Empty,
            PageState.Error -> showEmptyView()
            else -> return
        }
    }

    protected open fun showRecyclerView() {
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).setVisibilityIfChanged(View.VISIBLE)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_empty).setVisibilityIfChanged(View.GONE)
    }

    protected open fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Does nothing once the subclass reports there are no more pages, or while a
                    // request is in flight.
                    if (!canLoadMore() || loadingMore) {
                        return
                    }
                    val layoutManager = recyclerView.layoutManager as VirtualLayoutManager
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    val itemCount = recyclerView.adapter!!.itemCount
                    // Load the next page once the list is scrolled near its end
                    if (lastVisiblePosition > 0 && lastVisiblePosition >= itemCount - 2) {
                        loadingMore = true
                        onLoadMore()
                    }
                }
            })
            // Qualified with the fragment so it assigns the lazy VirtualLayoutManager, not the
            // RecyclerView's own property, which is the receiver inside apply.
            layoutManager = this@BaseSearchFragment.layoutManager
            adapter = delegateAdapter
        }
    }

    protected open fun setupSearchInput() {
        // debounce emits 500 ms after the last change on RxJava's computation scheduler, so
        // observeOn moves onSearch back to the main thread. The subscription joins disposables.
        disposables.add(RxTextView.afterTextChangeEvents(requireView().findViewById<ClearableEditText>(ResourceIds.ViewIds.et_input))
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .switchMap(SearchTextMapper)
                .subscribe { onSearch(it) })

        // The search key skips the debounce and searches the current text at once. Returning true
        // consumes only that action; other actions pass through.
        requireView().findViewById<ClearableEditText>(ResourceIds.ViewIds.et_input).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                onSearch(v.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // The text is set after the stream is subscribed, so a "keyword" argument also causes a
        // debounced search about 500 ms later.
        arguments?.getString("keyword")?.also { keyword ->
            requireView().findViewById<ClearableEditText>(ResourceIds.ViewIds.et_input).also {
                it.setText(Editable.Factory.getInstance().newEditable(keyword))
            }
        }
    }

    /**
     * Unlike showRecyclerView, this sets visibility directly, even when it already has that value.
     */
    protected open fun showEmptyView() {
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).visibility = View.GONE
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_empty).visibility = View.VISIBLE
    }

    protected fun hideKeyboard() {
        // Flags 0 gives no extra hide conditions. It needs the input's window token, so the view
        // must still be attached.
        inputManager.hideSoftInputFromWindow(requireView().findViewById<ClearableEditText>(ResourceIds.ViewIds.et_input).windowToken, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called with the debounced text, with a single space for empty input, or with the raw text on
     * the search key.
     */
    protected abstract fun onSearch(keyword: String)
    /**
     * Called once per scroll-triggered request; loadingMore stays true until the next page state
     * arrives.
     */
    protected abstract fun onLoadMore()
    /**
     * Checked on every scroll before the position test.
     */
    protected abstract fun canLoadMore(): Boolean

    // Maps a text change to the search query; empty input becomes a single space
    private object SearchTextMapper : Function<TextViewAfterTextChangeEvent, Observable<String>> {
        override fun apply(event: TextViewAfterTextChangeEvent): Observable<String> {
            return mapToQuery(event)
        }

        private fun mapToQuery(event: TextViewAfterTextChangeEvent): Observable<String> {
            // "" becomes " " so that clearing the box still reaches onSearch. "abc" stays "abc",
            // and whitespace-only text passes through unchanged. Because each result is a
            // single-item Observable, switchMap acts as a plain map.
            val query = event.editable().toString()
            return if (TextUtils.isEmpty(query)) {
                Observable.just(" ")
            } else Observable.just(query)
        }
    }

    /**
     * A tag of 42 opens userProfileUri with userid=42 appended. Any tag that is not an Int throws
     * on the cast.
     */
    private val userClickListener = View.OnClickListener { v ->
        val userId = v.tag as Int
        route.open(RouteConstants.userProfileUri.buildUpon()
                .appendQueryParameter("userid", userId.toString())
                .build())
    }

    /**
     * A room with id 7 and roomtype 1 opens joinRoomUri with roomid=7&roomtype=1.
     */
    private val roomClickListener = View.OnClickListener { v ->
        val room = v.tag as LiveRoom
        route.open(RouteConstants.joinRoomUri.buildUpon()
                .appendQueryParameter("roomid", room.id.toString())
                .appendQueryParameter("roomtype", room.roomtype.toString())
                .build())
    }

    companion object {
        /** Makes a fragment of the given search type with args as its arguments. */
        inline fun <reified T : BaseSearchFragment> create(args: Bundle): T {
            // reified lets the caller write create<SomeFragment>(args) without passing a class.
            // newInstance needs a public no-argument constructor. The args may carry "keyword",
            // which setupSearchInput reads.
            return T::class.java.newInstance().apply { arguments = args }
        }
    }
}
