/*
 * A FrameLayout that inflates a placeholder holding a progress spinner, wait text, error text and
 * a try-again area, and switches between a loading state and a retry state. ButterKnife fills the
 * view fields in init, so every other method relies on the constructor having run. A tap on the
 * try-again button is forwarded to the listener last passed to setOnTryAgainClickListener.
 */
package me.prinerio.officialtwrpapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.prinerio.officialtwrpapp.util.UiUtils;
import me.prinerio.twrpapp.R;

public class EmptyLayout extends FrameLayout {
    @BindView(R.id.empty_layout_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.empty_layout_wait_text)
    TextView mWaitText;

    @BindView(R.id.empty_layout_error_text)
    TextView mErrorText;

    @BindView( R.id.empty_layout_try_again_button )
    View mRetryView;

    @BindView( R.id.empty_layout_try_again_layout )
    View mTryAgainLayout;

    private View.OnClickListener retryListener;

    public EmptyLayout( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init();
    }

    private void init(){
        // Inflating has to come first, because bind looks up the child views by id.
        inflate(getContext(), R.layout.empty_layout, this);
        ButterKnife.bind( this );
        UiUtils.setIndicatorWhite( mProgressBar );
    }

    public void setRetryVisible(boolean visible){
        mRetryView.setVisibility(visible? VISIBLE: GONE);
    }

    public void showRetry(){
        // Unlike showProgress, this also makes the whole layout visible again.
        setVisibility( VISIBLE );
        mProgressBar.setVisibility( GONE );
        mTryAgainLayout.setVisibility( VISIBLE );
    }

    public void showProgress(){
        mProgressBar.setVisibility( VISIBLE );
        mTryAgainLayout.setVisibility( GONE );
    }

    public void setErrorText( String text ){
        mErrorText.setText(text);
    }

    public void setOnTryAgainClickListener( OnClickListener listener ){
        // Replaces any earlier listener; passing null makes taps do nothing.
        this.retryListener = listener;
    }

    public void setWaitText( String text ){
        mWaitText.setText( text );
        // Setting text also reveals the wait text, and no method here hides it again.
        mWaitText.setVisibility( VISIBLE );
    }

    @OnClick(R.id.empty_layout_try_again_button)
    void tryAgain( View v ){
        // Taps that arrive before a listener is set are ignored.
        if (retryListener!=null)
            retryListener.onClick( v );
    }
}
