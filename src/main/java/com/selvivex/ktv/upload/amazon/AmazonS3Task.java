/*
 * Uploads one local file to an S3 bucket through TransferUtility and exposes the transfer as an
 * RxJava Observable of progress responses. create() defers building the client and starting the
 * upload until something subscribes. The subscriber then gets a TaskResponse per progress
 * callback, and completion or an error once the transfer listener reports a final or network-loss
 * state. The finished flag is shared by finish and fail, so only the first of these events reaches
 * the emitter. cancel() stops the Task and, once an upload has started, the transfer itself by its
 * stored id.
 */
package com.selvivex.ktv.upload.amazon;

import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.DateUtils;
import com.android.volley.error.NoConnectionError;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.Task;
import com.selvivex.ktv.models.TaskResponse;
import com.selvivex.ktv.upload.error.AmazonUploadError;
import com.selvivex.ktv.upload.error.UserCanceledException;
import com.selvivex.ktv.upload.model.AmzUploadArgs;
import com.selvivex.ktv.upload.model.UploadArgs;

import analytics.core.Analytics;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.Date;
import java.util.concurrent.Callable;

public class AmazonS3Task extends Task {

    @Override
    public UploadArgs getUploadArgs() {
        return getArgs();
    }

    /**
     * Zero until an upload is started; cancelTransfer treats zero as nothing to cancel.
     */
    private int transferId;
    private TransferUtility transferUtility;
    private final AmzUploadArgs args;
    /**
     * Read and written from listener callbacks; once true, later finish or fail calls do nothing.
     */
    private volatile boolean finished;
    private String fileKey;

    public AmazonS3Task(AmzUploadArgs args) {
        this.args = args;
        // The absolute path serves as the task key and is stamped on every progress response.
        this.fileKey = args.getFile().getAbsolutePath();
    }

    public AmzUploadArgs getArgs() {
        return args;
    }


    @Override
    public void cancel() {
        super.cancel();
        cancelTransfer();
    }

    /**
     * Cancels only the Task, without calling cancelTransfer, for use when the transfer already
     * reports itself canceled.
     */
    private void cancelBase() {
        super.cancel();
    }


    private void cancelTransfer() {
        // Before the upload starts, transferId is still 0 and transferUtility null, so cancelling
        // then only cancels the Task.
        if (transferId > 0 && transferUtility != null) {
            transferUtility.cancel(transferId);
        }
    }


    @Override
    public Observable<? extends TaskResponse> create() {

        // Deferring means the client, credentials and transfer are built per subscription rather
        // than when create() is called.
        return Observable.defer(new Callable() {

            @Override
            public Object call() throws Exception {
                return createSource();
            }

            public ObservableSource<? extends TaskResponse> createSource() throws Exception {
                return Observable.create(new ObservableOnSubscribe<TaskResponse>() {

                    @Override
                    public void subscribe(final ObservableEmitter<TaskResponse> emitter) {
                        Analytics.debug("current upload file bucket = " + args.getBucket() + ", bucketKey=" + args.getObject() + ", file=" + args.getFile().getAbsolutePath());

                        try {
                            // client timeouts (ms) and retry settings
                            ClientConfiguration clientConfig = new ClientConfiguration();
                            clientConfig.setConnectionTimeout(30 * 1000);
                            // 30 * 1000 * 10 = 300,000 ms, so the socket waits up to five minutes
                            // for data, ten times the 30 s connection timeout.
                            clientConfig.setSocketTimeout(30 * 1000 * 10);
                            clientConfig.setMaxErrorRetry(3);

                            String accessKeyId = args.getAccessKeyId();
                            String secretKeyId = args.getAccessKeySecret();
                            String securityToken = args.getSecurityToken();
                            AWSCredentials credentials = new BasicSessionCredentials(accessKeyId, secretKeyId, securityToken);
                            AmazonS3Client s3 = new AmazonS3Client(credentials, clientConfig);
                            // Path-style addressing puts the bucket in the URL path instead of the
                            // host name, and chunked encoding is turned off for the upload body.
                            S3ClientOptions options = S3ClientOptions.builder().setPathStyleAccess(true).disableChunkedEncoding().build();
                            s3.setS3ClientOptions(options);

                            ObjectMetadata objectMetadata = new ObjectMetadata();
                            String expire = args.getExpiration();
                            // A null or empty expiration leaves the metadata without an expiration
                            // time; a non-empty value must be ISO 8601 or parsing throws into the
                            // catch below.
                            if (!TextUtils.isEmpty(expire)) {
                                Date expirationDate = DateUtils.parseISO8601Date(expire);
                                objectMetadata.setExpirationTime(expirationDate);
                            }

                            // Regions.fromName throws on a name it does not know, which the catch
                            // turns into an error on the emitter.
                            Region region = Region.getRegion(Regions.fromName(args.getRegion()));
                            s3.setRegion(region);
                            // Set after the region so the endpoint from the args is the one
                            // requests go to.
                            s3.setEndpoint(args.getEndpoint());
                            transferUtility = new TransferUtility(s3, LiveApplication.getInstance());
                            TransferObserver observer = transferUtility.upload(args.getBucket(), args.getObject(), args.getFile(), objectMetadata);
                            // Stored so a later cancel() can stop this exact transfer.
                            transferId = observer.getId();
                            observer.setTransferListener(new TransferCallback(emitter));


                        } catch (Exception e) {
                            // Any setup failure, such as bad credentials input, an unknown region
                            // or a date parse error, ends the stream with that exception.
                            fail(emitter, e);
                        }
                    }
                });
            }

        });

    }


