/*
 * Holds search results for users and live rooms and reports the screen's state through pageState,
 * which starts at Idle. search fills both lists from one combined response. searchUsers and
 * searchRooms restart one list, and loadMoreUsers and loadMoreRooms append further pages using the
 * cursor held in that list's Paging. Each success handler rewrites a public list and its paging
 * together, then posts Empty or Loaded. A failure posts Error. Every subscription is added to
 * disposables.
 */
package com.selvivex.ktv.search.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.selvivex.ktv.base.BaseViewModel
import com.selvivex.ktv.base.uistate.PageState
import com.selvivex.ktv.datasource.room.HomeRepository
import com.selvivex.ktv.datasource.user.UserInfoRepository
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.models.Paging
import com.selvivex.ktv.models.SimpleUserInfo
import io.reactivex.functions.Consumer

class SearchViewModel(private val roomRepository: HomeRepository, private val userRepository: UserInfoRepository) : BaseViewModel() {
    /**
     * The handlers clear and refill this same list instance rather than replacing it, and the same
     * holds for rooms.
     */
    val users = arrayListOf<SimpleUserInfo>()
    private val userPaging = Paging.createDefault(false)

    val rooms = arrayListOf<LiveRoom>()
    private val roomPaging = Paging.createDefault(false)

    private val pageStateData = MutableLiveData<PageState>()
    val pageState: LiveData<PageState> get() = pageStateData

    init {
        pageStateData.setValue(PageState.Idle)
    }

    fun hasMoreUsers() = userPaging.hasNext()

    fun hasMoreRooms() = roomPaging.hasNext()

    fun search(keyword: String) {
        // LiveData.setValue in these handlers must run on the main thread, so the repository
        // streams are expected to deliver there.
        disposables.add(roomRepository.searchAll(keyword).subscribe(Consumer {
            // Both sections are reset before filling, so a section missing from the response ends
            // up empty with reset paging.
            users.clear()
            userPaging.reset()
            val userEntity = it.users
            if (userEntity != null) {
                users.addAll(userEntity.list)
                userPaging.copyFrom(userEntity.paging)
            }

            rooms.clear()
            roomPaging.reset()
            val roomEntity = it.rooms
            if (roomEntity != null) {
                rooms.addAll(roomEntity.list)
                roomPaging.copyFrom(roomEntity.paging)
            }

            // Empty is posted only when neither section returned anything; one non-empty section
            // is enough for Loaded.
            if (users.isEmpty() && rooms.isEmpty()) {
                pageStateData.setValue(PageState.Empty)
            } else {
                pageStateData.setValue(PageState.Loaded)
            }
        }, Consumer {
            // On failure only pageState changes; both lists and both pagings keep their previous
            // contents.
            pageStateData.setValue(PageState.Error)
        }))
    }

    fun searchUsers(keyword: String) {
        userPaging.reset()
        loadMoreUsers(keyword)
    }

    fun loadMoreUsers(keyword: String) {
        // The cursor is captured when the request is sent, so the first-page check in the handler
        // compares against this value and not against the paging as it is when the response
        // arrives.
        val offset = userPaging.cursor
        disposables.add(userRepository.searchUsers(keyword, offset).subscribe(Consumer {
            // A request offset of "0" means the reset from searchUsers ran, so this response
            // replaces the list instead of appending.
            if (offset == "0") {
                users.clear()
            }
            it.list?.let { data -> users.addAll(data) }
            // Paging is copied even when list is null, so the cursor follows the response either
            // way.
            userPaging.copyFrom(it.paging)
            if (users.isEmpty()) {
                pageStateData.setValue(PageState.Empty)
            } else {
                pageStateData.setValue(PageState.Loaded)
            }
        }, Consumer {
            pageStateData.setValue(PageState.Error)
        }))
    }

    fun searchRooms(keyword: String) {
        roomPaging.reset()
        loadMoreRooms(keyword)
    }

    fun loadMoreRooms(keyword: String) {
        val offset = roomPaging.cursor
        disposables.add(roomRepository.searchRoom(keyword, offset).subscribe(Consumer {
            // Same first-page rule as users: request offset "0" clears the old rooms before adding
            // this page.
            if (offset == "0") {
                rooms.clear()
            }
            it.list?.let { data -> rooms.addAll(data) }
            roomPaging.copyFrom(it.paging)
            if (rooms.isEmpty()) {
                pageStateData.setValue(PageState.Empty)
            } else {
                pageStateData.setValue(PageState.Loaded)
            }
        }, Consumer {
            pageStateData.setValue(PageState.Error)
        }))
    }
}
