package com.jalnevel.sale.ui;

import android.os.Message;

import com.jalnevel.hy.export.core.Exporter;
import com.jalnevel.sale.bean.ScanInfo;

import java.io.IOException;
import java.util.List;

/**
 * Background export job. Success is reported through the activity handler with what 100, because
 * views cannot be touched from this thread.
 */
class ExportRunnable implements Runnable {
    final ExportClickListener parent;
    final Exporter exporter;
    final String filePath;
    final List list;
    ExportRunnable(ExportClickListener parent, Exporter exporter, String filePath, List list) { this.parent = parent; this.exporter = exporter; this.filePath = filePath; this.list= list; }
    @Override
    public void run() {
        boolean ret = false;
                for (ScanInfo info : parent.activity.scanInfos) {
                    list.add(info);
                }

                try {
                    ret = exporter.export(parent.activity, "skwms2.db", 15, "FILE_FORMAT",
                            "EXPORT", filePath, list, parent.activity.handler, 0);
                } catch (IOException e) {
                    // An IOException counts as failure. Nothing is sent, so no message appears.
                    ret = false;
                    e.printStackTrace();
                }
                if (ret) {
                    Message msg = Message.obtain();
                    parent.activity.handler.sendEmptyMessage(100);
                }

    }
}
