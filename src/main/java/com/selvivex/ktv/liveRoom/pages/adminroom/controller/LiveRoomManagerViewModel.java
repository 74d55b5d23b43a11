/*
 * Holds the manager list for one room and loads it from the party room API. A caller sets the room
 * id, calls getManagers to create the LiveData it observes, then calls loadManagers, whose result
 * is pushed into that LiveData. At most one request is tracked at a time.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.controller;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import java.util.List;

public class LiveRoomManagerViewModel extends ViewModel {
    /**
     * Passed unchanged to getRoomManagers; it is 0 if setRoomId was never called.
     */
    private int roomId;
    private MutableLiveData<List<SimpleUserInfo>> managers;
    /**
     * Non-null only while a load is pending, so that load can be cancelled.
     */
    private ApiErrorHandlingObserver<List<SimpleUserInfo>> managersRequest;

    // Called when the view model is cleared: cancels the pending request and drops the data.
    @Override
    protected void onCleared() {
        super.onCleared();
        if (managersRequest != null) {
            managersRequest.dispose();
            managersRequest = null;
        }
        managers = null;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Created lazily; the success handler writes to the field directly, so this must be called
     * before a load succeeds.
     */
    public MutableLiveData<List<SimpleUserInfo>> getManagers() {
        if (null == managers)
            managers = new MutableLiveData<>();
        return managers;
    }

    public void loadManagers() {
        // Cancelling the earlier request stops an older response from overwriting a newer one.
        if (null != managersRequest)
            managersRequest.dispose();
        managersRequest = ApiServices
                .partyRoomApi()
                .getRoomManagers(roomId)
                .compose(RxUtils.<List<SimpleUserInfo>>singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<List<SimpleUserInfo>>() {
                    @Override
                    public void onSuccess(List<SimpleUserInfo> simpleUserInfos) {
                        handleManagers(simpleUserInfos);
                    }

                    public void handleManagers(List<SimpleUserInfo> managers) {
                        managersRequest = null;
                        LiveRoomManagerViewModel.this.managers.setValue(managers);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        managersRequest = null;
                    }
                });
    }

}
