/*
 * Starts a Paytm payment from a PaytmParamEntity and reports the outcome through a PaytmListener.
 * startPayment copies the entity's fields into a map under fixed uppercase keys, wraps the map in
 * a PaytmOrder for the service returned by PaytmPGService.getProductionService(), and passes the
 * context and a PaytmPaymentTransactionCallback to that
 * service. Only one callback forwards the response bundle to onResponse; all the others log and
 * send an error string through notifyFailure to onError. bundleToJson turns a response bundle into
 * a JSON string.
 */
package com.selvivex.ktv.pay;

import android.content.Context;
import android.os.Bundle;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.models.PaytmParamEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class PaytmController {

    /**
     * May be null; every forwarding path checks it first, so with no listener the results are only
     * logged.
     */
    PaytmListener listener;
    private Context context;

    public PaytmController(Context context, PaytmListener listener){
        this.context = context;
        this.listener = listener;
    }



    public void startPayment(PaytmParamEntity entity){

        // A null entity returns without touching the service.
        if(entity == null){
            return;
        }
        PaytmPGService service = PaytmPGService.getProductionService();
        // Each value is copied from the entity unchanged, including CHECKSUMHASH, so any
        // formatting must be done when the entity is built.
        HashMap<String, String> map = new HashMap<>();
        map.put("CALLBACK_URL",entity.getCallBackUrl());
        map.put("CHANNEL_ID",entity.getChannelId());
        map.put("CUST_ID",entity.getCustId());
        map.put("INDUSTRY_TYPE_ID",entity.getIndustryTypeId());
        map.put("MID",entity.getmId());
        map.put("ORDER_ID",entity.getOrderId());
        map.put("TXN_AMOUNT",entity.getTxnAmount());
        map.put("WEBSITE", entity.getWebsite());
        map.put("CHECKSUMHASH",entity.getChecksumHash());

        service.initialize(new PaytmOrder(map),null);
        service.startPaymentTransaction(context, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                KtvLogger.error("PaytmController",inResponse.toString());
                if (listener != null)
                    listener.onResponse(inResponse);
            }

            @Override
            public void networkNotAvailable() {
                KtvLogger.error("PaytmController","networkNotAvailable= ");
                // A fixed literal is passed where no message is available, so onError can receive
                // either such a literal or a message from the callback.
                notifyFailure("networkNotAvailable");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                KtvLogger.error("PaytmController","clientAuthenticationFailed= "+inErrorMessage);
                notifyFailure(inErrorMessage);
            }


            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                KtvLogger.error("PaytmController","someUIErrorOccurred= "+inErrorMessage);
                notifyFailure(inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int inErrorCode, String inErrorMessage, String inFailingUrl) {
                KtvLogger.error("PaytmController","onErrorLoadingWebPage= "+inErrorMessage+"---inFailingUrl = "+inFailingUrl
                +" --- iniErrorCode = "+inErrorCode);
                notifyFailure(inErrorMessage);
            }


            @Override
            public void onBackPressedCancelTransaction() {
                KtvLogger.error("PaytmController","onBackPressedCancelTransaction");
                notifyFailure("onBackPressedCancelTransaction");
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                KtvLogger.error("PaytmController","onTransactionCancel");
                notifyFailure(inErrorMessage);
            }
        });
    }

    // returns null for a null or empty bundle
    public static String bundleToJson(Bundle data) {
        JSONObject json = null;
        try {
            if (data != null && data.size() > 0) {
                json = new JSONObject();

                Set<String> keys = data.keySet();
                Iterator<String> it = keys.iterator();

                while (it.hasNext()) {
                    String key = it.next();
                    // Each value is put as Bundle.get returns it, leaving JSONObject to convert
                    // it.
                    json.put(key, data.get(key));
                }
            }
            // For a null or empty bundle, json is still null at this point, so toString throws and
            // the catch returns null; the catch also covers a failing put.
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }


    private void notifyFailure(String inErrorMessage) {
        // Shared error path for all failure callbacks; it guards the nullable listener.
        if (listener != null)
            listener.onError(inErrorMessage);
    }

    /**
     * Each callback invocation in startPayment calls exactly one of these methods, at most once,
     * and only when a listener is set.
     */
    public interface PaytmListener {
        void onResponse(Bundle res);

        void onError(String error);
    }
}
