/*
 * Starts a background export for QueryActivity2 when the dialog button is pressed. The target path
 * is AppConfig.rootPath, the app_dir string, a slash and a generated name.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;

import com.jalnevel.hy.export.core.Exporter;
import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.util.ExportFileNamer;

import java.util.ArrayList;
import java.util.List;

class ExportClickListener implements DialogInterface.OnClickListener {
    final QueryActivity2 activity;
    ExportClickListener(QueryActivity2 activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Exporter exporter = new Exporter();
            String exportPath = activity.getString(R.string.app_dir);
            String fileName = ExportFileNamer.generate();

            fileName = AppConfig.rootPath + exportPath + "/" + fileName;
            final List list = new ArrayList();
            // The export itself runs on the new thread, so this catch covers only the setup steps
            // above.
            new Thread(new ExportRunnable(this, exporter, fileName, list)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
