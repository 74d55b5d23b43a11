/*
 * Builds upload arguments for a file by first asking the photo API for upload parameters, then
 * mapping the reply into an AmzUploadArgs. Each public create method picks which API call supplies
 * the parameters and chains the same mapper onto it with flatMap. Nothing is requested until the
 * returned Observable is subscribed to, except that an invalid type fails right away. The mapping
 * copies credentials, bucket, object, region and related fields, and fills in an endpoint when the
 * server sends none.
 */
package com.selvivex.ktv.upload.amazon;

import android.text.TextUtils;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.UploadParams;
import com.selvivex.ktv.upload.model.AmzUploadArgs;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

public class UploadArgsFactory {

    /**
     * Type 0 requests head-photo parameters and 1 background-photo parameters; any other value
     * throws IllegalArgumentException right away, before an Observable exists.
     */
    public static Observable<AmzUploadArgs> createByType(File file, int type) {
        Observable<UploadParams> obs;
        switch (type) {
            case 0:
                obs = ApiServices.photoApi().uploadUserHeadPhoto();
                break;
            case 1:
                obs = ApiServices.photoApi().uploadUserBackgroundPhoto();
                break;
            default:
                throw new IllegalArgumentException("type is error");
        }
        return obs.flatMap(argsMapper(file));
    }

    public static Observable<AmzUploadArgs> createDefault(File file) {
        return ApiServices.photoApi().uploadReportPic()
                .flatMap(argsMapper(file));
    }

    public static Observable<AmzUploadArgs> createById(int id, File file) {
        return ApiServices.photoApi().uploadPartyRoomCover(id)
                .flatMap(argsMapper(file));
    }


    /**
     * Wraps the converted args in a single-item Observable so flatMap emits exactly one
     * AmzUploadArgs per parameters reply.
     */
    private static ObservableSource buildArgs(File file, UploadParams uploadParams) throws Exception {
        return Observable.just(toUploadArgs(uploadParams, file));
    }


    private static Function<UploadParams, ObservableSource<AmzUploadArgs>> argsMapper(final File file) {
        return uploadParams -> buildArgs(file, uploadParams);
    }


    public static AmzUploadArgs toUploadArgs(UploadParams params, File file) {
        final AmzUploadArgs args = new AmzUploadArgs();
        // Null params yield an empty args object with no file, credentials or endpoint set.
        if (params == null) return args;
        args.setFile(file);
        args.setAccessKeyId(params.getAccessKeyId());
        args.setAccessKeySecret(params.getAccessKeySecret());
        args.setBucket(params.getBucket());
        args.setObject(params.getObject());
        args.setUploadKey(params.getUploadKey());
        args.setUpUrl(params.getUpUrl());
        args.setExpiration(params.getExpiration());
        args.setRegion(params.getRegion());
        args.setSecurityToken(params.getSecurityToken());
        // Without a server endpoint one is built from the region, so region "eu-west-1" gives
        // "eu-west-1.amazonaws.com".
        if (TextUtils.isEmpty(params.getEndpoint())) {
            args.setEndpoint(params.getRegion() + ".amazonaws.com");
        } else {
            args.setEndpoint(params.getEndpoint());
        }
        args.setPic(params.getPic());
        return args;
    }
}
