package com.selvivex.ktv.ui.widget.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a RecyclerView, drawn as a plain colour of a given size, or else as
 * the theme's list divider (a subclass may also supply a paint or a drawable per row). A subclass places the divider (getDividerBound) and reserves its space
 * (setItemOffsets). The divider after the last row is left out unless showLastDivider is set.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * 2 px when a colour divider has no size of its own.
     */
    private static final int DEFAULT_SIZE = 2;

    protected enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    protected DividerType dividerType;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    protected boolean showLastDivider;
    /**
     * Whether the divider is drawn inside the bottom of the row rather than below it (off unless
     * a subclass turns it on).
     */
    protected boolean positionInsideItem;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
        } else {
            dividerType = DividerType.DRAWABLE;
            // The theme's list divider, as a plain list shows it.
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            final Drawable divider = a.getDrawable(0);
            a.recycle();
            drawableProvider = new DrawableProvider() {
                @Override
                public Drawable drawableProvider(int position, RecyclerView parent) {
                    return divider;
                }
            };
        }
        sizeProvider = builder.sizeProvider;
        showLastDivider = builder.showLastDivider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastDividerPosition = showLastDivider ? itemCount - 1 : itemCount - 2;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position > lastDividerPosition) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            switch (dividerType) {
                case DRAWABLE:
                    Drawable drawable = drawableProvider.drawableProvider(position, parent);
                    if (drawable != null) {
                        drawable.setBounds(bounds);
                        drawable.draw(canvas);
                    }
                    break;
                case PAINT:
                    Paint dividerPaint = paintProvider.dividerPaint(position, parent);
                    canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, dividerPaint);
                    break;
                case COLOR:
                    paint.setColor(colorProvider.dividerColor(position, parent));
                    paint.setStrokeWidth(sizeProvider.dividerSize(position, parent));
                    canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null
                || (!showLastDivider && position >= adapter.getItemCount() - 1)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    /**
     * Where the divider of the given row is drawn.
     */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    /**
     * Space the given row reserves for its divider.
     */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Collects the divider's look; a subclass's builder passes itself to the decoration.
     */
    public static class Builder<T extends Builder> {
        protected final Context context;
        protected final Resources resources;
        private ColorProvider colorProvider;
        private SizeProvider sizeProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        @SuppressWarnings("unchecked")
        public T setColor(final int color) {
            colorProvider = new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            };
            return (T) this;
        }

        /**
         * Divider size in pixels.
         */
        @SuppressWarnings("unchecked")
        public T setSize(final int size) {
            sizeProvider = new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            };
            return (T) this;
        }

        public T setSizeRes(int sizeId) {
            return setSize(resources.getDimensionPixelSize(sizeId));
        }

        @SuppressWarnings("unchecked")
        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }

        /**
         * Gives a colour divider without a size of its own the default size.
         */
        protected void checkBuilderParams() {
            if (colorProvider != null && sizeProvider == null) {
                setSize(DEFAULT_SIZE);
            }
        }
    }
}
