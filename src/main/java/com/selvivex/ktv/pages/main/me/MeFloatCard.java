/*
 * Builds a card that shows follower and following counts, each as the number above a smaller, grey
 * label. The card inflates its own layout into itself and binds its two text views.
 */
package com.selvivex.ktv.pages.main.me;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.sing.R;

public class MeFloatCard extends FrameLayout {
    public MeFloatCard(Context context) {
        super(context);
        // This constructor is used when the card is made in code, where no XML inflation will call
        // onFinishInflate, so it is called here to build the contents.
        onFinishInflate();
    }

    public MeFloatCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeFloatCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.tv_following)
    TextView tvFollowing;
    @BindView(R.id.tv_fans)
    TextView tvFans;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated with this view as its parent, so the bound text views end up
        // inside the card.
        inflate(getContext(), R.layout.v_me_float_card, this);
        ButterKnife.bind(this, this);
    }


    public void setCounts(int fansNum, int followNum) {
        // In the layout editor preview, literal labels are used instead of the localized strings
        // from LocaleUtils.
        if (isInEditMode()) {
            bindStat(followNum, "FOLLOW", tvFollowing);
            bindStat(fansNum, "FANS", tvFans);
        } else {
            bindStat(followNum, LocaleUtils.getString(R.string.User_Following_Label), tvFollowing);
            bindStat(fansNum, LocaleUtils.getString(R.string.User_Fans_Label), tvFans);
        }
    }

    private void bindStat(int count, String label, TextView textView) {
        // For example, a count of 12 with the label "FANS" gives "12\nFANS". The label part is
        // then shrunk to 71% size and tinted a translucent grey, while the number keeps the text
        // view's own style.
        String full = count + "\n" + label;
        com.tgh.richtext.RichTextBuilder.from(full)
                .relativeSize(0.71F, label)
                .color(0x99727272, label)
                .into(textView);
    }

    public TextView getFollowView() {
        return tvFollowing;
    }

    public TextView getFansView() {
        return tvFans;
    }

}
