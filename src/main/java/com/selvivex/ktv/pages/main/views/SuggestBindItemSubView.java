/*
 * A list row that inflates its own item layout into itself, binds child views with ButterKnife and
 * listens on the default EventBus while attached to a window. When a login event matches the
 * stored BindInfo's sso type, the bind button shows its clicked text and is disabled, and the
 * BindInfo is marked bound.
 */
package com.selvivex.ktv.pages.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.event.SsoLoginEvent;
import com.selvivex.ktv.models.BindInfo;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.sing.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SuggestBindItemSubView extends RelativeLayout {

    @BindView(R.id.user_icon_small)
    ImageView userIconSmall;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_user_recommend_reason)
    TextView tvUserRecommendReason;
    @BindView(R.id.parent)
    View mViewParent;


    BindInfo bindInfo;


    public SuggestBindItemSubView(Context context) {
        super(context);
        // Views built in code get no inflation pass, so the layout is inflated and bound here
        // directly.
        onFinishInflate();
    }

    public SuggestBindItemSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.fragment_follow_bind_item, this);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration is tied to window attachment and undone on detach, so only rows on screen
        // receive login events.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Priority 100 makes EventBus deliver here before lower-priority subscribers on the same
     * thread mode.
     */
    @Subscribe(priority = 100)
    public void onBindSSOSuccess(SsoLoginEvent model) {
        if(bindInfo  ==null )return;
        // "fb" pairs with sso type 1, "twtr" with 2 and "phone" with 3. Any other pair leaves the
        // row unchanged.
        if (model.getType().equals("fb") && bindInfo.getSso_type() == 1) {
            applyBind();
        } else if (model.getType().equals("twtr") && bindInfo.getSso_type() == 2) {
            applyBind();
        } else if (model.getType().equals("phone") && bindInfo.getSso_type() == 3) {
            applyBind();
        }
    }


    private void applyBind(){
        tvBind.setText(bindInfo.getSso_clicked_str());
        tvBind.setEnabled(false);

        bindInfo.setBind(true);
    }

    public  void setData(  List<SimpleUserInfo> userInfos,SimpleUserInfo firstInfo ){
    }


}
