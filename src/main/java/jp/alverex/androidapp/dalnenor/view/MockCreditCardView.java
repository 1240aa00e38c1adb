package jp.alverex.androidapp.dalnenor.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import app.dalnenor.cardview.BackHideListener;
import app.dalnenor.cardview.BackShowListener;
import app.dalnenor.cardview.BrandIconHideListener;
import app.dalnenor.cardview.BrandIconShowListener;
import app.dalnenor.cardview.DateIconRaiseListener;
import app.dalnenor.cardview.FlipFinishListener;
import app.dalnenor.cardview.FlipStartListener;
import app.dalnenor.cardview.FrontHideListener;
import app.dalnenor.cardview.FrontShowListener;
import app.dalnenor.cardview.NumberIconRaiseListener;
import cardbrand.CardBrand;
import io.oneqr.android.app.smartcooler.R;

/**
 * The card preview above the form: the front with brand, number and date placeholders and the back with the CVC. It
 * shows the detected brand, flips to the back while the CVC is typed and raises the digit being typed.
 */
public class MockCreditCardView extends FrameLayout {
    public View front;
    public View back;
    public ImageView brandIconView;
    public ImageView brandBgView;
    public ImageView backBrandBgView;
    public MockCreditCardNumberView numberView;
    public MockCreditCardDateView dateView;
    public MockCreditCardCvcView cvcView;
    public boolean flipping;

    public MockCreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated before its views are looked up.
        inflate(context, R.layout.mock_credit_card_view, this);
        front = findViewById(R.id.mockCardFront);
        back = findViewById(R.id.mockCardBack);
        brandIconView = findViewById(R.id.mockCardBrandIcon);
        brandBgView = findViewById(R.id.mockCardBrandBackground);
        backBrandBgView = findViewById(R.id.mockCardBackBrandBackground);
        numberView = findViewById(R.id.mockCardNumber);
        dateView = findViewById(R.id.mockCardDate);
        cvcView = findViewById(R.id.mockCardCvc);
    }

    /** Fades the brand icon and brand backgrounds in for a known brand, out for the unknown one. */
    public void showBrand(CardBrand brand) {
        // The CVC placeholders follow the brand's length, even for the unknown brand.
        cvcView.showDigits(brand.cvcLength);
        boolean known = brand != CardBrand.CardBrandUnknown.INSTANCE;
        // Icons are set only for a known brand. For the unknown one the old icon just fades out.
        if (known) {
            brandIconView.setImageResource(brand.icon);
            brandBgView.setImageResource(brand.icon);
            backBrandBgView.setImageResource(brand.icon);
        }
        float alpha = known ? 1f : 0f;
        AnimatorSet fade = new AnimatorSet();
        fade.playTogether(ObjectAnimator.ofFloat(brandIconView, View.ALPHA, alpha), ObjectAnimator.ofFloat(brandBgView, View.ALPHA, alpha),
                ObjectAnimator.ofFloat(backBrandBgView, View.ALPHA, alpha));
        fade.addListener(known ? new BrandIconShowListener(this) : new BrandIconHideListener(this));
        fade.setDuration(250L);
        fade.start();
    }

    /** Turns the card to its back (toBack) or front, unless that side already shows. */
    public void flip(boolean toBack) {
        View from = toBack ? front : back;
        View to = toBack ? back : front;
        // Skipped only when the target side shows and the other is hidden. Mid-flip both may show,
        // so the turn still runs.
        if (to.getVisibility() == VISIBLE && from.getVisibility() != VISIBLE) {
            return;
        }
        // The leaving side turns to edge-on, 0 to ±90°, and the arriving side turns back from the
        // opposite edge, ∓90° to 0. Together they read as one turn.
        ObjectAnimator hide = ObjectAnimator.ofFloat(from, View.ROTATION_Y, 0f, toBack ? 90f : -90f);
        hide.addListener(toBack ? new FrontHideListener(this) : new BackHideListener(this));
        hide.addListener(new FlipStartListener(this));
        ObjectAnimator show = ObjectAnimator.ofFloat(to, View.ROTATION_Y, toBack ? -90f : 90f, 0f);
        show.addListener(toBack ? new BackShowListener(this) : new FrontShowListener(this));
        AnimatorSet turn = new AnimatorSet();
        turn.playSequentially(hide, show);
        turn.addListener(new FlipFinishListener(this));
        // Set on the AnimatorSet, the duration applies to each child: 150 ms per half, 300 ms for
        // the whole turn.
        turn.setDuration(150L);
        turn.start();
    }

    /** Raises the placeholder of the typed digit (position 1-based) in field 1 (number) or 2 (date); the listener drops it back. */
    public void raiseDigit(int field, int position) {
        List<ImageView> digits = field == 1 ? numberView.digitViews : dateView.dateViews;
        // Positions are 1-based. Out-of-range ones are ignored.
        if (position < 1 || position > digits.size()) {
            return;
        }
        ImageView digit = digits.get(position - 1);
        // The digit rises by its own height. Its listener drops it back.
        ObjectAnimator raise = ObjectAnimator.ofFloat(digit, View.TRANSLATION_Y, -digit.getHeight());
        raise.addListener(field == 1 ? new NumberIconRaiseListener(numberView, position - 1) : new DateIconRaiseListener(dateView, position - 1));
        raise.setDuration(100L);
        raise.start();
    }
}
