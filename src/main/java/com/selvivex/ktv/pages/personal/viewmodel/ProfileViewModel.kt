/*
 * Drives a user profile screen. It loads a user and copies the result into page, block and follow
 * state, sends block and follow requests, and streams avatar upload progress. Each state is a
 * private MutableLiveData behind a read-only getter and is seeded in init, so observers see a
 * value before any request. The upload keeps its own handle as well as joining the inherited
 * disposables, so it can be replaced or cancelled.
 */
package com.selvivex.ktv.pages.personal.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.selvivex.ktv.base.BaseViewModel
import com.selvivex.ktv.base.uistate.Outcome
import com.selvivex.ktv.base.uistate.PageState
import com.selvivex.ktv.base.uistate.UiState
import com.selvivex.ktv.datasource.user.UserInfoRepository
import com.selvivex.ktv.models.SimpleUserInfo
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File

class ProfileViewModel(private val userRepository: UserInfoRepository) : BaseViewModel() {

    private val _pageState = MutableLiveData<PageState>()
    private val _userInfo = MutableLiveData<SimpleUserInfo?>()
    private val _followState = MutableLiveData<Outcome<Int>>()
    private val _blackState = MutableLiveData<Outcome<Boolean>>()
    private val _uploadState = MutableLiveData<UiState<File>>()
    /**
     * Holds only the current avatar upload: each new upload replaces it, and cancelUpload disposes
     * it.
     */
    private var loadDisposable: Disposable? = null

    init {
        _blackState.value = Outcome.successWithInfo(false)
        _pageState.value = PageState.Idle
        _uploadState.value = UiState.idle()
        _followState.value = Outcome.successWithInfo(0)
    }

    val userInfo: LiveData<SimpleUserInfo?>
        get() = _userInfo

    val blackState: LiveData<Outcome<Boolean>>
        get() = _blackState

    val followState: LiveData<Outcome<Int>>
        get() = _followState

    val pageState: LiveData<PageState>
        get() = _pageState

    val uploadState: LiveData<UiState<File>>
        get() = _uploadState

    /**
     * force goes to the repository unchanged. Page state moves to Loading, then to Loaded or
     * Error.
     */
    fun loadUser(id: Int, force: Boolean = false) {
        _pageState.value = PageState.Loading
        disposables.add(userRepository.getUserInfo(id, force).subscribe(Consumer {
            _pageState.value = PageState.Loaded
            _userInfo.value = it
            // Only an isblack value of 1 counts as blocked, so 0 and 2 both give false.
            _blackState.value = Outcome.successWithInfo(it.isblack == 1)
            // A successful load publishes block and follow state with successWithInfo, while the
            // actions below publish plain success.
            _followState.value = Outcome.successWithInfo(it.getIsFollowed())
        }, Consumer {
            _pageState.value = PageState.Error
        }))
    }

    fun blockUser(id: Int) {
        disposables.add(userRepository.blockUser(id).subscribe(Action {
            _blackState.value = Outcome.success(true)
        }, Consumer {
            _blackState.value = Outcome.error(it)
        }))
    }

    fun unblockUser(id: Int) {
        disposables.add(userRepository.unblockUser(id).subscribe(Action {
            _blackState.value = Outcome.success(false)
        }, Consumer {
            _blackState.value = Outcome.error(it)
        }))
    }

    fun uploadAvatar(file: File?) {
        if (file == null) return
        // Disposing the earlier upload first keeps at most one upload running and stops its
        // callbacks from writing into uploadState.
        loadDisposable?.dispose()
        loadDisposable = userRepository.uploadAvatar(file)
                .subscribe(Consumer {
                    _uploadState.value = UiState.progress(it.progress)
                }, Consumer {
                    // A failed upload deletes the local file before the error is reported.
                    file.delete()
                    _uploadState.value = UiState.error(it)
                }, Action {
                    _uploadState.value = UiState.success(file)
                })
        disposables.add(loadDisposable!!)
    }

    /**
     * Disposing sends no further event, so uploadState keeps its last progress value.
     */
    fun cancelUpload() {
        loadDisposable?.dispose()
    }

    fun followUser(id: Int) {
        disposables.add(userRepository.followUser(id).subscribe(Action {
            // Follow state becomes 1 after a follow and 0 after an unfollow, and an error replaces
            // it on failure.
            _followState.value = Outcome.success(1)
        }, Consumer { _followState.value = Outcome.error(it) }))
    }

    fun unfollowUser(id: Int) {
        disposables.add(userRepository.unfollowUser(id).subscribe(Action {
            _followState.value = Outcome.success(0)
        }, Consumer { _followState.value = Outcome.error(it) }))
    }
}
