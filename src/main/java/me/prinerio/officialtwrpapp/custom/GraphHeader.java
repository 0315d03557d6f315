/*
 * A header that shows a title taken from its XML attributes and, when its icon is tapped, opens a
 * message dialog with that title and a message taken from the same attributes. Both strings are
 * read once in init and kept in fields for the click handler.
 */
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

        // Reads the GraphHeader styleable attributes; getString returns null for any attribute
        // that is not set.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.GraphHeader, 0, 0);

        title = a.getString( R.styleable.GraphHeader_headerTitle );
        mTitleTextView.setText( title );

        message = a.getString( R.styleable.GraphHeader_headerMessage );
        // Released only after both strings have been read; the TypedArray must not be used after
        // recycle.
        a.recycle();
    }

    @OnClick(R.id.graph_header_icon)
    void iconClick(){
        // Uses the title and message captured in init, either of which may be null.
        DialogUtils.showMessageDialog( getContext(), title, message, R.string.dialog_cancel, null );
    }

}
