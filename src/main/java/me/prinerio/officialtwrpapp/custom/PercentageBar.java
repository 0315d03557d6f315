/*
 * Draws a left-aligned title above a horizontal bar that is filled to a percentage of 80% of the
 * view width, with the percentage text placed just right of the bar's end. The constructor flag
 * decides once whether the paints for the bar or for a not-enough-data message are built, and
 * onDraw branches on the same flag. setPercentage and setTitle store their values and redraw;
 * setTitle must run before the first draw. onMeasure asks for the full display width rather than
 * the parent's offered width.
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

import me.prinerio.twrpapp.R;

public class PercentageBar extends View {
    /**
     * Percentage divided by 100; 0 until setPercentage is called.
     */
    private float fraction;
    private float barHeight;
    private String title;

    private Float titleHeight;

    private final Rect textBounds = new Rect();
    private final Point displaySize = new Point();

    private Paint fillPaint;
    private Paint outlinePaint;
    private Paint textPaint;
    private Paint titlePaint;
    private Paint notEnoughDataPaint;
    private boolean notEnoughData;

    public PercentageBar( Context context, boolean notEnoughData ){
        super( context );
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

            // Paint for the filled bar
            fillPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            fillPaint.setColor( Color.WHITE );
            fillPaint.setStyle( Paint.Style.FILL );

            // Needed so the shadow layer on the outline rectangle is rendered.
            setLayerType( View.LAYER_TYPE_SOFTWARE, null );

            // Draw an outline around the entire rect with a half-transparent black shadow
            outlinePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            outlinePaint.setStyle( Paint.Style.STROKE );
            outlinePaint.setColor( Color.TRANSPARENT );
            // Transparent stroke with a shadow: only the blurred outline shows.
            outlinePaint.setShadowLayer( 5, 0, 0, 0x80000000 );

            // Paint for the percentage text
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            textPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            textPaint.setTypeface( type );
            textPaint.setColor( Color.WHITE );
            textPaint.setTextSize( getResources().getDimension( R.dimen.bar_text_size ) );
        }
    }

    /**
     * Measures a fixed sample word so the height does not depend on the title. It relies on
     * titlePaint from initPaints and caches the result.
     */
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
        float top = 0f;

        // Draw title text
        titlePaint.getTextBounds( title, 0, title.length(), textBounds );
        // Left-aligned with the baseline at the text height, so the glyphs start near the top
        // edge.
        canvas.drawText( title, 0, textBounds.height(), titlePaint );

        // Add title height
        top += (textBounds.height() + 20f);

        if ( notEnoughData ){
            String text = getContext().getString( R.string.graph_not_enough_data );
            notEnoughDataPaint.getTextBounds( text, 0, text.length(), textBounds );
            // Baseline at the bottom of the bar area; it returns early, so none of the bar paints,
            // which are null in this mode, are touched.
            canvas.drawText( text, 0, top + barHeight, notEnoughDataPaint );
            return;
        }

        // Draw an outline around the entire rect
        float right = width*0.8f*fraction;
        // Example: width 500 and fraction 0.6 give an outline from 0 to 240.
        canvas.drawRect(0, top, right, top + barHeight, outlinePaint);

        // Draw the filled segment
        right = (width - 5)*0.8f*fraction;
        // The fill starts 5 pixels in and scales the width minus 5: 495 × 0.8 × 0.6 = 237.6 in the
        // same example.
        canvas.drawRect(5, top, right, top + barHeight, fillPaint );

        // Draw the percentage text
        String text = getContext().getString( R.string.graph_percent, (int)(fraction*100) );
        // The percent shown is truncated, not rounded: a fraction of 0.657 shows 65.
        textPaint.getTextBounds( text, 0, text.length(), textBounds );

        // Same end point as the outline plus 15, which gives 255 in the example, so the text
        // follows the bar's end.
        float offset = width*0.8f*fraction + 15f;
        canvas.drawText( text, offset, top + barHeight/2 + textBounds.height()/2, textPaint );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext().getSystemService( Context.WINDOW_SERVICE );
        Display display = wm.getDefaultDisplay();
        display.getSize( displaySize );

        int height = 0;

        // Set the title height
        height +=  getTitleHeight();

        // Add margin
        height += 20f;

        // Add height of the bars
        height += barHeight;

        // The width comes from the display size rather than the measure spec; the height is the
        // title height, a 20-pixel gap and the bar height, truncated to int, plus 10.
        setMeasuredDimension( displaySize.x + 10, height + 10);
    }

    public void setPercentage( float percentage ){
        // Example: 60 becomes 0.6. Values above 100 make the bar longer than 80% of the width.
        this.fraction = percentage/100f;
        invalidate();
    }

    public void setTitle( String title ){
        this.title = title.toUpperCase();
        invalidate();
    }
}
