/*
 * Mirrors chosen R.id and R.styleable entries under four nested holder classes, so code can reach
 * them through ResourceIds instead of R. There is no logic, only static final fields initialised
 * from R. A renamed or removed R entry therefore fails the build here rather than at run time.
 */
package com.selvivex.ktv;

import com.selvivex.sing.R;

/**
 * A second set of names for resources of R, used by widgets and Kotlin view holders. Each field has
 * the value of the R field of the same name.
 */
public final class ResourceIds {

    /**
     * Private, so neither this class nor its holders is instantiated; every member is reached
     * statically.
     */
    private ResourceIds() {
    }

    /**
     * View ids, the same values as R.id.
     */
    public static final class id {
        /**
         * Private, so id serves only as a namespace for its static fields.
         */
        private id() {
        }
        /**
         * Each field name matches an existing R.id name, and the initialiser reads that R field,
         * so the pairing cannot drift from R.
         */
        public static final int carLayout = R.id.carLayout;
        public static final int iv_Mark = R.id.iv_Mark;
        public static final int iv_avatar = R.id.iv_avatar;
        /**
         * iv_back also appears in ViewIds; both read R.id.iv_back, so either path gives the same
         * int.
         */
        public static final int iv_back = R.id.iv_back;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_edit = R.id.iv_edit;
        public static final int iv_head = R.id.iv_head;
        public static final int iv_more = R.id.iv_more;
        public static final int iv_roomCover = R.id.iv_roomCover;
        public static final int iv_vipRoom = R.id.iv_vipRoom;
        public static final int personalHeaderView = R.id.personalHeaderView;
        public static final int roomLayout = R.id.roomLayout;
        public static final int roomLevelView = R.id.roomLevelView;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_fans = R.id.tv_fans;
        public static final int tv_follow = R.id.tv_follow;
        public static final int tv_followBtn = R.id.tv_followBtn;
        public static final int tv_nickName = R.id.tv_nickName;
        public static final int tv_roomId = R.id.tv_roomId;
        public static final int tv_roomName = R.id.tv_roomName;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_userId = R.id.tv_userId;
    }

    /**
     * More view ids, the same values as R.id.
     */
    public static final class ViewIds {
        /**
         * Another static-only holder; its entries overlap those of id only at iv_back.
         */
        private ViewIds() {
        }
        public static final int et_input = R.id.et_input;
        public static final int iv_back = R.id.iv_back;
        public static final int recyclerView = R.id.recyclerView;
        public static final int tv_empty = R.id.tv_empty;
        public static final int v_divider = R.id.v_divider;
    }

    /**
     * Attribute sets of the custom views, the same arrays as R.styleable.
     */
    public static final class StyleableAttrs {
        /**
         * Holds attribute arrays of the custom views, in the form that obtainStyledAttributes
         * takes.
         */
        private StyleableAttrs() {
        }
        /**
         * An array field holds the same array object as R.styleable, not a copy. final stops the
         * field being reassigned but does not stop its elements being written.
         */
        public static final int[] AlphableButton = R.styleable.AlphableButton;
        public static final int[] AspectImageView = R.styleable.AspectImageView;
        public static final int[] BadgeView = R.styleable.BadgeView;
        public static final int[] CheckBoxLayout = R.styleable.CheckBoxLayout;
        public static final int[] CheckableImageView = R.styleable.CheckableImageView;
        public static final int[] CirclePageIndicator = R.styleable.CirclePageIndicator;
        public static final int[] CircleWaveProgressView = R.styleable.CircleWaveProgressView;
        public static final int[] CornerFrameLayout = R.styleable.CornerFrameLayout;
        public static final int[] HoloCircularProgressBar = R.styleable.HoloCircularProgressBar;
        public static final int[] IconTextLineView = R.styleable.IconTextLineView;
        public static final int[] InfoBar = R.styleable.InfoBar;
        public static final int[] InfoWithInputLayout = R.styleable.InfoWithInputLayout;
        public static final int[] LikeAnimLayout = R.styleable.LikeAnimLayout;
        public static final int[] MaxHeightLayout = R.styleable.MaxHeightLayout;
        public static final int[] NicknameView = R.styleable.NicknameView;
        public static final int[] OrderPriceLabelView = R.styleable.OrderPriceLabelView;
        public static final int[] RatioImageView = R.styleable.RatioImageView;
        public static final int[] SharePlatformView = R.styleable.SharePlatformView;
        public static final int[] SongNameMarqueeTextView = R.styleable.SongNameMarqueeTextView;
        public static final int[] StrokeTextView = R.styleable.StrokeTextView;
        public static final int[] StyleTextView = R.styleable.StyleTextView;
        public static final int[] VIPLayout = R.styleable.VIPLayout;
    }

    /**
     * Attribute sets, the same arrays as R.styleable.
     */
    public static final class Styleable {
        /**
         * A holder separate from StyleableAttrs, with one array read from R the same way.
         */
        private Styleable() {
        }
        /**
         * Same array reference as R.styleable.UISwitchButton, so both names see the same elements.
         */
        public static final int[] UISwitchButton = R.styleable.UISwitchButton;
    }
}
