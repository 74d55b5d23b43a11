/*
 * Binds a FansViewHolder's selection checkbox, avatar and nickname view to the views with matching
 * ids in its item layout, throwing if any id is missing or of the wrong type. unbind() nulls the
 * three fields and may be called only once; a second call throws IllegalStateException.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.CheckableImageView;
import com.selvivex.sing.R;

public class PersonalFansSelectAdapter$FansViewHolder_ViewBinding implements Unbinder {
  private PersonalFansSelectAdapter.FansViewHolder target;

  public PersonalFansSelectAdapter$FansViewHolder_ViewBinding(
      PersonalFansSelectAdapter.FansViewHolder target, View source) {
    this.target = target;

    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", CheckableImageView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.personal_item_user_icon_iv, "field 'ivUserIcon'", ImageView.class);
    target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nicknameView, "field 'nicknameView'", NicknameView.class);
  }

  @Override
  public void unbind() {
    PersonalFansSelectAdapter.FansViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat call fail at the check above.
    this.target = null;

    target.ivSelect = null;
    target.ivUserIcon = null;
    target.nicknameView = null;
  }
}
