package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.selravik.tradfri.lighting.integration.utils.GreyDottedLine;

/**
 * View binding of item_passcode_generate (the passcode step's row), bound by hand in the passcode
 * adapter. The row holder reads the views under its own names: the status title and text, the
 * "open" button, the validity label and time, the regenerate area, the copy icon and the help text.
 */
public final class GeneratePasscodeBinding {
    public final LinearLayout rootLayout;
    public final Button btnGoto;
    public final View ivCircle;
    public final View ivCircleBlue;
    public final AppCompatImageView ivCopy;
    public final ProgressBar progress;
    public final RelativeLayout rlvPasscode;
    public final RelativeLayout rlvRegenerate;
    public final LinearLayout timerLayout;
    public final TextView tvCode;
    public final TextView tvInstruction;
    public final TextView tvPasscodeStatusDesc;
    public final TextView tvPasscodeStatusTitle;
    public final TextView tvTap;
    public final TextView tvTimer;
    public final TextView tvTimerLbl;
    public final GreyDottedLine viewDottedLine;

    public final TextView titleText, descriptionText, primaryText, secondaryText, tertiaryText, quaternaryText, instructionText;
    public final GreyDottedLine dottedLine;
    public final ProgressBar progressBar;
    public final Button gotoLayout;
    public final LinearLayout actionContainer;
    public final RelativeLayout regenerateButton, instructionContainer;
    public final View topDivider, bottomDivider;
    public final AppCompatImageView copyIcon;

    public GeneratePasscodeBinding(LinearLayout rootLayout, Button btnGoto, View ivCircle, View ivCircleBlue,
            AppCompatImageView ivCopy, ProgressBar progress, RelativeLayout rlvPasscode, RelativeLayout rlvRegenerate,
            LinearLayout timerLayout, TextView tvCode, TextView tvInstruction, TextView tvPasscodeStatusDesc,
            TextView tvPasscodeStatusTitle, TextView tvTap, TextView tvTimer, TextView tvTimerLbl,
            GreyDottedLine viewDottedLine) {
        this.rootLayout = rootLayout;
        this.btnGoto = btnGoto;
        this.ivCircle = ivCircle;
        this.ivCircleBlue = ivCircleBlue;
        this.ivCopy = ivCopy;
        this.progress = progress;
        this.rlvPasscode = rlvPasscode;
        this.rlvRegenerate = rlvRegenerate;
        this.timerLayout = timerLayout;
        this.tvCode = tvCode;
        this.tvInstruction = tvInstruction;
        this.tvPasscodeStatusDesc = tvPasscodeStatusDesc;
        this.tvPasscodeStatusTitle = tvPasscodeStatusTitle;
        this.tvTap = tvTap;
        this.tvTimer = tvTimer;
        this.tvTimerLbl = tvTimerLbl;
        this.viewDottedLine = viewDottedLine;
        titleText = tvPasscodeStatusTitle;
        descriptionText = tvPasscodeStatusDesc;
        primaryText = tvTimerLbl;
        secondaryText = tvTimer;
        tertiaryText = tvTap;
        quaternaryText = tvCode;
        instructionText = tvInstruction;
        dottedLine = viewDottedLine;
        progressBar = progress;
        gotoLayout = btnGoto;
        actionContainer = timerLayout;
        regenerateButton = rlvRegenerate;
        instructionContainer = rlvPasscode;
        topDivider = ivCircle;
        bottomDivider = ivCircleBlue;
        copyIcon = ivCopy;
    }
}
