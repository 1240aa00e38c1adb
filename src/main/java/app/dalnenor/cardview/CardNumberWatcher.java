/*
 * Reformats a card number field on every edit: it reduces the typed text to digits, redetects the
 * card brand from digit prefixes while the edit is near the start, splits the digits into the
 * brand's groups joined by single spaces, and moves the cursor to account for separators added or
 * removed. A brand change is pushed to the editor widget, its CVC length filter, the processing
 * activity and the mock card view. The result is written back through setText while
 * editText.isFormatting is set, so the watcher's own callback skips that pass. It also reports a
 * completed number or the cursor's digit position to the activity.
 */
package app.dalnenor.cardview;

import kotlin.collections.ArraysKt;
import kotlin.text.CharsKt;

import kotlin.text.StringsKt;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import cardnumber.CardDigits;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import jp.alverex.androidapp.dalnenor.activity.internal.CreditCardProcessingActivity;
import jp.alverex.androidapp.dalnenor.view.CreditCardCvcEditText;
import jp.alverex.androidapp.dalnenor.view.CreditCardEditorWidget;
import jp.alverex.androidapp.dalnenor.view.CreditCardNumberEditText;
import jp.alverex.androidapp.dalnenor.view.MockCreditCardView;

import kotlin.jvm.internal.Intrinsics;

import cardbrand.CardBrand;
import cardbrand.CardBrand.CardBrandUnknown;
import cardbrand.CardGroup;

