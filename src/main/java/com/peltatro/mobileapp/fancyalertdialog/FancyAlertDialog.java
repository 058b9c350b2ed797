/*
 * Builds and shows a themed two-button alert dialog. Callers chain Builder setters in any order
 * and end with build. build picks a window style from the animation, inflates the fancyalertdialog
 * layout and copies the stored text, colours and icon into it. It then wires both buttons to run
 * their listener and dismiss. Setters only store values, and each build call creates a new Dialog
 * from them.
 */
package com.peltatro.mobileapp.fancyalertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatro.mobileapp.R;

/**
 * A two-button alert built with FancyAlertDialog.Builder. build() shows it at once.
 */
public class FancyAlertDialog {

    /**
     * Unset fields keep Java defaults. Strings stay null and show as empty text, and colours stay
     * 0 and leave the layout's own backgrounds. Listeners stay null, so the buttons only dismiss,
     * and cancel stays false.
     */
    public static class Builder {
        private Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        private int backgroundColor, positiveBtnBackground, negativeBtnBackground;
        private int icon;
        private Icon visibility;
        private Animation animation;
        private FancyAlertDialogListener positiveListener, negativeListener;
        private boolean cancel;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** A colour value such as Color.parseColor("#1E4E9C"), not a resource id. */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setPositiveBtnBackground(int positiveBtnBackground) {
            this.positiveBtnBackground = positiveBtnBackground;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setNegativeBtnBackground(int negativeBtnBackground) {
            this.negativeBtnBackground = negativeBtnBackground;
            return this;
        }

        public Builder setIcon(int icon, Icon visibility) {
            this.icon = icon;
            this.visibility = visibility;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder isCancellable(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        /**
         * Creates the dialog, shows it and returns it. Each button runs its listener, if one was
         * given, and then closes the dialog.
         */
        public Dialog build() {
            // PopTheme is the fallback for a null animation and for any value other than SIDE or
            // SLIDE.
            int theme = R.style.PopTheme;
            if (animation == Animation.SIDE) {
                theme = R.style.SideTheme;
            } else if (animation == Animation.SLIDE) {
                theme = R.style.SlideTheme;
            }

            final Dialog dialog = new Dialog(activity, theme);
            // With cancel false, a back press does not close the dialog, so one of the two buttons
            // has to.
            dialog.setCancelable(cancel);
            dialog.setContentView(R.layout.fancyalertdialog);

            View background = dialog.findViewById(R.id.background);
            TextView titleView = (TextView) dialog.findViewById(R.id.title);
            TextView messageView = (TextView) dialog.findViewById(R.id.message);
            ImageView iconView = (ImageView) dialog.findViewById(R.id.icon);
            Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
            Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);

            titleView.setText(title);
            messageView.setText(message);
            positiveBtn.setText(positiveBtnText);
            negativeBtn.setText(negativeBtnText);

            // 0 means "not set" here. A colour of 0 is fully transparent, so it can't be applied
            // through these setters, and the layout's background stays.
            if (backgroundColor != 0) {
                background.setBackgroundColor(backgroundColor);
            }
            if (positiveBtnBackground != 0) {
                positiveBtn.setBackgroundColor(positiveBtnBackground);
            }
            if (negativeBtnBackground != 0) {
                negativeBtn.setBackgroundColor(negativeBtnBackground);
            }

            // Only Icon.Visible shows the icon. A null visibility, left when setIcon is never
            // called, hides it, as does any other value.
            if (visibility == Icon.Visible) {
                iconView.setImageResource(icon);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss, so a call such as finish() inside it
                    // executes while the dialog is still showing.
                    if (positiveListener != null) {
                        positiveListener.OnClick();
                    }
                    dialog.dismiss();
                }
            });

            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.OnClick();
                    }
                    dialog.dismiss();
                }
            });

            // show is called here, so callers get a dialog that is already on screen and must not
            // show it again.
            dialog.show();
            return dialog;
        }
    }
}
