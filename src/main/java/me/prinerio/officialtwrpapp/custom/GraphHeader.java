package me.prinerio.officialtwrpapp.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.twrpapp.R;

public class GraphHeader extends FrameLayout {
    @BindView(R.id.graph_header_title)
    TextView mTitleTextView;

    @BindView(R.id.graph_header_icon)
    View mIcon;

    private String message;

    private String title;

    public GraphHeader( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init( attrs );
    }

    private void init( AttributeSet attrs ){
        inflate( getContext(), R.layout.ui_graph_header, this );
        ButterKnife.bind( this );

        // Indices 0 and 1 follow the attribute order in Styleable.GraphHeader; reordering that
        // array swaps title and message.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, me.prinerio.officialtwrpapp.Styleable.GraphHeader, 0, 0);

        title = a.getString( 1 );
        mTitleTextView.setText( title );

        message = a.getString( 0 );
        // The array must not be read after recycle, so both strings are taken out first.
        a.recycle();
    }

    @OnClick(R.id.graph_header_icon)
    void iconClick(){
        DialogUtils.showMessageDialog( getContext(), title, message, R.string.dialog_cancel, null );
    }

}
