/*
 * Thin adapter over the party room API that returns its Observables unchanged, except for the
 * user's created room, which is checked before it reaches subscribers.
 */
package com.selvivex.ktv.datasource.room

import com.selvivex.ktv.api.ApiServices
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.models.BannerBean
import com.selvivex.ktv.models.CompositeSearchResult
import com.selvivex.ktv.models.CreateRoomState
import com.selvivex.ktv.models.HomeRoomBean
import com.selvivex.ktv.models.PagableEntity
import com.android.volley.error.VolleyError
import io.reactivex.Observable

class RemoteDataSource {

    fun getBanners(): Observable<ArrayList<BannerBean>> {
        // No caching or scheduling happens here; HomeRepository applies both.
        return ApiServices.partyRoomApi().partyBanners
    }

    fun getRoomList(start: String): Observable<HomeRoomBean> {
        return ApiServices.partyRoomApi().getPartyPage(start)
    }

    fun checkCreateRoomState(): Observable<CreateRoomState> {
        return ApiServices.partyRoomApi().checkMyPartyRoom()
    }

    fun getQuickJoinRoom(): Observable<LiveRoom> {
        return ApiServices.partyRoomApi().randJoinRoom()
    }

    fun searchAll(keyword: String): Observable<CompositeSearchResult> {
        return ApiServices.partyRoomApi().searchAll(keyword)
    }

    fun searchRoom(keyword: String, start: String):  Observable<PagableEntity<LiveRoom>> {
        return ApiServices.partyRoomApi().searchPartyPaged(keyword, start)
    }

    fun getUserCreatedRoom(userId: Int): Observable<LiveRoom> {
        return ApiServices.partyRoomApi().getPartyRoomByUserId(userId)
            .doOnNext {
                // An id of 0 is turned into an error. The exception thrown inside doOnNext ends
                // the stream through onError with a VolleyError, so subscribers never receive that
                // room.
                if (it.id == 0) {
                    throw VolleyError("room id = 0")
                }
            }
    }
}
