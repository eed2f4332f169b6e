/*
 * Counts down a passcode's validity once per second, rewriting the shared view holder's texts,
 * colours and button states on each tick and switching it to an expired state when time runs out.
 * The adapter supplies the Context used for strings and colours, and its presenter's isValid
 * result decides which event the finish path logs.
 */
package app.passcode.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.integration.PasscodeStepsFragment;
import app.layout.LightingUtils;
import smarthome.PasscodePresenter;

public final class PasscodeTimer extends CountDownTimer
{
    public final GenerateViewHolder screen;
    public final PasscodeAdapter holder;

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Each tick hides the layout that onFinish reveals, so a restarted timer puts the screen
        // back into its running state.
        screen.gotoLayout.setVisibility(View.GONE);

        TextView rex = screen.primaryText;
        Context ctx = holder.context;
        rex.setTextColor(ctx.getColor(R.color.color_text_tertiary));

        String tick = LightingUtils.formatElapsed(millisUntilFinished);
        rex.setText(ctx.getString(R.string.valid_for) + " ");
        TextView remainingText = screen.secondaryText;
        remainingText.setText(tick);
        remainingText.setVisibility(View.VISIBLE);

        // Re-enables the two controls that onFinish disables.
        screen.regenerateButton.setEnabled(true);
        screen.copyIcon.setEnabled(true);
    }

    @Override
    public void onFinish()
    {
        TextView rex = screen.primaryText;
        Context valid = holder.context;
        rex.setText(valid.getString(R.string.passcode_expired));
        rex.setTextColor(valid.getColor(R.color.color_error));

        screen.secondaryText.setVisibility(View.GONE);

        screen.regenerateButton.setEnabled(false);
        screen.copyIcon.setEnabled(false);

        View div = screen.gotoLayout;
        div.setVisibility(View.VISIBLE);

        PasscodePresenter control = holder.presenter;
        boolean fun = control.isValid();
        PasscodeStepsFragment ex = control.fragment;
        // Event 1252 is logged with 1 when the presenter reports valid and with 2 otherwise; the
        // early return keeps both from being logged.
        if (fun)
        {
            ex.logEvent(1252, 1, 0, null);
            return;
        }
        ex.logEvent(1252, 2, 0, null);
    }

    public PasscodeTimer(GenerateViewHolder holder, PasscodeAdapter screen, long millisFuture)
    {
        // Ticks are 1000 ms apart, so onTick runs about once per second until millisFuture
        // elapses; the first argument is stored as the view holder and the second as the adapter.
        super(millisFuture, 1000);

        this.screen = holder;
        this.holder = screen;
    }
}
