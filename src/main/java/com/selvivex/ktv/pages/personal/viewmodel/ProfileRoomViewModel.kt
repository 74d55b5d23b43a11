/*
 * Loads the room a user created and exposes it as read-only LiveData. A failed load publishes null
 * rather than an error, so observers only ever receive a room or null.
 */
package com.selvivex.ktv.pages.personal.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.selvivex.ktv.base.BaseViewModel
import com.selvivex.ktv.datasource.room.HomeRepository
import com.selvivex.ktv.liveRoom.models.LiveRoom
import io.reactivex.functions.Consumer

class ProfileRoomViewModel(private val roomRepository: HomeRepository) : BaseViewModel() {

    private val roomLiveData = MutableLiveData<LiveRoom?>()

    val room: LiveData<LiveRoom?>
        get() = roomLiveData

    /**
     * Each call adds a new subscription, and an earlier one that is still pending can still write
     * its result.
     */
    fun loadRoom(id: Int) {
        disposables.add(roomRepository.getUserCreatedRoom(id).subscribe(Consumer {
            roomLiveData.value = it
        }, Consumer {
            roomLiveData.value = null
        }))
    }
}
