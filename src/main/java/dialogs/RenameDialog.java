package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvenia.gpsalarm.R;

import device.DeviceInfo;

/**
 * Asks for a new name. An empty name is refused with the error text, and the dialog stays open.
 * OK reports a changed name through onNameEntered (the listener checks it) and an unchanged one
 * through onRenameInput. The dialog of show() opens with its error on a name that is taken and
 * offers to take that name over (onNameChosen).
 */
public class RenameDialog {
    private final Context context;
    private final int errorRes;
    private final int hintRes;
    private final String name;
    /**
     * The title unless setTitle() picks another.
     */
    private int titleRes = R.string.rename_gpsalarm;
    private boolean offerTakeOver;
    private Listener listener;

    public RenameDialog(Context context, int errorRes, int hintRes, String name) {
        this.context = context;
        this.errorRes = errorRes;
        this.hintRes = hintRes;
        this.name = name;
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Dialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null);
        TextInputLayout inputLayout = view.findViewById(R.id.rename_input_layout);
        TextInputEditText input = view.findViewById(R.id.rename_input);
        inputLayout.setHint(context.getString(hintRes));
        input.setText(name);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                .setTitle(titleRes)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        if (offerTakeOver) {
            // In the take-over dialog the taken-name error shows from the start.
            inputLayout.setError(context.getString(errorRes));
            // Reports the name the dialog opened with, not the typed text; the listener must be
            // set before this is pressed.
            builder.setNeutralButton(R.string.take_over_name, (dialog, which) -> listener.onNameChosen(name));
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(shown -> {
            // getButton gives the button only once the dialog is shown, so the listener is
            // attached here.
            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            ok.setOnClickListener(v -> {
                // Surrounding spaces are trimmed, so a name of only spaces counts as empty.
                String entered = input.getText() == null ? "" : input.getText().toString().trim();
                if (TextUtils.isEmpty(entered)) {
                    inputLayout.setError(context.getString(errorRes));
                    return;
                }
                // The dialog closes before the listener is told.
                dialog.dismiss();
                // In the take-over dialog even the unchanged name goes to onNameEntered, so the
                // listener checks it again.
                if (entered.equals(name) && !offerTakeOver) {
                    listener.onRenameInput(entered);
                } else {
                    listener.onNameEntered(entered);
                }
            });
        });
        return dialog;
    }

    /**
     * Opens the dialog on a name that is taken, with errorRes shown.
     */
    public static void show(Context context, String name, int errorRes, Listener listener) {
        RenameDialog renameDialog = new RenameDialog(context, errorRes, R.string.hint_enter_name_of_gpsalarm, name);
        renameDialog.offerTakeOver = true;
        renameDialog.setListener(listener);
        Dialog dialog = renameDialog.create();
        DeviceInfo.applyDialogWindow(dialog.getWindow());
        dialog.show();
    }

    public interface Listener {
        void onRenameInput(String name);

        void onNameEntered(String name);

        void onNameChosen(String name);
    }
}
