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
     * Shared by every instance and loaded only once, so whichever typeface-setting constructor
     * runs first decides the font for all later buttons, even those built by the other one.
     */
    private static Typeface mTypeface;

    /**
     * This and the two-argument constructor leave the default typeface and never touch the cache.
     */
    public ButtonA400(Context context) {
        super(context);
    }

    public ButtonA400(Context context, AttributeSet attrs) {
        super(context, attrs);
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

        if ( mTypeface == null ) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/CP_HYGothic_A1_400.ttf");
        }

        setTypeface(mTypeface);
    }

}
