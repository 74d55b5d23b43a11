/*
 * A card that lets the user rate and comment on one order line. bindOrder records the line's
 * detail id and shows its goods in a nested GoodsSubItemView; getSubOrderEvaluation later collects
 * the rating and trimmed comment together with that id.
 */
package com.selvivex.ktv.pages.buy.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.models.SubOrder;
import com.selvivex.ktv.models.SubOrderEvaluation;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class SubOrderEvaluationView extends CardView {
    @BindView(R.id.goodsItemView)
    GoodsSubItemView goodsItemView;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.et_comment)
    EditText etComment;

    /**
     * Stays 0 until bindOrder is called, and that value goes into the evaluation.
     */
    private int detailId;

    public SubOrderEvaluationView(Context context) {
        super(context);
        onFinishInflate();
    }

    public SubOrderEvaluationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubOrderEvaluationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Card elevation and corner radius are given in dp and converted to pixels for the current
        // screen.
        setCardElevation(DisplayUtils.dpToPx(8.0F));
        setRadius(DisplayUtils.dpToPx(6.0F));

        inflate(getContext(), R.layout.item_evaluate_card, this);
        ButterKnife.bind(this, this);
    }

    public void bindOrder(SubOrder item) {
        detailId = item.detailid;
        goodsItemView.setDataInEvalute(item);
    }

    public SubOrderEvaluation getSubOrderEvaluation() {
        // The float rating is truncated, so 3.5 stars becomes 3.
        int rating = (int) ratingBar.getRating();

        return new SubOrderEvaluation(detailId, rating, etComment.getText().toString().trim());
    }
}
