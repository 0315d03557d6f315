/*
 * Draws a titled horizontal bar that grows outward from the view's horizontal center: download to
 * the left in half-transparent white and upload to the right in solid white, each labelled with
 * its speed text. The constructor flag decides once which paints are built, so a view created with
 * it set only ever draws the title and a not-enough-data message. setSpeeds and setTitle store
 * their values and call invalidate, and onDraw reads those values. setTitle must have been called
 * before the first draw, because onDraw measures the title string. onMeasure asks for the title
 * height, a 20-pixel gap and the bar height, plus 10 on each side.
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

public class DualBarGraph extends View {
    private int downloadSpeed;
    /**
     * Download speed as a fraction of the maximum given to setSpeeds; it scales the left half of
     * the bar and stays 0 until a nonzero maximum arrives.
     */
    private float downloadRatio;
    private int uploadSpeed;
    /**
     * Upload counterpart of downloadRatio, scaling the right half of the bar.
     */
    private float uploadRatio;
    private float barHeight;
    private String title;

    private Paint titlePaint;
    private Paint notEnoughDataPaint;
    private Paint downloadPaint;
    private Paint uploadPaint;
    private Paint outlinePaint;
    private Paint downloadTextPaint;
    private Paint uploadTextPaint;

    private final Rect textBounds = new Rect();
    private final Point displaySize = new Point();
    /**
     * Cached by getTitleHeight; null until the first call.
     */
    private Float titleHeight;
    /**
     * Set once in the constructor; it selects both which paints initPaints builds and which branch
     * onDraw takes.
     */
    private boolean notEnoughData;

    public DualBarGraph( Context context, boolean notEnoughData ){
        super( context );
        this.notEnoughData = notEnoughData;

        // In the layout editor preview the paints and bar height are not created.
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
            // The outline's shadow layer is drawn on a rectangle, not on text, and the software
            // layer is what renders such shadows.
            setLayerType( View.LAYER_TYPE_SOFTWARE, null );

            // Draw an outline around the entire rect with a half-transparent black shadow
            outlinePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            outlinePaint.setStyle( Paint.Style.STROKE );
            // The stroke itself is transparent, so only the blurred half-transparent shadow around
            // the bar shows.
            outlinePaint.setColor( Color.TRANSPARENT );
            outlinePaint.setShadowLayer( 5, 0, 0, 0x80000000 );

            uploadPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            uploadPaint.setColor(Color.WHITE);
            uploadPaint.setStyle(Paint.Style.FILL);

            downloadPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            downloadPaint.setColor( Color.parseColor("#80FFFFFF") );
            downloadPaint.setStyle( Paint.Style.FILL );

            uploadTextPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            uploadTextPaint.setColor( Color.WHITE );
            uploadTextPaint.setTextSize( getResources().getDimension( R.dimen.bar_text_size ) );

            downloadTextPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            downloadTextPaint.setColor( Color.WHITE );
            downloadTextPaint.setTextSize( getResources().getDimension( R.dimen.bar_text_size ) );
        }
    }

    /**
     * A zero maximum skips the division and keeps the previous ratio. Example: download 500 and
     * maxDownload 1000 give ratio 0.5. A speed above its maximum gives a ratio above 1, so that
     * side grows past 70% of the half-width.
     */
    public void setSpeeds( int download, int upload, float maxDownload, float maxUpload ){
        if (maxDownload != 0)
            this.downloadRatio = (float)download/maxDownload;

        if (maxUpload != 0)
            this.uploadRatio = (float)upload/maxUpload;

        this.downloadSpeed = download;
        this.uploadSpeed = upload;

        invalidate();
    }


    /**
     * Measures the fixed 7-character sample word rather than the real title, so the height does
     * not depend on the title text. It relies on initPaints having created titlePaint.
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
        // Example: width 400 gives a center of 200 and a ratioWidth of 140. A downloadRatio of 0.5
        // puts downloadStart at 130, and an uploadRatio of 0.25 puts uploadEnd at 235.
        int centerPoint = getWidth()/2;

        float ratioWidth = centerPoint*0.7f;

        float downloadStart = centerPoint - ratioWidth * downloadRatio;
        float uploadEnd = centerPoint + ratioWidth *uploadRatio;

        float top = 0f;

        // Draw title text
        titlePaint.getTextBounds( title, 0, title.length(), textBounds );
        // Centered with integer division; the baseline sits at the text height, so the glyph tops
        // land near y = 0.
        canvas.drawText( title, getWidth() / 2 - textBounds.width()/2, textBounds.height(), titlePaint );

        // Add title height
        top += (textBounds.height() + 20f);

        if (notEnoughData){
            String text = getContext().getString( R.string.graph_not_enough_data );
            notEnoughDataPaint.getTextBounds( text, 0, text.length(), textBounds );
            // The baseline at top plus half the text height plus half the bar height vertically
            // centers the message in the space the bar would take.
            canvas.drawText( text, 0, top + textBounds.height()/2 + barHeight/2, notEnoughDataPaint );
        } else {

            // Draw track
            canvas.drawRect(downloadStart, top, uploadEnd, top + barHeight, outlinePaint);

            // Draw upload progress rect
            canvas.drawRect(centerPoint, top, uploadEnd, top + barHeight, uploadPaint);

            // Draw upload speed text
            String text = getContext().getString(R.string.graph_kbs,uploadSpeed);
            uploadTextPaint.getTextBounds(text, 0, text.length(), textBounds);
            // The x value equals uploadEnd + 15, so the label starts 15 pixels right of the upload
            // bar's end.
            canvas.drawText(text, centerPoint + uploadRatio * ratioWidth + 15, top + textBounds.height() / 2 + barHeight / 2, uploadTextPaint);

            // Draw track
            canvas.drawRect(downloadStart, top, centerPoint, top + barHeight, downloadPaint);

            // Draw download speed text
            text = getContext().getString(R.string.graph_kbs, downloadSpeed);
            downloadTextPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Subtracting the measured text width right-aligns the label so it ends 15 pixels left
            // of downloadStart.
            canvas.drawText(text, centerPoint - ratioWidth * downloadRatio - 15 - textBounds.width(), top + textBounds.height() / 2 + barHeight / 2, downloadTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height below is computed, but the width is taken straight from the parent's spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(displaySize);

        // Set the title height
        height +=  getTitleHeight();

        // Add margin
        height += 20f;

        // Add height of the bars
        height += barHeight;

        // Example: title 30, gap 20 and bar 40 give 90, so the view asks for 100. The float title
        // height and bar height were truncated to int when added to height.
        setMeasuredDimension(width + 10, height + 10);
    }

    public void setTitle( String title ){
        // Upper-cased once here, so onDraw measures and draws the stored form.
        this.title = title.toUpperCase();
        invalidate();
    }

}