public final class CardNumberWatcher implements TextWatcher
{
    /**
     * The field being formatted; its brand, brands, listener and isFormatting fields are read and
     * written on each edit.
     */
    public final CreditCardNumberEditText editText;

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    /**
     * All work happens here rather than in afterTextChanged; inserted is the count of new
     * characters, so zero marks the edit as a deletion.
     */
    @Override
    public void onTextChanged( CharSequence s, int start, int before, final int inserted )
    {
        if( s == null ) return;
        if( editText.isFormatting ) return;

        final boolean deleting = inserted == 0;

        final int maxLength = editText.brand.formattedLength();
        // When the text is longer than the brand's formatted length and the edit began inside it,
        // the inserted characters are cut out again and count becomes 0; e.g. max 19, length 20,
        // start 5, inserted 1 drops the character at index 5.
        Pair<String, Integer> beforeAdjust = s.length() <= maxLength || start >= maxLength ?
                new Pair<>( s.toString(), inserted ):
                new Pair<>( StringsKt.replaceRange( s, start, start + inserted, "" ).toString(), 0 );

        final String typed = beforeAdjust.getFirst();
        final int count = beforeAdjust.getSecond();

        // Brand detection reruns while no brand is known or while the edit ends within the first
        // brandDetectionLength characters; later edits keep the current brand.
        if( Intrinsics.areEqual( editText.brand, CardBrandUnknown.INSTANCE ) || start + count <= editText.brandDetectionLength )
        {
            final String newCardNumber = CardDigits.digitsOnly( typed );
            CardBrand[] brands = editText.brands;
            CardBrand newBrand = null;
            findBrand:
            {
                // Brands are tried in array order and the first brand with any matching prefix
                // wins, so an earlier brand's prefix takes precedence over later ones.
                for ( CardBrand brand : brands )
                {
                    for( String pattern : brand.prefixes )
                    {
                        if( StringsKt.startsWith( newCardNumber, pattern, false ) )
                        {
                            newBrand = brand;
                            break findBrand;
                        }
                    }
                }
            }

            if( newBrand == null ) newBrand = CardBrandUnknown.INSTANCE;
            // Listeners are updated only on an actual brand change; the casts require the listener
            // and action listener to be the widget's NumberListener and the activity's
            // EditorListener.
            if( editText.brand != newBrand )
            {
                editText.brand = newBrand;
                CreditCardNumberEditText.Listener numberListener = editText.listener;
                if( numberListener != null )
                {
                    CreditCardEditorWidget widget = ( (CreditCardEditorWidget.NumberListener)numberListener ).widget;
                    widget.brand = newBrand;
                    CreditCardCvcEditText cvcEditor = widget.cvcEditor;
                    final int cvcLength = cvcEditor.maxLength = newBrand.cvcLength;
                    // setFilters replaces every existing filter on the CVC field with a single
                    // length limit for the new brand.
                    cvcEditor.setFilters( new InputFilter.LengthFilter[]{ new InputFilter.LengthFilter( cvcLength ) } );
                    CardActionListener actionListener = widget.actionListener;
                    if( actionListener != null )
                    {
                        CreditCardProcessingActivity activity = ( (CreditCardProcessingActivity.EditorListener)actionListener ).activity;
                        activity.cardBrand = newBrand;
                        MockCreditCardView mockCardView = activity.mockCardView;
                        mockCardView.showBrand( newBrand );
                    }
                }
            }
        }

        final CardBrand cardBrand = editText.brand;
        final CardGroup[] positions = cardBrand.groups;
        // True only for deletions that start at a separator index of the current brand's groups.
        final boolean isBack = ArraysKt.any( positions, new PositionPredicate( start ) ) && deleting;
        final String edited;
        if( isBack )
        {
            // a separator was deleted: also remove the character in front of it
            final int removeStart = start - 1;
            if( start < removeStart )
            {
                throw new IndexOutOfBoundsException( "End index (" + start + ") is less than start index (" + removeStart + ")." );
            }
            final CharSequence removed;
            if( start == removeStart )
            {
                removed = typed.subSequence( 0, typed.length() );
            }
            else
            {
                StringBuilder builder = new StringBuilder( typed.length() - ( start - removeStart ) );
                builder.append( typed, 0, removeStart );
                builder.append( typed, start, typed.length() );
                removed = builder;
            }
            edited = removed.toString();
        }
        else
        {
            edited = typed;
        }

        // Digits are re-extracted after any removal, so separators the user typed or deleted never
        // survive; only the grouping below puts spaces back.
        final String value = CardDigits.digitsOnly( edited );
        ArrayList groupTexts = new ArrayList();
        int lastIndex = 0;

        // Each group spans from the previous group's end to its own end, clipped to the digit
        // count, and the loop stops once the digits run out; e.g. group ends 4, 8, 12, 16 and
        // digits 123456 give 1234 and 56.
        for( int groupIndex = 0; groupIndex < positions.length; groupIndex++ )
        {
            final int groupStart = groupIndex == 0 ? 0 : positions[groupIndex - 1].end;
            lastIndex = Math.min( positions[groupIndex].end, value.length() );

            String groupText = value.substring( groupStart, lastIndex );
            groupTexts.add( groupText );
            if( lastIndex == value.length() ) break;
        }

        String remain = "";
        // Digits past the last group end form one extra piece capped at maxDigits, and anything
        // beyond maxDigits is kept in remain rather than displayed; e.g. last end 16, maxDigits 19
        // and 20 digits give a three-digit tail and one remaining digit.
        if( lastIndex < value.length() )
        {
            String groupText = value.substring( lastIndex, Math.min( value.length(), cardBrand.maxDigits ) );
            groupTexts.add( groupText );
            if( value.length() > cardBrand.maxDigits )
            {
                remain = value.substring( cardBrand.maxDigits );
            }
        }

        // Pieces are joined with single spaces, with no prefix or suffix and a limit of -1, so
        // nothing is truncated.
        final String newString = CollectionsKt.joinToString( groupTexts, " ", "", "", -1, "...", null );
        final CardGroup[] groups = editText.brand.groups;
        // Index just past the inserted text in the typed string, before reformatting.
        final int cursorPosition = start + count;

        // separators typed in front of the cursor
        StringBuilder typedSpaces = new StringBuilder();
        for( int index = 0; index < typed.length(); index++ )
        {
            final char ch = typed.charAt( index );
            if( index < cursorPosition && CharsKt.isWhitespace( ch ) )
            {
                typedSpaces.append( ch );
            }
        }

        final String typedSeparators = typedSpaces.toString();
        final int typedSeparatorCount = typedSeparators.length();

        final String typedPart = typed.substring( 0, cursorPosition );
        final String addedNumber = CardDigits.digitsOnly( typedPart );
        // Counts the separators the formatted text will have in front of the cursor: groups ending
        // before the number of digits typed up to the cursor.
        int groupsBefore = 0;
        for( CardGroup group : groups )
        {
            if( group.end < addedNumber.length() )
            {
                ++groupsBefore;
            }
        }

        // Example with group ends 4, 8, 12, 16: pasting 12345 puts the cursor at 5 with five
        // digits before it; one group lies before it and no space was typed, so missingSpaces is 1
        // and the cursor moves to 6 in 1234 5.
        final int missingSpaces = groupsBefore - typedSeparatorCount;
        int updatedPosition;

        // the formatted text has more separators in front of the cursor than the typed text
        if( missingSpaces > 0 )
        {
            if( deleting )
            {
                updatedPosition = cursorPosition - missingSpaces;
            }
            else
            {
                updatedPosition = cursorPosition + missingSpaces;
            }
        }
        else
        {
            // Backspacing just after a separator moves the cursor back past it.
            if( ArraysKt.any( groups, new PreviousPositionPredicate( start ) ) && deleting )
            {
                updatedPosition = cursorPosition - 1;
            }
            else
            {
                updatedPosition = cursorPosition;
            }
        }

        final int textLength = newString.length();
        // Clamped so setSelection receives an index within the new text.
        updatedPosition = Math.max( 0, Math.min( updatedPosition, textLength ) );

        final int fullLength = editText.brand.formattedLength();
        // A full-length number is reported as complete only when characters were inserted, passing
        // the digits and any overflow held in remain; deletions at full length report nothing.
        if( newString.length() >= fullLength )
        {
            if( count > 0 )
            {
                final String cardNumber = CardDigits.digitsOnly( newString );
                CreditCardNumberEditText.Listener listener = editText.listener;
                if( listener != null )
                {
                    ( (CreditCardEditorWidget.NumberListener)listener ).onNumberComplete( cardNumber, remain );
                }
                // The cursor callback then receives the total digit count as the position, only if
                // the edit started inside the formatted length.
                if( start < editText.brand.formattedLength() )
                {
                    CreditCardNumberEditText.Listener cursorListener = editText.listener;
                    if( cursorListener != null )
                    {
                        final int numberLength = cardNumber.length();
                        CardActionListener actionListener = ( (CreditCardEditorWidget.NumberListener)cursorListener ).widget.getActionListener();
                        if( actionListener != null )
                        {
                            ( (CreditCardProcessingActivity.EditorListener)actionListener ).onCursorPositionChanged( 1, numberLength );
                        }
                    }
                }
            }
        }
        else
        {
            // Below full length, any previous error on this field and the widget's error for field
            // 1 are cleared.
            editText.setError( null );
            CreditCardNumberEditText.Listener listener = editText.listener;
            if( listener != null )
            {
                CreditCardEditorWidget.clearFieldError( ( (CreditCardEditorWidget.NumberListener)listener ).widget, 1 );
            }

            // separators in front of the cursor
            ArrayList<CardGroup> spacesBefore = new ArrayList<>();
            // Subtracting the separators in front of the cursor turns the text position into a
            // digit index; e.g. position 6 in 1234 5 with spaceIndex 4 gives digit position 5.
            for( CardGroup group : editText.brand.groups )
            {
                if( group.spaceIndex < updatedPosition )
                {
                    spacesBefore.add( group );
                }
            }
            final int size = spacesBefore.size();

            CreditCardNumberEditText.Listener cursorListener = editText.listener;
            if( cursorListener != null )
            {
                final int digitPosition = updatedPosition - size;
                CardActionListener actionListener = ( (CreditCardEditorWidget.NumberListener)cursorListener ).widget.getActionListener();
                if( actionListener != null )
                {
                    ( (CreditCardProcessingActivity.EditorListener)actionListener ).onCursorPositionChanged( 1, digitPosition );
                }
            }
        }

        // The flag must be set before setText, which calls this watcher again synchronously, and
        // cleared only after the selection is placed.
        editText.isFormatting = true;
        editText.setText( newString );
        editText.setSelection( updatedPosition );
        editText.isFormatting = false;
    }

    @Override
    public void afterTextChanged( Editable s )
    {
    }

    public CardNumberWatcher( CreditCardNumberEditText editText )
    {
        this.editText = editText;
    }
}
