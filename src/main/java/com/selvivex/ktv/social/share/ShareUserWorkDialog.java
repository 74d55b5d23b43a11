/*
 * A SpotDialog subclass that adds no behaviour of its own.
 */
package com.selvivex.ktv.social.share;

import com.selvivex.app.common.dialog.SpotDialog;

public class ShareUserWorkDialog extends SpotDialog {
}