    @Override
    public String getKey() {
        return fileKey;
    }

    /**
     * A disposed emitter leaves finished false, so the flag records only events that were actually
     * delivered.
     */
    private void finish(ObservableEmitter<TaskResponse> emitter) {
        if (finished) return;
        if (emitter.isDisposed()) return;
        finished = true;
        emitter.onComplete();
    }

    private void fail(ObservableEmitter<TaskResponse> emitter, Exception e) {
        if (finished) return;
        if (emitter.isDisposed()) return;
        finished = true;
        emitter.onError(e);
    }

    private class TransferCallback implements TransferListener {

        final ObservableEmitter<TaskResponse> emitter;

        TransferCallback(ObservableEmitter<TaskResponse> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Analytics.debug("onStateChanged id =" + id + " newState = " + newState.name());
            // Only these listed states act; other states such as in-progress are just logged.
            if (TransferState.COMPLETED.equals(newState)) {
                finish(emitter);
            } else if (TransferState.FAILED.equals(newState)) {
                fail(emitter, new AmazonUploadError());
            } else if (TransferState.CANCELED.equals(newState)) {
                // The transfer is already canceled here, so only the Task side is cancelled before
                // reporting the user cancel.
                cancelBase();
                fail(emitter, new UserCanceledException());
            } else if (TransferState.WAITING_FOR_NETWORK.equals(newState) || TransferState.PENDING_NETWORK_DISCONNECT.equals(newState)) {
                // The error goes out first and sets finished, so the CANCELED state that cancel()
                // triggers next is ignored by fail.
                fail(emitter, new NoConnectionError());
                AmazonS3Task.this.cancel();
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Progress is dropped once the subscriber has disposed, but is not checked against
            // finished.
            if (emitter.isDisposed()) return;

            Analytics.debug("onStateChanged id =" + id + " bytesCurrent = " + bytesCurrent + " bytesTotal = " + bytesTotal);
            TaskResponse response = new TaskResponse(getKey());
            response.setByteCurrent(bytesCurrent);
            response.setByteTotal(bytesTotal);
            // Multiplying before dividing keeps integer precision: 512,000 of 2,048,000 bytes
            // gives 51,200,000 / 2,048,000 = 25; a zero total reports 0 instead of dividing by
            // zero.
            response.setProgress(bytesTotal > 0 ? (int) (bytesCurrent * 100 / bytesTotal) : 0);
            emitter.onNext(response);
        }

        @Override
        public void onError(int id, Exception ex) {
            Analytics.debug("onStateChanged id =" + id + " Exception = " + ex.getLocalizedMessage());
            fail(emitter, ex);
        }
    }
}
