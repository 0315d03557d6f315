/*
 * Draws a left-aligned title above a bar split into consecutive segments whose widths are
 * fractions of the view width, each successive segment more opaque white than the one before. The
 * constructor flag decides once whether the segment paints or the not-enough-data paint are built,
 * and onDraw takes the matching branch. setPercentages and setTitle store their values and redraw;
 * setTitle must run before the first draw. onMeasure sizes the height from the title height, a
 * 20-pixel gap and the bar height.
 */
package me.prinerio.officialtwrpapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import me.prinerio.twrpapp.R;

public class SegmentedBar extends View {
    /**
     * Each entry multiplies the paintable width directly, so 0.25 means a quarter of it.
     */
    private List<Float> percentages;
    private float barHeight;
    private String title;

    private Float titleHeight;

    private final Rect textBounds = new Rect();
    private final Point displaySize = new Point();

    private Paint segmentPaint;
    private Paint outlinePaint;
    private Paint titlePaint;
    private Paint notEnoughDataPaint;

    private boolean notEnoughData;

    public SegmentedBar( Context context, boolean notEnoughData ){
        super( context );
        // Starts empty, so before setPercentages only the outline is drawn.
        this.percentages = new ArrayList<>();
        this.notEnoughData = notEnoughData;

        if (!isInEditMode())
            initPaints();
    }

    private void initPaints(){
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");

        barHeight = getResources().getDimension( R.dimen.bar_height );

        titlePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        titlePaint.setTypeface( type );
        titlePaint.setColor( Color.WHITE );
        titlePaint.setTextSize( getResources().getDimension( R.dimen.bar_title_size ) );

        if (notEnoughData){
            notEnoughDataPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            notEnoughDataPaint.setTypeface( type );
            notEnoughDataPaint.setColor( Color.WHITE );
            notEnoughDataPaint.setTextSize( getResources().getDimension( R.dimen.bar_text_size ) );

        } else {

            // Paint for the segments
            segmentPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            // No color is set here; onDraw sets one for each segment.
            segmentPaint.setStyle( Paint.Style.FILL );

            setLayerType(View.LAYER_TYPE_SOFTWARE,null);

            // Draw an outline around the entire rect with a half-transparent black shadow
            outlinePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            outlinePaint.setStyle( Paint.Style.STROKE );
            outlinePaint.setColor( Color.TRANSPARENT );
            outlinePaint.setShadowLayer( 5, 0, 0, 0x80000000 );
        }
    }

    public Float getTitleHeight(){
        if (titleHeight==null){
            titlePaint.getTextBounds( "measure", 0, 7, textBounds );
            titleHeight = (float)textBounds.height();
        }
        return titleHeight;
    }

    @Override
    protected void onDraw( Canvas canvas ){
        super.onDraw( canvas );
        int width = getWidth();
        // Segments begin 5 pixels in from the outline's left edge.
        float left = 5f;
        float right;
        float top = 0f;

        // Draw title text
        titlePaint.getTextBounds( title, 0, title.length(), textBounds );
        canvas.drawText( title, 0, textBounds.height(), titlePaint );

        // Add title height
        top += (textBounds.height() + 20f);

        if ( notEnoughData ){
            String text = getContext().getString( R.string.graph_not_enough_data );
            notEnoughDataPaint.getTextBounds( text, 0, text.length(), textBounds );
            // Returns before the outline and segment paints, which are null in this mode, are
            // used.
            canvas.drawText( text, 0, top + barHeight, notEnoughDataPaint );
            return;
        }

        // Draw an outline around the entire rect
        canvas.drawRect(0, top, width, top + barHeight, outlinePaint);

        // Draw the segments
        int paintableWidth = (int)(width - 5f);

        // Example: width 405 gives a paintable width of 400. Entries [0.5, 0.3, 0.2] give widths
        // 200, 120 and 80, drawn at 5–205, 205–325 and 325–405.
        for (int i = 0, percentagesSize = percentages.size(); i < percentagesSize; i++) {
            right = paintableWidth * percentages.get(i);

            // Alpha rises with the index: with 3 segments it is 85, 170 and 255. The last segment
            // is always fully opaque.
            segmentPaint.setColor(Color.argb((int) (((i + 1f) / percentagesSize) * 255), 255, 255, 255));
            canvas.drawRect(left, top, left + right, top + barHeight, segmentPaint);

            // Each segment starts where the previous one ended, so the entries' sum sets how far
            // the bar is filled.
            left += right;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        WindowManager wm = (WindowManager) getContext().getSystemService( Context.WINDOW_SERVICE );
        Display display = wm.getDefaultDisplay();
        display.getSize( displaySize );

        // Set the title height
        height += getTitleHeight();

        // Add margin
        height += 20f;

        // Add height of the bars
        height += barHeight;

        // Example: title 30, gap 20 and bar 40 give a requested height of 100, with the spec width
        // plus 10.
        setMeasuredDimension( width + 10, height + 10);
    }

    public void setPercentages( List<Float> percent ){
        // The list reference is stored, so later changes the caller makes to it appear on the next
        // draw.
        this.percentages = percent;
        invalidate();
    }

    public void setTitle( String title ){
        this.title = title.toUpperCase();
        invalidate();
    }
}
