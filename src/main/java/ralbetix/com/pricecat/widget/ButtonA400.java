package ralbetix.com.pricecat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Buttonクラスを拡張したA400用クラス
 *
 */
public class ButtonA400 extends Button {

    /**
     * Shared by every instance and loaded only once; each typeface-setting constructor keeps its
     * own font file.
     */
    private static Typeface mTypeface;
    private static Typeface mTypefaceCp;

    /**
     * This constructor leaves the default typeface and never touches the cache.
     */
    public ButtonA400(Context context) {
        super(context);
    }

    // Used by layout inflation; takes the button style as Button itself does.
    public ButtonA400(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    //default
    public ButtonA400(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Skipping the reload avoids reading the asset file for each button.
        if ( mTypeface == null ) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HYGothic_A1_400.otf");
        }

        setTypeface(mTypeface);
    }

    //api 21
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ButtonA400(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if ( mTypefaceCp == null ) {
            mTypefaceCp = Typeface.createFromAsset(context.getAssets(), "fonts/CP_HYGothic_A1_400.ttf");
        }

        setTypeface(mTypefaceCp);
    }

}
