/*
 * Builds and shows a custom dialog with a countdown to Christmas in days, hours and minutes, plus
 * a title and a message, each set in its own asset font. The download button opens a store listing
 * through the market URI scheme. Both buttons then dismiss the dialog and finish the calling
 * activity, so the screen closes whichever button is pressed.
 */
package com.landalin.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.landalin.christmaswallpapers.R;
import com.landalin.utils.DateHelper;
import com.landalin.utils.MyDate;

public class MyDialog {



    public static void adsDialog(final AppCompatActivity activity, String title, String message){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,R.style.ResultDialog);
        final LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_dialog_layout, null);
        dialogBuilder.setView(view);


        final Dialog dialog = dialogBuilder.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.ResultDialogAnimation;
        // Shown before the fields are filled; the views belong to the layout already inflated
        // above, so the later setText calls still appear.
        dialog.show();

        // Days, hours and minutes until Christmas.
        MyDate date = DateHelper.getDays(DateHelper.getEventDate(DateHelper.CHRISTMAS));

        // Fonts are loaded from assets anew on each call.
        Typeface countdownFont = Typeface.createFromAsset(activity.getAssets(),"fonts/FUT_RD.TTF");

        TextView daysView = view.findViewById(R.id.daysVal);
        daysView.setText(date.days);
        daysView.setTypeface(countdownFont);

        TextView hoursView = view.findViewById(R.id.hoursVal);
        hoursView.setText(date.hours);
        hoursView.setTypeface(countdownFont);

        TextView minsView = view.findViewById(R.id.minsVal);
        minsView.setText(date.minutes);
        minsView.setTypeface(countdownFont);

        Typeface titleFont = Typeface.createFromAsset(activity.getAssets(),"fonts/CrashCTT.ttf");

        TextView titleView = view.findViewById(R.id.titleView);
        titleView.setText(title);
        titleView.setTypeface(titleFont);

        Typeface messageFont = Typeface.createFromAsset(activity.getAssets(),"fonts/arial-narrow.ttf");
        TextView messageView = view.findViewById(R.id.messageView);
        messageView.setText(message);
        messageView.setTypeface(messageFont);




        Button downloadButton = view.findViewById(R.id.downloadButton);
        downloadButton.setClickable(true);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.landalin.christmasstimer"));
                // If no activity can handle the market URI, the error is only logged, and the
                // dialog still closes and the activity still finishes.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) { // no store app on the device
                    Log.e("adsDialog= ", e.toString());
                }

                dialog.dismiss();
                // Finishing the caller here makes the dialog an exit prompt, not a plain notice.
                activity.finish();
            }
        });

        Button noButton = view.findViewById(R.id.noButton);
        noButton.setClickable(true);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining also closes the calling activity, the same as downloading does.
                activity.finish();
            }
        });


    }
}
