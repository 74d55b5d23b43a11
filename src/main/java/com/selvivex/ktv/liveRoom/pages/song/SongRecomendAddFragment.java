/*
 * Searches songs by keyword and pages through the results, with each row drawn by an
 * AddSongAdapter that gets the room id from the fragment arguments. Pressing the keyboard action
 * key with non-blank text stores the keyword, resets the cursor to "0" and runs searchSongs. The
 * load-more callback runs searchSongs again with the cursor saved from the previous reply. The
 * keyword and cursor fields are the shared state: each request captures both, and a reply is
 * applied only if both still match.
 */
package com.selvivex.ktv.liveRoom.pages.song;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.pages.song.adapter.AddSongAdapter;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.Song;
import com.selvivex.ktv.models.SongListInfo;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.KeyboardUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;

public class SongRecomendAddFragment extends SelvivexBaseFragment {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    HeaderFooterAdapter<Song> searchAdapter;
    private String keyword;
    /**
     * Paging cursor for the next search request; "0" means a first page, whose reply replaces the
     * list instead of appending to it.
     */
    private String cursor = "0";
    private int roomId = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_recomend_add_liveroom, null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        roomId = getArguments().getInt("roomid");
        int margin = DisplayUtils.dpToPx(20.0F);
        SpaceItemDecoration decoration = new SpaceItemDecoration.Builder().setLeftInset(margin).build();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on any editor action, even when the text is blank and no
                // search starts.
                KeyboardUtils.hideKeyboard(getActivity(),v);
                if(StringUtils.isNotBlank(v.getText().toString())){
                    keyword = v.getText().toString();
                    cursor = "0";
                    searchSongs();
                }
                // Returning false reports the action as not consumed, so the platform's default
                // handling still runs.
                return false;
            }
        });
        rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearch.addItemDecoration(decoration);
        searchAdapter = new HeaderFooterAdapter<>(new AddSongAdapter(new ArrayList<>(),roomId),rvSearch);
        // The list is marked as having more pages before any search; searchSongs does nothing
        // while keyword is empty, so a load-more before the first search is ignored.
        searchAdapter.setHasMore(true);
        searchAdapter.setLoadMoreListener(new HeaderFooterAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchSongs();
            }
        });
        rvSearch.setAdapter(searchAdapter);

        // Focus and keyboard are requested right away so the user can type at once.
        etSearch.requestFocus();
        KeyboardUtils.showKeyboard(getActivity(),etSearch);
    }

    private void searchSongs() {
        // This covers both a null and an empty keyword, such as a load-more that fires before any
        // search was submitted.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Snapshot of this request's keyword and cursor, which the reply handlers compare with the
        // live fields. Example: the user searches "a", then "b" before "a" returns; the "a" reply
        // sees keyword "b" and is dropped.
        final String requestKeyword = keyword;
        final String requestCursor = cursor;
        // Requests 20 results per page.
        ApiServices.songApi().searchSongs(keyword, cursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SongListInfo>() {
                    @Override
                    public void onSuccess(SongListInfo songListInfo) {
                        handleSongList(songListInfo);
                    }

                    public void handleSongList(SongListInfo info){
                        // A reply for an older keyword or cursor is dropped.
                        if (!TextUtils.equals(requestKeyword, keyword) || !TextUtils.equals(requestCursor, cursor)) {
                            return;
                        }
                        // Cursor "0" marks a fresh search, so the results replace the list and the
                        // empty layout is enabled; any other cursor appends the next page.
                        if ("0".equals(cursor)) {
                            searchAdapter.setNeedsEmptyLayout(true);
                            searchAdapter.setItems(info.getList());
                        } else {
                            searchAdapter.addItems(info.getList());
                        }
                        Paging paging = info.getPaging();
                        if (paging != null) {
                            searchAdapter.finishLoadMore(paging.hasNext());
                            // The cursor advances only after the page is applied. Example: a
                            // request at "0" gets paging with cursor "p2" and hasNext true, so the
                            // next load-more asks from "p2".
                            cursor = paging.getCursor();
                        } else {
                            // Without paging data the adapter is told that no further pages exist.
                            searchAdapter.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        // A failure stops the load-more state only when it belongs to the current
                        // search, so a stale failure leaves a newer request's state alone.
                        if (TextUtils.equals(requestKeyword, keyword) && TextUtils.equals(requestCursor, cursor)) {
                            searchAdapter.finishLoadMore(false);
                        }
                        super.onApiError(e);
                    }
                });
    }


    @OnClick(R.id.iv_back)
    public void onBack(){
        // Delegates to the host activity's back press.
        getActivity().onBackPressed();
    }
}
