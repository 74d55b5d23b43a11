/*
 * Lists notices of one type, loaded a page at a time through NoticeViewModel.loadLocalNotices, and
 * lets the user reply to one of them. listType comes from the arguments, with 3 as the default.
 * onLoadMore asks for a page starting at loadedCount; the first page replaces the list, later ones
 * are appended, and load-more stays on only while full pages of pageSize arrive. A NoticeEvent
 * with the same index resets the count and reloads from the start. showReplyBox stores
 * replyTarget, which onClick reads to send either a story reply or a comment reply through
 * ApiServices.commentApi().
 */
package com.selvivex.ktv.pages.personal.fragment;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.NoticeEvent;
import com.selvivex.ktv.ext.cache.JsonParser;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.CommentInfo;
import com.selvivex.ktv.models.Notice;
import com.selvivex.ktv.pages.personal.adapters.NoticeAdapter;
import com.selvivex.ktv.pages.personal.notice.NoticeViewModel;
import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.decoration.DividerItemDecoration;
import com.selvivex.ktv.ui.widget.refresh.LoadMoreAdapter;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeListFragment extends SelvivexBaseFragment implements View.OnClickListener,
        LoadMoreAdapter.OnLoadMoreListener {
    private NoticeViewModel viewModel;
    /**
     * Compared with NoticeEvent.getIndex() and passed to the view model; it also picks the empty
     * text and the analytics event name.
     */
    private int listType;
    private NoticeAdapter adapter;

    private EditText replyEditText;
    private LinearLayout replyLayout;
    private TextView replySendButton;
    private InputMethodManager inputMethodManager; // shows and hides the keyboard for the reply box
    private Notice replyTarget; // notice being replied to
    /**
     * Number of notices shown so far, and the offset of the next page request.
     */
    private int loadedCount = 0;
    /**
     * A result with exactly this many items counts as a full page and keeps load-more enabled.
     */
    private int pageSize = 20;

    private static String LIST_TYPE_KEY = "list_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is not made by newInstance, getArguments()
        // returns null and this line throws.
        listType = getArguments().getInt(LIST_TYPE_KEY, 3);

        // Calling the factory's create directly constructs a new NoticeViewModel on each onCreate,
        // rather than taking one kept by a ViewModelProvider.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(NoticeViewModel.class);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered when the view is built and unregistered in onDestroyView, so events arrive
        // only while a view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.activity_replay, container, false);

        replyEditText = view.findViewById(R.id.reply_et);
        replyLayout = view.findViewById(R.id.reply_et_rl);
        replySendButton = view.findViewById(R.id.reply_send_btn);
        replySendButton.setOnClickListener(this);

        CustomSwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Swipe-to-refresh is off; the list reloads only from initData and from matching
        // NoticeEvents.
        refreshLayout.setEnabled(false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration.Builder()
                .setOffset(64)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new NoticeAdapter(this, new ArrayList<>(), recyclerView);
        recyclerView.setAdapter(adapter);

        TextView emptyText = view.findViewById(R.id.tv_empty);
        // list type 3 is the gift list
        if (3 == listType) {
            emptyText.setText(LocaleUtils.getString(R.string.Me_Gift_Empty_Desc));
        } else {
            emptyText.setText(LocaleUtils.getString(R.string.Me_Comment_Empty_Desc));
        }
        // The empty-text view doubles as the adapter's loading view.
        adapter.setLoadingView(emptyText);
        adapter.setOnLoadMoreListener(this);

        // Touching the list or the root view hides an open reply box; returning false lets the
        // touch still scroll and click as usual.
        recyclerView.setOnTouchListener(touchListener);
        recyclerView.getRootView().setOnTouchListener(touchListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNoticesInserted(NoticeEvent event) {
        if (event.getIndex() == listType) {
            // The count is reset before reloading so the first page replaces the cleared list
            // instead of being appended.
            loadedCount = 0;
            adapter.clear();
            onLoadMore();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter.clear();
        onLoadMore();
        viewModel.addTask(listType);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (replyLayout.getVisibility() == View.VISIBLE) {
                hideReplyBox();
            }
            return false;
        }
    };

    /**
     * show reply box and auto pop up keyboard
     */
    public void showReplyBox(Notice target) {
        if (inputMethodManager == null) {
            // The service is fetched lazily on the first reply, which is why hideReplyBox checks
            // it for null.
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        replyTarget = target;
        replyLayout.setVisibility(View.VISIBLE);
        replyEditText.setHint(LocaleUtils.getFormattedString(R.string.reply_et_hint, replyTarget.getNickname()));
        replyEditText.requestFocus();
        // The keyboard is requested 100 ms later, after the box has been made visible and asked
        // for focus.
        JsonParser.postDelayed(this::showKeyboard, 100L);
    }

    private void showKeyboard() {
        inputMethodManager.showSoftInput(replyEditText, 0);
    }

    public void hideReplyBox() {
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
        }
        replyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        // Returns quietly when there is no view model or it gives no Single; the adapter's loading
        // state is then left as it was.
        if (viewModel == null) {
            return;
        }
        // The offset is captured when the request starts, and onNoticesLoaded restores loadedCount
        // to it before showing. With 20 loaded, a 20-item page at offset 20 is appended and brings
        // the count to 40, while a result for an offset-0 request always replaces the list.
        final int offset = loadedCount;
        Single s = viewModel.loadLocalNotices(listType, offset);
        if (s == null) {
            return;
        }
        // Results that arrive after the view is destroyed are dropped by bindUntilEvent.
        s
                .compose(RxUtils.singleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onNoticesLoaded((List) o);
                    }

                    public void onNoticesLoaded(List<Notice> notices) {
                        adapter.finishLoadMore();
                        loadedCount = offset;
                        showNotices(notices);
                        loadedCount += notices.size();
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // On failure only the loading state ends; loadedCount is unchanged, so the
                        // next load asks for the same offset again.
                        adapter.finishLoadMore();
                    }
                });
    }

    private void showNotices(List<Notice> items) {
        // loadedCount still equals the request's offset here. A page of exactly pageSize items,
        // for example 20, leaves load-more on, while a page of 7 turns it off.
        if (loadedCount == 0) {
            adapter.setItems(items);
        } else {
            adapter.appendItems(items);
        }
        //show load more if page full
        adapter.setLoadMoreEnabled(items.size() == pageSize);
    }

    @Override
    public void onClick(View view) {
        // The send event is logged before the empty-text check, so taps on an empty box are
        // counted too.
        if (3 == listType) {
            analytics.core.Analytics.logEvent("Me_gifts_reply_send", Double.valueOf(1.0));
        } else {
            analytics.core.Analytics.logEvent("Me_comments_reply_send", Double.valueOf(1.0));
        }

        String replyContent = replyEditText.getText().toString();
        if (StringUtils.isBlank(replyContent)) { // if the textfield is empty, we do nothing
            return;
        }
        // The box is cleared and hidden before the request is sent, so a failed send does not
        // restore the text.
        replyEditText.setText("");
        hideReplyBox();
        // replyTarget comes from the last showReplyBox call; story notices use the story endpoint,
        // and the rest use the work comment endpoint.
        if (replyTarget.isStory()) {
            sendStoryReply(replyContent);
        } else {
            sendCommentReply(replyContent);
        }
    }

    /**
     * send reply for comment
     */
    private void sendCommentReply(String content) {
        // Without a target or its work info, nothing is sent and nothing is shown.
        if (CheckUtils.isNull(replyTarget) || CheckUtils.isNull(replyTarget.getWorkinfo())) {
            return;
        }

        // Posts the text to the notice's work with the notice's actionuserid; only success shows a
        // toast, and errors go to ApiCompletableObserver.
        ApiServices
                .commentApi()
                .addComment(replyTarget.getWorkinfo().getWorkid(), content, replyTarget.getActionuserid())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtils.completableSchedulers())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        ToastUtils.showShort(R.string.Notice_Reply_Success_Label);
                    }
                });

    }

    /**
     * send reply for story
     */
    private void sendStoryReply(String content) {
        // Uses the story id, with the action user id turned into a string by concatenation; the
        // returned CommentInfo is not used beyond the success toast.
        ApiServices
                .commentApi()
                .addStoryComment(replyTarget.getStoryid(), content, "" + replyTarget.getActionuserid())
                .compose(RxUtils.singleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onCommentSent((CommentInfo) o);
                    }

                    public void onCommentSent(CommentInfo data) {
                        ToastUtils.showShort(R.string.Notice_Reply_Success_Label);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // Errors get only the base observer's handling.
                        super.onApiError(error);
                    }
                });
    }

    /**
     * Stores listType under LIST_TYPE_KEY, the only argument onCreate reads.
     */
    public static NoticeListFragment newInstance(int listType) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle args = new Bundle();
        args.putInt(LIST_TYPE_KEY, listType);
        fragment.setArguments(args);
        return fragment;
    }

    public void refresh() {

    }
}
