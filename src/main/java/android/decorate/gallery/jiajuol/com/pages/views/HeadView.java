/*
 * Title bar view that inflates its own layout into itself and looks up the left button, left text,
 * title and two right buttons once, in the constructor. Callers then set the title text and color,
 * give the left button an icon and click handler, or hide individual parts. The right buttons can
 * only be hidden here.
 */
package android.decorate.gallery.jiajuol.com.pages.views;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边的返回按钮和文字，中间的标题，右边的两个按钮
 */
public class HeadView extends RelativeLayout {

    public interface OnButtonClickListener {
        void onClick(View v);
    }

    private ImageView leftBtn;
    private TextView leftText;
    private TextView title;
    private View rightOneBtn;
    private View rightTwoBtn;

    public HeadView(Context context) {
        // Delegating means bars created in code and bars inflated from XML share a single setup
        // path.
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views as children of this RelativeLayout, which is
        // why the lookups that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.head_view, this, true);
        leftBtn = (ImageView) findViewById(R.id.head_left_btn);
        leftText = (TextView) findViewById(R.id.head_left_text);
        title = (TextView) findViewById(R.id.head_title);
        rightOneBtn = findViewById(R.id.head_right_one_btn);
        rightTwoBtn = findViewById(R.id.head_right_two_btn);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Takes a color resource ID, not a color value; the ID is resolved to a color here.
     */
    public void setTitleColor(int colorRes) {
        title.setTextColor(getResources().getColor(colorRes));
    }

    public void setLeftBtn(int imageRes, final OnButtonClickListener listener) {
        leftBtn.setImageResource(imageRes);
        // The button is made visible here, so one hidden by setLeftBtnGone comes back once a
        // handler is set again.
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null, because it is called directly on every click.
                listener.onClick(v);
            }
        });
    }

    public void setLeftBtnGone() {
        leftBtn.setVisibility(View.GONE);
    }

    public void setLeftTextGone() {
        leftText.setVisibility(View.GONE);
    }

    public void setRightOneBtnGone() {
        rightOneBtn.setVisibility(View.GONE);
    }

    public void setRightTwoBtnGone() {
        rightTwoBtn.setVisibility(View.GONE);
    }
}
