/*
 * Caches the child views of one user list item and fills them from a SimpleUserInfo. The
 * constructor looks up the views once. bind sets the avatar, the signature, the follow button and
 * the nickname row, and stores the user.
 */
package com.selvivex.ktv.pages.personal.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.sing.R;

public class PersonalItemViewHolder {
    private View itemView;
    private View fansLayout;
    private NicknameView nicknameView;
    private ImageView userIconView;
    private View listenerView;
    private TextView signatureView;
    private ImageView followView;

    private SimpleUserInfo user;

    public PersonalItemViewHolder(View itemView) {
        this.itemView = itemView;
        this.fansLayout = itemView.findViewById(R.id.personal_item_fans_rl);
        this.nicknameView = (NicknameView) itemView.findViewById(R.id.nicknameView);
        this.userIconView = (ImageView) itemView.findViewById(R.id.personal_item_user_icon_iv);
        this.followView = (ImageView) itemView.findViewById(R.id.personal_fans_follow_iv);
        this.signatureView = (TextView) itemView.findViewById(R.id.personal_item_user_signature_tv);
        this.listenerView = itemView.findViewById(R.id.tv_listener);
    }

    /**
     * Returned to callers; this class attaches no listeners to these views.
     */
    public View getFansLayout() {
        return fansLayout;
    }

    public ImageView getFollowView() {
        return followView;
    }

    /**
     * user must not be null, since its getters are called directly; isFansList is not read.
     */
    public void bind(SimpleUserInfo user,final boolean isNeedBindListener,final boolean isFansList) {
        this.user = user;
        ImageLoader.with(getContext()).displayCircle(userIconView,R.drawable.img_head_small, ImageResize.TINY.resize(this.user.getHeadPhoto()));
        // A null or empty description hides the signature line instead of showing blank text.
        if(TextUtils.isEmpty(this.user.getUserdesc())){
            signatureView.setVisibility(View.GONE);
        }else{
            signatureView.setVisibility(View.VISIBLE);
            signatureView.setText(this.user.getUserdesc());
        }
        // A followed user gets icon_detials_followed and a disabled button; an unfollowed user
        // gets icon_details_follow and an enabled button.
        followView.setImageResource(this.user.isFollowed() ? R.drawable.icon_detials_followed : R.drawable.icon_details_follow);
        followView.setEnabled(!this.user.isFollowed());
        // When isNeedBindListener is true, the follow button is hidden whatever the follow state.
        followView.setVisibility(isNeedBindListener ? View.GONE : View.VISIBLE);
        nicknameView.setUserInfo(this.user.getNickName(),this.user.getVip(),this.user.getUserLevel());
    }

    public Context getContext() {
        return itemView.getContext();
    }

}
