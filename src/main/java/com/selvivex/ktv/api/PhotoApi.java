package com.selvivex.ktv.api;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.UploadParams;

import io.reactivex.Observable;

/**
 * Asks the server for upload parameters for four kinds of picture, each decoded into UploadParams
 * and returned through toObservableList. build() is called on the same request object and its
 * result discarded. The shared errorHandler is set afterwards, so the handler goes on after
 * building. Only uploadPartyRoomCover sends a parameter, the room id.
 */
public class PhotoApi extends BaseApi{
    public Observable<UploadParams> uploadUserHeadPhoto() {
        String url = buildApiUrl("uploaduserheadphoto");
        ApiRequest uploadRequest = RequestFactory.getInstance()
                .newTypedRequest(url, UploadParams.class, null);
        uploadRequest.build();

        uploadRequest.setErrorHandler(errorHandler);

        return toObservableList(uploadRequest);
    }

    public Observable<UploadParams> uploadUserBackgroundPhoto() {
        String url = buildApiUrl("uploadUserBackGroundPhoto");
        ApiRequest uploadRequest = RequestFactory.getInstance()
                .newTypedRequest(url, UploadParams.class, null);
        uploadRequest.build();

        uploadRequest.setErrorHandler(errorHandler);

        return toObservableList(uploadRequest);
    }

    public Observable<UploadParams> uploadReportPic() {
        String url = buildApiUrl("uploadReportPic");
        ApiRequest uploadRequest = RequestFactory.getInstance()
                .newTypedRequest(url, UploadParams.class, null);
        uploadRequest.build();

        uploadRequest.setErrorHandler(errorHandler);

        return toObservableList(uploadRequest);
    }

    /**
     * The roomid parameter is added before build(), unlike the error handler, which is set
     * afterwards.
     */
    public Observable<UploadParams> uploadPartyRoomCover(int roomId) {
        String url = buildApiUrl("uploadpartyroomcover");
        ApiRequest uploadRequest = RequestFactory.getInstance()
                .newTypedRequest(url, UploadParams.class, null)
                .addParam("roomid", roomId);
        uploadRequest.build();

        uploadRequest.setErrorHandler(errorHandler);

        return toObservableList(uploadRequest);
    }

    @Override
    protected String moduleName() {
        return "photoapi";
    }
}
