package com.selvivex.ktv.liveRoom.pages.song;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.models.RecommendSongList;
import com.selvivex.ktv.liveRoom.pages.song.adapter.RecommendSongAdapter;
import com.selvivex.ktv.liveRoom.pages.song.adapter.SongAdapter;
import com.selvivex.ktv.liveRoom.pages.song.adapter.SongOrDuetAdapter;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SingPageInfo;
import com.selvivex.ktv.models.Song;
import com.selvivex.ktv.models.SongListInfo;
import com.selvivex.ktv.models.SongOrDuet;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.KeyboardUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Main song-picking page of a room. It has two swipeable tabs, recommended songs and hot songs,
 * plus a keyword search whose results overlay the pager, and an add-song button shown only to the
 * room owner. The room id from the arguments goes to every list adapter. Selecting the recommended
 * tab reloads the room's recommendations, headed by a free-style entry; selecting the hot tab
 * resets hotCursor and pages through hot songs. The search field fills rvSearch page by page using
 * keyword and searchCursor. Back first closes search results; the add button swaps in
 * SongRecomendAddFragment on the back stack.
 */
public class SongSelectFragment extends SelvivexBaseFragment {

    @BindView(R.id.tab_list)
    TabLayout tabs;
    @BindView(R.id.vp_song)
    ViewPager vpSong;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_add_song)
    TextView tvAddSong;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    /**
     * Found in a separately inflated pager page in initData, not bound from the main layout.
     */
    RecyclerView recommendRv;
    RecyclerView hotRv;
    private TextView tipView;

    HeaderFooterAdapter<SongOrDuet> hotAdapter;
    HeaderFooterAdapter<Song> searchAdapter;
    /**
     * Backing list shared with recommendAdapter; loadRecommendSongs clears and refills it in
     * place, then notifies the adapter.
     */
    ArrayList<RecommendSongList.RecommendSong> recommendSongs;
    RecommendSongAdapter recommendAdapter;

    /**
     * Cursors for the hot and search lists; "0" means the next reply replaces that list rather
     * than appending to it.
     */
    private String hotCursor = "0";
    private String searchCursor = "0";
    /**
     * Indexed by pager position: 0 is recommended, 1 is hot.
     */
    private String[] tabTitles = {LocaleUtils.getString(R.string.Room_Song_Recommended), LocaleUtils.getString(R.string.Song_Rank_Hot)};
    private int roomId = 0;
    private boolean isOwner = false;
    private String keyword;
    /**
     * Stops a second keyboard height listener from being registered if initData runs again on this
     * instance.
     */
    private boolean keyboardListenerAdded = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_song_search_liveroom, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        roomId = bundle.getInt("roomid");
        isOwner = bundle.getBoolean("is_owner", false);
        // Tab selection and page swipes are kept in step in both directions.
        tabs.setupWithViewPager(vpSong);
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpSong));
        vpSong.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        // Both pages are inflated here and held directly; the pager adapter below only attaches
        // them to its container.
        View recommendPage = LayoutInflater.from(getActivity()).inflate(R.layout.view_recommend_rv, null);
        recommendRv = recommendPage.findViewById(R.id.rv_recommend);
        tipView = recommendPage.findViewById(R.id.tv_tip);
        recommendRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        View hotPage = LayoutInflater.from(getActivity()).inflate(R.layout.view_hot_rv, null);
        hotRv = hotPage.findViewById(R.id.rv_hot);
        hotRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        int margin = DisplayUtils.dpToPx(20.0F);
        SpaceItemDecoration decoration = new SpaceItemDecoration.Builder().setLeftInset(margin).build();
        recommendRv.addItemDecoration(decoration);
        hotRv.addItemDecoration(decoration);

        // Shared by both pages so each fills the pager.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Fixed two-page adapter: instantiateItem attaches the prebuilt page view and returns that
        // view as the page key, which isViewFromObject matches by identity.
        vpSong.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position == 0) {
                    container.addView(recommendPage, params);
                    return recommendPage;
                } else {
                    container.addView(hotPage, params);
                    return hotPage;
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The hot list wraps a SongOrDuetAdapter; its load-more callback fetches one "HOT" page
        // for the signed-in user, starting at hotCursor.
        hotAdapter = new HeaderFooterAdapter<>(new SongOrDuetAdapter(new ArrayList<>(), roomId), hotRv);
        hotAdapter.setHasMore(true);
        hotRv.setAdapter(hotAdapter);
        hotAdapter.setLoadMoreListener(new HeaderFooterAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The subscription ends when the fragment's view is destroyed, so no reply reaches
                // a torn-down list.
                ApiServices.songApi().getSongPage(UserSessionManager.getCurrentUser().userId, 1, "HOT", hotCursor)
                        .compose(RxUtils.schedulersTransformer())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new ApiObserver<SingPageInfo>() {
                            @Override
                            public void onNext(SingPageInfo pageInfo) {
                               handleHotSongs(pageInfo);
                            }

                            public void handleHotSongs(SingPageInfo pageInfo){
                                // Only the first group in the reply's song list is read.
                                SingPageInfo.ListBean bean = pageInfo.getSong().get(0);
                                // A null list is treated as empty, so the reply still updates the
                                // paging state.
                                List<SongOrDuet> list = bean.getList() != null ? bean.getList() : new ArrayList<>();
                                List<SongOrDuet> activityList = new ArrayList<>();
                                // Entries without a Song are dropped. Example: three entries, one
                                // with a null song, give two rows.
                                for (SongOrDuet songOrDuet : list) {
                                    Song song = songOrDuet.getSong();
                                    if (null != song) {
                                        activityList.add(songOrDuet);
                                    }
                                }
                                // hotCursor "0" means the tab was just selected, so the filtered
                                // rows replace the list; later pages are appended.
                                if ("0".equals(hotCursor)) {
                                    hotAdapter.setItems(activityList);
                                } else {
                                    hotAdapter.addItems(activityList);
                                }

                                Paging paging = bean.getPaging();
                                // With no paging data the list is marked as having no more pages,
                                // and hotCursor keeps its value.
                                if (paging == null) {
                                    hotAdapter.setHasMore(false);
                                } else {
                                    // A reply marked as from cache fills the list but neither
                                    // moves hotCursor nor allows more loading; only a non-cached
                                    // reply advances the cursor and passes hasNext on.
                                    if (!pageInfo.isFromCache()) {
                                        hotCursor = paging.getCursor();
                                        hotAdapter.finishLoadMore(paging.hasNext());
                                    } else {
                                        hotAdapter.finishLoadMore(false);
                                    }
                                }
                            }
                            @Override
                            public void onApiError(ApiCommonError e) {
                                // On failure loading stops, and the list is redrawn.
                                super.onApiError(e);
                                hotAdapter.finishLoadMore(false);
                                hotAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });

        // Filled by loadRecommendSongs, which runs near the end of initData and again each time
        // tab 0 is selected.
        recommendSongs = new ArrayList<>();
        recommendAdapter = new RecommendSongAdapter(recommendSongs, roomId);
        recommendRv.setAdapter(recommendAdapter);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the hot tab always restarts from the first page: with hotCursor at
                // "0", the next reply replaces the list.
                if (tab.getPosition() == 1) {
                    hotCursor = "0";
                    hotAdapter.loadMore();
                } else {
                    // The only other tab is recommended, which reloads its list.
                    loadRecommendSongs();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtils.hideKeyboard(getActivity(),v);
                // Blank input leaves the keyword, cursor and shown results unchanged.
                if(StringUtils.isNotBlank(v.getText().toString())){
                    keyword = v.getText().toString();
                    searchCursor = "0";
                    searchSongs();
                }
                return false;
            }
        });
        rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearch.addItemDecoration(decoration);
        // Search results use SongAdapter, with pages fetched through searchSongs.
        searchAdapter = new HeaderFooterAdapter<>(new SongAdapter(new ArrayList<>(),roomId),rvSearch);
        searchAdapter.setHasMore(true);
        searchAdapter.setLoadMoreListener(new HeaderFooterAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchSongs();
            }
        });
        rvSearch.setAdapter(searchAdapter);

        // Loads the recommended tab at start, since position 0 is the first page shown.
        loadRecommendSongs();

        // Only the owner sees the add-song button; the keyboard handler below acts only while the
        // button is visible.
        if(!isOwner){
            tvAddSong.setVisibility(View.GONE);
        }else{
            tvAddSong.setVisibility(View.VISIBLE);
        }

        // The flag is an instance field, so a repeated initData on the same fragment skips
        // registering a second listener on the activity.
        if (keyboardListenerAdded) {
            return;
        }
        keyboardListenerAdded = true;
        KeyboardUtils.addKeyboardHeightListener(getActivity(), new KeyboardUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height, boolean visible) {
                // A null getView() means the view is gone, so the layout params are left alone;
                // for non-owners the button is hidden, so nothing moves.
                if(getView() != null && tvAddSong.getVisibility() == View.VISIBLE){
                    if(visible) {
                        // While the keyboard is up, the pager is anchored to the parent instead of the add button
                        ConstraintLayout.LayoutParams songParams = (ConstraintLayout.LayoutParams) vpSong.getLayoutParams();
                        // -1 clears the constraint (ConstraintLayout's UNSET) and 0 targets the
                        // parent (PARENT_ID).
                        songParams.bottomToTop = -1;
                        songParams.bottomToBottom = 0;
                        vpSong.setLayoutParams(songParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvAddSong.getLayoutParams();
                        // The button's bottom margin becomes the keyboard height, which lifts it
                        // above the keyboard. Example: a 600 px keyboard gives a 600 px bottom
                        // margin.
                        params.setMargins(params.leftMargin, params.topMargin,
                                params.rightMargin, height);
                        tvAddSong.setLayoutParams(params);
                    }else{
                        ConstraintLayout.LayoutParams songParams = (ConstraintLayout.LayoutParams) vpSong.getLayoutParams();
                        // With the keyboard hidden, the pager again ends at the top of the add
                        // button, and the button's bottom margin goes back to 0.
                        songParams.bottomToTop = R.id.tv_add_song;
                        songParams.bottomToBottom = -1;
                        vpSong.setLayoutParams(songParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvAddSong.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin,
                                params.rightMargin, 0);
                        tvAddSong.setLayoutParams(params);
                    }
                }
            }
        });
    }

    private void searchSongs() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The results list is shown before the request, so it appears even if the reply is later
        // dropped or fails.
        showSearchResults();
        // Snapshot checked by both reply handlers; a reply whose keyword or cursor no longer
        // matches the live fields belongs to an older search.
        final String requestKeyword = keyword;
        final String requestCursor = searchCursor;
        ApiServices.songApi().searchSongs(keyword, searchCursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SongListInfo>() {
                    @Override
                    public void onSuccess(SongListInfo songListInfo) {
                        handleSearchSongs(songListInfo);
                    }

                    public void handleSearchSongs(SongListInfo info){
                        // A reply for an older keyword or cursor is dropped.
                        if (!TextUtils.equals(requestKeyword, keyword) || !TextUtils.equals(requestCursor, searchCursor)) {
                            return;
                        }
                        // Cursor "0" marks a fresh search, so its results replace the list and the
                        // empty layout is enabled; other cursors append.
                        if ("0".equals(searchCursor)) {
                            searchAdapter.setNeedsEmptyLayout(true);
                            searchAdapter.setItems(info.getList());
                        } else {
                            searchAdapter.addItems(info.getList());
                        }
                        Paging paging = info.getPaging();
                        if (paging != null) {
                            searchAdapter.finishLoadMore(paging.hasNext());
                            // searchCursor advances only for a matching reply, so the next
                            // load-more continues after this page.
                            searchCursor = paging.getCursor();
                        } else {
                            searchAdapter.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        // A stale failure must not end loading for a newer search, so only a
                        // matching request stops the load-more state.
                        if (TextUtils.equals(requestKeyword, keyword) && TextUtils.equals(requestCursor, searchCursor)) {
                            searchAdapter.finishLoadMore(false);
                        }
                        super.onApiError(e);
                    }
                });
    }

    private void loadRecommendSongs() {
        // Requests this room's recommendations; the subscription ends when the view is destroyed.
        ApiServices.partyRoomApi().getRoomRcmdSong(roomId)
                .compose(RxUtils.singleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver<RecommendSongList>() {
                    @Override
                    public void onSuccess(RecommendSongList result) {
                        handleRecommendSongs(result);
                    }

                    public void handleRecommendSongs(RecommendSongList result){
                        // The tip shows when the server list is null or empty, even though the
                        // free-style entry is still listed.
                        if(result.list == null || result.list.isEmpty()) {
                            tipView.setVisibility(View.VISIBLE);
                        }else{
                            tipView.setVisibility(View.GONE);
                        }
                        // The list is rebuilt on each load, so repeated tab switches never
                        // duplicate entries, and the free-style entry always comes first. Example:
                        // three recommendations give four rows.
                        recommendSongs.clear();
                        RecommendSongList.RecommendSong song = createFreeStyleSong();
                        recommendSongs.add(song);
                        if (result.list != null) {
                            recommendSongs.addAll(result.list);
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        super.onApiError(e);
                        // On failure the list falls back to the free-style entry alone, with the
                        // tip shown.
                        tipView.setVisibility(View.VISIBLE);
                        recommendSongs.clear();
                        RecommendSongList.RecommendSong song = createFreeStyleSong();
                        recommendSongs.add(song);
                        recommendAdapter.notifyDataSetChanged();
                    }
                });
    }

    // Entry shown first in the recommended list; song id -1 marks free style
    private RecommendSongList.RecommendSong createFreeStyleSong(){
        // RecommendSong is an inner class, so an outer RecommendSongList instance is needed to
        // create one.
        RecommendSongList songList = new RecommendSongList();
        RecommendSongList.RecommendSong song = songList.new RecommendSong();
        song.song = new Song();
        song.song.setSongid(-1);
        // The name and artist fields hold the free-style title and description strings.
        song.song.setName(getString(R.string.Room_Song_FreeStyle));
        song.song.setArtist(getString(R.string.Room_Song_FreestyleDesc));
        return song;
    }

    private void showSearchResults() {
        rvSearch.setVisibility(View.VISIBLE);
    }

    private void hideSearchResults() {
        rvSearch.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        // Back first closes an open search overlay while keeping its text and results; only when
        // the overlay is hidden does the press reach the activity.
        if(rvSearch.getVisibility() == View.VISIBLE){
            hideSearchResults();
        }else {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.tv_add_song)
    public void addSong(){
        FragmentManager manager = getActivity().getSupportFragmentManager();
        SongRecomendAddFragment addFragment = new SongRecomendAddFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomid",roomId);
        addFragment.setArguments(bundle);
        // replace removes this fragment from fragment_content, and the back-stack entry "addsong"
        // lets back navigation bring it back; only the room id is passed on.
        manager.beginTransaction().replace(R.id.fragment_content,addFragment,"addsong").addToBackStack("addsong").commit();
    }
}
