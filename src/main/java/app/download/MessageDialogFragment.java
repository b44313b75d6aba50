/*
 * Builds a non-cancelable alert dialog whose buttons depend on the msg_id argument stored by
 * newInstance. Id 0 quits the native activity, 1 confirms a purchase, 10 closes the main activity,
 * and any other value shows a licence dialog. The button handlers cast getActivity() to the
 * activity class each case expects, so each id must be shown only from that activity.
 */
package app.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.aerofly.aerofly2android.R;
import com.aerofly.aerofly2android.TMMainActivity;
import com.aerofly.aerofly2android.TMNativeActivity;

import app.billing.BillingKeys;

public class MessageDialogFragment extends DialogFragment {
    /**
     * The arguments go in a Bundle rather than in fields, so they survive the system recreating
     * the fragment.
     */
    public static MessageDialogFragment newInstance(int msgId, String title, String message) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("msg_id", msgId);
        args.putString("msg_title", title);
        args.putString("msg_message", message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // idstatus tells which dialog was chosen
        int idstatus = getArguments().getInt("msg_id");
        String msgtitle = getArguments().getString("msg_title");
        String msgbody = getArguments().getString("msg_message");
        boolean result = false;
        AlertDialog.Builder dialogbuilder;

        if (idstatus == 0) // quit the app
            dialogbuilder = new AlertDialog.Builder(getActivity()).setTitle(msgtitle).setCancelable(false)
                    .setMessage(msgbody)
                    .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Before finishing, this calls obbmountpath with error values and
                            // BillingKeys.keySuffix.
                            TMNativeActivity t = (TMNativeActivity)getActivity();
                            t.obbmountpath("error","error",BillingKeys.keySuffix);
                            t.finish();
                        }
                    });
        else if (idstatus == 1)  // confirm the purchase
        dialogbuilder = new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.stat_notify_error).setCancelable(false).setTitle(msgtitle).setMessage(msgbody).setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            // OK hands off to the activity's purchase flow; Cancel instead reports
            // PURCHASE_CANCELLED through inappresult.
            public void onClick(DialogInterface dialog, int id) {
                TMNativeActivity t=(TMNativeActivity)getActivity();
                t.startPurchaseFlow();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id) {
                        TMNativeActivity t=(TMNativeActivity)getActivity();
                        t.inappresult(TMNativeActivity.PURCHASE_CANCELLED);
                    }
                });

        else if (idstatus == 10)
            dialogbuilder = new AlertDialog.Builder(getActivity()).setTitle(msgtitle).setCancelable(false)
                    .setMessage(msgbody)
                    .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
                        // This id shows a quit button only, which closes the main activity.
                        public void onClick(DialogInterface dialog, int id) {
                            ((TMMainActivity)getActivity()).closeActivity();
                        }
                    });
        else // default: the licence (LVL) dialog
        {
            result = false;

            // Only id 12 makes the positive button a retry button. For example, id 11 shows the
            // buy button, and its click passes false to handleLicenseResult.
            if (idstatus == 12)
                result = true;

            // Copied into a final local so the anonymous listener can capture it.
            final boolean retryResult = result;

            dialogbuilder = new AlertDialog.Builder(getActivity())
                    .setTitle(msgtitle)
                    .setCancelable(false)
                    .setMessage(msgbody)
                    .setPositiveButton(
                            result ? R.string.unlicensed_dialog_retry_button: R.string.unlicensed_dialog_buy_button,
                            new DialogInterface.OnClickListener() {
                                boolean retry = retryResult;
                                public void onClick(DialogInterface dialog, int which) {
                                    ((TMMainActivity)getActivity()).handleLicenseResult(retry);
                                }})
                    .setNegativeButton(R.string.quit_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ((TMMainActivity)getActivity()).closeActivity();
                                }});
        }

        // create() is needed because onCreateDialog must return the Dialog, not the builder.
        return dialogbuilder.create();
    }
}
