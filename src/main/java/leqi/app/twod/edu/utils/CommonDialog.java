/*
 * Builds and shows a styled dialog with an optional title, message, custom view and up to two
 * buttons. A Builder collects text, listeners and a view through chained setters. create()
 * inflates the shared layout, fills it from those values and wires the buttons through setButton,
 * and show() is create() followed by Dialog.show(). The positive button always takes the left slot
 * and the negative button the right. The Builder's context must be an Activity, because create()
 * casts it to one.
 */
package leqi.app.twod.edu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import leqi.app.cartoon.edu.R;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the dialog's content until create() is called. Each setter only stores a value, so a
     * later call to the same setter replaces the earlier one, and nothing appears on screen before
     * create().
     */
    public static class Builder {

        private Context context;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonText;
        private DialogInterface.OnClickListener mPositiveButtonClickListener;
        private CharSequence mNegativeButtonText;
        private View mView;

        private DialogInterface.OnClickListener mNegativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        /**
         * Looks up the string resource right away through the builder's context, so the stored
         * text is whatever that context resolves at call time.
         */
        public Builder setMessage(int message) {
            this.mMessage = context.getText(message);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.mTitle = context.getText(title);
            return this;
        }

        public Builder setView(View view) {
            this.mView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.mPositiveButtonText = text;
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            this.mPositiveButtonText = context.getText(textId);
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * Changes only the label. Unlike setPositiveButton, it keeps the existing listener and
         * returns nothing, so it cannot be chained.
         */
        public void setPositiveButtonText(String text) {
            this.mPositiveButtonText = text;
        }

        public void setPositiveButtonText(int textId) {
            this.mPositiveButtonText = context.getText(textId);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.mNegativeButtonText = context.getText(textId);
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.mNegativeButtonText = text;
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * Label-only counterpart for the right button: the stored listener is left as it is, and
         * the call does not chain.
         */
        public void setNegativeButtonText(int textId) {
            this.mNegativeButtonText = context.getText(textId);
        }


        public void setNegativeButtonText(String text) {
            this.mNegativeButtonText = text;
        }
        /**
         * Every call inflates a fresh layout and builds a new dialog, so one builder can produce
         * several independent dialogs.
         */
        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, R.style.CustomDialog);
            // Because of the cast, a context that is not an Activity, such as the application
            // context, throws ClassCastException here.
            View layout = inflater.inflate(R.layout.view_common_dialog,
                    (ViewGroup) ((Activity)context).findViewById(R.id.vw_dialog));
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            // title
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(mTitle);
            //message
            if (!TextUtils.isEmpty(mMessage)) {
                ((TextView) layout.findViewById(R.id.dialog_message)).setText(mMessage);
            } else {
            	layout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            	layout.findViewById(R.id.dialog_title_divider).setVisibility(View.GONE);
            	
            }
            int buttonCnt = 0;
            //固定左侧为俩按钮的左边
            boolean hasLeft = setButton(layout, mPositiveButtonText, R.id.left_button
                    , dialog, mPositiveButtonClickListener);
            if(hasLeft) {
                buttonCnt ++;
            }
            if (setButton(layout, mNegativeButtonText, R.id.right_button
                    , dialog, mNegativeButtonClickListener)) {
                ++buttonCnt;
            }
            // The content frame is made visible only when a custom view was supplied.
            if (mView != null) {
                FrameLayout customPanel = (FrameLayout) layout.findViewById(R.id.dialog_content_view);
                customPanel.addView(mView);
                customPanel.setVisibility(View.VISIBLE);
                
            }
            // Setting the content view last means everything filled in above is already in the
            // layout when the dialog takes it.
            dialog.setContentView(layout);
            
            return dialog;
        }

        /*
        set button and return true if set,
         */
        private boolean setButton(View layout , CharSequence text, final int id
                , final Dialog dialog, final DialogInterface.OnClickListener listener) {
            // A null or empty label leaves the button untouched and returns false. Such a button
            // gets no click handler and is not made visible here.
            if (!TextUtils.isEmpty(text)) {
                Button button = (Button) layout.findViewById(id);
                button.setText(text);
                if (listener != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The slot decides which constant the listener receives: left reports
                            // BUTTON_POSITIVE and right reports BUTTON_NEGATIVE. The dialog is not
                            // dismissed here, so a listener that wants the dialog to close must
                            // dismiss it itself.
                            if(id == R.id.left_button) {
                                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                            if(id == R.id.right_button) {
                                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });
                } else {
                    // default cancel itself
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no listener, a click cancels the dialog, which also fires any
                            // cancel listener set on it.
                            dialog.cancel();
                        }
                    });
                }
                // Only the right button reveals the vertical divider, so the divider appears
                // whenever the negative button has text, even if the left button is absent.
                if(id == R.id.right_button) {
                	layout.findViewById(R.id.dialog_split_v).setVisibility(View.VISIBLE);
                }
                button.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        }
        /**
         * Shortcut for create() then show(). It returns the dialog so the caller can dismiss it
         * later.
         */
        public CommonDialog show() {
        	CommonDialog dialog = create();
        	dialog.show();
            return dialog;
        }
    }


}
