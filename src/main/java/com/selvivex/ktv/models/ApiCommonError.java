/*
 * Turns a Volley failure into an error code and message for display. The constructor checks, in
 * order, for no connection, then an ActionError on the error or its cause, then a JSON body, then
 * the error's localized message. The first match wins. defaultTreatError then decides from these
 * results which toast to show.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.android.volley.error.ActionError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.sing.R;

import org.json.JSONObject;

public class ApiCommonError extends VolleyError {
    private String errormsg;
    private String errorcode;
    private boolean isNetError;
    public static final String ERROR_EXMONEY_9013 = "ERR_9013";

    public ApiCommonError(VolleyError error) {
        // Fallback text used when the body has no errormsg key or when there is no message at all.
        String STANDARD_ERROR_MESSAGE = LocaleUtils.getString(R.string.Empty_Description);

        // No-connection is checked on the error and one level of cause. This is the only path that
        // sets isNetError.
        if (error instanceof NoConnectionError || error.getCause() instanceof NoConnectionError) {
            this.errormsg = LocaleUtils.getString(R.string.Common_Tip_PoolNetwork);
            this.errorcode = "";
            this.isNetError = true;
            return;
        }
        if (error instanceof ActionError || error.getCause() instanceof ActionError) {
            ActionError actionError = null;
            if (error instanceof ActionError) {
                actionError = (ActionError) error;
            } else {
                actionError = (ActionError) error.getCause();
            }
            this.errormsg = actionError.getMessage();
            this.errorcode = actionError.getExceptionCode();
            // The copied body, which may be null, decides which branch defaultTreatError takes.
            this.responseString = actionError.responseString;
            return;
        }
        if (error.responseString != null) {
            JSONObject errorObject;
            try {
                errorObject = new JSONObject(error.responseString);
                // Missing keys fall back to an empty code and the fallback message. For example,
                // {"errorcode":"E1"} gives code E1 and the fallback text. A body that is not JSON
                // is logged and falls through.
                this.errorcode = errorObject.optString("errorcode", "");
                this.errormsg = errorObject.optString("errormsg", STANDARD_ERROR_MESSAGE);
                return;
            } catch (Exception e) {
                analytics.core.Analytics.logError("ApiCommonResponse error :" + e.getMessage());
            }
        }

        // With no body, or a body that could not be parsed, the same text fills both the code and
        // the message.
        if (TextUtils.isEmpty(error.getLocalizedMessage())) {
            this.errormsg = STANDARD_ERROR_MESSAGE;
            this.errorcode = STANDARD_ERROR_MESSAGE;
        } else {
            this.errormsg = error.getLocalizedMessage();
            this.errorcode = error.getLocalizedMessage();
        }
    }

    public String getErrorcode() {
        return this.errorcode;
    }

    public String getErrormsg() {
        return this.errormsg;
    }

    @Override
    public String getExceptionCode() {
        return this.errorcode;
    }

    public boolean isNetError() {
        return isNetError;
    }

    public void defaultTreatError() {
        // 非Api错误处理
        if (!this.isNetError() && this.responseString == null) {
            ToastUtils.showShort(R.string.Network_Error_Label);
            return;
        }

        if (!"ERR_9999".equalsIgnoreCase(this.getExceptionCode())) {
            ToastUtils.showShort(this.getErrormsg());
        }
    }
}
