/*
 * Shows download progress and speed with a cancel button. Callers push updates through
 * updateProgress and updateSpeed, which only work after initViews has found the views.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.ui.R;

public class ProgressDialog extends BaseDialog {
    private TextView speedText;
    private TextView progressText;
    private ProgressBar progressBar;

    public void updateProgress(int percent) {
        progressText.setText(percent + "%");
        progressBar.setProgress(percent);
    }

    @Override
    protected void initViews(View root) {
        speedText = (TextView) root.findViewById(R.id.tv_speed);
        progressText = (TextView) root.findViewById(R.id.tv_download_progress);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar_download);
        root.findViewById(R.id.btn_cancel).setOnClickListener(createClickListener(root));

        // The starting percent comes from stored sizes, using long arithmetic with a guard against
        // a zero total. For example, 3,000,000 of 12,000,000 gives 300,000,000 / 12,000,000 = 25,
        // and the division truncates.
        updateProgress(AppPrefs.getTotalSize() == 0L ? 0 : (int) (AppPrefs.getDownloadedSize() * 100L / AppPrefs.getTotalSize()));
    }

    public void updateSpeed(String speed) {
        speedText.setText(speed);
    }
}
